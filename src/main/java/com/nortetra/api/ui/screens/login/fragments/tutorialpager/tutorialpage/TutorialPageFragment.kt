/*
 * Shows one tutorial page made of a title, a body text and a looping video. newInstance stores the
 * page type in the arguments, provideSmsPresenter reads it back to build the presenter, and the
 * presenter answers through setInfo with string ids and a video Uri. onViewCreated sizes the video
 * from the screen, onResume starts playback and onPause stops it.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import android.os.Bundle
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil

class TutorialPageFragment : BaseFragment(), TutorialPageView {

    @InjectPresenter
    lateinit var tutorialPagePresenter: TutorialPagePresenter

    @ProvidePresenter
    fun provideSmsPresenter(): TutorialPagePresenter {
        // Throws when the fragment was made without newInstance, since the presenter cannot pick
        // content without a type; arguments!! also throws if no Bundle was set at all.
        if (!arguments!!.containsKey(BUNDLE_KEY)) {
            throw IllegalArgumentException("Bundle doesn't contain type")
        } else {
            return TutorialPagePresenter(arguments!!.getInt(BUNDLE_KEY))
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_tutorial_page, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The video height is bounded by whichever is smaller, half the display height or the full
        // width; e.g. a 1080×1920 display gives min(960, 1080) = 960, and 32.toPx() is then
        // subtracted.
        val minScreen = Math.min(ScreenUtil.getDisplayHeight(activity!!) / 2, ScreenUtil.getDisplayWidth(activity!!))
        this.view!!.findViewById<VideoView>(R.id.video).layoutParams.height = minScreen - 32.toPx()
        // Width is derived from height through VIDEO_W_H; e.g. a 900 px height gives (900 ×
        // 0.8329356).toInt() = 749.
        this.view!!.findViewById<VideoView>(R.id.video).layoutParams.width = (((this.view!!.findViewById<VideoView>(R.id.video).layoutParams.height)) * VIDEO_W_H).toInt()
        this.view!!.findViewById<VideoView>(R.id.video).setOnPreparedListener { ml ->
            this.view!!.findViewById<VideoView>(R.id.video).setZOrderOnTop(true)
            // Looping is set on the MediaPlayer passed to the prepared listener, so the clip
            // restarts after each end.
            ml.isLooping = true
        }
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<VideoView>(R.id.video).start()
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<VideoView>(R.id.video).stopPlayback()
    }

    /**
     * title and text are string resource ids resolved with getString; the video is made visible
     * and started as soon as its Uri is set.
     */
    override fun setInfo(title: Int, text: Int, videoUri: Uri) {
        view!!.findViewById<TextView>(R.id.txt_title).text = getString(title)
        view!!.findViewById<TextView>(R.id.txt_text).text = getString(text)
        view!!.findViewById<VideoView>(R.id.video).visibility = View.VISIBLE
        view!!.findViewById<VideoView>(R.id.video).setVideoURI(videoUri)
        view!!.findViewById<VideoView>(R.id.video).requestFocus()
        view!!.findViewById<VideoView>(R.id.video).setZOrderOnTop(true)
        view!!.findViewById<VideoView>(R.id.video).start()
    }

    companion object {

        /**
         * These values are what newInstance stores and what TutorialPagePresenter switches on; any
         * other value makes the presenter throw.
         */
        const val TUTORIAL_TRANSFORM = 2
        const val TUTORIAL_SOUND = 1
        const val TUTORIAL_PACKS = 3

        fun newInstance(type: Int) = TutorialPageFragment().apply {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY, type)
            arguments = bundle
        }

        private const val BUNDLE_KEY = "BUNDLE_KEY_TYPE"
    }

    // Width-to-height ratio of the tutorial videos
    private val VIDEO_W_H = 0.8329356f
}
