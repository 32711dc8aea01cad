/*
 * Shows a list of car brands, each row holding a name and a logo loaded by Picasso, and reports
 * row clicks to an optional listener. onCreateViewHolder inflates item_hot_car, and the nested
 * ViewHolder looks up its two views once. onBindViewHolder then fills those views from the entry
 * at that position in datas. A listener has to be set before rows bind, because click handlers are
 * attached only during binding and only when one exists.
 */
package com.pelvera.mycar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseRecyclerViewAdapter
import com.pelvera.mycar.base.BaseViewHolder
import com.pelvera.mycar.bean.CarBrand
import com.squareup.picasso.Picasso

class HotCarsAdapter(
    mContext: Context,
    mDatas: ArrayList<CarBrand.Data>
) : BaseRecyclerViewAdapter<HotCarsAdapter.ViewHolder, CarBrand.Data>(mContext, mDatas) {

    /**
     * Stays null until setHotCarsClickListener is called; the setter takes a non-null value, so
     * once set it never returns to null and the !! below holds.
     */
    private var listener: HotCarsClickListener? = null

    fun setHotCarsClickListener(listener: HotCarsClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_hot_car, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val cars = datas[position]

        holder.tvBrandName.text = cars.name
        Picasso.get().load(cars.logo).placeholder(R.mipmap.def).error(R.mipmap.def).into(holder.tvBrandLogo)  //使用Picass加载网络图片
        if (listener != null) {
            holder.itemView.setOnClickListener (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The callback gets the position and item captured when this row was bound.
                    listener!!.onClick(position, cars)
                }
            })
        }

    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tvBrandName: TextView = itemView.findViewById(R.id.tv_head_hot) as TextView
        val tvBrandLogo: ImageView = itemView.findViewById(R.id.iv_head_hot) as ImageView
    }

    interface HotCarsClickListener {
        fun onClick(position: Int, cars: CarBrand.Data)
    }

}
