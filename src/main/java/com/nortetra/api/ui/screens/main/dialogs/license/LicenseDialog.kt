/*
 * A dialog that shows license text fetched by its presenter. onCreate injects dependencies through
 * dialogFragmentComponent, and onViewCreated sets the heading and wires the close icon to dismiss.
 * The presenter then drives the dialog through two calls. showProgress toggles the base class's
 * waiting dialog. getLicense renders the received HTML into txt_license with clickable links.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseDialogFragment

class LicenseDialog : BaseDialogFragment(), LicenseDialogView {

    @InjectPresenter
    lateinit var licenseDialogPresenter: LicenseDialogPresenter

    companion object {
        /**
         * instantiate LicenseDialog with an empty bundle
         * */
        fun newInstance(): LicenseDialog {
            val fragment = LicenseDialog()
            // The bundle is empty but non-null, so the fragment always has arguments.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if dialogFragmentComponent returns null.
        dialogFragmentComponent()!!.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.dialog_license, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view.findViewById<TextView>(R.id.txt_head_license).text = getString(R.string.text_license)
        this.view.findViewById<ImageView>(R.id.hide_dialog).setOnClickListener { this.dismiss() }
    }

    /**
     * showDialog and hideDialog come from BaseDialogFragment; txt is only used when showing.
     */
    override fun showProgress(show: Boolean, txt: String) = if (show) {
        showDialog(txt)
    } else {
        hideDialog()
    }

    /**
     * Needs the fragment's view to exist; the command queue delivers the call once a view is
     * attached.
     */
    override fun getLicense(license: String) {
        //enabled clicked url(http, https)
        view.findViewById<TextView>(R.id.txt_license).apply {
            linksClickable = true
            // LinkMovementMethod makes the URL spans produced by Html.fromHtml respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            //set text license
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(license, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(license)
            }
        }
    }

    override fun getTheme(): Int = R.style.LicenseDialog
}
