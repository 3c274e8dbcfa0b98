/*
 * Hosts the chat list screen. It builds launch intents, uses their extras to choose which
 * ChatListFragment to show first, and ties the activity's lifetime to the back stack. The
 * presenter's Rabbit work runs only between onResume and onPause. On the presenter's request, the
 * update-words dialog is shown, with at most one copy added at a time.
 */
package com.nortetra.api.ui.screens.main.activities.main

import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.Window

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.ui.common.baseoperationactivity.BaseOperationAcivity
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment
import com.nortetra.api.ui.screens.test.activities.word.WordActivity
import com.nortetra.api.utils.ChatUtils

class MainActivity : BaseOperationAcivity(), MainView, FragmentManager.OnBackStackChangedListener, Toolbar.OnMenuItemClickListener {

    companion object {

        private const val BUNDLE_KEY_CHAT_ID = "BUNDLE_KEY_CHAT_ID"
        private const val BUNDLE_KEY_SHOW_SETTINGS = "BUNDLE_KEY_SHOW_SETTINGS"
        private const val BUNDLE_KEY_SHARE_MEDIA_TYPE = "BUNDLE_KEY_SHARE_MEDIA_TYPE"
        private const val BUNDLE_KEY_SHARE_MEDIA = "BUNDLE_KEY_SHARE_MEDIA"

        fun newIntent(context: Context, chatId: String? = null): Intent =
                Intent(context, MainActivity::class.java).apply {
                    // With a null chatId no extra is added, so setFirstFragment falls through to
                    // its other cases.
                    chatId?.let {
                        putExtra(BUNDLE_KEY_CHAT_ID, it)
                    }
                }

        fun newIntentSettings(context: Context): Intent =
                Intent(context, MainActivity::class.java).apply {
                    putExtra(BUNDLE_KEY_SHOW_SETTINGS, true)
                }

        fun newIntentShareMedia(context: Context, type: MessageType, uri: String): Intent =
                Intent(context, MainActivity::class.java).apply {
                    putExtra(BUNDLE_KEY_SHARE_MEDIA, uri)
                    // The type is read back with getSerializableExtra and a safe cast, so a value
                    // that is not a MessageType leads to the default fragment.
                    putExtra(BUNDLE_KEY_SHARE_MEDIA_TYPE, type)
                }

    }

    @InjectPresenter
    lateinit var mainPresenter: MainPresenter

    var updateWordsDialog: UpdateWordsDialog? = null

    // region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main)
        setFirstFragment()
        fragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only action_test is handled, by opening WordActivity; false is returned in every case.
        if (item!!.itemId == R.id.action_test)
            startActivity(WordActivity.newIntent(this))
        return false
    }

    override fun onBackPressed() {
        // When only the first ChatListFragment is left, the task is sent to the background instead
        // of popping it. Popping would empty the back stack and make onBackStackChanged finish the
        // activity.
        if (fragmentManager.backStackEntryCount == 1) {
            moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        if (fragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    override fun onResume() {
        // Rabbit work runs only while the activity is in the foreground; it is started here and
        // stopped in onPause.
        mainPresenter.runRabbit()
        super.onResume()
    }

    override fun onPause() {
        mainPresenter.stopRabbit()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentManager.removeOnBackStackChangedListener(this)
    }
    // endregion Override Methods

    // region Inner Methods
    private fun setFirstFragment() {
        // This runs only on a first start. After recreation the fragment manager restores the
        // tagged fragment, so this block is skipped.
        if (fragmentManager.findFragmentByTag(ChatListFragment::class.java.name) == null) {
            val showSettings = intent?.getBooleanExtra(BUNDLE_KEY_SHOW_SETTINGS, false)
            val chatId = intent?.getStringExtra(BUNDLE_KEY_CHAT_ID)
            var mediaUri = intent?.getStringExtra(BUNDLE_KEY_SHARE_MEDIA)
            val mediaType = intent?.getSerializableExtra(BUNDLE_KEY_SHARE_MEDIA_TYPE) as? MessageType
            // A content: Uri is replaced by the path that ChatUtils.getAbsPathFromURI returns; any
            // other string is used as is.
            mediaUri?.let {
                if (it.startsWith("content:")) {
                    val contentUri = Uri.parse(it)
                    mediaUri = ChatUtils.getAbsPathFromURI(this, contentUri)
                }
            }

            // The order of checks is settings, then a non-empty chat id, then shared media with
            // both type and Uri present, else a plain list. For example, an intent with the
            // settings flag and a chat id opens settings and leaves the chat id extra in place.
            val fragment = if (showSettings == true) {
                // Each extra that is used is removed from the intent, so it is not acted on again.
                intent?.removeExtra(BUNDLE_KEY_SHOW_SETTINGS)
                ChatListFragment.newInstance(true)
            } else if (!chatId.isNullOrEmpty()) {
                intent?.removeExtra(BUNDLE_KEY_CHAT_ID)
                ChatListFragment.newInstance(chatId!!)
            } else if (mediaType != null && mediaUri != null) {
                intent?.removeExtra(BUNDLE_KEY_SHARE_MEDIA)
                intent?.removeExtra(BUNDLE_KEY_SHARE_MEDIA_TYPE)
                ChatListFragment.newInstance(mediaType, arrayListOf(mediaUri!!))
            } else {
                ChatListFragment.newInstance(null)
            }

            // The fragment goes on the back stack under its class name; this is the single entry
            // that onBackPressed keeps.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, fragment,
                            ChatListFragment::class.java.name)
                    .addToBackStack(ChatListFragment::class.java.name)
                    .commit()
        }
    }
    // endregion Inner Methods

    // region Common Methods
    override fun showWordUpdateDialog(show: Boolean) {
        if (show) {
            // Reuses the cached dialog, else one found by tag after recreation, else a new one,
            // and caches whichever is chosen.
            val dialog = updateWordsDialog ?: ((fragmentManager.findFragmentByTag(UpdateWordsDialog::class.java.name) as? UpdateWordsDialog) ?: UpdateWordsDialog.newInstance()).also { updateWordsDialog = it }
            // Nothing is shown if the dialog is already added, so repeated calls don't stack
            // copies; a false argument does nothing at all.
            if (!dialog.isAdded) {
                dialog.show(fragmentManager, UpdateWordsDialog::class.java.name)
            }
        }
    }
    // endregion Common Methods

}
