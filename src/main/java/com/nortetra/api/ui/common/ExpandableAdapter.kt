package com.nortetra.api.ui.common

import android.util.SparseBooleanArray
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * An expandable adapter whose groups can be replaced after it is made. The caller notifies the
 * change itself after [updateData].
 */
abstract class ExpandableAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(groups: List<ExpandableGroup<*>>)
    : ExpandableRecyclerViewAdapter<GVH, CVH>(groups) {

    /**
     * Swaps in the new groups. A group keeps its expanded state when a group stands at the same
     * index before and after; groups past the old end start collapsed.
     */
    fun updateData(groups: List<ExpandableGroup<*>>) {
        val oldIndexes = expandableList.expandedGroupIndexes
        val indexes = SparseBooleanArray()
        for (i in groups.indices) {
            indexes.put(i, oldIndexes.get(i, false))
        }
        expandableList.groups = groups
        expandableList.expandedGroupIndexes = indexes
    }
}
