/*
 * Flattens the grouped series of mDatas into one RecyclerView list. getItemCount and
 * getItemForPosition walk the groups in the same order, so the count and the lookup agree on every
 * position. getItemViewType picks the row kind from the class of the item found, and
 * onBindViewHolder fills the holder that onCreateViewHolder made for that kind. The header
 * occupies position 0 only while headerView is set, and every lookup first moves past it.
 */
package com.pelvera.mycar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvera.mycar.R
import com.pelvera.mycar.activity.CarInfoActivity
import com.pelvera.mycar.bean.CarTypeData

/**
 * The brand header (once set), then for each group of mDatas a row with the group's name followed
 * by one row per series. Tapping a series opens CarInfoActivity with the series id.
 */
class CarTypeAdapter(val mContext: Context, val mDatas: ArrayList<CarTypeData.Data>) :
    RecyclerView.Adapter<CarTypeAdapter.ViewHolder>() {

    var headerView: View? = null
    val TYPE_HEADER = 0
    val TYPE_GROUP = 1
    val TYPE_NORMAL = 2

    /**
     * notifyItemInserted(0) tells the list that the header now sits in front of every other row.
     */
    fun setTHeaderView(headerView: View) {
        this.headerView = headerView
        notifyItemInserted(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            // TYPE_HEADER is returned only while headerView is set, so the !! holds here.
            TYPE_HEADER -> return ViewHolder(headerView!!)
            TYPE_GROUP -> return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_type_group, parent, false))
            else -> return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_type, parent, false))
        }
    }

    override fun getItemCount(): Int {
        var count = if (headerView == null) 0 else 1
        for (group in mDatas) {
            // Each group adds one name row plus one row per series. For example, a header with
            // groups of 2 and 3 series gives 1 + 3 + 4 = 8.
            count += group.list.size + 1
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        when {
            headerView != null && position == 0 -> return TYPE_HEADER
            getItemForPosition(position) is String -> return TYPE_GROUP
            else -> return TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_GROUP -> holder.tvGroupName!!.text = getItemForPosition(position) as String
            TYPE_NORMAL -> {
                val carType = getItemForPosition(position) as CarTypeData.Data.CarType
                holder.tvTypeName!!.text = carType.name
                // The listener is set again on every bind, so a recycled row opens the series it
                // now shows.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        CarInfoActivity.startCarInfoActivity(mContext, carType.id)
                    }
                })
            }
            TYPE_HEADER -> {}
        }
    }

    /**
     * The group's name (a String) or the series (a CarType) shown at this adapter position.
     */
    private fun getItemForPosition(position: Int): Any {
        // Example with a header and groups of 2 and 3 series: position 4 gives index 3. Group
        // one's rows are 0..2, so index becomes 0 and group two's name is returned. Position 5
        // returns the first series of group two.
        var index = if (headerView == null) position else position - 1
        for (group in mDatas) {
            if (index == 0) return group.name
            // Index 1..size maps to list[index - 1], because index 0 is the group's name row.
            if (index <= group.list.size) return group.list[index - 1]
            index -= group.list.size + 1
        }
        throw IndexOutOfBoundsException("position $position")
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both lookups run for every layout. An id that is missing from the inflated layout gives
         * null, which is why the fields are nullable.
         */
        var tvGroupName: TextView? = itemView.findViewById(R.id.tv_group_name)
        var tvTypeName: TextView? = itemView.findViewById(R.id.tv_type_name)
    }

}
