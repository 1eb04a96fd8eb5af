/*
 * Carries one comment as the comment list shows it: author, text, optional picture and time, a
 * like count, whether it is liked, and its replies. All values are stored exactly as given.
 * replyList may start null, and CommentExpandAdapter fills it in when the first reply is added.
 */
package com.wk.hemacar.main.tab3.q2.comment.bean;

import java.util.ArrayList;

/**
 * 评论: one comment of a circle post (a group of the comment list); replyList holds its replies.
 */
public class CommentDetailBean {

    private String id;    //评论id
    private String uid;    //评论人id
    private String nickName;
    private String userLogo;    //头像
    private String content;
    /**
     * When null or empty, the comment list hides the picture; otherwise the picture is loaded
     * under Constants.HTTPIMG.
     */
    private String imgId;    //图片
    /**
     * Stored as text and shown as is; nothing here parses it.
     */
    private String createDate;
    private String uphoneKey;    //评论人手机号
    /**
     * Held as text, not a number; this class does no arithmetic on it.
     */
    private String commentNum2;    //点赞数
    private boolean praiseFlag;    //是否已点赞
    /**
     * May be null; the comment list counts that as zero replies.
     */
    private ArrayList<ReplyDetailBean> replyList;    //回复

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUphoneKey() {
        return uphoneKey;
    }

    public void setUphoneKey(String uphoneKey) {
        this.uphoneKey = uphoneKey;
    }

    public String getCommentNum2() {
        return commentNum2;
    }

    public void setCommentNum2(String commentNum2) {
        this.commentNum2 = commentNum2;
    }

    public boolean isPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public ArrayList<ReplyDetailBean> getReplyList() {
        return replyList;
    }

    /**
     * Replaces the reference, and the adapter appends later replies to the list given here.
     */
    public void setReplyList(ArrayList<ReplyDetailBean> replyList) {
        this.replyList = replyList;
    }
}
