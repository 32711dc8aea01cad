/*
 * Collects feedback text and up to four photos, then uploads them. Selected photo paths live in
 * selecterList and their thumbnails in bitMapResult. While fewer than four photos are chosen,
 * bitMapResult also holds one trailing add-photo placeholder. An ImageItem per photo goes into the
 * shared Bimp.tempSelectBitmap, and the three lists are kept in the same index order. The picker
 * and preview screens report changes through EventBus events, which feed showResult and
 * deleteResult. Submitting compresses each photo on a worker thread, and addFeedBack then uploads
 * the text and files; a success code clears the shared selection and closes the screen.
 */
package com.pelvera.mycar.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.pelvera.mycar.adapter.GridAdapter
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.view.selectphoto.PhotoPickerActivity
import com.pelvera.mycar.view.selectphoto.PreviewPhotoActivity
import com.pelvera.mycar.view.selectphoto.beans.EventBusAddAndRemovePhoto
import com.pelvera.mycar.view.selectphoto.beans.EventBusDeletePosition
import com.pelvera.mycar.view.selectphoto.beans.ImageItem
import com.pelvera.mycar.view.selectphoto.utils.Bimp
import com.pelvera.mycar.view.selectphoto.utils.BitmapUtils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.exception.ExceptionHandle
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import okhttp3.Call
import kotlinx.android.synthetic.main.activity_feedback.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FeedBackActivity : BaseActivity(){
    /**
     * Grid contents: one thumbnail per selected photo in selection order, then the add placeholder
     * unless four photos are chosen.
     */
    private var bitMapResult = ArrayList<Bitmap>()
    /**
     * Paths of the selected photos; index i matches index i of bitMapResult. The list is handed to
     * the picker so it knows what is already chosen, and each entry is compressed on submit.
     */
    val selecterList = ArrayList<String>()
    private val adapter: GridAdapter by lazy{ GridAdapter(this, bitMapResult, 4) }

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_suggestion_submit) ThreadThumpFile()
    }

    override fun initData() {
        setTitleContent("意见反馈")
        // Registered here and unregistered in onDestroy, so picker and preview events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        noScrollgridview.setSelector(ColorDrawable(Color.TRANSPARENT))
        tv_suggestion_submit.setOnClickListener(this)

        et_suggestion.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val length = s.length
                val view = findViewById<TextView>(R.id.tv_suggestion_num)
                // The remaining count is 400 minus the current length, so 150 typed characters
                // show 250.
                view.text = "还能输入" + (400 - length) + "字"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The list starts empty, so this always appends the add placeholder as the only cell.
        if (selecterList.size < 4) {
            bitMapResult.add(BitmapFactory.decodeResource(resources, R.mipmap.icon_addpic_unfocused))
        }
        adapter.update()
        noScrollgridview.adapter = adapter
        noScrollgridview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Tapping the trailing add cell (there is none with four photos) opens the picker;
                // any other cell opens the preview of that photo.
                if (i == bitMapResult.size - 1 && selecterList.size < 4 || i == Bimp.tempSelectBitmap.size) {
                    val intent = Intent(this@FeedBackActivity, PhotoPickerActivity::class.java)
                    intent.putExtra("is_show_camera", true)
                    intent.putExtra("select_mode", 1)
                    // Tells the picker the cap of four and how many photos are already chosen; for
                    // example, total_num 2 leaves room for two more.
                    intent.putExtra("max_num",  4)
                    intent.putExtra("total_num", Bimp.tempSelectBitmap.size)
                    intent.putStringArrayListExtra("paths", selecterList)
                    startActivity(intent)

                } else {
                    val intent = Intent(this@FeedBackActivity, PreviewPhotoActivity::class.java)
                    intent.putExtra("position", "1")
                    // The tapped grid index is also the photo's index in selecterList, because
                    // photos come before the placeholder.
                    intent.putExtra("ID", i)
                    startActivity(intent)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles a deletion reported by event. Removing all photos clears both lists and restores the
     * lone add cell. A single removal drops the same index from both lists. If the count falls
     * from four to three, the add cell, which is absent at four, is appended again.
     */
    fun deleteResult(isAllDelete: Boolean, position: Int) {
        if (isAllDelete) {
            selecterList.clear()
            bitMapResult.clear()
            if (selecterList.size < 4) {
                bitMapResult.add(BitmapFactory.decodeResource(resources, R.mipmap.icon_addpic_unfocused))
            }
            adapter.notifyDataSetChanged()
        } else {
            bitMapResult.removeAt(position)
            selecterList.removeAt(position)
            if (selecterList.size == 3) {
                bitMapResult.add(BitmapFactory.decodeResource(resources, R.mipmap.icon_addpic_unfocused))
            }
            adapter.notifyDataSetChanged()

        }
    }

    /**
     * Handles picker add and remove events. A removal finds the path's index, taking the last
     * match if the path appears twice, and drops that index from all three lists so they stay
     * aligned. An addition decodes the image off the main thread in RefeshCreatBitmap, which then
     * appends it.
     */
    fun showResult(isRemove: Boolean, path: String) {
        if (isRemove) {
            var deletePosition = 0
            val s = selecterList.size
            for (i in 0 until s) {
                if (path == selecterList.get(i)) {
                    deletePosition = i
                }
            }
            selecterList.removeAt(deletePosition)
            bitMapResult.removeAt(deletePosition)
            Bimp.tempSelectBitmap.removeAt(deletePosition)
            // With four photos there was no add cell; it comes back now that one is gone.
            if (selecterList.size == 3) {
                bitMapResult.add(BitmapFactory.decodeResource(resources, R.mipmap.icon_addpic_unfocused))
            }
            adapter.notifyDataSetChanged()

        } else {
            RefeshCreatBitmap().execute(path)
        }
    }

    /**
     * Because no threadMode is given, EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    fun onEventMainThread(eventBusDeletePosition: EventBusDeletePosition) {
        val isAllDelete = eventBusDeletePosition.isDeletaAll
        val position = eventBusDeletePosition.position
        deleteResult(isAllDelete, position)
    }

    @Subscribe
    fun onEventMainThread(eventBusAddAndRemovePhoto: EventBusAddAndRemovePhoto) {
        val isRmove = eventBusAddAndRemovePhoto.isRemove
        val path = eventBusAddAndRemovePhoto.path
        showResult(isRmove, path)
    }

    /**
     * Runs off the main thread. With no photos it uploads at once with an empty file list.
     * Otherwise Luban compresses each path, and each success or failure adds one file. The upload
     * starts when the count reaches the number of photos; for three photos, that is the third
     * callback. Files are collected in callback order.
     */
    fun ThreadThumpFile() {
        Thread(Runnable {
            val selecterThumpList = ArrayList<File>()
            if (selecterList.size == 0) {
                addFeedBack(selecterThumpList)
            } else {
                for (i in 0 until selecterList.size) {
                    Luban.get(applicationContext).load(File(selecterList.get(i))).putGear(3)
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {

                                }

                                override fun onSuccess(file: File) {
                                    selecterThumpList.add(file)
                                    if (selecterThumpList.size == selecterList.size) {
                                        addFeedBack(selecterThumpList)
                                    }
                                }

                                // On failure the original file is used instead
                                override fun onError(e: Throwable) {
                                    selecterThumpList.add(File(selecterList.get(i)))
                                    if (selecterThumpList.size == selecterList.size) {
                                        addFeedBack(selecterThumpList)
                                    }
                                }
                            }).launch()
                }
            }
        }).start()
    }

    /**
     * Sends the text and the user's id with the files under the key files; userAccount!! throws if
     * no account is set. Only a success code clears the shared selection and closes the screen.
     * Any other code just shows the server message and leaves the form open for another try.
     */
    fun addFeedBack(selecterThumpList: List<File>) {
        val params = HashMap<String, String>()
        params["content"] = et_suggestion.text.toString()
        params["userId"] = BaseApplication.instance.userAccount!!.id.toString()
        OkhttpUtil.okHttpUploadListFile(HttpAddress.HOST + "/feedback/save", params, selecterThumpList, "files",
            object : CallBackUtil.CallBackString() {
                override fun onFailure(call: Call, e: Exception) {
                    // Network errors are converted by ExceptionHandle and then passed to
                    // onRequestError.
                    onRequestError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                }

                override fun onResponse(response: String) {
                    val data = GsonUtils.jsonToBean(response, BaseData::class.java) as BaseData
                    showToast(data.msg)
                    if (HttpAddress.API_CODE_SUCCESS == data.code) {
                        Bimp.tempSelectBitmap.clear()
                        finish()
                    }
                }
            })
    }

    /**
     * Back finishes the screen and also empties the shared Bimp selection, so the next feedback
     * screen starts with no photos. Returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            Bimp.tempSelectBitmap.clear()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    inner class RefeshCreatBitmap : AsyncTask<String, String, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        private var bitmap: Bitmap? = null

        override fun doInBackground(vararg strings: String): String {
            // Only the decoding runs here; the lists the grid reads change in onPostExecute, on
            // the main thread. Requested size is 400 by 500.
            bitmap = BitmapUtils.decodeSampledBitmapFromFd(strings[0], 400, 500)
            return strings[0]
        }

        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
            // Drops the trailing add placeholder so the new thumbnail follows the earlier photos.
            // For example, two photos plus add (3 cells) becomes two photos and the new one, then
            // add again, since 3 < 4.
            bitMapResult.removeAt(bitMapResult.size - 1)
            bitMapResult.add(bitmap!!)
            selecterList.add(s)
            val item = ImageItem()
            item.bitmap = bitmap
            Bimp.tempSelectBitmap.add(item)
            if (selecterList.size < 4) {
                bitMapResult.add(BitmapFactory.decodeResource(resources, R.mipmap.icon_addpic_unfocused))
            }
            adapter.notifyDataSetChanged()
            cancel(true)
        }
    }
}
