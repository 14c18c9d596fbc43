/*
 * ImageView extensions that load a URL or resource through Glide, tied to the view's own
 * lifecycle. Optional placeholders are included. Plain top-level variants take the view as a
 * parameter.
 */
package com.qj.wangeqiu.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.with(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.with(res: Int) {
    Glide.with(this).load(res).into(this)
}

fun ImageView.withDefaltUserPhoto(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions().placeholder(com.qj.wangeqiu.R.mipmap.icon_default_user)).into(this)
}

fun ImageView.withDefaultPhoto(url: String?, res: Int) {
    Glide.with(this).load(url).apply(RequestOptions().placeholder(res)).into(this)
}

/**
 * Without JvmName, this function and the extension above would compile to the same static JVM
 * signature and clash.
 */
@JvmName("withDefaltUserPhotoOf")
fun withDefaltUserPhoto(view: ImageView, url: String?) = view.withDefaltUserPhoto(url)

@JvmName("withDefaultPhotoOf")
fun withDefaultPhoto(view: ImageView, url: String?, res: Int) = view.withDefaultPhoto(url, res)
