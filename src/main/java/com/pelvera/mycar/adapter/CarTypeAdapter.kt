package com.pelvera.mycar.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.activity.CarInfoActivity
import com.pelvera.mycar.bean.CarTypeData

/**
 * The brand header (once set), then for each group of mDatas a row with the group's name followed
 * by one row per series. Tapping a series opens CarInfoActivity with the series id.
 */
class CarTypeAdapter(private val mContext: Context, private val mDatas: ArrayList<CarTypeData.Data>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_HEADER = 0
    private val TYPE_GROUP = 1
    private val TYPE_SERIES = 2

    private var headerView: View? = null

    fun setTHeaderView(headerView: View) {
        this.headerView = headerView
        notifyDataSetChanged()
    }

    private fun headerCount() = if (headerView == null) 0 else 1

    /** The rows after the header: a group's name (String), then its series (CarType). */
    private fun rows(): List<Any> = mDatas.flatMap { group ->
        ArrayList<Any>().apply { add(group.name); addAll(group.list) }
    }

    override fun getItemCount(): Int = headerCount() + rows().size

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount() -> TYPE_HEADER
        rows()[position - headerCount()] is String -> TYPE_GROUP
        else -> TYPE_SERIES
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_HEADER) headerView!! else {
            val dp = mContext.resources.displayMetrics.density
            TextView(mContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (viewType == TYPE_GROUP) {
                    setPadding((15 * dp).toInt(), (6 * dp).toInt(), 0, (6 * dp).toInt())
                    setBackgroundColor(Color.parseColor("#EEEEEE"))
                    setTextColor(Color.GRAY)
                } else {
                    setPadding((15 * dp).toInt(), (14 * dp).toInt(), 0, (14 * dp).toInt())
                    setBackgroundColor(Color.WHITE)
                    setTextColor(Color.BLACK)
                }
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < headerCount()) return
        val row = rows()[position - headerCount()]
        val textView = holder.itemView as TextView
        if (row is CarTypeData.Data.CarType) {
            textView.text = row.name
            textView.setOnClickListener { CarInfoActivity.startCarInfoActivity(mContext, row.id) }
        } else {
            textView.text = row as String
        }
    }
}
