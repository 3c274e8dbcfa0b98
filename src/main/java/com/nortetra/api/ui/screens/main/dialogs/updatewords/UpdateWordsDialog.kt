/*
 * Shows a non-cancelable dialog that reports the progress of a word update and lets the user retry
 * or cancel. Button clicks go to UpdateWordsPresenter, which passes them to the data layer.
 * Progress comes back from that presenter through showWordUpdateDialog, which updates the progress
 * text and bar. That method shows the retry button only after an error and dismisses the dialog
 * shortly after completion or cancellation.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.services.callbacks.WordUpdate
import com.nortetra.api.ui.common.BaseDialogFragment

class UpdateWordsDialog : BaseDialogFragment(), UpdateWordsView, View.OnClickListener {

    @InjectPresenter
    lateinit var updateWordsPresenter: UpdateWordsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog. In this file it is dismissed only
        // by the delayed dismiss calls in showWordUpdateDialog.
        isCancelable = false
        // Throws if dialogFragmentComponent returns null.
        dialogFragmentComponent()!!.inject(this)
    }

    override fun getTheme(): Int {
        return R.style.UpdateWordsDialog
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_update_words, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        getView()!!.findViewById<AppCompatButton>(R.id.btn_try_again).setOnClickListener(this)
        getView()!!.findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(this)

        // The title, description and button labels are all read through the application context.
        getView()!!.findViewById<TextView>(R.id.txt_title).setText(
                getActivity()!!.getApplication().getString(R.string.text_words_update_dialog_title))

        getView()!!.findViewById<AppCompatButton>(R.id.btn_cancel).setText(
                getActivity()!!.getApplication().getString(R.string.text_cancel)
        )

        getView()!!.findViewById<TextView>(R.id.txt_description).setText(
                getActivity()!!.getApplication().getString(R.string.text_words_update_dialog_description))

        getView()!!.findViewById<AppCompatButton>(R.id.btn_try_again).setText(
                getActivity()!!.getApplication().getString(R.string.text_try_again))
    }

    companion object {
        /**
         * The arguments are set to an empty Bundle; nothing in this file reads them.
         */
        fun newInstance(): UpdateWordsDialog {
            val fragment = UpdateWordsDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Cancel does not close the dialog here. It only asks the presenter, and the dialog waits for
     * a STATUS_CANCEL update before it dismisses itself.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_cancel -> updateWordsPresenter.cancelUpdate()
            R.id.btn_try_again -> updateWordsPresenter.tryUpdate()
        }
    }

    // status: 1 preparing, 2 in progress, 3 complete, 4 error, 5 closed without result
    override fun showWordUpdateDialog(status: Int, progress: Int, total: Int) {
        when (status) {
            WordUpdate.STATUS_START -> {
                view!!.findViewById<TextView>(R.id.txt_progress).setText(getActivity()!!.getApplication().getString(R.string.text_preparing))
                // Retry is hidden when a run starts and made visible again only by STATUS_ERROR.
                view!!.findViewById<AppCompatButton>(R.id.btn_try_again).visibility = View.GONE
                view!!.findViewById<ProgressBar>(R.id.progress_progress).progress = 0
            }
            WordUpdate.STATUS_PROGRESS -> {
                // Shows raw counts, for example 7/20, while the bar shows the scaled percentage.
                view!!.findViewById<TextView>(R.id.txt_progress).setText("${progress}/${total}")
                // Scaled to 0–100 with integer division, e.g. 7 of 20 gives 35 and 1 of 3 gives
                // 33. An update with no word box to fetch announces 0 of 0.
                view!!.findViewById<ProgressBar>(R.id.progress_progress).progress = if (total > 0) (progress * 100) / total else 0
            }
            WordUpdate.STATUS_FINISH -> {
                view!!.findViewById<TextView>(R.id.txt_progress).setText(getActivity()!!.getApplication().getString(R.string.text_complete))
                view!!.findViewById<ProgressBar>(R.id.progress_progress).progress = 100
                // The 100 ms delay leaves the complete text and full bar on screen briefly. The
                // runnable checks view because the fragment's view may be gone by then, and in
                // that case it does not call dismiss.
                view!!.findViewById<TextView>(R.id.txt_progress).postDelayed(Runnable {
                    if (view != null)
                        dismiss()
                }, 100)

            }
            // The bar keeps its last value; only the text changes and the retry button appears.
            WordUpdate.STATUS_ERROR -> {
                view!!.findViewById<TextView>(R.id.txt_progress).setText(getActivity()!!.getApplication().getString(R.string.err_words_update))
                view!!.findViewById<AppCompatButton>(R.id.btn_try_again).visibility = View.VISIBLE
            }
            // No text changes here; the dialog just closes after the same 100 ms delay and
            // null-view check.
            WordUpdate.STATUS_CANCEL -> {
                view!!.findViewById<TextView>(R.id.txt_progress).postDelayed(Runnable {
                    if (view != null)
                        dismiss()
                }, 100)
            }
        }
    }

}
