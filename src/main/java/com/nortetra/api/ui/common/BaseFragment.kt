package com.nortetra.api.ui.common

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.arellomobile.mvp.MvpFragment
import com.nortetra.api.App
import com.nortetra.api.injection.component.FragmentComponent
import com.nortetra.api.injection.module.FragmentModule
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps its FragmentComponent in a static map keyed by fragment id while it lives. The component's
 * module holds the fragment, so a recreated fragment builds its own.
 */
open class BaseFragment : MvpFragment() {

    private var fragmentId: Long = 0
    private lateinit var fragmentComponent: FragmentComponent

    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved id is reused on recreation; otherwise the next id comes from this class's own
        // counter.
        fragmentId = savedInstanceState?.getLong(KEY_FRAGMENT_ID)?.also { NEXT_ID.moveNextIdPast(it) } ?: NEXT_ID.getAndIncrement()
        var component = componentsMap[fragmentId]

        if (component == null) {
            // Created only when no component is stored for this id; App.applicationComponent must
            // be set or the !! throws.
            component = App.applicationComponent!!.fragmentComponent(FragmentModule(this))
            componentsMap[fragmentId] = component
        }

        fragmentComponent = component
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // Also during a configuration change: the component holds this destroyed fragment.
        componentsMap.remove(fragmentId)
        mProgressDialog?.dismiss()
        mProgressDialog = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the recreated fragment reads back the same id.
        outState!!.putLong(KEY_FRAGMENT_ID, fragmentId)
    }

    fun fragmentComponent(): FragmentComponent {
        return fragmentComponent
    }

    protected fun showDialog(message: String) {
        // Built on the host activity and then reused across calls; it is not cancelable, so
        // hideDialog must close it.
        mProgressDialog = mProgressDialog ?: ProgressDialog(activity).apply {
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
        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
    }

    companion object {

        private val KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID"
        private val NEXT_ID = AtomicLong(0)
        // Components are kept by fragment id until their fragment is destroyed.
        private val componentsMap = HashMap<Long, FragmentComponent>()
    }

}
