package com.pelvera.mycar.view.selectphoto.beans

import android.graphics.Bitmap

/**
 * One selected photo: its file path and its decoded thumbnail.
 */
class ImageItem {
    var imagePath: String? = null
    var bitmap: Bitmap? = null
}
