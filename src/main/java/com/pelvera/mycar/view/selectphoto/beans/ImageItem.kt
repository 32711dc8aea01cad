package com.pelvera.mycar.view.selectphoto.beans

import android.graphics.Bitmap

/**
 * One selected photo: its decoded thumbnail.
 */
class ImageItem {
    var bitmap: Bitmap? = null
}
