package com.nortetra.api.ui.common

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.nortetra.api.R

open class BaseBottomSheetDialogFragment : BaseDialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
         // Uses the MaterialDialogSheet style instead of the parent's default dialog.
         return BottomSheetDialog(activity, R.style.MaterialDialogSheet)
    }

    /**
     * The framework DialogFragment has no requireView: the view made in onCreateView, or an
     * IllegalStateException before it or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
