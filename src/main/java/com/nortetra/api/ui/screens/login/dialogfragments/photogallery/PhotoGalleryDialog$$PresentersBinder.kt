/*
 * Gives the dialog one presenter field, named after its photoGalleryPresenter property and
 * declared LOCAL with a null tag. On request the field creates a new PhotoGalleryPresenter and
 * assigns the given presenter to the dialog's property.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PhotoGalleryDialog$$PresentersBinder` : PresenterBinder<PhotoGalleryDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<PhotoGalleryDialog>> {
        val list = arrayListOf<PresenterField<PhotoGalleryDialog>>()
        list.add(photoGalleryPresenterBinder())
        return list
    }

    inner class photoGalleryPresenterBinder : PresenterField<PhotoGalleryDialog>(
        "photoGalleryPresenter"
        , PresenterType.LOCAL, null, PhotoGalleryPresenter::class.java) {
        override fun providePresenter(delegateView: PhotoGalleryDialog?): MvpPresenter<*> {
            return PhotoGalleryPresenter()
        }

        override fun bind(delegateView: PhotoGalleryDialog?, presenter: MvpPresenter<*>?) {
            // Both the !! and the cast throw if the view is null or the presenter is of another
            // type.
            delegateView!!.photoGalleryPresenter = presenter as PhotoGalleryPresenter
        }
    }
}
