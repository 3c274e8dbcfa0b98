/*
 * Full-screen dialog fragment that inflates the profile layout and plays a bounce animation on its
 * app bar when the presenter reports the first view attach. onCreate injects dependencies through
 * the dialog fragment component, and onViewCreated forces the app bar open. ProfilePresenter sends
 * onFirstAttach through the Moxy view state, and this class then loads the bounce animation and
 * starts it on that same app bar.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseDialogFragment

class ProfileDialog : BaseDialogFragment(), ProfileView {

    companion object {
        /**
         * An empty Bundle is set so the new fragment has a non-null arguments object even though
         * it carries no values.
         */
        fun newInstance(): ProfileDialog = ProfileDialog().apply {
            arguments = Bundle()
        }
    }

    @InjectPresenter
    lateinit var profilePresenter: ProfilePresenter

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogFragmentComponent()!!.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_profile, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true)
    }

    override fun onFirstAttach() {
        val bounce = AnimationUtils.loadAnimation(activity!!, R.anim.profile_toolbar_bounce)
        view!!.findViewById<AppBarLayout>(R.id.appbar).startAnimation(bounce)
    }

}
