/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Retrofit.create turns it into
 * a client. Every method returns an RxJava Observable of the raw ResponseBody, so the caller
 * parses the JSON. Parameters travel three ways: @Query values go into the URL, @Field values
 * become form pairs under @FormUrlEncoded, and @Body maps or RequestBody objects are written whole
 * by the converter set on the Retrofit instance. Every path starts with "/", so Retrofit resolves
 * it against the host of the base URL and drops any path the base URL carries.
 */
package com.qj.wangeqiu.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Some methods share one path and differ only in the query keys they send: getFriendLists with
 * matchId, or with topicId and userId, and getPlanList with or without matchId. getPlanExpertList
 * uses the same path and adds rank. Retrofit treats each Kotlin overload as its own method, so the
 * server sees only the keys of the overload that was called. For example, getPlanList("1", 2)
 * requests /api/v1/community/ball/match/plan/list?type=1&page=2.
 */
interface ApiService {

    /**
     * The Int page is written as decimal text, so getFocus("42", 3) requests
     * /api/v1/user/follow/list?userId=42&page=3. Both parameters are non-null Kotlin types, so
     * neither key is ever dropped, and an empty userId still sends "userId=".
     */
    @GET("/api/v1/user/follow/list")
    fun getFocus(@Query("userId")userId: String,@Query("page")page: Int): Observable<ResponseBody>

    /**
     * Takes the same userId and page pair as getFocus and differs only in the path. One paging
     * routine can therefore serve both lists by changing only which method it calls.
     */
    @GET("/api/v1/user/fans/list")
    fun getFans(@Query("userId")userId: String,@Query("page")page: Int): Observable<ResponseBody>

    //个人界面关注点击
    @FormUrlEncoded
    @POST("/api/v1/user/follow")
    fun postFocus(@Field("followId")followId: String): Observable<ResponseBody>
    //签到
    @GET("/api/v1/user/signin")
    fun getUserSign():  Observable<ResponseBody>
    //签到状态
    @GET("/api/v1/user/signstatus")
    fun getSignStatus():  Observable<ResponseBody>
    //签到记录
    @GET("/api/v1/user/signhistory")
    fun getSignHistory():  Observable<ResponseBody>

    //搜索新闻接口
    @GET("/api/v1/medium/news/search")
    fun getSearchNews(@Query("words")words: String, @Query("page")page: Int):  Observable<ResponseBody>
    //提交建议
   @POST("/api/v1/user/suggest")
    fun postAdvice(@Body body: RequestBody):  Observable<ResponseBody>

    //我的足球豆列表
    @GET("/api/v1/user/beans/list")
    fun getMySoccerBeanLists(@Query("page")page: Int):  Observable<ResponseBody>
    //反馈类型
    @GET("/api/v1/user/suggest")
    fun getQuestionList():  Observable<ResponseBody>

    //足球豆说明
    @GET("/api/v1/community/bean/info")
    fun getrBeanExplain():  Observable<ResponseBody>
    //更换手机号
    @POST("/api/v1/user/update/phone")
    fun resetPhone(@Body query: Map<String, String>):  Observable<ResponseBody>

    @POST("/api/v1/system/phonevifer")
    fun getPhonevifers(@Body query: Map<String, String>): Observable<ResponseBody>

    /*  用户注册*/
    @POST("/api/v1/user/register")
    fun registerUser(@Body query: Map<String, String>): Observable<ResponseBody>


    //登出
    @POST("/api/v1/user/signout")
    fun UserLogOut(@retrofit2.http.Header("token") token: String): Observable<ResponseBody>

    @POST("/api/v1/user/resetpass")
    fun resetpwd(@Body query: Map<String, String>):  Observable<ResponseBody>

    //发表评论
    @POST("/api/v1/community/ball/plan/comment")
    fun commentPlan(@Body query: Map<String, String>):  Observable<ResponseBody>
    //评论列表
    @GET("/api/v1/community/ball/plan/getcomment")
    fun getPlanCommentLists(@Query("planId")planId:String ,@Query("parentId")parentId:String,@Query("page")page: Int):  Observable<ResponseBody>
    //点赞
    @GET("/api/v1/user/zan")
    fun praiseContent(@Query("type")contentId: String,@Query("contentId")type:String): Observable<ResponseBody>
    //取消收藏
    @FormUrlEncoded
    @POST("/api/v1/user/dellike")
    fun deleteCollect(@Field("ids")ids: String,@Field("type")type:String):  Observable<ResponseBody>
    //收藏列表
    @GET("/api/v1/user/like")
    fun getCollectionData(@Query("type")type: String,@Query("page")page: Int): Observable<ResponseBody>
   /*
   * 历史记录删除
   * */
    @FormUrlEncoded
    @POST("/api/v1/user/history/delete")
    fun deleteHistory(@Field("ids")ids: String,@Field("type")type:String):  Observable<ResponseBody>

    /* 根据赛事ID查询话题列表*/

    @GET("/api/v1/community/topic/list")
    fun getFriendLists(@Query("matchId")matchId:String,@Query("page")page: Int): Observable<ResponseBody>

    //根据个人ID查询话题列表
    @GET("/api/v1/community/topic/list")
    fun getFriendLists(@Query("topicId")topicId:String,@Query("userId")userId:String,@Query("page")page: Int):Observable<ResponseBody>

    //    评论列表
    @GET("/api/v1/community/topic/comment/list")
    fun getTopicCommentList(@Query("contentId")topicId:String,@Query("parentId")parentId: String,@Query("page")page: Int): Observable<ResponseBody>

    //发表评论
    @POST("/api/v1/community/topic/comment/publish")
    fun postTopicComment(@Body body:Map<String, String>):Observable<ResponseBody>
    //详情
    @GET("/api/v1/community/topic/info")
    fun getTopicDtails(@Query("contentId")topicId: String):Observable<ResponseBody>
    //话题标签
    @GET("/api/v1/community/topic/tag")
    fun getTopicTag():Observable<ResponseBody>
    //版本更新
    @GET("/api/v1/appinfo/android/update")
    fun getUpdateData():  Observable<ResponseBody>
    //app配置信息
    @FormUrlEncoded
    @POST("/api/v1/system/appconfig")
    fun getAppConfigData(@Field("mark")key:String) :  Observable<ResponseBody>
    //话题发布
    @POST("/api/v1/community/topic/publish")
    fun putTopicContent(@Body body: RequestBody):Observable<ResponseBody>
    //获取赛事
    @GET("/api/v1/match/event/list")
    fun getPlayTag():Observable<ResponseBody>
     //发布足球情报
    @POST("/api/v1/community/ball/match/publish")
    fun publishSoccerPlan(@Body  query:Map<String, String>):Observable<ResponseBody>
    /*足球深度情报列表*/
    @GET("/api/v1/community/ball/match/plan/list")
    fun getPlanList(@Query("matchId")matchId:String,@Query("type")type:String,@Query("page")page: Int): Observable<ResponseBody>
    /*首页深度情报列表*/
    @GET("/api/v1/community/ball/match/plan/list")
    fun getPlanList(@Query("type")type:String,@Query("page")page: Int): Observable<ResponseBody>
    /*首页专家悬赏列表*/
    @GET("/api/v1/community/ball/match/plan/list")
    fun getPlanExpertList(@Query("type")type:String,@Query("rank")rank:String,@Query("page")page: Int): Observable<ResponseBody>
    //关注情报列表
    @GET("/api/v1/community/ball/match/plan/userlist")
    fun getPlanListByUser(@Query("userId")userId:String,@Query("page")page: Int): Observable<ResponseBody>
    //首页猜腿信息
    @GET("/api/v1/community/ball/plan/raterank")
    fun getRateRank(@Query("type")type: String):  Observable<ResponseBody>
    //首页连红信息
    @GET("/api/v1/community/ball/plan/redrank")
    fun getSuccessive(@Query("type")type: String):  Observable<ResponseBody>
    //北单情报详情接口
    @GET("/api/v1/community/ball/plan/info")
    fun getPlanDeatils(@Query("planId")planId:String ):  Observable<ResponseBody>
    //赞赏接口
    @POST("/api/v1/community/ball/plan/reward")
    fun postPlanMoney(@Body query: Map<String, String>):  Observable<ResponseBody>
    //足彩赞赏赔率
    @GET("/api/v1/community/ball/match/odds")
    fun getOdds(@Query("matchId")matchId:String):  Observable<ResponseBody>
    /*搜索*/
    @GET("/api/v1/match/match/search")
    fun searchMatch(@Query("keyword")keyword:String ,@Query("page")page: Int): Observable<ResponseBody>
   //赛事分享
    @GET("/api/v1/match/match/share")
    fun shareMatch():  Observable<ResponseBody>
    //订阅列表
    @GET("/api/v1/match/subscribe/list")
    fun getSubscribeLists():  Observable<ResponseBody>
    //推荐赛事
    @GET("/api/v1/match/recommand")
    fun getMatchRecommed():  Observable<ResponseBody>

    //赛程interface
    @GET("/api/v1/match/match/list")
    fun getMatchList(@Query("eventName")eventName:String ,@Query("type")type:Int,@Query("page")page: Int): Observable<ResponseBody>
    //赔率interface
    @GET("/api/v1/match/match/odds")
    fun getMatchPlayodds(@Query("matchId")matchId:String ,@Query("type")type:String): Observable<ResponseBody>

    //比分关注列表
    @GET("/api/v1/match/score/likelist")
    fun getScoreLikelist():  Observable<ResponseBody>
    //订阅接口
    @FormUrlEncoded
    @POST("/api/v1/match/score/like")
    fun postScoreSubscribe(@Field("matchId")matchId: String):Observable<ResponseBody>

    @FormUrlEncoded
    @POST("/api/v1/match/score/unlike")
    fun postScoreUnScubscribe(@Field("matchId")matchId: String):Observable<ResponseBody>

    //历史赛果interface
    @GET("/api/v1/match/score/final")
    fun getScoreFinal(@Query("eventName")eventName:String, @Query("page")page: Int, @Query("date")date:String):Observable<ResponseBody>

    //比分页面即时赛事
    @GET("/api/v1/match/score/instant")
    fun getScoreNow(@Query("eventName")eventName:String,@Query("page")page: Int):Observable<ResponseBody>
    //比分页面的未来赛程
    @GET("/api/v1/match/score/future")
    fun getScoreFuture(@Query("eventName")eventName:String,@Query("page")page: Int,@Query("date")date:String):Observable<ResponseBody>

    //关注点击
    @FormUrlEncoded
    @POST("/api/v1/match/match/subscribe")
    fun postMatchSubscribe(@Field("matchId")matchId: String):Observable<ResponseBody>
    /**
     * Match subscription uses its own pair of paths under /match/match, separate from the score
     * like and unlike pair under /match/score. Both pairs take only a matchId form field, and
     * calling a method of one pair sends no request to the other pair's path.
     */
    @FormUrlEncoded
    @POST("/api/v1/match/match/unsubscribe")
    fun postMatchUnSubscribe(@Field("matchId")matchId: String):Observable<ResponseBody>

    //赛事阵营
    @GET("/api/v1/match/match/lineup")
    fun getMatchLineUp(@Query("matchId")matchId:String):Observable<ResponseBody>

    /**
     * Calling this method sends nothing yet. With the RxJava2 call adapter, the HTTP request runs
     * when the Observable is subscribed, and each new subscription issues a fresh request. A
     * non-2xx reply reaches onError as an HttpException rather than as a ResponseBody, so callers
     * receive bodies only from successful responses.
     */
    @GET("/api/v1/match/match/rate")
    fun getMatchRate(@Query("matchId")matchId:String):Observable<ResponseBody>

    //赛事详情
    @GET("/api/v1/match/match/detail")
    fun getMatchIDDeatils(@Query("matchId")matchId:String):Observable<ResponseBody>

    //搜索热词
    @GET("/api/v1/medium/news/hotkey")
    fun getHotKeys() :  Observable<ResponseBody>
    //新闻详情接口
    @GET("/api/v1/medium/news/info")
    fun getNewsDetails(@Query("newsId")newsId:String ):  Observable<ResponseBody>
    //新闻评论
    @GET("/api/v1/medium/getcomm")
    fun getNewsCommentList(@Query("mediumId")mediumId:String ,@Query("type")type:String ,@Query("parentId")parentId:String , @Query("page")page: Int):  Observable<ResponseBody>
    //新闻评论
    @POST("/api/v1/medium/setcomm")
    fun postCommentNews(@Body query: Map<String, String>):  Observable<ResponseBody>
    //历史记录
    @GET("/api/v1/user/history/list")
    fun getHistoryData(@Query("type")type: String,@Query("page")page: Int): Observable<ResponseBody>
    //新闻栏目顶部
    @GET("/api/v1/medium/sort")
    fun getNewsColumnMenu() :  Observable<ResponseBody>
    //新闻列表
    @GET("/api/v1/medium/news/list")
    fun getNewsLists(@Query("sortId")sortId:String ,@Query("page")page:String ):  Observable<ResponseBody>
    //轮播
    @GET("/api/v1/system/banner")
    fun getBannerData() :  Observable<ResponseBody>
    //足球视频
    @GET("/api/v1/medium/video/list")
    fun getVideoLists(@Query("sortId")sortId:String ,@Query("page")page:String ):  Observable<ResponseBody>
    //视频详情
    @GET("/api/v1/medium/video/info")
    fun getVideoDetails(@Query("videoId")videoId:String ):  Observable<ResponseBody>
    /*我的界面*/
    @GET("/api/v1/user/info")
    fun refreshUser(@Query("userId")userId: String):Observable<ResponseBody>
    //新闻收藏
    @POST("/api/v1/user/like")
    fun newsCollect(@Body query: Map<String, String>): Observable<ResponseBody>

    //消息类型
    @GET("/api/v1/system/notice/sort")
    fun getMassageType():Observable<ResponseBody>
    //消息列表
    @GET("/api/v1/system/notice/list")
    fun getMassageLists(@Query("type")id: String,@Query("page")page: Int): Observable<ResponseBody>
    //消息详情
    @GET("/api/v1/system/notice/detail")
    fun getMassageDetails(@Query("id")id: String): Observable<ResponseBody>
    /*关注状态*/
    @GET("/api/v1/user/follow/check")
    fun getCheckFocus(@Query("followId")followId: String):Observable<ResponseBody>

     //支付接口
    @FormUrlEncoded
    @POST("/api/v1/community/bean/pay")
    fun payMoney(@Field("mediumId")mediumId: String,@Field("type")type: String): Observable<ResponseBody>

    //融云token
    @GET("/api/v1/chat/gettoken")
    fun getRongyunToken(): Observable<ResponseBody>

    //竞彩足球我要下单
    @FormUrlEncoded
    @POST("/api/v1/match/match/order")
    fun postMatchWinOrLose(@Field("matchId")matchId: String,@Field("result")result: String,@Field("amount")amount: String): Observable<ResponseBody>

    //竞彩足球订单
    @GET("/api/v1/match/match/orderlist")
    fun getMatchQuizList(@Query("page")page: Int): Observable<ResponseBody>

	 /*上传用户修改用户信息*/
    @Multipart
    @POST("/api/v1/user/update")
    fun postUserReset(@Part file: MultipartBody.Part): Observable<ResponseBody>
    //修改用户信息
    @POST("/api/v1/user/update")
    fun userUpdate(@Body query: Map<String, String>): Observable<ResponseBody>
	//本机号码滴登录
    @POST("/api/v1/user/loginoauth")
    fun loginoauth(@Body query: Map<String, String>):  Observable<ResponseBody>
    //手机登录
    @POST("/api/v1/user/logoinvifer")
    fun logoinVifer(@Body query: Map<String, String>): Observable<ResponseBody>
    //    用户名密码登陆
    @POST("/api/v1/user/login")
    fun loginUserPassWord(@Body query: Map<String, String>): Observable<ResponseBody>
}
