/*
 * Compares two settings lists for DiffUtil, matching rows by name and treating them as unchanged
 * when their component4() values are equal. A change is described as a set of flags.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import android.support.v7.util.DiffUtil

import com.nortetra.api.data.ui.models.SettingUI

class BaseSettingsAdapterDiffUtil(oldList: List<SettingUI>, newList: List<SettingUI>) : DiffUtil.Callback() {

    private val oldList = ArrayList<SettingUI>()
    private val newList = ArrayList<SettingUI>()

    companion object {
        const val CHECKED = 1
    }

    /**
     * Copies both lists so later changes to the caller's lists, such as the adapter clearing its
     * items, do not affect the diff.
     */
    init {
        this.oldList.addAll(oldList)
        this.newList.addAll(newList)
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].name == newList[newItemPosition].name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].component4() == newList[newItemPosition].component4()
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        val diffBundle = mutableSetOf<Int>()
        if (old.checked != new.checked) {
            diffBundle.add(CHECKED)
        }

        // The set holds CHECKED only when the checked flag differs, and is empty otherwise.
        return diffBundle
    }
}
