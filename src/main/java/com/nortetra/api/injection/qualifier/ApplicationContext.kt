package com.nortetra.api.injection.qualifier

import javax.inject.Qualifier

/**
 * Marks the application Context, which singletons may keep.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
