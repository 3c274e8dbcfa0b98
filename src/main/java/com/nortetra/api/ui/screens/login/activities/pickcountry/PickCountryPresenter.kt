/*
 * Holds the country list and the initially selected country code, and maps between country indices
 * and the view's list positions. On first attach it sends the list to the view, and search and
 * choice events from the view come back here.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.data.ui.models.CountryUI

@InjectViewState
class PickCountryPresenter(
        var countriesUI: ArrayList<CountryUI>,
        val countryCode: String
) : MvpPresenter<PickCountryView>() {

    private val deltaScrollPos = 3
    private var lastFoundPos = -1 //last position reported to the view

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        updateCountries()
    }

    private fun updateCountries() {
        val countryPosition = countriesUI.indexOfFirst { it.countryCode == countryCode }
        val countryPos = if (countryPosition != -1) countryPosition else 0
        // An unknown code falls back to index 0. For example, a match at index 5 scrolls to 5+3+1
        // = 9.
        viewState.updateCountries(countriesUI, countryPos + deltaScrollPos + 1)
    }

    fun onSearchClick(searchMode: Boolean) = viewState.onSearchModeOn(!searchMode)

    fun onChoiceCountry(position: Int, skip: Int) = viewState.onCountryChosen(countriesUI[position - skip])

    fun searchCountryPosition(countryName: String) {
        val countryTrim = countryName.trim().toLowerCase()
        if (countryTrim.isEmpty()) return
        val lastCountry = countriesUI.size - 1
        for (country in 0..lastCountry) {
            val countryInList = countriesUI[country].name.trim().toLowerCase()
            if (countryInList.startsWith(countryTrim)) {
                // A repeat match at the same index does not scroll the view again.
                if (country != lastFoundPos) {
                    viewState.foundPosition(country - deltaScrollPos, country)
                }
                lastFoundPos = country
                break
            }
        }
    }
}
