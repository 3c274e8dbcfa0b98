/*
 * Runs the info screen of a group chat: avatar, editable name, member count and an adapter-driven
 * list of members and actions. It acts as a passive MVP view, so user events from the toolbar,
 * buttons, pull-to-refresh and adapter callbacks are forwarded to GroupInfoPresenter. The
 * presenter calls back into the view methods to fill data, toggle edit mode, show dialogs, or
 * navigate by replacing the fragment in R.id.frame_fragment_container with a back stack entry. The
 * presenter is built from the ChatUI stored by newInstance, and the adapter is injected in
 * onCreate before onViewCreated attaches it. A photo change runs from the avatar click to the
 * gallery dialog and the presenter, then through onPhotoSelected to a crop dialog whose result
 * goes to presenter.updPhoto.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment
import com.nortetra.api.ui.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_group_info.*

import javax.inject.Inject

/**
 * Serves as the presenter's GroupInfoView and as the adapter's click listener, and handles its own
 * view clicks and toolbar menu clicks.
 */
class GroupInfoFragment : BaseFragment(), GroupInfoView, GroupInfoAdapter.OnItemsClickListener,
    View.OnClickListener,
    Toolbar.OnMenuItemClickListener {

    companion object {
        /**
         * Stores the chat serialized under BUNDLE_KEY_CHAT, which provideGroupInfoPresenter
         * requires, so the fragment should only be created through this factory.
         */
        fun newInstance(chat: ChatUI): GroupInfoFragment {
            val fragment = GroupInfoFragment()
            val b = Bundle()
            b.putSerializable(BUNDLE_KEY_CHAT, chat)
            fragment.arguments = b
            return fragment
        }

        private const val BUNDLE_KEY_CHAT = "BUNDLE_KEY_CHAT"
    }

    /**
     * Set by fragmentComponent().inject in onCreate, so it is ready before initItemsRecycleList
     * runs in onViewCreated.
     */
    @Inject
    lateinit var groupInfoAdapter: GroupInfoAdapter

    /**
     * Assigned by the presenters binder, using the instance returned from
     * provideGroupInfoPresenter.
     */
    @InjectPresenter
    lateinit var groupInfoPresenter: GroupInfoPresenter

    /**
     * Kept so a repeated leave tap replaces the previous snackbar, and so onDestroyView can
     * dismiss it.
     */
    private var snackbar: Snackbar? = null

    @ProvidePresenter
    fun provideGroupInfoPresenter(): GroupInfoPresenter {
        // A missing key and a null value both give null, which leads to the
        // IllegalArgumentException below; if arguments itself is null, the !! throws first.
        val chat = if (arguments!!.containsKey(BUNDLE_KEY_CHAT) && arguments!!.getSerializable(
                BUNDLE_KEY_CHAT
            ) != null
        )
            arguments!!.getSerializable(BUNDLE_KEY_CHAT) as ChatUI
        else
            null
        if (chat != null) {
            return GroupInfoPresenter(chat)
        } else {
            throw IllegalArgumentException("Error: bundle is empty(chat == null)")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate and fills groupInfoAdapter before any view work uses
        // it.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(
            R.layout.fragment_group_info,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBaseAnimation()
        // The back arrow pops the activity's fragment back stack, returning to whatever screen
        // opened this one.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            activity.fragmentManager.popBackStack()
        }
        btn_leave.setOnClickListener(this)
        // The first item of this menu is the edit/save action whose icon setEditMode swaps and
        // whose visibility setAdminMode controls.
        toolbar.inflateMenu(R.menu.fragment_profile)
        toolbar.setOnMenuItemClickListener(this)
        initItemsRecycleList()
        // Pull-to-refresh reloads participants, and the presenter clears the spinner through
        // showProgressUpdatePacricipants.
        swipe_to_update.setOnRefreshListener {
            this@GroupInfoFragment.groupInfoPresenter.updateParticipant()
        }
        text_delete_and_leave.text = activity.application.getString(R.string.text_delete_and_exit)
        txt_change.text = activity.application.getString(R.string.txt_change)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Each tap passes the current name text, so the presenter has the edited name at the
        // moment edit mode is toggled.
        if (item!!.itemId == R.id.action_edit) {
            this.groupInfoPresenter.changeEditMode(edt_name.text.toString())
        }
        // Returns false, so the event is not reported as consumed even after the edit action is
        // handled.
        return false
    }

    override fun onDestroyView() {
        // Dismissed before super so the snackbar does not outlive the view it was made on.
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The avatar listener is only attached while edit mode is on (see setEditMode), so
            // this branch fires only in edit mode.
            R.id.circle_image_avatar -> showChoicePhotos()
            R.id.btn_leave -> tryToDeleteChat()
        }
    }

    override fun onPhotoSelected(path: String) {
        // The crop dialog is added without a container and put on the back stack under its class
        // name, which lets onCancel find and pop it.
        val cropDialog = CropPhotoFragment.newInstance(path)
        activity.fragmentManager.beginTransaction()
            .add(cropDialog, CropPhotoFragment::class.java.name)
            .addToBackStack(CropPhotoFragment::class.java.name)
            .commit()
        // The listener is assigned after commit, which only schedules the transaction, so it is
        // set before the dialog is created.
        cropDialog.onCropFragmentListener = object : CropPhotoFragment.OnCropFragmentListener {
            override fun onCancel() {

                // Pops only while the crop dialog is still registered under its tag, so a late
                // cancel does not pop some other entry.
                if (fragmentManager.findFragmentByTag(CropPhotoFragment::class.java.name) != null) {
                    activity.fragmentManager.popBackStack()
                }
            }

            override fun onSetImageResource(url: String) {
                groupInfoPresenter.updPhoto(url)
            }
        }
    }

    override fun showChoicePhotos() {
        val photoDialog = PhotoGalleryDialog.newInstance()
        // The gallery choice goes to the presenter rather than straight to cropping.
        photoDialog.onSetImage = object : PhotoGalleryDialog.OnSetImageResource {
            override fun onPhotoSelected(url: String) {
                groupInfoPresenter.onPhotoSelected(url)
            }
        }
        photoDialog.show(activity.fragmentManager, PhotoGalleryDialog::class.java.name)
    }

    /**
     * Makes the avatar visible in case it was hidden, then loads the URL with Glide using the
     * AUTOMATIC disk cache strategy.
     */
    override fun updPhoto(url: String) {
        circle_image_avatar.visibility = View.VISIBLE
        Glide.with(activity)
            .setDefaultRequestOptions(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            )
            .load(url).into(circle_image_avatar)
    }

    override fun onAddMembers() {
        this.groupInfoPresenter.showAddMembersView()
    }

    override fun onSharedMedia() {
        this.groupInfoPresenter.showSharedMedia()
    }

    override fun onNotification(enable: Boolean) {
        this.groupInfoPresenter.muteChat(enable)
    }

    override fun onDeleteUser(profileId: String) {
        this.groupInfoPresenter.requestDeleteParticipant(profileId)
    }

    override fun onClickUser(profileId: String) {
        this.groupInfoPresenter.showUserProfile(profileId)
    }

    override fun onChangeWallpaper() {
        groupInfoPresenter.changeWallpapers()
    }

    override fun notifyItem(pos: Int, item: BaseChatAdapterItem<String>) {
        groupInfoAdapter.notifyItem(pos, item)
    }

    /**
     * Drives only the refresh spinner; the list itself changes through updateItems, addItems and
     * notifyItem.
     */
    override fun showProgressUpdatePacricipants(show: Boolean) {
        swipe_to_update.isRefreshing = show
    }

    override fun showSharedMedia(chatUI: ChatUI) {
        val sharedMediaPagerFragment = SharedMediaPagerFragment.newInstance(chatUI)
        activity.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                sharedMediaPagerFragment,
                SharedMediaPagerFragment::class.java.name
            )
            .addToBackStack(SharedMediaPagerFragment::class.java.name)
            .commit()
    }

    override fun firstAttach() {
        // Posted so the expansion runs after the app bar has been laid out; the safe call covers a
        // view destroyed before the post runs.
        appbar.post {
            appbar?.setExpanded(true, true)
        }
    }

    override fun setGroupInfo(avatarUrl: String?, name: String, chatType: ChatType, members: Int) {
        // The avatar size is 160 dp converted to pixels, and the chat type is passed along so the
        // helper can pick an avatar for this kind of chat.
        ViewUtils.fillChatAvatar(
            activity.applicationContext,
            avatarUrl,
            circle_image_avatar,
            160.toPx(),
            chatType,
            null
        )
        edt_name.setText(name)
        // Fills the text_members format string with the count, for example members = 5.
        txt_members.text =
                String.format(activity.application.getString(R.string.text_members), members)
    }

    override fun updateItems(items: MutableList<BaseChatAdapterItem<String>>) {
        groupInfoAdapter.updateItems(items)
    }

    override fun addItems(items: MutableList<BaseChatAdapterItem<String>>) {
        groupInfoAdapter.addItems(items)
    }

    /**
     * Nothing is shown unless show is true and an id is given.
     */
    override fun onShowDeleteParticipantDialog(show: Boolean, id: String?) {
        if (show && id != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.applicationContext.getString(R.string.text_delete_user))
            builder.setMessage(activity.applicationContext.getString(R.string.text_delete_user_question))
            builder.setPositiveButton(
                activity.applicationContext.getString(R.string.text_ok),
                DialogInterface.OnClickListener { di, i -> this.groupInfoPresenter.deleteParticipant(id) })
            builder.setNegativeButton(
                activity.applicationContext.getString(R.string.text_cancel),
                DialogInterface.OnClickListener { di, i -> this.groupInfoPresenter.cancelDeleteParticipant(id) })
            // The dismiss listener runs whenever the dialog closes, including back presses,
            // outside touches and after either button, so cancelDeleteParticipant follows every
            // close.
            builder.setOnDismissListener(DialogInterface.OnDismissListener { dialog -> this.groupInfoPresenter.cancelDeleteParticipant(id) })
            val dialog = builder.create()
            // Button colors are set in the show listener because getButton returns the buttons
            // only once the dialog is shown.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            }
            dialog.show()
        }
    }

    override fun showAddMembersView(chatUI: ChatUI) {
        val fragment = AddParticipantFragment.newInstance(chatUI)
        activity.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                fragment,
                AddParticipantFragment::class.java.name
            )
            .addToBackStack(AddParticipantFragment::class.java.name)
            .commit()
        // The listener is set after commit, and each participant picked on that screen is
        // forwarded to this screen's presenter.
        fragment.addParticipantEvent = object : AddParticipantFragment.AddParticipantEvent {
            override fun addParticipant(participant: ParticipantUI) {
                this@GroupInfoFragment.groupInfoPresenter.addParticipant(participant)
            }
        }
    }

    override fun goToUserProfile(user: UserUI) {
        val fragment = UserProfileFragment.newInstance(user)
        activity.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                fragment,
                UserProfileFragment::class.java.name
            )
            .addToBackStack(ChatFragment::class.java.name)
            .commit()
    }

    override fun goSettingProfile() {
        val fragment = ProfileFragment.newInstance()
        activity.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                fragment,
                ProfileFragment::class.java.name
            )
            .addToBackStack(ProfileFragment::class.java.name)
            .commit()
    }

    override fun setEditMode(enable: Boolean) {
        // The params are read once and used both to lock scrolling (flags 0) when editing and to
        // restore the collapse flags when leaving edit mode.
        val appBarLayoutParams =
            collapsing_toolbar!!.layoutParams as AppBarLayout.LayoutParams
        val animatorSet = AnimatorSet()
        // Both branches run a 200 ms set that animates elevation between 4 dp and 8 dp and scale
        // between 1.0 and 1.02, in opposite directions.
        animatorSet.duration = 200
        if (enable) {
            edt_name.isEnabled = true
            edt_name.isClickable = true
            // Posted so the app bar expands after pending layout; if the fragment is no longer
            // resumed when the runnable runs, nothing is changed.
            appbar.post {
                if (!isResumed) return@post
                appbar?.setExpanded(true, true)
                circle_image_avatar?.setOnClickListener(this)
                animatorSet
                    .play(
                        ObjectAnimator.ofFloat(
                            circle_image_avatar,
                            View.TRANSLATION_Z,
                            4.toPx().toFloat(),
                            8.toPx().toFloat()
                        )
                    )
                    .with(
                        ObjectAnimator.ofFloat(
                            circle_image_avatar,
                            View.SCALE_X,
                            1.0f,
                            1.02f
                        )
                    )
                    .with(
                        ObjectAnimator.ofFloat(
                            circle_image_avatar,
                            View.SCALE_Y,
                            1.0f,
                            1.02f
                        )
                    )
                // The tint marks the avatar as tappable while edit mode is on; clearColorFilter
                // removes it when edit mode ends.
                circle_image_avatar.setColorFilter(
                    ContextCompat.getColor(
                        activity,
                        R.color.icon_avatar_shadow
                    )
                )
                // Once the app bar is fully expanded, lock scrolling and show the photo-change controls
                appbar.addOnOffsetChangedListener(object :
                    AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(
                        appBarLayout: AppBarLayout?,
                        verticalOffset: Int
                    ) {
                        // An offset of 0 means fully expanded; the listener removes itself so this
                        // switch happens only once per entry into edit mode.
                        if (verticalOffset == 0) {
                            appBarLayoutParams.scrollFlags = 0
                            collapsing_toolbar?.layoutParams = appBarLayoutParams
                            relative_change_photo?.visibility =
                                View.VISIBLE
                            toolbar?.menu?.getItem(0)?.setIcon(
                                R.drawable.ic_content_save
                            )
                            appbar?.removeOnOffsetChangedListener(this)
                        }
                    }
                })
            }
        } else {
            edt_name.isEnabled = false
            edt_name.isClickable = false
            collapsing_toolbar.isActivated = true
            // Restores SCROLL together with EXIT_UNTIL_COLLAPSED, so the toolbar can collapse
            // again once editing ends.
            appBarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL.or(
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            )
            collapsing_toolbar.layoutParams = appBarLayoutParams
            // Posted so the elevation is applied after the layout params change has been
            // processed.
            appbar.post {
                appbar.elevation = 4.toPx().toFloat()
            }
            animatorSet
                .play(
                    ObjectAnimator.ofFloat(
                        circle_image_avatar,
                        View.TRANSLATION_Z,
                        8.toPx().toFloat(),
                        4.toPx().toFloat()
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        circle_image_avatar,
                        View.SCALE_X,
                        1.02f,
                        1.0f
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        circle_image_avatar,
                        View.SCALE_Y,
                        1.02f,
                        1.0f
                    )
                )
            relative_change_photo.visibility = View.GONE
            circle_image_avatar.clearColorFilter()
            toolbar.menu.getItem(0).setIcon(R.drawable.ic_account_edit)
            circle_image_avatar.setOnClickListener(null)
        }
        animatorSet.start()
    }

    override fun exitFromChat() {
        // popBackStack is asynchronous, so the check below still sees the back stack as it was
        // before this screen is popped.
        activity.fragmentManager.popBackStack()
        // When a ChatFragment is on the back stack, a second pop leaves the chat as well, since
        // the user has left the group.
        if (fragmentManager.findFragmentByTag(ChatFragment::class.java.name) != null) {
            activity.fragmentManager.popBackStack()
        }
    }

    override fun setAdminMode(enable: Boolean) {
        // Shows or hides the edit action; the menu from onViewCreated must already be inflated.
        toolbar.menu.getItem(0).isVisible = enable
    }

    override fun onChangeWallpapers(chatId: String, chatWallpaper: String?) {
        activity.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                WallpaperFragment.newInstance(chatId, chatWallpaper),
                WallpaperFragment::class.java.name
            )
            .addToBackStack(WallpaperFragment::class.java.name)
            .commit()
    }

    /**
     * Asks for confirmation through a long snackbar; exitAndDeleteChat runs only if the red action
     * is tapped before it times out.
     */
    private fun tryToDeleteChat() {
        val text = activity.applicationContext.getString(R.string.text_delete_chat)
        // Dismisses any earlier snackbar so only one confirmation is visible at a time.
        snackbar?.dismiss()
        snackbar = Snackbar.make(
            view, text,
            Snackbar.LENGTH_LONG
        ).setAction(
            activity.applicationContext.getText(R.string.text_delete),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@GroupInfoFragment.groupInfoPresenter.exitAndDeleteChat()
                }
            }).setActionTextColor(Color.RED)
        snackbar?.show()
    }

    private fun initItemsRecycleList() {
        val manager = LinearLayoutManager(activity)
        val itemAnimator = DefaultItemAnimator()
        recycler_items.setItemAnimator(itemAnimator)
        recycler_items.setLayoutManager(manager)
        // The click listener is set before the adapter is attached, so the first bound items can
        // already report clicks.
        groupInfoAdapter.onItemsClickListener = this
        recycler_items.setAdapter(groupInfoAdapter)
    }

    private fun addBaseAnimation() {
        // Both transitions are 300 ms fades, and the same fade-in instance serves as both the
        // enter and the reenter transition.
        val slideIn = Fade(Fade.IN)
        val slideOut = Fade(Fade.OUT)
        slideIn.duration = 300
        slideOut.duration = 300
        val exitTransition = slideOut
        val enterTransition = slideIn
        val reenterTransition = slideIn
        this.enterTransition = enterTransition
        this.reenterTransition = reenterTransition
        this.exitTransition = exitTransition
        // The overlap flags let incoming and outgoing fades run at the same time instead of one
        // after the other.
        this.allowEnterTransitionOverlap = true
        this.allowReturnTransitionOverlap = true
    }

    override fun onProgress(show: Boolean, msg: String?) {

    }
}
