/*
 * Picks the content of one tutorial page from its type and sends it to the view. The init block
 * has the application component inject app and resources. On the first attach, onFirstViewAttach
 * maps the type to a raw video id and two string ids, then calls setInfo once.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import android.app.Application
import android.content.res.Resources
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import javax.inject.Inject

@InjectViewState
class TutorialPagePresenter(val type: Int) : MvpPresenter<TutorialPageView>() {

    @Inject
    lateinit var app: Application

    @Inject
    lateinit var resources: Resources

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        prepareAndSetData()
    }

    private fun prepareAndSetData() {
        var videoId: Int = 0
        var title: Int = 0
        var text: Int = 0

        // Each known type maps to its own video, title and text. An unknown type throws here, on
        // first attach, rather than when the presenter is constructed.
        when (type) {
            TutorialPageFragment.TUTORIAL_PACKS -> {
                videoId = R.raw.tutorial_packs
                title = R.string.text_title_tutorial_packs
                text = R.string.text_text_tutorial_packs
            }
            TutorialPageFragment.TUTORIAL_SOUND -> {
                videoId = R.raw.tutorial_sound
                title = R.string.text_title_tutorial_sound
                text = R.string.text_text_tutorial_sound
            }
            TutorialPageFragment.TUTORIAL_TRANSFORM -> {
                videoId = R.raw.tutorial_transform
                title = R.string.text_title_tutorial_transform
                text = R.string.text_text_tutorial_transform
            }
            else -> {
                throw IllegalArgumentException("Type $type is wrong")
            }
        }

        val video = Uri.parse("android.resource://" + app.packageName + "/" + videoId)

        viewState.setInfo(title = title, text = text, videoUri = video)

    }

    init {
        // applicationComponent must be non-null by the time a page presenter is created, or !!
        // throws before app and resources are filled in.
        App.applicationComponent!!.inject(this)
    }
}
