/*
 * View contract for the tutorial screen; it declares no commands beyond MvpView.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import com.arellomobile.mvp.MvpView

interface TutorialView : MvpView
