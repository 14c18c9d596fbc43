/*
 * Shows one news article: a WebView renders the article HTML fetched by id, with a paged comment
 * list, share, collect and praise controls below it. initView wires the views and listeners, then
 * initData loads the details and the first comment page in parallel. Article HTML goes through
 * resetImgWidth, which strips script content, rewrites image sources and picks the share image,
 * and then through loadUrl. Collect and praise flip the UI state at once and sync with the server
 * one second after the last tap. A CommentSuccess event reloads the comments from page one.
 */
package com.qj.wangeqiu.ui.news.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.click
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.color
import com.kotlin.basiclib.getH5Detials
import com.luck.picture.lib.camare.util.LogUtil
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.H5toNative
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.model.event.CommentSuccess
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.model.news.NewsCommentListBean
import com.qj.wangeqiu.model.news.NewsDetails
import com.qj.wangeqiu.ui.main.activity.MainActivity
import com.qj.wangeqiu.ui.news.adapter.NewCommentAdapter
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.with

import kotlinx.android.synthetic.main.act_newsdetails.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jsoup.Jsoup

class NewsDetailsActivity : CommonBaseActivity() {
    /**
     * Replaced in initData by the "id" extra, which can be null, so later uses fall back with ?:
     * "" or ?: "0".
     */
    var mNewsId: String? = "0"

    private lateinit var mCommentAdapter : NewCommentAdapter

    /**
     * Filled by resetImgWidth with the first image URL in the article; the share action uses it
     * when non-empty and the app logo otherwise.
     */
    var mShareImage: String? = ""

    override fun layoutId(): Int {
        return R.layout.act_newsdetails
    }

    override fun initView() {
        // Paired with unregister in onDestroy so CommentSuccess receives events only while this
        // activity exists.
        EventBusUtil.register(this)

        //设置状态栏
        try {
            // Status bar setup errors are caught and ignored so the screen still opens.
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }

        // The back-to-main shortcut appears only when AcManage reports at least three instances of
        // this activity class.
        if (AcManage.getAppManager().SameActivitySize(NewsDetailsActivity::class.java) >= 3) {
            tv_tomain.setVisible(true)
            tv_tomain.click {
                startActivity<MainActivity>()
            }
        }
        setRightIconId(R.mipmap.icon_topmore) {
            // Sharing needs the loaded details for the title, so taps before initData succeeds do
            // nothing.
            mDetail?.result?.let {
                if(mShareImage.isNotEmpty()){
                    SharePopDialog(
                        mActivity,
                        mShareImage,
                        H5Url.newsDetails.getH5Detials(mNewsId ?: "0"),
                        it.title, SharePopDialog.getNewsShareContent(it.title)
                    ).showReport(true).show()
                } else {
                    SharePopDialog(
                        mActivity,
                        R.mipmap.app_logo,
                        H5Url.newsDetails.getH5Detials(mNewsId ?: "0"),
                        it.title, SharePopDialog.getNewsShareContent(it.title)
                    ).showReport(true).show()
                }
            }
        }

        // The loading overlay stays up until the details request succeeds; on failure it is never
        // hidden.
        rl_loading.setVisible(true)
        iv_loading.with(R.drawable.details_loading)

        iv_back.click {
            onBackPressed()
        }
        tv_report.click {
            DialogUtils.showReportDialog(this)
        }
        rl_to_comment.LoginClick {
            startActivity<CommentNewsActivity>(
                "newsId" to mNewsId, "type" to "0")
        }
        // Only load-more is used, to page through comments.
        refresh_layout.setEnableRefresh(false)
        initWebsetting()
        initComment()
        initYouLikeLIst()
        initBottomLayout()
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    //评论成功后刷新界面
    //跳转到评论区
    @Subscribe
    public fun CommentSuccess(event: CommentSuccess) {
        // Page 1 makes getCommentList replace rather than append; the 1000 ms delay gives the list
        // time to update before tv_hotcomment.top is read.
        mCommentPage = 1
        getCommentList()
        scroll_view.postDelayed({
            scroll_view.smoothScrollTo(0,tv_hotcomment.top)
        },1000)

    }

    private fun initYouLikeLIst() {
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        rv_list.setHasFixedSize(true)
        // Both lists sit inside scroll_view, so nested scrolling is turned off and the outer view
        // scrolls everything.
        rv_list.isNestedScrollingEnabled = false
        rv_list.addItemDecoration(
            com.kotlin.basiclib.widget.RVDividerHeightMargin(
                mActivity, 1, 2, true,
                color(R.color.dividerClolor)
            )
        )
    }


    private fun initComment() {
        rv_comment.layoutManager = LinearLayoutManager(mActivity)
        rv_comment.setHasFixedSize(true)
        rv_comment.isNestedScrollingEnabled = false
        mCommentAdapter = NewCommentAdapter()
        rv_comment.addItemDecoration(
            com.kotlin.basiclib.widget.RVDividerHeightMargin(
                mActivity, 1, 2, true,
                color(R.color.dividerClolor)
            )
        )
        // Tapping an avatar opens the profile of the user who wrote that comment.
        mCommentAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.getId()){
                R.id.iv_userphoto->{
                    ArouterUtils.toPersonalActivity(mCommentAdapter.data[position].userId)
                }
            }
        }

        mCommentAdapter.setOnItemClickListener { adapter, view, position ->
            val item : NewsCommentListBean.DataItem = mCommentAdapter.getItem(position) as NewsCommentListBean.DataItem
            startActivity<CommentNewsReplyActivity>(
                "data" to item, "type" to 0)
            overridePendingTransition(R.anim.activity_trans_top_in,R.anim.activity_null_anim)
        }


        rv_comment.setAdapter(mCommentAdapter)
        // ll_newscontent is passed as the parent when the empty-comment layout is inflated.
        mCommentAdapter.setEmptyView(R.layout.empty_comment, ll_newscontent)

        // The page number goes up before the fetch, and any page other than 1 is appended.
        refresh_layout.setOnLoadMoreListener {
            mCommentPage++
            getCommentList()
        }
    }


    private fun initBottomLayout() {
        rl_collection.LoginClick {
            // Debounce: the UI toggles at once, and each tap cancels the pending sync and reposts
            // it for 1000 ms later. Two quick taps restore the original value, so mCollectionCall
            // finds no difference and sends nothing.
            isUiCollect = !isUiCollect
            rl_collection.removeCallbacks(mCollectionCall)
            rl_collection.postDelayed(mCollectionCall, 1000)

            iv_collection.isSelected = isUiCollect
            iv_collection.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like))
        }

        ll_praise.LoginClick {
            doZan()
        }
    }

    /**
     * 点赞
     */
    private fun doZan() {
        // Same debounce as collect: only the state after the last tap within one second is
        // reconciled with the server.
        isUiZan = !isUiZan
        ll_praise.removeCallbacks(mZanCall)
        ll_praise.postDelayed(mZanCall, 1000)
        iv_praise.isSelected = isUiZan
        ll_praise.isSelected = isUiZan

        iv_praise.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like))

    }

    /**
     * UI-side collect state; it may differ from result.isCollect until mCollectionCall runs.
     */
    var isUiCollect = false
    /**
     * Lazy, so every removeCallbacks and postDelayed gets the same Runnable instance and
     * cancellation matches.
     */
    private val mCollectionCall: Runnable by lazy {
        Runnable {
            mDetail?.let { it ->
                it.result?.let {
                    // A request goes out only when the UI differs from the stored flag. On code
                    // 200 or 201 the stored flag is flipped to match; otherwise the UI reverts to
                    // the stored value.
                    if (isUiCollect != it.isCollect) {
                        ApiManager.newsCollect(mNewsId ?: "", "0") { code: Int, msg: String, bean: JustMsgBean? ->
                            if (code == 200 || code == 201) {

                                it.isCollect = !it.isCollect
                            } else {
                                isUiCollect = it.isCollect
                                iv_collection.isSelected = isUiCollect
                            }
                        }
                    }
                }
            }
        }

    }

    var isUiZan = false
    /**
     * Lazy for the same reason as mCollectionCall: one instance, so cancelling a pending run
     * works.
     */
    private val mZanCall: Runnable by lazy {
        Runnable {
            mDetail?.let { it ->
                it.result?.let {
                    // Same reconcile rule as collect, with the praise icon and its container both
                    // reverted on failure.
                    if (isUiZan != it.isZan) {
                        ApiManager.praiseContent(
                            mNewsId ?: "", "7"
                        ) { code: Int, msg: String, bean: JustMsgBean? ->
                            if (code == 200 || code == 201) {
                                it.isZan = !it.isZan
                            } else {
                                isUiZan = it.isZan
                                iv_praise.isSelected = isUiZan
                                ll_praise.isSelected = isUiZan
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebsetting() {
        webview.setHorizontalScrollBarEnabled(false)//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示

        // The page reaches H5toNative under the name "native"; the script injected in
        // onPageFinished calls native.showPhoto.
        webview.addJavascriptInterface(H5toNative(this), "native")
        val webSettings = webview.getSettings()
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)
        //获取存储数据的绝对路径
        val databasePath = mActivity.getDir("database", Context.MODE_PRIVATE).path
        webSettings.setGeolocationEnabled(true)
        webSettings.setGeolocationDatabasePath(databasePath)
        webSettings.setDatabasePath(databasePath)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true)
        //设置初始加载缓存.
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed http/https content loads in compatibility mode.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        } // 5.0以上只按兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        //设置缓存
        val cacheDirPath = mActivity.getDir("cache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(cacheDirPath);//设置缓存路径
        // 1024 * 1024 * 25 = 26,214,400 bytes of app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 25);
        // 宽度自适应屏幕方法( 设置网页适应宽度2)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setJavaScriptEnabled(true)
        //设置固定字体大小 或者使用TextZoom也是用来设置字体缩放的 相对百分比变化

        webSettings.setDefaultFixedFontSize(46); //页面使用的默认字体大小
        // Default font sizes are in CSS pixels, and both the fixed and the normal size are set to
        // 46.
        webSettings.setDefaultFontSize(46);
        webSettings.getTextZoom()
        // 设置 WebView 推荐使用的窗口。使用 wideViewport(宽视窗)
        webSettings.setUseWideViewPort(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        // 不可以访问文件
        webSettings.setAllowFileAccess(false)
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true)

    }

    /**
     * 1-based comment page; getCommentList replaces the list at 1 and appends above it.
     */
    var mCommentPage = 1

    override fun initData() {
        mNewsId = intent.getStringExtra("id")

        // The comment list and the details are requested together, so neither waits for the other.
        getCommentList()
        ApiManager.getNewsDetails(mNewsId ?: "") { code: Int, msg: String, bean: NewsDetails? ->
            if (code == 200 && bean != null) {
                //关闭加载动画
                rl_loading.postDelayed({
                    // The overlay hides one second after success, not at once.
                    rl_loading.setVisible(false)
                }, 1000)

                mDetail = bean
                isUiCollect = bean.result.isCollect
                iv_collection.isSelected = isUiCollect
                isUiZan = bean.result.isZan
                iv_praise.isSelected = isUiZan
                ll_praise.isSelected = isUiZan
                tv_auther.text = mDetail?.result?.media_name
                // datetime is read as epoch seconds and multiplied by 1000 for milliseconds; null
                // becomes "0", which is the epoch.
                tv_time.text = DateUtil.getTime((mDetail?.result?.datetime ?: "0").toLong() * 1000)
                rl_bottom_comment.setVisible(true)
                val result = bean.result

                tv_title.text = result.title

                tv_readnumber.text = "阅读 " + result.views

                // The article body is rendered only after mDetail and the bottom controls are set.
                loadUrl(bean.result.content)
            }
        }
    }

    private fun getCommentList() {
        ApiManager.getNewsCommentList(mNewsId ?: "", "0","0", mCommentPage){
                code: Int, _: String, bean: NewsCommentListBean? ->
            if(code == 200 && bean!=null){


                // Page 1 replaces the adapter data; later pages append, and null data counts as an
                // empty list.
                if(mCommentPage ==1){
                    mCommentAdapter.setNewData(bean.result.data)
                }else{
                    mCommentAdapter.addData(bean.result.data?: arrayListOf())
                }

                // The heading keeps its layout text unless the total is positive.
                if (bean.result.total >0){
                    setCommentNumber("全部评论 "+bean.result.total)
                }

                // With a total of 25, 20 loaded items leave load-more enabled, while 25 loaded
                // items mark the end.
                if (mCommentAdapter.data.size < bean.result.total) {
                    refresh_layout.finishLoadMore()
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
                // 刷新数据
                mCommentAdapter.notifyDataSetChanged()
            }else{
                refresh_layout.finishLoadMore()
            }
        }
    }

    /**
     * Null until the details load; share, collect and praise all check it first.
     */
    var mDetail: NewsDetails? = null
    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(content: String) {
        // No base URL is given; a paragraph style with 150% line height is put before the cleaned,
        // image-rewritten body.
        webview.loadDataWithBaseURL(
            null, "<style type=\"text/css\"> p {line-height: 150%;}</style> \n"+resetImgWidth(content),
            "text/html", "UTF-8", null
        )

        // Both overrides send every link to handleUri, so links never load inside this WebView.
        webview.webViewClient = object : WebViewClient() {
            //回调拦截url
            @TargetApi(24)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUri(request.url)
            }

            //跳转hook
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return handleUri(Uri.parse(url))
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Once the page has loaded, every img gets an onclick that passes its src to
                // native.showPhoto.
                webview.loadUrl(
                    "javascript:(" +
                            "function()\n" +
                            " { " +
                            "var imgs = document.getElementsByTagName(\"img\");" +
                            "for(var i = 0; i < imgs.length; i++){ " +
                            " imgs[i].onclick = function()\n" +
                            "{native.showPhoto(this.src);}}}" +
                            ")()"
                )

            }

            // The URI is opened with an ACTION_VIEW intent; with no handler the exception is
            // swallowed, and true is still returned so the WebView stays on the article.
            private fun handleUri(uri: Uri): Boolean {
                LogUtil.e("override", uri.toString())

                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        }

    }

    fun resetImgWidth(html: String): String {

        val doc = Jsoup.parse(html)
        removeScripts(doc)
        val aList = doc.getElementsByTag("img")
        if (aList.isNotEmpty()) {
            for (element in aList) {
                //容错处理，有些图片带不了http
                var img: String = element.attr("src")
                img = if (!img.startsWith("http")) {
                    "http:$img"
                } else {
                    img
                }
                element.attr("width","100%").attr("height", "auto")
                element.attr("src", img)
                // The share image is set only while it is null, empty or shorter than 5
                // characters. Each rewritten src is at least 5 characters, so the first image wins
                // and later ones leave it unchanged.
                if (mShareImage==null||mShareImage!!.isEmpty()||mShareImage!!.length < 5){
                    mShareImage = img
                }
            }
        }
        return doc.toString()
    }

    /**
     * Besides the removed elements, any attribute whose name starts with "on", any srcdoc, and any
     * value that starts with "javascript:" after trimming and lowercasing is stripped; an href of
     * " JavaScript:x" is removed.
     */
    private fun removeScripts(doc: org.jsoup.nodes.Document) {
        // Frames are removed too, since the native bridge reaches into them.
        doc.select("script, iframe, frame").remove()
        for (element in doc.allElements) {
            // Names are copied to a list first, so removing attributes does not change the
            // collection being looped over.
            val names = element.attributes().asList().map { it.key }
            for (name in names) {
                val key = name.toLowerCase()
                val value = element.attr(name).trim().toLowerCase()
                if (key.startsWith("on") || key == "srcdoc" || value.startsWith("javascript:")) {
                    element.removeAttr(name)
                }
            }
        }
    }

    /**
     * set the comment number of details
     */
    private fun setCommentNumber(title: String) {
        // The first 4 characters are drawn at 17dp and the rest at 13dp. For "全部评论 12", "全部评论" is
        // large and " 12" is small; titles from getCommentList always have more than 4 characters.
        val spannableString = SpannableString(title)
        //第一个参数表示dp大小，第二个参数为是否按照dp大小显示，否则就按照像素显示，第三个参数是基准点，第四个参数表示结束
        spannableString.setSpan(
            AbsoluteSizeSpan(17, true), 0, 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if(title.length>=5){
            spannableString.setSpan(
                AbsoluteSizeSpan(13, true), 4, title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv_hotcomment.text = spannableString

    }

}
