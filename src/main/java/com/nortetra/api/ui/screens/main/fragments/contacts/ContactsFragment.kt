/*
 * Shows the contacts screen: a toolbar with a search field, a swipe-to-refresh list of contacts,
 * and a button that opens the add-contact dialog. User actions go one way into ContactsPresenter:
 * refresh, search text, search mode, chat lookup and invite intent. The presenter answers through
 * the ContactsView methods here, which push lists into ContactsAdapter, toggle the spinner, the
 * empty-state view and the search field, or replace the screen with a chat. The adapter is
 * injected in onCreate and the presenter is bound by annotation, so both exist before
 * onViewCreated wires the toolbar, search view and list.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import android.Manifest
import android.app.SearchManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.SwipeRefreshLayout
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
import android.widget.ImageView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.nortetra.api.R
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.utils.AndroidUtil

import kotlinx.android.synthetic.main.fragment_contacts.*

import javax.inject.Inject

class ContactsFragment : BaseOperationFragment(), ContactsView, ContactsAdapter.OnContactClickListener, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {

    /**
     * Injected by fragmentComponent() in onCreate. initContactsRecycleList binds the list to it
     * and registers this fragment as its click listener.
     */
    @Inject
    lateinit var contactsAdapter: ContactsAdapter

    /**
     * GLOBAL type keeps the presenter outside this fragment instance, so its state can outlive the
     * fragment's view.
     */
    @InjectPresenter(type = PresenterType.GLOBAL)
    lateinit var contactsPresenter: ContactsPresenter

    /**
     * Created lazily and then reused, so repeated taps on the add button show the same dialog
     * instead of making new ones.
     */
    var addContactsDialog: MainAddContactsDialog? = null

    /**
     * Set from the toolbar menu's search item in initSearchView. Later callers such as
     * enableSearchView dereference it with !!, so they rely on that item existing.
     */
    private var searchView: SearchView? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null

    companion object {
        fun newInstance(): ContactsFragment {
            val fragment = ContactsFragment()
            // An empty Bundle, so arguments is never null for this fragment.
            fragment.arguments = Bundle()

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated touches contactsAdapter, or the lateinit access would
        // throw.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Installs the fade transitions used when this fragment enters, re-enters or exits.
        addBaseAnimation()

        toolbar.setNavigationIcon(R.drawable.ic_chats)
        toolbar.inflateMenu(R.menu.fragment_contacts)

        val menu: Menu = toolbar.getMenu()
        // The menu has to be inflated first, because initSearchView looks up item_search in it.
        initSearchView(menu)

        toolbar.setOnMenuItemClickListener(this@ContactsFragment)
        // Pops the activity's fragment back stack, returning to the fragment shown before this
        // one.
        toolbar.setNavigationOnClickListener { activity.fragmentManager.popBackStack() }

        initContactsRecycleList()
        fab_add_contact.setOnClickListener(this)
        swipe_update_contacts.setOnRefreshListener(this)
        // Hides the add button on a downward scroll (dy > 0) and shows it on any upward scroll.
        // The visibility checks keep the hide/show animation from restarting when the button is
        // already in that state.
        recycler_contacts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if ((dy > 0) && (fab_add_contact.visibility == View.VISIBLE)) {
                    fab_add_contact.hide()
                } else if ((dy < 0) && (fab_add_contact.visibility != View.VISIBLE)) {
                    fab_add_contact.show()
                }
            }
        })
        text_toolbar_info.setText(this@ContactsFragment.activity.application.getString(R.string.text_toolbar_contacts))

        view_no_activity.setText(this@ContactsFragment.activity.applicationContext.getString(R.string.text_no_contacts_text))
        view_no_activity.setTitle(this@ContactsFragment.activity.applicationContext.getString(R.string.text_no_contacts_title))
    }

    override fun onDestroyView() {
        // Hides the keyboard before the view is torn down, so an open search field does not leave
        // it on screen.
        AndroidUtil.hideKeyboard(activity)
        super.onDestroyView()
    }

    ////// VIEW CALLBACK HANDLING REGION ////////////////////////////////////////////////////////////

    override fun onClick(item: View?) {
        // Only the add button is handled; clicks from any other view are ignored.
        when (item!!.id) {
            R.id.fab_add_contact -> {
                goToMainAddContactsDialog()
            }
        }
    }

    override fun goToMainAddContactsDialog() {
        if (addContactsDialog == null) {
            addContactsDialog = MainAddContactsDialog.newInstance()
        }
        // isAdded stops the same dialog instance from being shown twice, which the fragment
        // manager would reject.
        if (!addContactsDialog!!.isAdded) {
            addContactsDialog!!.show(fragmentManager, MainAddContactsDialog::class.java.name)
        }
    }

    override fun onRefresh() {
        // A refresh reads device contacts, so the presenter is only called once READ_CONTACTS is
        // granted.
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            contactsPresenter.updateContacts()
        } else {
            // Stops the spinner the swipe gesture started. After granting the permission, the user
            // has to swipe again to load.
            swipe_update_contacts.isRefreshing = false
            ActivityCompat.requestPermissions(
                activity, arrayOf(
                    Manifest.permission.READ_CONTACTS
                ), 5
            )
        }
    }

    override fun onContactClick(contact: UserUI) {
        contactsPresenter.getUserChat(contact)
    }

    override fun onInviteClick(contact: ContactModel) {
        // The presenter builds the Intent from the contact's number; this fragment only starts it.
        startActivity(contactsPresenter.invitePeople(contact.number))
    }

    override fun onSearchMode(enable: Boolean) {
        // Pull-to-refresh is off while searching, so a swipe cannot reload the list under the
        // filtered results.
        swipe_update_contacts.isEnabled = !enable
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returning false leaves menu clicks unconsumed. The search item is driven by its
        // SearchView listeners instead.
        return false
    }

    ////// VIEW STATE HANDLING REGION ///////////////////////////////////////////////////////////////
    override fun updateContacts(users: List<UserUI>, noAppUsers: List<ContactModel>) {
        contactsAdapter.updateContacts(users, noAppUsers)
    }

    override fun showProgress(show: Boolean) {
        // One spinner serves both presenter-driven loads and the swipe gesture.
        swipe_update_contacts.isRefreshing = show
    }

    override fun onError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
    }

    override fun goToSingleChat(chatUI: ChatUI) {
        val chatFragment = ChatFragment.newInstance(chatUI)
        // Reapplies the fade transitions so this fragment fades out as the chat replaces it.
        addBaseAnimation()
        // Using replace with addToBackStack lets back navigation return from the chat to this
        // list.
        activity.fragmentManager
            .beginTransaction()
            .replace(R.id.frame_fragment_container, chatFragment, ChatFragment::class.java.name)
            .addToBackStack(ChatFragment::class.java.name)
            .commit()
    }

    override fun enableSearchView(enable: Boolean, text: String?) {
        // Only expanding is handled; enable = false leaves the field as it is. The close button is
        // forced visible so the restored query can be cleared.
        if (enable) {
            searchView!!.onActionViewExpanded()
            searchView!!.setQuery(text, false)
            searchView!!.findViewById<ImageView>(R.id.search_close_btn).visibility = View.VISIBLE
        }
    }

    override fun updateOnlineStatus(pos: Int) {
        // pos is passed through as-is, so it must match the adapter's own row positions.
        contactsAdapter.notifyOnlineStatus(pos)
    }

    /**
     * Visibility is only written when it differs from the wanted state.
     */
    override fun showNoActivityView(show: Boolean) {
        if (show) {
            if (view_no_activity.visibility != View.VISIBLE)
                view_no_activity.visibility = View.VISIBLE
        } else {
            if (view_no_activity.visibility != View.GONE)
                view_no_activity.visibility = View.GONE
        }
    }

    ////// COMMON METHODS ///////////////////////////////////////////////////////////////////////////

    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.item_search)
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // If the menu has no item_search, searchView stays null and the listener setup below is
        // skipped.
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
            searchView!!.queryHint = activity.applicationContext.resources.getString(R.string.hint_search)
        }

        if (searchView != null) {
            searchView!!.setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    contactsPresenter.setSearchMode(false)
                    searchView!!.isIconified = true
                }
            }

            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            searchView!!.setOnSearchClickListener {
                contactsPresenter.setSearchMode(true)
            }

            searchView!!.setOnCloseListener {
                contactsPresenter.setSearchMode(false)
                // Returning false lets SearchView also run its default close behaviour.
                false
            }

            queryTextListener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // The close button stays visible on empty text so the field can still be
                    // collapsed. The empty string is still sent to the presenter as the cleared
                    // query.
                    if (newText.isEmpty()) {
                        val imgClose = searchView!!.findViewById<ImageView>(R.id.search_close_btn)
                        imgClose.visibility = View.VISIBLE
                    }
                    contactsPresenter.searchContact(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submit is consumed and does nothing, since filtering already follows each
                    // text change.
                    return true
                }
            }
        }

        searchView!!.setOnQueryTextListener(queryTextListener)
    }

    private fun initContactsRecycleList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler_contacts.layoutManager = linearLayoutManager

        val defaultItemAnimator = DefaultItemAnimator()
        recycler_contacts.itemAnimator = defaultItemAnimator
        // The list is not treated as fixed-size, because its contents change with each update and
        // search.
        recycler_contacts.setHasFixedSize(false)

        // The listener is set before the adapter is attached, so the first rows bound can already
        // report clicks.
        contactsAdapter.onContactClickListener = this@ContactsFragment
        recycler_contacts.adapter = contactsAdapter
    }

    private fun addGoToChatAnimation() {
        val slideIn = Slide(Gravity.RIGHT)
        val slideOut = Slide(Gravity.LEFT)

        // Transition durations are in milliseconds, so each slide takes 300 ms.
        slideIn.duration = 300
        slideOut.duration = 300

        enterTransition = slideIn
        reenterTransition = slideIn
        exitTransition = slideOut

        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    private fun addBaseAnimation() {
        val fadeIn = Fade(Fade.IN)
        val fadeOut = Fade(Fade.OUT)

        // Both fades last 300 ms, and the overlap flags below let enter and exit transitions run
        // at the same time.
        fadeIn.duration = 300
        fadeOut.duration = 300

        enterTransition = fadeIn
        reenterTransition = fadeIn
        exitTransition = fadeOut

        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

}
