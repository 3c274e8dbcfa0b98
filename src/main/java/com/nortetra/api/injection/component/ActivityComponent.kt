/*
 * Activity-scoped Dagger subcomponent, created through ApplicationComponent.activityComponent with
 * an ActivityModule, that fills PickCountryActivity's injected fields.
 */
package com.nortetra.api.injection.component

import com.nortetra.api.injection.module.ActivityModule
import com.nortetra.api.injection.scope.ActivityScope
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {

    fun inject(activity: PickCountryActivity)

}
