/*
 * Holds app-wide settings as mutable public statics: page size, broadcast and preference keys,
 * server base addresses, shared H5 pages and share text.
 */
package com.wk.hemacar.utils;

/**
* @desc :  常量配置表
*/
@SuppressWarnings("ALL")
public class Constants {

    //分页行数
    public static int ROWS = 10;

    //广播
    public static String MBroadcastReceiver = "android";
    public static String MBroadcastReceivermain = "main";

    //user的sp储存
    public static String USER = "user";
    public static String WeeKID = "";

    //客服电话
    public static String KEFUPHONE = "13800000000";

    //外网http
    public static String HTTP = System.getProperty("hemacar.http", "http://api.carsale.example:8881/");
    /**
     * Like HTTP above, this base address can be overridden by a JVM system property, here
     * hemacar.http2, set before the class loads. The default ends with a slash, which the joined
     * paths below rely on.
     */
    public static String HTTP2 = System.getProperty("hemacar.http2", "http://admin.carsale.example:8081/");


    /**
     * This and the H5 addresses below are joined once at class initialisation, so changing HTTP2
     * later leaves them unchanged.
     */
    public static String APPDOWNHTTP = HTTP2+"app.apk";//App下载页面

    //H5的调用
    public static String h5SHAREWEB = HTTP2+"play_campus/h5ShareWeb.html";//分享H5

    public static String h5InviteReward = HTTP2+"play_campus/h5InviteReward.html";//邀请有奖
    public static String h5ShareTitle = "示例二手车-国内领先的轻卡二手车交易平台！";//分享标题
    public static String h5SharetDescription = "涵盖了优质车源、车辆检测、车辆竞拍等二手车交易的全链条服务。";//分享介绍


    public static String LINKMAN = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000001&idx=1&sn=YOUR_ARTICLE_SN#wechat_redirect";//联系我们

    public static String ABOUT = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000007&idx=1&sn=YOUR_ARTICLE_SN#wechat_redirect";//关于我们


//图片配置--------------------------------------------
    //图片网址前缀
        public static String HTTPIMG = "";
        /**
         * An empty prefix plus HTTP, evaluated after HTTP because static fields initialise in
         * declaration order.
         */
        public static String HTTPUPIMG = "" + HTTP;


    public  static  String GUI = "";
    public  static  String ADVANTAGE = "";

    //用户协议
    public  static  String userAgreement = "";

    //logo
    public  static  String ER = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000018&idx=1&sn=YOUR_ARTICLE_SN#rd";

}
