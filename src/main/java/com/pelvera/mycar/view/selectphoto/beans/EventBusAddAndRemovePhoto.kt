package com.pelvera.mycar.view.selectphoto.beans

/**
 * Posted by PhotoPickerActivity: isRemove false when path was ticked, true when it was unticked.
 */
class EventBusAddAndRemovePhoto(val isRemove: Boolean, val path: String)
