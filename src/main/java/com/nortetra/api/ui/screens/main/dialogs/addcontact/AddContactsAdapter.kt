/*
 * Supplies the pager in MainAddContactsDialog with one AddContactDialog per page index, from 0 up
 * to PAGE_COUNT minus one.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import android.app.Fragment
import android.app.FragmentManager
import android.support.v13.app.FragmentPagerAdapter

class AddContactsAdapter constructor(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager){
    override fun getItem(position: Int): Fragment {
        return AddContactDialog.newInstance(position)
    }

    override fun getCount(): Int{
        return MainAddContactsDialog.PAGE_COUNT
    }
}
