/*
 * Full-screen activity that hosts the login fragments. onCreate asks for any missing runtime
 * permissions, sets slide transitions and adds a LoginFragment built from the country passed in
 * the intent. Back presses and back-stack changes are handled together: with one entry left the
 * task goes to the background, an SmsFragment on top can block back, and an empty stack finishes
 * the activity. Activity results are forwarded to LoginFragment, and the presenter can close the
 * screen through activityDestroy.
 */
package com.nortetra.api.ui.screens.login.activities.login

import android.Manifest
import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.WindowManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.screens.login.fragments.login.LoginFragment
import com.nortetra.api.ui.screens.login.fragments.sms.SmsFragment

class LoginActivity : BaseActivity(), LoginView, FragmentManager.OnBackStackChangedListener, ActivityCompat.OnRequestPermissionsResultCallback {

    companion object {
        val BUNDLE_KEY_START_COUNTRY: String = "BUNDLE_KEY_START_COUNTRY"

        val BUNDLE_KEY_SELECTED_COUNTRY: String = "BUNDLE_KEY_SELECTED_COUNTRY"

        val REQUEST_CODE_COUNTRY: Int = 4
        /**
         * Request code for the permission request in onCreate, matched in
         * onRequestPermissionsResult.
         */
        val REQUEST_READ_STATE: Int = 5

        /**
         * setFirstFragment reads this extra back as a non-null CountryUI, so the activity should
         * be started with an intent built here.
         */
        fun newIntent(context: Context, countryUI: CountryUI): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(BUNDLE_KEY_START_COUNTRY, countryUI)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_login)

        // Throws if the application component has not been created yet.
        App.applicationComponent?.inject(this)
                ?: throw NullPointerException()

        // Each flag is true when that permission is not yet granted.
        val containPermissionPhone = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        val containPermissionContacts = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        val containPermissionRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        val containPermissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        val containPermissionReceiveSMS = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED

        if (containPermissionPhone || containPermissionContacts ||  containPermissionRead || containPermissionWrite || containPermissionReceiveSMS) {

            val arrayListNeedPermission: ArrayList<String> = ArrayList()

            if (containPermissionPhone) arrayListNeedPermission.add(Manifest.permission.READ_PHONE_STATE)
            if (containPermissionContacts) arrayListNeedPermission.add(Manifest.permission.READ_CONTACTS)
            if (containPermissionRead) arrayListNeedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (containPermissionWrite) arrayListNeedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (containPermissionReceiveSMS) arrayListNeedPermission.add(Manifest.permission.RECEIVE_SMS)

            // Only the missing permissions are requested. Setup below continues without waiting
            // for the answer.
            ActivityCompat.requestPermissions(this, arrayListNeedPermission.toTypedArray(), REQUEST_READ_STATE)
        }

        setupWindowAnimations()
        setFirstFragment()

        fragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * Example: with only LoginFragment on the stack (count 1), back sends the task to the
     * background instead of popping. Popping would empty the stack and finish the activity through
     * onBackStackChanged. With count 0, the default handling runs.
     */
    override fun onBackPressed() {
        val stackCount: Int = fragmentManager.backStackEntryCount
        if (stackCount == 1) {
            moveTaskToBack(true)
        } else {
            if (stackCount > 0) {
                val backEntity = fragmentManager.getBackStackEntryAt(stackCount - 1)
                // Relies on SmsFragment being added with its class name as both back-stack name
                // and tag. A missing fragment counts as not blocked.
                if (backEntity.name != null && backEntity.name == SmsFragment::class.java.name) {
                    val isBlocked = (fragmentManager.findFragmentByTag(SmsFragment::class.java.name) as? SmsFragment)?.blockButtonBack
                            ?: false
                    if (!isBlocked) super.onBackPressed()
                } else super.onBackPressed()
            } else super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        // The last entry being popped ends the activity.
        if (this.fragmentManager.backStackEntryCount == 0) finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is routed to LoginFragment by its tag; if that fragment is absent this
        // throws before super runs.
        fragmentManager.findFragmentByTag(LoginFragment::class.java.name)?.onActivityResult(requestCode, resultCode, data)
                ?: throw NullPointerException("LoginFragment is not in fragment stack")

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Example: READ_PHONE_STATE granted and RECEIVE_SMS denied leaves isGranted true, so
            // the screen stays. READ_CONTACTS denied breaks with false and finishes. An empty
            // result array, as for an interrupted request, also finishes.
            REQUEST_READ_STATE -> {

                var isGranted = false
                if (grantResults.isNotEmpty()) {

                    // RECEIVE_SMS may be denied; any other denied permission closes the screen
                    for (i in grantResults.indices) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED || permissions[i] == Manifest.permission.RECEIVE_SMS) {
                            isGranted = true
                        } else {
                            isGranted = false
                            break
                        }
                    }

                    if (!isGranted) finish()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Called by the presenter through LoginView; it finishes now and posts another finish to the
     * main looper 2000 ms later.
     */
    override fun activityDestroy() {
        finish()
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 2000)
    }

    private fun setupWindowAnimations() {
        // Enter slides from the right edge; exit and reenter use the left edge, each lasting 400
        // ms.
        window.exitTransition = buildReenterTransition()
        window.enterTransition = buildEnterTransition()
        window.reenterTransition = buildReenterTransition()
    }

    private fun buildEnterTransition(): Visibility {
        val slide = Slide()
        slide.duration = 400
        slide.slideEdge = Gravity.RIGHT
        return slide
    }

    private fun buildReenterTransition(): Visibility {
        val slide = Slide()
        slide.duration = 400
        slide.slideEdge = Gravity.LEFT
        return slide
    }

    private fun setFirstFragment(){
        // The tag check keeps a recreated activity, whose fragment manager restores its fragments,
        // from adding a second LoginFragment.
        if (fragmentManager.findFragmentByTag(LoginFragment::class.java.name) == null) {
            val countryUI: CountryUI = intent.getParcelableExtra(BUNDLE_KEY_START_COUNTRY)
            val loginFragment = LoginFragment.newInstance(countryUI)
            // The class name serves as both tag and back-stack name. onActivityResult's lookup and
            // the single-entry case in onBackPressed depend on this.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, loginFragment, LoginFragment::class.java.name).addToBackStack(LoginFragment::class.java.name).commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
