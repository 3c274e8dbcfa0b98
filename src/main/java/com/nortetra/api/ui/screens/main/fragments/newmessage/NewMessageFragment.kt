/*
 * Shows the contact list for starting a new message and hands user actions to NewMessagePresenter,
 * which answers through the NewMessageView callbacks. The presenter sends contacts to
 * updateContacts, which fills the injected adapter. A tap on a user goes to getUserChat, and the
 * presenter replies with getSingleChat to open the chat. The search view switches the presenter's
 * search mode, and the presenter answers through onSearchMode. The adapter is injected in onCreate
 * before onViewCreated uses it, and the header observer registered while building the list is
 * removed in onDestroyView.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment
import com.nortetra.api.ui.utils.AndroidUtil
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.fragment_newmessage.*

import javax.inject.Inject

class NewMessageFragment : BaseOperationFragment(), NewMessageView, Toolbar.OnMenuItemClickListener,
        NewMessageAdapter.OnItemClickListener {

    /**
     * Stays null when the inflated menu has no item_search; the focus listener reads it again to
     * collapse the field.
     */
    private var searchView: SearchView? = null

    /**
     * Held in a field so onDestroyView can drop the listener reference.
     */
    private var queryTextListener: SearchView.OnQueryTextListener? = null

    /**
     * The adapter field keeps its value when the view is rebuilt, and each onViewCreated registers
     * a new observer, so this one must be unregistered or observers pile up.
     */
    private var headersObserver: RecyclerView.AdapterDataObserver? = null

    @InjectPresenter
    lateinit var newMessagePresenter: NewMessagePresenter

    @Inject
    lateinit var newMessageAdapter: NewMessageAdapter

    companion object {
        /**
         * The arguments Bundle is empty; the screen needs no input.
         */
        fun newInstance() = NewMessageFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated reads newMessageAdapter, or the lateinit access throws.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_newmessage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)


        // initSearchView below looks up item_search in this menu.
        toolbar.inflateMenu(R.menu.fragment_contacts)

        val menu = toolbar.menu
        initSearchView(menu)
        toolbar.setOnMenuItemClickListener(this)


        toolbar.setNavigationOnClickListener {
            activity.fragmentManager.popBackStack()
        }

        // The presenter reports the refresh through showProgress, which stops the spinner.
        swipe_update_contacts.setOnRefreshListener {
            newMessagePresenter.updateContacts()
        }

        initContactsRecycleList()

        text_toolbar_info.text = activity.application.getString(R.string.text_toolbar_new_message)
    }

    override fun onDestroyView() {
        // The search field may still hold focus and the keyboard when the view goes away.
        AndroidUtil.hideKeyboard(activity)
        queryTextListener = null
        headersObserver?.let { newMessageAdapter.unregisterAdapterDataObserver(it) }
        headersObserver = null
        super.onDestroyView()
    }

    override fun onMenuItemClick(item: MenuItem?) : Boolean {
        // Returns false, so no menu click counts as handled here.
        return false
    }

    override fun onUserClick(userUI: UserUI) {
        // The presenter finds or builds the chat and replies through getSingleChat.
        newMessagePresenter.getUserChat(userUI)
    }

    override fun onChatTypeClick(type: Int) {
        // 1 is the group chat entry
        if (type == NewMessagePresenter.CHAT_TYPE_GROUP) {
            val fragment = CreateGroupChatFragment.newInstance()
            activity.fragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, fragment, CreateGroupChatFragment::class.java.name)
                    .addToBackStack(CreateGroupChatFragment::class.java.name)
                    .commit()
        }
    }

    override fun updateContacts(items: List<BaseAdapterItem>) {
        newMessageAdapter.update(items)
    }

    override fun getSingleChat(chatUI: ChatUI) {
        val fragment = ChatFragment.newInstance(chatUI)
        // The pop is queued before the transaction, so this screen leaves the stack and Back from
        // the chat skips it.
        activity.fragmentManager.popBackStack()
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, ChatFragment::class.java.name)
                .addToBackStack(ChatFragment::class.java.name)
                .commit()
    }

    override fun showProgress(show: Boolean) {
        // Drives the swipe spinner for both pull-to-refresh and presenter-started loads.
        swipe_update_contacts.isRefreshing = show
    }

    override fun updateOnlineStatus(pos: Int) {
        newMessageAdapter.notifyOnlineStatus(pos)
    }

    override fun onSearchMode(enable: Boolean) {
        // Pull-to-refresh is turned off while a search is active and back on when it ends.
        swipe_update_contacts.isEnabled = !enable
    }

    private fun initContactsRecycleList() {

        val layoutManager = LinearLayoutManager(activity)

        recycler_contacts.layoutManager = layoutManager

        val itemAnimator = DefaultItemAnimator()

        // The adapter also supplies the sticky header views.
        val headersDecor = StickyRecyclerHeadersDecoration(newMessageAdapter)
        recycler_contacts.addItemDecoration(headersDecor)

        // Handle adapter data initialization and update the change on
        // headersDecor which is likely to be a StickyRecyclerHeadersDecoration
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Only full-data changes reach this; it drops cached headers so they are rebuilt
                // after update(items).
                headersDecor.invalidateHeaders()
            }
        }
        newMessageAdapter.registerAdapterDataObserver(observer)
        headersObserver = observer

        newMessageAdapter.onItemClickListener = this

        recycler_contacts.itemAnimator = itemAnimator
        recycler_contacts.adapter = newMessageAdapter
    }

    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.item_search)
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // findItem returns null when the menu lacks the id, and then no listeners are set in the
        // block below.
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView

            searchView!!.queryHint = activity.applicationContext.resources.getString(R.string.hint_search)
        }

        if (searchView != null) {
            searchView!!.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Losing focus leaves search mode and collapses the field back to its icon.
                    if (!hasFocus) {
                        newMessagePresenter.setSearchMode(false)
                        searchView!!.isIconified = true
                    }
                }
            })


            // Получаем инофрмацию о поисковой конфигурации
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            searchView!!.setOnSearchClickListener {
                newMessagePresenter.setSearchMode(true)
            }
            searchView!!.setOnCloseListener {
                newMessagePresenter.setSearchMode(false)
                // Returning false lets SearchView run its default close behaviour of clearing the
                // text and collapsing.
                false
            }

            queryTextListener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    if (newText.isEmpty()) {
                        // Empty text keeps the close button visible, so the user can still
                        // collapse the field.
                        searchView!!.findViewById<ImageView>(android.support.v7.appcompat.R.id.search_close_btn).visibility = android.view.View.VISIBLE
                    }
                    // Each change, including the empty string, goes to the presenter's search.
                    newMessagePresenter.searchContact(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning true marks the submit as handled, so SearchView does not start its
                    // default search action.
                    return true
                }
            }
        }
        searchView!!.setOnQueryTextListener(queryTextListener)
    }


}
