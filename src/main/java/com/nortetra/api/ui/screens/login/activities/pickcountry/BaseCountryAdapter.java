/*
 * Lays out a RecyclerView list as a run of real rows padded by equal numbers of empty rows before
 * and after them. Subclasses supply the padding and base counts and create and bind both holder
 * kinds; this class maps each list position to a row kind, routes creation by view type and shifts
 * positions so that subclasses index base rows from zero.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseCountryAdapter<B extends RecyclerView.ViewHolder, E extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {

    private static final int TYPE_BASE = -1;
    private static final int TYPE_EMPTY = -2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_BASE and TYPE_EMPTY come from getItemViewType, so every other type is built as
        // an empty row.
        if (viewType == TYPE_BASE) {
            return onCreateBaseViewHolder(parent, viewType);
        } else {
            return onCreateEmptyViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BASE) {
            // Subtracting the leading padding turns a list position into a base index; with 2
            // padding rows, position 2 binds base item 0.
            onBindBaseView((B) holder, position - getSkipBeforeAndAfterItemCount());
        } else if (getItemViewType(position) == TYPE_EMPTY){
            // Empty rows get the raw list position, not a shifted index.
            onBindEmptyView((E) holder, position);
        }
    }

    // Base items are surrounded by the same number of empty items before and after them.
    @Override
    public int getItemViewType(int position) {
        if (position >= getSkipBeforeAndAfterItemCount()
                && position < getSkipBeforeAndAfterItemCount() + getBaseItemCount()) {
            return TYPE_BASE;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        // With 5 base items and 2 padding rows this gives 9 rows: positions 0-1 and 7-8 are empty
        // and 2-6 are base.
        return getBaseItemCount() + (getSkipBeforeAndAfterItemCount() * 2);
    }

    public abstract int getSkipBeforeAndAfterItemCount();

    public abstract int getBaseItemCount();

    public abstract B onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public abstract E onCreateEmptyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBaseView(B holder, int position);

    public abstract void onBindEmptyView(E holder, int position);

}
