/*
 * Runs the feedback screen from start to submit: four JPEGs are written to the public Pictures
 * directory so that the photo picker lists them, then the user logs in and opens 意见反馈 from 我的.
 * Photos are picked, one is unpicked, another is deleted from its preview, and the text is
 * submitted. The feedback grid is checked after picks made in the picker without going back to it,
 * so its cell count follows the picks directly. The result is read from StubServer's feedback
 * records, which outlive a single test.
 */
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
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackSendsTextAndCompressedPhotos() {
        // mkdirs makes sure the directory exists before the files are written into it.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        for (i in 1..4) File(pictures, "p$i.jpg").outputStream().use {
            // Each picture gets a slightly different colour, so the four files are not identical;
            // all are 600×400 at JPEG quality 90.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt() + i) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val main = AppRunner.startAccepted()
        AppRunner.login(main)
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)

        main.findViewById<View>(R.id.cmv_feedback).performClick()
        val feedback = AppRunner.follow(main, FeedBackActivity::class.java)
        val grid = feedback.findViewById<GridView>(R.id.noScrollgridview)
        // The last cell of the grid is the add cell, which opens the picker.
        grid.performItemClick(null, grid.adapter.count - 1, 0)
        val picker = AppRunner.follow(feedback, PhotoPickerActivity::class.java)
        val photos = picker.findViewById<GridView>(R.id.gv_photos)
        assertEquals(5, photos.adapter.count) // the camera cell and the four pictures
        // Positions 1 to 4 are the pictures, since position 0 is the camera cell.
        for (i in 1..4) photos.performItemClick(null, i, 0)
        AppRunner.waitUntil("four thumbnails and no add cell") { grid.adapter.count == 4 }
        // The last cell is a photo now: tapping it previews that photo.
        grid.performItemClick(null, 3, 0)
        assertEquals(PreviewPhotoActivity::class.java.name, shadowOf(feedback).nextStartedActivity.component!!.className)
        photos.performItemClick(null, 4, 0) // unpicked: three photos and the add cell again
        AppRunner.waitUntil("add cell back") { grid.adapter.count == 4 }
        // After one photo is unpicked, cell 3 is the add cell again, so a tap opens the picker
        // instead of a preview.
        grid.performItemClick(null, 3, 0)
        assertEquals(PhotoPickerActivity::class.java.name, shadowOf(feedback).nextStartedActivity.component!!.className)

        // Photo 0 is previewed, and the right title button of the preview removes it and closes
        // the screen.
        grid.performItemClick(null, 0, 0)
        val preview = AppRunner.follow(feedback, PreviewPhotoActivity::class.java)
        preview.findViewById<View>(R.id.simple_tv_right).performClick()
        assertTrue(preview.isFinishing)
        AppRunner.settle(100)
        // Three cells are two photos plus the add cell, so two files are expected at the server.
        assertEquals(3, grid.adapter.count)

        feedback.findViewById<EditText>(R.id.et_suggestion).setText("座椅太硬")
        // Worked count: 座椅太硬 has 4 characters, and the counter shows 396 left, so the limit is
        // 400.
        assertEquals("还能输入396字", feedback.findViewById<TextView>(R.id.tv_suggestion_num).text.toString())
        // Records already in the list come from earlier tests in this JVM, so the new one is read
        // at index `before`.
        val before = AppRunner.server.feedback.size
        feedback.findViewById<View>(R.id.tv_suggestion_submit).performClick()
        // The longer timeout leaves time for compressing the photos and uploading them.
        AppRunner.waitUntil("feedback sent", 15000) { feedback.isFinishing }
        val sent = AppRunner.server.feedback[before]
        assertEquals("座椅太硬", sent.text)
        assertEquals(BaseApplication.instance.userAccount!!.id.toString(), sent.userId)
        assertEquals(2, sent.files.size)
        // Every upload is non-empty and smaller than a source picture; all four sources have the
        // same size and settings, so p2.jpg serves as the reference.
        assertTrue(sent.files.all { it.size in 1 until File(pictures, "p2.jpg").length() })
        assertEquals("提交成功", AppRunner.lastToast())
    }
}
