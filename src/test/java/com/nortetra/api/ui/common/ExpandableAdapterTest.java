/*
 * Checks that ExpandableAdapter.updateData replaces its groups while keeping which flat positions
 * are expanded. An anonymous subclass with empty view-holder methods is enough, since only item
 * counts and expansion state are read. The flat count is one item per group plus the children of
 * each expanded group.
 */
package com.nortetra.api.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Theme settings (job 40): new languages and themes replace the list, open languages stay open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableAdapterTest {

    private static ExpandableGroup<Bundle> group(String title, int items) {
        List<Bundle> list = new ArrayList<>();
        // Children are empty bundles; only their number matters to the counts.
        for (int i = 0; i < items; i++) list.add(new Bundle());
        return new ExpandableGroup<>(title, list);
    }

    @Test
    public void updateDataSwapsGroupsAndKeepsExpandedIndexes() {
        ExpandableAdapter<GroupViewHolder, ChildViewHolder> adapter =
                new ExpandableAdapter<GroupViewHolder, ChildViewHolder>(new ArrayList<ExpandableGroup<?>>()) {
                    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) { return null; }
                    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) { return null; }
                    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) { }
                    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) { }
                };
        assertEquals(0, adapter.getItemCount());
        adapter.updateData(Arrays.<ExpandableGroup<?>>asList(group("en", 2)));
        // Expanding the single group adds its two children: 1 group plus 2 children gives 3 items.
        adapter.toggleGroup(0);
        assertEquals(3, adapter.getItemCount());

        // The new data has 3 children under "en" and 4 under "ru".
        adapter.updateData(Arrays.<ExpandableGroup<?>>asList(group("en", 3), group("ru", 4)));
        // Position 0 stays expanded, because expansion is kept by index across updateData.
        assertTrue(adapter.isGroupExpanded(0));
        // Flat position 4 is the second group, after the first one and its three themes.
        assertFalse(adapter.isGroupExpanded(4));
        // 1 for "en", 3 for its children and 1 for the collapsed "ru" make 5; the four "ru"
        // children are not counted.
        assertEquals(5, adapter.getItemCount());
    }
}
