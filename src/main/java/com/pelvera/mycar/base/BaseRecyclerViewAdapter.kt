package com.pelvera.mycar.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * One row per item of datas. The list is shared with the caller, who changes it and then calls
 * notifyDataSetChanged.
 */
abstract class BaseRecyclerViewAdapter<VH : BaseViewHolder, T>(
    val mContext: Context,
    val datas: ArrayList<T>
) : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: VH, position: Int) {
    }
}
