/*
 * Displays one hot news item passed in the Intent: its picture, title, source, time, and HTML body
 * rendered as styled text. startNewInfo2Activity serializes the item into the "hotNews" extra,
 * initData casts it back and sets the screen title, and initView fills the views from it.
 */
package com.pelvera.mycar.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.bean.HotNewsData2
import com.squareup.picasso.Picasso

class NewsInfo2Activity : BaseActivity() {

    private var hotNews :HotNewsData2.HotNewsBase2.HotNews2? = null
    private var from = ""

    companion object {
        fun startNewInfo2Activity(context: Context, from:String, hotNews : HotNewsData2.HotNewsBase2.HotNews2){
            val intent = Intent(context, NewsInfo2Activity::class.java)
            intent.putExtra("hotNews",hotNews)
            intent.putExtra("from",from)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        hotNews = intent.getSerializableExtra("hotNews") as HotNewsData2.HotNewsBase2.HotNews2
        from = intent.getStringExtra("from")
        setTitleContent("新闻详情")
    }

    override fun initView() {

        // The if guards only the Picasso chain. A null or empty pic leaves the image view as it is
        // laid out.
        if (! TextUtils.isEmpty(hotNews!!.pic))
        Picasso.get()
            .load(hotNews!!.pic)
            .error(R.mipmap.def)
            .placeholder(R.mipmap.def)
            .into(findViewById<ImageView>(R.id.iv_new_logo))

        findViewById<TextView>(R.id.tv_news_title).text = hotNews!!.title
        findViewById<TextView>(R.id.tv_news_source).text = hotNews!!.src
        findViewById<TextView>(R.id.tv_news_time).text = hotNews!!.time

        var content:CharSequence

        // From Android N onward, fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY keeps
        // the older parsing behaviour. Earlier releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            content = Html.fromHtml(hotNews!!.content,Html.FROM_HTML_MODE_LEGACY)

        } else {
            content = Html.fromHtml(hotNews!!.content)
        }

        findViewById<TextView>(R.id.tv_news_description).text = content

    }

    override fun layoutId(): Int {
        return R.layout.activity_news_info2
    }

    override fun onClick(v: View) {

    }

}
