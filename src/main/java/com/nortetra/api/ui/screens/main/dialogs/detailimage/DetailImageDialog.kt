/*
 * A full-screen dialog that shows an image loaded from a URL, with a word as its caption.
 * newInstance stores the url and word in the fragment arguments. When the MVP library asks for a
 * presenter, provideDetailImagePresenter reads them back and builds a DetailImagePresenter from
 * them. When a view attaches, the presenter calls fillInInfo, which sets the caption and starts
 * the Glide load into the layout's ImageView. The Glide options are filled in once in onCreate and
 * used as the default for that load.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseDialogFragment

class DetailImageDialog : BaseDialogFragment(), DetailImageView {

    @InjectPresenter
    lateinit var detailImagePresenter: DetailImagePresenter

    /**
     * Set up in onCreate, before any view exists, and handed to Glide as default options in
     * fillInInfo.
     */
    private val glideRequestOptions = RequestOptions()

    companion object {
        /**
         * values for pass and get argument in and out dialogFragment
         * */
        private const val BUNDLE_KEY_URL = "BUNDLE_KEY_URL"
        private const val BUNDLE_KEY_WORD = "BUNDLE_KEY_WORD"

        /**
         * instantiate DetailImageDialog and pass bundle with argument
         * */
        fun newInstance(url: String, word: String): DetailImageDialog {
            val fragment = DetailImageDialog()
            val args = Bundle()
            args.putString(BUNDLE_KEY_URL, url)
            args.putString(BUNDLE_KEY_WORD, word)
            fragment.arguments = args

            return fragment
        }

    }

    /**
     * Throws IllegalArgumentException when either key is absent or holds null, and arguments!!
     * throws when the dialog was created without arguments, so instances must come from
     * newInstance.
     */
    @ProvidePresenter
    fun provideDetailImagePresenter(): DetailImagePresenter {
        // get from arguments fragment url for image and word
        val url = if (arguments!!.containsKey(BUNDLE_KEY_URL)) {
            arguments!!.getString(BUNDLE_KEY_URL)
        } else {
            null
        }
        val word = if (arguments!!.containsKey(BUNDLE_KEY_WORD)) {
            arguments!!.getString(BUNDLE_KEY_WORD)
        } else {
            null
        }
        if (url == null || word == null) {
            throw IllegalArgumentException("Error: bundle is empty(url == null or word == null)")
        }
        return DetailImagePresenter(url, word)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DATA keeps the downloaded source bytes in the disk cache instead of the transformed
        // result; failed loads show ic_err_picture.
        glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
        glideRequestOptions.error(R.drawable.ic_err_picture)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Leaves the keyboard state as it was when the dialog opens.
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        return inflater!!.inflate(R.layout.dialog_detail_image, container, false)
    }

    /**
     * Reads the fragment's view, so it only works once onCreateView has returned; Glide is bound
     * to the application context, so the load follows the application lifecycle, not this
     * dialog's.
     */
    override fun fillInInfo(url: String, word: String) {
        view.findViewById<TextView>(R.id.txt_word).text = word
        Glide.with(activity.applicationContext)
            .setDefaultRequestOptions(glideRequestOptions)
            .load(url)
            .into(view.findViewById<ImageView>(R.id.img_img))
    }

    override fun getTheme(): Int = R.style.FullScreenDialog
}
