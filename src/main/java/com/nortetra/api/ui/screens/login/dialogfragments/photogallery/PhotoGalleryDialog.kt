/*
 * Bottom-sheet dialog that shows a horizontal list of photos above a row of actions, and passes
 * the file path the user picks to whoever set onSetImage. The presenter loads photos and pushes
 * them through updatePhotos into the adapter. Tapping a photo or coming back from a camera capture
 * both end in showProfileDialog, which calls the listener and then dismisses the dialog. The
 * camera path runs from a click with the CAMERA permission check, to the presenter creating the
 * output file, to takePhotoFromCamera launching the capture, and back through onActivityResult
 * with request code 0.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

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

class PhotoGalleryDialog : BaseBottomSheetDialogFragment(), PhotoGalleryView, PhotoGalleryAdapter.OnPhotoClickListener {

    @Inject
    lateinit var photoGalleryAdapter: PhotoGalleryAdapter

    @InjectPresenter
    lateinit var photoGalleryPresenter: PhotoGalleryPresenter

    private lateinit var dir: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because initPhotoRecycleList reads the lateinit
        // photoGalleryAdapter; the !! throws if no component is available.
        dialogFragmentComponent()!!.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.dialog_photo_gallery, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoRecycleList()
        initializeTableLayout()
    }

    /**
     * Set by the caller and cleared in onDestroy. While it is null a selection still dismisses the
     * dialog, but the path goes nowhere.
     */
    var onSetImage: OnSetImageResource? = null

    interface OnSetImageResource {
        fun onPhotoSelected(url: String)
    }

    override fun onDestroy() {
        onSetImage = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A non-null "dir" extra in the result wins: it is stored in dir and its absolute path is
        // passed on. The null check also smart-casts data to non-null for the next line.
        if (requestCode == TAKE_LIBRARY_PHOTO_CODE && resultCode == Activity.RESULT_OK && data?.getStringExtra("dir") != null) {
            dir = data.getStringExtra("dir")
            showProfileDialog(File(dir).absolutePath)
        } else if (requestCode == TAKE_LIBRARY_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK and no "dir" extra, the presenter supplies the file it created for
            // this capture.
            photoGalleryPresenter.showProfileDialog()
        }
    }

    /**
     * Receives the full list from the presenter and hands it to the adapter as a whole.
     */
    override fun updatePhotos(photos: MutableList<PhotoUI>) {
        photoGalleryAdapter.updatePhotos(photos)
    }

    private fun initPhotoRecycleList() {
        // Lays the photos out in a single scrolling row rather than a vertical list.
        val horizontalLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(com.nortetra.api.R.id.recycler_photo).layoutManager =
            horizontalLayoutManager

        val itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(com.nortetra.api.R.id.recycler_photo).itemAnimator =
            itemAnimator

        requireView().findViewById<RecyclerView>(com.nortetra.api.R.id.recycler_photo).setHasFixedSize(false)

        // The listener is set before the adapter is attached, so every tap reaches onPhotoClick
        // from the first layout on.
        photoGalleryAdapter.setOnPhotoClickListener(this)

        requireView().findViewById<RecyclerView>(com.nortetra.api.R.id.recycler_photo).adapter = photoGalleryAdapter
    }

    private fun initializeTableLayout() {

        // Throws if the fragment is no longer attached to an activity.
        val context = activity!!

        // Picks the row layout. A device with any camera gets two side-by-side actions, camera and
        // exit. A device without one gets only the exit action.
        val hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (hasCamera) {

            val tableRow = TableRow(context)
            val tableRowLayoutParams = TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
            )
            // LayoutParams margins are in pixels, so this gap changes size with screen density.
            tableRowLayoutParams.topMargin = 50
            tableRow.layoutParams = tableRowLayoutParams

            val takePictureFromCameraTextView = TextView(context)
            takePictureFromCameraTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With the permission granted, the presenter creates the file and calls back
                    // into takePhotoFromCamera. Otherwise the permission is requested with code 2
                    // and no photo is taken on this tap.
                    if (ActivityCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        photoGalleryPresenter.takePhotoFromCamera()
                    } else
                        // 2 is the request code of the camera permission request
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.CAMERA),
                            2
                        )
                }

            })
            takePictureFromCameraTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_camera_iris, 0, 0)
            takePictureFromCameraTextView.text = activity!!.application.getString(R.string.menu_camera)
            takePictureFromCameraTextView.gravity = Gravity.CENTER

            val exitTextView = TextView(context)
            exitTextView.text = activity!!.application.getString(R.string.menu_exit)
            exitTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_down_drop_circle, 0, 0)
            exitTextView.gravity = Gravity.CENTER
            exitTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }

            })


            // The camera action goes first, so it sits left of exit.
            tableRow.addView(takePictureFromCameraTextView)
            tableRow.addView(exitTextView)
            requireView().findViewById<TableLayout>(R.id.tableLayout).addView(tableRow)

        } else {
            val tableRow = TableRow(context)
            val tableRowLayoutParams = TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
            )
            tableRowLayoutParams.topMargin = 50
            tableRow.layoutParams = tableRowLayoutParams

            val exitTextView = TextView(context)
            exitTextView.text = activity!!.application.getString(R.string.menu_exit)
            exitTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_down_drop_circle, 0, 0)
            // With only one view in the row, END gravity pushes the exit action to the trailing
            // side.
            exitTextView.gravity = Gravity.END
            exitTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }

            })

            tableRow.addView(exitTextView)
            requireView().findViewById<TableLayout>(R.id.tableLayout).addView(tableRow)
        }
    }

    /**
     * The photo's path must be non-null, or the !! throws before anything is reported.
     */
    override fun onPhotoClick(photo: PhotoUI) {
        showProfileDialog(photo.path!!)
        dismiss()
    }

    override fun takePhotoFromCamera(file: File) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Lets the camera app read the URI it receives.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        var photoUri: Uri
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            photoUri = FileProvider.getUriForFile(
                activity!!.applicationContext,
                "${activity!!.applicationContext.packageName}.com.nortetra.api",
                file
            )
        } else {
            photoUri = Uri.fromFile(file)
        }
        // With EXTRA_OUTPUT the camera writes the image to this URI, so the result intent may
        // carry no data. That is why onActivityResult falls back to the presenter's remembered
        // file.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        // If no app can handle the capture intent, nothing is started and no error is shown.
        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivityForResult(takePictureIntent, TAKE_LIBRARY_PHOTO_CODE)
        }
    }

    override fun showPhotoDialog(file: File) {
        showProfileDialog(file.absolutePath)
    }

    /**
     * Every selection path ends here, so the listener is always called before the dialog closes.
     */
    private fun showProfileDialog(filePath: String) {
        onSetImage?.onPhotoSelected(filePath)
        dismiss()
    }

    companion object {

        /**
         * Shared by startActivityForResult and the check in onActivityResult; both must use the
         * same value.
         */
        const val TAKE_LIBRARY_PHOTO_CODE = 0

        /**
         * Creates the dialog with an empty Bundle of arguments.
         */
        fun newInstance(): PhotoGalleryDialog {
            val photoGalleryDialog = PhotoGalleryDialog()
            photoGalleryDialog.arguments = Bundle()
            return photoGalleryDialog
        }
    }
}
