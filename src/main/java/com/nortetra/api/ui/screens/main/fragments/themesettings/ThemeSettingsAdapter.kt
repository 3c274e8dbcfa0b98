/*
 * Binds expandable groups of themes into a RecyclerView: each ThemeExpandableUI is a group row
 * with a title, an enable switch and an arrow, and its SettingUI items are child rows with a check
 * mark. Data arrives through update, which hands the list to the base adapter and redraws
 * everything. Taps on children and switch changes write the new state straight into the shared
 * model objects, then report the id and flag through onThemeClickListener. Group holders rotate
 * their arrow when the base adapter expands or collapses them.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.ThemeExpandableUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.common.ExpandableAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import javax.inject.Inject

@FragmentScope
class ThemeSettingsAdapter
@Inject
constructor(@ActivityContext var context: Context)
    : ExpandableAdapter<ThemeSettingsAdapter.LanguageHolder,ThemeSettingsAdapter.ThemeHolder>(ArrayList()) {

    // Receives theme and language changes; while null, taps still change the model and the row but
    // nothing is reported.
    var onThemeClickListener: OnThemeClickListener? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    interface OnThemeClickListener {
        fun onThemeClick(id: String, enable: Boolean)
        fun onLanguageClick(id: String, enable: Boolean)
    }

    // Redraws every row, since the whole list is replaced at once.
    fun update(settings: MutableList<ThemeExpandableUI>) {
        super.updateData(settings)
        notifyDataSetChanged()
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        val v = layoutInflater.inflate(R.layout.adapter_theme_settigns_child, parent, false)
        return ThemeHolder(v)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val v = layoutInflater.inflate(R.layout.adapter_theme_settigns_group, parent, false)
        return LanguageHolder(v)
    }

    override fun onBindChildViewHolder(holder: ThemeHolder, flatPosition: Int, group: ExpandableGroup<*>,
                                       childIndex: Int) {
        // Throws ClassCastException if the group is not a ThemeExpandableUI or the item is not a
        // SettingUI.
        val theme = (group as ThemeExpandableUI).items.get(childIndex) as SettingUI
        holder.txtTheme.text = theme.name
        if(theme.checked)
            holder.imgCheck.visibility = View.VISIBLE
        else
            holder.imgCheck.visibility = View.GONE

        holder.relativeContent.setOnClickListener {
            // Toggles the model itself and updates this row directly without notifying the
            // adapter, so a later rebind shows the same state; e.g. checked true becomes false,
            // the check mark hides and onThemeClick gets false.
            theme.checked = !theme.checked
            if(theme.checked)
                holder.imgCheck.visibility = View.VISIBLE
            else
                holder.imgCheck.visibility = View.GONE

            onThemeClickListener?.onThemeClick(theme.value, theme.checked)
        }
    }

    override fun onBindGroupViewHolder(holder: LanguageHolder, flatPosition: Int,
                                       group: ExpandableGroup<*>) {
        val language = (group as ThemeExpandableUI)

        holder.txtLanguage.text = language.title
        // Removes the listener left by a recycled holder first, so setting isChecked for this
        // group cannot fire a change for the previous group.
        holder.switchEnable.setOnCheckedChangeListener(null)
        holder.switchEnable.isChecked = language.checked
        holder.switchEnable.setOnCheckedChangeListener { compoundButton, b ->
            language.checked = b
            holder.switchEnable.isChecked = language.checked
            onThemeClickListener?.onLanguageClick(language.id, language.checked)
        }
    }

    // Group row holder; the base adapter calls expand and collapse, which only animate the arrow.
    class LanguageHolder(itemView: View) : GroupViewHolder(itemView)  {
        val switchEnable: Switch
        val txtLanguage: TextView
        val imgArrow: ImageView

        init {
            switchEnable = itemView.findViewById(R.id.switch_enable)
            txtLanguage = itemView.findViewById(R.id.txt_language)
            imgArrow = itemView.findViewById(R.id.img_arrow)
        }

        override fun expand() {
            animateExpand()
        }

        override fun collapse() {
            animateCollapse()
        }

        private fun animateExpand() {
            // Turns the arrow half a turn around its centre over 300 ms; fillAfter keeps it at 180
            // degrees until collapse turns it back to 360.
            val rotate = RotateAnimation(360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            rotate.fillAfter = true
            imgArrow.animation = rotate
        }

        private fun animateCollapse() {
            val rotate = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            rotate.fillAfter = true
            imgArrow.animation = rotate
        }

    }

    class ThemeHolder(itemView: View) : ChildViewHolder(itemView) {

        val txtTheme: TextView
        val imgCheck: ImageView
        val relativeContent: RelativeLayout

        init {
            txtTheme = itemView.findViewById(R.id.txt_theme)
            imgCheck = itemView.findViewById(R.id.img_check)
            relativeContent = itemView.findViewById(R.id.relative_content)
        }
    }


}
