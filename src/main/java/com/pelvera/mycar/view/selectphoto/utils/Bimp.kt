package com.pelvera.mycar.view.selectphoto.utils

import com.pelvera.mycar.view.selectphoto.beans.ImageItem

/**
 * The photos selected for feedback, shared between FeedBackActivity and PreviewPhotoActivity.
 */
object Bimp {
    val tempSelectBitmap = ArrayList<ImageItem>()
}
