/*
 * Shows a user's profile screen: avatar, phone and nickname in an app bar above a RecyclerView of
 * settings rows. The fragment is the view side of a presenter built from the UserUI that
 * newInstance stores in the arguments. Setting clicks from the injected adapter are forwarded to
 * the presenter, which calls back through the UserProfileView methods to fill the header, refresh
 * rows, show progress or navigate. Every navigation replaces frame_fragment_container and adds to
 * the back stack, tagged with the target class name. Injection in onCreate must run before
 * onViewCreated, which wires the adapter into the list.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment
import com.nortetra.api.ui.utils.ViewUtils

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

class UserProfileFragment : BaseFragment(), UserProfileView,
        UserProfileAdapter.SettingClickListener {

    companion object {
        private const val BUNDLE_KEY_USER: String = "BUNDLE_KEY_USER"

        /**
         * Stores the user as a Serializable under BUNDLE_KEY_USER, where
         * provideUserProfilePresenter reads it back, so the fragment should be created through
         * this method.
         */
        fun newInstance(user: UserUI): UserProfileFragment {
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_KEY_USER, user)

            val fragment = UserProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var userProfileAdapter: UserProfileAdapter

    @InjectPresenter
    lateinit var userProfilePresenter: UserProfilePresenter

    @ProvidePresenter
    fun provideUserProfilePresenter(): UserProfilePresenter {
        // A missing key or a stored null both resolve to null, and the elvis then throws
        // IllegalArgumentException; null arguments fail earlier at the !! with a
        // NullPointerException.
        val user: UserUI = when (arguments!!.containsKey(BUNDLE_KEY_USER)) {
            true -> if (arguments!!.getSerializable(BUNDLE_KEY_USER) != null) {
                arguments!!.getSerializable(BUNDLE_KEY_USER) as UserUI
            } else {
                null
            }
            false -> null
        } ?: throw IllegalArgumentException("Error: bundle is empty(user == null)")

        return UserProfilePresenter(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets userProfileAdapter before any view exists; initUserProfileRecycleList depends on
        // it.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addBaseAnimation()

        view.findViewById<AppCompatTextView>(R.id.edt_phone).setOnKeyListener(null)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // The back arrow pops the activity's back stack, returning to whatever added this
        // fragment.
        view.findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { activity.fragmentManager.popBackStack() }

        initUserProfileRecycleList()
    }

    override fun onProgress(show: Boolean, text: String) {
        when (show) {
            true -> showDialog(text)
            false -> hideDialog()
        }
    }

    /**
     * Posting defers the expand until the app bar has been laid out; inside the runnable the ?.
     * skips a missing app bar, but view!! still throws if the view is gone by then.
     */
    override fun firstAttach() {
        view!!.findViewById<AppBarLayout>(R.id.appbar).post {
            view!!.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(true, true)
        }
    }

    override fun notifyItem(pos: Int, item: BaseAdapterItem) {
        userProfileAdapter.notifyItem(pos, item)
    }

    /**
     * Pops this profile first, then also pops GroupInfoFragment and ChatFragment if either is
     * found by its class-name tag. The new chat therefore does not stack on top of an open chat or
     * group info screen.
     */
    override fun goToSingleChat(chatUI: ChatUI) {
        activity.fragmentManager.popBackStack()

        if (fragmentManager.findFragmentByTag(GroupInfoFragment::class.java.name) != null) {
            activity.fragmentManager.popBackStack()
        }
        if (fragmentManager.findFragmentByTag(ChatFragment::class.java.name) != null) {
            activity.fragmentManager.popBackStack()
        }

        val fragment = ChatFragment.newInstance(chatUI)

        // The class-name tag set here is what the ChatFragment lookup above finds the next time.
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, ChatFragment::class.java.name)
                .addToBackStack(ChatFragment::class.java.name)
                .commit()
    }

    /**
     * Clicks arriving through SettingClickListener go straight to the presenter, which decides
     * what to show.
     */
    override fun onNotificationChanged(enable: Boolean) {
        userProfilePresenter.onNotificationChanged(enable)
    }

    override fun onSendMessage() {
        userProfilePresenter.onSendMessage()
    }

    /**
     * Opens the shared media pager for the given chat; back returns to this profile.
     */
    override fun sharedMedia(chatUI: ChatUI) {
        val fragment = SharedMediaPagerFragment.newInstance(chatUI)

        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, SharedMediaPagerFragment::class.java.name)
                .addToBackStack(SharedMediaPagerFragment::class.java.name)
                .commit()
    }

    override fun onSharedMedia() {
        userProfilePresenter.onSharedMedia()
    }

    override fun onBlockUser(ban: Boolean) {
        userProfilePresenter.onBlockUser(ban)
    }

    /**
     * The nickname, or an empty string when null, is passed twice to fillAvatar. The avatar size
     * is 160 converted by toPx, and the text size comes from the text_large dimension.
     */
    override fun setProfileInfo(avatarUrl: String?, phone: String?, nickname: String?) {
        ViewUtils.fillAvatar(activity.applicationContext,
                avatarUrl,
                view!!.findViewById<CircleImageView>(R.id.circle_image_avatar),
                resources.getDimension(R.dimen.text_large).toInt(),
                160.toPx(),
                nickname ?: "",
                nickname ?: "",
                null)

        // A null phone or nickname is shown as empty text.
        view!!.findViewById<AppCompatTextView>(R.id.edt_phone).setText(phone ?: "")
        view!!.findViewById<AppCompatTextView>(R.id.edt_name).setText(nickname ?: "")
    }

    override fun updateSettings(settings: MutableList<BaseAdapterItem>) {
        userProfileAdapter.updateSettings(settings)
    }

    /**
     * This adapter click only asks the presenter. The two-argument overload below is the view call
     * that actually opens the wallpaper screen.
     */
    override fun onChangeWallpapers() {
        userProfilePresenter.changeWallpapers()
    }

    /**
     * Passes the chat id and its current wallpaper, which may be null, to WallpaperFragment.
     */
    override fun onChangeWallpapers(chatId: String, chatWallpaper: String?) {
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, WallpaperFragment.newInstance(chatId, chatWallpaper), WallpaperFragment::class.java.name)
                .addToBackStack(WallpaperFragment::class.java.name)
                .commit()
    }

    /**
     * Registers this fragment as the adapter's click listener before attaching the adapter, so
     * rows have a listener once they are shown.
     */
    private fun initUserProfileRecycleList() {
        val layoutManager = LinearLayoutManager(activity)
        val defaultItemAnimator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler_settings).itemAnimator = defaultItemAnimator
        view!!.findViewById<RecyclerView>(R.id.recycler_settings).layoutManager = layoutManager
        userProfileAdapter.settingClickListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_settings).adapter = userProfileAdapter
    }

    /**
     * Both fades last 300 ms. Enter and reenter share the fade-in, and exit uses the fade-out. The
     * overlap flags let this fragment's enter and return transitions run alongside the previous
     * fragment's.
     */
    private fun addBaseAnimation() {
        val slideTransitionIn = Fade(Fade.IN)
        val slideTransitionOut = Fade(Fade.OUT)

        slideTransitionIn.duration = 300
        slideTransitionOut.duration = 300

        enterTransition = slideTransitionIn
        reenterTransition = slideTransitionIn
        exitTransition = slideTransitionOut
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }
}
