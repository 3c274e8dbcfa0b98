package com.nortetra.api.rxbus.events

/**
 * Posted when the level, medals or balance have changed, so the profile reloads them.
 */
class UpdateAchievementEvent
