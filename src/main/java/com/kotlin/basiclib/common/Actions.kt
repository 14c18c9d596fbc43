package com.kotlin.basiclib.common

/**
 * Request codes must stay distinct so onActivityResult can tell callers apart.
 */
object Actions {
    /**
     * 图片的request code
     */
    val REQUEST_IMAGE = 101

    /**
     * 视频的request code
     */
    val REQUEST_VIDEO = 102

    /**
     * 昵称设置 request code
     */
    val REQUEST_NAME = 10010

    /**
     * 调用相机拍照request code
     */
    val catchPhotoResponse = 1010

}
