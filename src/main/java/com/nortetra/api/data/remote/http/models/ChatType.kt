/*
 * Chat kinds with integer codes and a code-to-constant lookup.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.TreeMap

enum class ChatType(val value: Int) : Serializable {
    ERROR(-1),
    /**
     * Gson uses these names, not value; ERROR keeps its constant name.
     */
    @SerializedName("dialog_chat")
    DIALOG(1), @SerializedName("group_chat")
    GROUP(2),
    @SerializedName("self_chat")
    MYSELF(3);

    companion object {
        private val map = TreeMap<Int, ChatType>()

        init {
            for (chatType in ChatType.values()) {
                map.put(chatType.value, chatType)
            }
        }

        /**
         * Returns null for unknown codes such as 0; -1 gives ERROR.
         */
        fun fromValue(value: Int): ChatType? {
            return map[value]
        }
    }
}
