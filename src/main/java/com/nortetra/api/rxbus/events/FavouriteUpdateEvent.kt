package com.nortetra.api.rxbus.events

/**
 * Posted when a picture is added to or removed from the favourites.
 */
class FavouriteUpdateEvent
