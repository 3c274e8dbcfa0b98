/*
 * Request body carrying a list of theme versions, which Gson serializes under the JSON key items.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class WordPackageRequest(@SerializedName("items") val themeVersions: List<ThemeVersions>)
