/*
 * Shows one of three add-contact dialog pages, chosen by the page number that newInstance stores
 * and onCreate reads back. onCreateView inflates the matching layout, and onViewCreated wires that
 * page's close button, bottom action and texts. Page 0 collects a phone number that is kept
 * starting with "+", page 1 collects a first and last name for the phone book, and page 2 shows a
 * found user. Bottom actions check connectivity through InternetUtil before calling the presenter,
 * and bad input is shown as TextInputLayout errors or toasts. The presenter answers through
 * getUserInfo, which on page 2 rebinds the bottom action, and through goToSingleChat, which
 * replaces the main container with a ChatFragment.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.BaseDialogFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.utils.ViewUtils
import com.nortetra.api.utils.InternetUtil

import de.hdodenhof.circleimageview.CircleImageView

class AddContactDialog : BaseDialogFragment(), AddContactView {

    override fun getTheme(): Int = R.style.AddContactsDialog

    @InjectPresenter
    lateinit var addContactsPresenter: AddContactsPresenter

    /**
     * Picks which layout and behaviour this instance uses; 0, 1 and 2 are handled, and any other
     * value makes onCreateView return no view.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setRetainInstant = false
        super.onCreate(savedInstanceState)
        dialogFragmentComponent()!!.inject(this)
        // The arguments bundle must exist, so instances are expected to come from newInstance; a
        // dialog created without arguments throws here.
        page = arguments!!.getInt(ARGUMENT_PAGE_NUMBER)
    }

    companion object {
        const val ARGUMENT_PAGE_NUMBER = "arg_page_number"

        /**
         * The page goes into the arguments bundle rather than a field, so it comes back when the
         * system recreates the fragment.
         */
        fun newInstance(page: Int): AddContactDialog {

            val dialog = AddContactDialog()
            val args = Bundle()
            args.putInt(ARGUMENT_PAGE_NUMBER, page)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Page 0, 1 and 2 map to the first, second and third layouts; any other value returns
        // null, so the dialog gets no content view.
        when (page) {
            0 -> return inflater!!.inflate(R.layout.dialog_add_contacts_first, container, false)
            1 -> return inflater!!.inflate(R.layout.dialog_add_contacts_second, container, false)
            2 -> return inflater!!.inflate(R.layout.dialog_add_contacts_third, container, false)
        }
        return null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (page) {
            0 -> {
                // Prefilling "+" and putting the cursor at index 1 matches the watcher's rule, so
                // the first keystroke lands after the prefix.
                getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).setText("+")
                getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).setSelection(1)
                // The watcher is attached after the prefill, so setting "+" here does not pass
                // through it.
                getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).addTextChangedListener(editTextWatcher)

                getView()!!.findViewById<ImageView>(R.id.pager_hide_first).setOnClickListener {
                    addContactsPresenter.onHideDialog()
                }

                getView()!!.findViewById<LinearLayout>(R.id.linear_bottom_first).setOnClickListener {
                    // A length above 1 needs at least one character after the "+"; "+" alone has
                    // length 1. Offline is tested first, so with no connection and only "+"
                    // entered, only the internet toast appears.
                    if (InternetUtil.isOnline(activity!!)
                            && getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text.isNotEmpty()
                            && getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text.length > 1
                    ) {
                        addContactsPresenter.onEnterPhoneNumber(getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text.toString())
                    } else if (!InternetUtil.isOnline(activity!!)) {
                        showInternetError()
                    } else if (getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text.length <= 1) {
                        showPhoneError()
                    }
                }

                getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_phone).hint = activity!!.applicationContext.getString(R.string.add_phone_number)
                getView()!!.findViewById<TextView>(R.id.text_test).text = activity!!.applicationContext.getString(R.string.add_text_first)
            }
            1 -> {
                getView()!!.findViewById<ImageView>(R.id.pager_hide_second).setOnClickListener {
                    addContactsPresenter.onHideDialog()
                }

                getView()!!.findViewById<LinearLayout>(R.id.linear_bottom_second).setOnClickListener {
                    // Empty name fields are reported before connectivity, so an offline user with
                    // an empty field sees the field errors rather than the toast.
                    if (InternetUtil.isOnline(activity!!) &&
                        getView()!!.findViewById<EditText>(R.id.pager_name_edit).text.isNotEmpty() &&
                        getView()!!.findViewById<EditText>(R.id.pager_second_name_edit).text.isNotEmpty()
                    ) {
                        addContactToPhoneBook(
                            getView()!!.findViewById<EditText>(R.id.pager_name_edit).text.toString(),
                            getView()!!.findViewById<EditText>(R.id.pager_second_name_edit).text.toString()
                        )
                    } else if (getView()!!.findViewById<EditText>(R.id.pager_name_edit).text.isEmpty() || getView()!!.findViewById<EditText>(R.id.pager_second_name_edit).text.isEmpty()) {
                        showInitialsError()
                    } else if (!InternetUtil.isOnline(activity!!)) {
                        showInternetError()
                    }
                }
                getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_name).hint = activity!!.applicationContext.getString(R.string.add_first_name)
                getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_second_name).hint = activity!!.applicationContext.getString(R.string.add_last_name)

                getView()!!.findViewById<TextView>(R.id.txt_description).text = activity!!.applicationContext.getString(R.string.add_text_second)
                getView()!!.findViewById<TextView>(R.id.txt_add_contact).text = activity!!.applicationContext.getString(R.string.add_contact)
            }
            2 -> {
                getView()!!.findViewById<ImageView>(R.id.pager_hide_third).setOnClickListener {
                    addContactsPresenter.onHideDialog()
                }

                // This default action only sends through the presenter; getUserInfo replaces this
                // listener once user data arrives.
                getView()!!.findViewById<LinearLayout>(R.id.linear_bottom_third).setOnClickListener {
                    if (InternetUtil.isOnline(activity!!)) {
                        addContactsPresenter.onSendMessage()
                    } else {
                        showInternetError()
                    }
                }
                getView()!!.findViewById<TextView>(R.id.text).text = activity!!.applicationContext.getString(R.string.add_text_third)
                getView()!!.findViewById<TextView>(R.id.text_send_or_add).text = activity!!.applicationContext.getString(R.string.text_send_message)
            }
        }
    }

    override fun onDestroyView() {
        // Only page 0 attached the watcher, so only that page removes it before the view is torn
        // down.
        if (page == 0) {
            getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit)?.removeTextChangedListener(editTextWatcher)
        }
        super.onDestroyView()
    }

    // Keeps the phone number always starting with "+"
    private val editTextWatcher = object : TextWatcher {
        // If an edit removes the leading "+", the field is reset to "+" alone and the cursor moved
        // to index 1. Deleting the "+" from "+123" therefore leaves "+" and drops the digits. The
        // nested setText calls back here with "+", which passes the check, so the reset does not
        // repeat.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!s!!.toString().startsWith("+")) {
                getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).setText("+")
                Selection.setSelection(getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text as Spannable, getView()!!.findViewById<AppCompatEditText>(R.id.pager_phone_edit).text.length)
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }


    private fun showInternetError() {
        Toast.makeText(activity, activity!!.applicationContext.getText(R.string.check_internet), Toast.LENGTH_LONG).show()
    }

    private fun showPhoneError() {
        // The error style goes on the hint as well as the error text, so the whole phone field
        // reads as invalid.
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_phone).setHintTextAppearance(R.style.TextErrorAppearance)
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_phone).error = activity!!.application.getText(R.string.check)
    }

    private fun showInitialsError() {
        // Both name layouts are marked, even when only one of the two fields is empty.
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_name).setHintTextAppearance(R.style.TextErrorAppearance)
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_second_name).setHintTextAppearance(R.style.TextErrorAppearance)
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_name).error = activity!!.application.getText(R.string.check)
        getView()!!.findViewById<TextInputLayout>(R.id.textInputLayout_second_name).error = activity!!.application.getText(R.string.check)
    }

    override fun getUserInfo(userUI: UserUI) {
        // Only page 2 has the views updated here; on other pages the call changes nothing.
        if (page == 2) {
            // A user already in contacts gets a button that opens the chat through the presenter.
            // Any other user gets an add-contact button.
            if (userUI.inContacts) {
                getView()!!.findViewById<TextView>(R.id.text_send_or_add).text = activity!!.applicationContext.getText(R.string.text_send_message)
                getView()!!.findViewById<LinearLayout>(R.id.linear_bottom_third).setOnClickListener {
                    addContactsPresenter.getUserChat(userUI)
                }
            } else {
                getView()!!.findViewById<TextView>(R.id.text_send_or_add).text = activity!!.applicationContext.getText(R.string.add_contact)
                getView()!!.findViewById<LinearLayout>(R.id.linear_bottom_third).setOnClickListener {
                    when {
                        // With WRITE_CONTACTS granted, the contact is saved with the user's name,
                        // or an empty string, as first name and an empty surname. Otherwise the
                        // activity requests the permission with request code 5.
                        ActivityCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED -> addContactToPhoneBook(userUI.name
                            ?: "", "")
                        else -> ActivityCompat.requestPermissions(activity!!, arrayOf(android.Manifest.permission.WRITE_CONTACTS), 5)
                    }
                }
            }
            // Avatar initials prefer the local name, then the server name, then an empty string,
            // while the label below shows only the server name.
            val userName = userUI.localName ?: userUI.name ?: ""
            // Text size comes from the text_large dimension and the avatar size is 56 converted to
            // pixels.
            ViewUtils.fillAvatar(
                activity!!.applicationContext,
                userUI.avatarUrl,
                getView()!!.findViewById<CircleImageView>(R.id.circle_contact_photo),
                resources.getDimension(R.dimen.text_large).toInt(),
                toPx(56),
                userName, userName,
                null
            )
            getView()!!.findViewById<TextView>(R.id.exist_user_name).text = userUI.name ?: ""
        }
    }

    private fun addContactToPhoneBook(name: String, surname: String) {
        // The presenter returns whether saving worked. Only on success is the dialog hidden, so
        // after a failure the user stays on the same page.
        if (addContactsPresenter.addContactInPhoneBook(name, surname)) {
            Toast.makeText(activity, activity!!.application.getText(R.string.add_user_success), Toast.LENGTH_SHORT).show()
            addContactsPresenter.onHideDialog()
        } else {
            Toast.makeText(activity, activity!!.application.getText(R.string.error_add_user), Toast.LENGTH_SHORT).show()
        }
    }

    override fun goToSingleChat(chatUI: ChatUI) {
        val singleChatFragment = ChatFragment.newInstance(chatUI)
        addContactsPresenter.onHideDialog()
        // The chat replaces the main container and is added to the back stack under its class
        // name, so Back returns to the replaced screen.
        activity!!.fragmentManager.beginTransaction().replace(R.id.frame_fragment_container, singleChatFragment, ChatFragment::class.java.name).addToBackStack(ChatFragment::class.java.name).commit()
    }
}
