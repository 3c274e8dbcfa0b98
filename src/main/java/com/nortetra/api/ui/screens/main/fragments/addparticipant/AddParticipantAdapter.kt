/*
 * Shows a list of users in a RecyclerView and lets only the changed parts of a row be redrawn.
 * updateContacts diffs the incoming list against the current one, swaps the contents and
 * dispatches the changes, while notifyOnlineStatus marks one row as changed in status alone.
 * Payloads are sets of AddParticipantDiffUtil keys, and the partial bind turns each key into the
 * matching holder fill call.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter
import javax.inject.Inject

@FragmentScope
class AddParticipantAdapter @Inject constructor(@ActivityContext var context: Context)
    : RecyclerView.Adapter<AddParticipantAdapter.AppUserHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    private val appUserList = mutableListOf<UserUI>()

    var onContactClickListener: ContactsAdapter.OnContactClickListener? = null

    fun updateContacts(appUsers: MutableList<UserUI>) {
        // The callback copies both lists when it is built, so clearing appUserList on the next
        // lines does not change what is compared.
        val callback = AddParticipantDiffUtil(appUsers, appUserList)
        val result = DiffUtil.calculateDiff(callback)
        appUserList.clear()
        appUserList.addAll(appUsers)
        // Dispatch comes after the swap, so any bind it triggers reads the new items.
        result.dispatchUpdatesTo(this)
    }

    /**
     * The position must index appUserList. The payload has the same set shape that
     * getChangePayload returns, so the partial bind redraws only the last-seen state of that row.
     */
    fun notifyOnlineStatus(pos: Int) {
        val set = mutableSetOf<Int>()
        set.add(AddParticipantDiffUtil.UPDATE_STATUS)
        notifyItemChanged(pos, set)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddParticipantAdapter.AppUserHolder {
        val view = layoutInflater.inflate(R.layout.adapter_contacts_appuser, parent, false)
        return AppUserHolder(view)
    }

    override fun getItemCount(): Int = appUserList.size

    override fun onBindViewHolder(holder: AppUserHolder, position: Int) {
        val appUser = appUserList[position]
        holder.fill(appUser, context, onContactClickListener)
        // The last-seen text is filled with the application context, and the main fill gets the
        // adapter's context.
        holder.fillLastSeen(appUser, context.applicationContext)
    }

    /**
     * RecyclerView can merge several payloads for one position. For example, {1} and {2} merge
     * into {1, 2}, which runs both fills. An empty list asks for a full bind.
     */
    override fun onBindViewHolder(holder: AppUserHolder, position: Int, payloads: MutableList<Any>) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Every payload is read, each as a set of AddParticipantDiffUtil keys.
            val list = payloads.flatMap { it as Set<Int> }.toSet()
            val user = appUserList[position]
            list.forEach {

                when (it) {

                    AddParticipantDiffUtil.UPDATE_STATUS -> {
                        holder.fillLastSeen(user, context.applicationContext)
                    }
                    AddParticipantDiffUtil.UPDATE_AVATAR -> {
                        holder.fill(user, context, onContactClickListener)
                    }
                }
            }
        }
    }

    open class AppUserHolder(itemView: View) : ContactsAdapter.AppUserHolder(itemView)
}
