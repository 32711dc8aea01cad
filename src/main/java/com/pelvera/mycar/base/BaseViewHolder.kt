package com.pelvera.mycar.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder type of BaseRecyclerViewAdapter; each adapter's holder looks its views up itself.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
