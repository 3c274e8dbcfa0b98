/*
 * Shows the chat list screen: a toolbar with search and a menu, a RecyclerView fed by an injected
 * adapter, a floating add button, and progress and empty-state views, all updated by a Moxy
 * presenter through the ChatListView callbacks. The presenter is built from fragment arguments set
 * by one of three newInstance factories, and each argument is read once and then removed. Row
 * actions from the adapter and text from the search view go to the presenter. Navigation replaces
 * the activity's frame_fragment_container and adds the new screen to the back stack. Injection in
 * onCreate must run before onViewCreated touches the adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import android.app.SearchManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment
import com.nortetra.api.ui.screens.test.activities.word.WordActivity
import com.nortetra.api.ui.utils.AndroidUtil

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_chatlist.*

class ChatListFragment: BaseOperationFragment()
    ,ChatListView
    ,ChatListAdapter.OnMenuActions
    ,ChatListAdapter.OnChatClickListener
    ,Toolbar.OnMenuItemClickListener
{

    /* Inject ChatList Adapter */
    @Inject
    lateinit var chatListAdapter: ChatListAdapter

    /* Inject ChatList Presenter */
    @InjectPresenter
    lateinit var chatListPresenter: ChatListPresenter

    /* Prepare variables */
    private var searchView: SearchView? = null
    // Holds the current delete-confirmation snackbar, so a new delete request or onDestroyView can
    // dismiss it.
    private var snackbar: Snackbar?=null
    // Stays null when the toolbar menu has no search item.
    private var queryTextListener: SearchView.OnQueryTextListener? = null

    /* Read each argument once and remove it from the arguments */
    @ProvidePresenter
    fun provideChatPresenter(): ChatListPresenter {
        // apply returns the value it was called on, so each parameter is the value read before its
        // key is removed, and a later call finds no arguments. as? turns a missing or wrongly
        // typed message type into null. getBoolean gives false for a missing key, so the last
        // parameter is null only when arguments itself is null.
        return ChatListPresenter(
            arguments?.getString(BUNDLE_KEY_CHAT_ID)
            .apply { arguments?.remove(BUNDLE_KEY_CHAT_ID)}
            ,(arguments?.getSerializable(BUNDLE_KEY_TYPE) as? MessageType)
            .apply { arguments?.remove(BUNDLE_KEY_TYPE) }
            ,arguments?.getStringArrayList(BUNDLE_KEY_LINK_LIST)
            .apply { arguments?.remove(BUNDLE_KEY_LINK_LIST) }
            ,arguments?.getBoolean(BUNDLE_KEY_SHOW_SETTINGS)
            .apply { arguments?.remove(BUNDLE_KEY_SHOW_SETTINGS) }
        )
    }

    // The keys are private, so only these factories fill the arguments. Each factory sets only its
    // own keys; the others stay absent and are read as null, or as false for the settings flag.
    companion object {
        private const val BUNDLE_KEY_CHAT_ID = "BUNDLE_KEY_CHAT_ID"
        private const val BUNDLE_KEY_TYPE = "BUNDLE_KEY_MESSAGE_TYPE"
        private const val BUNDLE_KEY_LINK_LIST = "BUNDLE_KEY_LINK_LIST"
        private const val BUNDLE_KEY_SHOW_SETTINGS="BUNDLE_KEY_SHOW_SETTINGS"
        fun newInstance(chatId: String?): ChatListFragment {
            return ChatListFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_CHAT_ID,chatId)
                }
            }
        }

        /**
         * Used for sharing: the message type and the list of links both reach the presenter, and
         * the view can show them through sendShareMedia.
         */
        fun newInstance(type: MessageType, media: ArrayList<String>): ChatListFragment {
            return ChatListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY_TYPE,type)
                    putStringArrayList(BUNDLE_KEY_LINK_LIST,media)
                }
            }
        }

        fun newInstance(showSettings: Boolean): ChatListFragment {
            return ChatListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(BUNDLE_KEY_SHOW_SETTINGS,showSettings)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit chatListAdapter; onViewCreated would throw if it ran before this.
        fragmentComponent().inject(this)
    }

    /* Handle onCreateView method */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_chatlist, container,false)
    }

    /* Initialize view state */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationIcon(R.drawable.ic_phonebook)
        toolbar.inflateMenu(R.menu.fragment_chats)
        // Must follow inflateMenu, because initSearchView looks up item_search in the inflated
        // menu and ends with searchView!!, which throws if the item is absent.
        initSearchView(toolbar.menu)
        toolbar.setNavigationOnClickListener{

            val fragment = ContactsFragment.newInstance()

            // The transitions are set on this fragment before the replace, so they apply to its
            // own exit and later re-entry.
            addGoToContactsAnimation()
            activity.fragmentManager
                .beginTransaction()
                .replace(R.id.frame_fragment_container,fragment,ContactsFragment::class.java.name)
                .addToBackStack(ContactsFragment::class.java.name)
                .commit()

        }
        toolbar.setOnMenuItemClickListener(this)
        initChatListRecycleList()

        /* Hide or show the add chat button while scrolling */
        recycler_chat_list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // A positive dy (scrolling toward later items) hides the button and a negative dy
                // shows it, while dy == 0 leaves it alone. The visibility checks stop hide or show
                // from restarting on every scroll callback.
                if (dy > 0 && fab_add_chat.visibility == View.VISIBLE
                ) {
                    fab_add_chat.hide()
                }
                else {
                    if (dy < 0 && fab_add_chat.visibility != View.VISIBLE) {
                        fab_add_chat.show()
                    }
                }
            }
        })

        /* Set Click Listener for Bottom Button */
        fab_add_chat.setOnClickListener {
            val fragment = NewMessageFragment.newInstance()
            activity.fragmentManager
                .beginTransaction()
                .replace(R.id.frame_fragment_container,fragment,NewMessageFragment::class.java.name)
                .addToBackStack(NewMessageFragment::class.java.name)
                .commit()

        }

        /* Set Title Toolbar */
        text_toolbar_info.text = activity
            .applicationContext.getString(R.string.txt_chats)

        /* set NoActivity View attrs */
        view_no_activity.setText(
            activity.applicationContext
                .getString(R.string.text_no_conversation_text))
        view_no_activity.setTitle(
            activity.applicationContext
                .getString(R.string.text_no_conversation_title))


    }

    /* Handle onPause */
    override fun onPause() {
        // Resumes image requests on the way out, so a pause started by a fast scroll is not left
        // in place.
        Glide.with(activity.applicationContext).resumeRequests()
        super.onPause()
    }

    /* Handle onDestroyView */
    override fun onDestroyView() {
        // Dismissing the snackbar here stops its delete action from firing after the view is gone.
        // The keyboard may still be open from the search field.
        snackbar?.dismiss()
        AndroidUtil.hideKeyboard(activity)
        super.onDestroyView()
    }

    /* Handle onDelete ChatEvent Action */
    override fun onDelete(id: String) {
        // Deletion is not immediate; the chat is removed only if the user taps the snackbar
        // action.
        tryToDeleteChat(id)
    }

    /* Handle onMute ChatEvent Action */
    override fun onMute(id: String, mute: Boolean) {
        chatListPresenter.muteChat(id,mute)
    }

    /* Handle onPin ChatEvent Action */
    override fun onPin(id: String, pin: Boolean) {
        chatListPresenter.pinChat(id,pin)
    }

    /* Handle onOpen ChatEvent Action */
    override fun onOpen(id: String, open: Boolean) {
        chatListPresenter.openMenu(id,open)
    }

    /* Handle onChat Action */
    override fun onChat(chatUI: ChatUI) {
        val fragment = ChatFragment.newInstance(chatUI)
        addGoToProfileAnimation()
        activity.fragmentManager
            .beginTransaction()
            .replace(R.id.frame_fragment_container,fragment,ChatFragment::class.java.name)
            .addToBackStack(ChatFragment::class.java.name)
            .commit()
    }

    /* Handle ToolBar onClick Action */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // item!! throws on a null item. Ids other than these two fall through and do nothing.
        when(item!!.itemId) {

            R.id.action_settings -> {
                val fragment = ProfileFragment.newInstance()
                addGoToProfileAnimation()
                activity.fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_fragment_container, fragment,
                        ProfileFragment::class.java.name)
                    .addToBackStack(ProfileFragment::class.java.name)
                    .commit()
            }

            R.id.action_test -> {
                startActivity(WordActivity.newIntent(activity))
            }
        }
        // Returns false for every item, handled or not.
        return false
    }

    /* Show ShareMessageDialog */
    override fun sendShareMedia(type: MessageType, media: ArrayList<String>) {
        // The dialog is shown with the activity's fragment manager and tagged with its class name.
        ShareMessageDialog.newInstance(type,media)
            .show(activity.fragmentManager,ShareMessageDialog::class.java.name)
    }

    /* Change state of progressBar */
    override fun showProgressBar(show: Boolean) {
        if(show)
            progress_load_chats.visibility = View.VISIBLE
        else
            progress_load_chats.visibility = View.GONE
    }

    /* Change state of NoActivityView */
    override fun showNoActivityView(show: Boolean) {
        if(show){
            // The checks skip writes when the visibility already matches.
            if(view_no_activity.visibility != View.VISIBLE)
                view_no_activity.visibility = View.VISIBLE
        }
        else {
            if(view_no_activity.visibility != View.GONE)
                view_no_activity.visibility = View.GONE
        }
    }

    /* Update chat list Adapter with new data */
    override fun updateChatList(chatList: List<ChatUI>) {
        chatListAdapter.update(chatList)

    }

    /* Update chatEvent state of the item in recycler view */
    override fun updateChatEventItem(position: Int) {
        chatListAdapter.updateChatEventItem(position)
    }

    /* Update swipe state of the item in recycler view */
    override fun updateSwipeState(pos: Int) {
        chatListAdapter.updateSwipeState(pos)
    }

    /* Show Settings Fragment */
    override fun showSettingsFragment() {
        val fragment = ProfileFragment.newInstance()
        activity.fragmentManager
            .beginTransaction()
            .replace(R.id.frame_fragment_container,fragment,ProfileFragment::class.java.name)
            .addToBackStack(ProfileFragment::class.java.name)
            .commit()
    }

    /* Update unread messages count */
    override fun updateUnreadMessageCount(count: Int) {

        // The text is set in both branches, so a count of 5 shows a visible "5", while 0 or a
        // negative count hides the badge but still sets its text.
        if(count>0) {
            txt_unread_count.visibility = View.VISIBLE
        }
        else {
            txt_unread_count.visibility = View.GONE
        }
        txt_unread_count.text = count.toString()
    }

    /* Initialize SearchView in view state */
    private fun initSearchView(menu: Menu) {
        val searchMenuItem = menu.findItem(R.id.item_search)
        val searchManager =
            activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        if (searchMenuItem != null) {
            // The unchecked cast throws if the item's action view is not a SearchView.
            searchView = searchMenuItem.actionView as SearchView
            searchView?.queryHint= activity.applicationContext.resources.getString(R.string.hint_search)
        }
        if (searchView != null) {

            // Losing focus leaves search mode and collapses the view back to its icon.
            searchView?.setOnQueryTextFocusChangeListener { _, queryTextFocused ->
                if (!queryTextFocused) {
                    chatListPresenter.setSearchMode(false)
                    searchView?.isIconified = true
                }
            }

            // The searchable configuration comes from the hosting activity's component.
            searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            searchView?.setOnSearchClickListener {
                chatListPresenter.setSearchMode(true)
            }
            searchView?.setOnCloseListener {
                chatListPresenter.setSearchMode(false)
                // Returning false lets SearchView run its default close handling.
                false
            }

            queryTextListener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Every change sends the whole current text to the presenter. Returning true
                    // marks the change as handled.
                    chatListPresenter.searchChat(newText)
                    return true
                }
                // Returning true marks the submit as handled, so SearchView does not launch a
                // search intent. Filtering has already happened as the text changed.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }
            }
        }
        // Runs even when searchView is null, and then throws; the listener is null if no search
        // item was found.
        searchView!!.setOnQueryTextListener(queryTextListener)
    }

    /* Initialize animation when going to Chats menu */
    private fun addGoToChatAnimation() {
        // The incoming screen slides from the right and this one slides out to the left, each over
        // 300 ms. The overlap flags let both fragments animate at the same time.
        val exitTransition = Slide(Gravity.LEFT)
        val enterTransition = Slide(Gravity.RIGHT)
        enterTransition.duration = 300
        exitTransition.duration = 300
        this.enterTransition = enterTransition
        this.reenterTransition = enterTransition
        this.exitTransition = exitTransition
        this.allowEnterTransitionOverlap = true
        this.allowReturnTransitionOverlap = true
    }

    /* Initialize animation when going to Contacts menu */
    private fun addGoToContactsAnimation() {
        // Fade.IN becomes this fragment's enter and reenter transition and Fade.OUT its exit
        // transition, each lasting 300 ms.
        val exitTransition = Fade(Fade.IN)
        val enterTransition = Fade(Fade.OUT)
        enterTransition.duration = 300
        exitTransition.duration = 300
        this.enterTransition = exitTransition
        this.reenterTransition = exitTransition
        this.exitTransition = enterTransition
        this.allowEnterTransitionOverlap = true
        this.allowReturnTransitionOverlap = true
    }

    /* Initialize animation when going to Profile menu */
    private fun addGoToProfileAnimation() {
        // Same fades and timing as the contacts transition, used for both the profile and chat
        // screens.
        val exitTransition = Fade(Fade.IN)
        val enterTransition = Fade(Fade.OUT)
        enterTransition.duration = 300
        exitTransition.duration = 300
        this.enterTransition = exitTransition
        this.reenterTransition = exitTransition
        this.exitTransition = enterTransition
        this.allowEnterTransitionOverlap = true
        this.allowReturnTransitionOverlap = true
    }

    /* Show Snackbar and Handle delete action */
    private fun tryToDeleteChat(chatId: String) {
        val snackbarText = activity.applicationContext.getString(R.string.text_delete_chat)
        // Only one confirmation is shown at a time; dismissing the earlier one means its chat is
        // not deleted.
        snackbar?.dismiss()
        // The chat id is captured by the action lambda, so chatListPresenter.deleteChat runs only
        // if the user taps the red action before the long timeout ends.
        snackbar = Snackbar.make(view, snackbarText, Snackbar.LENGTH_LONG)
            .setAction(activity.applicationContext.getText(R.string.text_delete)) {
                chatListPresenter.deleteChat(chatId)
            }.setActionTextColor(Color.RED)
        snackbar?.show()
    }

    /* Initialize RecyclerList in view state and
    * handle click and swipe actions */
    private fun initChatListRecycleList() {

        /* Prepare layout params */
        val layoutManager = LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()

        /* Add animation to list item */
        recycler_chat_list.itemAnimator = animator

        /* Pause image loading while scrolling fast */
        recycler_chat_list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Reaching the idle state always resumes image loading, even if the last onScrolled
            // paused it.
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity.applicationContext).resumeRequests()
                }

                super.onScrollStateChanged(recyclerView, newState)
            }
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Loading is paused only for large steps while the list is still moving. For
                // example, dy = 150 while flinging pauses requests, while dy = 40, or any step
                // once the list is idle, resumes them.
                if(kotlin.math.abs(dy) > 120
                    &&recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(activity.applicationContext).pauseRequests()
                }else {
                    Glide.with(activity.applicationContext).resumeRequests()
                }
            }

        })


        /* Add layout manager to RecyclerList */
        recycler_chat_list.layoutManager = layoutManager


        // Registering this fragment as both listeners sends row actions to onDelete, onMute,
        // onPin, onOpen and onChat above.
        chatListAdapter.onMenuActions = this
        chatListAdapter.onChatClickListener = this
        /* Add ChatList Adapter to RecyclerList */
        recycler_chat_list.adapter = chatListAdapter

    }

}
