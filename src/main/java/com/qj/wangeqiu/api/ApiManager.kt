/*
 * Turns each backend request into one call that takes a typed callback. A public method gets a
 * request Observable from ApiClient.getService(), and a private netCallBack helper applies
 * RxSchedulers.ioMain() and subscribes with an observer built from the callback's reified value
 * type. That observer parses the body into the type and hands status, message and value to the
 * lambda. Two menu requests go through a cache-aware observer keyed by a CacheKey constant, and
 * shareMatch and userLogout discard their results through noCallBack. The lazily created uuid is
 * the only state kept between calls.
 */
package com.qj.wangeqiu.api

import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.main.AppConfigData
import com.qj.wangeqiu.model.main.AppUpdateModel
import com.qj.wangeqiu.model.main.BannerData
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.model.main.SoccerBeanExplain
import com.qj.wangeqiu.model.main.StringRetrunBean
import com.qj.wangeqiu.model.news.FriendDetails
import com.qj.wangeqiu.model.news.FriendListBean
import com.qj.wangeqiu.model.news.HotKeys
import com.qj.wangeqiu.model.news.LineUpBean
import com.qj.wangeqiu.model.news.MatchBean
import com.qj.wangeqiu.model.news.MatchDetails
import com.qj.wangeqiu.model.news.MatchDetailsOdds
import com.qj.wangeqiu.model.news.MatchListRecommed
import com.qj.wangeqiu.model.news.MatchListsBean
import com.qj.wangeqiu.model.news.MatchScoreFocusRecommed
import com.qj.wangeqiu.model.news.MatchSocoreList
import com.qj.wangeqiu.model.news.NewsColumnMenu
import com.qj.wangeqiu.model.news.NewsCommentListBean
import com.qj.wangeqiu.model.news.NewsDetails
import com.qj.wangeqiu.model.news.NewsLists
import com.qj.wangeqiu.model.news.OddsDetails
import com.qj.wangeqiu.model.news.PlanBean
import com.qj.wangeqiu.model.news.PlanCommentBean
import com.qj.wangeqiu.model.news.PlanDetails
import com.qj.wangeqiu.model.news.PlayTagBean
import com.qj.wangeqiu.model.news.QuizLists
import com.qj.wangeqiu.model.news.TopicCommentBean
import com.qj.wangeqiu.model.news.TopicLableBean
import com.qj.wangeqiu.model.news.VideoDetails
import com.qj.wangeqiu.model.user.ActionResult
import com.qj.wangeqiu.model.user.FocusAndFansBean
import com.qj.wangeqiu.model.user.FocusCheckResult
import com.qj.wangeqiu.model.user.MatchBetRate
import com.qj.wangeqiu.model.user.MessageLists
import com.qj.wangeqiu.model.user.MessageType
import com.qj.wangeqiu.model.user.MessateDetails
import com.qj.wangeqiu.model.user.MySoccerBean
import com.qj.wangeqiu.model.user.QuestionListsBean
import com.qj.wangeqiu.model.user.RongYunToken
import com.qj.wangeqiu.model.user.SignHistory
import com.qj.wangeqiu.model.user.SignStatus
import com.qj.wangeqiu.model.user.SuccessiveRankBean
import com.qj.wangeqiu.model.user.UserModel
import com.qj.wangeqiu.model.user.UserSign

import io.reactivex.Observable

import java.util.UUID

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * A Kotlin object has a single instance for the process. Apart from uuid, its methods keep nothing
 * between calls, so they can be called in any order and repeated; each call builds and subscribes
 * to a fresh request.
 */
object ApiManager {

  /**
   * A random UUID is created on the first read and reused for the rest of the process. Nothing
   * here stores it, so a new process gets a new value. Kotlin's default lazy is synchronized, so
   * two threads reading it first at the same time see the same string. Inside this object only the
   * phone-code login sends it.
   */
  val uuid: String by lazy {

    UUID.randomUUID().toString()

  }

  /**
   * T must be reified so T::class.java can be handed to the observer at runtime to parse the body.
   * This variant drops the message; the lambda's arity (two or three parameters) decides which
   * overload is chosen.
   */
  private inline fun <reified T> netCallBack(source: Observable<ResponseBody>, crossinline action: (Int, T?) -> Unit) {

    source
        .compose(RxSchedulers.ioMain())
        .subscribe(object : NetCallBackObserver<T>(T::class.java) {
          override fun onSuccess(code: Int, msg: String, t: T?) {
            action(code, t)
          }

          override fun onFailure(reason: String) {
            // The value is null on FAILURE, so callers read it only on a success status.
            action(FAILURE, null)
          }

        })
  }

  /**
   * The most used variant. On success the code is the server's status (200, 201 or 302) and the
   * String its message; on failure the code is FAILURE, the String the reason and the value null.
   */
  private inline fun <reified T> netCallBack(source: Observable<ResponseBody>, crossinline action: (Int, String, T?) -> Unit) {

    source
        .compose(RxSchedulers.ioMain())
        .subscribe(object : NetCallBackObserver<T>(T::class.java) {
          override fun onSuccess(code: Int, msg: String, t: T?) {
            action(code, msg, t)
          }

          override fun onFailure(reason: String) {
            // FAILURE stands where a status would be. Callers must check the code rather than test
            // the value for null, because onSuccess is also typed to accept a null value.
            action(FAILURE, reason, null)
          }

        })
  }

  /**
   * Cached variant, used only for the news column menu and play tags. Codes and strings as above.
   * fromCache is not forwarded, so the callback cannot tell stored data from fresh data.
   */
  private inline fun <reified T> netCallBack(source: Observable<ResponseBody>, cacheKey: String, crossinline action: (Int, String, T?) -> Unit) {

    source
        .compose(RxSchedulers.ioMain())
        .subscribe(object : GetNetCallBackObserver<T>(T::class.java, cacheKey, true) {
          override fun onSuccess(code: Int, msg: String, t: T?, fromCache: Boolean) {
            action(code, msg, t)

          }

          override fun onFailure(reason: String) {
            action(FAILURE, reason, null)
          }

        })
  }

  private fun noCallBack(source: Observable<ResponseBody>) {

    // NoCallBackObserver is typed to Any, so the body is bound to no model class. Neither success
    // nor failure reaches the caller.
    source.compose(RxSchedulers.ioMain())
        .subscribe(NoCallBackObserver(Any::class.java))
  }

  fun getRongyunToken(action: (Int, String, RongYunToken?) -> Unit) {
    netCallBack(ApiClient.getService().getRongyunToken(), action)
  }

  fun getMatchPlayodds(matchId: String, type: String, action: (Int, String, MatchDetailsOdds?) -> Unit) {
    // matchId and type are passed to the service in the same order as they arrive.
    netCallBack(ApiClient.getService().getMatchPlayodds(matchId, type), action)
  }

  fun getCheckFocus(followId: String, action: (Int, String, FocusCheckResult?) -> Unit) {
    netCallBack(ApiClient.getService().getCheckFocus(followId), action)
  }

  fun getNewsColumnMenu(action: (Int, String, NewsColumnMenu?) -> Unit) {
    // Passing the cache key selects the cached overload instead of the plain one.
    netCallBack(ApiClient.getService().getNewsColumnMenu(), CacheKey.NEWSMENU, action)
  }

  fun getUpdateData(action: (Int, String, AppUpdateModel?) -> Unit) {
    netCallBack(ApiClient.getService().getUpdateData(), action)
  }

  fun getMatchLineUp(id: String, action: (Int, String, LineUpBean?) -> Unit) {
    netCallBack(ApiClient.getService().getMatchLineUp(id), action)
  }

  fun getBannerData(action: (Int, String, BannerData?) -> Unit) {
    netCallBack(ApiClient.getService().getBannerData(), action)
  }

  /**
   * 热门关键字
   */
  fun getHotKeys(action: (Int, String, HotKeys?) -> Unit) {

    netCallBack(ApiClient.getService().getHotKeys(), action)
  }

  fun getSearchNews(words: String, page: Int, action: (Int, String, NewsLists?) -> Unit) {
    netCallBack(ApiClient.getService().getSearchNews(words, page), action)
  }


  fun getNewsDetails(id: String, action: (Int, String, NewsDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getNewsDetails(id), action)

  }

  /**
   * 查看标签
   */
  fun getTopicTag(action: (Int, String, TopicLableBean?) -> Unit) {

    netCallBack(ApiClient.getService().getTopicTag(), action)
  }


  fun getPlayTag(action: (Int, String, PlayTagBean?) -> Unit) {
    // Cached like the news menu, but under CacheKey.MATCHMENU instead of CacheKey.NEWSMENU.
    netCallBack(ApiClient.getService().getPlayTag(), CacheKey.MATCHMENU, action)

  }

  fun getVideoDetails(id: String, action: (Int, String, VideoDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getVideoDetails(id), action)

  }

  /**
   * 方案列表
   */
  fun getPlanList(type: String, page: Int, action: (Int, String, PlanBean?) -> Unit) {
    netCallBack(ApiClient.getService().getPlanList(type, page), action)
  }

  fun getPlanExpertList(type: String, rank: String, page: Int, action: (Int, String, PlanBean?) -> Unit) {
    netCallBack(ApiClient.getService().getPlanExpertList(type, rank, page), action)
  }

  /**
   * 比赛的方案列表
   */
  fun getPlanList(matchId: String, type: String, page: Int, action: (Int, String, PlanBean?) -> Unit) {
    // This overload and the one above differ only by parameter count. A call with three values
    // before the callback, such as ("123", "1", 1), resolves here and asks for the plans of that
    // one match.
    netCallBack(ApiClient.getService().getPlanList(matchId, type, page), action)
  }

  fun getQuestionList(action: (Int, String, QuestionListsBean?) -> Unit) {
    netCallBack(ApiClient.getService().getQuestionList(), action)
  }

  fun refreshUser(userId: String, action: (Int, String, UserModel?) -> Unit) {
    // Returns a UserModel like the login calls, so a caller can reuse the same handling for a
    // refreshed user.
    netCallBack(ApiClient.getService().refreshUser(userId), action)
  }

  fun getMatchQuizList(page: Int, action: (Int, String, QuizLists?) -> Unit) {
    netCallBack(ApiClient.getService().getMatchQuizList(page), action)
  }

  fun getFriendLists(topicId: String, userId: String, page: Int, action: (Int, String, FriendListBean?) -> Unit) {
    netCallBack(ApiClient.getService().getFriendLists(topicId, userId, page), action)

  }

  fun getFriendLists(matchId: String, page: Int, action: (Int, String, FriendListBean?) -> Unit) {
    // This overload and the one above differ by parameter count. With two values before the
    // callback, the first is taken as a match id and no topic or user filter is sent.
    netCallBack(ApiClient.getService().getFriendLists(matchId, page), action)

  }

  /**
   * 关注列表
   */
  fun getFocusOrFans(type: String, userId: String, page: Int, action: (Int, String, FocusAndFansBean?) -> Unit) {
    // The comparison is exact and case-sensitive. Any other value, including "Focus" or an empty
    // string, asks for fans. For example, type "fans" with page 2 calls getFans(userId, 2).
    if ("focus" == type) {
      netCallBack(ApiClient.getService().getFocus(userId, page), action)
    } else {
      netCallBack(ApiClient.getService().getFans(userId, page), action)
    }
  }


  fun getNewsCommentList(id: String, type: String, parentId: String, page: Int, action: (Int, String, NewsCommentListBean?) -> Unit) {
    netCallBack(ApiClient.getService().getNewsCommentList(id, type, parentId, page), action)

  }

  fun getTopicCommentList(id: String, parentId: String, page: Int, action: (Int, String, TopicCommentBean?) -> Unit) {
    netCallBack(ApiClient.getService().getTopicCommentList(id, parentId, page), action)
  }

  fun getPlanCommentLists(id: String, parentID: String, page: Int, action: (Int, String, PlanCommentBean?) -> Unit) {
    netCallBack(ApiClient.getService().getPlanCommentLists(id, parentID, page), action)

  }

  /**
   * 搜索比赛
   */
  fun searchMatch(id: String, page: Int, action: (Int, String, MatchBean?) -> Unit) {
    netCallBack(ApiClient.getService().searchMatch(id, page), action)
  }

  fun getOdds(id: String, action: (Int, String, OddsDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getOdds(id), action)
  }

  fun getSuccessive(type: String, action: (Int, String, SuccessiveRankBean?) -> Unit) {
    netCallBack(ApiClient.getService().getSuccessive(type), action)
  }

  fun getRateRank(type: String, action: (Int, String, SuccessiveRankBean?) -> Unit) {
    netCallBack(ApiClient.getService().getRateRank(type), action)
  }

  fun getSignStatus(action: (Int, String, SignStatus?) -> Unit) {
    netCallBack(ApiClient.getService().getSignStatus(), action)
  }

  fun getPlanListByUser(userId: String, page: Int, action: (Int, String, PlanBean?) -> Unit) {
    netCallBack(ApiClient.getService().getPlanListByUser(userId, page), action)
  }

  fun getMatchList(eventName: String, type: Int, page: Int, action: (Int, String, MatchListsBean?) -> Unit) {
    // type is an Int and is passed through unchanged. This method does not check its range.
    netCallBack(ApiClient.getService().getMatchList(eventName, type, page), action)

  }

  fun getSubscribeLists(action: (Int, String, MatchListRecommed?) -> Unit) {
    netCallBack(ApiClient.getService().getSubscribeLists(), action)
  }

  fun getScoreLikelist(action: (Int, String, MatchScoreFocusRecommed?) -> Unit) {
    netCallBack(ApiClient.getService().getScoreLikelist(), action)
  }

  /**
   * 方案详解
   */
  fun getPlanDeatils(id: String, action: (Int, String, PlanDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getPlanDeatils(id), action)

  }

  fun loginOauth(website: String, token: String, action: (Int, String, UserModel?) -> Unit) {

    // The map is built here with only the keys website and token. Unlike logoinPhoneCode, no uuid
    // is added.
    netCallBack(ApiClient.getService().loginoauth(mapOf("website" to website, "token" to token)), action)
  }

  fun logoinvifer(map: Map<String, String>, action: (Int, String, UserModel?) -> Unit) {
    // The caller's map is sent as given. logoinPhoneCode reaches the same service method but adds
    // phone, code and uuid itself.
    netCallBack(ApiClient.getService().logoinVifer(map), action)
  }

  fun getMatchIDDeatils(id: String, action: (Int, String, MatchDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getMatchIDDeatils(id), action)
  }

  fun getMatchRate(id: String, action: (Int, String, MatchBetRate?) -> Unit) {
    netCallBack(ApiClient.getService().getMatchRate(id), action)
  }

  fun getMatchRecommed(action: (Int, String, MatchListRecommed?) -> Unit) {
    netCallBack(ApiClient.getService().getMatchRecommed(), action)

  }

  /**
   * 签到记录
   */
  fun getSignHistory(action: (Int, String, SignHistory?) -> Unit) {
    netCallBack(ApiClient.getService().getSignHistory(), action)

  }

  /**
   * 我的足豆
   */
  fun getMySoccerBeanLists(page: Int, action: (Int, String, MySoccerBean?) -> Unit) {

    netCallBack(ApiClient.getService().getMySoccerBeanLists(page), action)
  }

  /**
   * sortId 为 hot 时按 0 请求，为 video 时获取视频列表，其余按栏目id获取
   */
  fun getNewsLists(sortId: String, page: Int, action: (Int, String, NewsLists?) -> Unit) {
    // The mapping runs before the branch, so "hot" becomes "0" and can never reach the video
    // branch. Worked cases: "hot" with page 3 calls getNewsLists("0", "3"); "video" with page 1
    // calls getVideoLists("0", "1"); "12" with page 2 calls getNewsLists("12", "2"). The page is
    // sent as a string here, while most other list calls pass an Int.
    val scortParam = if (sortId == "hot") "0" else sortId
    if ("video" == scortParam)
      netCallBack(ApiClient.getService().getVideoLists("0", "$page"), action)
    else
      netCallBack(ApiClient.getService().getNewsLists(scortParam, "$page"), action)
  }

  /**
   * 收藏文章
   */
  fun getCollectionData(type: String, page: Int, action: (Int, String, NewsLists?) -> Unit) {
    netCallBack(ApiClient.getService().getCollectionData(type, page), action)

  }

  fun getHistoryData(type: String, page: Int, action: (Int, String, NewsLists?) -> Unit) {
    netCallBack(ApiClient.getService().getHistoryData(type, page), action)

  }

  fun deleteCollect(ids: String, type: String, action: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().deleteCollect(ids, type), action)

  }

  fun deleteHistory(ids: String, type: String, action: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().deleteHistory(ids, type), action)

  }


  fun praiseContent(contentId: String, type: String, action: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().praiseContent(contentId, type), action)

  }

  /**
   * 收藏话题
   */
  fun getCollectionTopicData(page: Int, action: (Int, String, FriendListBean?) -> Unit) {

    // This uses the same endpoint as getCollectionData with type fixed to "2". The reified type
    // here is FriendListBean, so the body is parsed as a topic list rather than NewsLists.
    netCallBack(ApiClient.getService().getCollectionData("2", page), action)

  }

  fun getrBeanExplain(action: (Int, String, SoccerBeanExplain?) -> Unit) {
    netCallBack(ApiClient.getService().getrBeanExplain(), action)
  }

  fun getHistoryTopicData(page: Int, action: (Int, String, FriendListBean?) -> Unit) {
    // Mirrors getCollectionTopicData for history: type "2", parsed as FriendListBean.
    netCallBack(ApiClient.getService().getHistoryData("2", page), action)
  }

  fun getPhonevifer(phone: String, action: String, func: (Int, String, Any?) -> Unit) {
    // Here action is a String sent in the request map, not a callback; the callback is func. Its
    // value type is Any, so the body is bound to no model class and callers get an untyped value
    // alongside the code and message.
    netCallBack(ApiClient.getService().getPhonevifers(mapOf("phone" to phone, "action" to action)), func)

  }


  fun postCommentNews(mediumId: String, content: String, parentId: String, type: String, func: (Int, String, Any?) -> Unit) {
    // Gives the same untyped result as getPhonevifer. All four fields are sent as given, parentId
    // included, with no default filled in here.
    netCallBack(ApiClient.getService().postCommentNews(mapOf("mediumId" to mediumId, "content" to content, "parentId" to parentId, "type" to type)), func)

  }

  fun postPlanMoney(planId: String, beans: String, planOwner: String, func: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().postPlanMoney(mapOf("planId" to planId, "beans" to beans, "planOwner" to planOwner)), func)
  }


  fun consumeMoney(mediumId: String, type: String, func: (Int, String, JustMsgBean?) -> Unit) {
    // Named consumeMoney but calls the service's payMoney, passing mediumId and type positionally.
    netCallBack(ApiClient.getService().payMoney(mediumId, type), func)
  }


  //订阅比赛
  fun postMatchSubscribe(matchId: String, isFocus: Int, func: (Int, String, StringRetrunBean?) -> Unit) {
    // isFocus 0 sends a subscribe request, and any other value, such as 1 or -1, sends an
    // unsubscribe. For example, postMatchSubscribe("88", 1, cb) calls postMatchUnSubscribe("88").
    if (isFocus == 0)
      netCallBack(ApiClient.getService().postMatchSubscribe(matchId), func)
    else
      netCallBack(ApiClient.getService().postMatchUnSubscribe(matchId), func)
  }

  //订阅比分
  fun postScoreSubscribe(matchId: String, isFocus: Int, func: (Int, String, StringRetrunBean?) -> Unit) {
    if (isFocus == 0)
      // Uses the same 0-versus-other rule as postMatchSubscribe, applied to the score endpoints.
      netCallBack(ApiClient.getService().postScoreSubscribe(matchId), func)
    else
      netCallBack(ApiClient.getService().postScoreUnScubscribe(matchId), func)
  }

  fun postMatchWinOrLose(matchId: String, result: String, amount: String, func: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().postMatchWinOrLose(matchId, result, amount), func)

  }

  fun postFocus(followId: String, func: (Int, String, ActionResult?) -> Unit) {
    netCallBack(ApiClient.getService().postFocus(followId), func)
  }

  fun getMassageType(func: (Int, String, MessageType?) -> Unit) {
    netCallBack(ApiClient.getService().getMassageType(), func)

  }

  fun shareMatch() {
    // No result reaches the caller, so a failed share is not seen.
    noCallBack(ApiClient.getService().shareMatch())
  }

  fun getAppConfigData(key: String, func: (Int, String, AppConfigData?) -> Unit) {
    netCallBack(ApiClient.getService().getAppConfigData(key), func)

  }


  fun getMassageLists(id: String, page: Int, func: (Int, String, MessageLists?) -> Unit) {
    netCallBack(ApiClient.getService().getMassageLists(id, page), func)
  }

  fun getMassageDetails(id: String, func: (Int, String, MessateDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getMassageDetails(id), func)
  }

  fun registerUser(map: Map<String, String>, func: (Int, String, UserModel?) -> Unit) {
    netCallBack(ApiClient.getService().registerUser(map), func)
  }

  /**
   * 手机登录
   */
  fun loginPassword(phone: String, password: String, func: (Int, String, UserModel?) -> Unit) {

    netCallBack(ApiClient.getService().loginUserPassWord(mapOf("phone" to phone, "password" to password)), func)
  }


  fun logoinPhoneCode(phone: String, phonevifer: String, func: (Int, String, UserModel?) -> Unit) {

    // The same uuid value goes with every phone-code login made in this process.
    netCallBack(ApiClient.getService().logoinVifer(mapOf("phone" to phone, "phonevifer" to phonevifer, "uuid" to uuid)), func)
  }

  /**
   * 收藏文章
   */
  fun newsCollect(mediumId: String, type: String, func: (Int, String, JustMsgBean?) -> Unit) {
    // mediumId and type are sent as a two-key map. The KDoc calls it an article collect, but type
    // is passed through, so other media kinds use the same call.
    netCallBack(ApiClient.getService().newsCollect(mapOf("mediumId" to mediumId, "type" to type)), func)
  }

  /**
   * 用户签到
   */
  fun getUserSign(func: (Int, String, UserSign?) -> Unit) {
    netCallBack(ApiClient.getService().getUserSign(), func)
  }

  fun postTopicComment(map: Map<String, String>, func: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().postTopicComment(map), func)
  }

  fun updateUserInfo(file: MultipartBody.Part, action: (Int, String, JustMsgBean?) -> Unit) {

    // The multipart part is sent to postUserReset as built by the caller, and the reply is parsed
    // as JustMsgBean.
    netCallBack(ApiClient.getService().postUserReset(file), action)

  }


  fun putTopicContent(body: RequestBody, action: (Int, String, JustMsgBean?) -> Unit) {

    // The caller builds the body, so its content type comes from that RequestBody rather than from
    // this method.
    netCallBack(ApiClient.getService().putTopicContent(body), action)

  }

  fun getTopicDtails(id: String, action: (Int, String, FriendDetails?) -> Unit) {
    netCallBack(ApiClient.getService().getTopicDtails(id), action)

  }

  fun getScoreNow(eventName: String, page: Int, action: (Int, String, MatchSocoreList?) -> Unit) {
    netCallBack(ApiClient.getService().getScoreNow(eventName, page), action)

  }

  fun getScoreFinal(eventName: String, date: String, page: Int, action: (Int, String, MatchSocoreList?) -> Unit) {
    // page is an Int and date a String, and the service is called with page before date. The
    // arguments are therefore reordered here from this method's own (eventName, date, page) order.
    netCallBack(ApiClient.getService().getScoreFinal(eventName, page, date), action)

  }

  /**
   * 比分赛程 未开始 比赛
   */
  fun getScoreFuture(eventName: String, date: String, page: Int, action: (Int, String, MatchSocoreList?) -> Unit) {
    // The arguments are reordered in the same way as in getScoreFinal.
    netCallBack(ApiClient.getService().getScoreFuture(eventName, page, date), action)
  }


  fun postAdvice(body: RequestBody, action: (Int, String, JustMsgBean?) -> Unit) {
    // Like putTopicContent, the caller supplies the full request body.
    netCallBack(ApiClient.getService().postAdvice(body), action)

  }


  fun resetpwd(password: String, phonevifer: String, func: (Int, String, JustMsgBean?) -> Unit) {
    // Only password and phonevifer go in the map; no phone number is added here.
    netCallBack(ApiClient.getService().resetpwd(mapOf("password" to password, "phonevifer" to phonevifer)), func)
  }

  fun resetPhone(phone: String, phonevifer: String, func: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().resetPhone(mapOf("phone" to phone, "phonevifer" to phonevifer)), func)

  }


  fun userUpdate(map: Map<String, String>, func: (Int, String, JustMsgBean?) -> Unit) {
    // The caller's map is sent unchanged, so the field names are chosen by the caller.
    netCallBack(ApiClient.getService().userUpdate(map), func)
  }


  fun commentPlan(map: Map<String, String>, func: (Int, String, JustMsgBean?) -> Unit) {
    netCallBack(ApiClient.getService().commentPlan(map), func)

  }

  /**
   * 退出登录
   */
  fun userLogout() {
    // Logout is fire-and-forget, so a failed request is not reported to the caller.
    // The token is read here, on the caller's thread, so a logout that clears the user right after still names its session.
    noCallBack(ApiClient.getService().UserLogOut(com.qj.wangeqiu.main.UserManager.getToken()))
  }

  /**
   * 发布方案
   */
  fun publishSoccerPlan(map: Map<String, String>, func: (Int, String, JustMsgBean?) -> Unit) {

    // The plan fields come entirely from the caller's map and are not checked here before the
    // request.
    netCallBack(ApiClient.getService().publishSoccerPlan(map), func)


  }
}
