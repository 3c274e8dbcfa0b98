/*
 * Holds the chat for the shared-media screen and builds its four tab pages. At construction it
 * gets Resources by injection and creates one SharedMediaFragment for each kind (media, links,
 * files, audio), each titled from a string resource. On the first view attach it pushes the chat
 * and then the page list through the view state.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment

import javax.inject.Inject

@InjectViewState
class SharedMediaPagerPresenter(val chatUI: ChatUI) : MvpPresenter<SharedMediaPagerView>() {

    @Inject
    lateinit var resources: Resources

    private val pages = ArrayList<PagerModelUI>()

    init {
        // Injection has to run before prepareInnerFragments, because that method reads the
        // lateinit resources.
        App.applicationComponent!!.inject(this)
        prepareInnerFragments()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setUIElements(chatUI)
        viewState.setInnerFragments(pages)
    }

    private fun prepareInnerFragments() {
        // Clearing first means a repeat call rebuilds the four pages instead of appending a second
        // set.
        pages.clear()
        pages.add(PagerModelUI(resources.getString(R.string.txt_media_shared), SharedMediaFragment.newInstance(SharedMediaFragment.SHARED_MEDIA, chatUI)))
        pages.add(PagerModelUI(resources.getString(R.string.txt_link_shared), SharedMediaFragment.newInstance(SharedMediaFragment.SHARED_LINK, chatUI)))
        pages.add(PagerModelUI(resources.getString(R.string.txt_files_shared), SharedMediaFragment.newInstance(SharedMediaFragment.SHARED_FILES, chatUI)))
        pages.add(PagerModelUI(resources.getString(R.string.txt_audio_shared), SharedMediaFragment.newInstance(SharedMediaFragment.SHARED_AUDIO, chatUI)))
    }
}
