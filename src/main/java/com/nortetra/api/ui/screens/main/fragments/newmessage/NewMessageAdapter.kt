/*
 * Backs a new-message list that mixes chat-type choices with contacts. Each row is a
 * BaseAdapterItem, and its type picks the holder by matching integer resources. update diffs the
 * new rows against the current ones with NewMessageAdapterDiffUtil before swapping them in. The
 * resulting change payloads, like the one notifyOnlineStatus sends, let a contact row refresh only
 * its last-seen text. Contacts get a sticky header keyed by the first character of their shown
 * name, and taps are passed on to onItemClickListener.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import javax.inject.Inject

@FragmentScope
class NewMessageAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        StickyRecyclerHeadersAdapter<NewMessageAdapter.HeaderHolder> {

    /**
     * Current rows. Every position-based method reads this list, so it must stay in step with what
     * was last dispatched to RecyclerView.
     */
    private var items = mutableListOf<BaseAdapterItem>()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val glideRequestOptions: RequestOptions = RequestOptions()

    init {
        glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideRequestOptions.error(R.drawable.ic_error_photo)
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * The diff is computed while items still holds the old rows, and the callback takes the new
     * list first and the old list second. dispatchUpdatesTo runs last, so any rebinding it
     * triggers already reads the new rows.
     */
    fun update(items: List<BaseAdapterItem>) {
        val result = DiffUtil.calculateDiff(NewMessageAdapterDiffUtil(items, this.items, context))
        this.items.clear()
        this.items.addAll(items)

        result.dispatchUpdatesTo(this)
    }

    /**
     * Partial refresh of one row: the set holding UPDATE_STATUS reaches onBindUserHolder as
     * payloads[0], which rewrites only the last-seen text. A chat-type row at pos ignores any
     * non-empty payload.
     */
    fun notifyOnlineStatus(pos: Int){
        val payload = mutableSetOf<Any>()
        payload.add(NewMessageAdapterDiffUtil.UPDATE_STATUS)
        notifyItemChanged(pos, payload)
    }

    /**
     * viewType is an item's type from getItemViewType, checked against the two integer resources;
     * any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                context.resources.getInteger(R.integer.item_choice_chat_type) ->
                    onCreateChatTypeHolder(parent, viewType)
                context.resources.getInteger(R.integer.item_contact) ->
                    onCreateUserHolder(parent, viewType)
                else ->
                    throw IllegalArgumentException("ViewType $viewType is wrong")
            }

    /**
     * Payload-aware bind. RecyclerView passes an empty list for a full bind, and each helper then
     * falls back to its full-bind overload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (getItemViewType(position)) {
            context.resources.getInteger(R.integer.item_choice_chat_type) ->
                onBindChatTypeHolder(holder as ChatTypeHolder, position,payloads)
            context.resources.getInteger(R.integer.item_contact) ->
                onBindUserHolder(holder as NewMessageAdapter.UserHolder, position, payloads)
            else -> throw IllegalArgumentException("ViewType ${getItemViewType(position)} is wrong")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            context.resources.getInteger(R.integer.item_choice_chat_type) ->
                onBindChatTypeHolder(holder as ChatTypeHolder, position)
            context.resources.getInteger(R.integer.item_contact) ->
                onBindUserHolder(holder as NewMessageAdapter.UserHolder, position)
            else -> throw IllegalArgumentException("ViewType ${getItemViewType(position)} is wrong")
        }
    }

    fun onCreateChatTypeHolder(parent: ViewGroup, viewType: Int): ChatTypeHolder {
        val view = layoutInflater.inflate(R.layout.adapter_newmessage_chattype, parent, false)
        return ChatTypeHolder(view)
    }

    /**
     * Chat-type rows have no partial update, so a non-empty payload leaves the row as it is.
     */
    fun onBindChatTypeHolder(holder: ChatTypeHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()){
            onBindChatTypeHolder(holder, position)
        }
    }

    /**
     * The click listener is set again on each full bind, so it reports the type of the item now at
     * this position.
     */
    fun onBindChatTypeHolder(holder: ChatTypeHolder, position: Int) {
        val chatType = items[position].item as SettingUI
        holder.fill(chatType)

        holder.relativeContent.setOnClickListener {
            onItemClickListener?.onChatTypeClick(chatType.type)
        }
    }

    fun onCreateUserHolder(parent: ViewGroup, viewType: Int): UserHolder {
        var view: View = layoutInflater.inflate(R.layout.adapter_contacts_appuser, parent, false)
        return UserHolder(view)
    }

    /**
     * Only the first payload is read and cast to a set. When it holds UPDATE_STATUS, sent by
     * notifyOnlineStatus or by the diff's getChangePayload, only the last-seen text is refreshed;
     * other keys do nothing.
     */
    fun onBindUserHolder(holder: NewMessageAdapter.UserHolder, position: Int, payloads: MutableList<Any>?) {
        if(payloads!!.isEmpty()){
            onBindUserHolder(holder, position)
        } else{
            val user = items[position].item as UserUI
            val payload = payloads[0] as HashSet<*>
            for (key in payload) {
                when (key) {
                    NewMessageAdapterDiffUtil.UPDATE_STATUS -> holder.fillLastSeen(user, context.applicationContext)
                }
            }
        }
    }

    /**
     * Full bind: name and avatar through fill, then a fresh click listener for the current user,
     * then the last-seen text.
     */
    fun onBindUserHolder(holder: NewMessageAdapter.UserHolder, position: Int) {
        val user = items[position].item as UserUI
        holder.fill(user, context, null)

        holder.relativeСontent.setOnClickListener {
            onItemClickListener?.onUserClick(user)
        }

        holder.fillLastSeen(user, context.applicationContext)
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    /**
     * The header id is the character code of the first letter of localName, falling back to name,
     * so rows whose names start with the same character share a header. For example, 'Anna' gives
     * 65, 'anna' gives 97, and an empty or missing name gives 32 from the space. Non-contact rows
     * return -1, which marks them as having no letter header.
     */
    override fun getHeaderId(position: Int): Long {
        if (items.get(position).type == context.resources.getInteger(R.integer.item_contact)) {
            val name: String = (items[position].item as UserUI).localName ?: (items[position].item as UserUI).name ?: ""
            return if (name.length > 0) name[0].toLong() else " ".get(0).toLong()
        }
        return -1L
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderHolder {
        val view = layoutInflater.inflate(R.layout.adapter_newmessage_sticky_header, parent, false)
        return HeaderHolder(view)
    }

    /**
     * The cast to UserUI relies on position being a contact row, the only kind that getHeaderId
     * gives a letter id.
     */
    override fun onBindHeaderViewHolder(holder: HeaderHolder?, position: Int) {
        val user = items[position].item as UserUI
        holder!!.bind(user)
    }

    //------------------------------------------------------------------------------------------------------------------


    open class HeaderHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {
        val txtLetter : TextView = itemView.findViewById(R.id.txt_letter)

        /**
         * Uses the same localName, then name, then space fallback as getHeaderId, so the letter
         * shown matches the header grouping.
         */
        fun bind(user: UserUI) {
            var name: String = user.localName ?: user.name?: ""
            var letter = if (name.length > 0) name[0].toString() else " "
            txtLetter.setText(letter)
        }
    }


    //------------------------------------------------------------------------------------------------------------------

    class UserHolder(itemView: View) : ContactsAdapter.AppUserHolder(itemView)

    //------------------------------------------------------------------------------------------------------------------

    class ChatTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txGroupName: AppCompatTextView = itemView.findViewById(R.id.txt_group_name)
        val imgIcon: ImageView = itemView.findViewById(R.id.img_icon)
        val relativeContent: RelativeLayout = itemView.findViewById(R.id.relative_content)

        fun fill(chatType: SettingUI){
            txGroupName.setText(chatType.name)
            imgIcon.setImageResource(chatType.iconId)
        }
    }
    //------------------------------------------------------------------------------------------------------------------

    interface OnItemClickListener {
        fun onUserClick(userUI: UserUI)

        /**
         * Receives the SettingUI.type of the tapped chat-type row.
         */
        fun onChatTypeClick(type: Int)
    }
}
