/*
 * Groups the login username and password with the settings sent under init and the profile.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class UserCredentials(
    @SerializedName("password") val password: String,
    @SerializedName("username") val username: String,
    @SerializedName("init") val settings: Settings,
    @SerializedName("profile") val user: User,
)
