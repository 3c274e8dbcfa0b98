/*
 * Tells the MVP library which field of WallpaperFragment holds a presenter and how to create and
 * assign it. The single entry describes a local WallpaperPresenter with no tag: the fragment's
 * provideWallpaperPresenter builds it, and bind stores it in wallpaperPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WallpaperFragment$$PresentersBinder`:PresenterBinder<WallpaperFragment>(){

    override fun getPresenterFields(): MutableList<PresenterField<WallpaperFragment>> {
        val lst = mutableListOf<PresenterField<WallpaperFragment>>()
        lst.add(wallpaperPresenterBinder())
        return lst
    }

    inner class wallpaperPresenterBinder : PresenterField<WallpaperFragment>("wallpaperPresenter", PresenterType.LOCAL,null, WallpaperPresenter::class.java){

        public override fun bind(target: WallpaperFragment?, presenter: MvpPresenter<*>?) {
            // The field's declared class is WallpaperPresenter, which matches what
            // providePresenter builds, and the cast relies on this.
            target!!.wallpaperPresenter = presenter as WallpaperPresenter
        }

        public override fun providePresenter(delegateTarget: WallpaperFragment): MvpPresenter<*> {
            return delegateTarget.provideWallpaperPresenter()
        }

    }
}
