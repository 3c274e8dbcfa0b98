/*
 * Shows the packs of one media type in a two-column grid and opens a detail screen when a pack is
 * tapped. newInstance stores the type in the arguments, and provideMediaGroupPresenter reads it
 * back to build the presenter. The presenter then pushes the pack list through setMediaPacks into
 * the injected adapter. onCreate must inject the adapter before onViewCreated configures the list.
 * A tap goes from the adapter to this fragment, then to the presenter, and returns here as
 * goToDetailMedia.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.MediaPackUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment
import com.nortetra.api.ui.utils.ScreenUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_media_group.view.*

class MediaGroupFragment : BaseFragment(), MediaGroupView, MediaGroupAdapter.OnMediaPackClickListener {
    @Inject
    lateinit var mediaGroupAdapter: MediaGroupAdapter

    @InjectPresenter
    lateinit var mediaGroupPresenter: MediaGroupPresenter

    @ProvidePresenter
    fun provideMediaGroupPresenter(): MediaGroupPresenter {

        // A fragment not made through newInstance has no arguments, so the !! throws here; a
        // missing key yields null and the exception below.
        var type: Int? = if (arguments!!.containsKey(BUNDLE_MEDIA_GROUP)) {

            arguments!!.getInt(BUNDLE_MEDIA_GROUP)

        } else {

            null
        }

        if (type == null) {
            throw IllegalArgumentException("Error: bundle is empty(type == null)")
        }

        return MediaGroupPresenter(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent().inject(this@MediaGroupFragment)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_media_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMediaRecycleList()
    }

    override fun onClick(pack: MediaPackUI) {
        mediaGroupPresenter.onPackClick(pack)
    }

    override fun setMediaPacks(packs: MutableList<MediaPackUI>) {
        mediaGroupAdapter.setMediaPacks(packs)
    }

    // Replaces the current screen with the pack's detail page and adds it to the back stack, so
    // Back returns to this grid; the tag joins a class name with the group name.
    override fun goToDetailMedia(groupName: String, type: Int) {

        var fragment = MediaAttachmentFragment.newInstance(groupName, type)

        // add the info we need to uniquely identify this page
        val tag = fragment.javaClass.javaClass.name + groupName

        activity!!.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    private fun initMediaRecycleList() {

        // Each cell gets half the screen width, so a 1080-pixel-wide display gives 540-pixel
        // items; the span count and the divisor are the same value.
        val displayWidth = ScreenUtil.getDisplayWidth(activity!!)
        val colors = 2
        val itemWidth = displayWidth / colors

        val layoutManager = GridLayoutManager(activity, colors)
        val itemAnimator = DefaultItemAnimator()

        view.recycler_items.itemAnimator = itemAnimator
        view.recycler_items.layoutManager = layoutManager
        // The adapter gets its listener and item size before it is attached to the list, so both
        // are set when the first rows bind.
        mediaGroupAdapter.onMediaPackClickListener = this
        mediaGroupAdapter.correctItemSize = itemWidth
        view.recycler_items.adapter = mediaGroupAdapter
    }

    companion object {

        private const val BUNDLE_MEDIA_GROUP = "BUNDLE_MEDIA_GROUP"

        const val GROUP_IMAGE = 1
        const val GROUP_VIDEO = 2

        fun newInstance(type: Int): MediaGroupFragment {
            val mediaGroupFragment = MediaGroupFragment()
            val args = Bundle()

            args.putInt(BUNDLE_MEDIA_GROUP, type)
            mediaGroupFragment.arguments = args

            return mediaGroupFragment
        }

    }

}
