/*
 * Binds the contact screen's list. App users show an avatar, a name and a last-seen status, while
 * phone contacts who do not use the app show a name, a number and an invite label. updateContacts
 * replaces both backing lists and lets ContactAdapterDiffUtil dispatch the changes. For a changed
 * app user, the diff payloads reach the payload overload of onBindAppUserView, which redraws only
 * the status, or the avatar and name. Row clicks are sent to onContactClickListener.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import android.content.Context
import android.graphics.Color
import android.support.v7.util.DiffUtil
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactAdapterDiffUtil.Companion.UPDATE_AVATAR
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactAdapterDiffUtil.Companion.UPDATE_STATUS
import com.nortetra.api.ui.utils.ViewUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import javax.inject.Inject

@FragmentScope
class ContactsAdapter @Inject constructor(@ActivityContext var context: Context) :
        BaseContactsAdapter<ContactsAdapter.AppUserHolder, ContactsAdapter.NotAppUserHolder>() {

    /**
     * Used by both row types: app-user rows capture the value passed in at bind time, while
     * non-app rows read this property when clicked.
     */
    var onContactClickListener: OnContactClickListener? = null

    private var appUserList: MutableList<UserUI> = mutableListOf()
    private var notAppUserList: MutableList<ContactModel> = mutableListOf()

    private val layoutInflater = LayoutInflater.from(context)

    private val glideRequestOptions = RequestOptions().apply {
        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        error(R.drawable.ic_error_photo)
    }

    /**
     * The diff must be computed before the lists are cleared, because the callback copies the
     * current elements in its init and calculateDiff compares that copy with the new lists.
     * dispatchUpdatesTo runs only after the new contents are in place, so any rebinding it
     * triggers reads the new lists.
     */
    fun updateContacts(appUsers: List<UserUI>, notAppUsers: List<ContactModel>) {
        val contactsDiffCallback = ContactAdapterDiffUtil(
                notAppUsers, appUsers, this.appUserList, this.notAppUserList
        )

        val diffResult = DiffUtil.calculateDiff(contactsDiffCallback)

        this.notAppUserList.clear()
        this.appUserList.clear()

        this.appUserList.addAll(appUsers)
        this.notAppUserList.addAll(notAppUsers)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Asks for a partial rebind of the row at pos with the same payload shape DiffUtil produces,
     * so only the last-seen text is redrawn.
     */
    fun notifyOnlineStatus(pos: Int) =
            notifyItemChanged(pos, setOf(ContactAdapterDiffUtil.UPDATE_STATUS))

    override fun onCreateAppUserHolder(parent: ViewGroup, viewType: Int): AppUserHolder {
        val contactView = layoutInflater.inflate(R.layout.adapter_contacts_appuser, parent, false)
        return AppUserHolder(contactView)
    }

    override fun onBindAppUserView(holder: AppUserHolder, position: Int) {
        val user = appUserList[position]

        with(holder) {
            fill(user, context, onContactClickListener)
            fillLastSeen(user, context.applicationContext)
        }
    }

    /**
     * Every payload is read. Each must be a Set of UPDATE_STATUS/UPDATE_AVATAR values, and
     * an empty or absent list gives a full rebind.
     */
    override fun onBindAppUserView(holder: AppUserHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) {
            onBindAppUserView(holder, position)
        } else {
            // RecyclerView may merge several payloads for one row, so they are flattened into one
            // set and each part is redrawn once. Example: payloads [{1}, {1, 2}] give {1, 2}, so
            // fillLastSeen and fill each run once.
            val payload = payloads.flatMap { it as Set<*> }.toSet()
            val user = appUserList[position]

            payload.forEach {
                when ((it as Int)) {
                    UPDATE_STATUS -> {
                        holder.fillLastSeen(user, context.applicationContext)
                    }

                    UPDATE_AVATAR -> {
                        holder.fill(user, context, onContactClickListener)
                    }
                }
            }
        }
    }

    override fun onCreateNotAppUserViewHolder(parent: ViewGroup, viewType: Int): NotAppUserHolder {
        val contactView = layoutInflater.inflate(R.layout.adapter_contacts_notappuser, parent, false)
        return NotAppUserHolder(contactView)
    }

    /**
     * The base adapter has already shifted position, so it indexes notAppUserList directly.
     */
    override fun onBindNotAppUserView(holder: NotAppUserHolder, position: Int) {
        val user = notAppUserList[position]

        with(holder) {

            txtInvite.text = context.applicationContext.getString(R.string.text_invite_user)
            txtName.text = user.name
            txtPhone.text = user.number

            // The listener is read from the adapter at click time, so a listener set after binding
            // still receives invite clicks.
            relativeСontent.setOnClickListener { onContactClickListener?.onInviteClick(user) }
        }
    }

    override fun getAppUserCount() = appUserList.size

    override fun getNotAppUserCount() = notAppUserList.size

    open class AppUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtLastSeen: AppCompatTextView = itemView.findViewById(R.id.txt_last_seen)
        val txtName: AppCompatTextView = itemView.findViewById(R.id.txt_name)
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.img_avatar)
        val relativeСontent: RelativeLayout = itemView.findViewById(R.id.relative_content)

        fun fill(user: UserUI, context: Context, onContactClickListener: OnContactClickListener?) {

            // The local name wins over the account name; with neither, an empty string is shown
            // and passed to the avatar helper.
            val name = user.localName ?: user.name ?: ""

            ViewUtils.fillAvatar(
                context.applicationContext,
                user.avatarUrl,
                imgAvatar,
                context.resources.getDimension(R.dimen.text_large).toInt(),
                56.toPx(),
                name,
                name,
                null
            )

            txtName.text = name

            // Posted to the view's message queue, so the background is cleared after this bind
            // returns rather than during it.
            imgAvatar.post {
                imgAvatar.setBackgroundColor(Color.TRANSPARENT)
                imgAvatar.postInvalidate()
            }

            // Captures the listener argument, so this row keeps whichever listener was current
            // when it was bound.
            relativeСontent.setOnClickListener { onContactClickListener?.onContactClick(user) }
        }

        fun fillLastSeen(user: UserUI, context: Context) {
            // Online is shown only when lastSeen is non-null, and a null lastSeen always gives the
            // long-time-ago text. Otherwise the time is formatted with the pattern from resources
            // and the configuration locale.
            val lastSeen = user.lastSeen?.let {
                if (user.online) context.getString(R.string.text_online)
                else {
                    val formatterStats24H = context.resources.getString(R.string.formatterStats24H)
                    val locale = context.resources.configuration.locale


                    SimpleDateFormat(formatterStats24H, locale).format(user.lastSeen)
                }
            } ?: context.getString(R.string.text_long_time_ago)

            txtLastSeen.text = lastSeen
        }
    }

    class NotAppUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName = itemView.findViewById<AppCompatTextView>(R.id.txt_name_not_app)
        val txtPhone = itemView.findViewById<AppCompatTextView>(R.id.txt_phone)
        val relativeСontent = itemView.findViewById<RelativeLayout>(R.id.relative_content_not_app)
        val txtInvite = itemView.findViewById<AppCompatTextView>(R.id.txt_invite)
    }

    interface OnContactClickListener {
        fun onContactClick(contact: UserUI)

        fun onInviteClick(contact: ContactModel)
    }
}
