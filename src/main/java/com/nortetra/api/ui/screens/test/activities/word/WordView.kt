/*
 * Callbacks the presenter uses to drive the word screen; each strategy annotation decides how the
 * view state replays the call to a reattached view.
 */
package com.nortetra.api.ui.screens.test.activities.word

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.WordFullUI

interface WordView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onWordCount(count : Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPicCount(count : Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPhoneCredentions(phoneId : String, pass : String)

    /**
     * One-shot: delivered once and not replayed after reattach, unlike the three latest-value
     * callbacks above.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNewWord(wordInfo: WordFullUI)
}
