/*
 * Tells the MVP library how to fill CropPhotoFragment's @InjectPresenter field. getPresenterFields
 * returns one LOCAL-scoped field named cropPhotoPresenter with no explicit tag. Its bind casts and
 * assigns the presenter, and its providePresenter defers to the fragment's @ProvidePresenter
 * method.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CropPhotoFragment$$PresentersBinder` : PresenterBinder<CropPhotoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CropPhotoFragment>> {
        val presenters = mutableListOf<PresenterField<CropPhotoFragment>>()
        presenters += cropPhotoPresenterBinder()
        return presenters
    }

    inner class cropPhotoPresenterBinder : PresenterField<CropPhotoFragment>(
            "cropPhotoPresenter",
            PresenterType.LOCAL,
            null,
            CropPhotoPresenter::class.java) {

        override fun bind(target: CropPhotoFragment, presenter: MvpPresenter<*>) {
            target.cropPhotoPresenter = presenter as CropPhotoPresenter
        }

        override fun providePresenter(delegated: CropPhotoFragment): MvpPresenter<*> {
            // Going through provideCropPhotoPresenter means the presenter is built from the
            // fragment's arguments, so the fragment must already hold its path bundle, as
            // newInstance sets it, when the library asks for the presenter.
            return delegated.provideCropPhotoPresenter()
        }
    }

}
