/*
 * Full-screen dialog that shows a photo in a CropView and lets the user either cancel or apply the
 * crop. The photo path travels in the arguments bundle from newInstance to
 * provideCropPhotoPresenter, which hands it to CropPhotoPresenter. The presenter then calls back
 * through CropPhotoView: setPhoto loads the image, onShowFragment toggles a busy state, and
 * updPhoto or onHideFragment report to onCropFragmentListener. While busy, the host activity's
 * window gets FLAG_NOT_TOUCHABLE. onShowFragment(false), onHideFragment, both buttons and
 * onDestroyView each clear that flag, so the activity does not stay blocked once the dialog is
 * done.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseDialogFragment
import com.nortetra.api.ui.customviews.cropphoto.croplibrary.CropView

import kotlinx.android.synthetic.main.dialog_crop_photo.view.*

class CropPhotoFragment : BaseDialogFragment(), CropPhotoView, View.OnClickListener {
    @InjectPresenter lateinit var cropPhotoPresenter: CropPhotoPresenter

    @ProvidePresenter
    fun provideCropPhotoPresenter(): CropPhotoPresenter {
        // The path must be present and non-null. A bundle made by newInstance always carries it,
        // but a fragment built without arguments fails here at arguments!! instead of reaching the
        // explicit check below.
        val photoPath = if(arguments!!.containsKey(PHOTO_PATH) &&
                arguments!!.getString(PHOTO_PATH) != null)
        { arguments!!.getString(PHOTO_PATH)} else  null

        // A missing path is reported with IllegalArgumentException before any presenter exists, so
        // CropPhotoPresenter is never built without a path.
        if (photoPath == null) {
            throw IllegalArgumentException("Error: bundle is empty(photo path == null)")
        } else {
            return CropPhotoPresenter(photoPath)
        }
    }

    // The dialog itself is built by hand: no title bar, fullscreen flag, black background and a
    // window stretched to match the parent in both directions. The empty FrameLayout only gives it
    // initial content.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = FrameLayout(activity)
        root.layoutParams = ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_crop_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Button captions come from the application's string resources and are set here in code,
        // on top of whatever the layout defines.
        view.findViewById<AppCompatTextView>(R.id.txt_cancel).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.txt_apply).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.txt_move_and_scale).text = activity!!.application.getString(R.string.text_move_scale)
        view.findViewById<AppCompatTextView>(R.id.txt_apply).text = activity!!.application.getString(R.string.text_apply)
        view.findViewById<AppCompatTextView>(R.id.txt_cancel).text = activity!!.application.getString(R.string.text_cancel)

        // Crop buttons are hidden while the image is being touched or dragged
        view.crop_view.setOnTouchListener { _, event ->
            if(event.pointerCount > 1 || getView()!!.crop_view.imageBitmap == null) {
                // A multi-touch gesture, or a touch before any bitmap has loaded, is consumed
                // without changing the buttons. For example, with two fingers down the buttons
                // stay visible or hidden exactly as they were.
                return@setOnTouchListener true
            }
            // DOWN and MOVE hide the buttons with INVISIBLE rather than GONE, so the layout keeps
            // their space and nothing around the image shifts while it is dragged.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    getView()!!.crop_buttons.visibility = View.INVISIBLE
                    return@setOnTouchListener true
                }
            }
            // Every other action, such as UP or CANCEL, brings the buttons back.
            getView()!!.crop_buttons.visibility = View.VISIBLE
            return@setOnTouchListener true
        }
    }

    override fun onDestroyView() {
        // Clearing the flag before the view goes stops a pending busy state from
        // onShowFragment(true) from leaving the activity unable to take touches.
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    companion object {
        /**
         * This key is shared by newInstance, which writes the path, and provideCropPhotoPresenter,
         * which reads it back.
         */
        private const val PHOTO_PATH = "path"

        fun newInstance(url: String): CropPhotoFragment {
            val mFragment = CropPhotoFragment()
            val args = Bundle()
            args.putString(PHOTO_PATH, url)
            mFragment.arguments = args
            return mFragment
        }
    }

    // Set by the host to receive the cancel and result callbacks; it is cleared in onDestroy.
    var onCropFragmentListener: OnCropFragmentListener? = null
    var isShow = false

    interface OnCropFragmentListener {
        fun onCancel()
        fun onSetImageResource(url: String)
    }

    // Called through CropPhotoView and passes the url to the crop view's extensions().load; it
    // needs the view to exist.
    override fun setPhoto(url: String) {
        view!!.crop_view.extensions().load(url)
    }

    // Forwards the url the presenter reports to the listener's onSetImageResource; nothing happens
    // when no listener is set.
    override fun updPhoto(url: String) {
        onCropFragmentListener?.onSetImageResource(url)
    }

    // true shows the progress bar, hides both buttons, disables apply and blocks touches on the
    // activity window; false undoes each of these steps.
    override fun onShowFragment(show: Boolean, message: String) {
        if (show) {
            view!!.progressBar.visibility = View.VISIBLE
            view!!.txt_apply.visibility = View.GONE
            view!!.txt_cancel.visibility = View.GONE
            // The flag goes on the host activity's window, not the dialog's window.
            activity!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            view!!.txt_apply.isClickable = false
        } else {
            view!!.progressBar.visibility = View.GONE
            view!!.txt_apply.visibility = View.VISIBLE
            view!!.txt_cancel.visibility = View.VISIBLE
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            view!!.txt_apply.isClickable = true
        }
    }

    override fun onDestroy() {
        // Dropping the listener here means the fragment holds no reference to its host after
        // destruction, and later callbacks reach nobody.
        onCropFragmentListener = null
        super.onDestroy()
    }

    // Restores the same idle state as onShowFragment(false), then also reports a cancel to the
    // listener.
    override fun onHideFragment() {
        view!!.progressBar.visibility = View.GONE
        view!!.txt_apply.visibility = View.VISIBLE
        view!!.txt_cancel.visibility = View.VISIBLE
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        view!!.txt_apply.isClickable = true
        onCropFragmentListener?.onCancel()
    }

    // Both buttons clear FLAG_NOT_TOUCHABLE first. Cancel then notifies the listener, while apply
    // hands the crop view to the presenter's saveCroppedBitmap. A null clicked view throws at
    // item!!.
    override fun onClick(item: View?) {
        when(item!!.id) {
            R.id.txt_cancel -> {
                activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                onCropFragmentListener?.onCancel()
            }
            R.id.txt_apply -> {
                activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                cropPhotoPresenter.saveCroppedBitmap(view!!.crop_view as CropView)
            }
        }
    }
}
