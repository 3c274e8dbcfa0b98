/*
 * Base activity that overlays a black connection-status strip across the top of the screen as a
 * separate window. setContentView builds the strip, onResume attaches it through WindowManager and
 * onPause detaches it, so each resume adds it exactly once. connectionStatus shows the strip and
 * dims the system bars while waiting, connecting or updating, and hides the strip once connected.
 * statusBarLowProfile is shared with a system-UI listener that restores low-profile mode whenever
 * something clears it while the strip is shown. logout opens WelcomeActivity and finishes this
 * activity.
 */
package com.nortetra.api.ui.common.baseoperationactivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.ServiceManager
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity
import com.nortetra.api.ui.utils.AndroidUtil

open class BaseOperationAcivity: BaseActivity(), BaseOperationView {
    @InjectPresenter
    lateinit var baseOperationPresenter: BaseOperationPresenter

    private lateinit var txtConnectionStatus: TextView
    private lateinit var linearLayout: LinearLayout
    private var statusBarLowProfile: Boolean = false

    /**
     * Only this Int overload builds the strip, so a subclass must use it before onResume runs;
     * otherwise the lateinit linearLayout is read uninitialized and throws.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initConnectionStatusView()
    }

    override fun onResume() {
        super.onResume()
        // Connection status bar is shown as an overlay window at the top of the screen
        val params = WindowManager.LayoutParams()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.TOP
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Adding a view that is already attached throws, which is why onPause must remove it
        // before the next resume.
        manager.addView(linearLayout, params)
    }

    override fun onPause() {
        super.onPause()
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Immediate removal detaches the strip synchronously, so it is gone before any later
        // addView in onResume.
        manager.removeViewImmediate(linearLayout)
    }

    override fun logout() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Every non-connected state sets the flag before changing visibility, and any status that
     * matches no branch leaves the strip and the system bars exactly as they were.
     */
    override fun connectionStatus(status: Int) {
        if (status == ServiceManager.STATUS_WAITING_FOR_NETWORK){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            statusBarLowProfile = true
            linearLayout.visibility = View.VISIBLE
            txtConnectionStatus.text = application.resources.getString(R.string.text_waiting_for_network)
        } else if (status == ServiceManager.STATUS_CONNECTING){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            statusBarLowProfile = true
            linearLayout.visibility = View.VISIBLE
            txtConnectionStatus.text = application.resources.getString(R.string.text_connecting)
        } else if (status == ServiceManager.STATUS_UPDATING) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            statusBarLowProfile = true
            linearLayout.visibility = View.VISIBLE
            txtConnectionStatus.text = application.resources.getString(R.string.text_updating)
        } else if (status == ServiceManager.STATUS_CONNECTED || status == 4) {
            statusBarLowProfile = false
            txtConnectionStatus.text = application.resources.getString(R.string.text_connected)
            linearLayout.visibility = View.GONE
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    private fun initConnectionStatusView(){
        linearLayout = LinearLayout(this)
        linearLayout.setBackgroundColor(Color.BLACK)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.visibility= View.GONE
        linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        txtConnectionStatus = TextView(this)
        txtConnectionStatus.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Sizing the text to the status bar height makes the strip cover the same height as the
        // system status bar it sits over.
        txtConnectionStatus.layoutParams.height = AndroidUtil.getStatusBarHeight(this)
        txtConnectionStatus.setTextColor(Color.WHITE)
        linearLayout.addView(txtConnectionStatus)
        // Re-apply low profile mode while the status bar overlay is shown
        window.decorView.setOnSystemUiVisibilityChangeListener(object :View.OnSystemUiVisibilityChangeListener{
            override fun onSystemUiVisibilityChange(visibility: Int) {
                // The whole flag value is compared, not a single bit. For example, if the user
                // reveals the bars and visibility becomes 0 while statusBarLowProfile is true, low
                // profile is set again; the callback that follows then reports LOW_PROFILE, so the
                // re-application does not repeat.
                if (visibility != View.SYSTEM_UI_FLAG_LOW_PROFILE) {
                    if (statusBarLowProfile) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    }
                }
            }
        })
    }
}
