/*
 * Binds used-car entries to rows inflated from item_second_car, filling name, year, price and
 * mileage text with unit suffixes and loading the logo through Picasso. Clicks are optional: a
 * listener registered through setSecondCarClickListener is called with the row position and that
 * row's entry. The listener is checked at bind time, so rows bound before it is set get no click
 * handler until they are bound again.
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
import com.pelvera.mycar.bean.SecondCarData
import com.squareup.picasso.Picasso

class SecondCarAdapter(mContext: Context, mDatas: ArrayList<SecondCarData.SecondCar>) :
    BaseRecyclerViewAdapter<SecondCarAdapter.ViewHolder, SecondCarData.SecondCar>(
        mContext,
        mDatas
    ) {

    private var listener: SecondCarListener? = null

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivCarLogo: ImageView
        val tvName: TextView
        val tvYearType: TextView
        val tvMieage: TextView
        val tvCarPirce: TextView

        init {
            ivCarLogo = itemView.findViewById(R.id.iv_car_logo)
            tvName = itemView.findViewById(R.id.tv_name)
            tvYearType = itemView.findViewById(R.id.tv_yeartype)
            tvMieage = itemView.findViewById(R.id.tv_mileage)
            tvCarPirce = itemView.findViewById(R.id.tv_car_price)
        }
    }

    interface SecondCarListener {
        fun onclick(position: Int, secondCar: SecondCarData.SecondCar)
    }

    fun setSecondCarClickListener(listener: SecondCarListener) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_second_car, parent, false))


    override fun onBindViewHolder(holder: SecondCarAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val secondCar = datas[position]
        holder.tvName.text = secondCar.name
        // Each number gets a suffix appended as is, so a yeartype of 2018 shows as "2018年" and a
        // price of 12.5 as "12.5万".
        holder.tvYearType.text = "${secondCar.yeartype}年"
        holder.tvCarPirce.text = "${secondCar.price}万"
        holder.tvMieage.text = "${secondCar.mileage}万公里数"
        // The default image is shown while loading and again if the logo fails to load, so a row
        // never keeps a previous row's logo.
        Picasso.get().load(secondCar.logo)
            .placeholder(R.mipmap.def)
            .error(R.mipmap.def).into(holder.ivCarLogo)


        if (listener != null) {
            // The handler captures the position and entry of this bind, and each rebind replaces
            // it.
            holder.itemView.setOnClickListener {
                listener?.onclick(position, secondCar)
            }
        }

    }


}
