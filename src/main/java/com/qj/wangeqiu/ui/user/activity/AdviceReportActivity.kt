/*
 * Collects user feedback from a category picked in QuestionListActivity, typed content and
 * optional images held by an UploadImageGridView. The chosen category arrives as an EventBus
 * QuestionSelectEvent, which sets mSuggestId and the label shown on screen. The subscription lasts
 * from initView until onDestroy. submit checks the inputs, builds a multipart form and posts it
 * through ApiManager.postAdvice. Images picked in the gallery come back through onActivityResult
 * and are passed to the grid.
 */
package com.qj.wangeqiu.ui.user.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.Actions
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.luck.picture.lib.PictureSelector
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.QuestionSelectEvent
import com.qj.wangeqiu.ui.widget.uploadphoto.UploadImageGridView
import kotlinx.android.synthetic.main.act_advice_report.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import java.io.File
import java.net.URLEncoder

class AdviceReportActivity: CommonBaseActivity() {
    override fun layoutId() = R.layout.act_advice_report
    /**
     * It starts empty, which submit treats as "no category chosen"; only the event handler gives
     * it a real value.
     */
    var mSuggestId: String? = ""
    override fun initData() {
        put_grigphoto.initData(1, "意见反馈", false)
        put_grigphoto.setUploadFinishListener(object :UploadImageGridView.UploadFinishListener{
            // The loading dialog is hidden 2000 ms after uploads finish, not at the moment they
            // finish.
            override fun onFinish() {
                put_grigphoto.postDelayed({
                    dissmissLoading()
                }, 2000)
            }
        })
    }
    /**
     * With no thread mode given, EventBus delivers the event on the thread that posted it, so the
     * text update relies on the event being posted from the main thread.
     */
    @Subscribe
    fun QuestionSelectEvent(event: QuestionSelectEvent){
        // The id is stored as text, so an id of 5 becomes "5" and passes the non-empty check in
        // submit.
        mSuggestId = event.bean.id.toString()
        tv_question.text = event.bean.title
    }
    override fun initView() {
        // Registering here lets a selection made in QuestionListActivity reach this screen; the
        // matching unregister is in onDestroy.
        EventBusUtil.register(this)
        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {}
        setTitle("意见反馈")

        ll_question.click {
            startActivity<QuestionListActivity>()
        }
        tv_submit.click {
            submit()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }
    private fun submit(){
        // Each failed check shows a toast and returns before any request is built, so nothing is
        // sent.
        if(put_edit.content.isNullOrEmpty()){
            ToastUtil.toast("请输入内容")
            return
        }
        if(mSuggestId.isNullOrEmpty()){
            ToastUtil.toast("请选择意见问题分类,以便工作人员快速找到问题")
            return
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("suggestId", "${mSuggestId?:"0"}")
        builder.addFormDataPart("content", "${put_edit.content}")
        val imagelist = put_grigphoto.uploadImageAdapter.displayImagesList
        for (image in imagelist) {
            builder.addFormDataPart(
                "img", URLEncoder.encode(image.path, "UTF-8"), RequestBody.create(
                    MediaType.parse("image/*"), File(image.path)
                )
            )
        }
        // The callback closes the dialog whatever the result code is.
        showLoadingDialog()
        ApiManager.postAdvice(builder.build()){
            code,msg,bean->
            dissmissLoading()
            // Only code 200 closes the screen; any other code shows the server message and keeps
            // the form filled in.
            if(code ==200) {
                ToastUtil.toast("感谢您的建议，我们会尽快处理")
                finish()
            }else{
                ToastUtil.toast(msg)
            }
        }
    }
    /**
     * The lint warning is suppressed because super.onActivityResult is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                //圖片
                Actions.REQUEST_IMAGE -> {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    // A null or empty selection leaves the grid and the dialog untouched.
                    if(null!=selectList && selectList.size>0) {
                        showLoadingDialog(true,"正在处理图片")
                        put_grigphoto.onActivityResult(selectList)
                        // The dialog closes after a fixed 800 ms delay, whether or not the grid
                        // has finished processing the images.
                        put_grigphoto.postDelayed({
                            dissmissLoading()
                        }, 800)
                    }
                }
                else -> {}
            }
        }
    }
}
