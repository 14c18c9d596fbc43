/*
 * Kotlin extension and top-level helpers for Android views, text, toasts, number formatting, QR
 * images and countdowns. Several extensions have a @JvmName top-level twin that only forwards to
 * the extension, so Java callers get a plain static call. Helpers that take no Context reach
 * resources, colors and toasts through getApplication(). Both countdowns use one range iterator
 * captured by a Runnable, which reposts itself on the view every |step| seconds until the iterator
 * runs out.
 */
package com.kotlin.basiclib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.DrawableUtil
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.ranges.IntProgression

import org.greenrobot.eventbus.EventBus

/**
 * 以下是Android上功能分离的kotlin扩展函数
 */

/**
 *框架本身提供的Activity跳转 ,需要注册
 */
inline fun <reified T : Activity> View?.clickTo() {
    // A null receiver sets no listener and does nothing.
    if (this != null) {
        setOnClickListener {
            context.startActivity(Intent(context, T::class.java))
        }
    }
}


/**
 *view显示 or  gone
 */
fun View.setVisible(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

/**
 * The extension already compiles to a static setVisible(View, boolean), so this wrapper needs a
 * different JVM name to avoid a signature clash.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

/**
 * 获取TextView 中的String
 */
fun TextView.content(): String {
    return text.toString()
}

@JvmName("contentOf")
fun content(view: TextView): String = view.content()

fun TextView.isEmpty(): Boolean {
    return text.isNullOrEmpty()
}


/**
 * An empty string returns true because the loop never runs. Character.isDigit also accepts
 * non-ASCII Unicode digits.
 */
fun String.isAllNumber(): Boolean {
    for (i in this.length - 1 downTo 0) {
        if (!Character.isDigit(this.get(i))) {
            return false
        }
    }
    return true
}


/**
 * @param condition 判断条件
 * @param txt  提示语句
 * @param action  条件成立时提示后执行的步骤
 * 提供链式的操作
 */
fun toastIf(condition: Boolean, txt: String, action: () -> Unit) {
    if (condition)
        // When the condition is false, neither the toast nor the action runs. The action runs
        // right after show() is called, while the toast is still on screen.
        Toast.makeText(getApplication(), txt, Toast.LENGTH_SHORT).apply {
            show()
            action()
        }
}

/**
 * @param pkgName
 * 检测应用是否安装
 */
fun checkAppInstalled(context: Context, pkgName: String): Boolean {
    if (pkgName.isEmpty()) {
        return false
    }
    // This is a linear scan of every package the manager returns, comparing names exactly.
    val packageInfos = context.packageManager.getInstalledPackages(0)
    if (packageInfos != null && !packageInfos.isEmpty()) {
        for (info in packageInfos) {
            if (pkgName == info.packageName) {
                return true
            }
        }
    }
    return false
}


@OptIn(ExperimentalContracts::class)
fun String?.isNotEmpty(): Boolean {
    // The contract lets callers smart-cast the receiver to non-null after a true result.
    contract { returns(true) implies (this@isNotEmpty != null) }

    return this?.run {
        length > 0
    } ?: false
}

@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotEmpty(): Boolean {
    contract { returns(true) implies (this@isNotEmpty != null) }

    return this?.run {
        length > 0
    } ?: false
}

@OptIn(ExperimentalContracts::class)
fun String?.isEmpty(): Boolean {
    contract { returns(false) implies (this@isEmpty != null) }

    // A null receiver counts as empty, so isEmpty returns true for it.
    return this?.run {
        length <= 0
    } ?: true
}

@OptIn(ExperimentalContracts::class)
fun CharSequence?.isEmpty(): Boolean {
    contract { returns(false) implies (this@isEmpty != null) }

    return this?.run {
        length <= 0
    } ?: true
}

fun color(@ColorRes colorId: Int): Int = ContextCompat.getColor(getApplication(), colorId)

fun View.click(click: () -> Unit) {
    this.setOnClickListener { click() }
}

@JvmName("clickView")
fun click(view: View, action: () -> Unit) = view.click(action)

/**
 * 取消注册EventBus
 */
fun unregisterEventBus(subscriber: Any) {
    EventBus.getDefault().unregister(subscriber)
}

/**
 * 输入框文本可见与隐藏
 */
fun EditText.togglePasswordStatus() {
    if (this.transformationMethod is PasswordTransformationMethod) {
        this.transformationMethod = HideReturnsTransformationMethod()
    } else {
        this.transformationMethod = PasswordTransformationMethod()
    }
}

/**
 * digit 保留小数位数
 */
fun formatBit(digit: Int, value: Double): String {
    // Each decimal place adds a "0" to the pattern. For example, digit 2 gives "0.00", and digit 0
    // with value 1.5 rounds HALF_UP to "2".
    val pattern = if (digit == 0) {
        DecimalFormat("0")

    } else {
        var pat = ""
        for (i in 1..digit) {
            pat += "0"
        }
        DecimalFormat("0.$pat")
    }

    pattern.roundingMode = RoundingMode.HALF_UP
    return pattern.format(value)
}

/**
 * 对于LayoutInflater再次扩展 对于Activity
 */
inline fun Activity.inflate(@LayoutRes id: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): View {
    return layoutInflater.inflate(id, root, attachToRoot)
}

/**
 * 对于LayoutInflater再次扩展 对于Fragment
 */
inline fun Fragment.inflate(@LayoutRes id: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): View {
    return layoutInflater.inflate(id, root, attachToRoot)
}

/**
 * @description 移除该view所在的view树，释放内存，避免内存泄漏
 */
fun View.removeParent() {
    // removeViewInLayout detaches the view without requesting a new layout pass on the parent.
    parent?.let {
        (it as ViewGroup).removeViewInLayout(this)
    }
}


/**
 * @param range 值区间[10,0]则区间内每个值每隔一秒回调一次，回调在handler.postDelayed(),会发生泄露的操作，如需求要在activity 或 fragment
 * 退出执行,建议使用lifeCycle start-stop
 */
fun View.countDown(range: IntProgression, block: (Int, Boolean) -> Unit) {
    //时间迭代器
    val iterator = range.iterator()
    // With range 10 downTo 0, the step is -1, so the delay is 1000 ms. block receives 10, 9 and so
    // on down to 0 with false, then, one second later, 0 again with true.
    val countDownRunnable = object : Runnable {
        override fun run() {
            if (iterator.hasNext()) {
                val value = iterator.nextInt()
                block(value, false)
                this@countDown.postDelayed(this, Math.abs((range).step * 1000L))
            } else {
                block(range.last, true)
            }
        }
    }
    // The first tick runs synchronously on the caller's thread, and later ticks run on the view's
    // message queue.
    countDownRunnable.run()

}

/**
 * url转二维码
 */
fun getQRBitmapFromUrl(url: String): Bitmap? {
    // The result is a 300x300 QR image of the url with the bitmap from the mipmap resource named
    // "app_logo" added.
    return CodeUtils.createImage(url, 300, 300, BitmapFactory.decodeResource(getApplication().resources, DrawableUtil.getResByNameInMipmap(getApplication(), "app_logo")))
}

/**
 * 获取H5详情 根据id
 */
fun String.getH5Detials(id: String): String {
    // The id is appended as-is after "?id=", for example base + "?id=5".
    return this.plus("?id=").plus(id)
}

@JvmName("getH5DetialsOf")
fun getH5Detials(base: String, id: String): String = base.getH5Detials(id)

//centent  String 转化为万, 百等单位的countString(String)
fun String.toChineseNumber(): String {
    if (this.isEmpty()) return "0"

    try {
        val format = DecimalFormat(".0")
        // Non-integer text makes toInt throw, and the catch block returns "". The comparisons are
        // strict, so 25000 becomes "2.5萬", exactly 1000 becomes "10.0百", and 100 or less gives "".
        val i = this.toInt()
        return when {
            i > 1000000 -> format.format(i / 1000000.toDouble()).toString() + "百萬"
            i > 10000 -> format.format(i / 10000.toDouble()).toString() + "萬"
            i > 1000 -> format.format(i / 1000.toDouble()).toString() + "千"
            i > 100 -> format.format(i / 100.toDouble()).toString() + "百"
            else -> ""
        }

    } catch (e: Exception) {
        return ""
    }
}

fun TextView.YzmCountDown(range: IntProgression) {
    //时间迭代器 ,如已处于计时状态释放
    if (!this.isEnabled) return
    // A disabled view means a countdown is already running. Disabling the view here stops repeated
    // taps from starting a second loop.
    this.isEnabled = false
    val iterator = range.iterator()
    val countDownRunnable = object : Runnable {
        override fun run() {
            if (iterator.hasNext()) {
                val value = iterator.nextInt()
                this@YzmCountDown.setText(value.toString() + "s")
                this@YzmCountDown.postDelayed(this, Math.abs((range).step * 1000L))
            } else {
                // After the last value has been shown for one step, the view is enabled again and
                // gets its label back.
                this@YzmCountDown.isEnabled = true
                this@YzmCountDown.setText("获取验证码")
            }
        }
    }
    countDownRunnable.run()
}
