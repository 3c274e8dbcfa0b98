/*
 * The presenter fills the photo list through updatePhotos, and each tap on a photo goes back to it
 * through checkedPhoto. It then reports the checked count through setAddedImages, which sets the
 * apply button's text and enables or disables it. Apply calls prepareCheckedPhotos, and the
 * presenter answers with onCheckedPhotos. A camera or video capture writes to a file that
 * startCamera or startVideo returns, and onActivityResult later reads that path back from the
 * presenter's companion. Injection in onCreate has to come before onViewCreated, and addTextView
 * exists only after initializeTableLayout.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PhotoUI
import com.nortetra.api.ui.common.BaseBottomSheetDialogFragment

import java.io.File

import javax.inject.Inject

/**
 * Bottom-sheet picker of several photos: a horizontal list to check photos in, a row to take a
 * photo or a video, and a button that hands the checked photos to onChoiceMedia. A capture is
 * handed over alone. The dialog closes after handing over.
 */
class ChoiceMediaDialog : BaseBottomSheetDialogFragment(), ChoiceMediaView, ChoicePhotosAdapter.OnPhotoClickListener {

    /**
     * Shown in recycler_photo; it reports taps back to this dialog through onPhotoClick.
     */
    @Inject
    lateinit var choicePhotosAdapter: ChoicePhotosAdapter

    @InjectPresenter
    lateinit var choiceMediaPresenter: ChoiceMediaPresenter

    /**
     * Receives the chosen files as URI strings.
     */
    var onChoiceMedia: OnChoiceMediaListener? = null

    /**
     * The apply button. It is null until initializeTableLayout builds it, so a call to
     * setAddedImages before that changes nothing.
     */
    private var addTextView: TextView? = null

    interface OnChoiceMediaListener {
        fun onMediaSelected(paths: List<String>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before onViewCreated, which sets up the list with the adapter.
        dialogFragmentComponent()!!.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater!!.inflate(R.layout.dialog_photo_gallery, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_photo)
        recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recycler.itemAnimator = DefaultItemAnimator()
        choicePhotosAdapter.setOnPhotoClickListener(this)
        recycler.adapter = choicePhotosAdapter
        initializeTableLayout()
    }

    override fun onDestroy() {
        // The listener is cleared so the destroyed dialog no longer refers to the caller's object.
        onChoiceMedia = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK hands nothing over and leaves the dialog open.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The path is read from the presenter's companion field, not from the result Intent.
            // The single file URI is handed over on its own, without any checked photos.
            REQUEST_PHOTO -> handOver(listOf(Uri.fromFile(File(ChoiceMediaPresenter.fileImageDir)).toString()))
            REQUEST_VIDEO -> handOver(listOf(Uri.fromFile(File(ChoiceMediaPresenter.fileVideoDir)).toString()))
        }
    }

    override fun onPhotoClick(photo: PhotoUI) {
        choiceMediaPresenter.checkedPhoto(photo)
    }

    override fun updatePhotos(photos: List<PhotoUI>) {
        choicePhotosAdapter.updatePhotos(photos)
    }

    /**
     * For example, a count of 3 shows the apply text followed by " (3)" and enables the button,
     * while a count of 0 disables it.
     */
    override fun setAddedImages(count: Int) {
        addTextView?.text = "${activity!!.application.getString(R.string.text_apply)} ($count)"
        addTextView?.isEnabled = count > 0
    }

    override fun onCheckedPhotos(photos: List<PhotoUI>) {
        // Photos with a null path are dropped, so the list handed over can be shorter than the
        // checked list.
        handOver(photos.mapNotNull { it.path })
    }

    /**
     * The listener is called before dismiss. With no listener set, the dialog still closes and the
     * paths go nowhere.
     */
    private fun handOver(paths: List<String>) {
        onChoiceMedia?.onMediaSelected(paths)
        dismiss()
    }

    /**
     * The capture writes to the file the presenter made; other apps get it as a content URI.
     */
    private fun capture(isPhoto: Boolean) {
        // Without camera permission this call only requests it and returns without capturing. Both
        // photo and video use REQUEST_PHOTO as the request code.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_PHOTO)
            return
        }
        val fileUri = if (isPhoto) choiceMediaPresenter.startCamera() else choiceMediaPresenter.startVideo()
        // Above API 23, the file is given as a FileProvider content URI under the authority
        // packageName + ".com.nortetra.api", which has to match the provider declared for the app.
        // On API 23 and below, the plain file URI is passed.
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(activity!!.applicationContext,
                    "${activity!!.applicationContext.packageName}.com.nortetra.api", File(fileUri.path))
        } else {
            fileUri
        }
        val intent = Intent(if (isPhoto) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
        // Grants the app that handles the intent read access to the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // When no app can handle the intent, nothing starts and no result comes back.
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivityForResult(intent, if (isPhoto) REQUEST_PHOTO else REQUEST_VIDEO)
        }
    }

    private fun initializeTableLayout() {
        val context = activity!!
        val tableRow = TableRow(context)
        val tableRowLayoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT)
        // The top margin is set as 50 raw pixels, not dp.
        tableRowLayoutParams.topMargin = 50
        tableRow.layoutParams = tableRowLayoutParams

        // Camera and video items are added only when the device reports a camera. The row
        // therefore holds four items, or two with only apply and exit.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            tableRow.addView(rowItem(R.drawable.ic_camera_iris, context.application.getString(R.string.menu_camera)) { capture(true) })
            tableRow.addView(rowItem(R.drawable.ic_video_camera_active, context.application.getString(R.string.title_video)) { capture(false) })
        }
        addTextView = rowItem(R.drawable.ic_content_save, context.application.getString(R.string.text_apply)) {
            choiceMediaPresenter.prepareCheckedPhotos()
        }.apply { isEnabled = false }
        tableRow.addView(addTextView)
        tableRow.addView(rowItem(R.drawable.ic_arrow_down_drop_circle, context.application.getString(R.string.menu_exit)) { dismiss() })
        requireView().findViewById<TableLayout>(R.id.tableLayout).addView(tableRow)
    }

    private fun rowItem(iconRes: Int, text: String, onClick: () -> Unit): TextView =
            TextView(activity).apply {
                // Puts the icon above the text.
                setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
                this.text = text
                gravity = Gravity.CENTER
                setOnClickListener { onClick() }
            }

    companion object {
        /**
         * Request codes matched in onActivityResult to decide which captured file to hand over.
         */
        private const val REQUEST_PHOTO = 1
        private const val REQUEST_VIDEO = 2

        fun newInstance(): ChoiceMediaDialog {
            val dialog = ChoiceMediaDialog()
            // An empty bundle, since the dialog takes no arguments.
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
