/*
 * Wraps a list of local ids that is sent under the error_ids key.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class DeleteErrorIds(
    @SerializedName("error_ids")
    val localIds: List<Long>
)
