/*
 * Shows ChooseType entries as single text rows and reports the tapped entry to a
 * ChooseTypeListener. Each bind writes the entry's name into tv_name and attaches a click handler
 * only if a listener is already set.
 */
package com.pelvera.mycar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseRecyclerViewAdapter
import com.pelvera.mycar.base.BaseViewHolder
import com.pelvera.mycar.bean.ChooseType

class ChooseTypeAdapter(mContext: Context, mData: ArrayList<ChooseType>) :
    BaseRecyclerViewAdapter<ChooseTypeAdapter.ViewHolder, ChooseType>(mContext, mData) {

    /**
     * Checked at bind time before the click handler is attached, then checked again by a safe call
     * when a tap arrives.
     */
    private var listener: ChooseTypeListener? = null

    interface ChooseTypeListener {
        fun onChoose(type: ChooseType)
    }

    fun setChooseTypeListener(listener: ChooseTypeListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_textview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.text.text = datas[position].name
        listener?.let {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The entry is read from datas when the tap happens, using the position from
                    // the bind, so it is whatever item sits at that index then.
                    listener?.onChoose(datas[position])
                }
            })
        }
    }


    /**
     * tv_name is looked up once per holder; the cast throws if that id is missing from
     * item_textview.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val text: TextView

        init {
            text = itemView.findViewById(R.id.tv_name) as TextView
        }
    }
}
