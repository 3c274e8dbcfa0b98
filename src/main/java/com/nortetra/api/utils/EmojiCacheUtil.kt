package com.nortetra.api.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.glide.emojiloader.EmojiResult

/**
 * The emoji pictures ship in the assets as emojis/<picture id>.png. Like PunktCacheUtil, this puts
 * each into Glide's disk cache under its picture URL, so they show without a download.
 */
class EmojiCacheUtil {
    private val ASSET_PATH = "emojis"

    /**
     * Starts one asynchronous Glide load per emoji asset and returns at once. A file whose name is
     * not a number is skipped; no assets, no loads.
     */
    fun putEmojiToGlideCache(context: Context) {
        val files = context.assets.list(ASSET_PATH) ?: return
        val urlFetcher = GlideUrlFetcher()
        for (file in files) {
            val id = file.substringBeforeLast('.').toIntOrNull() ?: continue
            Glide.with(context).downloadOnly().load(
                    EmojiResult(urlFetcher.buildProductUrl(id), "$ASSET_PATH/$file")
            ).submit()
        }
    }
}
