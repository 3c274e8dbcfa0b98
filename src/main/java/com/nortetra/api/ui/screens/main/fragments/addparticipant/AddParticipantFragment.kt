/*
 * Shows a list of users who can be added as members to a chat, which arrives as a serialized
 * ChatUI in the arguments, and passes the user's actions to AddParticipantPresenter. The presenter
 * is built from those arguments, and the adapter is injected in onCreate before onViewCreated
 * wires the toolbar, search and list. Refresh, search text and contact taps go to the presenter,
 * which answers through updateUsers, showProgress and onShowAddParticipantDialog. A confirmed
 * addition shows a toast and is forwarded to the optional AddParticipantEvent listener.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import android.app.SearchManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter
import com.nortetra.api.ui.utils.AndroidUtil
import kotlinx.android.synthetic.main.fragment_add_participant.*

import javax.inject.Inject

class AddParticipantFragment : BaseFragment(), AddParticipantView, SwipeRefreshLayout.OnRefreshListener,
        Toolbar.OnMenuItemClickListener, ContactsAdapter.OnContactClickListener {
    /**
     * Set only when the toolbar menu has the search item; the query listener is kept in a field
     * alongside it.
     */
    private var searchView: SearchView? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    /**
     * Public so the host can register for added participants; it is cleared in onDestroy, and a
     * null value just skips the callback.
     */
    var addParticipantEvent: AddParticipantEvent? = null

    @Inject
    lateinit var addParticipantAdapter: AddParticipantAdapter

    @InjectPresenter
    lateinit var addParticipantPresenter: AddParticipantPresenter


    companion object {
        private const val BUNDLE_KEY_CHAT = "BUNDLE_KEY_CHAT_ID"
        /**
         * The chat is stored as Serializable under BUNDLE_KEY_CHAT; provideAddParticipantPresenter
         * reads it back from the same key.
         */
        fun newInstance(chatUI: ChatUI): AddParticipantFragment {
            val fragment = AddParticipantFragment()
            val args = Bundle()
            args.putSerializable(BUNDLE_KEY_CHAT, chatUI)
            fragment.arguments = args
            return fragment
        }
    }

    @ProvidePresenter
    fun provideAddParticipantPresenter(): AddParticipantPresenter {
        // Yields the chat only when the key exists and holds a non-null value, otherwise null,
        // which the next check turns into an exception. The arguments must be set, as newInstance
        // does, or the !! calls throw first.
        val chat = if (arguments!!.containsKey(BUNDLE_KEY_CHAT)) if (arguments!!.getSerializable(BUNDLE_KEY_CHAT) != null) arguments!!.getSerializable(BUNDLE_KEY_CHAT) as ChatUI else null else null
        if (chat == null) {
            throw IllegalArgumentException("Error: bundle is empty(chat == null)")
        }
        return AddParticipantPresenter(chat)
    }

    override fun enableSearchView(enable: Boolean, text: String?) {

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        return false
    }

    override fun showNoActivityView(show: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated hands addParticipantAdapter to the
        // RecyclerView.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_add_participant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Reuses the contacts menu, which must contain R.id.item_search for initSearchView.
        toolbar.inflateMenu(R.menu.fragment_contacts)
        val menu = toolbar.menu
        initSearchView(menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener { activity.fragmentManager.popBackStack() }
        initContactsRecycleList()
        swipe_refresh.setOnRefreshListener(this)
        text_toolbar_info.text = activity.applicationContext.getString(R.string.text_toolbar_add_members)
    }

    override fun onDestroyView() {
        // Runs before super so the keyboard is hidden while the activity and its views are still
        // attached.
        AndroidUtil.hideKeyboard(activity)
        super.onDestroyView()
    }

    override fun onDestroy() {
        addParticipantEvent = null
        super.onDestroy()
    }

    override fun onRefresh() {
        // Swipe-to-refresh reloads the user list; the spinner is stopped through showProgress.
        addParticipantPresenter.getUsers()
    }

    override fun onContactClick(contact: UserUI) {
        // Taps only forward the chosen user; any confirmation dialog comes back through
        // onShowAddParticipantDialog.
        addParticipantPresenter.requestDeleteParticipant(contact)
    }

    override fun onInviteClick(contact: ContactModel) {

    }

    override fun updateUsers(users: List<UserUI>) {
        addParticipantAdapter.updateContacts(users.toMutableList())
    }

    override fun showProgress(show: Boolean) {
        swipe_refresh.isRefreshing = show
    }

    override fun updateOnlineStatus(pos: Int) {
        addParticipantAdapter.notifyOnlineStatus(pos)
    }

    override fun onParticipantAdded(participant: ParticipantUI) {
        Toast.makeText(activity, activity.applicationContext.resources.getString(R.string.text_success), Toast.LENGTH_SHORT).show()
        addParticipantEvent?.addParticipant(participant)
    }

    override fun onShowAddParticipantDialog(show: Boolean, id: String?) {
        // Nothing is shown unless the presenter asks for it and supplies the user id.
        if (show && id != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.applicationContext.getString(R.string.text_add_members))
            builder.setMessage(activity.applicationContext.getString(R.string.text_add_user_question))

            // Устанавливаем кнопки
            builder.setPositiveButton(activity.applicationContext.getString(R.string.text_ok)) { _, _ ->
                addParticipantPresenter.addParticipant(id)
            }
            // The dialog is dismissed after either button is pressed, so cancelAddParticipant also
            // runs after OK and Cancel, not only after back or an outside tap.
            builder.setNegativeButton(activity.applicationContext.getString(R.string.text_cancel)) { _, _ ->
                addParticipantPresenter.cancelAddParticipant(id)
            }
            builder.setOnDismissListener {
                addParticipantPresenter.cancelAddParticipant(id)
            }
            // Создаем AlertDialog
            val alertDialog = builder.create()
            // The dialog's buttons only exist once it is shown, so they are recoloured in the show
            // listener instead of right after create.
            alertDialog.setOnShowListener {
                val negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negative.setTextColor(Color.RED)
                val positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positive.setTextColor(Color.BLACK)
            }
            // Отображаем AlertDialog
            alertDialog.show()

        }
    }

    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.item_search)
        val searchManager: SearchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Without the search item, searchView stays null and no search listeners are attached.
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
            searchView!!.queryHint = activity.applicationContext.resources.getString(R.string.hint_search)
        }
        if (searchView != null) {
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            searchView!!.setOnSearchClickListener {
                addParticipantPresenter.setSearchMode(true)
            }
            // Returning false lets SearchView carry out its default close handling after search
            // mode is turned off.
            searchView!!.setOnCloseListener {
                addParticipantPresenter.setSearchMode(false)
                false
            }
            queryTextListener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Keeps the close button visible on an empty query so the user can still leave
                    // search; the empty text is still passed to searchContact.
                    if (newText.isEmpty()) {
                        val closeButton = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
                        closeButton.visibility = View.VISIBLE

                    }
                    addParticipantPresenter.searchContact(newText)
                    return true
                }

                // Returning true consumes the submit, so SearchView does not send a search intent;
                // filtering already happens on every text change.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }
            }
        }
        searchView!!.setOnQueryTextListener(queryTextListener)
    }

    private fun initContactsRecycleList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler_users.layoutManager = linearLayoutManager
        val itemAnimator = DefaultItemAnimator()
        recycler_users.itemAnimator = itemAnimator
        // The list size changes with every search and refresh.
        recycler_users.setHasFixedSize(false)
        addParticipantAdapter.onContactClickListener = this
        recycler_users.adapter = addParticipantAdapter

    }

    /**
     * Implemented by whoever hosts this screen to receive each participant the presenter reports
     * as added.
     */
    interface AddParticipantEvent{
        fun addParticipant(participant: ParticipantUI)
    }
}
