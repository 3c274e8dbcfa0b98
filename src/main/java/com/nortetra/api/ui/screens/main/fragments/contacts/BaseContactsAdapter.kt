/*
 * Splits one RecyclerView list into two sections: app users fill positions 0 until
 * getAppUserCount(), and non-app contacts follow them. getItemViewType picks the section from the
 * position. onCreateViewHolder then calls the matching holder factory. Both onBindViewHolder
 * overloads cast the holder and send it to that section's binder. Subclasses supply the counts,
 * holders and binders, and non-app binders get an index already shifted to start at zero within
 * their own list.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class BaseContactsAdapter<A : RecyclerView.ViewHolder, N : RecyclerView.ViewHolder> :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        /**
         * Negative values mark the two sections; onCreateViewHolder treats any value other than
         * TYPE_APP as a non-app row.
         */
        private const val TYPE_APP = -1
        private const val TYPE_NOT_APP = -2
    }

    /**
     * Создание холдеров
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_APP -> onCreateAppUserHolder(parent, viewType)
            else -> onCreateNotAppUserViewHolder(parent, viewType)
        }
    }

    /**
     * Создание холдера контакта, который является пользователем приложения
     * */
    abstract fun onCreateAppUserHolder(parent: ViewGroup, viewType: Int): A

    /**
     * Создание холдера контакта, который не является пользователем приложения
     * */
    abstract fun onCreateNotAppUserViewHolder(parent: ViewGroup, viewType: Int): N


    /**
     * Привязка холдеров и вызов реализации байндеров
     * */
    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // This path passes the raw adapter position; the non-app payload overload subtracts the
        // app count itself before calling the plain binder.
        when {
            getItemViewType(position) == TYPE_APP ->
                onBindAppUserView(holder as A, position, payloads)

            getItemViewType(position) == TYPE_NOT_APP ->
                onBindNotAppUserView(holder as N, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == TYPE_APP ->
                onBindAppUserView(holder as A, position)

            getItemViewType(position) == TYPE_NOT_APP ->
                onBindNotAppUserView(holder as N, position.getNotAppPos())
        }
    }

    abstract fun onBindAppUserView(holder: A, position: Int)

    abstract fun onBindNotAppUserView(holder: N, position: Int)

    /**
     * Определяет тип айтема
     * */
    override fun getItemViewType(position: Int): Int {

        // Example: with 3 app users, positions 0 to 2 are TYPE_APP and position 4 is TYPE_NOT_APP,
        // which getNotAppPos turns into index 1.
        return if (position < getAppUserCount()) {
            TYPE_APP
        } else
            TYPE_NOT_APP
    }

    protected open fun onBindAppUserView(holder: A, position: Int, payloads: MutableList<Any>?) {
        onBindAppUserView(holder, position)
    }

    protected open fun onBindNotAppUserView(holder: N, position: Int, payloads: MutableList<Any>?) {
        onBindNotAppUserView(holder, position.getNotAppPos())
    }

    /**
     * Turns an adapter position into an index within the non-app list; the result is only valid
     * for positions at or past getAppUserCount().
     */
    private fun Int.getNotAppPos() = this - getAppUserCount()

    /**
     * Количество контактов в адаптере
     * */
    override fun getItemCount() = getAppUserCount() + getNotAppUserCount()

    /**
     * Количество контактов, которые являются пользователями приложения
     * */
    abstract fun getAppUserCount(): Int

    /**
     * Количество контактов, которые не являются пользователями приложения
     * */
    abstract fun getNotAppUserCount(): Int

}
