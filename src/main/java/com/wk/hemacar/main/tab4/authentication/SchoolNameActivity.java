/*
 * Collects the details an individual or a company submits for qualification approval, including ID
 * card photos and, for a company, a business licence photo, and posts them to the server with the
 * image files attached. Each of the three image views records which picker it opened in idCar and
 * sets a timestamped crop path before launching the picker. onActivityResult then uses idCar to
 * decide which view shows the cropped file. The region field runs a three-step province, city and
 * county chain, where each pick reloads areas using the chosen id as the parent and provinceNumber
 * counts the level. Submit validates the fields in a fixed order, then calls getRegister, which on
 * success marks the user's auth state as 3, sends a refresh broadcast and closes the screen.
 */
package com.wk.hemacar.main.tab4.authentication;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.imnjh.imagepicker.SImagePicker;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.FileUtils;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;
import com.wk.hemacar.widget.select_img.SingleFileLimitInterceptor;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 身份认证
 */
public class SchoolNameActivity extends BaseActivity {
    /**
     * Holds this same instance, set in setOnCreateContentView, so anonymous listeners and
     * callbacks can reach BaseActivity helpers such as getUser_2 and baseSetUser.
     */
    private BaseActivity activity;

    RadioGroup rgSex;
    /**
     * 1 means individual and 2 means company. It starts at 1, so the individual rules apply until
     * radio2 is checked.
     */
    int rgSexType = 1;
    private EditText et_userName;//真实姓名
    private EditText et_userPhone;//联系方式
    private EditText et_cardNumber;//身份证

    private TextView tv_title;
    private LinearLayout ll_login;
    private ImageView iv_IDCARD_YYZZ;
    private ImageView iv_IDCARD_YYZZ01;
    private ImageView iv_IDCARD_YYZZ02;
    /**
     * Records which picker was opened last: 3 for the licence, 4 for the ID front and 5 for the ID
     * back. Its initial 0 matches no branch in onActivityResult.
     */
    int idCar = 0;
    private TextView et_userCarHCity;//选择地市
    private EditText et_userCarHAdress;//详细地址
    private EditText et_userCarHName;//二手车商名称
    /**
     * Shown only in company mode, because the merchant name is validated and sent only when
     * rgSexType is 2.
     */
    private LinearLayout ll_carHName;//二手车商名称
    private LinearLayout ll_yyzz;//营业执照


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_school_name);
        // Cached here, before the listeners in initClick are attached, because those listeners
        // read it.
        activity = this;
    }

    @Override
    protected void initView() {
        ll_yyzz = (LinearLayout) findViewById(R.id.ll_yyzz);
        ll_carHName = findViewById(R.id.ll_carHName);
        rgSex = (RadioGroup) findViewById(R.id.rgSex);
        et_userCarHAdress = (EditText) findViewById(R.id.et_userCarHAdress);
        et_userCarHCity = (TextView) findViewById(R.id.et_userCarHCity);
        et_userCarHName = (EditText) findViewById(R.id.et_userCarHName);
        et_cardNumber = (EditText) findViewById(R.id.et_cardNumber);
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);
        et_userName = (EditText) findViewById(R.id.et_userName);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_IDCARD_YYZZ = (ImageView) findViewById(R.id.iv_IDCARD_YYZZ);
        iv_IDCARD_YYZZ01 = (ImageView) findViewById(R.id.iv_IDCARD_YYZZ01);
        iv_IDCARD_YYZZ02 = (ImageView) findViewById(R.id.iv_IDCARD_YYZZ02);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
    }

    @Override
    protected void initData() {
        tv_title.setText("资质认证");
        // Dereferences the user returned by getUser_2, so that user must already be stored or this
        // line throws.
        Log.d(TAG, "initData: " + activity.getUser_2().getUserSchoolName());
    }

    @Override
    protected void initClick() {
        // 个人/公司选择
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Besides toggling visibility, this sets the mode that the submit check and
                // getRegister use later to decide whether the company fields are required and
                // sent.
                switch (checkedId) {
                    case R.id.radio1:// 个人
                        rgSexType = 1;
                        // Hiding these sections does not clear them. A company name or licence
                        // path entered earlier stays in its field but is ignored while rgSexType
                        // is 1.
                        ll_yyzz.setVisibility(View.GONE);
                        ll_carHName.setVisibility(View.GONE);
                        break;
                    case R.id.radio2:// 公司
                        rgSexType = 2;
                        ll_carHName.setVisibility(View.VISIBLE);
                        ll_yyzz.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        //身份证 - 正面
        iv_IDCARD_YYZZ01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the picker opens, because onActivityResult has only this
                // field to tell the three pickers apart.
                idCar = 4;
                /** 启动相机拍照 */
                String fileName = String.valueOf(System.currentTimeMillis());
                // The folder is created before the path is handed to the picker, because the
                // picker writes the cropped image into it.
                File fe = new File(FileUtils.SDPATH);
                if (!fe.exists()) {
                    Log.d(TAG, "photo: 没有文件夹");
                    fe.mkdirs();
                } else {
                    Log.d(TAG, "photo: 有文件夹");
                }
                // The path is recorded before the picker opens, so it is non-empty even if the
                // user cancels. The submit check therefore also confirms that the file exists.
                cameraFielPath_YYZZ01 = FileUtils.SDPATH + fileName + ".JPEG";
                // Allows one image, shows three per row, offers the camera and writes the crop to
                // the path above. setSelected passes back the previous selection so the picker can
                // show it as already chosen.
                SImagePicker
                        .from(SchoolNameActivity.this)
                        .maxCount(1)
                        .rowCount(3)
                        .setSelected(pathList_YYZZ01)
                        .showCamera(true)
                        .pickMode(2)
                        .fileInterceptor(new SingleFileLimitInterceptor())//单一文件大小限制
                        .cropFilePath(cameraFielPath_YYZZ01)
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });

        //身份证 - 背面
        iv_IDCARD_YYZZ02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the ID back image as the target for the coming result.
                idCar = 5;
                /** 启动相机拍照 */
                String fileName = String.valueOf(System.currentTimeMillis());
                File fe = new File(FileUtils.SDPATH);
                if (!fe.exists()) {
                    Log.d(TAG, "photo: 没有文件夹");
                    fe.mkdirs();
                } else {
                    Log.d(TAG, "photo: 有文件夹");
                }
                // A new name on every tap means a retake never overwrites the earlier file. The
                // field simply moves on to the newest path.
                cameraFielPath_YYZZ02 = FileUtils.SDPATH + fileName + ".JPEG";
                SImagePicker
                        .from(SchoolNameActivity.this)
                        .maxCount(1)
                        .rowCount(3)
                        .setSelected(pathList_YYZZ02)
                        .showCamera(true)
                        .pickMode(2)
                        .fileInterceptor(new SingleFileLimitInterceptor())//单一文件大小限制
                        .cropFilePath(cameraFielPath_YYZZ02)
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });

        //营业执照
        iv_IDCARD_YYZZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the business licence image as the target for the coming result.
                idCar = 3;
                /** 启动相机拍照 */
                String fileName = String.valueOf(System.currentTimeMillis());
                File fe = new File(FileUtils.SDPATH);
                if (!fe.exists()) {
                    Log.d(TAG, "photo: 没有文件夹");
                    fe.mkdirs();
                } else {
                    Log.d(TAG, "photo: 有文件夹");
                }
                // The licence crop path. It is checked and uploaded only in company mode.
                cameraFielPath_YYZZ = FileUtils.SDPATH + fileName + ".JPEG";
                SImagePicker
                        .from(SchoolNameActivity.this)
                        .maxCount(1)
                        .rowCount(3)
                        .setSelected(pathList_YYZZ)
                        .showCamera(true)
                        .pickMode(2)
                        .fileInterceptor(new SingleFileLimitInterceptor())//单一文件大小限制
                        .cropFilePath(cameraFielPath_YYZZ)
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });

        //提交
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //姓名
                String str_userName = et_userName.getText().toString().trim();
                //联系方式
                String str_userPhone = et_userPhone.getText().toString().trim();
                //身份证
                String str_cardNumber = et_cardNumber.getText().toString().trim();
                String str_userCarHAdress = et_userCarHAdress.getText().toString().trim();

                // The checks run in order and return at the first failure, so each tap shows at
                // most one toast and getRegister runs only after every check passes.
                if (str_userName == null || "".equals(str_userName)) {
                    toastWk("请上传联系人/法人姓名");
                    return;
                }
                if (str_userPhone == null || "".equals(str_userPhone)) {
                    toastWk("请上传联系人/法人联系电话");
                    return;
                }
                if (str_cardNumber == null || "".equals(str_cardNumber)) {
                    toastWk("请上传联系人/法人身份证号码");
                    return;
                }
                if (str_userCarHAdress == null || "".equals(str_userCarHAdress)) {
                    toastWk("请输入详细地址");
                    return;
                }
                // These three ids are filled one level at a time by select_province, so an
                // unfinished region chain leaves at least one of them empty.
                if (("").equals(provinceId) ||("").equals(cityId) || ("").equals(countyId)) {
                    toastWk("请选择经营城市");
                    return;
                }
                // A recorded path is not enough, as the earlier comment explains. The crop file
                // must also exist on disk.
                if (cameraFielPath_YYZZ01 == null || "".equals(cameraFielPath_YYZZ01) || !new File(cameraFielPath_YYZZ01).exists()) {
                    toastWk("请上传身份证正面");
                    return;
                }
                if (cameraFielPath_YYZZ02 == null || "".equals(cameraFielPath_YYZZ02) || !new File(cameraFielPath_YYZZ02).exists()) {
                    toastWk("请上传身份证反面");
                    return;
                }

                // The merchant name and licence photo are required only in company mode.
                if (rgSexType == 2) {
                    //二手车商名称
                    String str_userCarHName = et_userCarHName.getText().toString().trim();
                    if (str_userCarHName == null || "".equals(str_userCarHName)) {
                        toastWk("请输入商家名称");
                        return;
                    }

                    if (cameraFielPath_YYZZ == null || "".equals(cameraFielPath_YYZZ) || !new File(cameraFielPath_YYZZ).exists()) {
                        toastWk("请上传营业执照");
                        return;
                    }
                }
                // getRegister reads the text fields again instead of taking the trimmed strings
                // above, so the values sent are the field contents at this moment.
                getRegister();
            }
        });

        et_userCarHCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 0 lets the increment at the start of getCarAdrossProvince bring the
                // counter to 1, so the first pick in the dialog is treated as a province.
                provinceNumber = 0;
                getCarAdrossProvince("");
            }
        });
    }

    /** 营业执照详情图 */
    private ArrayList<String> pathList_YYZZ = new ArrayList<>();
    // 记录拍摄照片的地址
    String cameraFielPath_YYZZ = "";

    /** 身份证正面图 */
    private ArrayList<String> pathList_YYZZ01 = new ArrayList<>();
    // 记录拍摄照片的地址
    String cameraFielPath_YYZZ01 = "";

    /** 身份证反面图 */
    private ArrayList<String> pathList_YYZZ02 = new ArrayList<>();
    // 记录拍摄照片的地址
    String cameraFielPath_YYZZ02 = "";

    public static final int REQUEST_CODE_AVATAR = 100;
    /**
     * All three pickers share this request code, so results are told apart by idCar rather than by
     * the code.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    public static final String AVATAR_FILE_NAME = "avatar.png";

    /**
     * requestCode is not checked. Any RESULT_OK result is routed only by the current value of
     * idCar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "营: " + cameraFielPath_YYZZ);
        Log.d(TAG, "正: " + cameraFielPath_YYZZ01);
        Log.d(TAG, "反: " + cameraFielPath_YYZZ02);

        // Replaces the stored selection with the returned list and loads the crop file, not the
        // selected gallery path, into the licence view.
        if (Activity.RESULT_OK == resultCode && idCar == 3) {
            pathList_YYZZ = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false); // 是否选中原图
            Glide.with(this)
                    .load(cameraFielPath_YYZZ)
                    .into(iv_IDCARD_YYZZ);
        }

        // The same handling for the ID front, driven by idCar 4.
        if (Activity.RESULT_OK == resultCode && idCar == 4) {
            pathList_YYZZ01 = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false); // 是否选中原图
            Glide.with(this)
                    .load(cameraFielPath_YYZZ01)
                    .into(iv_IDCARD_YYZZ01);
        }

        // The same handling for the ID back, driven by idCar 5.
        if (Activity.RESULT_OK == resultCode && idCar == 5) {
            pathList_YYZZ02 = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false); // 是否选中原图
            Glide.with(this)
                    .load(cameraFielPath_YYZZ02)
                    .into(iv_IDCARD_YYZZ02);
        }
    }

    /**
     * Sends the form using the account token parameters. The three region ids come from the fields
     * filled by select_province.
     */
    public void getRegister() {
        // 提交资质信息
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/user_to_company", true, 1);
        params.addParameter("legalName", et_userName.getText().toString().trim());//法人姓名
        params.addParameter("legalMobile", et_userPhone.getText().toString().trim());//法人电话
        params.addParameter("legalIdcardNo", et_cardNumber.getText().toString().trim());//法人身份证号码
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("countyId", countyId);
        params.addParameter("address", et_userCarHAdress.getText().toString().trim());//详细地址

        // Both modes upload the two ID card images. Company mode adds the typed merchant name and
        // the licence file, while individual mode sends the person's name as companyName.
        if(rgSexType == 2){
            params.addParameter("legalIdcardFrontImgFile", new File(cameraFielPath_YYZZ01));
            params.addParameter("legalIdcardBackImgFile", new File(cameraFielPath_YYZZ02));
            params.addParameter("companyName", et_userCarHName.getText().toString().trim());//二手车商名称
            params.addParameter("businessLicenseImgFile", new File(cameraFielPath_YYZZ));//营业执照地址
        }else{
            params.addParameter("companyName", et_userName.getText().toString().trim());//二手车商名称
            params.addParameter("legalIdcardFrontImgFile", new File(cameraFielPath_YYZZ01));
            params.addParameter("legalIdcardBackImgFile", new File(cameraFielPath_YYZZ02));
        }

        // Logs the assembled request parameters before sending.
        LogWk("提交:" + params);
        // The post is asynchronous, so the screen stays open until onSuccess calls finish.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogWk("提交:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // AllPublic.code decides from the parsed response whether the request
                    // succeeded. Otherwise the server's message is shown under the key named by
                    // R.string.errMsg.
                    if (AllPublic.code(jsonObject, activity)) {
                        toastWk("信息提交成功，身份正在加急认证中···");
                        // 修改用户信息
                        User user = activity.getUser_2();
                        // Auth state 3 is stored locally through baseSetUser, so screens that read
                        // the saved user see the new state without another request.
                        user.setUserSchoolAuth(3);
                        activity.baseSetUser(user);
                        // 发送刷新广播
                        sendBR();
                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onFinished also calls dismissLoad. In xUtils it runs after success, error or
                // cancel, so the loader is dismissed on every path.
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogWk("提交成功-第二个：" + throwable);
                throwable.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException e) {
                LogWk("提交成功-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("提交成功-第四个：");
                dismissLoad();
            }
        });
    }

    /**
     * Sends a broadcast with action Constants.MBroadcastReceiver and extra type = 1, so listening
     * screens can refresh after a submission.
     */
    public void sendBR() {
        LogWk("身份认证提交发送广播");
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }

    /** 所有省份 */
    private ArrayList<School> adross_province = new ArrayList<>();
    /**
     * 0 means idle, and 1, 2 and 3 mean the list being loaded or shown holds provinces, cities or
     * counties.
     */
    int provinceNumber = 0;
    String provinceId = "";
    String provinceName = "";
    String cityId = "";
    String cityName = "";
    String countyId = "";
    String countyName = "";

    /**
     * Increments first so the counter matches the level of the list now being requested. For
     * example, starting from 0, a call with an empty id loads provinces with the counter at 1.
     */
    public void getCarAdrossProvince(String Id) {
        provinceNumber++;// 省份+1
        // Clearing before the request means a failed load leaves the list empty, while the counter
        // has still advanced.
        adross_province.clear();
        showLoad();
        // 省市区地址
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/area", false);
        // 上级地区编号
        params.addParameter("parentId", Id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogWk("获取省:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The response code is read under the key named by R.string.code and compared
                    // with Config.SUCCEEDS before any data is parsed.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // 地址编号
                            String id = "";
                            // A missing itemId or areaname becomes an empty string instead of
                            // throwing, so every array entry still adds one School.
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            // 名字
                            String s1 = "";
                            if (object.has("areaname")) {
                                s1 = object.getString("areaname");
                            }
                            School sch = new School();
                            sch.setId(id);
                            sch.setName(s1);
                            adross_province.add(sch);
                        }
                        // 选择省份
                        select_province(adross_province);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors are only printed, and the counter stays advanced.
                throwable.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * 显示dialog
     */

    private void select_province(final ArrayList<School> list) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
                             @Override
                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                 // Worked chain: tapping the field moves the counter 0 to 1 and
                                 // loads provinces. Picking one stores provinceId and moves 1 to 2
                                 // to load cities. Picking a city moves 2 to 3 to load counties.
                                 // Picking a county stores countyId and sets the counter back to
                                 // 0.
                                 switch (provinceNumber) {
                                     case 1:// 第一次点击提交省份
                                         // Name and id are read before getCarAdrossProvince runs,
                                         // because that call clears the same list this dialog
                                         // holds.
                                         provinceName = list.get(position).getName();
                                         et_userCarHCity.setText(provinceName);
                                         provinceId =  list.get(position).getId();
                                         getCarAdrossProvince(list.get(position).getId());
                                         break;
                                     case 2:// 第二次点击提交城市
                                         cityName = list.get(position).getName();
                                         // The label grows with each level, for example
                                         // "Province-City", and then "Province-City-County" after
                                         // the third pick.
                                         et_userCarHCity.setText(provinceName + "-" + cityName);
                                         cityId = list.get(position).getId();
                                         getCarAdrossProvince(list.get(position).getId());
                                         break;
                                     case 3:// 第三次点击提交县区
                                         countyName = list.get(position).getName();
                                         et_userCarHCity.setText(provinceName + "-" + cityName + "-" + countyName);
                                         countyId = list.get(position).getId();
                                         // The chain ends here with no further request, and the
                                         // next tap on the field starts again from provinces.
                                         provinceNumber = 0;
                                         break;
                                 }
                             }
                         }
                , list);
    }


    /**
     * 地区选择弹窗
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> schoolList) {
        // Builds the area picker with the transparent frame style, passing the listener and the
        // list it displays.
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle,
                listener, schoolList);
        dialog.show();
        return dialog;
    }
}
