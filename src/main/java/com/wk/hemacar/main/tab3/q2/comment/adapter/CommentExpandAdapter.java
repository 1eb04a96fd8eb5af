/*
 * Feeds an ExpandableListView from one list of comments: each group view is built from a comment
 * and each child view from one of its replies. Group and child ids are their positions and
 * hasStableIds is false, so rows are identified only by where they sit. addTheCommentData and
 * addTheReplyData change the held list in place and then call notifyDataSetChanged, which makes
 * the list view ask again for counts and views. Pictures load with Glide bound to the given
 * Activity, and a placeholder is shown while loading and on failure.
 */
package com.wk.hemacar.main.tab3.q2.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.main.tab3.q2.comment.bean.CommentDetailBean;
import com.wk.hemacar.main.tab3.q2.comment.bean.ReplyDetailBean;
import com.wk.hemacar.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论与回复列表适配器
 * <p>
 * Groups are the comments (writer's picture, name, time, text and an optional picture), the
 * children of a group are its replies ("name: text"). The list is kept by reference, so new
 * comments and replies added here also land in the caller's list.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter {

    /** 回复人名字的颜色 */
    private static final int REPLY_NAME_COLOR = 0xFF4A6A8A;

    private Context context;
    private Activity activity;
    private List<CommentDetailBean> commentBeanList;

    public CommentExpandAdapter(Context context, Activity activity, ArrayList<CommentDetailBean> commentBeanList) {
        this.context = context;
        this.activity = activity;
        // Never null after construction: a null argument is replaced by a fresh empty list that
        // only this adapter sees.
        this.commentBeanList = commentBeanList != null ? commentBeanList : new ArrayList<CommentDetailBean>();
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose reply list is null counts as having no children, so it shows no replies
        // when expanded.
        ArrayList<ReplyDetailBean> replies = commentBeanList.get(groupPosition).getReplyList();
        return replies != null ? replies.size() : 0;
    }

    @Override
    public CommentDetailBean getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public ReplyDetailBean getChild(int groupPosition, int childPosition) {
        // Only reached for child positions below getChildrenCount, which is zero when the reply
        // list is null, so the list is present whenever this runs.
        return commentBeanList.get(groupPosition).getReplyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and positions shift as comments are added, so the ids are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Holder pattern: a new row is inflated once and tagged with its GroupHolder, and recycled
        // rows reuse the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CommentDetailBean bean = commentBeanList.get(groupPosition);
        holder.name.setText(bean.getNickName());
        holder.time.setText(bean.getCreateDate());
        holder.content.setText(bean.getContent());
        Glide.with(activity).load(Constants.HTTPIMG + bean.getUserLogo())
                .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                .dontAnimate()
                .into(holder.logo);
        // Visibility is set in both branches because rows are recycled; without resetting to
        // VISIBLE, a row that once hid its picture would stay hidden. A null or empty imgId hides
        // the picture.
        if (TextUtils.isEmpty(bean.getImgId())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(activity).load(Constants.HTTPIMG + bean.getImgId())
                    .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                    .into(holder.img);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.reply_item_content);
        ReplyDetailBean reply = getChild(groupPosition, childPosition);
        // A null name leaves only the full-width colon, which is still coloured.
        String name = reply.getNickName() != null ? reply.getNickName() : "";
        SpannableStringBuilder text = new SpannableStringBuilder(name).append("：");
        // Example: the name "Ann" gives "Ann：" of length 4, so the span covers 0 to 4. Text
        // appended afterwards lies outside an EXCLUSIVE_EXCLUSIVE span and keeps the default
        // colour.
        text.setSpan(new ForegroundColorSpan(REPLY_NAME_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (reply.getContent() != null) {
            text.append(reply.getContent());
        }
        content.setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets reply rows take child clicks.
        return true;
    }

    /** 评论成功后添加一条评论 */
    public void addTheCommentData(CommentDetailBean commentDetailBean) {
        if (commentDetailBean == null) {
            return;
        }
        // The new comment becomes the last group, after the ones already shown.
        commentBeanList.add(commentDetailBean);
        notifyDataSetChanged();
    }

    /**
     * 回复成功后添加一条回复
     *
     * @param groupPosition the comment replied to
     */
    public void addTheReplyData(ReplyDetailBean replyDetailBean, int groupPosition) {
        // A null reply, or an index outside the current groups, is dropped and nothing changes.
        if (replyDetailBean == null || groupPosition < 0 || groupPosition >= commentBeanList.size()) {
            return;
        }
        CommentDetailBean bean = commentBeanList.get(groupPosition);
        // The reply list is created on the first reply, so a comment loaded without replies can
        // still take one.
        if (bean.getReplyList() == null) {
            bean.setReplyList(new ArrayList<ReplyDetailBean>());
        }
        bean.getReplyList().add(replyDetailBean);
        notifyDataSetChanged();
    }

    private static class GroupHolder {
        ImageView logo;
        TextView name;
        TextView time;
        TextView content;
        ImageView img;

        GroupHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.comment_item_logo);
            name = (TextView) view.findViewById(R.id.comment_item_userName);
            time = (TextView) view.findViewById(R.id.comment_item_time);
            content = (TextView) view.findViewById(R.id.comment_item_content);
            img = (ImageView) view.findViewById(R.id.comment_item_img);
        }
    }
}
