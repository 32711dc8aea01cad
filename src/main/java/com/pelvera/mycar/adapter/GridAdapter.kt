package com.pelvera.mycar.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.pelvera.mycar.R

/**
 * The feedback photo grid: one square cell per bitmap, at most maxCount; the caller keeps the
 * add-photo bitmap last while there is room.
 */
class GridAdapter(private val context: Context, private val bitmaps: ArrayList<Bitmap>, private val maxCount: Int) :
    BaseAdapter() {

    fun update() {
        notifyDataSetChanged()
    }

    override fun getCount() = minOf(bitmaps.size, maxCount)

    override fun getItem(position: Int): Any = bitmaps[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false)
        view.findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmaps[position])
        return view
    }
}
