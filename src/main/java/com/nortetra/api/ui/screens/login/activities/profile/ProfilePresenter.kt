/*
 * Drives the profile screen: on first attach it shows the avatar and nickname stored in
 * GlobalSetting, keeps the photo URL passed to updPhoto, and sends a name change together with
 * that URL to DataManager. All output goes through viewState, so what a reattached screen sees
 * depends on each method's strategy in ProfileView. Dependencies are injected in init before any
 * method can run. The update runs on the io scheduler and reports back on the main thread, and its
 * subscription is held so a new request or onDestroy can end it.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.VerificationUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class ProfilePresenter : MvpPresenter<ProfileView>() {
    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var globalSetting: GlobalSetting

    @Inject
    lateinit var rxEventBus: RxEventBus

    private var photosDisposable: Disposable? = null
    private var updateProfileDisposable: Disposable? = null

    /**
     * Set by updPhoto and sent with the next updateProfile; stays null until a URL arrives.
     */
    private var avatarUrl: String? = null
    private val profileId: String

    /**
     * Injection must come first because the next line reads globalSetting; either !! throws if the
     * component or the stored profile id is null.
     */
    init {
        App.applicationComponent!!.inject(this)
        this.profileId = globalSetting.profileId!!
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setProfileInfo(globalSetting.avatarUrl, globalSetting.nickName)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(photosDisposable)
        RxUtil.unsubscribe(updateProfileDisposable)
    }

    fun onPhotoSelected(path: String) {
        viewState.onPhotoSelected(path)
    }

    fun updPhoto(url: String) {
        avatarUrl = url
        viewState.updPhoto(url)
    }

    fun updateProfile(name: String) {
        // A non-null result is a ready-to-show message, so the request is never sent for a
        // rejected name.
        val errName = VerificationUtil.verifyName(name, resources)
        if (errName != null) {
            viewState.onError(errName)
            return
        }
        val userUpdate = UpdateUser(null, name, null, null, null)
        viewState.onProgress(true, resources.getString(R.string.msg_update_profile))
        // Ends any earlier update so only the latest request can report back.
        RxUtil.unsubscribe(updateProfileDisposable)
        // defer holds off the DataManager call until subscription, so the call itself runs on the
        // io thread.
        updateProfileDisposable = Single.defer { dataManager.updateProfile(userUpdate, avatarUrl) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ user ->
                    viewState.onProgress(false, null)
                    viewState.onSuccessUpdateProfile()
                }) { e ->
                    viewState.onProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                }
    }


}
