package com.pelvera.mycar

import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.pelvera.mycar.activity.FeedBackActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.view.selectphoto.PhotoPickerActivity
import com.pelvera.mycar.view.selectphoto.PreviewPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackSendsTextAndCompressedPhotos() {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        for (i in 1..3) File(pictures, "p$i.jpg").outputStream().use {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt() + i) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val main = AppRunner.startAccepted()
        AppRunner.login(main)
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)

        main.findViewById<View>(R.id.cmv_feedback).performClick()
        val feedback = AppRunner.follow(main, FeedBackActivity::class.java)
        val grid = feedback.findViewById<GridView>(R.id.noScrollgridview)
        grid.performItemClick(null, grid.adapter.count - 1, 0)
        val picker = AppRunner.follow(feedback, PhotoPickerActivity::class.java)
        val photos = picker.findViewById<GridView>(R.id.gv_photos)
        assertEquals(4, photos.adapter.count) // the camera cell and the three pictures
        photos.performItemClick(null, 1, 0)
        photos.performItemClick(null, 2, 0)
        AppRunner.waitUntil("two thumbnails") { grid.adapter.count == 3 }

        grid.performItemClick(null, 0, 0)
        val preview = AppRunner.follow(feedback, PreviewPhotoActivity::class.java)
        preview.findViewById<View>(R.id.simple_tv_right).performClick()
        assertTrue(preview.isFinishing)
        AppRunner.settle(100)
        assertEquals(2, grid.adapter.count)

        feedback.findViewById<EditText>(R.id.et_suggestion).setText("座椅太硬")
        assertEquals("还能输入396字", feedback.findViewById<TextView>(R.id.tv_suggestion_num).text.toString())
        val before = AppRunner.server.feedback.size
        feedback.findViewById<View>(R.id.tv_suggestion_submit).performClick()
        AppRunner.waitUntil("feedback sent", 15000) { feedback.isFinishing }
        val sent = AppRunner.server.feedback[before]
        assertEquals("座椅太硬", sent.text)
        assertEquals(BaseApplication.instance.userAccount!!.id.toString(), sent.userId)
        assertEquals(1, sent.files.size)
        assertTrue(sent.files[0].size in 1 until File(pictures, "p1.jpg").length())
        assertEquals("提交成功", AppRunner.lastToast())
    }
}
