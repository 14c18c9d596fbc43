/*
 * Builds and posts a topic: text with an optional topic tag, a chosen match, a picked place and
 * images. Choices made on other screens come back as EventBus events, which update
 * mPositionEntity, mMatchId and the labels; registration happens in initView and is undone in
 * onDestroy. submit reads those fields into a multipart form and sends it through ApiManager.
 * Picked images arrive through onActivityResult and are handed to the grid view, which supplies
 * the list that submit uploads.
 */
package com.qj.wangeqiu.ui.news.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.Actions
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.PictureSelector
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.location.PositionEntity
import com.qj.wangeqiu.model.event.EventPutSucces
import com.qj.wangeqiu.model.event.MatchSelectEvent
import com.qj.wangeqiu.model.event.PoiSelectEvent
import com.qj.wangeqiu.model.event.TopicEvent
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.model.main.UploadImage
import com.qj.wangeqiu.ui.user.activity.PoiSearchActivity
import com.qj.wangeqiu.ui.widget.uploadphoto.UploadImageAdapter
import com.qj.wangeqiu.ui.widget.uploadphoto.UploadImageGridView

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_puttopic.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class PutTopicActivity : CommonBaseActivity() {
    //定位
    var mPositionEntity: PositionEntity? = null
    //图片张数限制
    var maxNum = 9

    /**
     * Comes from the "matchId" intent extra and is then replaced by MatchSelectEvent; it can
     * become null, so submit sends "" in that case.
     */
    var mMatchId: String? = ""
    override fun layoutId() = R.layout.act_puttopic

    override fun initView() {
        EventBusUtil.register(this)
        StatusBarUtil.setPadding(this, rl_head)
        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.toolbarcolor))
        setTitle("发布话题")
        setRightTitle("发布") {
            submit()
        }
        ll_topicselect.click {
            startActivity<AllTopicActivity>("from" to "put")

        }

        ll_matchselect.click {
            startActivity<SelectMatchActivity>()

        }
        // The location row toggles: with no place it opens the search screen; with a place it
        // clears it through getLocation(null).
        ll_location.click {
            if (mPositionEntity == null) {
                startActivity<PoiSearchActivity>()
            } else {
                mPositionEntity = null
                getLocation(null)
            }
        }

    }

    /**
     * EventBus delivers by parameter type, so each handler receives only its own event class.
     */
    @Subscribe
    fun MatchSelectEvent(event: MatchSelectEvent) {
        mMatchId = event.data.matchId
        // For example, hostTeam "A" and guestTeam "B" gives the label "A vs B".
        tv_matchname.text = event.data.hostTeam + " vs " + event.data.guestTeam
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe
    fun TopicEvent(event: TopicEvent) {
        put_edit.setTopic(event.name)

    }

    @Subscribe
    fun PoiSelectEvent(event: PoiSelectEvent) {
        // A non-null event makes getLocation store the place and switch the row to its selected
        // look.
        getLocation(event)
    }

    //发布话题
    private fun submit() {

        val content = put_edit.getEditInputText()
        // Empty text returns here, before any form is built or loading dialog shown.
        if (content == null || content!!.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }
        var builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // With no place, or a place without an address, an empty address is sent.
        var address: String = if (mPositionEntity?.address != null) {
            mPositionEntity?.address!!
        } else {
            ""
        }
        builder.addFormDataPart("address", address)
        builder.addFormDataPart("title", put_edit.getEditInputText())
        // With no location chosen, latitude and longitude are sent empty.
        builder.addFormDataPart("latitude", mPositionEntity?.latitue?.toString() ?: "")
        builder.addFormDataPart("longitude", mPositionEntity?.longitude?.toString() ?: "")
        builder.addFormDataPart("matchId", mMatchId ?: "")
        // Unlike the other fields, topicTag is left out of the form when it is empty.
        if (!put_edit.getTopicName().isNullOrEmpty()) {
            builder.addFormDataPart("topicTag", put_edit.getTopicName())
        }


        val adapter: UploadImageAdapter = put_grigphoto.uploadImageAdapter
        val images: List<UploadImage> = adapter.getDisplayImagesList()
        var i = 0
        for (entity in images) {
            builder.addFormDataPart("img[$i]", URLEncoder.encode(entity.path, "UTF-8"), RequestBody.create(MediaType.parse("image/*"), File(entity.path)))
            i++
        }

        // The dialog opened here is closed in the callback for both success and failure.
        showLoadingDialog()
        var body = builder.build()
        ApiManager.putTopicContent(body) { code, msg, data: JustMsgBean? ->
            dissmissLoading()
            // Only code 200 counts as success; it posts EventPutSucces and closes the screen. Any
            // other code shows the server message and keeps the screen open.
            if (code == 200) {
                Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
                EventBusUtil.post(EventPutSucces())
                finish()
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    //获取定位
    private fun getLocation(event: PoiSelectEvent?) {
        // A non-null event stores its data and shows its address. Null restores the placeholder
        // text, grey colour and icon, and clears the stored place.
        if (event != null) {
            mPositionEntity = event!!.data
            tv_postion.text = event!!.data.address
            tv_postion.setTextColor(Color.parseColor("#2496FF"))
            iv_close_location.setVisible(true)
            iv_location.setImageResource(R.mipmap.icon_location_yes)
        } else {
            iv_close_location.setVisible(false)
            tv_postion.text = "你在哪里?"
            tv_postion.setTextColor(Color.parseColor("#999999"))

            iv_location.setImageResource(R.mipmap.icon_location_no)
            mPositionEntity = null
        }
    }

    override fun initData() {
        val topicName = intent.getStringExtra("topicTag")
        // Extras override the field defaults. The match name is shown only when non-empty, and the
        // topic is applied only when not blank.
        mMatchId = intent.getStringExtra("matchId")
        mMatchName = intent.getStringExtra("matchName")
        if (!mMatchName.isNullOrEmpty()) {
            tv_matchname.text = mMatchName
        }
        if (!topicName.isNullOrBlank()) {
            put_edit.setTopic(topicName)
        }
        put_grigphoto.initData(maxNum, "主题图片", false)
        // When the grid reports that uploading has finished, the loading dialog is closed 2000 ms
        // later.
        put_grigphoto.setUploadFinishListener(object : UploadImageGridView.UploadFinishListener {
            override fun onFinish() {
                put_grigphoto.postDelayed({ dissmissLoading() }, 2000)
            }

        })


    }

    /**
     * Set from the "matchName" extra in initData.
     */
    var mMatchName: String? = ""
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK with REQUEST_IMAGE is handled. A non-empty selection goes to the grid,
        // and the processing dialog closes after 1500 ms.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Actions.REQUEST_IMAGE -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.size > 0) {
                        showLoadingDialog(true, "正在处理图片")
                        put_grigphoto.onActivityResult(selectList)
                        put_grigphoto.postDelayed({ dissmissLoading() }, 1500)

                    }

                }
            }
        }


    }

}
