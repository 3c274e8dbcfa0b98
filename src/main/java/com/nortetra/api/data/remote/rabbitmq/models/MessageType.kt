/*
 * Enum of message kinds, each with a Gson wire name and an integer code that fromValue maps back
 * to the kind.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

import java.util.TreeMap

enum class MessageType(val value: Int) {
    @SerializedName("json")
    JSON(1),

    @SerializedName("image")
    IMAGE(2),

    @SerializedName("voice")
    VOICE(3),

    @SerializedName("video")
    VIDEO(4),

    @SerializedName("document")
    DOCUMENT(5),

    @SerializedName("system")
    SYSTEM(6),

    @SerializedName("unsupported")
    UNSUPPORTED(-1);

    companion object {
        private val map = TreeMap<Int, MessageType>()
        /**
         * Codes missing from the map give UNSUPPORTED. For example, fromValue(2) returns IMAGE and
         * fromValue(7) returns UNSUPPORTED.
         */
        fun fromValue(value: Int): MessageType {
            val type = map[value]
            return type ?: UNSUPPORTED
        }

        /**
         * Fills the map once, when the companion is initialized.
         */
        init {
            for (type in values()) {
                map[type.value] = type
            }
        }
    }
}
