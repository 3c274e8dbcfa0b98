/*
 * Pairs a page title with its fragment, plus mutable icon fields.
 */
package com.nortetra.api.data.ui.models

import android.app.Fragment

data class PagerModelUI(
    val title: String,
    val fragment: Fragment
) {
    var iconId: Int = -1
    var iconUrl: String? = null
}
