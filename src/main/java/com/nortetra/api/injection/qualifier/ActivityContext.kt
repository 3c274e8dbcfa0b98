package com.nortetra.api.injection.qualifier

import javax.inject.Qualifier

/**
 * Marks a Context that is the current Activity (themed, short-lived).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
