/*
 * Participant roles, parsed by Gson from the strings "user" and "admin", each also carrying an
 * integer code.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

import java.util.TreeMap

enum class ParticipantType(val value: Int) {
    @SerializedName("user")
    USER(1), @SerializedName("admin")
    ADMIN(2);

    companion object {
        private val map: MutableMap<Int, ParticipantType> = TreeMap()

        init {
            for (type in values()) {
                map[type.value] = type
            }
        }

        fun fromValue(value: Int): ParticipantType {
            // Unknown codes fall back to USER, so fromValue(7) returns USER and never null.
            return map[value] ?: USER
        }
    }
}
