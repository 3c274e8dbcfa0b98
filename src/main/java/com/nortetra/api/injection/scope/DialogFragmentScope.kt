package com.nortetra.api.injection.scope

import javax.inject.Scope

/**
 * One instance per DialogFragmentComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DialogFragmentScope
