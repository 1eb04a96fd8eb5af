/*
 * Shows the cached user's profile for editing and saves the changes to the server and to the
 * locally stored user. An avatar pick goes to onActivityResult, then goOK1 uploads the cropped
 * file and goOK registers the returned path on the profile. Submitting runs validation, then
 * dispose, which splits the album grid into kept server paths and new local files. goOKPhono
 * uploads the new files and appends the paths it gets back, then getJSONMESLOGIN posts the text
 * fields and the full album. These steps share upList, upListResidue, cameraFielPath and the two
 * selector strings as state between requests.
 */
package com.wk.hemacar.main.tab4.personal;

import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.imnjh.imagepicker.SImagePicker;
import com.wk.hemacar.R;
import com.wk.hemacar.app.MyApplication;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.FileUtils;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.customview.CircleImageView;
import com.wk.hemacar.widget.dialog.SelectDialog;
import com.wk.hemacar.widget.select_img.SingleFileLimitInterceptor;
import com.wk.hemacar.widget.select_picture.dragsquareimage.DraggablePresenter;
import com.wk.hemacar.widget.select_picture.dragsquareimage.DraggablePresenterImpl;
import com.wk.hemacar.widget.select_picture.dragsquareimage.DraggableSquareView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Also acts as the CityPickerListener, so the picker created in initView reports the chosen place
 * back through getCity.
 */
public class Edit2Activity extends BaseActivity implements CityPickerListener {
    public static final String TAG = "编辑";

    /**
     * Holds this same activity; it serves as the context for Glide, the cached-user lookups and
     * request building.
     */
    private BaseActivity activity;

    //头像
    private CircleImageView iv_head;
    private TextView tv_title;

    //上传图片
    private LinearLayout ll_head;

    //编辑用户昵称
    private EditText et_userNickName;
    //编辑签名
    private EditText et_sign;
    //提交
    private LinearLayout ll_tijiao;
    //感情状态
    private TextView tv_hunlian;
    //交友意向
    private TextView tv_jiaoyou;
    private LinearLayout ll_jiaoyou, ll_hunlian;
    //性别
    private TextView tv_sex;
    //家乡
    private TextView tv_Hometown;
    //出生年月日
    private TextView tv_nyr;


    /**
     * These are the values actually sent as feeling and friendshipIntention. initData seeds them
     * from the cached user and only the selection dialogs overwrite them, so they stay null or
     * empty while the label shows the placeholder.
     */
    private String str_hunlian;
    private String str_jiaoyou;
    private TextView contentText;


    public static final int REQUEST_CODE_AVATAR = 100;
    /**
     * Request code handed to the image picker for the avatar; onActivityResult sends only this
     * code with RESULT_OK to the avatar upload.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    public static final String AVATAR_FILE_NAME = "avatar.png";

    private DraggablePresenter draggablePresent;
    /**
     * The launching intent, kept so it can be handed back through setResult after a successful
     * save.
     */
    Intent intent;

    private int type = 0;//0 不做操作 1修改头像，2修改相册

    private CityPicker cityPicker = null;
    private TimePickerView pvTime = null;
    String userId = "";
    /**
     * Album paths passed in under "pathList"; initView copies at most six of them into pathList.
     */
    private ArrayList<String> pathListIntent = new ArrayList<>();

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_edit2);
        //获取用户的ID
        intent = getIntent();
        userId = intent.getStringExtra("userId");
        //获取用户的相册
        pathListIntent = intent.getStringArrayListExtra("pathList");
        activity = this;
    }

    @Override
    protected void initView() {
        DraggableSquareView dragSquare = (DraggableSquareView) findViewById(R.id.drag_square);
        contentText = (TextView) findViewById(R.id.contentText);

        //用户昵称
        et_userNickName = (EditText) findViewById(R.id.et_userNickName);
        //签名
        et_sign = (EditText) findViewById(R.id.et_sign);
        //提交框
        ll_tijiao = (LinearLayout) findViewById(R.id.ll_tijiao);
        //头像
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        //上传图片
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        //交友意向
        tv_jiaoyou = (TextView) findViewById(R.id.tv_jiaoyou);
        ll_jiaoyou = (LinearLayout) findViewById(R.id.ll_jiaoyou);
        //性别
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        //家乡
        tv_Hometown = (TextView) findViewById(R.id.tv_Hometown);
        //出生年月日
        tv_nyr = (TextView) findViewById(R.id.tv_nyr);

        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);


        //感情状态选择器
        ll_hunlian = (LinearLayout) findViewById(R.id.ll_hunlian);
        tv_hunlian = (TextView) findViewById(R.id.tv_hunlian);


        // Passing this twice makes the activity both the host and the listener that receives
        // getCity.
        cityPicker = new CityPicker(this, this);


        // The presenter owns the draggable grid's images; dispose later reads them back through
        // getImageUrls.
        draggablePresent = new DraggablePresenterImpl(this, dragSquare);
        draggablePresent.setCustomActionDialog(new MyActionDialog(this));
        // The grid gets at most six images. With eight incoming paths, only indices 0 to 5 are
        // copied into the field list; otherwise pathList becomes the incoming list itself rather
        // than a copy.
        if(pathListIntent.size() > 6){
            Log.d(TAG, "initView: " + pathListIntent);
            for (int i = 0; i < 6; i++) {
                pathList.add(pathListIntent.get(i).toString());
            }
            Log.d(TAG, "initView: " + pathList);
            draggablePresent.setImages(pathList);
        }else {
            pathList = pathListIntent;
            draggablePresent.setImages(pathList);
        }
        Log.d(TAG, "带来的相册地址: " + pathList);
    }

    @Override
    protected void initData() {
        tv_title.setText("个人资料");
        // All fields are filled from the user object cached by BaseActivity, not from the intent.
        User user = activity.getUser_2();

        // The stored image value is used as a path under Constants.HTTPIMG, and a failed load
        // shows the default logo.
        Glide.with(activity).load(Constants.HTTPIMG + user.getUserImg() )
                .error(R.mipmap.logo_default1)
                .into(iv_head);//头像

        et_userNickName.setText(user.getUserNickname());//昵称
        et_sign.setText(user.getUserAssinatura());//签名
        str_hunlian = user.getUserFeeling();
        str_jiaoyou = user.getUserMakeFriends();

        //感情状态
        if (user.getUserFeeling() == null || "".equals(user.getUserFeeling())) {
            tv_hunlian.setText("待完善");
        } else {
            tv_hunlian.setText(user.getUserFeeling());
        }

        if (user.getUserMakeFriends() == null || "".equals(user.getUserMakeFriends())) {
            tv_jiaoyou.setText("待完善");
        } else {
            tv_jiaoyou.setText(user.getUserMakeFriends());
        }

        tv_nyr.setText(AllPublic.timeG(user.getUserBirthday()));//出生年月日


        // Only the code "1" shows 男; any other value shows 女.
        if (user.getUserSeX().equals("1")) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }

        tv_Hometown.setText(user.getUserHometown());//家乡

    }

    @Override
    protected void initClick() {
        ll_hunlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHunLian();
            }
        });
        ll_jiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJIaoYOU();
            }
        });

        //修改头像
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The crop output goes to SDPATH plus the current milliseconds plus ".JPEG", so
                // 1234567890123 gives SDPATH + "1234567890123.JPEG". The folder is created first
                // if it is missing so the picker can write there.
                String fileName = String.valueOf(System.currentTimeMillis());//根据时间戳创建文件名
                File file = new File(FileUtils.SDPATH);
                if (!file.exists()) {
                    Log.d(TAG, "photo: " + "没有文件夹");
                    File f = new File(FileUtils.SDPATH);
                    f.mkdirs();// 创建文件夹
                } else {
                    Log.d(TAG, "photo: " + "有文件夹");
                }
                String imgpath = FileUtils.SDPATH + fileName + ".JPEG";
                // Remembered so that onActivityResult and goOK can find the cropped file after the
                // picker returns.
                cameraFielPath = imgpath;
                type = 1;

                // A single-image pick with camera and crop; the result arrives in onActivityResult
                // under REQUEST_CODE_IMAGE.
                SImagePicker
                        .from(Edit2Activity.this)
                        .maxCount(1)
                        .rowCount(3)
                        .showCamera(true)
                        .pickMode(2)
                        .fileInterceptor(new SingleFileLimitInterceptor())
                        .cropFilePath(imgpath)
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });

        //提交按钮
        ll_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim_userNickName = et_userNickName.getText().toString().trim();
                String trimsign = et_sign.getText().toString().trim();
                //非空判断
                if (trim_userNickName == null||"".equals(trim_userNickName) ) {
                    toastWk("请填写昵称");
                }else if(trim_userNickName.length() > 8){
                    toastWk("昵称不能大于8个字符");
                }else if(trimsign == null||"".equals(trimsign) ){
                    toastWk("请填写个性签名");
                }else if(trimsign.length() > 20){
                    toastWk("个性签名不能大于20个字符");
                } else if (tv_hunlian.getText().toString().equals("待完善")) {
                    toastWk("请填写感情状态");
                } else if (tv_jiaoyou.getText().toString().equals("待完善")) {
                    toastWk("请填写交友意向");
                } else {
                    // Only a fully valid form reaches the album processing and upload chain.
                    dispose();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful avatar pick starts the upload, using the path chosen before the picker
        // opened. Every other result, including a cancelled avatar pick, goes to the draggable
        // presenter for the album grid.
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_CODE_IMAGE) {/*比对参数，圈定执行代码的操作*/
            Log.e(TAG, "onActivityResult: 【修改头像回调】");
            type = 1;
            Log.d(TAG, "onActivityResult: " + cameraFielPath);
            goOK1(cameraFielPath);
        } else {
            //选择相册的返回值
            Log.e(TAG, "onActivityResult: 【相册回调】");
            type = 2;
            draggablePresent.onActivityResult(requestCode, resultCode, data);
        }
    }


    /*************************************省市区选择器回调**********************************/
    @Override
    public void getCity(String provice) {
        // Shows the place chosen in the city picker; the value is only displayed here.
        tv_Hometown.setText(provice);
    }


    /*************************************省市区选择器回调**********************************/
    @Override
    public void onBackPressed() {
        // Back first closes an open city picker instead of leaving the screen.
        if (cityPicker.isShow()) {
            cityPicker.close();
        } else {
            super.onBackPressed();
        }
    }


    /*************************************选择感情状态**********************************/
    private void selectHunLian() {
        List<String> list = new ArrayList<>();
        list.add("恋爱中");
        list.add("单身贵族");
        showDialog1(
                new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // The dialog position maps to the list above: 0 is 恋爱中 and 1 is 单身贵族. Both
                        // the label and the value sent on submit are updated, and any other
                        // position changes nothing.
                        switch (i) {
                            case 0:
                                tv_hunlian.setText("恋爱中");
                                str_hunlian = "恋爱中";
                                break;
                            case 1:
                                tv_hunlian.setText("单身贵族");
                                str_hunlian = "单身贵族";
                                break;
                        }
                    }
                }, list);
    }

    /*************************************选择交友意向**********************************/
    private void selectJIaoYOU() {
        List<String> list = new ArrayList<>();
        list.add("可撩");
        list.add("勿扰");
        showDialog1(
                new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // Same mapping as the status dialog: 0 is 可撩 and 1 is 勿扰, each updating
                        // both the label and str_jiaoyou.
                        switch (i) {
                            case 0:
                                tv_jiaoyou.setText("可撩");
                                str_jiaoyou = "可撩";
                                break;
                            case 1:
                                tv_jiaoyou.setText("勿扰");
                                str_jiaoyou = "勿扰";
                                break;

                        }

                    }
                }, list);
    }

    /**
     * Builds the choice dialog with a transparent frame style and shows it at once; the callers
     * ignore the returned dialog.
     */
    private SelectDialog showDialog1(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, list);
        dialog.show();
        return dialog;
    }


    /*************************************提交 交友意向 感情状态 签名 相册**********************************/
    public void getJSONMESLOGIN() {
        // When this is called from goOKPhono, the loading shown for the photo upload is still
        // visible.
        showLoad();

        // Same endpoint as goOK, here carrying the text fields and the album instead of the
        // avatar.
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/personData", false);


        params.addParameter("id", activity.getUser_2().getUid());
        params.addParameter("nickname", et_userNickName.getText().toString().trim());
        params.addParameter("sign", et_sign.getText().toString().trim());
        params.addParameter("feeling", str_hunlian);
        params.addParameter("friendshipIntention", str_jiaoyou);
        // Each album path is URL-encoded as UTF-8 before sending, so "a b.png" becomes "a+b.png".
        // A path that fails to encode is left out of the list.
        ArrayList<String > utf8List = new  ArrayList<>();
        for (String item:upListResidue) {
            try {
                utf8List.add(URLEncoder.encode(item,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // upListResidue holds the kept server paths plus any paths returned by goOKPhono, so this
        // is the whole album after the edit. It is empty if the user removed every image.
        params.addParameter("pictureUrl", utf8List);
        Log.d(TAG, "getJSONMESLOGIN【upListResidue】: " + upListResidue.size());
        Log.d(TAG, "getJSONMESLOGIN【utf8List】: " + utf8List.size());


        LogWk("完善个人资料:" + params);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("完善个人资料:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    // On success the cached user gets what was sent and is written back to
                    // preferences. The result code 1 and a broadcast then notify other screens
                    // before the activity closes.
                    if (reason == Config.SUCCEEDS) {
                        toastWk("个人资料修改成功");

                        User user = activity.getUser_2();
                        user.setUserNickname(et_userNickName.getText().toString().trim());
                        user.setUserAssinatura(et_sign.getText().toString().trim());
                        user.setUserFeeling(str_hunlian);
                        user.setUserMakeFriends(str_jiaoyou);
                        user.setPathList(upListResidue);
                        SharePreferencesUser.putBean(activity, Constants.USER, user);
                        Log.d("USer", "onSuccess: " + user.toString());
                        setResult(1, intent);
                        sendBR();
                        finish();

                    } else {
                        // The error text is read from the response key named by the errMsg string
                        // resource.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                }
                // dismissLoad runs here and again in onFinished, so every outcome ends with the
                // indicator hidden.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }


    //头像上传
    private void goOK1(String realFilePath) {
        // Uploads the cropped avatar file as the multipart part file_data; an empty path sends no
        // part at all.
        showLoad();
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        List<KeyValue> list = new ArrayList<KeyValue>();
        //参数file_data不能为空或者只包含空格
        if (realFilePath != null && !realFilePath.equals("")) {
            list.add(new KeyValue("file_data", new File(realFilePath)));
        }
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

                    // This upload service signals success with code 0 and returns the stored path
                    // as the first element of data. That path goes on to goOK, and loading is left
                    // on for that second request.
                    if (reason == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        goOK(data.get(0).toString());
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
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
                dismissLoad();
            }

            // Left empty so the loading indicator carries into goOK on success; the failure
            // branches dismiss it themselves.
            @Override
            public void onFinished() {

            }
        });
    }

    private void goOK(String data) {

        // Registers the uploaded path on the profile; the same value is sent as both headImg and
        // background.
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/personData", false);

        params.addParameter("id", activity.getUser_2().getUid());
        params.addParameter("headImg", data);
        params.addParameter("background", data);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decode) {

                // The response body goes through AllPublic.jsonDesDecode before being parsed as
                // JSON.
                String result = AllPublic.jsonDesDecode(decode);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    if (reason == Config.SUCCEEDS) {

                        // Shows the local cropped file with memory and disk caching skipped, so
                        // the view reads the new file rather than an earlier cached image.
                        Glide.with(MyApplication.getAppContext()).load(cameraFielPath)
                                .skipMemoryCache(true)//跳过内存缓存
                                .error(R.mipmap.logo_default1)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                                .dontAnimate()
                                .into(iv_head);//头像
                        // Stores the server path, not the local file, so initData can later prefix
                        // it with HTTPIMG.
                        User user = activity.getUser_2();
                        user.setUserImg(data);
                        SharePreferencesUser.putBean(activity, Constants.USER, user);

                        setResult(1, intent);
                        sendBR();
                        toastWk("修改头像成功");
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("提交-第二个", "" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("提交-第三个", "" + cex);

                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("提交-第四个", "onFinished");
                dismissLoad();
            }
        });


    }


    /*************************************修改通知**********************************/
    public void sendBR() {
        LogWk("修改成功发送广播");
        // A bare broadcast with action Constants.MBroadcastReceiver and no extras, so receivers
        // learn only that the user changed.
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }


    //相册需要用到的参数
    ArrayList<String> upList = new ArrayList<>();// 需要上传的本地图片
    ArrayList<String> upListResidue = new ArrayList<>();//剩余数据
    /**
     * Snapshot of the grid's images taken in dispose. Keys come from the presenter, so entries are
     * read through keyAt rather than by plain index.
     */
    SparseArray<String> array = new SparseArray<>();
    private ArrayList<String> pathList = new ArrayList<>();//绑定

    private String cameraFielPath = "";//裁剪的位置

    /*************************************查看相册图片地址**********************************/
    public void showUrls(View view) {
        type = 2;
        // Uses its own snapshot, shadowing the field, and writes one line per entry into
        // contentText, such as "0:url".
        SparseArray<String> array = draggablePresent.getImageUrls();
        if (array != null) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < array.size(); i++) {
                String o = array.get(array.keyAt(i));
                stringBuffer.append(i).append(":").append(o).append("\n");
            }
            contentText.setText(stringBuffer.toString());
        }
    }


    /*************************************图片处理方法，判断相册是否有新添加的图片**********************************/
    private void dispose() {
        boolean isT = false;//检查是否有变化，如果有就上传图片，如果没有就不上传图片 ,此bool用于上传

        upList.clear();//需要上传的图片
        upListResidue.clear();//剩余图片处理后的
        //遍历
        array = draggablePresent.getImageUrls();//获取所有的图片 原始数据
        Log.e(TAG, "array：: " + array);
        Log.e(TAG, "array.size()：: " + (array != null ? array.size() : 0));
        // A null result from the presenter means every image was removed. Both lists then stay
        // empty and the profile is saved with an empty album.
        if (array == null) {
            Log.e(TAG, "用户删除了全部 " + array);
        } else {
            //检查有没有不包含服务器地址的
            for (int i = 0; i < array.size(); i++) {
                String str = array.get(array.keyAt(i));
                Log.e(TAG, "格式前str：: " + str);
                if (str != null) {
                    // Full server URLs are cut down to the part after HTTPIMG, the same form the
                    // upload service returns.
                    if (str.contains(Constants.HTTPIMG)) {
                        str = str.replace(Constants.HTTPIMG, "");
                        Log.e(TAG, "格式后str: " + str);
                    }

                    // Any path still containing ".jpg" is treated as a new local file to upload,
                    // and the rest are kept as they are. For example, {HTTPIMG + "p/a.png",
                    // "/sdcard/b.jpg"} gives upListResidue ["p/a.png"] and upList
                    // ["/sdcard/b.jpg"].
                    if (str.contains(".jpg")) {
                        isT = true;
                        Log.e(TAG, "包含：: " + str + "[位置]" + i);
                        upList.add(str);
                    } else {
                        upListResidue.add(str);//把剩余的数据 先存储起来
                    }

                }

            }
        }

        Log.e(TAG, "需要替换的：: " + upList.toString());
        Log.e(TAG, "剩余数据=原来数据-替换的-删除的：: " + upListResidue.toString());

        //处理完图片判断数据有没有发生改变
        if (isT) {
            goOKPhono(upList);
        } else {
            getJSONMESLOGIN();
        }

    }

    /*************************************相册图片上传**********************************/
    private void goOKPhono(final ArrayList<String> pathList) {
        showLoad();
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        List<KeyValue> list = new ArrayList<KeyValue>();
        // Each file becomes its own part, named file_data0, file_data1 and so on. A path with a
        // colon keeps only what follows the first colon, so "file:/sdcard/b.jpg" is sent as
        // "/sdcard/b.jpg".
        if (pathList.size() != 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.d(TAG, "提交图片--相册: " + pathList.get(i));
                String string = pathList.get(i).toString();
                if(string.contains(":")){
                    int indexOfBlank = string.indexOf(":");
                    String getSignInfo = string.substring(indexOfBlank + 1);
                    list.add(new KeyValue("file_data" + i, new File(getSignInfo)));
                }else {
                    list.add(new KeyValue("file_data" + i, new File(string)));
                }

            }

        }
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);

        LogWk("提交图片--相册:" + params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("提交图片--相册:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");

                    // On code 0 the returned paths are appended after the kept ones, so new photos
                    // land at the end of the album list; the profile save then runs.
                    if (reason == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            upListResidue.add(data.get(i).toString());
                        }
                        Log.e(TAG, "onSuccess: 【第三个总结容器】" + upListResidue.toString());

                        getJSONMESLOGIN();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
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
                dismissLoad();
            }

            // Empty so loading stays shown into getJSONMESLOGIN, which clears it.
            @Override
            public void onFinished() {

            }
        });
    }

}
