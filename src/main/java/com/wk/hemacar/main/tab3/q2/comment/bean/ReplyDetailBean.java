/*
 * Holds the name and text of one reply, set through the constructor or the setters. The comment
 * list shows them as a coloured "name：" prefix followed by the text, with a null part left out.
 */
package com.wk.hemacar.main.tab3.q2.comment.bean;

/**
 * 回复: one reply under a comment (a child of the comment list).
 */
public class ReplyDetailBean {

    private String nickName;
    private String content;

    public ReplyDetailBean() {
    }

    public ReplyDetailBean(String nickName, String content) {
        this.nickName = nickName;
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
