/*
 * Presenter that loads the photo list for the dialog and drives its camera capture. On first view
 * attach it fetches photos on the IO scheduler, merges every batch into one list and delivers it
 * on the main thread through viewState.updatePhotos. Any failure becomes one generic error
 * message. takePhotoFromCamera creates and remembers the output file, and showProfileDialog later
 * reads that same file. So showProfileDialog must follow a successful takePhotoFromCamera on the
 * same instance, or the lateinit photoFile throws.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import android.app.Application

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.PhotoUI
import com.nortetra.api.ui.utils.AndroidUtil
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

@InjectViewState
class PhotoGalleryPresenter : MvpPresenter<PhotoGalleryView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var app: Application
    /**
     * Holds the last loaded list and is replaced as a whole on each successful load.
     */
    private var photos = arrayListOf<PhotoUI>()

    private lateinit var photoFile: File

    private var photosDisposable: Disposable? = null
    private var avatarDisposable: Disposable? = null

    init {
        // Injection happens at construction, so dataManager and app are set before
        // onFirstViewAttach; the !! throws if the application component is missing.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getPhotos()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(photosDisposable)
        RxUtil.unsubscribe(avatarDisposable)
    }

    private fun getPhotos() {
        // Drops any earlier load so two subscriptions never both deliver a list.
        RxUtil.unsubscribe(photosDisposable)
        // collectInto appends each emitted batch to one ArrayList and emits it once the source
        // completes. For example, batches of 3 and 2 photos arrive as a single list of 5.
        photosDisposable = dataManager
            .getPhotos(500)
            .collectInto(arrayListOf<PhotoUI>()) { list1, list2 -> list1.addAll(list2) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<java.util.ArrayList<PhotoUI>> {
                override fun accept(photos: java.util.ArrayList<PhotoUI>) {

                    // Clearing first keeps the cache from piling up duplicates across reloads.
                    this@PhotoGalleryPresenter.photos.clear()
                    this@PhotoGalleryPresenter.photos.addAll(photos)
                    viewState.updatePhotos(photos)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // Every error maps to the same err_error string, and the cached list is left
                    // unchanged.
                    viewState.onError(app.resources.getString(R.string.err_error))

                }
            })
    }

    fun takePhotoFromCamera() {
        val photoFile = AndroidUtil.getOutputMediaFile()
        // If no output file can be created, an error is shown and no capture is launched.
        if (photoFile != null) {
            this.photoFile = photoFile
            viewState.takePhotoFromCamera(photoFile)
        } else {
            viewState.onError(app.resources.getString(R.string.err_error))
        }
    }

    fun showProfileDialog() {
        // Uses the file kept from the last takePhotoFromCamera, because the capture result may not
        // name one.
        viewState.showPhotoDialog(photoFile)
    }
}
