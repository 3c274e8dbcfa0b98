/*
 * Feeds a RecyclerView chat screen from a list of BaseChatAdapterItem entries, each carrying its
 * own view type, and groups rows under sticky day headers. onCreateViewHolder and both
 * onBindViewHolder overloads dispatch on view type ids read from integer resources to per-type
 * create and bind methods, which fill one of five holder classes. Callers change the data in one
 * of three ways: wholesale through setMessages, by swapping the list and dispatching a DiffUtil
 * result, or by position through deleteItem and the update methods. The update methods' payload
 * sets drive partial rebinds of sent and received rows. User actions from holders and message
 * views are forwarded to the optional OnMessagesListener.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatInfoMessageUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.customviews.MessageView
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ViewUtils
import com.nortetra.api.utils.ChatUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

/**
 * Scoped to one fragment and built by injection with the activity context, which supplies both the
 * layout inflater and the resources holding the view type ids. It acts as the list adapter and as
 * the sticky header adapter, whose header holders are DateHolder instances built from the same
 * layout as in-list date rows.
 */
@FragmentScope
class ChatAdapter @Inject constructor
(@ActivityContext var context: Context) : BaseChatAdapter(), StickyRecyclerHeadersAdapter<ChatAdapter.DateHolder> {


    // Read only while binding received rows, so after changing it a row shows the new value once
    // it is rebound. When true, received rows show no name and a collapsed avatar column.
    var hideOpponent: Boolean = false

    // Single source for counts, view types and binding; every position passed in by RecyclerView
    // indexes into it. CopyOnWriteArrayList gives each iterator a snapshot, so a running iteration
    // is not broken by a concurrent clear or add, although positions can still shift between
    // calls.
    private var messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>> = CopyOnWriteArrayList()
    private val glideAvatarRequestOptions = RequestOptions()
    // Created once from the injected context and reused by every create method and by the header
    // holder factory.
    private val layoutInflater = LayoutInflater.from(context)


    // Optional; every call goes through a null check, so while it is null, clicks, playback
    // actions and visibility reports are dropped.
    var onMessagesListener: OnMessagesListener? = null

    init {

        // Configures the avatar request options once per adapter, with automatic disk caching and
        // an error drawable.
        glideAvatarRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideAvatarRequestOptions.error(R.drawable.ic_error_photo)
    }

    // Replaces the backing list by reference and sends no notification, so the caller must follow
    // with a DiffUtil result or another notify call to keep RecyclerView's item count in step.
    // Because the reference is shared, a later setMessages clears and refills the caller's list
    // too.
    fun setAdapterList(messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>>) {
        this.messageList = messageList
    }

    // Copies the given items into the current list in place, then asks for a full rebind, so every
    // visible row takes the empty-payload path and reports itself to onVisibleItem.
    fun setMessages(messages: List<BaseChatAdapterItem<Long>>) {
        messageList.clear()
        messageList.addAll(messages)
        notifyDataSetChanged()
    }

    // Applies notifications computed elsewhere. messageList must already hold the content the diff
    // was computed against, because the dispatched insert, remove, move and change events refer to
    // its positions; change events can carry payload sets that reach the partial bind branches.
    fun dispatchUpdate(diff: DiffUtil.DiffResult) {
        diff.dispatchUpdatesTo(this)
    }

    // Removes one row and animates only that removal. An out-of-range pos throws
    // IndexOutOfBoundsException from removeAt before any notification is sent.
    fun deleteItem(pos: Int) {
        messageList.removeAt(pos)
        notifyItemRemoved(pos)
    }

    fun updateDownload(pos: Int) {

        // A one-element payload set requests a partial rebind, so sent and received rows refill
        // only their message view and onVisibleItem is not called. Date, system and title rows
        // ignore non-empty payloads.
        notifyItemChanged(pos, linkedSetOf(ChatAdapterDiffUtil.TRANSFER_PROGRESS_STATUS))
    }

    fun updateUpload(pos: Int) {
        // Uses the same payload as updateDownload, so both transfer directions are redrawn by the
        // same branch.
        notifyItemChanged(pos, linkedSetOf(ChatAdapterDiffUtil.TRANSFER_PROGRESS_STATUS))
    }

    fun updateSoundProgress(pos: Int) {
        // Playback progress has its own code, which sent and received rows also answer by
        // refilling the message view.
        notifyItemChanged(pos, linkedSetOf(ChatAdapterDiffUtil.PLAY_PROGRESS_STATUS))
    }


    // RecyclerView passes the payloads collected for this position, and an empty list means a full
    // bind. Only full binds report visibility, so frequent progress updates do not repeat
    // onVisibleItem for a row already on screen.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position)

        if (payloads.isEmpty()) {
            onMessagesListener?.onVisibleItem(position)
        }

        // The view type ids come from integer resources, so the when branches are compared in
        // order at run time rather than as constants. A type stored in an item that matches none
        // of them throws.
        val viewType = getItemViewType(position)
        when (viewType) {
            context.resources.getInteger(R.integer.chat_date) -> onBindDateHolder(holder as DateHolder, position, payloads)
            context.resources.getInteger(R.integer.chat_system_message) -> onBindSystemHolder(holder as SystemHolder, position, payloads)
            context.resources.getInteger(R.integer.chat_send_message) -> onBindSendHolder(holder as SendHolder, position, payloads)
            context.resources.getInteger(R.integer.chat_receive_message) -> onBindReceiveHolder(holder as ReceiveHolder, position, payloads)
            context.resources.getInteger(R.integer.chat_title_new_messages) -> onBindTitleNewMessagesHolder(holder as TitleNewMessagesHolder, position, payloads)
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }
    }

    // Binds a row fully without payloads: it reports the position to the listener, then dispatches
    // on view type to the two-argument bind of each row kind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        onMessagesListener?.onVisibleItem(position)
        val viewType = getItemViewType(position)
        when (viewType) {
            context.resources.getInteger(R.integer.chat_date) -> onBindDateHolder(holder as DateHolder, position)
            context.resources.getInteger(R.integer.chat_system_message) -> onBindSystemHolder(holder as SystemHolder, position)
            context.resources.getInteger(R.integer.chat_send_message) -> onBindSendHolder(holder as SendHolder, position)
            context.resources.getInteger(R.integer.chat_receive_message) -> onBindReceiveHolder(holder as ReceiveHolder, position)
            context.resources.getInteger(R.integer.chat_title_new_messages) -> onBindTitleNewMessagesHolder(holder as TitleNewMessagesHolder, position)
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }
    }

    // Builds the holder class that the matching bind method later casts to. The view type from
    // getItemViewType decides which layout is inflated, and an unknown id throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            context.resources.getInteger(R.integer.chat_date) -> holder = onCreateDateHolder(parent, viewType)
            context.resources.getInteger(R.integer.chat_system_message) -> holder = onCreateSystemHolder(parent, viewType)
            context.resources.getInteger(R.integer.chat_send_message) -> holder = onCreateSendHolder(parent, viewType)
            context.resources.getInteger(R.integer.chat_receive_message) -> holder = onCreateReceiveHolder(parent, viewType)
            context.resources.getInteger(R.integer.chat_title_new_messages) -> holder = onCreateTitleNewMessagesHolder(parent, viewType)
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }
        return holder
    }

    /*Bind holders*/

    /* Date holder*/

    fun onCreateDateHolder(parent: ViewGroup, viewType: Int): DateHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chat_date, parent, false)
        return DateHolder(view)
    }

    // A null payload list throws and an empty one triggers a full bind. A non-empty list changes
    // nothing, since a date row has no partially updatable part.
    fun onBindDateHolder(holder: DateHolder, position: Int, payloadList: MutableList<Any>?) {
        if (payloadList == null) {
            throw NullPointerException()
        } else {
            if (payloadList.isEmpty()) {
                onBindDateHolder(holder, position)
            }
        }
    }

    // The item at a date row must hold a ChatInfoMessageUI, or the cast throws ClassCastException.
    // Its date in milliseconds drives the today, this year or full date choice in
    // DateHolder.fillDate.
    fun onBindDateHolder(holder: DateHolder, position: Int) {
        val baseChatAdapterItem = messageList[position]
        val chatInfoMessageUI = baseChatAdapterItem.item as ChatInfoMessageUI
        val context = context.applicationContext
        holder.fillDate(context, chatInfoMessageUI.date.time)
    }

    /* System holder*/

    fun onCreateSystemHolder(parent: ViewGroup, viewType: Int): SystemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chat_system, parent, false)
        return SystemHolder(view)
    }

    // Same payload rules as the date row: only an empty payload list leads to a bind.
    fun onBindSystemHolder(holder: SystemHolder, position: Int, payloadList: MutableList<Any>?) {
        if (payloadList == null) {
            throw NullPointerException()
        } else {
            if (payloadList.isEmpty()) {
                onBindSystemHolder(holder, position)
            }
        }
    }

    // The item must hold a MessageUI; the text itself is built by ChatUtils from the application
    // context.
    fun onBindSystemHolder(holder: SystemHolder, position: Int) {
        val baseChatAdapterItem = messageList[position]
        val message = baseChatAdapterItem.item as MessageUI
        val context = context.applicationContext
        holder.fillSystemMessage(context, message)
    }

    /* Send holder*/

    fun onCreateSendHolder(parent: ViewGroup, viewType: Int): SendHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chat_send, parent, false)
        return SendHolder(view)
    }

    // Each payload item must be a Set, or the cast throws ClassCastException. Merging removes
    // duplicates, so payloads [{MESSAGE}, {MESSAGE, SEND_STATUS}] yield one fillMessage and one
    // fillStatus call. A merged set holding both MESSAGE and REPLY still calls fillMessage twice.
    // RECEIVE_NAME has no branch here.
    fun onBindSendHolder(holder: SendHolder, position: Int, payloadList: MutableList<Any>?) {
        if (payloadList == null) {
            throw NullPointerException()
        } else {
            if (payloadList.isEmpty()) {
                onBindSendHolder(holder, position)
            } else {
                // Every payload is read as a set of update codes, merged in order. Codes 1, 5, 6 and 8
                // refill the message view, 3 the time, and 7 the status icon. Any other code is
                // ignored.
                val payload = payloadList.flatMap { it as Set<Int> }.toSet()
                // Read fresh at this position, so the partial refill shows the item as it is now,
                // not as it was when the payload was posted.
                val baseChatAdapterItem = messageList[position]
                val message = baseChatAdapterItem.item as MessageUI
                payload.forEach {
                    when (it) {
                        ChatAdapterDiffUtil.MESSAGE -> holder.fillMessage(message, onMessagesListener)
                        ChatAdapterDiffUtil.TIME -> holder.fillDate(context.applicationContext, message)
                        ChatAdapterDiffUtil.TRANSFER_PROGRESS_STATUS -> holder.fillMessage(message, onMessagesListener)
                        ChatAdapterDiffUtil.PLAY_PROGRESS_STATUS -> holder.fillMessage(message, onMessagesListener)
                        ChatAdapterDiffUtil.SEND_STATUS -> holder.fillStatus(message)
                        ChatAdapterDiffUtil.REPLY -> holder.fillMessage(message, onMessagesListener)
                    }

                }
            }
        }
    }

    // Passes the activity context; SendHolder.fillCell switches to the application context for the
    // time text.
    fun onBindSendHolder(holder: SendHolder, position: Int) {
        val baseChatAdapterItem = messageList[position]
        val message = baseChatAdapterItem.item as MessageUI
        holder.fillCell(context, message, onMessagesListener)

    }

    /* Receive holder*/

    fun onCreateReceiveHolder(parent: ViewGroup, viewType: Int): ReceiveHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chat_receive, parent, false)
        return ReceiveHolder(view)
    }

    // Unlike sent rows, received rows answer RECEIVE_NAME by refilling the name with the current
    // hideOpponent, and they have no SEND_STATUS branch. No partial code touches the avatar, so
    // the same-author decision made at the last full bind stays in place.
    fun onBindReceiveHolder(holder: ReceiveHolder, position: Int, payloadList: MutableList<Any>?) {
        if (payloadList == null) {
            throw NullPointerException()
        } else {
            if (payloadList.isEmpty()) {
                onBindReceiveHolder(holder, position)
            } else {
                val payload = payloadList.flatMap { it as Set<Int> }.toSet()
                val baseChatAdapterItem = messageList[position]
                val message = baseChatAdapterItem.item as MessageUI

                payload.forEach {
                    when (it) {
                        ChatAdapterDiffUtil.MESSAGE -> holder.fillMessage(message, onMessagesListener)
                        ChatAdapterDiffUtil.TIME -> holder.fillDate(context.applicationContext, message)
                        ChatAdapterDiffUtil.RECEIVE_NAME -> holder.fillName(message, hideOpponent)
                        ChatAdapterDiffUtil.TRANSFER_PROGRESS_STATUS -> holder.fillMessage(message, onMessagesListener)
                        ChatAdapterDiffUtil.PLAY_PROGRESS_STATUS -> holder.fillMessage(message, onMessagesListener)
                    }

                }
            }
        }
    }

    // Groups consecutive received messages: a row hides its avatar when the previous row is also a
    // received message from the same author id. For example, if rows 6 and 7 are both received
    // from one author, row 7 gets same = true and shows no avatar. A date or sent row at 6 gives
    // false instead.
    fun onBindReceiveHolder(holder: ReceiveHolder, position: Int) {
        val baseChatAdapterItem = messageList[position]
        val message = baseChatAdapterItem.item as MessageUI
        // At position 0 this is -1 and the bounds check yields false, so the first row shows its
        // avatar unless hideOpponent is set.
        val pos = position - 1
        // The type check comes before the cast, so the previous item is read as MessageUI only
        // when it is a received row.
        val same = if (pos >= 0 && messageList[pos].type == context.resources.getInteger(R.integer.chat_receive_message)) {
            message.author.id == (messageList[pos].item as MessageUI).author.id
        } else {
            false
        }
        holder.fillCell(context, message, same, hideOpponent, onMessagesListener)
    }

    /* Title new messages holder*/

    fun onCreateTitleNewMessagesHolder(parent: ViewGroup, viewType: Int): TitleNewMessagesHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chat_title_new_messages, parent, false)
        return TitleNewMessagesHolder(view)
    }

    fun onBindTitleNewMessagesHolder(holder: TitleNewMessagesHolder, position: Int, payloadList: MutableList<Any>?) {
        if (payloadList == null) {
            throw NullPointerException()
        } else {
            if (payloadList.isEmpty()) {
                onBindTitleNewMessagesHolder(holder, position)
            }
        }
    }

    fun onBindTitleNewMessagesHolder(holder: TitleNewMessagesHolder, position: Int) {
        // The title text does not depend on the item, so position is never read.
        holder.txtTitle.text = context.applicationContext.getString(R.string.txt_new_messages)
    }

    // Each item stores its own view type id, which must equal one of the resource integers handled
    // by onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        val baseChatAdapterItem = messageList[position]
        return baseChatAdapterItem.type
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    // Rows on the same local calendar day share one id, which the sticky header adapter uses to
    // group rows under one header. Date rows and positions past the end get -1. For example,
    // messages at 09:15 and 23:40 of one day both map to that day's local midnight in
    // milliseconds, while 00:05 the next day gets a new id. sortAttribute must be non-null for
    // other rows, or !! throws.
    override fun getHeaderId(position: Int): Long {
        val item = messageList.getOrNull(position)
        var id = -1L
        if (item != null && item.type != context.resources.getInteger(R.integer.chat_date)) {
            // Calendar.getInstance uses the default time zone, so day boundaries follow the
            // device's zone.
            val calendar = Calendar.getInstance()
            calendar.time = Date(item.sortAttribute!!.toLong())
            calendar.set(Calendar.HOUR_OF_DAY, 0) // ! clear would not reset the hour of day !
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            id = calendar.timeInMillis

        }

        return id
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): DateHolder {
        // Header views reuse the in-list date layout, so sticky headers and date rows look alike.
        val view = layoutInflater.inflate(R.layout.adapter_chat_date, parent, false)
        return DateHolder(view)

    }

    // Formats the row's own sortAttribute, so the header shows the day of the row it is bound for.
    // A null holder or an out-of-range position leaves the header untouched.
    override fun onBindHeaderViewHolder(holder: DateHolder?, position: Int) {
        val item = messageList.getOrNull(position)
        if (item != null && holder != null) {
            val context = context.applicationContext
            holder.fillDate(context, item.sortAttribute!!.toLong())
        }
    }

    /*ViewHolders*/

    class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)

        /**
         * Picks one of three forms: the today string, the chatDate pattern for an earlier day of
         * the current year, or the chatFullDate pattern otherwise. For example, a time from a past
         * year fails both checks and gets the full pattern. Both checks use the current clock, so
         * a label keeps its old text after midnight until the row is rebound.
         */
        fun fillDate(context: Context, time: Long) {
            val date: String
            if (DateUtils.isToday(time)) {
                date = context.getString(R.string.text_today)
            } else {
                val fullYearCalendar = Calendar.getInstance()
                fullYearCalendar.time = Date(time)
                val messageFullYear = fullYearCalendar.get(Calendar.YEAR)
                val currentFullYear = Calendar.getInstance().get(Calendar.YEAR)
                if (messageFullYear == currentFullYear) {
                    date = SimpleDateFormat(context.getString(R.string.chatDate),
                            context.resources.configuration.locale).format(Date(time))
                } else {
                    date = SimpleDateFormat(context.getString(R.string.chatFullDate),
                            context.resources.configuration.locale).format(Date(time))
                }
            }
            txtDate.text = date
        }
    }

    class SystemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtMessage: TextView = itemView.findViewById(R.id.txt_message)

        fun fillSystemMessage(context: Context, message: MessageUI) {
            val messageText = ChatUtils.getSystemMessage(context, message)
            txtMessage.text = messageText
        }
    }

    // The MessageView is set to its sent layout once in init, since a holder keeps its view type
    // across recycling.
    class SendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSendTtime: TextView = itemView.findViewById(R.id.txt_send_time)
        val imgStatus: ImageView = itemView.findViewById(R.id.img_status)
        val relativeLayout: MessageView = itemView.findViewById(R.id.relative_send_layout)

        init {
            itemView.background = itemView.context.getDrawable(R.drawable.ripple)
            relativeLayout.setSentType(true)
        }

        /**
         * The click listener is replaced on every bind, so a recycled holder reports the id of the
         * message it now shows. Clearing isPressed resets any pressed ripple state the view may
         * still carry.
         */
        fun fillCell(context: Context, message: MessageUI, onMessagesListener: OnMessagesListener?) {
            itemView.setOnClickListener { onMessagesListener?.onMessageClick(message.id) }
            fillDate(context.applicationContext, message)
            fillMessage(message, onMessagesListener)
            fillStatus(message)
            if (itemView.background != null) {
                itemView.isPressed = false
            }
        }

        /**
         * Formats createTime with the formatterDay24H pattern and the configuration locale, so the
         * time follows the device language.
         */
        fun fillDate(context: Context, message: MessageUI) {
            val date = context.applicationContext.getString(R.string.formatterDay24H)
            val dateString = SimpleDateFormat(date,
                    context.applicationContext.resources.configuration.locale).format(message.createTime)
            txtSendTtime.text = dateString
        }

        fun fillMessage(message: MessageUI, onMessagesListener: OnMessagesListener?) {
            ChatAdapter.fillMessage(relativeLayout, message, onMessagesListener)
        }

        /**
         * A send error overrides every status. Status 0 clears the icon and 1 to 3 each pick a
         * drawable. Any other value sets nothing, leaving whatever icon the view already shows.
         */
        fun fillStatus(message: MessageUI) {
            if (message.codeError == MessageUI.ERROR_SEND) {
                imgStatus.setImageResource(R.drawable.ic_status_error)
            } else {
                if (message.status == 0) {
                    imgStatus.setImageDrawable(null)
                } else if (message.status == 1) {
                    imgStatus.setImageResource(R.drawable.ic_status_create)
                } else if (message.status == 2) {
                    imgStatus.setImageResource(R.drawable.ic_status_send)
                } else if (message.status == 3) {
                    imgStatus.setImageResource(R.drawable.ic_status_read)
                }
            }

        }
    }

    class ReceiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linearAvatarContainer: LinearLayout = itemView.findViewById(R.id.linear_avatar_container)
        /**
         * Captured at construction, before any bind narrows the container, so fillAvatar can
         * restore the layout's width. It must stay declared after linearAvatarContainer, because
         * property initializers run in order.
         */
        private val avatarContainerWidth = linearAvatarContainer.layoutParams.width
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.img_avatar)
        val txtName: TextView = itemView.findViewById(R.id.txt_name)
        val txtTime: TextView = itemView.findViewById(R.id.txt_time)
        val relativeLayout: MessageView = itemView.findViewById(R.id.relative_receive_layout)

        init {
            itemView.background = itemView.context.getDrawable(R.drawable.ripple)
            relativeLayout.setSentType(false)
        }

        fun fillCell(context: Context, message: MessageUI, sameAuthor: Boolean, hideOpponent: Boolean, onMessagesListener: OnMessagesListener?) {
            itemView.setOnClickListener { onMessagesListener?.onMessageClick(message.id) }
            fillDate(context.applicationContext, message)
            fillMessage(message, onMessagesListener)
            fillName(message, hideOpponent)
            fillAvatar(context.applicationContext, message, sameAuthor, hideOpponent, onMessagesListener)
            if (itemView.background != null) {
                itemView.isPressed = false
            }
        }

        /**
         * Prefers the author's localName, then name, then an empty string; hideOpponent blanks the
         * name regardless.
         */
        fun fillName(message: MessageUI, hideOpponent: Boolean) {
            if (hideOpponent) {
                txtName.text = ""
            } else {
                val nameOpponent = message.author.localName ?: message.author.name ?: ""
                txtName.text = nameOpponent
            }
        }

        /**
         * There are three outcomes. With hideOpponent, the avatar is gone and its column is
         * invisible at 2.toPx() width. For a same-author row, the column keeps its captured width
         * but the avatar is gone, so bubbles stay aligned under the first one. Otherwise the
         * avatar is loaded and clicking it reports the author. The column width is set on every
         * bind because a recycled holder may carry the narrowed width.
         */
        fun fillAvatar(context: Context, message: MessageUI, sameAuthor: Boolean, hideOpponent: Boolean, onMessagesListener: OnMessagesListener?) {
            if (hideOpponent) {
                imgAvatar.visibility = View.GONE
                linearAvatarContainer.visibility = View.INVISIBLE
                linearAvatarContainer.layoutParams.width = 2.toPx()
            } else {
                linearAvatarContainer.visibility = View.VISIBLE
                linearAvatarContainer.layoutParams.width = avatarContainerWidth
                if (sameAuthor) {
                    imgAvatar.visibility = View.GONE
                } else {
                    imgAvatar.visibility = View.VISIBLE
                    val nameOpponent = message.author.localName ?: message.author.name ?: ""

                    ViewUtils.fillAvatar(context,
                            message.author.avatarUrl,
                            imgAvatar as ImageView, context.resources.getDimension(R.dimen.text_large).toInt(),
                            40.toPx(), nameOpponent, nameOpponent, null)
                    // Set only on the branch where the avatar is shown.
                    imgAvatar.setOnClickListener { onMessagesListener?.onUserClick(message.author) }
                }
            }


        }

        /**
         * Same time formatting as sent rows, but it uses the context passed in directly.
         */
        fun fillDate(context: Context, message: MessageUI) {
            val date = context.getString(R.string.formatterDay24H)
            val dateString = SimpleDateFormat(date,
                    context.resources.configuration.locale).format(message.createTime)
            txtTime.text = dateString
        }

        fun fillMessage(message: MessageUI, onMessagesListener: OnMessagesListener?) {
            // Shares the companion helper with sent rows, so both kinds forward MessageView events
            // the same way.
            ChatAdapter.fillMessage(relativeLayout, message, onMessagesListener)
        }


    }

    class TitleNewMessagesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
    }

    class TimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)
    }


    // Callbacks implemented by the hosting screen. onVisibleItem comes from full binds and row
    // clicks come from the holders. The playback, reply, picture and upload calls arrive through
    // the MessageView listener installed by the companion fillMessage.
    interface OnMessagesListener {
        fun onUserClick(user: UserUI)
        fun onPictureClick(message: MessageUI, startPos: Int)
        fun onMessageClick(messageId: String)
        fun onMessageContentClick(messageId: String, transitionName: String)
        fun onVisibleItem(position: Int)
        fun onResumeMusic(messageId: String)
        fun onPauseMusic(messageId: String)
        fun onPlayMusic(messageId: String)
        fun findReplyMessage(messageId: String, localId: Long)
        fun onCancelUpload(messageId: String)
        fun onRewindMusic(messageId: String, progress: Int)
    }

    companion object {
        /**
         * Fills the view, then installs a new MessageView listener on every call, so events reach
         * the listener passed at bind time. Each forwarding method calls the matching
         * OnMessagesListener method and does nothing when that listener is null.
         */
        fun fillMessage(mesageView: MessageView, message: MessageUI, onMessagesListener: OnMessagesListener?) {

            mesageView.fillMessage(message)
            mesageView.setOnMessageClickListener(object : MessageView.OnMessageClickListener {
                override fun addToDownLoad(messageId: String) {

                }

                override fun cancelDownLoad(messageId: String) {

                }

                override fun onReUpload(messageId: String) {

                }

                override fun onMessageClick(messageId: String) {
                    onMessagesListener?.onMessageClick(messageId)
                }

                override fun onMessageContent(messageId: String, transitionName: String) {
                    onMessagesListener?.onMessageContentClick(messageId, transitionName)
                }

                override fun findReplyMessage(messageId: String, localId: Long) {
                    onMessagesListener?.findReplyMessage(messageId, localId)
                }

                override fun onPictureClick(message: MessageUI, startPos: Int) {
                    onMessagesListener?.onPictureClick(message, startPos)
                }

                override fun onCancelUpload(messageId: String) {
                    onMessagesListener?.onCancelUpload(messageId)
                }

                override fun onPauseMusic(messageId: String) {
                    onMessagesListener?.onPauseMusic(messageId)
                }

                override fun onPlayMusic(messageId: String) {
                    onMessagesListener?.onPlayMusic(messageId)
                }

                override fun onResumeMusic(messageId: String) {
                    onMessagesListener?.onResumeMusic(messageId)
                }

                override fun onRewindMusic(messageId: String, progress: Int) {
                    onMessagesListener?.onRewindMusic(messageId, progress)
                }

            })
        }
    }
}
