/*
 * Builds name initials and decides online status from last-seen time versus server time.
 */
package com.nortetra.api.ui.utils

import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern

object Utils {
    fun getInitialLetter(name: String): String {
        // Apostrophes and hyphens stay inside a word, so "O'Neil Smith" gives "OS".
        val matcher = Pattern.compile("([\\w]+[']?[-]?[\\w]*)").matcher(name.trim())
        val names: MutableList<String> = ArrayList()
        while (matcher.find())
            names.add(matcher.group())
        return "${
        (names.firstOrNull() ?: "").let { if (it.isEmpty()) "" else it[0].toString() }
        }${
        names.let { if (it.size > 1) it[1][0].toString() else ""}
        }"
    }

    /**
     * Online while lastSeen is less than 60 s before serverTime; a null lastSeen counts as time 0.
     */
    fun isOnline(lastSeen:Date?, serverTime: Date) = ((lastSeen?.time ?: 0) + 60 * 1000 - serverTime.time) > 0

    fun isOnline(lastSeen:Date?, serverTime: Long) = ((lastSeen?.time ?: 0) + 60 * 1000 - serverTime) > 0
}
