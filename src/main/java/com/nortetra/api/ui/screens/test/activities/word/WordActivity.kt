/*
 * Developer screen that shows word and picture counts and phone credentials pushed by
 * WordPresenter, and lets the user pick REST and media server base URLs from radio buttons.
 * onCreate fills the button labels and checks the one matching the URL stored through App. Every
 * later check is written back through App, using the button's label as the URL.
 */
package com.nortetra.api.ui.screens.test.activities.word

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.WordFullUI
import com.nortetra.api.ui.common.BaseActivity
import kotlinx.android.synthetic.main.activity_word.*

class WordActivity : BaseActivity(), WordView, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    // Filled by the binder before use; reading it earlier throws because it is lateinit.
    @InjectPresenter
    lateinit var wordPresenter : WordPresenter

    companion object {
        fun newIntent(context: Context) = Intent(context, WordActivity::class.java)
    }

    override fun onNewWord(wordInfo: WordFullUI) {

    }

    override fun onWordCount(count: Int) {
        txt_word_count.text = "Words: " + count.toString()
    }

    override fun onPicCount(count: Int) {
        txt_pic_count.text = "Pictures: " + count.toString()
    }

    override fun onPhoneCredentions(phoneId: String, pass: String) {
        txt_id.text = phoneId
        txt_pass.text = pass
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_word)
        radiohttp1.text = "https://api.service.example/v1/"
        radiohttp2.text = "http://192.168.100.200:8000/v1/"
        radiohttp3.text = "http://192.168.100.151:8000/v1/"
        radiohttp4.text = "http://dev.service.example/v1/"

        radiomedia1.text = "https://upload.service.example"
        radiomedia2.text = "http://192.168.100.200:8080/"
        radiomedia3.text = "http://192.168.100.151:8080/"

        val restUrl = App.getRESTHttpUrl(this)
        val mediaUrl = App.getMediaHttpUrl(this)

        // Listeners are registered before the checks below, so the initial check also fires
        // onCheckedChanged and saves that URL again. For example, a stored REST URL matching none
        // of the first three labels checks radiohttp4, and the stored value is overwritten with
        // its label.
        radiohttp1.setOnCheckedChangeListener(this)
        radiohttp2.setOnCheckedChangeListener(this)
        radiohttp3.setOnCheckedChangeListener(this)
        radiohttp4.setOnCheckedChangeListener(this)

        radiomedia1.setOnCheckedChangeListener(this)
        radiomedia2.setOnCheckedChangeListener(this)
        radiomedia3.setOnCheckedChangeListener(this)

        // Labels are compared as exact strings, so a missing trailing slash or a different scheme
        // falls through to the last button.
        when (restUrl) {
            radiohttp1.text.toString() -> radiohttp1.isChecked = true
            radiohttp2.text.toString() -> radiohttp2.isChecked = true
            radiohttp3.text.toString() -> radiohttp3.isChecked = true
            else -> radiohttp4.isChecked = true
        }
        // Media has only three buttons, so radiomedia3 is both an option and the fallback.
        when (mediaUrl) {
            radiomedia1.text.toString() -> radiomedia1.isChecked = true
            radiomedia2.text.toString() -> radiomedia2.isChecked = true
            else -> radiomedia3.isChecked = true
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@WordActivity.finish()
            }
        })
    }

    override fun onClick(v: View?) {
    }

    // Only a button becoming checked saves anything, so a button losing its check writes nothing.
    // A null view matches no branch.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.radiohttp1, R.id.radiohttp2, R.id.radiohttp3, R.id.radiohttp4 -> {
                if (isChecked) {
                    App.saveRESTHttpUrl(this, buttonView.text.toString())
                }
            }
            R.id.radiomedia1, R.id.radiomedia2, R.id.radiomedia3 -> if (isChecked) {
                App.saveMediaHttpUrl(this, buttonView.text.toString())
            }
        }
    }
}
