/*
 * Builds photos from a recursive scan of the public DCIM and Pictures folders for jpg, jpeg and
 * png files, newest first, and fills selected from the paths extra. The GridView shows photos
 * through PhotoAdapter, shifted by one cell when the camera cell is on; offset() turns a grid
 * position into a photo index. toggle and takePicture check the room left with full(). Each change
 * to selected is posted on EventBus and redrawn. A camera shot goes to a new file in the app's own
 * Pictures folder and, on RESULT_OK, is put first and ticked.
 */
package com.pelvera.mycar.view.selectphoto

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.view.selectphoto.beans.EventBusAddAndRemovePhoto
import com.pelvera.mycar.view.selectphoto.utils.BitmapUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Grid of the pictures in the device's DCIM and Pictures folders, newest first, after an optional
 * camera cell. Extras: max_num, total_num (already chosen), paths (already chosen, shown ticked),
 * is_show_camera. Each tick or untick is posted at once as EventBusAddAndRemovePhoto; at most
 * max_num - total_num pictures may be newly ticked.
 */
class PhotoPickerActivity : BaseActivity() {
    private val photos = ArrayList<String>()
    private val selected = ArrayList<String>()
    private var showCamera = false
    private var maxNum = 0
    /**
     * The most paths selected may hold at once.
     */
    private var limit = 0
    private var cameraFile: File? = null
    private val adapter = PhotoAdapter()

    override fun layoutId() = R.layout.activity_photo_picker

    override fun initData() {
        setTitleContent("选择图片")
        showCamera = intent.getBooleanExtra("is_show_camera", false)
        intent.getStringArrayListExtra("paths")?.let { selected.addAll(it) }
        // Example: max_num 4, total_num 3 and two given paths give limit 4 - 3 + 2 = 3, so one
        // more photo may be ticked.
        maxNum = intent.getIntExtra("max_num", 4)
        // Unticking one of the given paths frees its place again.
        limit = maxNum - intent.getIntExtra("total_num", 0) + selected.size
        listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .flatMap { Environment.getExternalStoragePublicDirectory(it).walkTopDown().toList() }
            .filter { it.isFile && it.extension.lowercase() in listOf("jpg", "jpeg", "png") }
            .sortedByDescending { it.lastModified() }
            .mapTo(photos) { it.path }
    }

    override fun initView() {
        val grid = findViewById<GridView>(R.id.gv_photos)
        grid.adapter = adapter
        // With the camera cell on, position 0 opens the camera, and position n is photos[n - 1].
        grid.setOnItemClickListener { _, _, position, _ ->
            if (showCamera && position == 0) takePicture() else toggle(photos[position - offset()])
        }
    }

    override fun onClick(v: View) {
    }

    private fun offset() = if (showCamera) 1 else 0

    private fun full(): Boolean {
        // The toast is shown on every attempt made while the limit is reached, whether from a tick
        // or from the camera cell.
        if (selected.size >= limit) showToast("最多选择" + maxNum + "张图片")
        return selected.size >= limit
    }

    private fun toggle(path: String) {
        // remove() is true only when path was ticked, so a second tap unticks it. Unticking never
        // checks the limit.
        if (selected.remove(path)) {
            EventBus.getDefault().post(EventBusAddAndRemovePhoto(true, path))
        } else if (!full()) {
            selected.add(path)
            EventBus.getDefault().post(EventBusAddAndRemovePhoto(false, path))
        }
        adapter.notifyDataSetChanged()
    }

    private fun takePicture() {
        if (full()) return
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg")
        cameraFile = file
        // A file:// uri for the camera app is refused by the default policy since Android 7.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        // The result arrives in onActivityResult under REQUEST_CAMERA, which reads the file kept
        // in cameraFile.
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = cameraFile
        // On cancel nothing is added or posted.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && file != null) {
            // Putting the shot at index 0 keeps it newest first, just after the camera cell. It is
            // ticked without a new full() check, since takePicture checked full() before starting
            // the camera.
            photos.add(0, file.path)
            selected.add(file.path)
            EventBus.getDefault().post(EventBusAddAndRemovePhoto(false, file.path))
            adapter.notifyDataSetChanged()
        }
    }

    inner class PhotoAdapter : BaseAdapter() {
        override fun getCount() = photos.size + offset()

        override fun getItem(position: Int): Any = if (showCamera && position == 0) "" else photos[position - offset()]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled view may come from the other kind of cell, so each branch sets the scale
            // type, the image and the checkbox's visibility.
            val view = convertView ?: layoutInflater.inflate(R.layout.item_photo_picker, parent, false)
            val image = view.findViewById<ImageView>(R.id.iv_photo)
            val check = view.findViewById<CheckBox>(R.id.cb_photo)
            if (showCamera && position == 0) {
                image.scaleType = ImageView.ScaleType.CENTER
                image.setImageResource(android.R.drawable.ic_menu_camera)
                check.visibility = View.GONE
            } else {
                val path = photos[position - offset()]
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each shown cell decodes its file here, sampled down while both sides stay at
                // least 200 by 200.
                image.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(path, 200, 200))
                check.visibility = View.VISIBLE
                // The tick is read from selected, so notifyDataSetChanged after a toggle updates
                // it.
                check.isChecked = path in selected
            }
            return view
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 1
    }
}
