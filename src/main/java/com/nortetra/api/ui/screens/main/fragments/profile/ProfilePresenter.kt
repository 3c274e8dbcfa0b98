/*
 * Drives the profile screen by loading the stored avatar, phone, nickname and achievement totals
 * from GlobalSetting into the view. It toggles edit mode, and on the second toggle it validates
 * the changes and sends them through DataManager. It keeps the four settings-section fragments in
 * a map keyed by menu item id and marks one as checked on each menu click. Achievement counts
 * refresh on every attach and on each UpdateAchievementEvent, and onDestroy disposes the
 * subscriptions.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import android.app.Fragment
import android.content.res.Resources
import android.support.annotation.IdRes

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.UpdateAchievementEvent
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.VerificationUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@InjectViewState
class ProfilePresenter : MvpPresenter<ProfileView>() {
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var globalSetting: GlobalSetting
    @Inject lateinit var rxEventBus: RxEventBus
    @Inject lateinit var resources: Resources

    /**
     * Kept in the presenter so attachView can restore the mode after the view is re-created.
     */
    private var editModeEnable = false
    private var photosDisposable: Disposable? = null
    private var updateProfileDisposable: Disposable? = null
    private var updateAchievementDisposable: Disposable? = null
    /**
     * Starts as the stored avatar URL and is replaced by updPhoto; updateProfile compares it with
     * the stored URL and sends it.
     */
    private var avatarUrl: String? = null
    /**
     * Keyed by navigation item id; the fragments are created once here, so each click reuses the
     * same instances.
     */
    private val attachmentFragmentMap: HashMap<Int, SettingItem> = HashMap()

    init {
        // Fields are injected here, before onFirstViewAttach or attachView read them.
        App.applicationComponent!!.inject(this)
        initMapOfFragments()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeUpdateAchievement()
        viewState.firstAttach()
        avatarUrl = globalSetting.avatarUrl
        avatarUrl?.let { viewState.updPhoto(it) }
        viewState.onCheckedFragment(attachmentFragmentMap)
    }

    /**
     * Runs on every attach, unlike onFirstViewAttach, so counts, profile info and edit mode are
     * pushed again to a re-created view.
     */
    override fun attachView(view: ProfileView?) {
        super.attachView(view)
        updateAchievementCount()
        viewState.setProfileInfo(avatarUrl, globalSetting.phoneNumber, globalSetting.nickName)
        viewState.setEditMode(editModeEnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(photosDisposable)
        RxUtil.unsubscribe(updateProfileDisposable)
        RxUtil.unsubscribe(updateAchievementDisposable)
    }

    fun tryToUpdateSymbolAvatar(nickname: String) {
        // The letter avatar built from the nickname is only offered while no avatar URL is stored.
        if (globalSetting.avatarUrl == null)
            viewState.tryToChangeSymbolAvatar(nickname)
    }

    /**
     * The first call enters edit mode; the next call saves, and edit mode is left only when
     * nothing changed or the save succeeds.
     */
    fun changeEditMode(name: String?, phone: String?) {
        if (!editModeEnable) {
            editModeEnable = !editModeEnable
            viewState.setEditMode(editModeEnable)
        } else {
            // In edit mode both arguments must be non-null, or the !! throws.
            updateProfile(name!!, phone!!)
        }
    }

    fun updPhoto(url: String) {
        avatarUrl = url
        viewState.updPhoto(url)
    }

    fun logout() {
        dataManager.logout()
        viewState.logout()
    }

    fun onPhotoSelected(path: String) {
        viewState.onPhotoSelected(path)
    }

    fun onMenuButtonClick(id: Int) {
        // Example: id R.id.nav_medal sets only the medal item to checked; an id not in the map
        // leaves all four unchecked.
        attachmentFragmentMap.forEach {
            it.value.checked = it.key == id
        }
        viewState.onCheckedFragment(attachmentFragmentMap)
    }

    private fun updateProfile(name: String, phone: String) {
        val nameError = VerificationUtil.verifyName(name, resources)
        if (nameError != null) {
            viewState.onError(nameError)
            return
        }

        // Nothing has changed: leave edit mode without sending a request
        if ((avatarUrl == null
            || globalSetting.avatarUrl.equals(avatarUrl))
            && (globalSetting.phoneNumber == phone)
            && (globalSetting.nickName == name)
        ) {
            viewState.onProgress(false, null)
            editModeEnable = !editModeEnable
            viewState.setEditMode(editModeEnable)
            return
        }

        // Reached when name or phone differs from the stored value, or when a non-null avatarUrl
        // differs from the stored URL, as when only a new photo was picked.
        val updateUser = UpdateUser(phone, name, null, null, null)
        viewState.onProgress(true, resources.getString(R.string.msg_update_profile))
        // Disposing the earlier request keeps a repeated save from delivering two results.
        RxUtil.unsubscribe(updateProfileDisposable)
        // defer builds the request at subscription on the io scheduler; results come back on the
        // main thread, where edit mode is left only on success.
        updateProfileDisposable = Single.defer { dataManager.updateProfile(updateUser, avatarUrl) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { profileDataResponse ->
                    viewState.onProgress(false, null)
                    editModeEnable = !editModeEnable
                    viewState.setEditMode(editModeEnable)
                },
                { throwable ->
                    viewState.onProgress(false, null)
                    // On failure edit mode stays on so the user can retry; the message falls back
                    // to the throwable's string form.
                    viewState.onError(throwable?.message ?: throwable.toString())
                })

    }

    private fun updateAchievementCount() {
        viewState.updateAchievementCount(globalSetting.achieveCount,
            globalSetting.level, globalSetting.money)
    }

    private fun initMapOfFragments() {
        attachmentFragmentMap.put(R.id.nav_settings, SettingItem(SettingsFragment(), true, R.id.nav_settings))
        attachmentFragmentMap.put(R.id.nav_medal, SettingItem(MedalFragment.newInstance(MedalFragment.MEDAL_FRAGMENT), false, R.id.nav_medal))
        attachmentFragmentMap.put(R.id.nav_trofey, SettingItem(TrofeyFragment.newInstance(), false, R.id.nav_trofey))
        attachmentFragmentMap.put(R.id.nav_money, SettingItem(MoneyFragment.newInstance(MoneyFragment.MONEY_FRAGMENT), false, R.id.nav_money))
    }


    private fun subscribeUpdateAchievement() {
        // Disposing first keeps a second call from adding a duplicate listener; each event
        // re-reads the totals from GlobalSetting.
        RxUtil.unsubscribe(updateAchievementDisposable)
        updateAchievementDisposable = rxEventBus.filteredObservable(UpdateAchievementEvent::class.java)
            .subscribe { updateAchievementCount() }
    }

    /**
     * checked is mutable so onMenuButtonClick can flip it in place; resId repeats the map key.
     */
    data class SettingItem(val fragment: Fragment, var checked: Boolean, @IdRes val resId: Int)

}
