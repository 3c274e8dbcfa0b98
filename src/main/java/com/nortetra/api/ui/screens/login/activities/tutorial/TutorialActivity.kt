/*
 * Tutorial screen that shows TutorialPagerFragment full screen and lets the user skip straight to
 * MainActivity. onCreate sets the window flags and layout, wires the skip button, installs the
 * slide transitions and then adds the pager fragment once. The presenter is injected by the MVP
 * library through TutorialActivity$$PresentersBinder and holds no logic of its own. Back presses
 * send the whole task to the background instead of popping the fragment or closing the screen.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerFragment
import com.nortetra.api.ui.screens.main.activities.main.MainActivity

class TutorialActivity : BaseActivity(), TutorialView {
    @InjectPresenter lateinit var tutorialPresenter: TutorialPresenter

    companion object {
        fun newIntent(context: Context) = Intent(context, TutorialActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set on the window before setContentView, so the layout is laid
        // out without the status bar from its first pass.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_tutorial)

        findViewById<TextView>(R.id.txt_skip).setOnClickListener {
            transitionTo(MainActivity.newIntent(this))
                // finish is posted 2000 ms after the transition starts rather than called at once,
                // so this activity stays alive while MainActivity comes up; the Handler runs the
                // call on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 2000)
            }

        setupWindowAnimations()
        setFirstFragment()
    }

    override fun onBackPressed() {
        // Overridden because the pager transaction is on the back stack: the default behaviour
        // would pop it and leave an empty container, while this keeps the screen intact and only
        // backgrounds the task.
        moveTaskToBack(true)
    }

    private fun setFirstFragment(){
        // The tag lookup stops a second pager from being added when the activity is recreated and
        // the fragment manager has already restored the first one under the same class-name tag.
        if (fragmentManager.findFragmentByTag(TutorialPagerFragment::class.java.name) == null) {
            val fragment = TutorialPagerFragment.newInstance()

            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_fragment_container, fragment, TutorialPagerFragment::class.java.name)
                    .addToBackStack(TutorialPagerFragment::class.java.name)
                    .commit()
        }
    }

    /**
     * Entering slides in from the right edge and exiting slides out to the left, each over 400 ms;
     * both are plain Slide transitions returned as Visibility.
     */
    private fun setupWindowAnimations() {
        window.apply {
            enterTransition = buildEnterTransition()
            exitTransition = buildExitTransition()
        }
    }

    private fun buildEnterTransition(): Visibility {
        return Slide().apply {
            duration = 400
            slideEdge = Gravity.RIGHT
        }
    }

    private fun buildExitTransition(): Visibility {
        return Slide().apply {
            duration = 400
            slideEdge = Gravity.LEFT
        }
    }
}
