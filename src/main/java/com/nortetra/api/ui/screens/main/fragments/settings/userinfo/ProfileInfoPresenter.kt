/*
 * Holds the gender and birth date chosen on the profile screen and seeds both from GlobalSetting
 * when the first view attaches. When the view asks to save, it sends them to
 * DataManager.updateProfile. The view feeds new choices through setGender and setBirthDate, and
 * saveProfileInfo refuses to start while either value is null. Only one save subscription is kept
 * at a time, and it is disposed in onDestroy.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

@InjectViewState
class ProfileInfoPresenter : MvpPresenter<ProfileInfoView>() {

    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var dataManager: DataManager

    private var gender: User.Gender? = null
    private var birthDate: Date? = null

    private var saveInfoDisposable: Disposable? = null

    init {
        // Injection runs at construction, so resources, globalSetting and dataManager are set
        // before onFirstViewAttach reads them.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val gender = User.Gender.fromValue(globalSetting.gender)
        val date = Date(globalSetting.birthDay)

        this.gender = gender
        // A stored birth day of 0 ms leaves birthDate null, so a save reports txt_birth_date_error
        // until a date is picked. The view still gets the raw date so it can show its prompt.
        if (date.time != 0L) {
            this.birthDate = date
        }
        viewState.initProfileInfo(gender, date)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(saveInfoDisposable)
    }

    fun setBirthDate(date: Date) {
        birthDate = date
    }

    fun setGender(gender: User.Gender) {
        this.gender = gender
    }

    fun saveProfileInfo() {
        if (gender == null) {
            viewState.onError(resources.getString(R.string.txt_gender_error))
            return
        }
        if (birthDate == null) {
            viewState.onError(resources.getString(R.string.txt_birth_date_error))
            return
        }
        viewState.onProgress(true)
        val userUpdate = UpdateUser(null, null, null, gender, birthDate)
        // Disposes any earlier request, so after repeated taps only the newest result reaches the
        // view.
        RxUtil.unsubscribe(saveInfoDisposable)
        saveInfoDisposable = dataManager.updateProfile(userUpdate, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { user -> viewState.onProgress(false); viewState.successUpdateProfile() },
                { throwable ->
                    viewState.onError(resources.getString(R.string.err_error))
                    viewState.onProgress(false)
                }
            )
    }

}
