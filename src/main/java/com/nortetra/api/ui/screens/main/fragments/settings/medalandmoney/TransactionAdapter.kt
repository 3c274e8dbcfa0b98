/*
 * Shows TransactionUI rows in a RecyclerView. updateItems replaces the adapter's own copy of the
 * list and redraws every row. onBindViewHolder reports each bound position to an optional
 * OnTransactionListener, then ItemHolder fills the row. ItemHolder hides the amount line when
 * showPrice is false, colors the signed count, formats the date and loads the icon with Glide.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.TransactionUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import java.text.SimpleDateFormat

import javax.inject.Inject

@FragmentScope
class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.ItemHolder> {


    /**
     * Activity context from injection; binding hands its applicationContext to ItemHolder for
     * resources and Glide.
     */
    var context: Context

    /**
     * The adapter's own copy, filled only through updateItems, so later changes to the caller's
     * list appear only after the next updateItems call.
     */
    private val transactionList: MutableList<TransactionUI> = mutableListOf()
    private val layoutInflater: LayoutInflater
    var onTransactionListener: OnTransactionListener? = null


    @Inject
    constructor(@ActivityContext context: Context) : super() {
        this.context = context
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * Clears and refills instead of keeping the given list, then notifyDataSetChanged rebinds
     * every row; an empty list leaves the view blank.
     */
    fun updateItems(items: List<TransactionUI>) {
        transactionList.clear()
        transactionList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_settings_transactions, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return transactionList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val transaction = transactionList[position]
        // Called on every bind, including rows scrolled back into view, so the listener can
        // receive the same position many times.
        onTransactionListener?.onVisibleItem(position)
        holder.fillItem(transaction, context.applicationContext)
    }

    class ItemHolder : RecyclerView.ViewHolder {

        val imgIcon: ImageView = itemView.findViewById(R.id.img_icon)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtDescription: TextView = itemView.findViewById(R.id.txt_description)
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)
        val contentDescription: LinearLayout = itemView.findViewById(R.id.layout_description)

        constructor(itemView: View) : super(itemView) {

        }

        @SuppressLint("SimpleDateFormat", "SetTextI18n")
        fun fillItem(transactionUI: TransactionUI, context: Context) {
            // The presenter builds medal rows with showPrice false, so only the title shows,
            // centered vertically.
            if (!transactionUI.showPrice) {
                contentDescription.visibility = View.GONE
                txtTitle.gravity = Gravity.CENTER_VERTICAL
            } else {
                contentDescription.visibility = View.VISIBLE
            }

            txtTitle.text = transactionUI.title


            // Zero counts as a gain: 5 shows as blue "+5", 0 as "+0", and -3 as red "-3", since
            // toString keeps the minus sign.
            if (transactionUI.count >= 0) {
                txtDescription.setTextColor(ContextCompat.getColor(context, R.color.fill_blue))
                txtDescription.text = "+" + transactionUI.count
            } else {
                txtDescription.setTextColor(Color.RED)
                txtDescription.text = transactionUI.count.toString()
            }

            // A new formatter is built on each bind, using the pattern from the formatterYearMax
            // string resource.
            val simpleDateFormat = SimpleDateFormat(context.getString(R.string.formatterYearMax))
            val date = simpleDateFormat.format(transactionUI.date.time)
            txtDate.text = date
            // Caches the fetched source data on disk and shows ic_coin when pictureUrl is null.
            Glide.with(context.applicationContext)
                    .setDefaultRequestOptions(RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .fallback(R.drawable.ic_coin)
                    )
                    .load(transactionUI.pictureUrl)
                    .into(imgIcon)

        }
    }

    /**
     * Receives the adapter position of each row as it is bound.
     */
    interface OnTransactionListener {
        fun onVisibleItem(position: Int)
    }
}
