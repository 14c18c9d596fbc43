/*
 * Mutable holder for one image being uploaded: its source path, current path, key and progress.
 */
package com.qj.wangeqiu.model.main

class UploadImage {
    //原图地址
    var sourcePath: String? = null
    var path: String? = null
    var imageKey: String? = null
    var progress: Int = 0

    constructor() {}

    constructor(path: String) {
        this.path = path
    }


}
