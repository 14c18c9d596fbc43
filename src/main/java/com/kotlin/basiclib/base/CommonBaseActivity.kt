/*
 * An abstract activity base whose onCreate runs a fixed template: it notifies the push agent of
 * app start, stores itself in mActivity, inflates the subclass's layoutId() and then calls
 * initView, initData and initListener in that order. Toolbar helpers find their views through
 * lazily resolved toolbar and rl_head references, so they only work once the layout is set. A
 * single loadingDialog field tracks the latest loading dialog across show, dismiss and onDestroy.
 * Pause and resume are reported to Umeng analytics, and permission results are passed to
 * EasyPermissions, which calls back into onPermissionsGranted or onPermissionsDenied.
 */
package com.kotlin.basiclib.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.R
import com.kotlin.basiclib.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Activity基类
 */
abstract class CommonBaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var mActivity :Activity
    /**
     * Holds only the latest dialog from showLoadingDialog, so dissmissLoading and onDestroy close
     * just that one.
     */
    private var loadingDialog:Dialog? =null

    /**
     * Resolved on first access and then cached, so it must not be read before setContentView has
     * run in onCreate.
     */
    val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    val rl_head by lazy { findViewById<RelativeLayout>(R.id.rl_head) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PushAgent.getInstance(this).onAppStart()//设置App启动

        mActivity=this
        // The layout must be set before initView so that subclasses and the lazy toolbar lookups
        // can find their views.
        setContentView(layoutId())
        initView()
        initData()
        initListener()
    }

    /**
     * 设置右上角图标
     */
    fun setRightIconId(id:Int,action: () -> Unit) {
        // The right icon stays hidden unless this is called, and each call replaces the previous
        // click action.
        toolbar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.iv_right).setImageResource(id)
        toolbar.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            action()
        }
    }
    fun whiteStatuBar(parenrGroupView: View){
        // Any exception is swallowed, so a failure partway through leaves the earlier steps
        // applied.
        try {
            StatusBarUtil.setPadding(this, parenrGroupView)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.transparent_white))
        } catch (e: Exception) {
        }
    }
    /**
     * 设置标题
     */
    fun setTitle(title:String){

        // A String argument picks this overload over Activity.setTitle(CharSequence), so it sets
        // the toolbar text view rather than the window title, and it also makes the back icon call
        // onBackPressed.
        toolbar.findViewById<TextView>(R.id.tv_header_title).text=title
        toolbar.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }
    fun setRightTitle(title:String,action: () -> Unit){
        toolbar.findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        toolbar.findViewById<TextView>(R.id.tv_right_title).text=title
        toolbar.findViewById<TextView>(R.id.tv_right_title).setOnClickListener{
            action()
        }
    }
    /**
     * 全屏模式，填充状态栏
     */
    fun fitScreen(){
        try {
            // Uses rl_head rather than a caller-given view, so the layout must contain that id.
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.toolbarcolor))
        } catch (e: Exception) {
        }
    }
    /**
     * 全屏模式，透明状态栏
     */
    fun fullScreen(){
        // 透明状态栏
        if (Build.VERSION.SDK_INT in 19..20) {
            // On API 19 and 20 only the translucent status flag is added; below 19 nothing
            // changes.
            val localLayoutParams = window.attributes
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or localLayoutParams.flags
        }
        //沉浸状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up the content is laid out behind the status bar and the bar itself is
            // made transparent.
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 资源文件
     */
    abstract fun layoutId(): Int

    abstract fun initView()
    abstract fun initData()

    private fun initListener() {

    }

    /**
     * 显示加载框
     */
     fun showLoadingDialog(cancelable: Boolean=false, text: String="稍等"):Dialog?{
        // Returns null once the activity is destroyed, so callers must allow for a null dialog.
        if(isDestroyed)
            return null
        // 首先得到整个View
        val view = layoutInflater.inflate(R.layout.layout_loading_view,null)
        val txt = view.findViewById<TextView>(R.id.txt)
        txt.text=text
        // 创建Dialog并设置样式主题
        val dialog = Dialog(this,R.style.dialog_full_screen)
        dialog.setContentView(view)
        // With the default false, the user cannot close the dialog with the back key.
        dialog.setCancelable(cancelable)
        dialog.show()
        // Only the most recent dialog is kept, so an earlier one is closed first.
        loadingDialog?.dismiss()
        loadingDialog=dialog
        return dialog
    }
    /**
     * 隐藏加载框
     */
    fun dissmissLoading(){
        // The reference is kept after dismissing, so the next show call simply replaces it.
        loadingDialog?.dismiss()
    }
    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog stays attached to a destroyed activity.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    /**
     * 打开键盘
     */
    fun openKeyBord(mEditText: EditText) {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
    /**
     * 关闭键盘
     */
    fun closeKeyBord(mEditText: EditText) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i("EasyPermissions", "获取成功的权限" + perms)
    }
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The denied names are joined by newlines, e.g. [A, B] becomes "A\nB\n", and the trim
        // below turns it into "A\nB".
        val buffer = StringBuffer()
        perms.forEach {
            buffer.append(it)
            buffer.append("\n")
        }
        // 去掉末尾的换行符
        if (buffer.isNotEmpty()) {
            buffer.replace(buffer.length - 1, buffer.length, "")
        }

        // When nothing was denied permanently, no message or dialog is shown at all.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限被拒绝且勾选“不再询问”时，提示用户去应用设置中开启权限
            Toast.makeText(this, "已拒绝权限$buffer" + "并不再询问", Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要$buffer" + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
        }

    }


}
