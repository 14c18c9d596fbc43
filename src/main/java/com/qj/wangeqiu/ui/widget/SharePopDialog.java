/*
 * Bottom-sheet dialog that offers sharing a web link to several social platforms, copying the
 * link, system text sharing, saving an image and reporting. The constructors store the link and
 * text, call initView to set the layout, click listeners and full-width bottom window, then
 * initData to build the UMWeb card with a thumbnail. Each click in onClick dispatches by view id
 * and then dismisses the dialog. Static helpers build share texts that all end with the invite
 * text.
 */
package com.qj.wangeqiu.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kotlin.basiclib.base.AcManage;
import com.kotlin.basiclib.utils.EventBusUtil;
import com.kotlin.basiclib.utils.ToastUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.common.PublicConstants;
import com.qj.wangeqiu.main.UserManager;
import com.qj.wangeqiu.model.event.ShareEventSavePhoto;
import com.qj.wangeqiu.utils.DialogUtils;
import com.qushare.news.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** 选择分享方式
 *
 */
public class SharePopDialog extends Dialog implements View.OnClickListener {
    private UMImage image;

    private UMWeb web;

    /**
     * Default callback for platform shares: only a cancel shows a toast. setUmShareListener
     * replaces it, and because onClick reads the field at click time, later shares use the new
     * listener.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.INSTANCE.toast("取消分享");
        }
    };

    public static String getNewsShareContent(String title) {
        // Each helper puts the title inside a fixed sentence and appends getInviteShareContent, so
        // every share text carries the invite URL from UserManager.
        return "我正在玩个球app看 " + title + " ," + getInviteShareContent() ;
    }

    public static String getMatchShareContent(String title) {
        return "你的好友给你推荐了 " + title + " 的直播比赛,"
               + getInviteShareContent() ;
    }

    public static String getPlanShareContent(String title) {
        return "我看了 " + title + " 比赛分析，超有道理" + getInviteShareContent() ;
    }

    public static String getTopicShareContent(String title) {
        return "玩个球有个话题 " + title + " 快来讨论" + getInviteShareContent();
    }


    public static String getInviteShareContent() {
        // Reads the invite URL on every call, so a change in UserManager shows up in the next text
        // built.
        return "打开" + UserManager.INSTANCE.getInviteUrl() + "全网最全的赛事直播，美女陪看，高清赛事回放，精彩永不错过！";
    }


    /**
     * Toggles the report row and returns this so calls can be chained after construction; the
     * content view must already be set, which the constructors do through initView.
     */
    public Dialog showReport(boolean show) {
        if (show) {
            findViewById(R.id.ll_report).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_report).setVisibility(View.GONE);
        }

        return this;
    }


    public Dialog showSaveImage(boolean show) {
        if (show) {
            findViewById(R.id.ll_saveImage).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_saveImage).setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * mUrl is the shared link and the copied text, mContent the raw text for system sharing;
     * localResImg is a drawable id used as thumbnail when no image URL is given, 0 meaning none.
     */
    private Context mContext;
    private String mUrl;
    private String mContent;
    private int localResImg;

    public SharePopDialog(@NonNull Context context, String imagUrl, String url, String title, String content) {
        super(context, R.style.action_sheet_dialog);
        mContext = context;
        mUrl = url;
        mContent = content;
        initView();
        initData(imagUrl, title, content);
    }

    public SharePopDialog(@NonNull Context context, int localResImg, String url, String title, String content) {
        super(context, R.style.action_sheet_dialog);
        mContext = context;
        mUrl = url;
        mContent = content;
        // Set before initData runs, because initData reads it to pick the thumbnail; the other
        // constructor leaves it at 0.
        this.localResImg = localResImg;
        initView();
        initData("", title, content);
    }


    public void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_share);
        LinearLayout ll_wechat = findViewById(R.id.ll_wechat);
        TextView tvCancel = findViewById(R.id.tv_cancel);

        LinearLayout ll_wechat_circle = findViewById(R.id.ll_wechat_circle);

        LinearLayout ll_more = findViewById(R.id.ll_share_more);     // 更多
        LinearLayout ll_copy_link = findViewById(R.id.ll_copy_link); //复制链接
        LinearLayout ll_qq = findViewById(R.id.ll_qq);
        LinearLayout llSina = findViewById(R.id.ll_sina);
        LinearLayout ll_qzone = findViewById(R.id.ll_qqzone);

        //举报
        LinearLayout ll_report = findViewById(R.id.ll_report);

        LinearLayout ll_save_image = findViewById(R.id.ll_saveImage);

        ll_wechat.setOnClickListener(this);
        ll_wechat_circle.setOnClickListener(this);
        ll_copy_link.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);
        ll_save_image.setOnClickListener(this);
        llSina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_report.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width set to the full screen width so the sheet spans the bottom edge.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        //设置动画
        window.setWindowAnimations(R.style.action_sheet_animation);

    }

    private void initData(String imagUrl, String title, String content) {
        /** 网络链接为空，返回掉*/
        if (TextUtils.isEmpty(mUrl)) {
            // With an empty link nothing is built, so web and image stay null.
            return;
        }
        // The literal "undefined" counts as no image URL. Example: imagUrl "undefined" with
        // localResImg 0 gives the PublicConstants.share_icon_id thumbnail; with a non-zero
        // localResImg that resource is used instead.
        if (TextUtils.isEmpty(imagUrl) || "undefined" .equals(imagUrl)) {
            if (localResImg != 0) {
                image = new UMImage(mContext, localResImg);//资源文件
            } else {
                image = new UMImage(mContext, PublicConstants.share_icon_id);//资源文件
            }

        } else {
            image = new UMImage(mContext, imagUrl);//网络图片
        }

        image.compressStyle = UMImage.CompressStyle.SCALE;
        web = new UMWeb(mUrl);
        web.setTitle(title);
        web.setThumb(image);
        if (TextUtils.isEmpty(content)) {
            // Only the card description gets this single-space replacement; mContent keeps the
            // original value for system sharing.
            content = " ";
        }
        web.setDescription(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wechat) {
            // Each platform branch casts mContext to Activity, so the dialog must be created with
            // an Activity context for these shares to work.
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();

        } else if (id == R.id.ll_wechat_circle) {

            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (id == R.id.ll_sina) {
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (id == R.id.ll_qq) {
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (id == R.id.ll_qqzone) {
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (id == R.id.ll_copy_link) {
            ShareUtils.INSTANCE.copyText(mUrl);
        } else if (id == R.id.ll_saveImage) {//保存图片
            // Saving is not done here: an event is posted and the subscriber handling
            // ShareEventSavePhoto does the work.
            EventBusUtil.INSTANCE.post(new ShareEventSavePhoto());
        } else if (id == R.id.ll_share_more) {
            ShareUtils.INSTANCE.shareText(getContext(), mContent);
        } else if (id == R.id.ll_report) {
            // The report dialog is shown on the activity AcManage reports as current, not on
            // mContext.
            DialogUtils.INSTANCE.showReportDialog(AcManage.getAppManager().currentActivity());
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }

        // Every click ends here, so the sheet closes after any action.
        dismiss();
    }


    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }
}
