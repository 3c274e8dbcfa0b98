package com.nortetra.api.rxbus.events

/**
 * Posted when the media picked for a message changed, so the counter is read again.
 */
class AddMediaToMessage
