/*
 * Shows the settings screen as a RecyclerView list and turns the adapter's toggle and click
 * callbacks into presenter calls or screen changes. Changes of screen replace the activity's
 * frame_fragment_container and go on the back stack. The presenter answers through the
 * SettingsView callbacks: updateSettings refills the list, goToSupport(intent) launches an intent
 * it built, and logout() opens WelcomeActivity. Injection in onCreate must run before
 * onViewCreated, because the list setup reads the injected settingsAdapter. Logging out is a
 * two-step flow: a snackbar asks for confirmation, and only its action calls the presenter.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoFragment
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity

import javax.inject.Inject

class SettingsFragment : BaseFragment(), SettingsView, SettingsAdapter.SettingClickListener {

    @Inject
    lateinit var settingsAdapter: SettingsAdapter

    /**
     * Presenters
     */
    @InjectPresenter
    lateinit var settingsPresenter: SettingsPresenter

    /**
     * Holds the current logout confirmation so it can be dismissed before a new one is shown and
     * when the view is destroyed.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills settingsAdapter; reading that lateinit field before this call would throw.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_radio_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSettingRecycleList()
    }

    override fun onDestroyView() {
        // Dismisses any pending confirmation first, so it does not stay on screen after this view
        // is gone.
        snackbar?.dismiss()
        super.onDestroyView()
    }

    /**
     * Each toggle handler passes the new on/off state straight to the matching presenter method;
     * the fragment keeps no copy of it.
     */
    override fun onNotificationChanged(enable: Boolean) = settingsPresenter.enableNotification(enable)

    override fun onKeyboardEffectChanged(enable: Boolean) = settingsPresenter.enableKeyboardEffect(enable)

    override fun onSendMessageSound(enable: Boolean) = settingsPresenter.enableSendMessageSound(enable)

    override fun onReceiveMessageSound(enable: Boolean) = settingsPresenter.enableReceiveMessageSound(enable)

    override fun onLanguageClick() = goToBaseSettingsFragment(BaseSettingsFragment.SETTING_TYPE_LANGUAGE)

    override fun onSoundClick() = goToBaseSettingsFragment(BaseSettingsFragment.SETTING_TYPE_SOUNDS)

    /**
     * Each sub-screen replaces this fragment in the shared container and is pushed under its class
     * name, so Back returns to the settings list.
     */
    override fun onWallpaperClick() {
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container,
                        WallpaperFragment.newInstance(null, null), WallpaperFragment::class.java.name)
                .addToBackStack(WallpaperFragment::class.java.name)
                .commit()
    }

    override fun onDictionaryClick() {
        val fragment = ThemeSettingsFragment.newInstance()

        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, ThemeSettingsFragment::class.java.name)
                .addToBackStack(ThemeSettingsFragment::class.java.name)
                .commit()
    }

    override fun onLogoutClick() {
        tryToLoGout()
    }

    override fun goToSupport() {
        settingsPresenter.goToSupport()
    }

    override fun onAutoDownloadPhoto(enable: Boolean) {
        settingsPresenter.enableAutoUploadPhoto(enable)
    }

    override fun onEditProfileClick() {
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container,
                        ProfileInfoFragment(), ProfileInfoFragment::class.java.name)
                .addToBackStack(ProfileInfoFragment::class.java.name)
                .commit()
    }

    /**
     * Called by the presenter once logout is done; finishing the activity removes it, so Back does
     * not come back to these settings.
     */
    override fun logout() {
        val intent = Intent(activity, WelcomeActivity::class.java)
        startActivity(intent)
        activity.finish()
    }

    override fun resetWordsCache() {
        settingsPresenter.resetWordsCache()
    }

    /**
     * Views callbacks
     */

    override fun updateSettings(settings: List<BaseAdapterItem>) {
        // The presenter sends the full list each time, and the adapter takes the new items from
        // it.
        settingsAdapter.updateSettings(settings)
    }

    /**
     * The presenter builds the intent, and the fragment launches it because starting an activity
     * needs the fragment's context.
     */
    override fun goToSupport(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Logout runs only if the user taps the snackbar's OK action; if the snackbar times out,
     * nothing happens.
     */
    private fun tryToLoGout() {
        val logoutText = activity.applicationContext.getString(R.string.text_log_out)
        // Dismisses the old snackbar first, so repeated logout taps do not stack confirmations.
        snackbar?.dismiss()
        snackbar = Snackbar.make(view, logoutText, Snackbar.LENGTH_LONG)
                .setAction(activity.applicationContext.getString(R.string.text_ok)) {
                    settingsPresenter.logout()
                }
                .setActionTextColor(Color.RED)
        snackbar?.show()
    }

    /**
     * settingsType picks which list the shared screen shows, e.g. SETTING_TYPE_LANGUAGE from
     * onLanguageClick.
     */
    private fun goToBaseSettingsFragment(settingsType: Int) {
        val fragment = BaseSettingsFragment.newInstance(settingsType)

        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, BaseSettingsFragment::class.java.name)
                .addToBackStack(BaseSettingsFragment::class.java.name)
                .commit()
    }

    private fun initSettingRecycleList() {
        val layoutManager = LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()

        view.findViewById<RecyclerView>(R.id.recycler_settings).itemAnimator = animator
        view.findViewById<RecyclerView>(R.id.recycler_settings).layoutManager = layoutManager
        // Routes the adapter's row events to this fragment's handlers, so it must be set before
        // rows are bound.
        settingsAdapter.settingClickListener = this
        view.findViewById<RecyclerView>(R.id.recycler_settings).adapter = settingsAdapter
    }
}
