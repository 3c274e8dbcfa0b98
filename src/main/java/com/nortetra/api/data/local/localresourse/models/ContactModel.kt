/*
 * Holds one phone contact row with a display name and a number, both non-null.
 */
package com.nortetra.api.data.local.localresourse.models

data class ContactModel(val name: String, val number: String)
