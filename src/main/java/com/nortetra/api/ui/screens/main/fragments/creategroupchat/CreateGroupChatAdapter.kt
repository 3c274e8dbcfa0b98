/*
 * Lists users to pick as group chat members, under sticky headers keyed by the first character of
 * each user's name. update replaces the whole list and triggers a full rebind. notifyOnlineStatus
 * and notifySelectedItem request a partial rebind of one row by passing a payload set. The payload
 * overload of onBindViewHolder reads that set to refresh only the last-seen part or the checkbox.
 * Row clicks go to onItemClickListener, and the adapter reads each UserUI's checked flag but never
 * sets it.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import javax.inject.Inject

@FragmentScope
class CreateGroupChatAdapter @Inject constructor(
        @param:ActivityContext var context: Context)
    : RecyclerView.Adapter<CreateGroupChatAdapter.UserHolder>(),
        StickyRecyclerHeadersAdapter<CreateGroupChatAdapter.HeaderHolder>
{
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    var onItemClickListener: CreateGroupChatAdapter.OnItemClickListener? = null
    /**
     * Owned by the adapter; update copies the caller's elements in, so later edits to the caller's
     * list show only after update is called again.
     */
    private var items: MutableList<UserUI> = arrayListOf()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val glideRequestOptions: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .error(R.drawable.ic_error_photo)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder
    {
        val view = layoutInflater.inflate(R.layout.adapter_creategroupchat_user, parent, false)
        return UserHolder(view)
    }

    override fun getItemCount() = items.size

    /**
     * Positions passed to the notify methods below index into this list, so they match only the
     * list from the latest update.
     */
    fun update(items: List<UserUI>)
    {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun notifyOnlineStatus(pos: Int)
    {
        // The payload is a set rather than a bare Int because the payload overload reads every
        // payload as a Set<Int>. If RecyclerView merges several notifications before binding,
        // their sets are unioned.
        val payloads = setOf(UPDATE_LAST_SEEN)
        notifyItemChanged(pos, payloads)
    }

    fun notifySelectedItem(pos: Int)
    {
        val payloads = setOf(UPDATE_CHECKED)
        notifyItemChanged(pos, payloads)
    }

    // Partial rebind: each payload is a set of update kinds to refresh
    override fun onBindViewHolder(holder: UserHolder, position: Int, payloads: List<Any>)
    {
        // Empty payloads mean RecyclerView wants a full bind, for example after
        // notifyDataSetChanged, so delegate to the two-argument overload.
        if (payloads.isEmpty())
        {
            onBindViewHolder(holder, position)
            return
        }

        // Every payload is read. Each must be a Set<Int> of the tags below, as built by
        // notifyOnlineStatus and notifySelectedItem.
        val intSet = payloads.flatMap { it as Set<Int> }.toSet()
        val user = items[position]

        // A tag requested several times runs once, because the set drops duplicates; values other
        // than the two constants match no branch and do nothing.
        intSet.forEach {
            when (it)
            {
                UPDATE_LAST_SEEN -> holder.fillLastSeen(user, context.applicationContext)
                UPDATE_CHECKED -> holder.fillChecked(user)
            }
        }
    }

    override fun onBindViewHolder(holder: CreateGroupChatAdapter.UserHolder, position: Int)
    {
        val user = items[position]
        // A full bind refreshes the base fields, last seen and checkbox together. The click
        // listener is replaced each time so it captures the user now at this position.
        holder.fill(user, context, null)

        holder.fillLastSeen(user, context.applicationContext)
        holder.fillChecked(user)

        holder.relativeСontent.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                onItemClickListener?.onUserClick(user)
            }
        })
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderHolder
    {
        val view = layoutInflater.inflate(R.layout.adapter_newmessage_sticky_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder?, position: Int)
    {
        var ui = items[position]
        holder!!.bind(ui)
    }

    // Users are grouped under the first character of their local or remote name
    override fun getHeaderId(position: Int): Long
    {
        var s = items[position].localName

        if(s == null)
        {
            s = items[position].name
        }

        if(s == null)
        {
            s = ""
        }

        // Example: localName null and name "Anna" gives 'A', id 65; both names null or empty gives
        // the space, id 32. Ids are character codes, so "anna" (97) and "Anna" (65) fall under
        // different headers.
        return if(s.isNotEmpty()) s[0].toLong() else ' '.toLong()
    }

    companion object
    {
        // Payload tags; they only need to differ from each other.
        private const val UPDATE_LAST_SEEN = 1
        private const val UPDATE_CHECKED = 2
    }

    interface OnItemClickListener
    {
        fun onUserClick(userUI: UserUI)
    }

    class HeaderHolder(itemView: View) : NewMessageAdapter.HeaderHolder(itemView)

    class UserHolder(itemView: View) : ContactsAdapter.AppUserHolder(itemView)
    {
        val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)

        /**
         * The box is set from the model on every bind, so a recycled holder does not keep the
         * previous row's tick.
         */
        fun fillChecked(userUI: UserUI)
        {
            checkbox.isChecked = userUI.checked
        }
    }
}
