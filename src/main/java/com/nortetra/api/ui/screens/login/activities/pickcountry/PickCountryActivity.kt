/*
 * Shows a full-screen, circular scrolling list of countries and returns the chosen one to the
 * caller as an activity result. The caller builds the launch Intent with newIntent, and
 * providePickCountryPresenter reads the same extras back to build the presenter. Taps and typing
 * in the search field go to the presenter, which answers through the PickCountryView callbacks to
 * scroll the list, toggle search mode or finish with the result. The current search mode is stored
 * as a Boolean in the search icon's tag.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.customviews.CircularLayoutManager
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity
import com.nortetra.api.ui.utils.ScreenUtil

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_pick_country.*

class PickCountryActivity : BaseActivity(), PickCountryView, View.OnClickListener, TextWatcher {

    companion object {
        private const val BUNDLE_KEY_COUNTRIES = "BUNDLE_KEY_COUNTRIES"
        private const val BUNDLE_KEY_COUNTRY_CODE = "BUNDLE_KEY_COUNTRY_CODE"
        /**
         * Both extras are required, because providePickCountryPresenter throws
         * IllegalArgumentException when either key is missing.
         */
        fun newIntent(context: Context, countriesUI: ArrayList<CountryUI>, countryCode: String): Intent {
            val intent = Intent(context, PickCountryActivity::class.java)
            intent.putExtra(BUNDLE_KEY_COUNTRIES, countriesUI)
            intent.putExtra(BUNDLE_KEY_COUNTRY_CODE, countryCode)
            return intent
        }
    }

    @Inject lateinit var countryAdapter: CountriesAdapter
    @InjectPresenter lateinit var pickCountryPresenter: PickCountryPresenter

    // The extras bundle itself must be non-null, or the !! calls throw before the key checks run.
    @ProvidePresenter
    fun providePickCountryPresenter(): PickCountryPresenter {
        if (!intent.extras!!.containsKey(BUNDLE_KEY_COUNTRIES)) {
            throw IllegalArgumentException("Bundle doesn't contain ArrayList<CountryUI>")
        }
        val countries: ArrayList<CountryUI> = intent.extras!!.getParcelableArrayList<CountryUI>(BUNDLE_KEY_COUNTRIES)
        if (!intent.extras!!.containsKey(BUNDLE_KEY_COUNTRY_CODE)) {
            throw IllegalArgumentException("Bundle doesn't contain country position")
        }
        val countryCode: String = intent.extras!!.getString(BUNDLE_KEY_COUNTRY_CODE)
        return PickCountryPresenter(countries, countryCode)
    }

    /*Activity lifecycle methods*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_pick_country)
        // Injection has to come before initCountryRecycleList, which attaches countryAdapter to
        // the list, and before any listener can reach it.
        activityComponent().inject(this)
        setupWindowAnimations()
        initCountryRecycleList()
        img_back.setOnClickListener(this)
        img_search.setOnClickListener(this)
        linear_country.setOnClickListener(this)
        // The tag starts as false so that the Boolean cast in onClick succeeds on the first tap,
        // with search mode off.
        img_search.tag = false
        edt_search.addTextChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        edt_search.removeTextChangedListener(this)
    }

    /*View.OnClickListener override*/

    override fun onClick(item: View?) {
        when (item!!.id) {
            R.id.img_back -> {
                onBackPressed()
            }
            R.id.img_search -> {
                // The tag holds the current mode; the presenter negates it and calls back
                // onSearchModeOn with the new mode.
                val isSearchModeOn = img_search.tag as Boolean
                pickCountryPresenter.onSearchClick(isSearchModeOn)
            }
            R.id.linear_country -> {
                choiceItem()
            }
        }
    }

    /*TextWatcher override*/

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every text change starts a new prefix search. When the trimmed text is empty, the
        // presenter ignores it.
        pickCountryPresenter.searchCountryPosition(edt_search.text.toString())
    }


    /*PickCountryView override*/

    override fun onSearchModeOn(show: Boolean) {
        edt_search.visibility = if (show) View.VISIBLE else View.GONE
        // The tag is stored here so that the next tap on the icon toggles the mode back.
        img_search.tag = show
        img_search.setImageDrawable(getDrawable(if (show) R.drawable.ic_close else R.drawable.ic_search))
        if (show) {
            edt_search.requestFocus()
        }
        edt_search.isCursorVisible = show
        edt_search.requestFocus()
        edt_search.isFocusableInTouchMode = show
        // Posting defers the keyboard call until the visibility and focus changes above have been
        // applied.
        edt_search.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!show) { // hide keyboard
                imm.hideSoftInputFromWindow(edt_search.windowToken, 0)
            } else { // show keyboard
                imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun updateCountries(countiesUI: List<CountryUI>, position: Int) {
        countryAdapter.updateCountryList(countiesUI)
        countryAdapter.notifyDataSetChanged()
        // The scroll is posted so that it runs after the list has laid out the new adapter data.
        recycler_country.post { recycler_country.scrollToPosition(position) }
    }

    // The list first jumps to fastScrollPos, a few items before the match, and then smooth-scrolls
    // to the match. The target is shifted by twice the adapter's skip count. For example, with a
    // skip count of 2 and a match at index 10, the list jumps to 7 and then smooth-scrolls to
    // 2*2+10 = 14.
    override fun foundPosition(fastScrollPos: Int, smoothScrollPos: Int) {
        recycler_country.scrollToPosition(0)
        recycler_country.scrollToPosition(fastScrollPos)
        //if recycler get fast scroll position, scroll to correct data position
        recycler_country.post {
            //after scrolling shown item is not same +skip feature
            recycler_country.smoothScrollToPosition(countryAdapter.getSkipBeforeAndAfterItemCount() * 2 +
                    smoothScrollPos)
        }
    }

    override fun onCountryChosen(country: CountryUI) {
        val result = Intent()
        // The chosen country is stored under LoginActivity's key, so the caller reads it from the
        // result Intent.
        result.putExtra(LoginActivity.BUNDLE_KEY_SELECTED_COUNTRY, country)
        setResult(Activity.RESULT_OK, result)
        onBackPressed()
    }

    /*Private fun*/

    private fun choiceItem() {
        val layoutManager = recycler_country.layoutManager as CircularLayoutManager
        val centeredItemPosition = layoutManager.centerItemPosition
        // The centered position counts the adapter's leading skip items, and the presenter
        // subtracts the skip count to index its list. For example, centered position 5 with a skip
        // count of 2 selects country index 3.
        pickCountryPresenter.onChoiceCountry(centeredItemPosition, countryAdapter.getSkipBeforeAndAfterItemCount())
    }

    private fun setupWindowAnimations() {
        window.enterTransition = buildEnterTransition()
    }

    private fun buildEnterTransition(): Visibility {
        val slide = Slide()
        slide.duration = 400
        slide.slideEdge = Gravity.RIGHT
        return slide
    }

    private fun initCountryRecycleList() {
        val displayWidth = ScreenUtil.getDisplayWidth(application)
        // Both values are derived from the display width. A width of 1080 px gives 1080/1.7 = 635
        // and -1080/2.3, which toInt truncates to -469.
        val layoutManager = CircularLayoutManager(this, (displayWidth / 1.7).toInt(), (-displayWidth / 2.3).toInt())
        val itemAnimator = DefaultItemAnimator()
        recycler_country.itemAnimator = itemAnimator
        recycler_country.layoutManager = layoutManager
        recycler_country.adapter = countryAdapter
    }

}
