/*
 * Gson model for a user update request in which every field is nullable.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * nickname maps to name and birth maps to birthDate, and gender reuses the User.Gender type.
 */
data class UpdateUser(
    @SerializedName(value = "phone")
    val phone: String?,
    @SerializedName(value = "nickname")
    val name: String?,
    @SerializedName(value = "thought")
    val thought: String?,
    @SerializedName(value = "gender")
    val gender: User.Gender?,
    @SerializedName(value = "birth")
    val birthDate: Date?
)
