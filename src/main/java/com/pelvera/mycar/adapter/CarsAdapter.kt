/*
 * Shows car brands in a RecyclerView, with an optional header view at the top and an optional
 * footer view at the end, each taking one adapter position around the brand rows. getItemCount and
 * getItemViewType work out positions from whether headerView and footerView are set.
 * onCreateViewHolder wraps the header or footer view as it is, or inflates a brand row.
 * onBindViewHolder shifts the position back by one when a header exists so it can index mDatas. A
 * brand row shows its letter heading only on the first brand with that initial, loads its logo
 * with Picasso and passes taps to the registered listener.
 */
package com.pelvera.mycar.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvera.mycar.R
import com.pelvera.mycar.bean.CarBrand
import com.squareup.picasso.Picasso

class CarsAdapter(val mContext: Context, val mDatas: ArrayList<CarBrand.Data>) :
    RecyclerView.Adapter<CarsAdapter.ViewHolder>() {

    /**
     * Set through setTHeaderView and setTFooterView; while null, the header or footer takes no
     * adapter position.
     */
    var headerView: View? = null
    var footerView: View? = null
    /**
     * Read at bind time, so rows bound before setHotCarsClickListener is called get no click
     * handler until they are bound again.
     */
    private var listener: HotCarsAdapter.HotCarsClickListener? = null
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    val TYPE_FOOTER = 1
    val TYPE_HEADER = 0
    val TYPE_NORMAL = 2

    interface CarsClickListener {
        fun onClick(position: Int, cars: CarBrand.Data)
    }

    /**
     * Reports an insertion at position 0, which moves every brand row down by one position.
     */
    fun setTHeaderView(headerView: View) {
        this.headerView = headerView
        notifyItemInserted(0)
    }

    /**
     * itemCount already counts the new footer here, so itemCount - 1 is the footer's position, the
     * last one.
     */
    fun setTFooterView(footerView: View) {
        this.footerView = footerView
        notifyItemInserted(itemCount - 1)
    }

    fun setHotCarsClickListener(listener: HotCarsAdapter.HotCarsClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 进行判断显示类型，来创建返回不同的View
        when (true) {
            // The header or footer view itself becomes the holder's itemView; a header or footer
            // type whose view is null falls through to inflating a brand row.
            headerView != null && viewType == TYPE_HEADER -> return ViewHolder(headerView!!)

            footerView != null && viewType == TYPE_FOOTER -> return ViewHolder(footerView!!)
            else -> {}
        }
        val view: View? = LayoutInflater.from(mContext).inflate(R.layout.item_hot_car, parent, false)
        return ViewHolder(view!!)
    }

    /**
     * With 10 brands and both a header and a footer this returns 12: position 0 is the header, 1
     * to 10 are brands and 11 is the footer.
     */
    override fun getItemCount(): Int {
        // 进行判断，如果mHeaderView为null，itemcount = mDatas + 1 ; 如果mFooterView为null, itemcount = mDatas + 1;
        // 如果都不为null，则itemcount = mDatas+2; 如果都为null，itemcount = mDatas;
        when (true) {
            headerView == null && footerView == null ->
                return mDatas.size


            headerView == null && footerView != null ->
                return mDatas.size + 1

            headerView != null && footerView == null ->
                return mDatas.size + 1

            else ->
                return mDatas.size + 2

        }
    }

    // 进行判断position 位置
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header and footer rows get no data; only TYPE_NORMAL rows are filled in.
        when (getItemViewType(position)) {
            TYPE_NORMAL -> {
                // With a header at position 0, adapter position 1 maps to mDatas[0]; without one,
                // position 0 does.
                val index = if (headerView == null) position else position - 1
                val cars = mDatas[index]
                holder.tvBrandName!!.text = cars.name
                // 首字母相同的品牌只显示一次首字母
                if (index == getPositionForLetter(getLetterForPosition(index))) {
                    // getPositionForLetter returns the first index with this initial, so with
                    // initials A, A, B the letter shows at indices 0 and 2 and is hidden at 1; the
                    // heading marks a group only where brands with the same initial are adjacent
                    // in mDatas.
                    holder.tvLetter!!.visibility = View.VISIBLE
                    holder.tvLetter!!.text = cars.initial
                } else {
                    holder.tvLetter!!.visibility = View.GONE
                }
                // Picasso shows R.mipmap.def while the logo loads and again if the load fails.
                Picasso.get()
                    .load(cars.logo)
                    .placeholder(R.mipmap.def)
                    .error(R.mipmap.def)
                    .into(holder.tvBrandLogo)
                listener?.let {
                    // The click reports the brand's index as captured at bind time, not the
                    // holder's current position.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            listener!!.onClick(index, cars)
                        }
                    })
                }
            }
            TYPE_HEADER -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 进行判断显示类型，传入不同的类型值到上面的方法中
        when (true) {
            // Without header or footer every position is a brand row; otherwise, with a header,
            // position 0 reports TYPE_HEADER and, with a footer, the last position TYPE_FOOTER.
            headerView == null && footerView == null ->
                return TYPE_NORMAL

            headerView != null && position == 0 ->
                return TYPE_HEADER

            // itemCount includes the header and footer, so with 10 brands and both views the
            // footer check matches position 11.
            footerView != null && position == itemCount - 1 ->
                return TYPE_FOOTER

            else ->
                return TYPE_NORMAL
        }
    }

    /**
     * Scans mDatas in order and returns the first index whose initial equals letter, or -1 if none
     * does; TextUtils.equals treats two nulls as equal, so a null letter matches the first brand
     * with a null initial.
     */
    fun getPositionForLetter(letter: String?): Int {
        val size = mDatas.size
        for (i in 0 until size) {
            if (TextUtils.equals(mDatas[i].initial, letter))
                return i
        }
        return -1
    }

    /**
     * 获得该位置代表的字母
     */
    private fun getLetterForPosition(position: Int) = mDatas[position].initial


    /**
     * Header and footer holders leave all three view fields null; only inflated brand rows look
     * them up, which is why onBindViewHolder dereferences them with !! only for TYPE_NORMAL.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvBrandName: TextView? = null
        var tvLetter: TextView? = null
        var tvBrandLogo: ImageView? = null

        init {
            when (true) {
                // Compares by reference with the current header and footer views to tell a wrapped
                // header or footer apart from an inflated brand row.
                itemView != headerView && itemView != footerView -> {
                    tvBrandName = itemView.findViewById(R.id.tv_car_name) as TextView
                    tvLetter = itemView.findViewById(R.id.tv_car_catagory) as TextView
                    tvBrandLogo = itemView.findViewById(R.id.iv_car) as ImageView
                }
                else -> {}
            }
        }
    }

}
