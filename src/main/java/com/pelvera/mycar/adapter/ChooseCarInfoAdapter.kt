/*
 * Binds TermChooseCarInfoData car-info items into rows inflated from item_choose_car_info, one row
 * per item, with no header or footer. Each bind fills in the full name, title, production and sale
 * state, size type and price, and loads the logo with Picasso. If a CarInfoClickListener was set
 * before the bind, a tap on the row reports the row's position and its item.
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
import com.pelvera.mycar.bean.TermChooseCarInfoData
import com.squareup.picasso.Picasso

class ChooseCarInfoAdapter(mContext: Context, mData: ArrayList<TermChooseCarInfoData.CarInfo>) :
    BaseRecyclerViewAdapter<ChooseCarInfoAdapter.ViewHolder, TermChooseCarInfoData.CarInfo>(mContext, mData) {

    /**
     * Read at bind time, so rows bound before setCarInfoClickListener is called keep no click
     * handler until they are bound again.
     */
    private var listener: CarInfoClickListener? = null

    interface CarInfoClickListener {
        fun onClick(position: Int, carInfo: TermChooseCarInfoData.CarInfo)
    }

    fun setCarInfoClickListener(listener: CarInfoClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_car_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // datas is the list held by BaseRecyclerViewAdapter and is indexed directly by adapter
        // position.
        val cars = datas[position]
        holder.tvCarName.text = cars.fullname
        holder.tvCarTitle.text = cars.name
        // Production state and sale state share one view, joined by a single space.
        holder.tvCarProduceStatus.text = cars.productionstate + " " + cars.salestate
        holder.tvCarSize.text = cars.sizetype
        // The price is shown as its toString() followed by the 万起 suffix.
        holder.tvCarPirce.text = cars.price.toString() + "万起"
        // R.mipmap.def is shown while the logo loads and again if the load fails.
        Picasso.get()
            .load(cars.logo)
            .placeholder(R.mipmap.def)
            .error(R.mipmap.def)
            .into(holder.ivCarLogo)
        if (listener != null)
            // The listener receives the position captured at this bind, not the holder's current
            // adapter position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener!!.onClick(position, cars)
                }
            })
    }

    /**
     * All six views are looked up once, when the holder is created; each as cast throws if its id
     * is missing from the layout or belongs to another view type.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivCarLogo: ImageView
        val tvCarTitle: TextView
        val tvCarName: TextView
        val tvCarProduceStatus: TextView
        val tvCarSize: TextView
        val tvCarPirce: TextView

        init {
            ivCarLogo = itemView.findViewById(R.id.iv_car_logo) as ImageView
            tvCarTitle = itemView.findViewById(R.id.tv_car_title) as TextView
            tvCarName = itemView.findViewById(R.id.tv_car_name) as TextView
            tvCarProduceStatus = itemView.findViewById(R.id.tv_car_produce_status) as TextView
            tvCarSize = itemView.findViewById(R.id.tv_car_size) as TextView
            tvCarPirce = itemView.findViewById(R.id.tv_car_price) as TextView
        }
    }
}
