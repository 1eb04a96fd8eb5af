/*
 * A serializable data holder for one user's account, profile, school and social-count fields, each
 * read and written through a matching getter and setter that only stores or returns the value. A
 * few fields start with explicit defaults: an empty token, zero flags and counts, an empty image
 * path list and isFollow false. The rest start as null, 0 or 0.0 by Java default. No setter checks
 * its argument, so callers decide which flag values and formats are valid. toString joins the
 * fields into one line for logging.
 */
package com.wk.hemacar.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable requires every field to be serializable too; String and ArrayList are, so a field
 * of a non-serializable type would make writing a User throw NotSerializableException.
 */
public class User implements Serializable {

    /**
     * Starts as an empty string rather than null, so getUserToken returns a non-null value until
     * setUserToken is called with null.
     */
    private String userToken = "";
    /**
     * Unlike the flags below, this has no accessor pair pattern difference, but toString leaves it
     * out, so it never appears in logged output.
     */
    private int itemId = 0; // 评论自己的id
    /**
     * These int flags default to 0 and their setters accept any int, so a value other than 0 or 1
     * passes through unchecked.
     */
    private int isLogin = 0;//是否注册过
    private int isSign = 0;//是否签到过了
    private int signDayNumber = 0;//签到了几天
    private int score = 0;
    private int userSchoolAuth = 0;  //校园身份认证:  默认0没有进行校园身份认证  1已经进行了校园身份认证

    private String uid;
    private String joinDays;    //加入的天数
    private String userNumber;    //用户账号
    private String userPhone;    //用户手机号
    private String jpushAppkey;    //推送信息
    private String userappkeyJG;    //极光推送
    private String userNickname;    //用户昵称
    private String userAssinatura;    //用户宣言
    private String userImg;    //用户头像
    /**
     * A double holds amounts in binary floating point, so a value such as 0.1 is not stored
     * exactly; toString prints it in Double's default form, e.g. 12.5 prints as "12.5".
     */
    private double userMoney;    //零钱
    private int integral;    //积分
    private int isNewUser;    //新老用户
    private int isMerchant;    //用户商家
    private int isHot;    //下热搜标签

    /**
     * Starts as an empty list, so getPathList returns non-null until setPathList replaces it,
     * possibly with null.
     */
    private ArrayList<String> pathList = new ArrayList<>();  //图片张数

    private String userPhotoNumber;
    private String userFollowNumber;
    /**
     * This count is a long while the photo and follow counts above are Strings, so only the fans
     * count can be compared or summed without parsing.
     */
    private long userFansNumber;//粉丝数量
    private String userFeeling;
    private String userMakeFriends;
    private String userBirthday;//生日
    private String userAge;//年龄
    /**
     * Kept as a String, which matches the "1"/"2" strings that Login2Activity returns under an
     * extra of the same name.
     */
    private String userSeX;//性别  1男  2女
    private String userHometown;//故乡
    private String userSchoolId;//学校id
    private String userSchoolName;//学校
    private String userSchool3DUrl;//学校3d照片
    private String userSchoolTime;//入学日期
    /**
     * Its accessors are named isFollow and setFollow, the JavaBeans boolean pattern, so bean-style
     * tools see a property named follow.
     */
    private boolean isFollow = false;

    /**
     * mobile, userName and headImg are separate fields from userPhone, userNickname and userImg;
     * no setter copies one into the other, so each pair can hold different values.
     */
    private String mobile;//用户手机号

    private String userName;//用户昵称

    private String headImg;//用户头像

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getJpushAppkey() {
        return jpushAppkey;
    }

    public void setJpushAppkey(String jpushAppkey) {
        this.jpushAppkey = jpushAppkey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getScore() {
        return score;
    }

    public String getJoinDays() {
        return joinDays;
    }

    public void setJoinDays(String joinDays) {
        this.joinDays = joinDays;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getSignDayNumber() {
        return signDayNumber;
    }

    public void setSignDayNumber(int signDayNumber) {
        this.signDayNumber = signDayNumber;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getUserSchoolId() {
        return userSchoolId;
    }

    public void setUserSchoolId(String userSchoolId) {
        this.userSchoolId = userSchoolId;
    }

    public String getUserSchool3DUrl() {
        return userSchool3DUrl;
    }

    public void setUserSchool3DUrl(String userSchool3DUrl) {
        this.userSchool3DUrl = userSchool3DUrl;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getIsMerchant() {
        return isMerchant;
    }

    public void setIsMerchant(int isMerchant) {
        this.isMerchant = isMerchant;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getUserappkeyJG() {
        return userappkeyJG;
    }

    public void setUserappkeyJG(String userappkeyJG) {
        this.userappkeyJG = userappkeyJG;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getUserSchoolTime() {
        return userSchoolTime;
    }

    public void setUserSchoolTime(String userSchoolTime) {
        this.userSchoolTime = userSchoolTime;
    }

    public String getUserSchoolName() {
        return userSchoolName;
    }

    public void setUserSchoolName(String userSchoolName) {
        this.userSchoolName = userSchoolName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getUserSchoolAuth() {
        return userSchoolAuth;
    }

    public void setUserSchoolAuth(int userSchoolAuth) {
        this.userSchoolAuth = userSchoolAuth;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAssinatura() {
        return userAssinatura;
    }

    public void setUserAssinatura(String userAssinatura) {
        this.userAssinatura = userAssinatura;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes paths changes
     * this user's list.
     */
    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Stores the given reference as is; a later change to the caller's list shows here, and
     * passing null makes getPathList return null.
     */
    public void setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
    }

    public String getUserPhotoNumber() {
        return userPhotoNumber;
    }

    public void setUserPhotoNumber(String userPhotoNumber) {
        this.userPhotoNumber = userPhotoNumber;
    }

    public String getUserFollowNumber() {
        return userFollowNumber;
    }

    public void setUserFollowNumber(String userFollowNumber) {
        this.userFollowNumber = userFollowNumber;
    }

    public long getUserFansNumber() {
        return userFansNumber;
    }

    public void setUserFansNumber(long userFansNumber) {
        this.userFansNumber = userFansNumber;
    }

    public String getUserFeeling() {
        return userFeeling;
    }

    public void setUserFeeling(String userFeeling) {
        this.userFeeling = userFeeling;
    }

    public String getUserMakeFriends() {
        return userMakeFriends;
    }

    public void setUserMakeFriends(String userMakeFriends) {
        this.userMakeFriends = userMakeFriends;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSeX() {
        return userSeX;
    }

    public void setUserSeX(String userSeX) {
        this.userSeX = userSeX;
    }

    public String getUserHometown() {
        return userHometown;
    }

    public void setUserHometown(String userHometown) {
        this.userHometown = userHometown;
    }

    @Override
    public String toString() {
        // String values print inside single quotes and numbers print bare; a null String prints as
        // 'null'. itemId, mobile, userName and headImg are left out, so those four never show in
        // the output.
        return "User{" +
                "userToken='" + userToken + '\'' +
                ", isLogin=" + isLogin +
                ", isSign=" + isSign +
                ", signDayNumber=" + signDayNumber +
                ", score=" + score +
                ", userSchoolAuth=" + userSchoolAuth +
                ", uid='" + uid + '\'' +
                ", joinDays='" + joinDays + '\'' +
                ", userNumber='" + userNumber + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", jpushAppkey='" + jpushAppkey + '\'' +
                ", userappkeyJG='" + userappkeyJG + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userAssinatura='" + userAssinatura + '\'' +
                ", userImg='" + userImg + '\'' +
                ", userMoney=" + userMoney +
                ", integral=" + integral +
                ", isNewUser=" + isNewUser +
                ", isMerchant=" + isMerchant +
                ", isHot=" + isHot +
                ", pathList=" + pathList +
                ", userPhotoNumber='" + userPhotoNumber + '\'' +
                ", userFollowNumber='" + userFollowNumber + '\'' +
                ", userFansNumber=" + userFansNumber +
                ", userFeeling='" + userFeeling + '\'' +
                ", userMakeFriends='" + userMakeFriends + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                ", userAge='" + userAge + '\'' +
                ", userSeX='" + userSeX + '\'' +
                ", userHometown='" + userHometown + '\'' +
                ", userSchoolId='" + userSchoolId + '\'' +
                ", userSchoolName='" + userSchoolName + '\'' +
                ", userSchool3DUrl='" + userSchool3DUrl + '\'' +
                ", userSchoolTime='" + userSchoolTime + '\'' +
                ", isFollow=" + isFollow +
                '}';
    }
}
