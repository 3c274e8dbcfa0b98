/*
 * Crops a photo, saves it as a JPEG on external storage and uploads it as the profile avatar,
 * reporting each stage through the view state. saveCroppedBitmap saves on the io scheduler and
 * hands the path to uploadAvatar, whose result updates the photo or shows an error. Each chain has
 * its own disposable, which is disposed before a new run and in onDestroy, so a repeat call
 * cancels the earlier one.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Environment
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.UploadFile
import com.nortetra.api.ui.customviews.cropphoto.croplibrary.CropView
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

@InjectViewState
class CropPhotoPresenter
(val path: String)
    : MvpPresenter<CropPhotoView>() {
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var resources: Resources
    // Holds the save chain started by saveCroppedBitmap.
    private var cropDisposable: Disposable? = null
    private var avatarDisposable: Disposable? = null

    init {
        // The application component must be built before this presenter is created, or the !!
        // throws.
        App.applicationComponent!!.inject(this)
    }

    override fun attachView(view: CropPhotoView?) {
        // Because this runs before super.attachView, when no other view is attached the command
        // waits in the queue and reaches the view as it attaches; it repeats on every attach.
        viewState.setPhoto(path)
        super.attachView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(cropDisposable)
        RxUtil.unsubscribe(avatarDisposable)
    }

    // Writes the bitmap as a JPEG at quality 100 into Nortetra/Image under external storage, named
    // by the current time in milliseconds.
    fun saveBitmap(bitmap: Bitmap): String? {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(root + "/Nortetra/Image")
        myDir.mkdirs()
        val fname = System.currentTimeMillis().toString() + ".jpg"
        val file = File(myDir, fname)
        if (file.exists())
            file.delete()
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // A null result tells the caller the write failed.
            return null
        }
        return file.absolutePath
    }

    fun uploadAvatar(url: String) {
        viewState.onShowFragment(true, resources.getString(R.string.text_updating_avatar))
        RxUtil.unsubscribe(avatarDisposable)
        // profileId must be set, or the !! throws before any request starts; the request runs on
        // io and results arrive on the main thread.
        avatarDisposable = dataManager.uploadFile(globalSetting.profileId!!, url, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<UploadFile> {
                    viewState.updPhoto(it.url)
                }, Consumer<Throwable> {
                    viewState.onError(resources.getString(R.string.err_error))
                    // Called with false because the completion action that hides it never runs
                    // after an error.
                    viewState.onShowFragment(false, resources.getString(R.string.text_updating_avatar))
                }, Action {
                    viewState.onHideFragment()
                })
    }

    fun saveCroppedBitmap(cropView: CropView) {
        // A null crop ends here with no save and no message.
        val bitmap: Bitmap = cropView.crop() ?: return
        // Disposing first cancels an unfinished save; Single.defer below delays saveBitmap until
        // subscription, so it runs on io rather than on the caller's thread.
        RxUtil.unsubscribe(cropDisposable)
        // The file is written on the io scheduler, then the saved path gets uploaded
        cropDisposable = Single.defer { Single.just(saveBitmap(bitmap)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<String?> {
                    it?.let {
                        uploadAvatar(it)
                    }
                }, Consumer<Throwable> {
                    // Also reached when saveBitmap returns null, because Single.just rejects a
                    // null value.
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }
}
