/*
 * Lists new car models and passes row clicks to a listener. Each row shows the name, size type,
 * price, engine, gearbox, standards, body type and a logo loaded by Picasso. onCreateViewHolder
 * inflates item_new_car, and the nested ViewHolder resolves its eight views once. onBindViewHolder
 * copies the fields of the entry at that position in datas into those views. Click handlers are
 * attached during binding, and only if a listener has been set by then.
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
import com.pelvera.mycar.bean.NewCarData
import com.squareup.picasso.Picasso

class NewCarAdapter(mContext: Context, mDatas: ArrayList<NewCarData.NewCar>) :
    BaseRecyclerViewAdapter<NewCarAdapter.ViewHolder, NewCarData.NewCar>(mContext, mDatas) {
    private var listener: NewCarClickListener? = null

    fun setNewCarClickListener(listener: NewCarClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_new_car, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val newCar = datas[position]
        holder.tvName.text = newCar.name
        holder.tvCarSize.text = newCar.sizetype
        // The 万 suffix is appended to the price's string form, so a price whose toString gives
        // 12.5 is shown as 12.5万.
        holder.tvCarPirce.text = newCar.price.toString() + "万"
        holder.tvEngine.text = newCar.engine
        holder.tvGearbox.text = newCar.gearbox
        holder.tvStandards.text = newCar.standards
        holder.tvBodytype.text = newCar.bodytype
        // The def mipmap is shown while the logo loads and stays if loading fails.
        Picasso.get().load(newCar.logo).placeholder(R.mipmap.def).error(R.mipmap.def)
            .into(holder.ivCarLogo)
        if (listener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener!!.onClick(position, newCar)
                }

            })
        }

    }

    /**
     * Each view is found and cast once per holder; a layout missing one of these ids, or holding
     * another view type under it, makes the cast fail when the holder is built.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val ivCarLogo: ImageView = itemView.findViewById(R.id.iv_car_logo) as ImageView
        val tvName: TextView = itemView.findViewById(R.id.tv_name) as TextView
        val tvCarSize: TextView = itemView.findViewById(R.id.tv_car_sizetype) as TextView
        val tvCarPirce: TextView = itemView.findViewById(R.id.tv_car_price) as TextView
        val tvEngine: TextView = itemView.findViewById(R.id.tv_engine) as TextView
        val tvGearbox: TextView = itemView.findViewById(R.id.tv_gearbox) as TextView
        val tvStandards: TextView = itemView.findViewById(R.id.tv_standards) as TextView
        val tvBodytype: TextView = itemView.findViewById(R.id.tv_bodytype) as TextView

    }

    interface NewCarClickListener {
        fun onClick(position: Int, newCar: NewCarData.NewCar)
    }
}
