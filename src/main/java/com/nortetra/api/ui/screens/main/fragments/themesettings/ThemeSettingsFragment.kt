/*
 * Shows the theme and language settings screen: a RecyclerView fed by the injected
 * ThemeSettingsAdapter, two rows that ask the presenter to update words or toggle auto update, and
 * a toolbar back arrow. The presenter pushes data back through update and setAutoUpdateWords, and
 * the fragment relays language switch changes to it. Injection in onCreate must run before
 * onViewCreated, which reads the adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ThemeExpandableUI
import com.nortetra.api.ui.common.BaseFragment
import javax.inject.Inject

class ThemeSettingsFragment : BaseFragment(), ThemeSettingsView, ThemeSettingsAdapter.OnThemeClickListener,
        View.OnClickListener {

    @Inject
    lateinit var themeSettingsAdapter: ThemeSettingsAdapter

    @InjectPresenter
    lateinit var themeSettingsPresenter: ThemeSettingsPresenter

    companion object {

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): ThemeSettingsFragment {
            val args = Bundle()
            val fragment = ThemeSettingsFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent().inject(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_settigns, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initThemesRecycleList()

        // Both rows share this fragment as listener; onClick tells them apart by view id.
        getView()!!.findViewById<LinearLayout>(R.id.linear_update).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.linear_auto_update).setOnClickListener(this)

        getView()!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // Pops the top entry of the activity's fragment manager back stack.
        getView()!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity.getFragmentManager().popBackStack() }
    }

    override fun onClick(view: View?) {
        // Any other id is ignored; a null view throws on the non-null assertion.
        when(view!!.id)
        {
            R.id.linear_update -> themeSettingsPresenter.updateWords()
            R.id.linear_auto_update -> themeSettingsPresenter.autoUpdateWords()
        }
    }

    override fun onThemeClick(id: String, enable: Boolean) {

    }

    /**
     * Forwards the language group's id and new switch state to the presenter.
     */
    override fun onLanguageClick(id: String, enable: Boolean) {
        themeSettingsPresenter.autoUpdateLanguage(id, enable)
    }

    override fun update(settings: MutableList<ThemeExpandableUI>) {
        themeSettingsAdapter.update(settings)
    }

    override fun setAutoUpdateWords(enable: Boolean) {
        // Sets only the switch's shown state; it does not call the presenter.
        getView()!!.findViewById<Switch>(R.id.switch_auto).setChecked(enable)
    }

    private fun initThemesRecycleList() {
        var layoutManager = LinearLayoutManager(activity)
        var itemAnimator = DefaultItemAnimator()
        getView()!!.findViewById<RecyclerView>(R.id.recycler_items).setLayoutManager(layoutManager)
        // The listener is set before the adapter is attached, so the first bound rows already
        // report to this fragment.
        themeSettingsAdapter.onThemeClickListener = this
        getView()!!.findViewById<RecyclerView>(R.id.recycler_items).setAdapter(themeSettingsAdapter)
    }
}
