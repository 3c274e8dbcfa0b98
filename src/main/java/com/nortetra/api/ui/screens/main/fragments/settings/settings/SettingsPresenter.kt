/*
 * Presenter for the settings screen. It builds an ordered list of adapter rows from stored global
 * settings and resource strings, and sends that list to the view every time a view attaches. The
 * toggle methods each write one flag to GlobalSetting. enableNotification also re-sends the push
 * token in the background, and resetWordsCache reports its outcome to the view. Each of the two
 * disposables holds the latest background job of its kind: a new call cancels the previous job,
 * and onDestroy cancels both. Dependencies are injected during construction, so the application
 * component must already exist.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class SettingsPresenter : MvpPresenter<SettingsView>() {

    /**
     * Row type codes stored in SettingUI.type. The header, notifications, edit profile and logout
     * rows all use TYPE_OTHER, so the type alone does not identify them. They differ by name and
     * by the layout integer passed alongside each row.
     */
    companion object {
        const val TYPE_OTHER = 0
        const val TYPE_KEYBOARD_EFFECT = 1
        const val TYPE_SEND_SOUND = 2
        const val TYPE_RECEIVE_SOUND = 3
        const val TYPE_LANGUAGE = 4
        const val TYPE_SOUND = 5
        const val TYPE_DICTIONARY = 6
        const val TYPE_WALLPAPER = 7
        const val TYPE_RESET_WORDS_CACHE = 8
        const val TYPE_AUTO_DOWNLOAD_PHOTO = 9
        const val TYPE_SUPPORT = 10
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var globalSetting: GlobalSetting

    /**
     * Each field keeps the subscription from the most recent call, so a repeated call can dispose
     * the earlier one first.
     */
    private var updatePushDisposable: Disposable? = null
    private var resetWordsCacheDisposable: Disposable? = null

    init {
        // Field injection runs inside init, so App.applicationComponent must be set before any
        // presenter is constructed, or the !! throws a NullPointerException.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    /**
     * The list is rebuilt on every attach, not only the first one. A view that re-attaches after
     * the stored settings have changed therefore receives current checked states and labels.
     */
    override fun attachView(view: SettingsView?) {
        super.attachView(view)
        viewState.updateSettings(prepareSetting())
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(updatePushDisposable)
        RxUtil.unsubscribe(resetWordsCacheDisposable)
    }

    fun logout() {
        dataManager.logout()
        viewState.logout()
    }

    /**
     * The flag is saved before the token update starts. The subscription has empty success and
     * error handlers, so neither outcome reaches the view.
     */
    fun enableNotification(enable: Boolean) {
        globalSetting.setEnableNotifications(enable)
        // Disposing the earlier update first means rapid toggling leaves only the newest request
        // running.
        RxUtil.unsubscribe(updatePushDisposable)
        updatePushDisposable = dataManager.updatePushTokenWithSaveTask()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * Disposing the earlier reset first means only the latest request can report back to the view.
     */
    fun resetWordsCache() {
        RxUtil.unsubscribe(resetWordsCacheDisposable)
        resetWordsCacheDisposable = dataManager.resetWordsCache()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Both the success and the failure message reach the user through
                // viewState.onError; only the string resource differs.
                viewState.onError(resources.getString(R.string.text_success))
            }, {
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    /**
     * The next four methods only persist a flag. The list already shown is not rebuilt until the
     * next attach.
     */
    fun enableKeyboardEffect(enable: Boolean) {
        globalSetting.saveKeyboardEffect(enable)
    }

    fun enableSendMessageSound(enable: Boolean) {
        globalSetting.saveSendMessageSound(enable)
    }

    fun enableReceiveMessageSound(enable: Boolean) {
        globalSetting.saveReceiveMessageSound(enable)
    }

    fun enableAutoUploadPhoto(enable: Boolean) {
        globalSetting.saveAutoUploadPhoto(enable)
    }

    /**
     * The intent is handed to the view to start, so the presenter itself does not need a Context.
     */
    fun goToSupport() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/faq"))
        viewState.goToSupport(intent)
    }

    /**
     * Builds 14 rows in display order: a header, five checkable toggles, edit profile, language,
     * sound, wallpaper, dictionaries, support, reset words cache and logout. The integer passed
     * with each row is a layout kind read from resources. Several consecutive rows share one kind,
     * which groups them visually.
     */
    private fun prepareSetting(): List<BaseAdapterItem> {
        val data = ArrayList<BaseAdapterItem>()
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_OTHER,
                    name = resources.getString(R.string.text_setting),
                    checkable = false,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_header)
            )
        )
        // Toggle rows take their checked state from GlobalSetting at build time.
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_OTHER,
                    name = resources.getString(R.string.text_chat_notifications),
                    checkable = true,
                    checked = globalSetting.enableNotification,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_notifications)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_KEYBOARD_EFFECT,
                    name = resources.getString(R.string.text_keyboard_effect),
                    checkable = true,
                    checked = globalSetting.enableKeyboardEffect,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_notifications)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_SEND_SOUND,
                    name = resources.getString(R.string.text_send_sound),
                    checkable = true,
                    checked = globalSetting.enableSendMessageSound,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_notifications)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_RECEIVE_SOUND,
                    name = resources.getString(R.string.text_receive_sound),
                    checkable = true,
                    checked = globalSetting.enableReceiveMessageSound,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_notifications)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_AUTO_DOWNLOAD_PHOTO,
                    name = resources.getString(R.string.text_auto_download_photo),
                    checkable = true,
                    checked = globalSetting.enableAutoDownloadPhoto,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_notifications)
            )
        )
        // Edit profile, support, reset words cache and logout are marked checkable but are always
        // built with checked = false.
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_OTHER,
                    name = resources.getString(R.string.txt_edit_profile),
                    checkable = true,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_edit_profile)
            )
        )


        // languages and correspondence_languages are parallel arrays. The stored language value is
        // looked up in the second array, and the same index picks the display label from the
        // first. For example, if the stored value sits at index 2 of correspondence_languages, the
        // row shows languages[2]. Both arrays must keep the same length and order.
        val languages = resources.getStringArray(R.array.languages)
        val correspondenceLanguages = resources.getStringArray(R.array.correspondence_languages)
        val currentLanguage = globalSetting.currentLanguage
        val indexOfLanguage = correspondenceLanguages.indexOf(currentLanguage)

        // If the stored value is missing from the array, the exception propagates out of
        // prepareSetting and therefore out of attachView, and no list is sent.
        if (indexOfLanguage == -1) {
            throw IllegalArgumentException("Language: $currentLanguage is not exist")
        }
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_LANGUAGE,
                    name = resources.getString(R.string.text_language),
                    checkable = false,
                    checked = false,
                    value = languages[indexOfLanguage]
                ), resources.getInteger(R.integer.common_setting_item)
            )
        )

        // The same parallel-array lookup as for language, using the stored default sound.
        val sounds = resources.getStringArray(R.array.sounds)
        val correspondenceSounds = resources.getStringArray(R.array.correspondence_sounds)
        val defaultSound = globalSetting.defaultSound
        val indexOfSound = correspondenceSounds.indexOf(defaultSound)

        if (indexOfSound == -1) {
            throw IllegalArgumentException("Sound: $defaultSound is not exist")
        }
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_SOUND,
                    name = resources.getString(R.string.text_sound),
                    checkable = false,
                    checked = false,
                    value = sounds[indexOfSound]
                ), resources.getInteger(R.integer.common_setting_item)
            )
        )
        // The same parallel-array lookup for the stored default wallpaper.
        val wallpapers = resources.getStringArray(R.array.wallpapers)
        val correspondenceWallpapers = resources.getStringArray(R.array.correspondence_wallpapers)
        val defaultWallpaper = globalSetting.defaultWallpaper
        val indexOfWallpaper = correspondenceWallpapers.indexOf(defaultWallpaper)

        if (indexOfWallpaper == -1) {
            throw IllegalArgumentException("Wallpaper: $defaultWallpaper is not exist")
        }
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_WALLPAPER,
                    name = resources.getString(R.string.text_wallpapers),
                    checkable = false,
                    checked = false,
                    value = wallpapers[indexOfWallpaper]
                ), resources.getInteger(R.integer.common_setting_item)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_DICTIONARY,
                    name = resources.getString(R.string.text_dictionaries),
                    checkable = false,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_item)
            )
        )
        // Support, reset words cache and logout share the common_setting_logout layout kind, which
        // groups them at the bottom of the list.
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_SUPPORT,
                    name = resources.getString(R.string.text_tech_support),
                    checkable = true,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_logout)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_RESET_WORDS_CACHE,
                    name = resources.getString(R.string.text_reset_words_cache),
                    checkable = true,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_logout)
            )
        )
        data.add(
            BaseAdapterItem(
                SettingUI(
                    type = TYPE_OTHER,
                    name = resources.getString(R.string.text_logout),
                    checkable = true,
                    checked = false,
                    value = ""
                ), resources.getInteger(R.integer.common_setting_logout)
            )
        )
        return data
    }
}
