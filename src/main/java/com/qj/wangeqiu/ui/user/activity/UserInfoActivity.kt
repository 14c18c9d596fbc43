/*
 * Shows the signed-in user's profile (avatar, nickname, phone, gender and signature) and lets the
 * user edit it. Values are read from UserManager when data is first loaded and again on every
 * resume. Each edit goes to the server through ApiManager. A successful edit is written into
 * UserManager.globalUser and persisted with saveUserInfo, so the next updateUserInfo shows it. The
 * avatar uses a picker whose result comes back in onActivityResult, is processed by ImageUtil, and
 * is then uploaded as a multipart part.
 */
package com.qj.wangeqiu.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.Actions
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.luck.picture.lib.PictureSelector
import com.makeramen.roundedimageview.RoundedImageView
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.main.UploadImage
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.EditContentGetListner
import com.qj.wangeqiu.utils.ImageUtil
import com.qj.wangeqiu.utils.PhotoZipCallBack
import com.qj.wangeqiu.utils.with
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class UserInfoActivity : CommonBaseActivity() {
    
    override fun initView() {
        fullScreen()
        // Any exception from the status-bar setup is swallowed, so the screen still builds without
        // the immersive styling.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this,ContextCompat.getColor(mActivity, R.color.transparent_white))
        }catch (e:Exception){}
        setTitle("个人资料")
        val cbNv = findViewById<CheckBox>(R.id.cb_nv)
        // The UI is switched first, which disables the tapped box, and then the server request is
        // sent; gender 2 maps to cb_nv and 1 to cb_nan.
        cbNv.click {
            updateGenderUI(2)
            updateGenderServer(2)
        }
        val cbNan = findViewById<CheckBox>(R.id.cb_nan)
        cbNan.click {
            updateGenderUI(1)
            updateGenderServer(1)
        }
        val layout = findViewById<RelativeLayout>(R.id.rl_updatepassword)
        layout.click {
            startActivity<UpdatePasswordActivity>()
        }
    }

    /**
     * Runs each time the screen returns to the foreground, so values saved elsewhere are shown
     * again.
     */
    override fun onResume() {
        super.onResume()
        updateUserInfo()
    }

    fun updateUserInfo() {
        val ivUserIcon = findViewById<RoundedImageView>(R.id.iv_userIcon)
        ivUserIcon.withDefaltUserPhoto(UserManager.getPicture())
        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = UserManager.getName()
        val tvPhone = findViewById<TextView>(R.id.tv_phone)
        tvPhone.text = UserManager.getPhone()
        // Gender is cached as a numeric string such as "1"; toInt throws if the cached text is not
        // a number, and numbers other than 0, 1 or 2 leave the checkboxes as they are.
        updateGenderUI(UserManager.getGender().toInt())
        var desc = UserManager.getDesc()
        // A null or empty signature hides the signature text instead of showing a blank line.
        if (desc.isNullOrEmpty()){
            val tvIntroduceContent = findViewById<TextView>(R.id.tv_introduceContent)
            tvIntroduceContent.setVisible(false)
        }else{
            val tvIntroduceContent = findViewById<TextView>(R.id.tv_introduceContent)
            tvIntroduceContent.setVisible(true)
            tvIntroduceContent.text = UserManager.getDesc()
        }
    }

    override fun initData() {
        updateUserInfo()
        val ivUserIcon = findViewById<RoundedImageView>(R.id.iv_userIcon)
        ivUserIcon.LoginClick{
            // The picked image is not handled here; it comes back in onActivityResult under the
            // same REQUEST_IMAGE code.
            ArouterUtils.showHeadChange(this, Actions.REQUEST_IMAGE)
        }
        val rlName = findViewById<RelativeLayout>(R.id.rl_name)
        rlName.LoginClick{
            // The dialog is prefilled with the current nickname, or with an empty string when
            // there is none.
            DialogUtils.showEditDialog(this, "请输入您的昵称", 8, object: EditContentGetListner{
                override fun getContent(str: String) {
                    // Submitting the unchanged name sends no request.
                    if (str == UserManager.getName()) return
                    val map = hashMapOf<String, String>()
                    map["nickname"] = str
                    showLoadingDialog(false)
                    ApiManager.userUpdate(map) {code, msg, bean ->
                        dissmissLoading()
                        // Only code 200 counts as success; on any other code the old name stays in
                        // the view and in the cache, and the server message is shown.
                        if (code == 200) {
                            Toast.makeText(this@UserInfoActivity, "修改成功!", Toast.LENGTH_SHORT).show()
                            val tvName = findViewById<TextView>(R.id.tv_name)
                            tvName.text = str
                            UserManager.globalUser?.result?.nickname = str
                            UserManager.saveUserInfo()
                        } else {
                            Toast.makeText(this@UserInfoActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }, UserManager.getName()?:"")
        }
        val rlIntroduce = findViewById<RelativeLayout>(R.id.rl_introduce)
        rlIntroduce.LoginClick{
            DialogUtils.showEditDialog(this, "请输入您的个性签名", 100, object: EditContentGetListner{
                override fun getContent(str: String) {
                    // Same flow as the nickname, but with the desc field.
                    if (str == UserManager.getDesc()) return
                    val map = hashMapOf<String, String>()
                    map["desc"] = str
                    showLoadingDialog(false)
                    ApiManager.userUpdate(map) {code, msg, bean ->
                        dissmissLoading()
                        if (code == 200) {
                            Toast.makeText(this@UserInfoActivity, "修改成功!", Toast.LENGTH_SHORT).show()
                            val tvIntroduce = findViewById<TextView>(R.id.tv_introduceContent)
                            tvIntroduce.text = str
                            // Clearing the signature hides the text, matching the rule in
                            // updateUserInfo.
                            tvIntroduce.setVisible(str.isNotEmpty())
                            UserManager.globalUser?.result?.desc = str
                            UserManager.saveUserInfo()
                        } else {
                            Toast.makeText(this@UserInfoActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }, UserManager.getDesc()?:"")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK, or that carry another request code, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Actions.REQUEST_IMAGE){
                PictureSelector.obtainMultipleResult(data)?.apply {
                    // An empty selection does nothing.
                    if (this.size > 0 ) {
                        ImageUtil.getImageResult(this, object : PhotoZipCallBack {
                            override fun success(uploadImage: UploadImage) {
                                //上传用户头像
                                val description = RequestBody.create(MediaType.parse("image/*"), File(uploadImage.path))
                                val part = MultipartBody.Part.createFormData("picture", URLEncoder.encode(uploadImage.path,"UTF-8"), description)
                                showLoadingDialog()
                                ApiManager.updateUserInfo(part) {code, msg,bean ->
                                    if (code == 200 || code == 201) {
                                        val ivUserIcon = findViewById<RoundedImageView>(R.id.iv_userIcon)
                                        ivUserIcon.with(uploadImage.path)
                                        UserManager.globalUser?.result?.picture = uploadImage.path?:""
                                        UserManager.saveUserInfo()
                                    }
                                    // The loading dialog is dismissed whatever the code.
                                    dissmissLoading()
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Maps 0 to neither box checked, 1 to cb_nan and 2 to cb_nv. The checked box is disabled so it
     * cannot be unticked, which keeps exactly one gender chosen.
     */
    fun updateGenderUI(item:Int){
        when(item){
            0 ->{
                val cbNan = findViewById<CheckBox>(R.id.cb_nan)
                cbNan.isChecked = false
                cbNan.isEnabled = true
                val cbNv = findViewById<CheckBox>(R.id.cb_nv)
                cbNv.isChecked = false
                cbNv.isEnabled = true
            }
            1-> {
                val cbNan = findViewById<CheckBox>(R.id.cb_nan)
                cbNan.isChecked = true
                cbNan.isEnabled = false
                val cbNv = findViewById<CheckBox>(R.id.cb_nv)
                cbNv.isChecked = false
                cbNv.isEnabled = true
            }
            2-> {
                val cbNan = findViewById<CheckBox>(R.id.cb_nan)
                cbNan.isChecked = false
                cbNan.isEnabled = true
                val cbNv = findViewById<CheckBox>(R.id.cb_nv)
                cbNv.isChecked = true
                cbNv.isEnabled = false
            }
        }
    }

    /**
     * The gender is sent as its decimal string, for example 2 becomes "2".
     */
    fun updateGenderServer(item:Int) {
        showLoadingDialog()
        val map = hashMapOf<String, String>()
        map["gender"] = "$item"
        ApiManager.userUpdate(map) { code, msg, bean ->
            dissmissLoading()
            // The cached gender is set whatever code the callback receives, and this call passes
            // the user object to saveUserInfo explicitly.
            UserManager.globalUser?.result?.gender = "$item"
            UserManager.saveUserInfo(UserManager.globalUser)
        }
    }
    override fun layoutId(): Int = R.layout.act_new_userinfo
}
