/*
 * Lists followed cars in rows inflated from item_car_info, showing the name, production and sale
 * state, size type, price and logo. Each bind reads the item at the adapter position from the base
 * class's datas. If a FollowCarClickListener was set before the row is bound, a tap reports the
 * bound position and the FollowCars item.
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
import com.pelvera.mycar.bean.FollowCarsData
import com.squareup.picasso.Picasso

class FollowCarAdapter(mContext: Context, mData: ArrayList<FollowCarsData.FollowCars>) :
    BaseRecyclerViewAdapter<FollowCarAdapter.ViewHolder, FollowCarsData.FollowCars>(mContext, mData) {
    /**
     * Read at bind time, so rows bound before setFollowCarClickListener is called have no click
     * handler until they are bound again.
     */
    private var listener: FollowCarClickListener? = null

    interface FollowCarClickListener {
        fun onClick(position: Int, followCar: FollowCarsData.FollowCars)
    }

    fun setFollowCarClickListener(listener: FollowCarClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_car_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val followCar = datas[position]
        holder.tvCarTitle.text = followCar.name
        // Production state and sale state are joined by a space into one view.
        holder.tvCarProduceStatus.text = followCar.productionstate + " " + followCar.salestate
        holder.tvCarSize.text = followCar.sizetype
        // Here the price is followed only by the 起 suffix, without the 万 that ChooseCarInfoAdapter
        // adds.
        holder.tvCarPirce.text = followCar.price.toString() + "起"
        // Picasso shows R.mipmap.def while the logo loads and again if the load fails.
        Picasso.get()
            .load(followCar.logo)
            .placeholder(R.mipmap.def)
            .error(R.mipmap.def)
            .into(holder.ivCarLogo)
        if (listener != null)
            // The click reports the position captured at this bind together with the item read at
            // that time.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener!!.onClick(position, followCar)
                }
            })
    }


    /**
     * The five views are looked up once per holder; each as cast throws if its id is missing from
     * item_car_info.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivCarLogo: ImageView
        val tvCarTitle: TextView
        val tvCarProduceStatus: TextView
        val tvCarSize: TextView
        val tvCarPirce: TextView

        init {
            ivCarLogo = itemView.findViewById(R.id.iv_car_logo) as ImageView
            tvCarTitle = itemView.findViewById(R.id.tv_car_title) as TextView
            tvCarProduceStatus = itemView.findViewById(R.id.tv_car_produce_status) as TextView
            tvCarSize = itemView.findViewById(R.id.tv_car_size) as TextView
            tvCarPirce = itemView.findViewById(R.id.tv_car_price) as TextView
        }
    }
}
