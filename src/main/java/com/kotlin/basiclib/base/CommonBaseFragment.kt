/*
 * Abstract base fragment that inflates the subclass layout once, keeps it in rootview and runs
 * initView before initData. Toolbar helpers find child views inside the lazily found toolbar to
 * set the title, back button and right-side icon with click actions. At most one loading dialog is
 * tracked and closed on dissmissLoading or onDestroyView. Permission results go through
 * EasyPermissions, which calls back the granted and denied handlers here.
 */
package com.kotlin.basiclib.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.kotlin.basiclib.R

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 描述	      ${业务包装基类}$
 */

abstract class CommonBaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Latest dialog from showLoadingDialog, closed by dissmissLoading and onDestroyView.
     */
    private var loadingDialog: Dialog? = null
    private var isViewPrepare: Boolean = false
    /**
     * Resolved on first use from rootview, so reading it before onCreateView has inflated the
     * layout throws.
     */
    val toolbar: Toolbar by lazy {
        rootview!!.findViewById<Toolbar>(R.id.toolbar)
    }

    //布局ID
    @LayoutRes
    abstract fun getLayoutId(): Int

    val rl_head: RelativeLayout by lazy {
        rootview!!.findViewById<RelativeLayout>(R.id.rl_head)
    }

    /**
     * 初始化view的方法
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * Kept across view recreations, so the same inflated tree is returned each time onCreateView
     * runs.
     */
    var rootview: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == rootview) {
            rootview = inflater.inflate(getLayoutId(), null)
        }
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        // The view exists here, so subclasses can set up views in initView before initData loads
        // content.
        initView()
        initData()
    }

    fun setTitle(title: String, showBackIcon: Boolean = false) {
        // The back icon is only hidden here, never shown, so its visibility otherwise comes from
        // the layout.
        if (!showBackIcon) {
            toolbar!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
        toolbar!!.findViewById<TextView>(R.id.tv_header_title).text = title
        // Click goes to the activity's back handling, and it is set even when the icon is hidden.
        toolbar.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun setRightIconId(id: Int, action: () -> Unit) {
        // The icon becomes visible on every call, and the new listener replaces the previous one.
        toolbar!!.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.iv_right).setImageResource(id)
        toolbar.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            action()
        }
    }

    fun setRightTitle(title: String, action: () -> Unit) {
        toolbar!!.findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        toolbar.findViewById<TextView>(R.id.tv_right_title).text = title
        toolbar.findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            action()
        }
    }

    /**
     * 显示加载对话框
     */
    fun showLoadingDialog(cancelable: Boolean = true, text: String = "稍等"): Dialog? {
        // Callers must handle a null result when the fragment is detached or removed.
        if (isDetached || context == null) return null

        val rootView = layoutInflater!!.inflate(R.layout.layout_loading_view, null)
        val txt = rootView.findViewById<TextView>(R.id.txt)
        txt.text = text
        val dialog = Dialog(context, R.style.dialog_full_screen)
        dialog.setContentView(rootView)
        dialog.setCancelable(cancelable)
        dialog.show()
        // Only the most recent dialog is kept, so an earlier one is closed first.
        loadingDialog?.dismiss()
        loadingDialog = dialog

        return dialog
    }

    /**
     * 隐藏加载对话框
     */
    fun dissmissLoading() {
        // The reference stays set after dismissing, so later calls dismiss the same dialog again.
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        // Closed before the view goes away so the dialog does not outlive it.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions matches the results and calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i("EasyPermissions", "获取成功的权限" + perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Builds one permission per line, e.g. permissions A and B give A, newline, B once the
        // trailing newline is removed below.
        var buffer = StringBuffer()
        for (s in perms) {
            buffer.append(s)
            buffer.append("\n")
        }
        // 去掉末尾多余的换行
        if (buffer.isNotEmpty()) {
            buffer.replace(buffer.length - 1, buffer.length, "")
        }
        //设置了 之后就不再提示 可以跳转到应用设置 去打开权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(activity, "已拒绝权限" + buffer+"并不再询问", Toast.LENGTH_SHORT).show()
            //跳转打开设置页面
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
        }
    }


    /**
     * 键盘收回
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        // Hides the keyboard for the window that holds the given field.
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

}
