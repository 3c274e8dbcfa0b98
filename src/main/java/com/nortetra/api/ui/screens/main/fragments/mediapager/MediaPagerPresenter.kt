/*
 * Builds the image and video pages once, when the presenter is constructed, and keeps the
 * checked-media count shown on the view. The page list goes to the view on the first attach. The
 * count is pushed on every attach and again whenever an AddMediaToMessage event arrives on the
 * bus. Calls go through viewState, so they are stored and replayed to views that attach later.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddMediaToMessage
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList

import javax.inject.Inject

@InjectViewState
class MediaPagerPresenter : MvpPresenter<MediaPagerView>() {

    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var rxEventBus: RxEventBus

    private val pages = ArrayList<PagerModelUI>()
    private var onNewMediaDisposable: Disposable? = null

    init {
        // Injection must come first, because prepareInnerFragments reads resources and a lateinit
        // read before injection throws.
        App.applicationComponent!!.inject(this)
        prepareInnerFragments()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Subscribing here rather than in attachView keeps a single subscription across view
        // reattaches.
        subscribeOnNewMediaMessage()
        viewState.setInnerFragments(pages)
    }

    override fun attachView(view: MediaPagerView?) {
        super.attachView(view)
        // second argument is the limit of checked media
        viewState.setCheckedCountMedia(MediaAttachmentPresenter.CHECKED_ITEMS_COUNT, 10)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the event subscription so the bus no longer calls into this presenter.
        RxUtil.unsubscribe(onNewMediaDisposable)
    }

    private fun prepareInnerFragments() {
        // Clearing first keeps the list at exactly two pages if this runs again.
        pages.clear()
        // group type 1 holds images, 2 holds videos
        pages.add(PagerModelUI(resources.getString(R.string.title_image),
                                MediaGroupFragment.newInstance(MediaGroupFragment.GROUP_IMAGE))
        )
        pages.add(PagerModelUI(resources.getString(R.string.title_video),
                                MediaGroupFragment.newInstance(MediaGroupFragment.GROUP_VIDEO))
        )
    }

    private fun subscribeOnNewMediaMessage() {
        // Drops any earlier subscription so each event is handled only once.
        RxUtil.unsubscribe(onNewMediaDisposable)
        onNewMediaDisposable = rxEventBus.filteredObservable(AddMediaToMessage::class.java)
                .subscribe(
                        Consumer {
                            viewState.setCheckedCountMedia(MediaAttachmentPresenter.CHECKED_ITEMS_COUNT, 10)
                        },
                        Consumer {
                        }
                )
    }
}
