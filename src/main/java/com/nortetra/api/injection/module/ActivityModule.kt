/*
 * Exposes the Activity passed to the constructor to a Dagger graph, both as Activity and as a
 * Context qualified with @ActivityContext.
 */
package com.nortetra.api.injection.module

import android.app.Activity
import android.content.Context

import com.nortetra.api.injection.qualifier.ActivityContext

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val mActivity: Activity) {

    @Provides
    fun provideActivity(): Activity {
        return mActivity
    }

    @Provides
    @ActivityContext
    fun provideContext(): Context {
        return mActivity
    }
}
