/*
 * Callback that receives each UploadImage after its compression succeeds.
 */
package com.qj.wangeqiu.utils

import com.qj.wangeqiu.model.main.UploadImage

interface PhotoZipCallBack {
    fun success(uploadImage: UploadImage)
}
