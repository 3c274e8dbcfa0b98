package com.nortetra.api.ui.screens.login.fragments.sms

import android.app.Application
import android.content.Context
import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.Sms
import com.nortetra.api.data.remote.http.models.UserCredentials
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.VerificationUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The SMS code screen: checks the code the user typed and creates the device account with it,
 * keeping the account's credentials, profile, broker socket and settings in GlobalSetting.
 */
@InjectViewState
class SmsPresenter(
        private val smsId: String,
        private val phoneNumber: String,
        private val phoneCode: String
) : MvpPresenter<SmsView>() {

    companion object {
        /**
         * The code the server sends is 4 characters long, as the PIN field is.
         */
        private const val CODE_LENGTH = 4
        /**
         * Seconds counted down on the screen before a new code may be asked for.
         */
        private const val RESEND_SECONDS = 60L
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var app: Application

    @Inject
    lateinit var globalSetting: GlobalSetting

    private var timerDisposable: Disposable? = null
    private var createUserDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onShowPhoneNumber("$phoneCode $phoneNumber")
        startResendTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(timerDisposable)
        RxUtil.unsubscribe(createUserDisposable)
    }

    fun createUser(code: String) {
        val errCode = VerificationUtil.verifyPinCode(CODE_LENGTH, code, resources)
        if (errCode != null) {
            viewState.onError(errCode)
            return
        }
        // Back is blocked while the account is being made, so the screen can't be left halfway.
        viewState.enableButtonBack(false)
        viewState.showProgress(true, resources.getString(R.string.text_waiting))
        // The PIN field submits on its 4th character and Next submits again: only the last
        // request is kept.
        RxUtil.unsubscribe(createUserDisposable)
        createUserDisposable = dataManager.createUser(Sms(smsId, code.trim()))
                .doOnSuccess { saveUser(it) }
                .flatMap { dataManager.prepareDbForNewUser() }
                // The account's first authenticated request: HttpModule gets its tokens, which the
                // media uploads (the avatar, next screen) need too.
                .flatMap { dataManager.getMyProfile() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    viewState.showProgress(false, null)
                    viewState.onSuccessUserCreated()
                }, {
                    viewState.showProgress(false, null)
                    viewState.enableButtonBack(true)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    private fun startResendTimer() {
        viewState.onResendTimer(RESEND_SECONDS.toInt())
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(RESEND_SECONDS)
                .map { RESEND_SECONDS - it - 1 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewState.onResendTimer(it.toInt()) }
    }

    /**
     * Stores the new account where the rest of the app reads it: username and password for the
     * token grant (HttpModule) and the broker login (RabbitService), the profile for the profile
     * screens, the first socket for RabbitService, the word cache for WordsService's Redis look-ups.
     */
    private fun saveUser(credentials: UserCredentials) {
        globalSetting.saveUserName(credentials.username)
        globalSetting.savePassword(credentials.password)
        // Tokens of an earlier account must not be sent for this one: without them the next
        // authenticated request gets a 401 and HttpModule asks for new ones with the password.
        globalSetting.clearHttpToken()
        // Nor its cached medals and transactions: a wallet tab still open at the logout writes
        // them as it closes.
        app.getSharedPreferences(App.ACHIEVEMENT_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().clear().apply()

        val user = credentials.user
        globalSetting.saveProfileId(user.id)
        globalSetting.savePhoneNumber(user.phone)
        globalSetting.saveNickName(user.name)
        globalSetting.saveAvatarUrl(user.avatar)
        globalSetting.saveLevel(user.level)
        globalSetting.saveMoney(user.money)
        globalSetting.saveAchieveCount(user.countAchieve)

        val settings = credentials.settings
        globalSetting.saveServerTime(settings.serverTime.time)
        settings.socket.firstOrNull()?.let { socket ->
            globalSetting.saveMainSocketUrl(socket.url)
            globalSetting.saveMainSocketPort(socket.port)
            globalSetting.saveSocketVirtualHost(socket.virtualHost)
        }
        settings.wordCacheUrl?.let { globalSetting.saveRedisUrl(it) }
    }
}
