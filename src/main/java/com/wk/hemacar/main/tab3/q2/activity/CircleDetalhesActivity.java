/*
 * Shows one circle post, chosen by the cireDynamicsId intent extra, with its author, content,
 * images, counts and a paged, two-level comment list, and handles likes, reports, comments and
 * replies. The detail request fills commodity and user, then sends handler message 1, which binds
 * them in dataRush. The comment request appends to commentsList, then sends message 2, which
 * renders the list or hides its block. Pull-down resets paging and the list, and pull-up loads
 * further pages until a short page sets isWu. A picture comment uploads its file in goOK1, then
 * posts the returned URL through setPingJia, with cameraFielPath carrying the chosen local path
 * between those steps.
 */
package com.wk.hemacar.main.tab3.q2.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.imnjh.imagepicker.SImagePicker;
import com.wk.hemacar.R;
import com.wk.hemacar.app.MyApplication;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab3.q2.comment.adapter.CommentExpandAdapter;
import com.wk.hemacar.main.tab3.q2.comment.bean.CommentBean;
import com.wk.hemacar.main.tab3.q2.comment.bean.CommentDetailBean;
import com.wk.hemacar.main.tab3.q2.comment.bean.ReplyDetailBean;
import com.wk.hemacar.main.tab3.q2.entity.Q2Circle;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.main.tab4.setting.ReportActivity;
import com.wk.hemacar.utils.AllParams;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.FileUtils;
import com.wk.hemacar.widget.customview.CircleImageView;
import com.wk.hemacar.widget.customview.CommentExpandableListView;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.customview.PullToRefreshView;
import com.wk.hemacar.widget.select_img.SingleFileLimitInterceptor;
import com.zhuang.likeviewlibrary.LikeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 圈子详情
 */

public class CircleDetalhesActivity extends BaseActivity {

    /**
     * Log tag for this activity's debug output.
     */
    private static final String TAG = "CircleDetalhesActivity";
    /**
     * Set to this in setOnCreateContentView and used as the context and user source inside the
     * anonymous listeners and callbacks.
     */
    private BaseActivity activity;
    private CircleImageView iv_userImg;
    private TextView tv_userName;
    private TextView tv_title;
    private TextView tv_time;
    private ImageView iv_sex;
    private TextView tv_content;
    private ImageView iv_userImgSchoolAuth;//学校认证
    private TextView tv_du;
    private TextView tv_pinglun;
    private LikeView likeView;
    /**
     * Post id from the launching intent. It goes into the detail URL path and is sent as dynamicId
     * to the comment, report and like calls. The empty start value is overwritten in
     * setOnCreateContentView, and getStringExtra yields null when the extra is absent.
     */
    private String cireDynamicsId = "";
    /**
     * Post built by a successful detail response. It stays null until then, and dataRush reads it
     * without a check, so dataRush may run only after message 1.
     */
    Q2Circle commodity = null;
    /**
     * Post author, built together with commodity in the same response; the avatar click handler
     * checks it for null.
     */
    User user = null;
    /**
     * Wraps the comment list. Message 2 hides it when commentsList is empty, and setPingJia shows
     * it when the first own comment creates the adapter.
     */
    LinearLayout detail_page_comment_container,detail_page_comment_container_n;

    private PullToRefreshView mPullToRefreshView;
    private MyGridView gv_images;
    private LinearLayout ll_jubao;

    //临时变量
    private boolean isWu = false;
    /**
     * Page index for comments, starting at 1 and sent as pageIndex. Pull-up increments it before
     * requesting, and pull-down resets it, so after two pull-ups the request sends pageIndex 3.
     */
    private int page = 1;
    /**
     * Local path of the picture for the next comment, empty for none. It is set when the photo
     * button is tapped and cleared on picker cancel, on removing the preview and after a comment
     * posts. A non-empty value makes the send button upload first.
     */
    private String cameraFielPath = "";
    private String cameraFielPathID = "";
    /**
     * Author id of the post, copied from the detail response and sent as commentedId with
     * top-level comments; it is null until that response is parsed.
     */
    private String commentedId;

    /**
     * Passed to the image picker as its request code and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    /**
     * Picture preview container and image inside the comment sheet. showCommentDialog reassigns
     * both on each call, so onActivityResult updates the preview of the most recently built sheet.
     */
    RelativeLayout rl_iv;
    ImageView iv_phono;


    private CommentExpandableListView expandableListView;
    private TextView bt_comment;
    /**
     * Built by initExpandableListView, so it is null until a comment page with comments arrives or
     * the first own comment posts. Refresh paths check it for null before use.
     */
    private CommentExpandAdapter adapter = null;
    private CommentBean commentBean;
    /**
     * Reassigned to a new list for each parsed comment, so each CommentDetailBean receives its own
     * reply list rather than a shared one.
     */
    ArrayList<ReplyDetailBean> replyList = null;
    private RelativeLayout rl4;
    /**
     * The sheet currently shown for a comment or reply. Each show method replaces it, and the send
     * handlers dismiss it before posting.
     */
    private BottomSheetDialog dialog;
    /**
     * Top-level comments from all loaded pages, in response order. It is passed to each new
     * adapter, appended by getJSONPING and cleared by pull-down.
     */
    private ArrayList<CommentDetailBean> commentsList = new ArrayList<CommentDetailBean>();


    /**
     * Network callbacks post messages here, so view binding runs on the thread owning this
     * handler, which is the thread that constructed the activity. Message 1 binds the post detail
     * and message 2 renders the comments.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
                case 2:
                    // An empty list after a load hides the whole comment block. After a pull-down
                    // reset, this also hides a block that previously held comments.
                    if (commentsList.size() == 0) {
                        detail_page_comment_container.setVisibility(View.GONE);
                    } else {
                        detail_page_comment_container.setVisibility(View.VISIBLE);
                        // dataComment rebuilds the adapter on every message 2, so each page load
                        // replaces the adapter and expands all groups again.
                        dataComment();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds post and author fields to the header views, completes both refresh indicators and
     * dismisses the loading state. It dereferences user and commodity without checks and relies on
     * message 1 being sent only after both are filled.
     */
    private void dataRush() {
        AllPublic.showImg(activity, user.getUserImg(), iv_userImg);
        tv_userName.setText(user.getUserNickname() + "");
        AllPublic.iconUserSchoolAuth(user.getUserSchoolAuth(),iv_userImgSchoolAuth);

        // Only the string "1" selects the male icon. Any other value, including the empty default
        // used when the field is missing, selects the other icon.
        if (user.getUserSeX().equals("1")) {
            iv_sex.setImageResource(R.mipmap.ic_man);
        } else {
            iv_sex.setImageResource(R.mipmap.ic_wman);
        }
        // A null or empty creation time shows a fixed placeholder text instead of being passed to
        // AllPublic.recentlyData.
        if (commodity.getCircleCreatTime() != null && !commodity.getCircleCreatTime().equals("")) {
            tv_time.setText(AllPublic.recentlyData(commodity.getCircleCreatTime()));
        } else {
            tv_time.setText("未知");
        }

        // The content is rendered as HTML markup, so tags in it format the text rather than appear
        // literally.
        tv_content.setText(Html.fromHtml(commodity.getCircleContent()));


        // praiseNum, which defaults to 0 when the field is absent, feeds the like counter.
        likeView.setLikeCount(commodity.getCircleTopNumber());

        tv_pinglun.setText(AllPublic.showNubmer(commodity.getCircleCommentNumber()));
        tv_du.setText(AllPublic.showNubmer(commodity.getCircleVisitNumber()));
        // praiseFlag defaults to false when absent, so the like view starts unliked in that case.
        if (commodity.isFlagPraises()) {
            likeView.setHasLike(true);
        } else {
            likeView.setHasLike(false);
        }

        // The image row appears only for a non-empty img string, which AllPublic.initInfoImagesDEL
        // renders into the grid.
        if (commodity.getCircleImg() != null && !commodity.getCircleImg().equals("")) {
            rl4.setVisibility(View.VISIBLE);
            AllPublic.initInfoImagesDEL(activity, gv_images, commodity.getCircleImg());
        } else {
            rl4.setVisibility(View.GONE);
        }

        // Both indicators are completed because this bind can follow either a pull-down or a
        // pull-up, and pull-up also reloads the detail.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();

        dismissLoad();
    }
    /**
     * Called only from message 2 when commentsList is non-empty; it rebuilds the list view and
     * dismisses the loading state shown by getJSONPING.
     */
    private void dataComment() {
        initExpandableListView(commentsList);
        dismissLoad();
    }

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_circle_detalhes);
        activity = this;
        cireDynamicsId = getIntent().getStringExtra("cireDynamicsId");
    }

    @Override
    protected void initView() {
        // Looks up every view the later methods bind or listen to. The comment-sheet views are not
        // found here because each sheet inflates its own layout.
        detail_page_comment_container= (LinearLayout)findViewById(R.id.detail_page_comment_container);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_jubao = (LinearLayout) findViewById(R.id.ll_jubao);
        iv_userImg = (CircleImageView) findViewById(R.id.iv_userImg);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_userImgSchoolAuth = (ImageView) findViewById(R.id.iv_userImgSchoolAuth);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        tv_du = (TextView) findViewById(R.id.tv_du);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        likeView = (LikeView) findViewById(R.id.likeView);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        expandableListView = (CommentExpandableListView) findViewById(R.id.detail_page_lv_comment);
        bt_comment = (TextView) findViewById(R.id.detail_page_do_comment);
    }

    @Override
    protected void initData() {
        // Reveals the report entry that initClick wires to ReportActivity.
        ll_jubao.setVisibility(View.VISIBLE);
        tv_title.setText("圈子详情");

        getHotJSON();
        getJSONPING();
    }

    @Override
    protected void initClick() {
        // Avatar taps open the author's profile, but only for a logged-in user.
        iv_userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllPublic.isLogin(activity)) {
                    // user is set only by a successful detail response, so a tap before that
                    // response arrives finds user still null and is ignored.
                    if (user == null) {
                        return;
                    }
                    // Passes the author's id, the jpushAppkey from the detail response and the
                    // nickname to the profile screen.
                    Intent intent = new Intent(activity, PersonalActivity2.class);
                    intent.putExtra("userId", user.getUid());
                    intent.putExtra("phoneKey", user.getJpushAppkey());
                    intent.putExtra("nickName", user.getUserNickname());
                    activity.startActivity(intent);
                }

            }
        });

        // Liking and unliking both call AllParams.saveOrDelete with the current user's id, the
        // post id and 1. The call runs only when AllPublic.isLogin returns true.
        likeView.setOnLikeListeners(new LikeView.OnLikeListeners() {
            @Override
            public void like(boolean isCancel) {
                if (AllPublic.isLogin(activity)) {
                    AllParams.saveOrDelete(activity, activity.getUser_2().getUid(), cireDynamicsId, 1);
                }
            }
        });
        // The comment sheet opens only when AllPublic.isLogin and then AllPublic.userNameAuth both
        // return true; the second check runs only after the first passes.
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllPublic.isLogin(activity)) {
                    if (AllPublic.userNameAuth(activity, activity)) {
                        showCommentDialog();

                    }
                }
            }
        });
        // Pull-down resets paging and the end flag, empties commentsList and notifies any adapter
        // so old rows disappear before page 1 reloads. The detail is requested again as well.
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isWu = false;
                page = 1;
                commentsList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getJSONPING();
                getHotJSON();
            }
        });
        // Pull-up past a short page shows an end-of-list toast and completes the indicator without
        // a request. Otherwise it requests the next page and also reloads the detail, whose
        // dataRush completes the indicators.
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (isWu) {
                    toastWk("我也是有底线的");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    page++;
                    getJSONPING();
                    getHotJSON();
                }
            }
        });
        // Opens the report screen for this post id, only for a logged-in user.
        ll_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AllPublic.isLogin(activity)){
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("dynamicId",cireDynamicsId);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Loads the post detail by putting cireDynamicsId in the URL path and sending the current
     * user's id as userId, then parses it into commodity and user.
     */
    public void getHotJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireDynamics/detail/" + cireDynamicsId, false);
        params.addParameter("userId",activity.getUser_2().getUid());

        LogWk("全部圈子：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部圈子", "onSuccess: " + result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    // Only Config.SUCCEEDS builds the post. Any other code shows the response text
                    // stored under the key named by R.string.errMsg.
                    if (reason == Config.SUCCEEDS) {
                        final JSONObject object = jsonObject.getJSONObject("data");
                        // New objects on every success, so a refresh replaces earlier values
                        // rather than merging with them.
                        commodity = new Q2Circle();
                        user = new User();

                        // Top-level fields fall back to empty strings or 0 when missing.
                        String id = object.has("id") ? object.getString("id") : "";
                        String title = object.has("title") ? object.getString("title") : "";
                        String img = object.has("img") ? object.getString("img") : "";
                        String createDate = object.has("createDate") ? object.getString("createDate") : "";
                        String detail = object.has("detail") ? object.getString("detail") : "";
                        int praiseNum = object.has("praiseNum") ? object.getInt("praiseNum") : 0;
                        long commentNum = object.has("commentNum") ? object.getLong("commentNum") : 0;
                        long readingNum = object.has("readingNum") ? object.getLong("readingNum") : 0;

                        // praiseFlag is true only when the key exists and holds true; otherwise it
                        // stays false.
                        boolean praiseFlag = false;
                        if (object.has("praiseFlag")) {
                            if (object.getBoolean("praiseFlag")) {
                                praiseFlag = true;
                            } else {
                                praiseFlag = false;
                            }
                        } else {
                            praiseFlag = false;
                        }
                        // platUserModel and its platUserDataModel are read with getJSONObject,
                        // which throws when either is absent. The catch then prints the error, and
                        // message 1 is never sent.
                        JSONObject platUserModel = object.getJSONObject("platUserModel");
                        String uid = platUserModel.has("id") ? platUserModel.getString("id") : "";
                                // Also kept as commentedId, so top-level comments name the post
                                // author as their target.
                                commentedId=platUserModel.has("id") ? platUserModel.getString("id") : "";
                        String userImg = platUserModel.has("headImg") ? platUserModel.getString("headImg") : "";
                        String nickname = platUserModel.has("nickname") ? platUserModel.getString("nickname") : "";
                        String phone = platUserModel.has("phone") ? platUserModel.getString("phone") : "";
                        String sex = platUserModel.has("sex") ? platUserModel.getString("sex") : "";

                        final JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                        String jpushAppkey = platUserDataModel.has("jpushAppkey") ? platUserDataModel.getString("jpushAppkey") : "";
                        user.setJpushAppkey(jpushAppkey);

                        // A missing isSchool is treated as 0 before being handed to the
                        // school-auth icon logic.
                        int isSchool = platUserDataModel.has("isSchool")?platUserDataModel.getInt("isSchool"):0;
                        user.setUserSchoolAuth(isSchool);
                        user.setUid(uid);
                        user.setUserImg(userImg);
                        user.setUserPhone(phone);
                        user.setUserSeX(sex);
                        user.setUserNickname(nickname);

                        commodity.setFlagPraises(praiseFlag);
                        commodity.setCircleVisitNumber(readingNum);
                        commodity.setCircleTopNumber(praiseNum);
                        commodity.setCircleCommentNumber(commentNum);
                        commodity.setCircleId(id);
                        commodity.setCircleTitle(title);
                        commodity.setCircleContent(detail);
                        commodity.setCircleImg(img);
                        commodity.setCircleCreatTime(createDate);

                        commodity.setUser(user);

                        // Hands off to the handler. dataRush then binds the views and dismisses
                        // the loading state shown above.
                        handler.sendEmptyMessage(1);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure only dismisses the loading state, so the views keep whatever
            // they last showed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a new CommentExpandAdapter over commentList, expands every group so replies show
     * under their comment, routes group taps to the reply sheet and completes both refresh
     * indicators. Each loaded page calls it, and so does the first own comment when no adapter
     * exists yet.
     */
    private void initExpandableListView(final ArrayList<CommentDetailBean> commentList) {

        // A null indicator removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(this, activity, commentList);
        expandableListView.setAdapter(adapter);

        // Groups are expanded after setAdapter. With three comments this expands groups 0, 1 and
        // 2, so all replies are visible at once.
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                parent.isGroupExpanded(groupPosition);
                Log.e(TAG, "onGroupClick: 当前的评论id>>>" + commentList.get(groupPosition).getId());
                // A group tap opens the reply sheet for that comment's author id and comment id,
                // but only after the login and name checks pass.
                if (AllPublic.isLogin(activity)) {
                    if (AllPublic.userNameAuth(activity, activity)) {
                        showReplyDialog(groupPosition, commentList.get(groupPosition).getUid(), commentList.get(groupPosition).getId());
                    }
                }
                // Returning true consumes the tap, so the group does not collapse and its replies
                // stay visible.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false leaves child taps to the list's default handling.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

            }
        });

        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
    }
    /**
     * 显示评论输入窗口
     */
    private void showCommentDialog() {
        // Builds a fresh sheet on every call, so earlier text, listeners and preview views are
        // discarded.
        dialog = new BottomSheetDialog(CircleDetalhesActivity.this);
        View commentView = LayoutInflater.from(CircleDetalhesActivity.this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final LinearLayout bt_comment = (LinearLayout) commentView.findViewById(R.id.dialog_comment_bt);
        final LinearLayout comment_ph = (LinearLayout) commentView.findViewById(R.id.dialog_comment_ph);
        rl_iv = (RelativeLayout) commentView.findViewById(R.id.rl_iv);
        iv_phono = (ImageView) commentView.findViewById(R.id.iv_phono);

        dialog.setContentView(commentView);
        // After setContentView, the content's parent is the view that BottomSheetBehavior
        // controls. measure(0, 0) passes unspecified specs, so the peek height becomes the
        // content's natural height and the whole input row shows without dragging.
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        // Tapping the preview removes it and clears the path, so sending posts a text-only
        // comment.
        rl_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_iv.setVisibility(View.GONE);
                cameraFielPath = "";
            }
        });
        comment_ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds names the crop file, so a value of 123456 gives
                // 123456.JPEG under FileUtils.SDPATH.
                String fileName = String.valueOf(System.currentTimeMillis());
                File file = new File(FileUtils.SDPATH);

                // The directory is created before the picker runs so that the crop file can be
                // written into it.
                if (!file.exists()) {
                    Log.d(TAG, "photo: 没有文件夹");
                    file.mkdirs();
                } else {
                    Log.d(TAG, "photo: 有文件夹");
                }
                // The path is set before the picker opens. If the user cancels, onActivityResult
                // clears it again, so sending posts a text-only comment.
                cameraFielPath = FileUtils.SDPATH + fileName + ".JPEG";

                // Limits the picker to one image with the camera option and crops into
                // cameraFielPath. The result arrives in onActivityResult under REQUEST_CODE_IMAGE.
                SImagePicker.from(activity)
                        .maxCount(1)//设置图片选择个数
                        .rowCount(3)//每行显示的图片个数
                        .showCamera(true)//显示拍照按钮
                        .pickMode(2)//设置模式
                        .fileInterceptor(new SingleFileLimitInterceptor()) //自定义拦截器
                        .cropFilePath(cameraFielPath)  //设置图片文件存放路径
                        .forResult(REQUEST_CODE_IMAGE);               //返回code
            }

        });
        // Text that is empty after trimming is refused with a toast, and the sheet stays open.
        // Otherwise the sheet closes, and an empty path posts directly with an empty pictureUrl,
        // while a set path is uploaded first.
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    dialog.dismiss();
                    if (cameraFielPath.equals("")) {
                        setPingJia(commentContent, cameraFielPath);
                    } else {
                        goOK1(commentContent, cameraFielPath);
                    }
                } else {
                    Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //评论框内容变化的监听
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 2) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The sheet opens only after all of its listeners are attached.
        dialog.show();
    }

    /**
     * 显示回复评论输入窗口
     *
     * @param position 被评论的条目
     */
    private void showReplyDialog(final int position, final String uid, final String id) {
        dialog = new BottomSheetDialog(CircleDetalhesActivity.this);
        View commentView = LayoutInflater.from(CircleDetalhesActivity.this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final LinearLayout bt_comment = (LinearLayout) commentView.findViewById(R.id.dialog_comment_bt);
        LinearLayout comment_ph = (LinearLayout) commentView.findViewById(R.id.dialog_comment_ph);
        comment_ph.setVisibility(View.GONE);
        // The hint reads the nickname from commentsList, which matches the adapter's groups as
        // long as the list is unchanged since the adapter was built.
        commentText.setHint("回复 " + commentsList.get(position).getNickName() + " 的评论:");
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    // The sheet closes before the request, so a failed reply does not leave the
                    // typed text on screen.
                    dialog.dismiss();
                    setHuifu(replyContent, uid, position, id);
                } else {
                    Toast.makeText(activity, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //评论框内容变化的监听
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 2) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dialog.show();
    }


    /**
     * Handles only REQUEST_CODE_IMAGE. On RESULT_OK the cropped file at cameraFielPath is
     * previewed with memory and disk caching turned off, so the image is read straight from that
     * file. Any other result clears the path and hides the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            Log.d(TAG, "onActivityResult: " + cameraFielPath);
            rl_iv.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getAppContext())
                    .load(cameraFielPath)
                    .skipMemoryCache(true)
                    .error(R.mipmap.logo_default1)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                    .dontAnimate()
                    .into(iv_phono);
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            cameraFielPath = "";
            rl_iv.setVisibility(View.GONE);
        }


    }
    /**
     * Requests one page of comments by pageIndex and dynamicId and appends them to commentsList.
     * If Constants.ROWS were 10, a page of 7 would set isWu, and later pull-ups would stop
     * requesting until a pull-down.
     */
    public  void getJSONPING() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireComment/commentList", false);
        params.addParameter("userId",activity.getUser_2().getUid());
        params.addParameter("pageIndex", page);
        params.addParameter("dynamicId", cireDynamicsId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("解析评论", "onSuccess: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("commentList");

                        if (records.length() < Constants.ROWS) {
                            isWu = true;
                        }
                        // Each record becomes one CommentDetailBean whose reply list holds the
                        // nested replyComment entries.
                        for (int i = 0; i < records.length(); i++) {
                            CommentDetailBean mCommentDetailBean = new CommentDetailBean();
                            JSONObject object = records.getJSONObject(i);
                            String id = object.has("id") ? object.getString("id") : "";
                            String content = object.has("content") ? object.getString("content") : "";
                            // praiseNum is kept as a string, empty when missing, and stored
                            // through setCommentNum2.
                            String praiseNum =  object.has("praiseNum") ?  object.getString("praiseNum") : "";
                            // true only when praiseFlag is present and true.
                            boolean praiseFlag = (object.has("praiseFlag")&&object.getBoolean("praiseFlag"))?true:false;
                            String pictureUrl =  object.has("pictureUrl") ? object.getString("pictureUrl") : "";
                            String createDate = object.has("createDate") ? object.getString("createDate") : "";

                            // reviewerUser and replyComment are required. If either is missing,
                            // the getter throws, comments already appended from this page stay in
                            // the list, and neither the adapter refresh nor message 2 happens.
                            final JSONObject reviewerUser = object.getJSONObject("reviewerUser");
                            String uid = reviewerUser.has("id") ? reviewerUser.getString("id") : "";
                            String phone = reviewerUser.has("phone") ? reviewerUser.getString("phone") : "";
                            String nickname = reviewerUser.has("nickname") ? reviewerUser.getString("nickname") : "";
                            String headImg = reviewerUser.has("headImg") ? reviewerUser.getString("headImg") : "";

                            JSONArray replyComment = object.getJSONArray("replyComment");

                            // A new reply list for this comment, so earlier comments keep their
                            // own replies.
                            replyList=new ArrayList<>();

                            // Each reply keeps only its author's nickname and its content.
                            for (int j = 0; j < replyComment.length(); j++) {

                                final JSONObject replyCommentobject = replyComment.getJSONObject(j);
                                ReplyDetailBean mReplyDetailBean = new ReplyDetailBean();

                                String content2 = replyCommentobject.has("content") ?replyCommentobject.getString("content") : "";


                                    Log.d(TAG, "onSuccess: " + content2);

                                final JSONObject reviewerUser2 = replyCommentobject.getJSONObject("reviewerUser");
                                String nickNameHui = reviewerUser2.has("nickname") ? reviewerUser2.getString("nickname") : "";
                                mReplyDetailBean.setNickName(nickNameHui);
                                mReplyDetailBean.setContent(content2);
                                replyList.add(mReplyDetailBean);
                            }

                            mCommentDetailBean.setPraiseFlag(praiseFlag);
                            mCommentDetailBean.setCommentNum2(praiseNum);
                            mCommentDetailBean.setUid(uid);
                            mCommentDetailBean.setId(id);
                            mCommentDetailBean.setContent(content);
                            mCommentDetailBean.setImgId(pictureUrl);
                            mCommentDetailBean.setCreateDate(createDate);
                            mCommentDetailBean.setUphoneKey(phone);
                            mCommentDetailBean.setNickName(nickname);
                            mCommentDetailBean.setUserLogo(headImg);
                            mCommentDetailBean.setReplyList(replyList);

                            commentsList.add(mCommentDetailBean);

                        }
                        // Notifies the current adapter of the appended rows before message 2
                        // replaces it with a new one.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                                // Message 2 decides between hiding the block and rebuilding the
                                // list.
                                handler.sendEmptyMessage(2);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 评论别人
     */
    public  void setPingJia(final String commentContent,String Path) {

        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireComment/saveCireComment", false);
        params.addParameter("dynamicId", cireDynamicsId);
        params.addParameter("content", commentContent);
        params.addParameter("reviewerId",activity.getUser_2().getUid());
        params.addParameter("pictureUrl", Path);
        params.addParameter("parentCommentId", 0);//评论为0，否则为被评论的id

        params.addParameter("category", 1);//评论为1，回复为2
        // commentedId holds the author id only once the detail response has been parsed.
        params.addParameter("commentedId",commentedId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成评论", "onSuccess: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    if (reason == Config.SUCCEEDS) {
                        JSONObject object = jsonObject.getJSONObject("data");

                        CommentDetailBean detailBean = new CommentDetailBean();
                        String id = object.has("id") ? object.getString("id") : "";
                        detailBean.setId(id);
                        detailBean.setUid(activity.getUser_2().getUid());
                        String pictureUrl = object.has("pictureUrl") ? object.getString("pictureUrl") : "";
                        String createDate = object.has("createDate") ? object.getString("createDate") : "";
                        detailBean.setUserLogo(activity.getUser_2().getUserImg());
                        detailBean.setContent(commentContent);
                        detailBean.setImgId(pictureUrl);
                        detailBean.setNickName(activity.getUser_2().getUserNickname());
                        detailBean.setCreateDate(createDate);

                        // A post without comments has no adapter yet and its comment block is hidden.
                        if (adapter == null) {
                            initExpandableListView(commentsList);
                            detail_page_comment_container.setVisibility(View.VISIBLE);
                        }
                        //添加进内存集合中并刷新适配器，实现局部刷新
                        adapter.addTheCommentData(detailBean);
                        // Clearing the path after success makes the next comment start without a
                        // picture.
                        cameraFielPath = "";
                        Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();

                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and error codes, ending the loading state this method or
                // goOK1 showed.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 回复别人的评论
     * @param position 当前评论对象的索引
     * @param uid      被评论用户的id
     * @param id   被评论项的id
     */
    public  void setHuifu(final String commentContent, final String uid, final int position, final String id) {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireComment/saveCireComment", false);
        params.addParameter("dynamicId", cireDynamicsId);
        params.addParameter("content", commentContent);
        params.addParameter("reviewerId", activity.getUser_2().getUid());
        params.addParameter("pictureUrl", cameraFielPath);
        params.addParameter("parentCommentId", id);
        params.addParameter("category", 2);//评论为1，回复为2

        params.addParameter("commentedId",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成回复", "onSuccess: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    if (reason == Config.SUCCEEDS) {
                        // The data object must be present. Without it the getter throws, and the
                        // reply is not added locally.
                        jsonObject.getJSONObject("data");
                        // The local reply shows the current user's nickname with the text just
                        // sent.
                        ReplyDetailBean detailBean = new ReplyDetailBean(activity.getUser_2().getUserNickname(), commentContent);

                        //添加进内存集合中并刷新适配器,实现局部刷新
                        adapter.addTheReplyData(detailBean, position);
                        //adapter刷新之后一定要重新展开列表包括子列表
                        expandableListView.expandGroup(position);
                        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();

                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Uploads the chosen picture as multipart field file_data to Constants.HTTPUPIMG. A null or
     * empty path adds no file part.
     */
    private void goOK1(final String commentContent,String realFilePath) {
        showLoad();
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
       params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        List<KeyValue> list = new ArrayList<KeyValue>();
        if (realFilePath!=null&&!realFilePath.equals("")) {
            list.add(new KeyValue("file_data", new File(realFilePath)));
        }
        // UTF-8 is the charset for the multipart text parts.
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        LogWk("提交图片--头像:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("提交图片--头像:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    // This upload service reports success as code 0, unlike Config.SUCCEEDS used
                    // by the other requests.
                    if (reason == 0) {
                        // The first element of the data array is taken as the stored picture URL.
                        // An empty array throws in the getter, and the catch dismisses loading and
                        // shows the failure toast.
                        JSONArray data =  jsonObject.getJSONArray("data");

                        // The comment is posted only after the upload succeeds, and setPingJia
                        // shows its own loading state. If the upload fails, this loading state is
                        // dismissed and the user is told.
                        setPingJia(commentContent,data.get(0).toString());
                    } else {
                        dismissLoad();
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                    toastWk("评论失败");
                }
            }

            // A transport failure ends the loading state and tells the user the comment failed. No
            // comment request is sent.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
                toastWk("评论失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



}
