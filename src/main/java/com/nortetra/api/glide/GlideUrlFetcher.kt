package com.nortetra.api.glide

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.nortetra.api.App
import com.nortetra.api.data.local.GlobalSetting
import javax.inject.Inject

/**
 * Builds the address of a picture (sticker, emoji, punkt, word picture) on the media server.
 */
class GlideUrlFetcher {

    @Inject
    lateinit var globalSetting: GlobalSetting

    init {
        App.applicationComponent!!.inject(this)
    }

    /**
     * <media server>/pictures/<id>: the media server saved in the settings, else the app's media
     * URL. The upload token, once there is one, goes along as the bearer. Glide caches by the URL
     * alone, so a picture cached before sign-in stays found after it.
     */
    fun buildProductUrl(id: Int): GlideUrl {
        val baseUrl = globalSetting.baseMediaUrl ?: App.getMediaHttpUrl(globalSetting.context)
        val url = baseUrl.trimEnd('/') + "/pictures/" + id
        val token = globalSetting.uploadToken ?: return GlideUrl(url)
        return GlideUrl(url, LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer $token")
                .build())
    }
}
