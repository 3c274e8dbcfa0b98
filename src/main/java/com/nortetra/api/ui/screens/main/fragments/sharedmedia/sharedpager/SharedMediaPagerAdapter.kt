package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import android.app.Activity
import android.app.FragmentManager

import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerAdapter

/**
 * The tabs of a chat's shared media. The pages are built the way MediaPagerAdapter builds them: one
 * page per PagerModelUI, titled by it.
 */
class SharedMediaPagerAdapter(fragmentManager: FragmentManager, pages: List<PagerModelUI>, activity: Activity)
    : MediaPagerAdapter(fragmentManager, pages)
