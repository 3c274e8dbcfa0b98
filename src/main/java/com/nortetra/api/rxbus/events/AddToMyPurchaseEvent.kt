package com.nortetra.api.rxbus.events

/**
 * Posted after a sticker pack was bought, so the list of my packs reloads.
 */
class AddToMyPurchaseEvent
