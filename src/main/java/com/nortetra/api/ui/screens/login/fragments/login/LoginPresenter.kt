package com.nortetra.api.ui.screens.login.fragments.login

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.remote.http.models.Country
import com.nortetra.api.data.remote.http.models.PhoneNumber
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.data.ui.utils.UIModelMapper
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.VerificationUtil
import com.nortetra.api.utils.AppResourceUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

/**
 * The phone-number screen: the country the number belongs to, the country list for the picker
 * and the SMS code request.
 */
@InjectViewState
class LoginPresenter(private var country: CountryUI) : MvpPresenter<LoginView>() {

    companion object {
        /**
         * Countries are fetched a page at a time until a page comes back short.
         */
        private const val COUNTRIES_PAGE_SIZE = 100
        /**
         * The national part of a number typed here: at least 4 digits (the shortest numbering
         * plans), and no more than E.164's 15 digits less those of the dialling code.
         */
        private const val MIN_PHONE_LENGTH = 4
        private const val MAX_E164_LENGTH = 15
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var resources: Resources

    private var countriesDisposable: Disposable? = null
    private var smsDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showCountry()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(countriesDisposable)
        RxUtil.unsubscribe(smsDisposable)
    }

    /**
     * The country chosen in PickCountryActivity becomes the one the number is sent with.
     */
    fun getSelectedCountry(country: CountryUI) {
        this.country = country
        showCountry()
    }

    fun getAllCountries() {
        viewState.showProgress(true, resources.getString(R.string.text_waiting))
        // A second tap while the list is loading starts over rather than opening two pickers.
        RxUtil.unsubscribe(countriesDisposable)
        countriesDisposable = loadCountries(0)
                .map { countries ->
                    val countriesUI = ArrayList(UIModelMapper.mapCountriesUI(countries))
                    // The mapper leaves the flag empty; the asset path comes from the code.
                    val flags = AppResourceUtil().countryMap
                    countriesUI.forEach { it.countryFlag = flags[it.countryCode] }
                    countriesUI
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ countriesUI ->
                    viewState.showProgress(false, null)
                    // The picker opens on the current country.
                    viewState.getAllCounties(countriesUI, country.countryCode)
                }, {
                    viewState.showProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun requestSms(phone: String) {
        val maxLength = MAX_E164_LENGTH - country.phoneCode.count { it.isDigit() }
        val errPhone = VerificationUtil.verifyPhone(MIN_PHONE_LENGTH, maxLength, phone, resources)
        if (errPhone != null) {
            viewState.onError(errPhone)
            return
        }
        val phoneNumber = phone.trim()
        val request = PhoneNumber(phoneNumber, country.id, country.countryCode, Locale.getDefault().language)
        viewState.showProgress(true, resources.getString(R.string.text_waiting))
        RxUtil.unsubscribe(smsDisposable)
        smsDisposable = dataManager.requestSMS(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ sms ->
                    viewState.showProgress(false, null)
                    viewState.onSuccessRequestSms(sms.id, country.phoneCode, phoneNumber)
                }, {
                    viewState.showProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    private fun showCountry() {
        viewState.onChangeCountryInfo(country.name, country.phoneCode, country.countryFlag)
    }

    /**
     * Emits the countries from skip to the end of the server's list as one list.
     */
    private fun loadCountries(skip: Int): Observable<List<Country>> =
            dataManager.getCountries(skip, COUNTRIES_PAGE_SIZE).concatMap { page ->
                if (page.size < COUNTRIES_PAGE_SIZE) {
                    Observable.just(page)
                } else {
                    loadCountries(skip + COUNTRIES_PAGE_SIZE).map { rest -> page + rest }
                }
            }
}
