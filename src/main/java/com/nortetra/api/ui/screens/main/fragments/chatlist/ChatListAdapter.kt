/*
 * Binds a list of ChatUI rows to swipeable RecyclerView cards that have a hidden pin/mute/delete
 * menu. update() diffs the new list against the held copy with ChatListAdapterDiffUtil and
 * dispatches the changes. Partial binds receive payload sets of codes and run only the matching
 * fill methods, while full binds run all of them. Each ChatUI's menuOpen flag is shared state: the
 * swipe callbacks write it, and the partial bind, fillMessage and the layout listener read it to
 * skip refreshes, swap the chat-event listener and restore the swipe position. Row and menu taps
 * go to the two nullable listener properties, and nothing happens while they are null.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.customviews.ChangeColorTextView
import com.nortetra.api.ui.customviews.ImageTextView
import com.nortetra.api.ui.customviews.SwipeLayout
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil
import com.nortetra.api.ui.utils.ViewUtils
import com.nortetra.api.utils.ChatUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

@FragmentScope
class ChatListAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<ChatListAdapter.ItemHolder>() {
    /**
     * The adapter's own copy of the rows, replaced wholesale by update(). Every position passed to
     * bind methods indexes into it, so it must match what RecyclerView was last notified about.
     */
    private val chatList = mutableListOf<ChatUI>()
    private val layoutInflater = LayoutInflater.from(context)
    private val glideAvatarRequestOptions = RequestOptions()
    private val glidePicturesRequestOptions = RequestOptions()
    /**
     * Receives row taps only while the row's menu is closed. fillSwipeLayout and the swipe onClose
     * callback install or clear the click handler.
     */
    var onChatClickListener: OnChatClickListener? = null
    var onMenuActions: OnMenuActions? = null

    /**
     * Pin and mute callbacks receive the chat id and the requested new state, which is the inverse
     * of the row's current flag. onOpen reports the menu state after a swipe finishes.
     */
    interface OnMenuActions {
        fun onPin(id: String, pin: Boolean)

        fun onMute(id: String, mute: Boolean)

        fun onDelete(id: String)

        //Открыто меню или закрыто
        fun onOpen(id: String, open: Boolean)
    }

    interface OnChatClickListener {
        fun onChat(chatUI: ChatUI)
    }

    /**
     * Avatar requests use the AUTOMATIC disk cache and picture requests cache only source DATA.
     * Both fall back to the error photo when loading fails.
     */
    init {
        glideAvatarRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideAvatarRequestOptions.error(R.drawable.ic_error_photo)
        glidePicturesRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
        glidePicturesRequestOptions.error(R.drawable.ic_error_photo)
    }

    /**
     * Views are looked up once per inflated row and reused across rebinds. Because the listeners
     * set on them capture a specific ChatUI, fillSwipeLayout must clear old ones before adding new
     * ones.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject
        lateinit var chatsAndMessagesService: ChatsAndMessagesService
        val displayWidth: Int
        val cardContent: CardView
        val swipe: SwipeLayout
        val linearStatuses: LinearLayout
        val btnPin: ImageButton
        val btnMute: ImageButton
        val btnDelete: ImageButton
        val imgAvatar: CircleImageView
        val imgMute: ImageView
        val imgStatus: ImageView
        val imgPin: ImageView
        val txtName: AppCompatTextView
        val txtChatUserEvent: ChangeColorTextView
        val customCloud: ImageTextView
        val txtUnreadCount: AppCompatTextView
        val txtTime: AppCompatTextView

        init {
            // Field injection of chatsAndMessagesService. App.applicationComponent must already be
            // built when the first holder is created, or the !! throws.
            App.applicationComponent!!.inject(this)
            val context = itemView.context

            displayWidth = ScreenUtil.getDisplayWidth(context)
            cardContent = itemView.findViewById<View>(R.id.card_content) as CardView
            swipe = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
            linearStatuses = itemView.findViewById<View>(R.id.linear_statuses) as LinearLayout
            btnPin = itemView.findViewById<View>(R.id.btn_pin) as ImageButton
            btnMute = itemView.findViewById<View>(R.id.btn_mute) as ImageButton
            btnDelete = itemView.findViewById<View>(R.id.btn_delete) as ImageButton
            imgAvatar = itemView.findViewById<View>(R.id.img_avatar) as CircleImageView
            imgMute = itemView.findViewById<View>(R.id.img_mute) as ImageView
            imgStatus = itemView.findViewById<View>(R.id.img_status) as ImageView
            imgPin = itemView.findViewById<View>(R.id.img_pin) as ImageView
            txtName = itemView.findViewById<View>(R.id.txt_name) as AppCompatTextView
            txtChatUserEvent = itemView.findViewById<View>(R.id.txt_chat_user_event) as ChangeColorTextView
            customCloud = itemView.findViewById<View>(R.id.custom_cloud) as ImageTextView
            // The message cloud is cleared of click handling, so it does not act on taps itself.
            customCloud.setOnClickListener(null)
            customCloud.isClickable = false
            val marginParams = customCloud.layoutParams as ViewGroup.MarginLayoutParams
            // Fixes the cloud width to the screen width minus its own start and end margins. For
            // example, 1080 px with 16 px margins on each side gives 1048.
            customCloud.layoutParams.width = displayWidth - marginParams.marginStart - marginParams.marginEnd
            txtUnreadCount = itemView.findViewById<View>(R.id.txt_unread_count) as AppCompatTextView
            txtTime = itemView.findViewById<View>(R.id.txt_time) as AppCompatTextView
        }
    }

    /**
     * Partial-bind entry point used by DiffUtil dispatch and by updateChatEventItem and
     * updateSwipeState.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads the base class falls back to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A partial bind carries a set of signal codes, and the sets of all payloads are merged. 1
            // pin, 2 mute, 3 message, 4 unread count, 5 avatar, 6 name, 7 swipe listeners, 8
            // status, 9 animated swipe state. Codes 3, 4, 5, 6 and 8 are skipped while the row's
            // menu is open.
            val signalList = payloads.flatMap { (it as Set<Int>?).orEmpty() }.toSet()
            // Codes are applied in the iteration order of the merged set, and every code reads the
            // row's current ChatUI from chatList.
            val chatUI = chatList[position]
            signalList?.let {
                it.forEach {
                    when (it) {
                        ChatListAdapterDiffUtil.PIN -> fillPin(holder, chatUI)
                        ChatListAdapterDiffUtil.MUTE -> fillMute(holder, chatUI)
                        ChatListAdapterDiffUtil.MESSAGE -> if (!chatUI.menuOpen) fillMessage(holder, chatUI)
                        ChatListAdapterDiffUtil.MESSAGE_COUNT -> if (!chatUI.menuOpen) fillMessageCount(holder, chatUI)
                        ChatListAdapterDiffUtil.AVATAR -> if (!chatUI.menuOpen) fillAvatar(holder, chatUI)
                        ChatListAdapterDiffUtil.NAME -> if (!chatUI.menuOpen) fillChatName(holder, chatUI)
                        ChatListAdapterDiffUtil.SWIPE_LAYOUT -> fillSwipeLayout(holder, chatUI)
                        ChatListAdapterDiffUtil.STATUS -> if (!chatUI.menuOpen) fillStatus(holder, chatUI)
                        ChatListAdapterDiffUtil.UPDATE_SWIPE_LAYOUT -> updateSmoothSwipeLayoutState(holder, chatUI)
                    }
                }
            }
        }
    }

    /**
     * The diff is calculated before chatList is cleared because the callback is given the live
     * chatList as its old list. Clearing it first would make both sides identical. The calculation
     * runs on the calling thread.
     */
    fun update(newChatList: List<ChatUI>) {
        val result = DiffUtil.calculateDiff(ChatListAdapterDiffUtil(newChatList, chatList))
        chatList.clear()
        chatList.addAll(newChatList)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Requests a message-only refresh of one row. Positions at or beyond itemCount are ignored.
     */
    fun updateChatEventItem(position: Int) {
        if (position < itemCount) {
            notifyItemChanged(position, mutableSetOf(ChatListAdapterDiffUtil.MESSAGE))
        }
    }

    /**
     * Requests only the animated swipe open/close for one row. Positions at or beyond itemCount
     * are ignored.
     */
    fun updateSwipeState(position: Int) {
        if (position < itemCount) {
            notifyItemChanged(position, mutableSetOf(ChatListAdapterDiffUtil.UPDATE_SWIPE_LAYOUT))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_chatlist_item, parent, false)
        return ItemHolder(view)
    }

    /**
     * A full bind fills every field regardless of menuOpen. The delete button captures this bind's
     * chatUI, so the handler is replaced on every full bind.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val chatUI = chatList[position]
        fillPin(holder, chatUI)
        fillMute(holder, chatUI)
        fillMessage(holder, chatUI)
        fillMessageCount(holder, chatUI)
        fillAvatar(holder, chatUI)
        fillChatName(holder, chatUI)
        fillSwipeLayout(holder, chatUI)
        fillStatus(holder, chatUI)
        holder.btnDelete.setOnClickListener {
            onMenuActions?.onDelete(chatUI.id)
        }
        // Runs after the view is attached and laid out, so the transparent background is set once
        // the avatar is on screen.
        holder.imgAvatar.post {
            holder.imgAvatar.setBackgroundColor(Color.TRANSPARENT)
            holder.imgAvatar.postInvalidate()
        }
    }

    //Заполняем элемент в меню закрепить чат
    private fun fillPin(holder: ItemHolder, chatUI: ChatUI) {
        // Shows the unpin image when the chat is pinned and the pin image otherwise. The pin
        // indicator stays INVISIBLE rather than GONE so the layout does not shift.
        setImageInView(holder.btnPin, R.drawable.ic_btn_unpin, R.drawable.ic_btn_pin, chatUI.pin)
        holder.imgPin.visibility = if (chatUI.pin) View.VISIBLE else View.INVISIBLE
        holder.btnPin.setOnClickListener { onMenuActions?.onPin(chatUI.id, !chatUI.pin) }
    }

    //Заполняем элемент в меню отключения звука чата
    private fun fillMute(holder: ItemHolder, chatUI: ChatUI) {
        setImageInView(holder.btnMute, R.drawable.ic_btn_unmute, R.drawable.ic_btn_mute, chatUI.mute)
        holder.imgMute.visibility = if (chatUI.mute) View.VISIBLE else View.INVISIBLE
        holder.btnMute.setOnClickListener { onMenuActions?.onMute(chatUI.id, !chatUI.mute) }
    }

    /**
     * Picks positiveImage when state is true and negativeImage when it is false.
     */
    private fun setImageInView(view: ImageView, @DrawableRes positiveImage: Int, @DrawableRes negativeImage: Int, state: Boolean) {
        val imageId = if (state) {
            positiveImage
        } else {
            negativeImage
        }
        view.setImageResource(imageId)
    }

    //Заполняем элемент с сообщением
    fun fillMessage(holder: ItemHolder, chatUI: ChatUI) {
        // The tag records which chat this holder currently shows. The event listener compares it
        // with each event's anchorId, so events for a chat the holder no longer shows are dropped.
        holder.txtChatUserEvent.tag = chatUI.id
        // The cloud is built with append calls, so it is cleared first to avoid stacking text from
        // a previous bind.
        holder.customCloud.setText("")
        // For a forwarded message, the forwarded content is shown, but the author prefix below
        // still comes from the outer last message.
        val messageUI = chatUI.lastMessageUI?.forwardMessage
                ?: chatUI.lastMessageUI
        if (messageUI != null && messageUI.delete) {
            val errorMessage = context.applicationContext.getString(R.string.text_message_is_deleted)
            val spannableString = SpannableString(errorMessage)
            spannableString.setSpan(ForegroundColorSpan(Color.GRAY), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.customCloud.append(spannableString)
        } else {
            // Group chats get an author prefix unless the shown message is a SYSTEM one. Your own
            // messages use the text_you string; otherwise localName, then name, then empty is
            // used. For example, a null localName with name "abc" gives "abc: ", and all-null
            // gives ": ".
            val messagePrefix = if (chatUI.type == ChatType.GROUP && messageUI?.type != MessageType.SYSTEM) {
                val name = if (chatUI.lastMessageUI?.myMessage == true) {
                    context.applicationContext.getString(R.string.text_you)
                } else {
                    chatUI.lastMessageUI?.author?.localName ?: chatUI.lastMessageUI?.author?.name
                            ?: ""
                }
                "$name: "
            } else {
                ""
            }

            // The prefix is appended even when empty; a zero-length span adds nothing visible.
            val spannableStringPrefix = SpannableString(messagePrefix)
            spannableStringPrefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.fill_blue)), 0, spannableStringPrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.customCloud.append(spannableStringPrefix)

            // JSON messages are rendered as an image-and-word list with toPx(25) image size. The
            // content is cast unchecked to a list of ImageWord.
            if (messageUI?.type == MessageType.JSON) {
                holder.customCloud.imageSize = toPx(25)
                holder.customCloud.setImageWordList((messageUI.message as MessageUI.MessageContent<List<ImageWord>>).content)
            } else {
                val messageType = messageUI?.type
                // A null type yields empty text. VOICE, IMAGE and VIDEO use a media label, falling
                // back to empty when it is null. SYSTEM builds its text from the message, and any
                // other type shows the unsupported-content string.
                val messageText = when (messageType) {
                    null -> ""
                    MessageType.VOICE,
                    MessageType.IMAGE,
                    MessageType.VIDEO -> ChatUtils.getMediaMessage(context.applicationContext, messageType)
                            ?: ""
                    // messageType is non-null here, so messageUI is non-null too.
                    MessageType.SYSTEM -> ChatUtils.getSystemMessage(context.applicationContext, messageUI!!)
                    else -> context.applicationContext.getText(R.string.text_unsupported_content)
                }
                // Null, media and system text is drawn blue, and the unsupported-content text red.
                val color = when (messageType) {
                    null,
                    MessageType.VOICE,
                    MessageType.IMAGE,
                    MessageType.VIDEO,
                    MessageType.SYSTEM -> Color.BLUE
                    else -> Color.RED
                }
                val spannableString = SpannableString(messageText)
                spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.customCloud.append(spannableString)
            }
        }
        // While events are pending, the event text replaces the message cloud. An empty list
        // restores the cloud.
        val chatEventListener = object : ChatsAndMessagesService.ChatEventListener {
            override fun onNewChatEvent(events: MutableList<ChatUserEvent>, anchorId: String) {
                //Событие пришло не для этого чата
                if (holder.txtChatUserEvent.tag != anchorId) {
                    return
                }
                if (events.isNotEmpty()) {
                    holder.txtChatUserEvent.visibility = View.VISIBLE
                    holder.customCloud.visibility = View.GONE
                    holder.txtChatUserEvent.text = ChatUtils.getUserChatEvent(context.applicationContext, events)
                } else {
                    holder.txtChatUserEvent.visibility = View.GONE
                    holder.customCloud.visibility = View.VISIBLE
                }

            }
        }
        // The chat id is used both as the listener key and as the anchor compared against the tag.
        // With the menu open, the listener is removed and the cloud is forced visible, so a
        // swipe-open hides any shown event text.
        if (!chatUI.menuOpen) {
            holder.chatsAndMessagesService.addChatEventListener(chatUI.id, chatUI.id, chatEventListener)
        } else {
            holder.chatsAndMessagesService.removeChatEventListener(chatUI.id)
            holder.txtChatUserEvent.visibility = View.GONE
            holder.customCloud.visibility = View.VISIBLE
        }

        // -1 marks a missing creation time and produces "--:--".
        val time = chatUI.lastMessageUI?.createTime?.time ?: -1L
        val timeText = when {
            time != -1L -> {
                //Сегодняшние чаты отображаем как час:мин
                if (DateUtils.isToday(time)) {
                    val format = context.applicationContext.getString(R.string.formatterDay24H)
                    DateFormat.format(format, Date(time))
                } else {
                    val messageCalendar = Calendar.getInstance()
                    messageCalendar.time = Date(time)
                    val messageYear = messageCalendar[Calendar.YEAR]
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]
                    //Если в этом году, то отображаем дату как день месяц
                    if (messageYear == currentYear) {
                        val format = context.applicationContext.getString(R.string.formatterMonth)
                        val dateFormat = SimpleDateFormat(format, context.applicationContext.resources.configuration.locale)
                        dateFormat.format(Date(time))
                    } else {
                        //В остальных случаях отображаем полную дату
                        val format = context.applicationContext.getString(R.string.chatFullDate)
                        val dateFormat = SimpleDateFormat(format, context.applicationContext.resources.configuration.locale)
                        dateFormat.format(Date(time))
                    }
                }
            }
            else -> "--:--"
        }
        holder.txtTime.text = timeText
    }

    fun fillAvatar(holder: ItemHolder, chatUI: ChatUI) {
        // The avatar is loaded at toPx(56) with the chat type passed along; the last argument is
        // null.
        ViewUtils.fillChatAvatar(context.applicationContext, chatUI.avatarUrl, holder.imgAvatar, toPx(56), chatUI.type, null)
    }

    /**
     * A send error overrides the status code. Status 0 clears the icon, and 1, 2 and 3 pick the
     * create, send and read icons. Any other value leaves whatever image the recycled view already
     * had.
     */
    fun fillStatus(holder: ItemHolder, chatUI: ChatUI) {
        val messageUI = chatUI.lastMessageUI
        if (messageUI?.myMessage == true) {
            holder.imgStatus.visibility = View.VISIBLE
            if (messageUI.codeError == MessageUI.ERROR_SEND) {
                holder.imgStatus.setImageResource(R.drawable.ic_status_error)
            } else {
                //Статусы сообщений
                when {
                    messageUI.status == 0 -> holder.imgStatus.setImageDrawable(null)
                    messageUI.status == 1 -> holder.imgStatus.setImageResource(R.drawable.ic_status_create)
                    messageUI.status == 2 -> holder.imgStatus.setImageResource(R.drawable.ic_status_send)
                    messageUI.status == 3 -> holder.imgStatus.setImageResource(R.drawable.ic_status_read)
                }
            }
        } else {
            // Other people's messages hide the icon, keeping its space so the row layout stays the
            // same.
            holder.imgStatus.visibility = View.INVISIBLE
            holder.imgStatus.setImageDrawable(null)
        }
    }

    /**
     * A count of zero or below hides the badge and clears its text. A positive count is shown,
     * tinted with unread_message_color when muted and fill_blue otherwise.
     */
    fun fillMessageCount(holder: ItemHolder, chatUI: ChatUI) {
        //Message count
        if (0 < chatUI.newMessageCount) {
            holder.txtUnreadCount.backgroundTintList = if (chatUI.mute) {
                ContextCompat.getColorStateList(context, R.color.unread_message_color)
            } else {
                ContextCompat.getColorStateList(context, R.color.fill_blue)
            }
            holder.txtUnreadCount.text = chatUI.newMessageCount.toString()
            holder.txtUnreadCount.visibility = View.VISIBLE
        } else {
            holder.txtUnreadCount.text = ""
            holder.txtUnreadCount.visibility = View.GONE
        }
    }

    fun fillChatName(holder: ItemHolder, chatUI: ChatUI) {
        holder.txtName.text = chatUI.name ?: ""
    }

    /**
     * Moves the swipe to match menuOpen with true as open/close's first argument. The layout
     * listener in fillSwipeLayout passes false instead, and both swap the card background the same
     * way.
     */
    private fun updateSmoothSwipeLayoutState(holder: ItemHolder, chatUI: ChatUI) {
        if (chatUI.menuOpen) {
            holder.cardContent.background = context.getDrawable(R.drawable.background_chatlist_item)
            holder.swipe.open(true, false)
        } else {
            holder.cardContent.background = context.getDrawable(android.R.color.white)
            holder.swipe.close(true, false)
        }
    }

    private fun fillSwipeLayout(holder: ItemHolder, chatUI: ChatUI) {
        // Holders are recycled, and the old listeners capture the previous row's chatUI. Without
        // removing them, callbacks would flip the wrong row's menuOpen and report the wrong id.
        holder.swipe.removeSwipeListeners()
        holder.swipe.removeOnLayoutListeners()
        holder.swipe.addOnLayoutListener(object : SwipeLayout.OnLayout {
            override fun onLayout(layout: SwipeLayout) {
                // After every layout pass, the swipe is snapped to the state in menuOpen unless a
                // drag is in progress (Middle). This restores the open menu on a recycled view.
                if (holder.swipe.openStatus != SwipeLayout.Status.Middle) {
                    if (chatUI.menuOpen) {
                        holder.cardContent.background = context.getDrawable(R.drawable.background_chatlist_item)
                        holder.swipe.open(false, false)
                    } else {
                        holder.cardContent.background = context.getDrawable(android.R.color.white)
                        holder.swipe.close(false, false)
                    }
                }
            }
        })
        holder.swipe.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartOpen(layout: SwipeLayout?) {

            }

            // Clears menuOpen, then refills the fields that partial binds skipped while the menu
            // was open. fillMessage re-registers the chat-event listener now that menuOpen is
            // false.
            override fun onClose(layout: SwipeLayout?) {
                onMenuActions?.onOpen(chatUI.id, false)
                chatUI.menuOpen = false
                fillMessageCount(holder, chatUI)
                fillAvatar(holder, chatUI)
                fillChatName(holder, chatUI)
                fillMessage(holder, chatUI)
                fillStatus(holder, chatUI)
                holder.cardContent.background = context.getDrawable(android.R.color.white)
                holder.cardContent.setOnClickListener {
                    onChatClickListener?.onChat(chatUI)
                }
            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {

            }

            override fun onStartClose(layout: SwipeLayout?) {

            }

            // menuOpen must be set before fillMessage, so that fillMessage takes its open-menu
            // branch and removes the event listener. The row click is disabled while the menu
            // shows.
            override fun onOpen(layout: SwipeLayout?) {
                onMenuActions?.onOpen(chatUI.id, true)
                chatUI.menuOpen = true
                holder.cardContent.setOnClickListener(null)
                holder.cardContent.background = context.getDrawable(R.drawable.background_chatlist_item)
                fillMessage(holder, chatUI)
            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {

            }
        })
        // Sets the initial click state to match menuOpen, since the swipe callbacks only change it
        // on the next open or close.
        if (chatUI.menuOpen) {
            holder.cardContent.setOnClickListener(null)
        } else {
            holder.cardContent.setOnClickListener {
                onChatClickListener?.onChat(chatUI)
            }
        }
    }

    /**
     * Counts the held copy of the rows, which update() replaces before dispatching changes.
     */
    override fun getItemCount() = chatList.size
}
