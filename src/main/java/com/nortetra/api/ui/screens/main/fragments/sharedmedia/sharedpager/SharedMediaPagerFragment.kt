/*
 * Shows a chat's shared content as a tabbed pager under a toolbar that holds the chat name and
 * avatar. newInstance puts the ChatUI into the arguments, and provideChatPresenter reads it back
 * when the MVP library needs the presenter. The presenter then calls setUIElements and
 * setInnerFragments to fill the header and the pages. The toolbar's back arrow pops the activity's
 * back stack.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment
import com.nortetra.api.ui.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_shared_media_pager.*

class SharedMediaPagerFragment : BaseFragment(), SharedMediaPagerView {
    companion object {
        /**
         * Despite the key's name, the whole serialized ChatUI is stored under it, not an id.
         */
        private const val BUNDLE_KEY_CHAT = "BUNDLE_KEY_CHAT_ID"

        fun newInstance(chatUI: ChatUI): SharedMediaPagerFragment {
            val fragment = SharedMediaPagerFragment()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_KEY_CHAT, chatUI)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var sharedMediaPagerPresenter: SharedMediaPagerPresenter

    private var sharedMediaPagerAdapter: SharedMediaPagerAdapter? = null

    @ProvidePresenter
    fun provideChatPresenter(): SharedMediaPagerPresenter {
        // A missing key and a null value both leave chat null, which ends in an
        // IllegalArgumentException. If the fragment has no arguments at all, for example when it
        // is built without newInstance, the !! throws first.
        val chat = if (arguments!!.containsKey(BUNDLE_KEY_CHAT)) {
            if (arguments!!.getSerializable(BUNDLE_KEY_CHAT) != null) {
                arguments!!.getSerializable(BUNDLE_KEY_CHAT) as ChatUI
            } else {
                null
            }
        } else {
            null
        }
        if (chat == null) {
            throw IllegalArgumentException("Error: bundle is empty(chat == null)")
        }
        return SharedMediaPagerPresenter(chat)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_shared_media_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBaseAnimation()

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            activity!!.fragmentManager.popBackStack()
        }
    }

    override fun setUIElements(chatUI: ChatUI) {
        txt_chat_name!!.text = chatUI.name
        ViewUtils.fillChatAvatar(
            activity!!.applicationContext,
            chatUI.avatarUrl,
            img_chat,
            56.toPx(),
            chatUI.type,
            null
        )
    }

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        // The child fragment manager is used because the page fragments live inside this fragment.
        // The adapter is set before setupWithViewPager so that the tab layout builds its tabs from
        // it.
        sharedMediaPagerAdapter = SharedMediaPagerAdapter(childFragmentManager, pages, activity)
        shared_media_pager.adapter = sharedMediaPagerAdapter
        shared_media_tab.setupWithViewPager(shared_media_pager)
        for (page in pages) {
            val isInner = page.fragment is SharedMediaFragment
        }
    }

    // Both fades last 300 ms. The same fade-in runs on first entry and on return from the back
    // stack, and overlap is allowed so that this fragment's transitions and the neighbouring
    // fragment's can run together.
    private fun addBaseAnimation() {
        val enter = Fade(Fade.IN)
        enter.setDuration(300)
        val exit = Fade(Fade.OUT)
        exit.setDuration(300)

        enterTransition = enter
        reenterTransition = enter
        exitTransition = exit
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }


    interface OnMediaClick {
        fun onClick(name: String)
    }

}
