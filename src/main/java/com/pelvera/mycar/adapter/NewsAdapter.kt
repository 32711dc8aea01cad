/*
 * Shows news items as rows with a title, a description, a time and a picture, and forwards row
 * clicks to a listener. onCreateViewHolder inflates item_news, and the nested ViewHolder finds the
 * four views once. The payload-taking onBindViewHolder fills them from the entry at that position
 * in datas.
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
import com.pelvera.mycar.bean.NewsData
import com.squareup.picasso.Picasso

class NewsAdapter(mContext: Context, mDatas: ArrayList<NewsData.News>) :
    BaseRecyclerViewAdapter<NewsAdapter.ViewHolder, NewsData.News>(mContext, mDatas) {

    private var listener: NewsClickListener? = null

    fun setNewsClickListener(listener: NewsClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_news, parent, false
        )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
        val news = datas[position]
        holder.tv_news_title.text = news.title
        // The view named for the source is filled with the item's description.
        holder.tv_news_source.text = news.description
        holder.tv_news_time.text = news.ctime
        // The image view is never hidden here; def shows while the picture loads and if loading
        // fails.
        Picasso.get().load(news.picUrl).error(R.mipmap.def).placeholder(R.mipmap.def)
            .into(holder.iv_news)  //使用Picass加载网络图片

        // The listener is read at click time through ?., but only rows bound after it was set have
        // a handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(position, news)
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

    interface NewsClickListener {
        fun onClick(position: Int, news: NewsData.News)
    }

}
