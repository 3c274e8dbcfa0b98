/*
 * Returns the SHA-256 digest of a string's UTF-8 bytes as 64 lowercase hex characters.
 */
package com.nortetra.api.ui.utils

import java.nio.charset.Charset
import java.security.MessageDigest

object EncryptionUtil {
    fun sha256(base: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(base.toByteArray(Charset.forName("UTF-8")))
            val hexString = StringBuffer()

            for (i in 0 until hash.size) {
                // Masking with 0xff turns byte -1 into ff rather than ffffffff; one-digit values
                // like 7 get a leading 0.
                val hex = Integer.toHexString(0xff and hash[i].toInt())
                if (hex.length == 1) hexString.append('0')
                hexString.append(hex)
            }

            return hexString.toString()
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }

    }
}
