/*
 * Shows a grid of wallpapers for one chat and passes the user's pick to WallpaperPresenter. The
 * chat id and the current wallpaper travel in the fragment arguments set by newInstance, and reach
 * the presenter when provideWallpaperPresenter builds it. onCreate must inject the adapter before
 * onViewCreated sizes the grid and wires it up. The adapter reports taps back through
 * onChoiceWallpaper, and the presenter pushes lists into the adapter through updateList.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil

import javax.inject.Inject

class WallpaperFragment : BaseFragment(),
        WallpaperView,
        WallpapersAdapter.WallpapersClickListener{

    @Inject
    lateinit var wallpapersAdapter : WallpapersAdapter

    @InjectPresenter
    lateinit var wallpaperPresenter: WallpaperPresenter

    @ProvidePresenter
    fun provideWallpaperPresenter(): WallpaperPresenter {
      // getString uses a null default, so an absent key or a missing arguments Bundle both give
      // the presenter null.
      val chatId = arguments?.getString(BUNDLE_CHAT_ID, null)
      val chatWallpaper = arguments?.getString(BUNDLE_CHAT_WALLPAPER, null)

        return WallpaperPresenter(chatId, chatWallpaper)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is lateinit and is first used in onViewCreated, so injection has to happen
        // here.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        initSettingsRecycleList()

        addBaseAnimation()

        // Back navigation pops the back stack of the activity's fragmentManager, returning to the
        // screen below.
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity!!.fragmentManager.popBackStack()
        }

        this.view!!.findViewById<TextView>(R.id.text_toolbar_info).text = activity!!.application.getString(R.string.text_wallpapers)

    }

    override fun onChoiceWallpaper(wallpaper: String) {
        wallpaperPresenter.changeWallpaper(wallpaper)
    }

    override fun updateList(list: List<SettingUI>) {
        wallpapersAdapter.updateSettings(list)
    }

    private fun initSettingsRecycleList() {
        // As many columns of about 96dp as fit the screen, each stretched to share the full width
        val numColumns = (ScreenUtil.getDisplayWidth(activity!!) / toPx(96))
        // Both lines use integer division. On a 1080px-wide screen where 96dp is 288px, numColumns
        // is 1080/288 = 3 and each cell gets 1080/3 = 360px. In general the cells fill the width
        // up to a remainder of fewer than numColumns pixels.
        val correctSize = (ScreenUtil.getDisplayWidth(activity!!) / numColumns)
        val layoutManager = GridLayoutManager(activity, numColumns)

        val defaultItemAnimator = DefaultItemAnimator()


        view!!.findViewById<RecyclerView>(R.id.recycler_items).itemAnimator = defaultItemAnimator
        view!!.findViewById<RecyclerView>(R.id.recycler_items).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_items).setHasFixedSize(true)

        // The listener and the item size are set before the adapter is attached to the list.
        wallpapersAdapter.wallpapersClickListener = this
        wallpapersAdapter.correctItemSize = correctSize

        view!!.findViewById<RecyclerView>(R.id.recycler_items).adapter = wallpapersAdapter
    }

    private fun addBaseAnimation() {
        val slide = Fade(Fade.IN)
        val explodeEnd = Fade(Fade.OUT)
        // Entering and re-entering fade in over 300 ms, and leaving fades out over 300 ms. The
        // overlap flags let the incoming and outgoing fragments animate at the same time.
        slide.duration = 300
        explodeEnd.duration = 300
        enterTransition = slide
        reenterTransition = slide
        exitTransition = explodeEnd

        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    companion object {
        private const val BUNDLE_CHAT_ID = "BUNDLE_CHAT_ID"
        private const val BUNDLE_CHAT_WALLPAPER = "BUNDLE_CHAT_WALLPAPER"

        /**
         * Keys are written only for non-null values, and the arguments Bundle is set even when
         * both values are null.
         */
        fun newInstance(chatId: String?, chatWallpaper: String?): WallpaperFragment {
            val fragment = WallpaperFragment()
            val args = Bundle()

            if (chatId != null) {
                args.putString(BUNDLE_CHAT_ID, chatId)
            }

            if (chatWallpaper != null) {
                args.putString(BUNDLE_CHAT_WALLPAPER, chatWallpaper)
            }

            fragment.arguments = args
            return fragment
        }
    }

}
