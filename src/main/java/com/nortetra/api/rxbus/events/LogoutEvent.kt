package com.nortetra.api.rxbus.events

/**
 * Posted when the session can no longer be renewed; the open screens log the user out.
 */
class LogoutEvent
