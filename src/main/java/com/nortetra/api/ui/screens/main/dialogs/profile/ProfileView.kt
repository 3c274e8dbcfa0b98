/*
 * View contract for the profile dialog, where onFirstAttach uses a one-execution strategy, so the
 * command is delivered once and is not replayed later.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ProfileView : MvpView {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onFirstAttach()
}
