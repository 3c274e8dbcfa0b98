/*
 * A batch of contacts whose replace flag travels under the key "clear".
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class ContactList(@SerializedName("clear") val replace: Boolean, @SerializedName("contacts") val contacts: List<Contact>)
