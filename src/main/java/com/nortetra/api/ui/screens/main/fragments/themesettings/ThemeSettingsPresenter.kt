package com.nortetra.api.ui.screens.main.fragments.themesettings

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.LanguageUI
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.ThemeExpandableUI
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Dictionary settings: update the words now, switch automatic updates on or off, and choose the
 * languages whose themes are updated automatically.
 */
@InjectViewState
class ThemeSettingsPresenter : MvpPresenter<ThemeSettingsView>() {

    companion object {
        /**
         * SettingUI.type of a theme row; its value is the theme id.
         */
        const val TYPE_THEME = 0
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting

    private var languagesDisposable: Disposable? = null
    private var languageUpdateDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    /**
     * Both view commands run once, so every attached view is filled again.
     */
    override fun attachView(view: ThemeSettingsView?) {
        super.attachView(view)
        viewState.setAutoUpdateWords(globalSetting.autoUpdatesWords)
        getLanguages()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(languagesDisposable)
        RxUtil.unsubscribe(languageUpdateDisposable)
    }

    /**
     * A manual update; the main screen shows its progress dialog.
     */
    fun updateWords() {
        dataManager.updateWords()
    }

    /**
     * Flips the automatic update; switching it on starts an automatic update at once.
     */
    fun autoUpdateWords() {
        val enable = !globalSetting.autoUpdatesWords
        globalSetting.saveAutoUpdatesWords(enable)
        viewState.setAutoUpdateWords(enable)
        if (enable) {
            dataManager.updateWordsInDb()
        }
    }

    /**
     * The switch already shows the new state; if it cannot be saved the list is read again.
     */
    fun autoUpdateLanguage(id: String, enable: Boolean) {
        RxUtil.unsubscribe(languageUpdateDisposable)
        languageUpdateDisposable = dataManager.handleLanguageUpdate(id, enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { getLanguages() })
    }

    private fun getLanguages() {
        RxUtil.unsubscribe(languagesDisposable)
        languagesDisposable = dataManager.getLanguagesWithThemes()
                .map { languages -> languages.map { mapLanguage(it) }.toMutableList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.update(it) }, {})
    }

    private fun mapLanguage(language: LanguageUI) =
            ThemeExpandableUI(
                    language.name,
                    language.themeUIs.map { SettingUI(TYPE_THEME, it.name, true, it.update, it.id) },
                    language.id,
                    language.update)
}
