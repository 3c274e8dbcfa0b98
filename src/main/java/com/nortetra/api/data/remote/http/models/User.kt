/*
 * Models a user profile that Gson reads from JSON, where keys such as nickname, last_login and
 * balance map to differently named properties. The later fields have null or zero defaults for
 * building a User in code.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.TreeMap

data class User(
    @SerializedName("id") val id: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("nickname") val name: String?,
    @SerializedName("last_login") val lastSeen: Date? = null,
    @SerializedName("thought") val thought: String? = null,
    @SerializedName("gender") val gender: Gender? = null,
    @SerializedName("birth") val birth: Date? = null,
    @SerializedName("level") val level: Int = 0,
    @SerializedName("balance") val money: Int = 0,
    @SerializedName("achievement_num") val countAchieve: Int = 0,
){

    /**
     * Gson reads gender from the strings man, woman and other, while value holds a separate
     * numeric code that fromValue looks up.
     */
    enum class Gender(val value: Int) {

        @SerializedName("man")   MALE(1),
        @SerializedName("woman") FEMALE(2),
        @SerializedName("other") OTHER(3);

        companion object {

            /**
             * Maps each numeric code to its constant, filled once when the companion object loads;
             * for example, 2 maps to FEMALE.
             */
            private val map = TreeMap<Int, Gender>()

            init {
                values().forEach {gender ->
                    map[gender.value] = gender
                }
            }

            // Unknown values fall back to OTHER
            fun fromValue(value: Int): Gender = map[value] ?: OTHER
        }
    }

}
