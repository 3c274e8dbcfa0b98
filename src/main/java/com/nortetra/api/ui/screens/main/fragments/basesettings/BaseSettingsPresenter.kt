/*
 * Builds the list of SettingUI rows for one settings type from paired string arrays, marks the
 * current value as checked and sends the list to the view. It saves choices through DataManager
 * and plays sound previews on a single MediaPlayer that it owns and releases in onDestroy. The
 * settings list is shared: onFirstViewAttach fills it, and changeSound edits it in place.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import android.app.Application
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.SettingUI

import javax.inject.Inject

@InjectViewState
class BaseSettingsPresenter(
        private val settingsType: Int
): MvpPresenter<BaseSettingsView>(), MediaPlayer.OnPreparedListener {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var globalSetting: GlobalSetting

    @Inject
    lateinit var resources: Resources

    /**
     * The view receives this same list instance, so the in-place edits made by changeSound are
     * what gets displayed.
     */
    private val settings = ArrayList<SettingUI>()
    private val mediaPlayer: MediaPlayer

    /**
     * Injection runs in init so the lateinit fields are set before onFirstViewAttach reads them.
     * The prepared listener makes each prepareAsync call start playback once it is ready.
     */
    init {
        App.applicationComponent!!.inject(this)
        mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // For example, settingsType 2 loads the sound rows and picks text_sound as the title. An
        // unknown type sends no list and uses text_setting.
        val titleRes = when (settingsType) {
            BaseSettingsFragment.SETTING_TYPE_LANGUAGE -> {
                settings.addAll(currentLanguage())
                viewState.updateList(settings)
                resources.getString(R.string.text_language)
            }
            BaseSettingsFragment.SETTING_TYPE_SOUNDS -> {
                settings.addAll(currentSound())
                viewState.updateList(settings)
                resources.getString(R.string.text_sound)
            }
            else -> {
                resources.getString(R.string.text_setting)
            }
        }
        viewState.showToolbarMenu(false)
        viewState.setPageName(titleRes)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped only if it is playing but is always released, after which it
        // cannot be used.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
    }

    fun changeLanguage(code: String) {
        // The screen closes right after the language is saved.
        dataManager.setAndSaveLanguage(code, false)
        viewState.exit()
    }

    /**
     * Moves the check mark. For rows A (checked) and B, changeSound("B") replaces A with an
     * unchecked copy and B with a checked copy. If name matches no row, the !! throws
     * NullPointerException after the sound has already been saved. Choosing the row that is
     * already checked unchecks it and then checks it again.
     */
    fun changeSound(name: String) {
        dataManager.setAndSaveSound(name)
        val checkSound = settings.find { it.checked }
        val oldSound = if (checkSound != null) {
            checkSound.copy(checked = false)
        }else {
            null
        }
        if (oldSound != null) settings[settings.indexOf(checkSound)] = oldSound
        val newSound = settings.find { it.name == name }?.copy(checked = true)
        settings[settings.indexOf(settings.find { it.name == name })] = newSound!!
        viewState.updateList(settings)
    }

    fun listenToSound(sound: String) {
        // The URI points to a raw resource named after the sound with a "_receive" suffix, inside
        // this app's package.
        val uri = Uri.parse("""android.resource://""" + application.applicationContext.packageName + """/raw/""" + sound + """_receive""")
        playMelody(uri)
    }

    private fun playMelody(uri: Uri) {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            // reset puts the player back to idle so setDataSource can be called again. Any
            // exception, for example a missing resource, is printed and swallowed, and nothing
            // plays.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(application.applicationContext, uri)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Provider
    private fun currentLanguage(): List<SettingUI> {
        // The two arrays are parallel: languages holds labels and correspondence_languages holds
        // the values matched against currentLanguage. If there is no match, index is -1 and no row
        // is checked. The loop runs over languages, so the second array must be at least as long.
        val languages = resources.getStringArray(R.array.languages)
        val correspondenceLanguages = resources.getStringArray(R.array.correspondence_languages)
        val index = correspondenceLanguages.indexOf(globalSetting.currentLanguage)
        val settings = ArrayList<SettingUI>()
        languages.forEachIndexed { i, s ->
            val checked = index == i
            settings.add(SettingUI(BaseSettingsFragment.SETTING_TYPE_LANGUAGE, correspondenceLanguages[i], false, checked, s))
        }
        return settings
    }

    private fun currentSound(): List<SettingUI> {
        val sounds = resources.getStringArray(R.array.sounds)
        val correspondenceSounds = resources.getStringArray(R.array.correspondence_sounds)
        // This mirrors currentLanguage for sounds, matching against defaultSound, with the same -1
        // and array-length rules.
        val index = correspondenceSounds.indexOf(globalSetting.defaultSound)
        val settings = ArrayList<SettingUI>()
        sounds.forEachIndexed { i, s ->
            val checked = index == i
            settings.add(SettingUI(BaseSettingsFragment.SETTING_TYPE_SOUNDS, correspondenceSounds[i], false, checked, s))
        }
        return settings
    }
}
