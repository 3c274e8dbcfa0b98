/*
 * Computes list differences for the photo picker: two photos are the same item when their paths
 * match, and their contents match when their checked flags agree, with a payload that says which
 * part changed.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import android.support.v7.util.DiffUtil
import com.nortetra.api.data.ui.models.PhotoUI

class ChoiceMediaDiffUtils(oldList: List<PhotoUI>, newList: List<PhotoUI>) : DiffUtil.Callback() {

    private val oldList = ArrayList<PhotoUI>()
    private val newList = ArrayList<PhotoUI>()

    /**
     * Copies both lists so that later changes to the caller's lists cannot alter the comparison
     * while it runs.
     */
    init {
        this.oldList.addAll(oldList)
        this.newList.addAll(newList)
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].path == newList[newItemPosition].path
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldPhoto = oldList[oldItemPosition]
        val newPhoto = newList[newItemPosition]

        return oldPhoto.checked == newPhoto.checked
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldPhoto = oldList[oldItemPosition]
        val newPhoto = newList[newItemPosition]
        val oldChecked = oldPhoto.checked
        val newChecked = newPhoto.checked

        // Holds CHECKED only when the flag flipped, e.g. false to true; otherwise an empty set is
        // returned.
        val payloads = LinkedHashSet<Int>()
        if (oldChecked != newChecked) {
            payloads.add(CHECKED)
        }
        return payloads
    }

    companion object {
        // Payload marking a change of the checked state
        const val CHECKED = 1
    }
}
