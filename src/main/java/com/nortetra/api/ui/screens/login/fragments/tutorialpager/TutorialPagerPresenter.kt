/*
 * Owns the list of tutorial pages. The init block builds three TutorialPageFragment instances in
 * the order transform, sound, packs. onFirstViewAttach then passes that list to the view once, and
 * later attaches receive it by replay from the view state instead of rebuilding it.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import android.app.Fragment
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPageFragment

@InjectViewState
class TutorialPagerPresenter : MvpPresenter<TutorialPagerView>() {

    private val pages = ArrayList<Fragment>()

    init{
        prepareInnerFragments()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setInnerFragments(pages)
    }

    private fun prepareInnerFragments() {
        // Clearing first keeps the list at exactly three entries even if this method runs again.
        pages.clear()
        pages.add(
                TutorialPageFragment.newInstance(TutorialPageFragment.TUTORIAL_TRANSFORM))

        pages.add(
                TutorialPageFragment.newInstance(TutorialPageFragment.TUTORIAL_SOUND))

        pages.add(
                TutorialPageFragment.newInstance(TutorialPageFragment.TUTORIAL_PACKS))
    }


}
