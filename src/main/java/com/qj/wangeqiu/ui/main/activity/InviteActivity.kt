/*
 * Shows the user's invite code and a QR image built from UserManager's invite URL, with buttons to
 * save and to share. Saving goes through a storage permission request with code 0. When the
 * permission is granted, onPermissionsGranted renders ll_content to a timestamped JPEG, hands the
 * path to SingleMediaScanner and switches the save button to its success state. saveQr reads that
 * button label back, so the label also serves as the "already saved" flag. Sharing opens
 * SharePopDialog with the app logo, the invite share content and a title that includes the user's
 * name.
 */
package com.qj.wangeqiu.ui.main.activity

import android.Manifest
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.getQRBitmapFromUrl
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.SingleMediaScanner
import com.qj.wangeqiu.R
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.utils.ScreenShotUtils
import kotlinx.android.synthetic.main.act_invite.*
import pub.devrel.easypermissions.EasyPermissions

class InviteActivity : CommonBaseActivity() {
    override fun initView() {
        fullScreen()

        // The status bar calls sit in their own try, so an exception here still lets the title,
        // the invite code and the click handlers be set below.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        }catch (e:Exception){

        }
        setTitle("邀请好友有奖")

        tv_inviteCode.text=UserManager.getInviteCode()

        tv_save.click {
            saveQr()
        }
        tv_share.click {
            SharePopDialog(mActivity, R.mipmap.app_logo,SharePopDialog.getInviteShareContent(),"您的好友${UserManager.getName()}邀请你", SharePopDialog.getInviteShareContent()).show()
        }
    }

    override fun initData() {
        iv_QRCode.setImageBitmap(getQRBitmapFromUrl( UserManager.getInviteUrl()))

    }

    override fun layoutId(): Int =R.layout.act_invite

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode==0){
            if (perms.isNotEmpty()
                    &&perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                try {
                    // The millis value is joined to the name with no separator: an app path plus
                    // 123 gives ".../123invite.jpg", so each save writes a new file.
                    var imagePath= FileUtils.getAppFilePath()+System.currentTimeMillis()+"invite.jpg"
                    ScreenShotUtils.loadBitmapFromView(ll_content,imagePath)
                    // The finish callback is empty, so nothing below waits for the scan to
                    // complete.
                    SingleMediaScanner(this,imagePath, object :SingleMediaScanner.ScanListener{
                        override fun onScanFinish() {
                        }

                    })
                    // This label is what saveQr checks. If the screenshot throws, the label is not
                    // set and the user can try again.
                    tv_save.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
                    tv_save.text="保存成功"
                }catch (e:Exception){

                }

            }
        }
    }

    fun  saveQr(){
        // After a successful save the label holds this exact text, so later taps return here
        // without asking for the permission again.
        if (tv_save.text=="保存成功")
            return
        var permissions= arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Code 0 is what onPermissionsGranted matches. When the permission is already held,
        // EasyPermissions reports it straight to onPermissionsGranted with this code.
        EasyPermissions.requestPermissions(this, "分享二维码，需要获取存图片的权限，请允许",0,*permissions)

    }
}
