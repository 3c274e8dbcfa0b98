package com.nortetra.api.rxbus.events

/**
 * Steers the add-contacts dialog: 1 hides it, 2 moves one page, 3 closes it after sending, 4 moves
 * two pages.
 */
class AddContactsEvent(val event: Int)
