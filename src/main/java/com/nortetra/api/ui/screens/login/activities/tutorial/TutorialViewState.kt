/*
 * View state for TutorialView; because it declares no commands, it has nothing to record or
 * replay.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import com.arellomobile.mvp.viewstate.MvpViewState

class `TutorialView$$State` : MvpViewState<TutorialView>(), TutorialView {
}
