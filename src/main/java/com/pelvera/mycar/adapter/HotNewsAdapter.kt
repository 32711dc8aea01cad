/*
 * Binds hot news items into rows with a title, a source, a time and an optional picture, and
 * forwards row clicks to a listener. Rows come from item_hot_news, inflated in onCreateViewHolder,
 * and their four views are found once in the nested ViewHolder. Binding runs in the payload-taking
 * onBindViewHolder. It fills the row from the entry at that position in datas and only hands the
 * payloads on to super.
 */
package com.pelvera.mycar.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseRecyclerViewAdapter
import com.pelvera.mycar.base.BaseViewHolder
import com.pelvera.mycar.bean.HotNewsData2
import com.squareup.picasso.Picasso

class HotNewsAdapter(
    mContext: Context,
    mDatas: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>
) : BaseRecyclerViewAdapter<HotNewsAdapter.ViewHolder, HotNewsData2.HotNewsBase2.HotNews2>(mContext, mDatas) {


    private var listener: HotNewsClickListener? = null

    fun setHotNewsClickListener(listener: HotNewsClickListener) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_hot_news, parent, false
        )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
        val hotNews = datas[position]
        holder.tv_news_title.text = hotNews.title
        holder.tv_news_source.text = hotNews.src
        holder.tv_news_time.text = hotNews.time
        // An empty or null pic hides the image view. The else branch must make it visible again,
        // because a recycled row may have been hidden for an earlier item that had no picture.
        if (TextUtils.isEmpty(hotNews.pic)) {
            holder.iv_news.visibility = View.GONE
        } else {
            holder.iv_news.visibility = View.VISIBLE
            Picasso.get().load(hotNews.pic).error(R.mipmap.def).placeholder(R.mipmap.def)
                .into(holder.iv_news)  //使用Picass加载网络图片
        }

        // Handlers are attached only when a listener already exists, so the listener must be set
        // before rows bind; the ?. call reads the field at click time.
        if (listener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(position, hotNews)
                }
            })
        }

    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tv_news_title: TextView = itemView.findViewById(R.id.tv_news_title) as TextView
        val tv_news_source: TextView = itemView.findViewById(R.id.tv_news_source) as TextView
        val tv_news_time: TextView = itemView.findViewById(R.id.tv_news_time) as TextView
        val iv_news: ImageView = itemView.findViewById(R.id.iv_news) as ImageView

    }

    interface HotNewsClickListener {
        fun onClick(position: Int, news: HotNewsData2.HotNewsBase2.HotNews2)
    }
}
