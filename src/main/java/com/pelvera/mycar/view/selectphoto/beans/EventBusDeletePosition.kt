package com.pelvera.mycar.view.selectphoto.beans

/**
 * Posted by PreviewPhotoActivity when the photo at position is deleted; isDeletaAll clears all.
 */
class EventBusDeletePosition(val isDeletaAll: Boolean, val position: Int)
