package com.nortetra.api.ui.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** Adapter with an optional Header and Footer around its basic items.
 * @param <H> Header ViewHolder.
 * @param <B> BasicItem ViewHolder.
 * @param <F> Footer ViewHolder. */
abstract class BaseHFAdapter<H : RecyclerView.ViewHolder, B : RecyclerView.ViewHolder, F : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** This method returns `true` if the adapter needs a Header, otherwise `false`.
     * @return Return `true` if Header is needed.
     */
    abstract fun useHeader(): Boolean

    /** This method returns `true` if the adapter needs a Footer, otherwise `false`.
     * @return Return `true` if Footer is needed.
     */
    abstract fun useFooter(): Boolean

    /** Calculate the count of basic items.
     * @return Return basic item count, not including Header and Footer.
     */
    abstract fun getBasicItemCount(): Int


    // -------------------------------------------------------------------------------------------
    // Pre-implemented methods.
    // -------------------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types come only from getItemViewType, so any value other than header or footer is
        // treated as a basic item.
        return if (viewType == TYPE_HEADER) {
            onCreateHeaderViewHolder(parent, viewType)
        } else if (viewType == TYPE_FOOTER) {
            onCreateFooterViewHolder(parent, viewType)
        } else
            onCreateBasicItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // Unchecked casts hold because onCreateViewHolder picked the holder class from the
            // same view type.
            onBindHeaderView(holder as H, position)
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            onBindFooterView(holder as F, position)
        } else if (getItemViewType(position) == TYPE_ITEM) {
            // Basic items get positions shifted past the header: with a header, adapter position 1
            // is basic item 0.
            onBindBasicItemView(holder as B, position - if (useHeader()) 1 else 0)
        }
    }

    /**
     * This overload takes payloads; with none it does the full bind above. Otherwise the
     * three-argument bind methods run; they do nothing by default, so subclasses that use payloads
     * override them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) { onBindViewHolder(holder, position); return }
        if (getItemViewType(position) == TYPE_HEADER) {
            onBindHeaderView(holder as H, position, payloads)
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            onBindFooterView(holder as F, position, payloads)
        } else if (getItemViewType(position) == TYPE_ITEM) {
            onBindBasicItemView(holder as B, position - if (useHeader()) 1 else 0, payloads)
        }
    }

    override fun getItemCount(): Int {
        // Example: 5 basic items with both a header and a footer gives 7.
        var totalItemCount = getBasicItemCount()

        if (useHeader()) totalItemCount++
        if (useFooter()) totalItemCount++

        return totalItemCount
    }

    override fun getItemViewType(position: Int): Int {
        // The header is checked first, so with a header, a footer and no basic items, position 0
        // is the header and position 1 is the footer.
        if (position == 0 && useHeader()) {
            return TYPE_HEADER
        }

        // The footer is always the last position: with 5 items plus header and footer, positions 1
        // to 5 are items and 6 is the footer.
        if ((position == itemCount - 1) && useFooter()) {
            return TYPE_FOOTER
        }

        return TYPE_ITEM
    }

    // -------------------------------------------------------------------------------------------
    // Abstract Methods.
    // -------------------------------------------------------------------------------------------

    /**
     * Subclass must implement this method for the creation of Header ViewHolder.
     *
     * @return the ViewHolder implemented for Header.
     */
    abstract fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): H

    /**
     * Subclass must implement this method for the creation of Footer ViewHolder.
     *
     * @return the ViewHolder implemented for Footer.
     */
    abstract fun onCreateFooterViewHolder(parent: ViewGroup?, viewType: Int): F

    /**
     * Subclass must implement this method for the creation of BasicItem ViewHolder.
     *
     * @return the ViewHolder implemented for BasicItem.
     */
    abstract fun onCreateBasicItemViewHolder(parent: ViewGroup?, viewType: Int): B


    /**
     * When user use Header, this will be automatically called by [.onBindViewHolder],
     * and should not be manually called.
     *
     * @param holder ViewHolder of Header.
     * @param position Absolute position of holder's item in RecyclerView.
     */
    open fun onBindHeaderView(holder: H, position: Int, payloads: List<Any>?) {}

    /**
     * When user use Footer, this will be automatically called by [.onBindViewHolder],
     * and should not be manually called.
     *
     * @param holder ViewHolder of Footer.
     * @param position Absolute position of footer's item in RecyclerView.
     */
    open fun onBindFooterView(holder: F, position: Int, payloads: List<Any>?) {}

    /**
     * This will be automatically called by [.onBindViewHolder], and should not be manually called.
     *
     * @param holder ViewHolder of BasicItem.
     * @param position Position of holder's item among the basic items.
     */
    open fun onBindBasicItemView(holder: B, position: Int, payloads: List<Any>?) {}


    /**
     * Header View will be automatically bound by [.onBindViewHolder],
     * and should not be manually called.
     *
     * @param holder ViewHolder of Header.
     * @param position Absolute position of header's item in RecyclerView.
     */
    abstract fun onBindHeaderView(holder: H, position: Int)


    /**
     * Footer View will be automatically bound by [.onBindViewHolder],
     * and should not be manually called.
     *
     * @param holder ViewHolder of Footer.
     * @param position Absolute position of footer's item in RecyclerView.
     */
    abstract fun onBindFooterView(holder: F, position: Int)

    /**
     * This will be automatically called by [.onBindViewHolder], and should not be manually called.
     *
     * @param holder ViewHolder of BasicItem.
     * @param position Position of holder's item among the basic items.
     */
    abstract fun onBindBasicItemView(holder: B, position: Int)

    /**
     * getItemViewType only returns these three values, so basic items cannot use further view
     * types unless it is overridden.
     */
    companion object {

        // View types of Header, Footer and basic items.
        val TYPE_HEADER = -1
        val TYPE_FOOTER = -2
        val TYPE_ITEM = -3
    }

}
