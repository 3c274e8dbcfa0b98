package com.nortetra.api.rxbus.events

/**
 * Posted after a sticker pack was bought or shown/hidden, so the pack lists reload.
 */
class PurchasedUpdateEvent
