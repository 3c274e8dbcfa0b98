/*
 * Shows a tabbed pager of purchased sticker packs under a toolbar with a back arrow. Once the view
 * attaches, the injected presenter calls setInnerFragments. That call builds the adapter over the
 * child fragment manager, links the tabs to the pager and makes this fragment the download
 * listener of each PurchaseFragment page. A download click then passes through onClick to
 * onDownloadClick, if one is set.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment

class PurchaseStickerPagerFragment : BaseFragment(), PurchasePackPagerView, PurchaseFragment.OnCLickDownload {

    companion object {
        fun newInstance(): PurchaseStickerPagerFragment {
            val args = Bundle()

            val fragment = PurchaseStickerPagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var purchaseStickerPackPagerPresenter: PurchaseStickerPackPagerPresenter

    private var onDownloadClick: OnDownloadClick? = null
    private var purchaseStickerPackPagerAdapter: PurchaseStickerPackPagerAdapter? = null

    interface OnDownloadClick {
        fun onClick(name: String)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to container here, because the fragment manager attaches it.
        return inflater!!.inflate(R.layout.fragment_purchase_pager_stickers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBaseAnimation()
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // Back pops the activity's fragment back stack, which leaves this screen only if it was
        // added to that stack.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity.fragmentManager.popBackStack() }
        view.findViewById<TextView>(R.id.txt_title).text = activity.applicationContext.getString(R.string.txt_sticker_packs)
    }

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        // childFragmentManager nests the page fragments under this fragment, so they follow its
        // lifecycle.
        purchaseStickerPackPagerAdapter = PurchaseStickerPackPagerAdapter(childFragmentManager, pages)
        view.findViewById<ViewPager>(R.id.purchase_pack_pager).adapter =
            purchaseStickerPackPagerAdapter

        view.findViewById<TabLayout>(R.id.purchase_pack_tab)
            .setupWithViewPager(view.findViewById<ViewPager>(R.id.purchase_pack_pager))

        // The listener is set on the same instances the adapter hands out, so a click from any
        // page reaches this fragment.
        for (i in 0 until pages.size) {
            if (pages[i].fragment is PurchaseFragment) {
                val fragment = pages[i].fragment as PurchaseFragment
                fragment.onCLickDownload = this
            }
        }
    }

    override fun onClick(name: String) {
        // With no listener set, the click is dropped.
        onDownloadClick?.onClick(name)
    }

    private fun addBaseAnimation() {

        val fadeIn = Fade(Fade.IN)
        val fadeOut = Fade(Fade.OUT)
        // Both fades last 300 ms, and the overlap flags let entering and leaving fragments animate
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
