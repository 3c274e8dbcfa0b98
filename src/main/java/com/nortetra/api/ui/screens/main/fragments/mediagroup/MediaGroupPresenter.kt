/*
 * Builds the pack list for one media type once, during construction, from
 * MediaAttachmentPresenter.commonMediaMap. It sends that list to the first attached view and turns
 * each pack tap into navigation that carries the same type.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.data.ui.models.MediaPackUI
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter

@InjectViewState
class MediaGroupPresenter(val type: Int) : MvpPresenter<MediaGroupView>() {
    private val mediaGroupList = ArrayList<MediaPackUI>()

    init {
        fillMediaPack()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setMediaPacks(mediaGroupList)
    }

    fun onPackClick(pack: MediaPackUI) {
        viewState.goToDetailMedia(pack.name, type)
    }

    private fun fillMediaPack() {
        MediaAttachmentPresenter.commonMediaMap[type]?.let {
            for (pack in it) {
                // Each map entry becomes one pack built from its first item's path, its key and
                // its item count, so every list in the map must be non-empty.
                mediaGroupList.add(MediaPackUI(pack.value[0].path, pack.key, pack.value.size))
            }
        }
    }
}
