package com.wk.hemacar.main.tab3.q2.comment.bean;

/**
 * 评论列表: declared by the circle detail screen, which keeps its comments in a
 * list of CommentDetailBean instead; nothing is read from it.
 */
public class CommentBean {
}
