/*
 * Image helpers built on Luban compression and Glide loading. Picked media are compressed one at a
 * time and each result is reported through PhotoZipCallBack. Glide loads URLs, local video files
 * or decoded bitmaps into ImageViews. Shared RequestOptions and a scale factor are built lazily on
 * first use and then reused by the loaders. loadImageSingleList first decodes the bitmap to learn
 * its size, resizes the view's layout, and only then shows the image.
 */
package com.qj.wangeqiu.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.main.UploadImage
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片工具类
 */
object ImageUtil {
    /**
     * 照片选择框最多选择九张
     */
    val maxNum = 9

    /**
     * Center-crop with the default photo shown while loading and on error; built once and shared
     * by loadImage and loadImageSingleList.
     */
    val optionsCenterCropHavePlace: RequestOptions by lazy {
        RequestOptions().centerCrop().placeholder(R.mipmap.icon_default_photo)
                .error(R.mipmap.icon_default_photo)
    }
    /**
     * Half of ScreenUtils.getDensity for the application. If that returns 3.0 the factor is 1.5,
     * so a capped 500 side is laid out as 750.
     */
    val scaleDenity by lazy {
        ScreenUtils.getDensity(getApplication()) / 2;
    }

    /**
     * Results arrive one image at a time through callBack rather than as a list, and only for
     * images whose compression succeeds.
     */
    fun getImageResult(
        selectList: List<LocalMedia>,
        callBack: PhotoZipCallBack
    ) {
        // take keeps the first nine items of a longer list and leaves a shorter list whole.
        selectList.take(maxNum).forEach { localMedia: LocalMedia ->
            val path: String = if (localMedia.compressPath.isEmpty()) {
                // An empty compressPath falls back to the original path; otherwise the existing
                // compressed copy is what Luban compresses further.
                localMedia.path
            } else {
                localMedia.compressPath
            }
            val uploadImage = UploadImage(path)
            // The original path is kept apart because path is replaced by the Luban output on
            // success.
            val sourcePath: String = localMedia.path
            uploadImage.sourcePath = sourcePath
            getCompressFile(uploadImage.path ?: "", object : OnCompressListener {
                override fun onSuccess(file: File?) {
                    // A null file leaves path null, and the image is still reported.
                    uploadImage.path = file?.path
                    callBack.success(uploadImage)
                }

                override fun onStart() {

                }

                // A failed compression makes no callback, so that image is absent from the
                // results.
                override fun onError(e: Throwable?) {

                }

            })
        }
    }

    fun getCompressFile(filepath: String, compressListener: OnCompressListener) {
        // Luban skips files under 100 KB and writes its output to the image cache directory. The
        // filter returns false for empty paths and for GIFs, so those are not compressed.
        Luban.with(getApplication()).load(filepath).ignoreBy(100)
                .setTargetDir(FileUtils.getImageCacheFile(getApplication()))
                .filter { path ->
                    // GIF 不压缩
                    !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                }.setCompressListener(compressListener)
                .launch()

    }

    /**
     * 加载大图
     */
    fun loadPhotoView(url: String, context: Context?, imgView: ImageView, listener: RequestListener<Drawable>) {
        if (context == null) return
        // Paths ending in .mp4 are shown as a video frame, and the request listener is not
        // attached in that case.
        if (url.endsWith(".mp4")) {
            loadVideo(context, url, imgView)
        } else
            Glide.with(context).load(url).listener(listener).into(imgView)
    }

    fun loadVideo(context: Context?, url: String, imageView: ImageView) {
        if (context == null) return

        // The url is wrapped as a file URI, so it has to be a local path, not a web address.
        Glide.with(context).load(Uri.fromFile(File(url))).into(imageView)
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context?, url: String, imageView: ImageView) {
        if (context == null) return
        Glide.with(context).load(url).apply(optionsCenterCropHavePlace).into(imageView)
    }


    /**
     * 加载单张图片
     */
    fun loadImageSingleList(imageUrl: String, context: Context?, imageView: ImageView) {
        if (context == null) return
        // An empty URL leaves the view untouched, with no placeholder either.
        if (TextUtils.isEmpty(imageUrl))
            return

        // Taken as a bitmap, so an animated GIF gives its first frame too.
        Glide.with(context).asBitmap().load(imageUrl)
                .apply(optionsCenterCropHavePlace)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        var size = WidthAndHeight()
                        size.h = resource.height
                        size.w = resource.width
                        //长宽比  长是宽的五倍以上
                        var rate: Double = (size.h.toDouble()) / (size.w.toDouble())
                        var layoutParams = imageView.layoutParams
                        imageView.scaleType = (ImageView.ScaleType.CENTER_CROP)
                        imageView.visibility = (View.VISIBLE)

                        //长宽显示转换
                        if (size.w > 500) {
                            val scale = 500.0 / size.w.toDouble()
                            size.w = 500
                            size.h = (size.h * scale).toInt()
                        }
                        if (size.h > 500) {
                            val scale = 500.0 / size.h.toDouble()
                            size.h = 500
                            size.w = (size.w * scale).toInt()
                        }

                        // feed长宽比例 太长  给个限制最大值
                        if (size.w < 100 && rate > 5) {
                            layoutParams.width = (180 * scaleDenity).toInt()
                            layoutParams.height = (700 * scaleDenity).toInt()
                            imageView.layoutParams = layoutParams
                            // The URL is loaded again instead of the decoded bitmap, and it is
                            // center-cropped into the fixed box.
                            Glide.with(context).load(imageUrl).into(imageView)
                            return;
                        }
                        layoutParams.width = (size.w * scaleDenity).toInt()
                        layoutParams.height = (size.h * scaleDenity).toInt()
                        imageView.layoutParams = layoutParams
                        // The decoded bitmap is reused, so no second network request is made.
                        Glide.with(context).load(resource).into(imageView)
                    }
                })
    }

}
