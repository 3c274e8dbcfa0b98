/*
 * Gson model holding an is_ban flag and a list of simple profiles.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class ProfileBans(
    @SerializedName("is_ban")
    val isBan: Boolean,
    @SerializedName("profiles")
    val profiles: List<SimpleProfileModel>
)
