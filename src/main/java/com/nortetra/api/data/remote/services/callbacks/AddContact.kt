/*
 * Result of adding a contact: either a bare phone number or an existing user.
 */
package com.nortetra.api.data.remote.services.callbacks

import com.nortetra.api.data.ui.models.UserUI

sealed class AddContact {

    data class AddNewUser(val phone: String) : AddContact()

    data class ExistUser(val userUI: UserUI) : AddContact()
}
