/*
 * Hosts the three-page add-contact flow in a dialog whose pager moves only from code, following
 * commands from MainAddContactsPresenter. Moxy injects the presenter, and AddContactsAdapter
 * builds the pages on the child fragment manager. The view-interface methods either step the pager
 * forward or reset it to page 0 and dismiss the dialog.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseDialogFragment
import com.nortetra.api.ui.customviews.LockableViewPager

class MainAddContactsDialog : BaseDialogFragment(),
    MainAddContactsView, ViewPager.OnPageChangeListener
{
    @InjectPresenter
    lateinit var mainAddContactsPresenter: MainAddContactsPresenter
    private lateinit var addContactsAdapter: AddContactsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setRetainInstant = false
        super.onCreate(savedInstanceState)
        val component = this.dialogFragmentComponent()
        // Throws if the base class returns no component.
        component!!.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_main_add_contacts, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the child manager so the page fragments belong to this dialog's lifecycle.
        val fm = childFragmentManager
        addContactsAdapter = AddContactsAdapter(fm)

        this.view.findViewById<LockableViewPager>(R.id.pager_add_contact).adapter = addContactsAdapter

        this.view.findViewById<LockableViewPager>(R.id.pager_add_contact).addOnPageChangeListener(this)

        // Swiping is off, so only onAddContactPage, onSendMessagePage and the reset calls change
        // the page.
        this.view.findViewById<LockableViewPager>(R.id.pager_add_contact).setSwipeable( false )
        this.view.findViewById<LockableViewPager>(R.id.pager_add_contact).currentItem = 0

        // Back closes the dialog through onHideDialog, which resets the pager; returning false
        // leaves the key event unconsumed.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    onHideDialog()
                }
                return false
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Blocks touches outside the dialog and the framework's own back cancel, leaving the key
        // listener above as the only back path.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        // Detached here so the pager no longer calls back into this dialog once its view is gone.
        view.findViewById<LockableViewPager>(R.id.pager_add_contact).removeOnPageChangeListener(this)
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}

    override fun onHideDialog() {
        view.findViewById<LockableViewPager>(R.id.pager_add_contact).setCurrentItem(0)
        dismiss()
    }

    override fun onAddContactPage() {
        // Moves one page forward, for example from 0 to 1; with PAGE_COUNT 3, the adapter has no
        // page past 2.
        view.findViewById<LockableViewPager>(R.id.pager_add_contact).setCurrentItem(view.findViewById<LockableViewPager>(R.id.pager_add_contact).currentItem + 1, true)
    }

    override fun onSendMessagePage() {
        // Moves two pages forward, so from page 0 it skips page 1 and lands on page 2.
        view.findViewById<LockableViewPager>(R.id.pager_add_contact).setCurrentItem(view.findViewById<LockableViewPager>(R.id.pager_add_contact).currentItem + 2, true)
    }

    override fun onSendMessage() {
        view.findViewById<LockableViewPager>(R.id.pager_add_contact).setCurrentItem(0)
        dismiss()
    }

    override fun getTheme(): Int = R.style.AddContactsDialog

    companion object {
        const val PAGE_COUNT = 3
        fun newInstance(): MainAddContactsDialog {
            val dialog = MainAddContactsDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
