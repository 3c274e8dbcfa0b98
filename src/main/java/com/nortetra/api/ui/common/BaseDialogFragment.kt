/*
 * Gives dialog fragments an injection component looked up by an id that outlives saved state, plus
 * a reused progress spinner and a toast for errors. onCreate takes the id from the bundle or from
 * the counter, then reuses or builds the component. onSaveInstanceState writes the id back, and
 * onDestroy drops the map entry and the spinner. A subclass must change setRetainInstant before
 * this onCreate runs for it to take effect.
 */
package com.nortetra.api.ui.common

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import com.arellomobile.mvp.MvpDialogFragment
import com.nortetra.api.App
import com.nortetra.api.injection.component.DialogFragmentComponent
import com.nortetra.api.injection.module.DialogFragmentModule
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps its DialogFragmentComponent in a static map keyed by fragment id while it lives, as
 * BaseActivity does; a retained instance keeps its component across recreation.
 */
open class BaseDialogFragment : MvpDialogFragment() {

    private var fragmentId: Long = 0

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Null until onCreate runs, so dialogFragmentComponent() returns null before then.
     */
    private var dialogFragmentComponent: DialogFragmentComponent? = null

    protected var setRetainInstant = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = setRetainInstant

        // A restored id moves the counter past it so fresh ids don't collide; for example, a
        // restored 7 with the counter at 0 leaves the counter at 8.
        fragmentId = savedInstanceState?.getLong(KEY_DIALOG_FRAGMENT_ID)?.also { NEXT_ID.moveNextIdPast(it) } ?: NEXT_ID.getAndIncrement()

        if (!componentsMap.containsKey(fragmentId)) {
            dialogFragmentComponent = App.applicationComponent!!.dialogFragmentComponent(DialogFragmentModule(this))
            componentsMap[fragmentId] = dialogFragmentComponent!!
        } else {
            dialogFragmentComponent = componentsMap[fragmentId]
        }
    }

    protected fun showDialog(message: String) {
        // Built once and reused, so later calls only change its message; since it isn't
        // cancelable, only hideDialog or onDestroy closes it.
        mProgressDialog = mProgressDialog ?: ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
        }

        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }
    protected fun hideDialog() {
        // Does nothing if showDialog never ran; a dismissed dialog is kept for the next
        // showDialog.
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing())
                mProgressDialog!!.dismiss()
        }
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
        // Read back in onCreate after recreation.
        outState.putLong(KEY_DIALOG_FRAGMENT_ID, fragmentId)
    }

    fun dialogFragmentComponent(): DialogFragmentComponent? {
        return dialogFragmentComponent
    }

    open fun onError(err: String) {
        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
    }


    companion object {

        private  val KEY_DIALOG_FRAGMENT_ID = "KEY_DIALOG_FRAGMENT_ID"
        private val NEXT_ID = AtomicLong(0)
        // Components are kept by fragment id until their fragment is destroyed.
        private val componentsMap = HashMap<Long, DialogFragmentComponent>()
    }

}
