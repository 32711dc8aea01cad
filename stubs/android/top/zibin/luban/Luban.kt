// Stand-in for Luban's top.zibin.luban.Luban (not served): really compresses one picture, sampled
// down to at most 1280 px on its long side, to a JPEG in the cache folder, on a background thread,
// and reports on the main thread. Gear 1 keeps quality 85, any other gear 60.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {
    private var file: File? = null
    private var gear = 3
    private var listener: OnCompressListener? = null

    companion object {
        @JvmStatic
        fun get(context: Context) = Luban(context.applicationContext)
    }

    fun load(file: File) = apply { this.file = file }

    fun putGear(gear: Int) = apply { this.gear = gear }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onStart() }
        Thread {
            try {
                val out = compress(file!!)
                main.post { listener?.onSuccess(out) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(source: File): File {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(source.path, options)
        var sample = 1
        while (maxOf(options.outWidth, options.outHeight) / sample > 1280) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(source.path, options)
            ?: throw IllegalArgumentException("not a picture: $source")
        val out = File(context.cacheDir, "luban_" + System.nanoTime() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, if (gear == 1) 85 else 60, it) }
        bitmap.recycle()
        return out
    }
}
