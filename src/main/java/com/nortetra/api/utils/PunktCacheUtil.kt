/*
 * Keeps a shared list of asset paths paired with numeric ids, and uses it to pre-download the
 * matching images into Glide's cache. Creating an instance fills the companion list, and
 * putPunktsToGlideCache then walks it. Any code that reads punktLst before the first instance is
 * created finds it empty.
 */
package com.nortetra.api.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.glide.emojiloader.EmojiResult

class PunktCacheUtil {
    /**
     * Each entry's path is this prefix plus the id and .png, so id 6712 pairs with
     * punkts/6712.png.
     */
    private val ASSET_PATH = "punkts/"

    companion object {
        /**
         * All instances share this list, and every construction clears it and refills it with the
         * same 38 entries, so each entry appears once.
         */
        val punktLst= ArrayList<Pair<String,Int>>()
    }


    init {

        // Entries are appended in the order below, not sorted by id, and putPunktsToGlideCache
        // requests them in this same order.
        punktLst.clear()
        punktLst.add( Pair(ASSET_PATH + "6712.png",6712));
        punktLst.add( Pair(ASSET_PATH + "6713.png",6713));
        punktLst.add( Pair(ASSET_PATH + "6705.png",6705));
        punktLst.add( Pair(ASSET_PATH + "6706.png",6706));
        punktLst.add( Pair(ASSET_PATH + "6715.png",6715));
        punktLst.add( Pair(ASSET_PATH + "6714.png",6714));
        punktLst.add( Pair(ASSET_PATH + "6724.png",6724));
        punktLst.add( Pair(ASSET_PATH + "6727.png",6727));
        punktLst.add( Pair(ASSET_PATH + "6711.png",6711));
        punktLst.add( Pair(ASSET_PATH + "7620.png",7620));
        punktLst.add( Pair(ASSET_PATH + "6721.png",6721));
        punktLst.add( Pair(ASSET_PATH + "6722.png",6722));
        punktLst.add( Pair(ASSET_PATH + "6728.png",6728));
        punktLst.add( Pair(ASSET_PATH + "6729.png",6729));
        punktLst.add( Pair(ASSET_PATH + "6730.png",6730));
        punktLst.add( Pair(ASSET_PATH + "7621.png",7621));
        punktLst.add( Pair(ASSET_PATH + "6716.png",6716));
        punktLst.add( Pair(ASSET_PATH + "7624.png",7624));
        punktLst.add( Pair(ASSET_PATH + "7623.png",7623));
        punktLst.add( Pair(ASSET_PATH + "6723.png",6723));
        punktLst.add( Pair(ASSET_PATH + "6703.png",6703));
        punktLst.add( Pair(ASSET_PATH + "6704.png",6704));
        punktLst.add( Pair(ASSET_PATH + "6707.png",6707));
        punktLst.add( Pair(ASSET_PATH + "6708.png",6708));
        punktLst.add( Pair(ASSET_PATH + "6717.png",6717));
        punktLst.add( Pair(ASSET_PATH + "6718.png",6718));
        punktLst.add( Pair(ASSET_PATH + "6719.png",6719));
        punktLst.add( Pair(ASSET_PATH + "6720.png",6720));
        punktLst.add( Pair(ASSET_PATH + "6725.png",6725));
        punktLst.add( Pair(ASSET_PATH + "6702.png",6702));
        punktLst.add( Pair(ASSET_PATH + "7614.png",7614));
        punktLst.add( Pair(ASSET_PATH + "7615.png",7615));
        punktLst.add( Pair(ASSET_PATH + "6726.png",6726));
        punktLst.add( Pair(ASSET_PATH + "6709.png",6709));
        punktLst.add( Pair(ASSET_PATH + "6710.png",6710));
        punktLst.add( Pair(ASSET_PATH + "7617.png",7617));
        punktLst.add( Pair(ASSET_PATH + "7616.png",7616));
        punktLst.add( Pair(ASSET_PATH + "7618.png",7618));
    }

    /**
     * Each iteration starts a download-only Glide request and discards the future that submit
     * returns. The method therefore returns before any download finishes, and a failed download is
     * not reported to the caller.
     */
    fun putPunktsToGlideCache(context: Context) {
        for (item in punktLst){
            // The pair's id goes to buildProductUrl, and its asset path is passed alongside as the
            // second EmojiResult argument; a new GlideUrlFetcher is created for every item.
            Glide.with(context).downloadOnly().load(
                    EmojiResult(GlideUrlFetcher().buildProductUrl(item.second),item.first)
            ).submit()
        }

    }
}
