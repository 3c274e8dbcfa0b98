/*
 * Runs the screen for creating a group chat. It shows a contact list with sticky headers, a
 * horizontal strip of the users already picked, and a chat-name field and avatar area inside a
 * collapsing app bar. Typing, picking users, searching, refreshing, choosing a photo and pressing
 * create are all forwarded to createGroupChatPresenter. The presenter answers through the
 * CreateGroupChatView overrides, which push contact lists, selection and online changes, progress,
 * photo URLs and the created chat. Search mode switches the app bar between a fixed, expanded
 * header and a collapsed bar that scrolls with the list.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import android.app.SearchManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.utils.AndroidUtil
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

/**
 * The fragment is itself the listener for toolbar menu clicks, contact rows, preview items and the
 * change-photo area, so all of these land here and are passed on to the presenter.
 */
class CreateGroupChatFragment : BaseOperationFragment(), CreateGroupChatView,
    Toolbar.OnMenuItemClickListener, CreateGroupChatAdapter.OnItemClickListener,
    View.OnClickListener, PreviewUsersChatAdapter.OnItemClickListener {
    /**
     * Feeds the vertical contact list and is also the header source for the
     * StickyRecyclerHeadersDecoration built in initContactsRecycleList.
     */
    @Inject
    lateinit var createGroupChatAdapter: CreateGroupChatAdapter

    /**
     * Feeds the horizontal strip of picked users; updatePreviewUserItems replaces its items.
     */
    @Inject
    lateinit var previewUsersChatAdapter: PreviewUsersChatAdapter

    /**
     * Assigned by the Moxy binder, which creates a new CreateGroupChatPresenter as a LOCAL
     * presenter stored under the field name createGroupChatPresenter.
     */
    @InjectPresenter
    lateinit var createGroupChatPresenter : CreateGroupChatPresenter

    /**
     * Taken from the action view of the action_search menu item in initSearchView; the search
     * listeners reach it through this field.
     */
    private var searchView : SearchView? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    /**
     * Kept so onDestroyView can unregister it. The adapter is injected once per fragment, but each
     * new view registers another observer.
     */
    private var contactsDataObserver: RecyclerView.AdapterDataObserver? = null

    companion object {
        /**
         * Always attaches an empty arguments Bundle; nothing is read from it here.
         */
        fun newInstance(): CreateGroupChatFragment {
            val f = CreateGroupChatFragment()
            f.arguments = Bundle()
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate, so both adapters are set before onViewCreated builds the
        // recycler lists from them.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_creategroupchat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are wired first so that the adapters have their click listeners before any
        // presenter update can reach them.
        initContactsRecycleList()
        initPreviewRecycleList()

        tryToChangeSymbolAvatar("")
        getView().findViewById<AppCompatEditText>(R.id.edt_chatname).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke sends the whole current field text, not just the changed range, so
            // the presenter always sees the full chat name.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                createGroupChatPresenter.tryToUpdateSymbolAvatar(getView().findViewById<AppCompatEditText>(R.id.edt_chatname).text.toString())
            }
        })

        getView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // The menu is inflated straight onto the toolbar, and clicks go through
        // setOnMenuItemClickListener rather than the activity options menu.
        getView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.fragment_create_group_chat)
        val menuItem = getView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_create)
        menuItem.title = activity.applicationContext.getString(R.string.text_create_chat)
        // Must follow inflateMenu, because initSearchView looks up action_search in this toolbar
        // menu.
        initSearchView(getView().findViewById<Toolbar>(R.id.toolbar).menu)
        getView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(this)
        getView().findViewById<LinearLayout>(R.id.relative_change_photo).setOnClickListener(this)
        getView().findViewById<AppCompatEditText>(R.id.edt_chatname).hint = activity.applicationContext.getString(R.string.text_chat_name)
        getView().findViewById<CircleImageView>(R.id.circle_image_avatar).setColorFilter(ContextCompat.getColor(activity, R.color.icon_avatar_shadow))
        // The back arrow pops the top entry of the activity's fragment back stack.
        getView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity.fragmentManager.popBackStack()
        }
        // Pull-to-refresh asks the presenter to reload contacts; the spinner itself is driven
        // through showProgress.
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_update_contacts).setOnRefreshListener {
            createGroupChatPresenter.updateContacts()
        }
    }

    override fun onDestroyView() {
        // The name field or the search box may still hold focus, so the keyboard is closed before
        // the view goes away.
        AndroidUtil.hideKeyboard(activity)
        // Unregistering stops notifications to a header decoration that belonged to the destroyed
        // RecyclerView.
        contactsDataObserver?.let { createGroupChatAdapter.unregisterAdapterDataObserver(it) }
        contactsDataObserver = null
        super.onDestroyView()
    }

    /**
     * The work is posted so it runs after the current layout pass, and it is skipped if the
     * fragment is no longer resumed. It expands the bar. Once the bar reports offset 0 (fully
     * expanded), it clears the scroll flags so the header stays put while the list scrolls. The
     * listener then removes itself, so it acts only once.
     */
    override fun firstAttach() {
        getView().findViewById<AppBarLayout>(R.id.appbar).post(object: Runnable {
            override fun run() {
                if (!isResumed)
                    return
                getView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
                // appbarParams is the live LayoutParams object. Assigning it back to layoutParams
                // inside the listener is what applies the cleared flags.
                val appbarParams = getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
                getView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                        if (verticalOffset == 0) {
                            appbarParams.scrollFlags = 0
                            getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams = appbarParams
                            if (appBarLayout != null)
                                appBarLayout.removeOnOffsetChangedListener(this)
                        }
                    }
                })
            }
        })
    }

    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // searchItem is null if the menu has no action_search item; searchView is then left unset.
        searchItem?.let {
            searchView = it.actionView as SearchView
            searchView?.setBackgroundColor(Color.WHITE)
            searchView?.queryHint = activity.applicationContext.resources.getString(R.string.hint_search)
        }
        searchView?.let { searchView ->
            searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Leaving the search box ends search mode and collapses the SearchView back to
                    // its icon.
                    if (!hasFocus) {
                        createGroupChatPresenter.setSearchMode(false)
                        this@CreateGroupChatFragment.searchView!!.isIconified = true
                    }
                }
            })
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            // Opening the search icon turns on search mode in the presenter, which reports back
            // through setSearchMode.
            searchView!!.setOnSearchClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    createGroupChatPresenter.setSearchMode(true)
                }
            })
            searchView!!.setOnCloseListener(object : SearchView.OnCloseListener {
                // Returning false keeps SearchView's own close handling, which clears and
                // iconifies the view.
                override fun onClose(): Boolean {
                    createGroupChatPresenter.setSearchMode(false)
                    return false
                }
            })

            queryTextListener = object : SearchView.OnQueryTextListener {
                // Returning true marks submit as handled, so SearchView does not launch a search
                // intent; filtering happens only in onQueryTextChange.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // When the query is cleared, the close button is kept visible so the user can
                    // still leave search.
                    if (newText.isEmpty()) {
                        this@CreateGroupChatFragment.searchView!!.findViewById<ImageView>(R.id.search_close_btn).visibility = View.VISIBLE
                    }

                    // Every change is sent, including the empty string after clearing, so the
                    // presenter can restore the full list.
                    createGroupChatPresenter.searchContact(newText)

                    return true
                }
            }
        }
        searchView!!.setOnQueryTextListener(queryTextListener)
    }

    /**
     * The contact list uses a vertical layout, sticky headers and a default item animator.
     */
    private fun initContactsRecycleList() {
        val mLayoutManager = LinearLayoutManager(activity)
        getView().findViewById<RecyclerView>(R.id.recycler_contacts).layoutManager = mLayoutManager
        val itemAnimator = DefaultItemAnimator()
        val headersDecor = StickyRecyclerHeadersDecoration(createGroupChatAdapter)
        getView().findViewById<RecyclerView>(R.id.recycler_contacts).addItemDecoration(headersDecor)
        // Only onChanged is overridden, so only full data-set notifications clear the cached
        // headers. Range or single-item notifications do not reach this code.
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        }
        contactsDataObserver = observer
        createGroupChatAdapter.registerAdapterDataObserver(observer)
        createGroupChatAdapter.onItemClickListener = this
        getView().findViewById<RecyclerView>(R.id.recycler_contacts).itemAnimator = itemAnimator
        getView().findViewById<RecyclerView>(R.id.recycler_contacts).adapter = createGroupChatAdapter
    }

    private fun initPreviewRecycleList() {
        // The third argument, false, lays out the picked users left to right without reversing
        // them.
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        getView().findViewById<RecyclerView>(R.id.recycler_preview_user).layoutManager = mLayoutManager
        val itemAnimator = DefaultItemAnimator()

        getView().findViewById<RecyclerView>(R.id.recycler_preview_user).itemAnimator = itemAnimator
        previewUsersChatAdapter.onItemClickListener = this
        getView().findViewById<RecyclerView>(R.id.recycler_preview_user).adapter = previewUsersChatAdapter
    }

    /**
     * Only action_create is acted on; it passes the current name text to the presenter. The method
     * returns false for every item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.action_create) {
            createGroupChatPresenter.createChat(getView().findViewById<AppCompatEditText>(R.id.edt_chatname).text.toString())
        }

        return false
    }

    /**
     * A tap on a contact row and a tap on a preview item both go through checkedUser, so the
     * presenter owns the toggle and sends updated lists back.
     */
    override fun onUserClick(userUI: UserUI) {
        createGroupChatPresenter.checkedUser(userUI)
    }

    override fun onPreviewClick(userUI: UserUI) {
        createGroupChatPresenter.checkedUser(userUI)
    }

    /**
     * Only the change-photo area is handled; any other view id does nothing.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.relative_change_photo -> {
                showChoicePhotos()
            }
        }
    }

    /**
     * The avatar is made visible before loading. Glide then fetches the URL with
     * DiskCacheStrategy.AUTOMATIC into the circular image.
     */
    override fun updPhoto(url: String) {
        getView().findViewById<CircleImageView>(R.id.circle_image_avatar).visibility = View.VISIBLE
        Glide
            .with(activity)
            .setDefaultRequestOptions(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
            .load(url)
            .into(getView().findViewById<CircleImageView>(R.id.circle_image_avatar))
    }

    /**
     * Opens cropping for a local path. The crop fragment is added by tag with no container and
     * placed on the back stack. The listener is assigned in the same main-thread call, before the
     * asynchronous commit runs.
     */
    override fun onPhotoSelected(path: String) {
        val cropPhotoFragment = CropPhotoFragment.newInstance(path)
        activity.fragmentManager.beginTransaction().add(cropPhotoFragment,
            CropPhotoFragment::class.java.name).addToBackStack(CropPhotoFragment::class.java.name).commit()

        cropPhotoFragment.onCropFragmentListener = object : CropPhotoFragment.OnCropFragmentListener {
            override fun onCancel() {
                // The pop happens only while the crop fragment can still be found by its tag, so a
                // late or repeated cancel does not pop this screen.
                if (fragmentManager.findFragmentByTag(CropPhotoFragment::class.java.name) == null)
                    return
                activity.fragmentManager.popBackStack()
            }

            override fun onSetImageResource(url: String) {
                // The cropped image URL goes to the presenter, not straight to updPhoto.
                createGroupChatPresenter.updPhoto(url)
            }
        }
    }

    /**
     * The URL picked in the gallery goes to the presenter. The fragment's own onPhotoSelected
     * override is the one that opens the crop screen.
     */
    override fun showChoicePhotos() {
        val photoBottomSheet = PhotoGalleryDialog.newInstance()
        photoBottomSheet.onSetImage = object : PhotoGalleryDialog.OnSetImageResource {
            override fun onPhotoSelected(url: String) {
                createGroupChatPresenter.onPhotoSelected(url)
            }
        }
        photoBottomSheet.show(activity.fragmentManager, PhotoGalleryDialog::class.java.name)
    }

    /**
     * When show is true, msg must not be null; false closes whatever dialog is showing.
     */
    override fun onCreateChat(show: Boolean, msg: String?) {
        if (show)
            showDialog(msg!!)
        else
            hideDialog()
    }

    override fun updateContacts(items: List<UserUI>) {
        createGroupChatAdapter.update(items)
    }

    /**
     * pos is an adapter position, handed unchanged to the adapter's own notify methods.
     */
    override fun updateOnlineStatus(pos: Int) {
        createGroupChatAdapter.notifyOnlineStatus(pos)
    }

    override fun updateSelectedItem(pos: Int) {
        createGroupChatAdapter.notifySelectedItem(pos)
    }

    override fun tryToChangeSymbolAvatar(nickname: String) {
    }

    /**
     * INVISIBLE rather than GONE, so the avatar icon keeps its space and the header layout does
     * not shift.
     */
    override fun setVisibleAvatarIcon(visible: Boolean) {
        if (visible) {
            getView().findViewById<ImageView>(R.id.img_avatar).visibility = View.VISIBLE
        } else {
            getView().findViewById<ImageView>(R.id.img_avatar).visibility = View.INVISIBLE
        }
    }

    /**
     * With at least one picked user, the list is pushed down 80 dp to make room for the preview
     * strip; with an empty list the margin goes back to 0. For example, picking one user moves the
     * list down by 80.toPx() pixels.
     */
    override fun updatePreviewUserItems(items: List<UserUI>) {
        if (!items.isEmpty()) {
            val coordinator = getView().findViewById<SwipeRefreshLayout>(R.id.swipe_update_contacts).layoutParams as CoordinatorLayout.LayoutParams
            coordinator.topMargin = 80.toPx()
        } else {
            val coordinator = getView().findViewById<SwipeRefreshLayout>(R.id.swipe_update_contacts).layoutParams as CoordinatorLayout.LayoutParams
            coordinator.topMargin = 0.toPx()
        }

        previewUsersChatAdapter.update(items)
    }

    override fun showProgress(show: Boolean) {
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_update_contacts).isRefreshing = show
    }

    /**
     * Two entries are popped, this screen and the one below it. The chat then replaces the
     * container content and is placed on the back stack, so Back from the chat does not return
     * here.
     */
    override fun chatCreated(chat: ChatUI) {
        val fragment = ChatFragment.newInstance(chat)
        activity.fragmentManager.popBackStack()
        activity.fragmentManager.popBackStack()
        activity.fragmentManager.beginTransaction().replace(R.id.frame_fragment_container, fragment,
            ChatFragment::class.java.name).addToBackStack(ChatFragment::class.java.name).commit()
    }

    override fun setSearchMode(enable: Boolean) {
        // Pull-to-refresh is disabled for as long as search is active.
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_update_contacts).isEnabled = !enable

        val appbarParams = getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
        // These flags are written into the live params object. The exit path replaces them with 0
        // once the bar is expanded; the enter path applies them once the bar has collapsed.
        appbarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL

        // Leaving search re-enables the name field and avatar, expands the bar to 160 dp and shows
        // the photo controls again. When offset 0 is reached, it clears the scroll flags so the
        // header stays fixed.
        if (!enable) {
            getView().findViewById<AppCompatEditText>(R.id.edt_chatname).isEnabled = true
            getView().findViewById<AppCompatEditText>(R.id.edt_chatname).isClickable = true
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).isEnabled = true
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).isClickable = true

            getView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).visibility = View.VISIBLE
            getView().findViewById<LinearLayout>(R.id.relative_change_photo).visibility = View.VISIBLE

            getView().findViewById<AppBarLayout>(R.id.appbar).layoutParams.height = 160.toPx()
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).setColorFilter(ContextCompat.getColor(activity, R.color.icon_avatar_shadow))

            getView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    if (verticalOffset == 0) {
                        appbarParams.scrollFlags = 0
                        getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams = appbarParams
                        if (appBarLayout != null)
                            appBarLayout.removeOnOffsetChangedListener(this)
                    }
                }
            })
        } else {
            // Entering search locks the name field and avatar and collapses the bar with
            // animation.
            getView().findViewById<AppCompatEditText>(R.id.edt_chatname).isEnabled = false
            getView().findViewById<AppCompatEditText>(R.id.edt_chatname).isClickable = false
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).isClickable = false
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).isEnabled = false
            getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).isActivated = true

            getView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, true)

            getView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // The bar is fully collapsed when the offset equals minus totalScrollRange.
                    // For example, with a range of 300 px the listener acts at -300, applies the
                    // scroll flags and hides the avatar area.
                    if (verticalOffset == -getView().findViewById<AppBarLayout>(R.id.appbar).totalScrollRange) {
                        getView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams = appbarParams
                        getView().findViewById<CircleImageView>(R.id.circle_image_avatar).visibility = View.INVISIBLE
                        getView().findViewById<LinearLayout>(R.id.relative_change_photo).visibility = View.INVISIBLE
                        if (appBarLayout != null)
                            appBarLayout.removeOnOffsetChangedListener(this)
                    }
                }
            })

            // Posted so the elevation is set after the current frame. The null check covers the
            // case where the app bar is no longer found by then.
            getView().findViewById<AppBarLayout>(R.id.appbar).post(object: Runnable {
                override fun run() {
                    val appbar = getView().findViewById<AppBarLayout>(R.id.appbar)
                    if (appbar != null)
                        appbar.elevation = 4.toPx().toFloat()
                }
            })

            // The change-photo area is removed from layout at once. The avatar loses its tint and
            // its click listener while search is active.
            getView().findViewById<LinearLayout>(R.id.relative_change_photo).visibility = View.GONE
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).clearColorFilter()
            getView().findViewById<CircleImageView>(R.id.circle_image_avatar).setOnClickListener(null)
        }
    }
}
