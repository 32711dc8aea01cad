package com.pelvera.mycar.view.selectphoto.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {

    /**
     * Decodes the picture at path, sampled down by a power of two while both sides stay at least
     * width by height.
     */
    fun decodeSampledBitmapFromFd(path: String, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }
}
