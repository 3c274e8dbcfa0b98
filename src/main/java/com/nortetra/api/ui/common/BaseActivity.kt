package com.nortetra.api.ui.common

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityOptionsCompat
import android.widget.Toast
import com.arellomobile.mvp.MvpActivity
import com.nortetra.api.App
import com.nortetra.api.injection.component.ActivityComponent
import com.nortetra.api.injection.module.ActivityModule
import com.nortetra.api.ui.utils.TransitionHelper
import java.util.concurrent.atomic.AtomicLong
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Base for activities that keep one ActivityComponent per activity id in a static map while they
 * live. The component's module holds the activity, so a recreated instance builds its own.
 */
open class BaseActivity : MvpActivity() {

    private var activityId: Long = 0
    private lateinit var activityComponent: ActivityComponent

    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved bundle means this is a recreation, so the stored id is reused; otherwise a fresh
        // id comes from the counter shared by all activities.
        activityId = if(savedInstanceState != null)
            savedInstanceState.getLong(KEY_ACTIVITY_ID).also { NEXT_ID.moveNextIdPast(it) }
        else
            NEXT_ID.getAndIncrement()

        var component = componentsMap[activityId]

        if (component == null) {
            // Built only when no component is stored for this id; App.applicationComponent must
            // already be set or the !! throws.
            component = App.applicationComponent!!.activityComponent(ActivityModule(this))
            componentsMap[activityId] = component
        }

        activityComponent = component
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate after recreation reads back the same id.
        outState.putLong(KEY_ACTIVITY_ID, activityId)
    }

    override fun onDestroy() {
        // Also during a configuration change: the component holds this destroyed activity.
        componentsMap.remove(activityId)
        mProgressDialog?.dismiss()
        mProgressDialog = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
            // Wrapping the base context lets Calligraphy apply its fonts to views inflated through
            // this activity.
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    fun activityComponent(): ActivityComponent {
        return activityComponent
    }

    fun transitionTo(i: Intent) {
        @Suppress("UNCHECKED_CAST")
        val pairs = TransitionHelper.createSafeTransitionParticipants(this, true)
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs)
        startActivity(i, transitionActivityOptions.toBundle())
    }

    fun transitionToResult(i: Intent, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val pairs = TransitionHelper.createSafeTransitionParticipants(this, true)
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs)
        startActivityForResult(i, requestCode, transitionActivityOptions.toBundle())
    }

    protected fun showDialog(message: String) {
        // One dialog is created lazily and reused; it is not cancelable, so only hideDialog closes
        // it.
        mProgressDialog = mProgressDialog ?: ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
        }

        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    protected fun hideDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing())
                mProgressDialog!!.dismiss()
        }
    }

    open fun onError(err: String) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }

    companion object {

        private val KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID"
        private val NEXT_ID = AtomicLong(0)
        // Components are kept by activity id until their activity is destroyed.
        private val componentsMap = HashMap<Long, ActivityComponent>()
    }

}

/**
 * Keeps fresh ids of this counter above an id restored from a saved bundle, which an earlier
 * process may have counted.
 */
internal fun AtomicLong.moveNextIdPast(id: Long) {
    while (true) {
        val next = get()
        if (next > id || compareAndSet(next, id + 1)) return
    }
}
