/*
 * Checks whether a profile is saved and loads the user's country for the welcome screen, sending
 * every result through viewState. The init block injects the dependencies, so they are ready
 * before Moxy attaches any view. The first attach reports the login state, and every attach resets
 * the language. getCountry keeps at most one request subscribed at a time, and onDestroy disposes
 * it.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import android.app.Application
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.AppResourceUtil
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class WelcomePresenter : MvpPresenter<WelcomeView>() {

	@Inject
	lateinit var dataManager: DataManager

	@Inject
	lateinit var application: Application

	@Inject
	lateinit var globalSetting: GlobalSetting

	/**
	 * Holds the current country request so that a new call or onDestroy can dispose it.
	 */
	private var getCountryDisposable: Disposable? = null

	init {
		App.applicationComponent!!.inject(this)
	}

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		checkLogin()
	}

	override fun attachView(view: WelcomeView?) {
		super.attachView(view)
		// This runs on every attach, including a re-attach after a configuration change, and not
		// just the first.
		dataManager.setAndSaveLanguage(null, true)
	}

	override fun onDestroy() {
		super.onDestroy()
		RxUtil.unsubscribe(getCountryDisposable)
	}

	private fun checkLogin() {
		// Logged in means profileId is non-null; an empty saved value still counts as logged in.
		viewState.alreadyLogin(globalSetting.profileId != null)
	}

	fun getCountry() {
		viewState.showProgress(true, application.resources.getString(R.string.msg_get_country))
		// On a repeated start tap the earlier subscription is dropped, so only the newest result
		// reaches the view.
		RxUtil.unsubscribe(getCountryDisposable)
		getCountryDisposable = dataManager.initRequest()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({ country ->
					FirebaseInstanceId.getInstance().token
					viewState.showProgress(false, null)
					// If the code has no entry in countryMap, the country keeps the flag it
					// arrived with.
					val countryName = AppResourceUtil().countryMap[country.countryCode]
					if (countryName != null) {
						viewState.getCountry(country.copy(countryFlag = countryName))
					} else {
						viewState.getCountry(country)
					}
				}, {
					// Progress is hidden before the error is reported, so the dialog never stays
					// up over the error message.
					viewState.showProgress(false, null)
					val msg = application.resources.getString(R.string.err_request_country)
					viewState.onError(msg)
				})
	}
}
