package com.nortetra.api.ui.screens.login.activities.pickcountry

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.ActivityScope
import com.nortetra.api.ui.extensions.toPx

import javax.inject.Inject

/**
 * The country wheel of PickCountryActivity: flag, name and dialling code per row, with
 * SKIP_ITEM_COUNT empty rows before and after the countries so that the first and the last one
 * can reach the centre of the CircularLayoutManager.
 */
@ActivityScope
class CountriesAdapter @Inject constructor(@ActivityContext var context: Context) :
        BaseCountryAdapter<CountriesAdapter.CountryHolder, CountriesAdapter.EmptyHolder>() {

    companion object {
        /**
         * PickCountryPresenter scrolls to index + 4 and PickCountryActivity to 2 * skip + index,
         * each leaving its target on the bottom row; the centred row is then index + skip only
         * when the wheel shows skip rows on each side of the centre, so 2 here and 5 rows in all.
         */
        private const val SKIP_ITEM_COUNT = 2
        private const val VISIBLE_ROW_COUNT = SKIP_ITEM_COUNT * 2 + 1
    }

    /**
     * The adapter keeps its own copy, so the caller's list can change without touching the rows
     * until the next update.
     */
    private val countries: MutableList<CountryUI> = mutableListOf()

    /**
     * Only swaps the data: the caller calls notifyDataSetChanged itself.
     */
    fun updateCountryList(countries: List<CountryUI>) {
        this.countries.clear()
        this.countries.addAll(countries)
    }

    override fun getSkipBeforeAndAfterItemCount(): Int = SKIP_ITEM_COUNT

    override fun getBaseItemCount(): Int = countries.size

    override fun onCreateBaseViewHolder(parent: ViewGroup, viewType: Int): CountryHolder {
        val row = createRow(parent)
        val flag = ImageView(context)
        flag.layoutParams = LinearLayout.LayoutParams(32.toPx(), 32.toPx())
        val name = TextView(context)
        val nameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        nameParams.marginStart = 16.toPx()
        name.layoutParams = nameParams
        name.maxLines = 1
        val phoneCode = TextView(context)
        val phoneCodeParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        phoneCodeParams.marginStart = 8.toPx()
        phoneCode.layoutParams = phoneCodeParams
        row.addView(flag)
        row.addView(name)
        row.addView(phoneCode)
        return CountryHolder(row, flag, name, phoneCode)
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder = EmptyHolder(createRow(parent))

    override fun onBindBaseView(holder: CountryHolder, position: Int) {
        holder.fillItem(context, countries[position])
    }

    override fun onBindEmptyView(holder: EmptyHolder, position: Int) {
    }

    /**
     * Rows share the list's height evenly, VISIBLE_ROW_COUNT at a time; before the list is measured
     * (height 0) a row takes its content's height. Rows are as wide as the list: CircularLayoutManager
     * moves each row's left edge onto the arc, and the content stays at the start of the row.
     */
    private fun createRow(parent: ViewGroup): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        val rowHeight = if (parent.height > 0) parent.height / VISIBLE_ROW_COUNT else ViewGroup.LayoutParams.WRAP_CONTENT
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
        return row
    }

    class CountryHolder(itemView: View, val imgFlag: ImageView, val txtName: TextView, val txtPhoneCode: TextView) :
            RecyclerView.ViewHolder(itemView) {

        fun fillItem(context: Context, country: CountryUI) {
            txtName.text = country.name
            txtPhoneCode.text = country.phoneCode
            // Same rule as the login screen: no flag path means the error drawable.
            if (country.countryFlag == null) {
                Glide.with(context.applicationContext).clear(imgFlag)
                imgFlag.setImageResource(R.drawable.ic_err_picture)
            } else {
                Glide.with(context.applicationContext)
                        .setDefaultRequestOptions(RequestOptions().error(R.drawable.ic_err_picture))
                        .load(Uri.parse(country.countryFlag))
                        .into(imgFlag)
            }
        }
    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
