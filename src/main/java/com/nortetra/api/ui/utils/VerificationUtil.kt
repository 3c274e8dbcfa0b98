/*
 * Validates phone, PIN and name input, returning a localized error message or null when the input
 * passes; lengths are measured after trimming whitespace.
 */
package com.nortetra.api.ui.utils

import android.content.res.Resources

import com.nortetra.api.R

object VerificationUtil {

    /**
     * Checks run in order: blank, then shorter than minLength, then longer than maxLength; bounds
     * are inclusive, so with 10 and 12 a 9-character number fails as too short.
     */
    fun verifyPhone(minLength: Int, maxLength: Int, number: String, resources: Resources) : String? {
        return if (number.trim().isEmpty() ){
            resources.getString(R.string.err_phone_length_zero)
        } else if (number.trim().length < minLength) {
            val message = resources.getString(R.string.err_phone_length_short)
            String.format(message, minLength)
        } else if (number.trim().length > maxLength) {
            val message = resources.getString(R.string.err_phone_length_long)
            String.format(message, maxLength)
        } else null
    }

    fun verifyPinCode(length: Int, pinCode: String, resources: Resources) : String? {
        return if (pinCode.trim().isEmpty() ){
            resources.getString(R.string.err_pin_code_length_zero)
        } else if (pinCode.trim().length != length) {
            String.format(resources.getString(R.string.err_pin_code_length_wrong), length)
        } else null
    }

    fun verifyName(name: String, resources: Resources): String? {
        return if ( name.trim().isEmpty() ){
            resources.getString(R.string.err_nickname_length_zero)
        } else null
    }
}
