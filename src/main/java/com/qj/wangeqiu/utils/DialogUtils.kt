/*
 * Builds and shows the app's modal dialogs from an Activity: confirmation prompts, a permission
 * notice, an update prompt, and bottom sheets for posting, reporting, score guessing and text
 * editing. Each public method inflates its own layout, wires click handlers that dismiss the
 * dialog and pass the user's choice back through a caller-supplied lambda or listener, then shows
 * it, and no state is kept between calls. The update path starts in checkForUpdate, which fetches
 * the latest release and compares it with the installed versionName through isNewerThanInstalled.
 * Only then does it call showUpdateDialog, which starts DownloadUtils for the apk.
 */
package com.qj.wangeqiu.utils

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.customview.FullScreenDialog
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.api.SUCCESS
import com.qj.wangeqiu.common.PublicConstants
import com.qj.wangeqiu.model.main.SoccerLegumes
import com.qj.wangeqiu.ui.main.adapter.SoccerScoreAdapter
import com.qj.wangeqiu.ui.widget.customview.TipsEditText

/**
 * dialog帮助类
 */
object DialogUtils {
    /**
     * 通用圆角弹框
     *
     * */
    fun showSimpleDialog(
        act: Activity,
        txt: CharSequence,
        confirm: () -> Unit,
        cancel: (() -> Unit)? = null)
        {
            // The view is inflated with a null parent because the Dialog supplies its own
            // container, and the layout params passed to setContentView below make it match the
            // parent's width.
            val dialogView = act.layoutInflater.inflate(R.layout.layout_simple_dialog, null, false)
            val content = dialogView.findViewById<TextView>(R.id.content)
            content.text = txt
            val dialog = Dialog(act, R.style.NoTitleDialog)
            dialog.setContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A touch outside does not close the dialog, so it closes only through ok, cancel or
            // the back key, because setCancelable is left at its default.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Both buttons share one listener, which dismisses first and then runs the callback
            // for the tapped button id, so a callback that opens another dialog does not overlap
            // this one.
            val listener = View.OnClickListener { v ->
                dialog.dismiss()
                if (v.id == R.id.ok) {
                    confirm()
                }
                if (v.id == R.id.cancel) {
                    // cancel is optional, and when it is null, tapping cancel only dismisses.
                    cancel?.let { it() }
                }
            }
            dialogView.findViewById<View>(R.id.cancel).setOnClickListener(listener)
            dialogView.findViewById<View>(R.id.ok).setOnClickListener(listener)
    }

    /**
     * 检查更新
     *
     * */
    fun checkForUpdate(act: Activity, tips: String? = null){
        // Nothing happens on a failed request or a null model, not even the tips toast.
        ApiManager.getUpdateData(){ code, _, model ->
            if (code == SUCCESS && model != null) {
                val version = model.result.version
                val url = model.result.url
                val notice = model.result.notice
                val force = model.result.force
                // Only a strictly greater remote version opens the update dialog. An equal or
                // older one shows tips as a toast only if the caller passed it, so a silent check
                // passes null.
                if (isNewerThanInstalled(version)) {
                    showUpdateDialog(act,url,version,notice,force)
                } else {
                    tips?.let {
                        Toast.makeText(act, it, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 权限弹框
     * */
    fun showDialogPermission(act: Activity, confirm: () -> Unit){
        val dialogView = act.layoutInflater.inflate(R.layout.layout_permission_dialog, null, false)
        val dialog = Dialog(act, R.style.NoTitleDialog)
        dialog.setContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(false)
        // Neither an outside touch nor the back key closes this dialog, so tv_submit is the only
        // exit, and it runs confirm after dismissing.
        dialog.setCancelable(false)
        val cancel = dialogView.findViewById<TextView>(R.id.tv_submit)
        cancel.click {
            dialog.dismiss()
            confirm()
        }
        // The window is set up by setContentView, and its width becomes 70% of the screen, e.g.
        // 1080 px gives 756 px. The attributes must be assigned back to window.attributes to take
        // effect.
        val window = dialog.window
        val wl = window!!.attributes
        wl.width = (ScreenUtils.getScreenWidth() * 0.7).toInt()
        window.attributes = wl
        dialog.show()
    }

    /**
     * 版本更新弹框
     *
     * */
    private fun showUpdateDialog(act: Activity, url: String, version: String, msg: String? = null, force: String) {
        val dialogView = act.layoutInflater.inflate(R.layout.layout_update_dialog, null, false)
        val dialog = Dialog(act, R.style.NoTitleDialog)
        dialog.setContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be closed by back or an outside touch, and in the force case no
        // control calls dismiss, so it stays open.
        dialog.setCancelable(false)

        val window = dialog.window
        val wl = window!!.attributes
        wl.width = (ScreenUtils.getScreenWidth() * 0.7).toInt()
        window.attributes = wl
        dialog.show()
        val progressbar = dialogView.findViewById<ProgressBar>(R.id.progress)

        val tvdismiss = dialogView.findViewById<TextView>(R.id.tv_dismiss)
        val versionText = dialogView.findViewById<TextView>(R.id.version)
        versionText.text = "$version"
        // A force value equal to the string "1" selects the path with no dismiss option, and any
        // other value, including "0" or empty, gets the dismissable path.
        if (force=="1"){//强制更新不能取消
            val listener = View.OnClickListener { v ->
                v.isEnabled = false
                progressbar.visibility=View.VISIBLE
                dialogView.findViewById<View>(R.id.iKnow).setVisible(false)
                // The download uses the Activity as context and names the file after the app name
                // plus version, e.g. "<app>_1.2.3.apk". Progress callbacks fill the bar while the
                // dialog stays open.
                DownloadUtils(act, url, "${getApplication().resources.getString(R.string.app_name)}_$version.apk", object : DownloadUtils.DownloadListener {
                    override fun onProgress(percent: Int) {
                        progressbar.visibility=View.VISIBLE
                        progressbar.progress = percent
                    }
                    override fun finish() {
                        v.isEnabled = true
                    }
                })
            }
            dialogView.findViewById<TextView>(R.id.iKnow).text=""
            dialogView.findViewById<View>(R.id.iKnow).setOnClickListener(listener)
        }else{
            // For an optional update, tv_dismiss is shown and simply closes the dialog.
            tvdismiss.setVisible(true)
            tvdismiss.click {
                dialog.dismiss()
            }
            // This download uses the application context and empty callbacks, and the dialog
            // closes right after it starts, so no progress is shown.
            val listener = View.OnClickListener { _ ->
                DownloadUtils(getApplication(), url, "${act.getString(R.string.app_name)}_$version.apk", object : DownloadUtils.DownloadListener {
                    override fun onProgress(percent: Int) {
                    }
                    override fun finish() {
                    }
                })
                dialog.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.iKnow).text="";
            dialogView.findViewById<View>(R.id.iKnow).setOnClickListener(listener)
        }


        // Release notes appear only when present and are rendered from HTML markup.
        msg?.let {
            val tvMsg = dialogView.findViewById<TextView>(R.id.msg)
            tvMsg.setVisible(true)
            tvMsg.text = Html.fromHtml(it)
        }
    }

    /**
     * 发布计划和发帖
     * */
    fun showPutPlanAndTopicDialog(act: Activity,actionTopic:()-> Unit,actionPlan:()-> Unit){
        val view = act.layoutInflater.inflate(R.layout.dialog_putplan, null, false)
        val closedialog = view.findViewById<TextView>(R.id.closedialog);
        var planbt = view.findViewById<LinearLayout>(R.id.ll_plan)
        // The PublicConstants.openPlan flag shows or hides the plan entry, while the topic entry
        // is always visible.
        planbt.setVisible(PublicConstants.openPlan)
        var topicbt = view.findViewById<LinearLayout>(R.id.ll_topic)
        val dialog = FullScreenDialog(act)
        closedialog.click { dialog.dismiss() }
        // In both entries the caller's action runs before the dialog is dismissed.
        planbt.click {
            actionPlan.invoke()
            dialog.dismiss()
        }
        topicbt.click {
            actionTopic.invoke()
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // The FullScreenDialog is anchored at the bottom of the screen.
        dialog.showAtBottom()
    }


    /**
     * 帖子举报
     * */
    fun showReportDialog(act: Activity){
        val view = act.layoutInflater.inflate(R.layout.dialog_report, null, false)
        val close = view.findViewById<ImageView>(R.id.closedialog);
        var reportUsr = view.findViewById<TextView>(R.id.tv_submit)
        val dialog = FullScreenDialog(act)
        close.click { dialog.dismiss() }
        reportUsr.click {
            Toast.makeText(act, "", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.showAtBottom()
    }

    /**
     * 比分竞猜
     * */
    fun showSoccerScoreDialog(act: Activity,title:String,action:(viewId:Int)-> Unit ){
        val view = act.layoutInflater.inflate(R.layout.dialog_soccerscore, null, false)
        val closedialog = view.findViewById<ImageView>(R.id.closedialog);
        val tvtitle = view.findViewById<TextView>(R.id.tv_title);
        var butcheker = view.findViewById<TextView>(R.id.tv_submit)
        var mRecy = view.findViewById<RecyclerView>(R.id.recv);
        val rl_number = view.findViewById<RelativeLayout>(R.id.rl_number)
        val et_number = view.findViewById<EditText>(R.id.et_number)
        tvtitle.text = title
        // Five columns place all five options in a single row.
        mRecy.layoutManager = GridLayoutManager(act,5)
        val adapter = SoccerScoreAdapter()
        mRecy.adapter = adapter;
        // The option amounts are listed in display order. The last entry, -1, marks a custom
        // amount typed into et_number, and its position 4 is what the click handler checks.
        var data = ArrayList<SoccerLegumes>()
        data.add(SoccerLegumes(10,false))
        data.add(SoccerLegumes(20,false))
        data.add(SoccerLegumes(50,false))
        data.add(SoccerLegumes(100,false))
        data.add(SoccerLegumes(-1,false))
        adapter.setNewData(data)
        // Selection is single: every flag is cleared before the tapped item is set, and the
        // custom-input row is shown only for position 4.
        adapter.setOnItemClickListener { _, _, position ->
            data.forEach {
                it.isSelect = false
            }
            data[position].isSelect=true
           if(position==4){
               rl_number.setVisible(true)
           }else{
               rl_number.setVisible(false)
           }
            // A full refresh is used because the previously selected item could be at any
            // position.
            adapter.notifyDataSetChanged()
        }
        val dialog = FullScreenDialog(act)
        closedialog.click { dialog.dismiss() }
        butcheker.click {
            // mNumber stays 0 if the user confirms without selecting anything, so action receives
            // 0.
            var mNumber = 0
            data.forEach {
                if(it.isSelect){
                    mNumber = it.number
                }
            }
            // For the custom entry the typed text is parsed, with 0 for empty or non-numeric
            // input, e.g. "30" gives 30 and "abc" gives 0.
            if(mNumber==-1){
                mNumber = et_number.content().toIntOrNull() ?: 0
            }
            action(mNumber)
            dialog.dismiss()
            // The keyboard opened for et_number is hidden through its window token after the
            // dialog is dismissed.
            val manager = act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(et_number.windowToken, 0)
        }
        dialog.setContentView(view)
        dialog.showAtBottom()
    }

    /**
     * 编辑弹窗
     * */
    fun showEditDialog(
        act: Activity,
        hint: String,
        maxLength: Int,
        editListenr: EditContentGetListner,
        content:String=""){
        val view = act.layoutInflater.inflate(R.layout.dialog_edit, null, false)
        val editText = view.findViewById<TipsEditText>(R.id.et_contnet);
        val close = view.findViewById<TextView>(R.id.closedialog);
        val determine = view.findViewById<TextView>(R.id.tv_ok);
        val dialog = FullScreenDialog(act)
        editText.setMaxLength(maxLength)
        editText.setHint(hint)
        // content defaults to an empty string, so the field starts blank unless the caller passes
        // existing text.
        editText.setText(content)
        close.click { dialog.dismiss() }
        determine.click {
            // The text reaches the listener only on confirm, and closing through closedialog
            // discards it.
            editListenr.getContent(editText.content)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.showAtBottom()
    }

    /**
     * 比较升号
     *
     * */
     private fun isNewerThanInstalled(latestVersion: String): Boolean {
        // This reads the versionName of the app's own installed package, which is then compared
        // with the server's version.
        val installedVersion = getApplication().packageManager.getPackageInfo(getApplication().packageName,0).versionName
        // Each version is split on dots and every part is parsed as an integer, so both sides are
        // expected to have at least three numeric parts, e.g. "2.3.1". Any parts after the third
        // are ignored.
        val latestParts = latestVersion.split('.').map { it.toInt() }
        val installedParts = installedVersion.split('.').map { it.toInt() }
        // Major, minor and patch are compared in order. For example, "2.3.1" against an installed
        // "2.2.9" returns true at the minor step, while "2.3.0" against "2.3.0", or any lower
        // version, falls through to false.
        if (latestParts[0] > installedParts[0]) {
            return true
        } else if (latestParts[0] == installedParts[0]) {
            if (latestParts[1] > installedParts[1]) {
                return true
            } else if (latestParts[1] == installedParts[1]) {
                if (latestParts[2] > installedParts[2]) {
                    return true
                }
            }
        }
        return false
    }
}
