/*
 * Previews one entry of the shared Bimp.tempSelectBitmap list, chosen by the ID extra (0 when the
 * extra is missing). A click on simple_tv_right removes that entry, posts its index so receivers
 * of EventBusDeletePosition can drop the same position, and finishes.
 */
package com.pelvera.mycar.view.selectphoto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.view.selectphoto.beans.EventBusDeletePosition
import com.pelvera.mycar.view.selectphoto.utils.Bimp
import org.greenrobot.eventbus.EventBus

/**
 * Shows Bimp.tempSelectBitmap[ID]; 删除 (simple_tv_right) removes it, posts
 * EventBusDeletePosition(false, ID) and closes.
 */
class PreviewPhotoActivity : BaseActivity() {
    private var id = 0

    override fun layoutId() = R.layout.activity_preview_photo

    override fun initData() {
        setTitleContent("预览")
        id = intent.getIntExtra("ID", 0)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_preview).setImageBitmap(Bimp.tempSelectBitmap[id].bitmap)
        findViewById<TextView>(R.id.simple_tv_right).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The entry is removed before posting, so when the event is handled the entries after it
        // have already moved down one index.
        Bimp.tempSelectBitmap.removeAt(id)
        EventBus.getDefault().post(EventBusDeletePosition(false, id))
        finish()
    }
}
