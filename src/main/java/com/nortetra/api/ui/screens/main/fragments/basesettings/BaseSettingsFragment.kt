/*
 * Shows a list of settings of one type (language or sound) and passes the user's choices to a
 * presenter. newInstance stores the type in the arguments, and provideBaseSettingsPresenter reads
 * it back to build the presenter. onCreate injects the adapter, and onViewCreated then wires it
 * into the RecyclerView and sets up the toolbar. The presenter drives the screen through
 * updateList, setPageName, showToolbarMenu and exit, while adapter clicks come back through the
 * listener callbacks and go on to presenter methods.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.ui.common.BaseFragment

import javax.inject.Inject

class BaseSettingsFragment : BaseFragment(), BaseSettingsView, BaseSettingsAdapter.SettingsClickListener, Toolbar.OnMenuItemClickListener {

    companion object {

        /**
         * Key that newInstance writes and provideBaseSettingsPresenter reads, so the two must stay
         * in step.
         */
        private const val ARG_TYPE = "type_id"

        /**
         * Type codes that the presenter matches in onFirstViewAttach. Any other value gives a
         * generic title and no list.
         */
        val SETTING_TYPE_LANGUAGE = 1
        val SETTING_TYPE_SOUNDS = 2

        /**
         * This is the only place that stores ARG_TYPE. A fragment built any other way makes
         * provideBaseSettingsPresenter throw.
         */
        fun newInstance(typeList: Int): BaseSettingsFragment {
            val newFragment = BaseSettingsFragment()
            val bundle = Bundle().apply {
                putInt(ARG_TYPE, typeList)
            }
            newFragment.arguments = bundle
            return newFragment
        }
    }

    @Inject
    lateinit var baseSettingsAdapter: BaseSettingsAdapter

    @InjectPresenter
    lateinit var baseSettingsPresenter: BaseSettingsPresenter

    @ProvidePresenter
    fun provideBaseSettingsPresenter(): BaseSettingsPresenter {
        val keyType = ARG_TYPE

        // If the type key is missing, this throws IllegalArgumentException, and null arguments
        // fail on the !! first.
        return if (arguments!!.containsKey(keyType)) {
            val type = arguments!!.getInt(keyType)
            BaseSettingsPresenter(settingsType = type)
        }else {
            throw IllegalArgumentException("Bundle doesn't contain wrong settings type")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated, because initSettingsRecycleList
        // reads the lateinit baseSettingsAdapter.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSettingsRecycleList()

        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // The back arrow pops the activity's fragment back stack, which is the same effect
                // as exit().
                activity.fragmentManager.popBackStack()
            }
        })
    }

    /**
     * Adapter callbacks for language and sound rows only forward to the presenter; they change no
     * state in the fragment.
     */
    override fun onChoiceLanguage(language: String) {
        baseSettingsPresenter.changeLanguage(language)
    }

    override fun onChoiceSound(sound: String) {
        baseSettingsPresenter.changeSound(sound)
    }

    override fun onTrySound(sound: String) {
        baseSettingsPresenter.listenToSound(sound)
    }

    override fun setPageName(name: String) {
        val textView = view!!.findViewById<TextView>(R.id.text_toolbar_info)

        textView.text = name
    }

    override fun exit() {
        activity.fragmentManager.popBackStack()
    }

    override fun updateList(list: List<SettingUI>) {
        baseSettingsAdapter.updateSettings(list)
    }

    /**
     * Returning false leaves every menu click unhandled here.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return false
    }

    /**
     * Only true changes anything, by inflating the menu and registering this fragment as its click
     * handler. False leaves the toolbar as it is, and the presenter always passes false.
     */
    override fun showToolbarMenu(show: Boolean) {
        if (show) {
            view!!.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.fragment_profile)
            view!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(this)
        }
    }

    //UI

    private fun initSettingsRecycleList() {
        val manager = LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler_items).itemAnimator = animator
        view!!.findViewById<RecyclerView>(R.id.recycler_items).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.recycler_items).setHasFixedSize(true)
        // The listener is set before the adapter is attached, so row clicks reach this fragment.
        baseSettingsAdapter.settingsClickListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_items).adapter = baseSettingsAdapter
    }


}
