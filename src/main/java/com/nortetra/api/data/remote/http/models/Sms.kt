package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * auth/send_sms/ answers with the id alone; user/create_device/ gets the same id back with the
 * code the user typed.
 */
data class Sms(
        @SerializedName("id") val id: String,
        @SerializedName("code") val code: String? = null
)
