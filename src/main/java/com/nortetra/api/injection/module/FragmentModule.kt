/*
 * Supplies the fragment's host activity to Dagger as Activity and as @ActivityContext Context;
 * build it only after attachment, because getActivity returns null before then.
 */
package com.nortetra.api.injection.module

import android.app.Activity
import android.app.Fragment
import android.content.Context

import com.nortetra.api.injection.qualifier.ActivityContext

import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    fun provideActivity(): Activity {
        return fragment.activity
    }

    @Provides
    @ActivityContext
    fun provideActivityContext(): Context {
        return fragment.activity
    }
}
