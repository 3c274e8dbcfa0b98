/*
 * Expandable-list group of a theme's setting rows, adding an id and a mutable checked flag.
 */
package com.nortetra.api.data.ui.models

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

class ThemeExpandableUI(
        title: String,
        child: List<SettingUI>,
        val id: String,
        var checked: Boolean
) : ExpandableGroup<SettingUI>(title, child)
