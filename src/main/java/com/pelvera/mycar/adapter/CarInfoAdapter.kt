/*
 * RecyclerView adapter that shows one item_car_info row per car. Each ViewHolder looks up its five
 * views once. onBindViewHolder fills the texts, loads the logo with Picasso and passes row taps to
 * the listener set through setCarInfoClickListener.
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
import com.pelvera.mycar.bean.CarInfo
import com.squareup.picasso.Picasso

class CarInfoAdapter(mContext: Context, mData: ArrayList<CarInfo.Data.CarInfo>) : BaseRecyclerViewAdapter<CarInfoAdapter.ViewHolder, CarInfo.Data.CarInfo>(mContext,mData) {

    private var listener:CarInfoClickListener?=null
    interface CarInfoClickListener {
        fun onClick(position:Int, carInfo:CarInfo.Data.CarInfo)
    }

    public fun setCarInfoClickListener(listener: CarInfoClickListener){
        this.listener=listener
    }

    class ViewHolder  : BaseViewHolder{
        val ivCarLogo:ImageView
        val tvCarTitle:TextView
        val tvCarProduceStatus:TextView
        val tvCarSize:TextView
        val tvCarPirce:TextView
        constructor(itemView: View) : super(itemView) {
            ivCarLogo=itemView.findViewById(R.id.iv_car_logo)
            tvCarTitle=itemView.findViewById(R.id.tv_car_title)
            tvCarProduceStatus=itemView.findViewById(R.id.tv_car_produce_status)
            tvCarSize=itemView.findViewById(R.id.tv_car_size)
            tvCarPirce=itemView.findViewById(R.id.tv_car_price)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val carInfo_2=datas[position]
        holder.tvCarTitle.text=carInfo_2.name
        // Production and sales state are joined by a single space.
        holder.tvCarProduceStatus.text="${carInfo_2.productionstate} ${carInfo_2.salestate}"
        holder.tvCarSize.text=carInfo_2.sizetype
        // The price gets the suffix 起 appended; for example a price of 12.98 shows as "12.98起".
        holder.tvCarPirce.text="${carInfo_2.price}起"
        // The def image is shown while the logo loads and also when the load fails.
        Picasso.get().load(carInfo_2.logo)
                .placeholder(R.mipmap.def)
                .error(R.mipmap.def)
                .into(holder.ivCarLogo)
        // The click handler is attached only if a listener exists at bind time, so rows bound
        // before setCarInfoClickListener get no handler until they are bound again. The position
        // and car are captured when the row is bound and are not looked up again on tap.
        listener?.let {
            holder.itemView.setOnClickListener {
                listener!!.onClick(position,carInfo_2)
            }
        }
    }


}
