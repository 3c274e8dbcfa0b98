/*
 * Loads the photo list once, when the first view attaches, and keeps it as the one list the screen
 * edits, along with a count of checked photos. A toggle replaces the touched photo with a copy and
 * sends the whole list and the count to the view. prepareCheckedPhotos returns the checked subset.
 * startCamera and startVideo create empty timestamped files for a capture and keep their paths in
 * companion fields.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import android.net.Uri
import android.os.Environment
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.PhotoUI
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import javax.inject.Inject

@InjectViewState
class ChoiceMediaPresenter : MvpPresenter<ChoiceMediaView>() {

    private var photos = ArrayList<PhotoUI>()
    private var countCheckedImages = 0

    @Inject
    lateinit var dataManager: DataManager

    private var photosDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getPhotos()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(photosDisposable)
    }

    fun checkedPhoto(photo: PhotoUI) {
        // Matches by identity, so the caller must pass the instance from the latest list. Each
        // toggle swaps in a copy, so an older instance is not found; the count is then left
        // unchanged but still sent again.
        val position = photos.indexOfFirst { it -> it === photo }
        if (position != -1) {
            if (photos[position].checked) {
                countCheckedImages--
            } else {
                countCheckedImages++
            }
            photos[position] = photos[position].copy(checked = !photos[position].checked)
            viewState.updatePhotos(photos)
        }

        viewState.setAddedImages(countCheckedImages)
    }

    fun prepareCheckedPhotos() {
        val list = ArrayList<PhotoUI>()
        photos.forEach { photo ->
            if (photo.checked) list.add(photo)
        }
        viewState.onCheckedPhotos(list)
    }

    private fun getPhotos() {
        RxUtil.unsubscribe(photosDisposable)
        // Each emission is a list, and all of them are merged into one list. The work runs on the
        // io scheduler and the result arrives on the main thread; any earlier load is disposed
        // first.
        photosDisposable = dataManager.getPhotos(500)
            .collectInto(ArrayList<PhotoUI>(), { list, item -> list.addAll(item) })
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ result ->
                photos.clear()
                photos.addAll(result)
                viewState.updatePhotos(result)
            }, { throwable ->
                viewState.onError(throwable.message ?: throwable.toString())
            })
    }

    fun startCamera(): Uri {
        val directory = Environment.getExternalStorageDirectory().toString() + "/Nortetra/Image/"
        File(directory).mkdirs()
        // The file name is the current time in milliseconds, and the full path is kept in
        // fileImageDir.
        fileImageDir = directory + System.currentTimeMillis() + ".jpg"
        val fileImage = File(fileImageDir)
        try {
            fileImage.createNewFile()
        } catch (e: IOException) {
            e.message
        }
        return Uri.fromFile(fileImage)
    }

    fun startVideo(): Uri {
        val directory = Environment.getExternalStorageDirectory().toString() + "/Nortetra/Video/"
        File(directory).mkdirs()
        fileVideoDir = directory + System.currentTimeMillis() + ".mp4"
        val fileVideo = File(fileVideoDir)
        try {
            fileVideo.createNewFile()
        } catch (e: IOException) {
            e.message
        }
        return Uri.fromFile(fileVideo)
    }

    companion object {

        /**
         * Shared through the companion, these hold the paths from the latest startCamera and
         * startVideo calls and stay empty until then.
         */
        var fileImageDir = ""
        var fileVideoDir = ""
    }

}
