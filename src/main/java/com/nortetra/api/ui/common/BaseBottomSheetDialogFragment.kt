package com.nortetra.api.ui.common

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import com.nortetra.api.R

open class BaseBottomSheetDialogFragment : BaseDialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
         // Uses the MaterialDialogSheet style instead of the parent's default dialog.
         return BottomSheetDialog(activity, R.style.MaterialDialogSheet)
    }
}
