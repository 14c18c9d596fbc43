/*
 * Holds the web page addresses the app opens, as mutable properties that can be reassigned at
 * runtime, plus two builders that add an id to data-site routes.
 */
package com.qj.wangeqiu.common

/**
 * H5URL集合
 */
object H5Url {
    /**
     * 用户协议和隐私政策页面
     */
    var user_agreement = "https://api.ballapp.example/system/agreement"
    var privacy_protection = "https://api.ballapp.example/system/privacy"
    /**
     * 网站首页
     */
    var HomePage = "https://www.ballapp.example"

    var downloadPage = "https://share.ballapp.example"
    /**
     * 数据页面
     */
    var dataPage = "https://data.ballapp.example/#/"

    /**
     * 新闻详情
     */
    var newsDetails = "http://share.ballapp.example/news.html"

    /**
     * 视频详情
     */
    var videoDetails = "http://share.ballapp.example/video.html"


    /**
     * 计划详情
     */
    var planDetails = "http://share.ballapp.example/plan.html"


    /**
     * 专题详情
     */
    var topicDietails = "https://data.ballapp.example/#/topic.html"

    /**
     * 参数1：球员id
     */
    fun getPlayerPage(id:String):String {
        // The id is inserted without encoding after the # fragment, so the page's client-side
        // router reads it and it is never sent to the server.
        return "https://data.ballapp.example/#/player?id=$id"
    }

    /**
     * 参数1：球队id
     */
    fun getSoccerDetails(id:String):String {
        return "https://data.ballapp.example/#/qiudui?id=$id"
    }
}
