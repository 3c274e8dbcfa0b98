/*
 * Adapter base that records the most recently bound row position.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.support.v7.widget.RecyclerView

abstract class BaseChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var currentPos: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        currentPos = position
    }

    /**
     * Gives the last bound position, not the one on screen.
     */
    fun getVisibleItem(): Int = currentPos
}
