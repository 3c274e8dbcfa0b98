package com.nortetra.api.injection.scope

import javax.inject.Scope

/**
 * One instance per FragmentComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
