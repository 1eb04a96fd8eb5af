/*
 * Lets the user edit their profile. The cached user fills the fields, two dialogs set the
 * relationship status and friendship intention, a city picker sets the hometown, and two image
 * pickers choose either an avatar or up to six profile photos. The shared field type records which
 * picker ran last, so it decides both how a picker result is handled and whether submitting
 * uploads photos first. An avatar is uploaded as soon as it is cropped, in two steps: the file
 * goes to the image server, then the returned path is saved to the profile. Submitting checks the
 * text and choices, then saves the profile, after a photo upload when type is 2.
 */
package com.wk.hemacar.main.tab4.personal;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.wk.hemacar.widget.select_img.adapter.PickAdapter;

import java.io.File;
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
 * 描述：个人资料--编辑资料页面
 */
public class EditActivity extends BaseActivity implements CityPickerListener {

    public static final int REQUEST_CODE_AVATAR = 100;
    /**
     * Both pickers use this request code, so onActivityResult tells their results apart by type
     * rather than by request code.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    public static final String AVATAR_FILE_NAME = "avatar.png";
    private EditText et_userNickName, et_sign;
    private LinearLayout ll_tijiao;
    private CircleImageView iv_head;
    private LinearLayout ll_head;
    private LinearLayout ll_jiaoyou;
    private TextView tv_jiaoyou;
    private TextView tv_sex;
    private TextView tv_Hometown;
    private TextView tv_nyr;
    private TextView tv_title;
    private LinearLayout ll_hunlian;
    private TextView tv_hunlian;
    private ImageView imageView;
    private BaseActivity activity;
    /**
     * The values sent to the server. They start as the cached user's values, so they are null or
     * empty until picked if the user never set them, and the two dialogs overwrite them.
     */
    private String str_hunlian, str_jiaoyou;
    private GridView gridView;
    /**
     * 0 until a picker opens, 1 after the avatar picker, 2 after the photo-grid picker. The last
     * picker opened wins, so picking photos and then an avatar leaves type at 1 and submitting
     * then skips the photo upload.
     */
    private int type = 0;
    /**
     * Its getCity callback writes the hometown label, and back closes it first while it is
     * showing.
     */
    private CityPicker cityPicker = null;
    private TimePickerView pvTime = null;
    private PickAdapter pickAdapter;

    String userId="";
    /**
     * Kept so that setResult hands the launching intent back to the caller.
     */
    Intent intent;
    /**
     * Paths of the photos for the grid. They come from the launching intent, are replaced by each
     * photo-grid pick, and gain server entries after an upload.
     */
    ArrayList<String> pathList = new ArrayList<>();

    /**
     * The launcher is expected to pass a pathList extra, because initData and both save paths read
     * that list.
     */
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_edit);
        intent=getIntent();
        userId=intent.getStringExtra("userId");
        pathList= intent.getStringArrayListExtra("pathList");
        activity = this;
    }

    @Override
    protected void initView() {
        et_userNickName = (EditText) findViewById(R.id.et_userNickName);
        et_sign = (EditText) findViewById(R.id.et_sign);
        ll_tijiao = (LinearLayout) findViewById(R.id.ll_tijiao);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        tv_jiaoyou = (TextView) findViewById(R.id.tv_jiaoyou);
        ll_jiaoyou = (LinearLayout) findViewById(R.id.ll_jiaoyou);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_Hometown = (TextView) findViewById(R.id.tv_Hometown);
        tv_nyr = (TextView) findViewById(R.id.tv_nyr);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_hunlian = (LinearLayout) findViewById(R.id.ll_hunlian);
        tv_hunlian = (TextView) findViewById(R.id.tv_hunlian);
        imageView = (ImageView) findViewById(R.id.imageView);
        cityPicker = new CityPicker(this, this);
        gridView = (GridView) findViewById(R.id.image_grid);
        imageView = (ImageView) findViewById(R.id.imageView);
        // The grid starts with no data; initData fills it from pathList.
        pickAdapter = new PickAdapter(this, null);
        gridView.setAdapter(pickAdapter);

    }

    @Override
    protected void initData() {
        tv_title.setText("个人资料");
        // Every field is filled from the locally cached user, not from a fresh server request.
        final User user = activity.getUser_2();
        Glide.with(activity).load(Constants.HTTPIMG + user.getUserImg()).error(R.mipmap.logo_default1).into(iv_head);
        et_userNickName.setText(user.getUserNickname());
        et_sign.setText(user.getUserAssinatura());
        // The placeholder text is also the marker that submit checks for an unfilled choice, so
        // changing one means changing the other.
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
        str_hunlian = user.getUserFeeling();
        str_jiaoyou = user.getUserMakeFriends();
        tv_nyr.setText(user.getUserBirthday());
        // Any value other than "1" shows as female.
        if (user.getUserSeX().equals("1")) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }

        tv_Hometown.setText(user.getUserHometown());
        pickAdapter.setNewData(pathList);
        Log.d(ContentValues.TAG, "initData: "+pathList.toString());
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
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next result as a photo-grid pick, which replaces pathList and makes
                // submit upload the photos first.
                type = 2;
                // Reopens with the current pathList preselected, capped at six photos.
                SImagePicker.from(EditActivity.this)
                        .maxCount(6)
                        .rowCount(3)
                        .setSelected(pathList)
                        .showCamera(true)
                        .pickMode(1)
                        .fileInterceptor(new SingleFileLimitInterceptor())
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop output name comes from the current millis, so a clock value of 123
                // gives SDPATH + "123.JPEG".
                String cameraFielName = String.valueOf(System.currentTimeMillis());
                // The directory must exist before the cropper can write into it.
                File file = new File(FileUtils.SDPATH);
                if (!file.exists()) {
                    Log.d(ContentValues.TAG, "photo: 没有文件夹");
                    file.mkdirs();
                }else {Log.d(ContentValues.TAG, "photo: 有文件夹");}
                // Stored in a field because onActivityResult and goOK read it after the picker
                // returns.
                cameraFielPath=FileUtils.SDPATH+cameraFielName+".JPEG";
                type = 1;
                // Picks one image and crops it to cameraFielPath.
                SImagePicker.from(EditActivity.this).maxCount(1).rowCount(3)
                        .showCamera(true).pickMode(2).fileInterceptor(new SingleFileLimitInterceptor())
                        .cropFilePath(cameraFielPath)
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });

        ll_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first one that fails shows its toast and stops
                // the submit.
                final String trim_userNickName = et_userNickName.getText().toString().trim();
                final String trimsign = et_sign.getText().toString().trim();
                if (trim_userNickName == null || "".equals(trim_userNickName)) {
                    toastWk("请填写昵称");
                } else if (trim_userNickName.length() > 8) {
                    toastWk("昵称不能大于8个字符");
                } else if (trimsign == null || "".equals(trimsign)) {
                    toastWk("请填写个性签名");
                } else if (tv_hunlian.getText().toString().equals("待完善")) {
                    toastWk("请填写感情状态");
                } else if (tv_jiaoyou.getText().toString().equals("待完善")) {
                    toastWk("请填写交友意向");
                }else if (type == 2){
                    goOKPhono(pathList);
                } else {
                    getJSONMESLOGIN();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, and the branch is chosen by type.
        if (resultCode == RESULT_OK) {
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            switch (type) {
                case 1:
                    // The crop was written to cameraFielPath, so the avatar upload starts at once
                    // rather than on submit.
                    goOK1(cameraFielPath);
                    break;
                case 2:
                    // The selected paths replace the photo list; an avatar pick leaves it alone.
                    pathList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                    pickAdapter.setNewData(pathList);
                    break;
            }
        }
    }

    /**
     * 选择完成后调用
     *
     * @param name 城市名称
     */
    @Override
    public void getCity(String name) {
        tv_Hometown.setText(name);
    }

    @Override
    public void onBackPressed() {
        if (cityPicker.isShow()) {
            cityPicker.close();
        } else {
            super.onBackPressed();
        }
    }

    private void selectHunLian() {
        List<String> list = new ArrayList<>();
        list.add("恋爱中");
        list.add("单身贵族");
        showDialog1(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the list order above, and both the label and str_hunlian are
                // set so that submit sends what the screen shows.
                switch (position) {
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

    private void selectJIaoYOU() {
        List<String> list = new ArrayList<>();
        list.add("可撩");
        list.add("勿扰");
        showDialog1(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as selectHunLian: 0 is the first entry and 1 the second.
                switch (position) {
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
     * Shows a SelectDialog with the given entries; the listener receives the tapped position.
     */
    private SelectDialog showDialog1(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }


    /**
     * Saves the text fields, the two choices and pathList to /platUser/personData. A choice not
     * picked in this session keeps the cached user's value.
     */
    public void getJSONMESLOGIN() {
        // The loading indicator stays up until one of the callbacks dismisses it.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/personData",false);
        // The id comes from the cached user, not from the userId extra.
        params.addParameter("id", activity.getUser_2().getUid());
        params.addParameter("nickname", et_userNickName.getText().toString().trim());
        params.addParameter("sign", et_sign.getText().toString().trim());
        params.addParameter("feeling", str_hunlian);
        params.addParameter("friendshipIntention", str_jiaoyou);
        params.addParameter("pictureUrl", pathList);
        LogWk("完善个人资料:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("完善个人资料:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // On success the cached user gets exactly the values that were sent and is
                    // saved back to preferences, then the result code 1 and a broadcast report the
                    // change before the screen closes.
                    if (reason == Config.SUCCEEDS) {
                        toastWk("个人资料修改成功");
                        User user = activity.getUser_2();
                        user.setUserNickname(et_userNickName.getText().toString().trim());
                        user.setUserAssinatura(et_sign.getText().toString().trim());
                        user.setUserFeeling(str_hunlian);
                        user.setUserMakeFriends(str_jiaoyou);
                        user.setPathList(pathList);
                        SharePreferencesUser.putBean(activity, Constants.USER, user);
                        Log.d("USer", "onSuccess: " + user.toString());
                        setResult(1, intent);
                        sendBR();
                        finish();
                    } else {
                        // On failure the message is read from the response key named by the errMsg
                        // string resource.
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

    /**
     * Path of the last avatar crop; it stays empty until the avatar picker runs.
     */
    private String cameraFielPath = "";

    /**
     * First step of the avatar change: posts the cropped file as the single multipart part
     * file_data to the image server, then passes the first returned path to goOK.
     */
    private void goOK1(final String realFilePath) {
        showLoad();
        // 指定上传地址
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
        // 指定 文件类型
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // 使用multipart表单上传文件
        List<KeyValue> list = new ArrayList<>();
        // An empty path sends a body with no file part.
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
                    // The upload server reports success with code 0, not with Config.SUCCEEDS.
                    if (reason == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // With a data array of ["a.png"], goOK receives "a.png".
                        goOK(data.get(0).toString());
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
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

            // Left empty because goOK carries on with the same loading indicator and dismisses it
            // itself.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Second step of the avatar change: saves the uploaded path as both headImg and background.
     * This response is decoded with jsonDesDecode before parsing, unlike the others, and the
     * screen stays open afterwards.
     */
    private void goOK(final String data) {
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/personData",false);
        params.addParameter("id", activity.getUser_2().getUid());
        params.addParameter("headImg", data);
        params.addParameter("background", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decode) {
                String result = AllPublic.jsonDesDecode(decode);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // Shows the local crop with the memory and disk caches off, so the view
                        // displays the newly cropped file rather than a cached image.
                        Glide.with(MyApplication.getAppContext())
                                .load(cameraFielPath)
                                .skipMemoryCache(true)
                                .error(R.mipmap.logo_default1)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate()
                                .into(iv_head);
                        User user = activity.getUser_2();
                        // The cached user keeps the server path, not the local crop path.
                        user.setUserImg(data);

                        SharePreferencesUser.putBean(activity, Constants.USER, user);
                        // Reports the change to the caller and to receivers even though the screen
                        // does not close.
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
                Log.d("提交-第二个", ex + "");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("提交-第三个", cex + "");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("提交-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 发送 -- 修改成功  广播
     */
    public void sendBR() {
        LogWk("修改成功发送广播");
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        this.sendBroadcast(intent);
    }


    /**
     * Uploads each picked photo as its own part, named file_data0, file_data1 and so on. It then
     * puts the returned server paths in place of the local ones and saves the profile.
     */
    private void goOKPhono(ArrayList<String> pathList) {
        showLoad();
        // 指定上传地址
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
        // 指定 文件类型
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // 使用multipart表单上传文件
        List<KeyValue> list = new ArrayList<>();
        // Part names use the index in pathList, so gaps can appear: [server, local, local] gives
        // file_data1 and file_data2.
        if (pathList.size() != 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.d(ContentValues.TAG, "提交图片--相册: "+pathList.get(i).toString());
                // Photos already on the server are kept as they are; only local files are uploaded.
                if (new File(pathList.get(i)).exists())
                    list.add(new KeyValue("file_data" + i, new File(pathList.get(i).toString())));
            }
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
                    // Like the avatar upload, the upload server uses code 0 for success.
                    if (reason == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The uploaded local files give way to the returned server paths; photos
                        // already on the server stay in the list.
                        for (int i = pathList.size() - 1; i >= 0; i--) {
                            if (new File(pathList.get(i)).exists()) pathList.remove(i);
                        }
                        // Returned paths are appended after the server photos that were kept, so
                        // the order can change: [local A, server B] becomes [B, uploaded A].
                        for (int i = 0; i <data.length(); i++) {
                            pathList.add(data.get(i).toString());
                        }
                        // The parameter is the same list as the field, so getJSONMESLOGIN sends
                        // the updated paths, and its callbacks take over the loading indicator.
                        getJSONMESLOGIN();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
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

            // Left empty because the loading indicator is dismissed either by the failure branches
            // or by getJSONMESLOGIN's callbacks.
            @Override
            public void onFinished() {

            }
        });
    }
}
