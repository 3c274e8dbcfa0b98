/*
 * Trophy display model; pictureId must be a drawable resource id, which the annotation lets lint
 * check.
 */
package com.nortetra.api.data.ui.models

import android.support.annotation.DrawableRes

data class TrophyUI(
        val id: Int,
        val title: String,
        val description: String,
        @DrawableRes val pictureId: Int,
        val reach: Boolean
)
