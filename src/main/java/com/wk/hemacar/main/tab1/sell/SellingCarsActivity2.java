/*
 * Collects a seller's vehicle details in a form and posts them to the server as a sale listing. At
 * startup the contact phone is read from the launching intent, the vehicle-type list is fetched
 * from the server, and a date picker is built. Choosing a type in a dialog sets idCarType and
 * shows the input groups for that type. Brand and plate city come back from other activities
 * through onActivityResult. The confirm button checks the common fields in a fixed order, then has
 * seleckCarTypeKONG copy and check the type-specific inputs into mCar, and posts everything
 * through tijiao only when every check passes and the user is logged in.
 */
package com.wk.hemacar.main.tab1.sell;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.abc_brand.BrandMainActivity;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SellingCarsActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Contact name; it is read from et_userName only when confirm is pressed, and tijiao sends it
     * as contact.
     */
    private String userName = "";
    /**
     * Taken from the "userPhone" intent extra and shown in a TextView. This field, not the view
     * text, is what tijiao sends as contactMobile.
     */
    private String userPhone = "";
    /**
     * Built in initData and opened by tapping ll_CarTime; its callback fills idCarTime and
     * tv_CarTime.
     */
    private TimePickerView schoolTime = null;
    /**
     * Holds the type-specific values. seleckCarTypeKONG and the water-type dialog write to it, and
     * tijiao reads every getter. It is created once and never reset, so values written under an
     * earlier type stay in it.
     */
    private Car mCar = null;

    /**
     * Code of the chosen vehicle type; "" means none is chosen. seleckCarType and
     * seleckCarTypeKONG parse it as an int, and the brand picker refuses to open while it is
     * empty.
     */
    private String idCarType = "";
    //type 车型分类
    private ArrayList<School> CarTypeList = new ArrayList<School>();
    /**
     * Brand id returned by BrandMainActivity under request code 1; "" until a brand is picked.
     */
    private String idCarCard = "";
    /**
     * Registration date as formatted by getTimeShcoolTime; "" until the picker is confirmed.
     */
    private String idCarTime = "";

    /**
     * City id returned by WaveSideBarActivity under request code 2; "" until a city is picked.
     */
    private String idCarAdross_City = "";
    //省
    private ArrayList<School> mCarAdross_province = new ArrayList<School>();
    /**
     * Holds this activity so that anonymous listeners and callbacks can pass it as a context to
     * intents and to AllPublic.
     */
    private BaseActivity activity;
    /**
     * Launching intent; tijiao hands it back to the caller through setResult after a successful
     * post.
     */
    private Intent intent;
    /**
     * The edit texts and layouts below are bound in initView. seleckCarType toggles the layout
     * groups by type, and seleckCarTypeKONG reads the edit texts.
     */
    private EditText et_DC_gd;
    private EditText et_DC_zl;
    private EditText et_bc;
    private EditText et_SSC_04;
    private EditText et_SSC_03;
    /**
     * Declared as a TextView because it is tapped to open the water-type dialog instead of being
     * typed into.
     */
    private TextView et_SSC_02;
    private EditText et_SSC_01;
    private EditText et_gtrj;
    private EditText et_lbgd;
    private EditText et_xtcd;
    private LinearLayout LL_LL11;
    private LinearLayout ll_10;
    private LinearLayout LL_LL09;
    private LinearLayout LL_LL567;
    private LinearLayout ll_LL234_lbgd;
    private LinearLayout ll_LL234_xtcd;
    private LinearLayout ll_teshu;
    private EditText et_userName;
    private TextView tv_CarType;
    private LinearLayout ll_CarType;
    private LinearLayout ll_CarCard;
    private LinearLayout ll_CarTime;
    private EditText et_CarLi;
    private LinearLayout ll_CarAdross;
    private TextView tv_CarTime;
    private TextView tv_CarCard;
    private TextView tv_title;
    private LinearLayout ll_ok;
    private TextView tv_CarAdross;
    /**
     * Display-only; it shows userPhone, and tijiao never reads it back.
     */
    private TextView et_userPhone;
    private EditText et_CarMoney;

    @Override
    protected void setOnCreateContentView() {
        // The layout must be set here because initView looks up its views with findViewById.
        setContentView(R.layout.activity_selling_cars2);
        activity = this;
        intent = getIntent();
        // Read here because initData writes it into et_userPhone, so this step has to run before
        // initData.
        userPhone = intent.getStringExtra("userPhone");

    }

    @Override
    protected void initView() {
        // Binds every widget field to the layout; the click handlers and validation later
        // dereference these fields.
        et_DC_gd = findViewById(R.id.et_DC_gd);
        et_DC_zl = findViewById(R.id.et_DC_zl);
        et_bc = findViewById(R.id.et_bc);
        et_SSC_04 = findViewById(R.id.et_SSC_04);
        et_SSC_03 = findViewById(R.id.et_SSC_03);
        et_SSC_02 = findViewById(R.id.et_SSC_02);
        et_SSC_01 = findViewById(R.id.et_SSC_01);
        et_gtrj = findViewById(R.id.et_gtrj);
        et_lbgd = findViewById(R.id.et_lbgd);
        et_xtcd = findViewById(R.id.et_xtcd);
        LL_LL11 = findViewById(R.id.LL_LL11);
        ll_10 = findViewById(R.id.ll_10);
        LL_LL09 = findViewById(R.id.LL_LL09);
        LL_LL567 = findViewById(R.id.LL_LL567);
        ll_LL234_lbgd = findViewById(R.id.ll_LL234_lbgd);
        ll_LL234_xtcd = findViewById(R.id.ll_LL234_xtcd);
        ll_teshu = findViewById(R.id.ll_teshu);
        et_userName = findViewById(R.id.et_userName);
        tv_CarType = findViewById(R.id.tv_CarType);
        tv_title = findViewById(R.id.tv_title);
        ll_CarType = findViewById(R.id.ll_CarType);
        ll_CarCard = findViewById(R.id.ll_CarCard);
        ll_CarTime = findViewById(R.id.ll_CarTime);
        et_CarLi = findViewById(R.id.et_CarLi);
        ll_CarAdross = findViewById(R.id.ll_CarAdross);
        tv_CarTime = findViewById(R.id.tv_CarTime);
        tv_CarCard = findViewById(R.id.tv_CarCard);
        ll_ok = findViewById(R.id.ll_ok);
        tv_CarAdross = findViewById(R.id.tv_CarAdross);
        et_userPhone = findViewById(R.id.et_userPhone);
        et_CarMoney = findViewById(R.id.et_CarMoney);
    }

    @Override
    protected void initData() {
        // A fresh Car per activity instance, created before any listener that writes to it can
        // fire.
        mCar = new Car();
        tv_title.setText("填写车辆信息");
        et_userPhone.setText(userPhone);
        // When a date is confirmed, the listener formats it, stores it in idCarTime and shows it
        // in tv_CarTime.
        schoolTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                idCarTime = getTimeShcoolTime(date);
                tv_CarTime.setText(idCarTime);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.colorPrimaryDark))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimaryDark))//取消按钮文字颜色
                .isCenterLabel(false) //是否显示标签
                .build();

        // Loads the type list asynchronously. A type dialog opened before the response arrives
        // shows whatever CarTypeList holds at that moment.
        getSchool();

    }

    @Override
    protected void initClick() {
        // Routed to the activity's own onClick, which switches on the view id.
        et_SSC_02.setOnClickListener(this);
        ll_CarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolTime.show();
            }
        });

        ll_CarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shared CarTypeList itself, so the dialog reflects the items getSchool
                // has added.
                select(CarTypeList);
            }
        });

        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: type, brand, date, mileage, city, price,
                // type-specific fields, contact, login. Each failure shows one toast and stops, so
                // the user only ever sees the first missing item.
                if ("".equals(idCarType)) {
                    toastWk("请选择车辆类型");
                    return;
                }
                if ("".equals(idCarCard)) {
                    toastWk("请选择车辆品牌");
                    return;
                }
                if ("".equals(idCarTime)) {
                    toastWk("请选择上牌时间");
                    return;
                }
                String trim = et_CarLi.getText().toString().trim();
                String trim_et_CarMoney = et_CarMoney.getText().toString().trim();
                userName = et_userName.getText().toString().trim();

                if (trim == null || "".equals(trim)) {
                    toastWk("请选择行驶里程");
                    return;
                }
                if ("".equals(idCarAdross_City)) {
                    toastWk("请选择牌照所在地");
                    return;
                }
                if (trim_et_CarMoney == null || "".equals(trim_et_CarMoney)) {
                    toastWk("请输入您的卖价");
                    return;
                }
                // seleckCarTypeKONG reports its outcome only through emptyFieldFound. The flag
                // must be read right after the call, because each call resets it.
                seleckCarTypeKONG();
                if (emptyFieldFound) {
                    return;
                }

                if (userName == null || "".equals(userName)) {
                    toastWk("请输入车辆联系人");
                    return;
                }
                // Returns without submitting when AllPublic.isLogin reports false.
                if (!AllPublic.isLogin(activity)) {
                    return;
                }
                tijiao();
            }
        });

        ll_CarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type is required first because idCarType is passed to BrandMainActivity as the
                // carType extra.
                if ("".equals(idCarType)) {
                    toastWk("请选择车辆类型");
                } else {
                    Intent intent = new Intent(activity, BrandMainActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("carType", idCarType);
                    // Request code 1 is matched in onActivityResult to read the brand id and name.
                    startActivityForResult(intent, 1);
                }
            }
        });

        ll_CarAdross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, WaveSideBarActivity.class);
                intent.putExtra("type", 1);
                // Request code 2 is matched in onActivityResult to read the city id and name.
                startActivityForResult(intent, 2);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. Any other result, such as a picker
        // closed without choosing, leaves the previous brand in place.
        if (requestCode == 1 && resultCode == 1) {
            //品牌ID
            idCarCard = data.getStringExtra("id");
            //品牌名
            String name = data.getStringExtra("name");
            tv_CarCard.setText(name);

        }

        // Same pairing rule as for the brand: code 2 in both places, otherwise the earlier city
        // stays.
        if (requestCode == 2 && resultCode == 2) {
            //市
            idCarAdross_City = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            tv_CarAdross.setText(cityName);

        }
    }


    private String getTimeShcoolTime(Date date) {
        // Formats as a four-digit year, then month, then day, joined by hyphens, with month and
        // day zero-padded. For example, the ninth day of month three gives "-03-09" after the
        // year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Posts to the vehicle-type enum endpoint. On a success code, each data element's code and
     * label become a School id and name appended to CarTypeList; otherwise the server's errMsg is
     * toasted. The list is never cleared, so each call adds to it.
     */
    public void getSchool() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/enum/EnCheXing", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取车辆类型:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The names of the status key and the error-message key come from string
                    // resources, shared by every request in this class.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            String id = "";
                            // The has() guards turn a missing key into an empty string instead of
                            // a JSONException that would stop the loop.
                            if (object.has("code")) {
                                id = object.getString("code");
                            }
                            String name = "";
                            if (object.has("label")) {
                                name = object.getString("label");
                            }
                            sch.setId(id);
                            sch.setName(name);
                            CarTypeList.add(sch);
                        }

                    } else {
                        String errMsg = jsonObject.getString(getResources().getString(R.string.errMsg));
                        toastWk(errMsg);
                    }
                } catch (Exception e) {
                    // A parse failure partway through keeps the items already added and skips the
                    // rest.
                    e.printStackTrace();
                }
                // The loading indicator is dismissed on every path: here, in onError, in
                // onCancelled and in onFinished.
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
     * Shows a selection dialog with the transparent frame style over the given list and returns
     * the dialog already shown.
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list) {
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle,
                listener, list);
        dialog.show();
        return dialog;
    }


    /**
     * The list is final so that the anonymous listener can index into it with the tapped position.
     */
    private void select(final ArrayList<School> list) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label for display and the code as idCarType. seleckCarType then
                // parses that code, so codes are expected to be integer strings; a non-numeric one
                // throws NumberFormatException.
                tv_CarType.setText(list.get(position).getName());
                idCarType = list.get(position).getId();

                Log.d("@", "onItemClick: " + list.get(position).getName());
                Log.d("@", "onItemClick: " + idCarType);
                seleckCarType();
            }
        }, list);
    }

    //存车省
    public void getCarAdrossProvince() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/area", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取省:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            String id = "";
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            String name = "";
                            if (object.has("areaname")) {
                                name = object.getString("areaname");
                            }
                            sch.setId(id);
                            sch.setName(name);
                            mCarAdross_province.add(sch);
                        }
                    } else {
                        String errMsg = jsonObject.getString(getResources().getString(R.string.errMsg));
                        toastWk(errMsg);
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
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    //预约
    private void tijiao() {
        // Builds the request with getParamsAccountToKen. It adds the common fields, then all nine
        // type-specific fields from mCar whatever the chosen type, so inputs that do not apply go
        // out as whatever mCar holds.
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/car/carmess/add", true, 1);
        params.addParameter("contact", userName);//联系人
        // Sends the phone from the launching intent, not text from the form.
        params.addParameter("contactMobile", userPhone);//电话
        params.addParameter("type", idCarType);//车辆类型
        params.addParameter("carBrand", idCarCard);//车辆品牌
        params.addParameter("carNoDate", idCarTime);//上牌时间
        // Mileage and price are read again from their inputs here; the confirm handler has already
        // checked that they are non-empty.
        params.addParameter("carMileage", et_CarLi.getText().toString().trim());//里程
        params.addParameter("cityId", idCarAdross_City);//城市id
        params.addParameter("carPrice", et_CarMoney.getText().toString().trim());//卖价

        params.addParameter("carBoxLength", mCar.getCarBoxLengthName());//箱体长度
        params.addParameter("carRailHeight", mCar.getCarRailHeightName());//栏板高度
        params.addParameter("carTankVolume", mCar.getCarTankVolumeName());//罐体容积
        // Water type is the only type-specific field sent as an id; the others are sent as the
        // typed text.
        params.addParameter("carWaterType", mCar.getCarWaterTypeId());//洒水方式
        params.addParameter("carWaterWidth", mCar.getCarWaterWidthName());//洒水宽度
        params.addParameter("carWaterRange", mCar.getCarWaterRangeName());//洒水射程
        params.addParameter("carArmLength", mCar.getCarArmLengthName());//臂长
        params.addParameter("carLiftWeight", mCar.getCarLiftWeightName());//起重质量
        params.addParameter("carLiftHeight", mCar.getCarLiftHeightName());//起重高度


        Log.d("##", "预约请求:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("预约请求:" + result);
                try {
                    //创建json对象
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    // On a success code the activity returns result code 1 with the launching
                    // intent and closes. On any other code it shows the server message and stays
                    // open for correction.
                    if (reason == Config.SUCCEEDS) {
                        toastWk("预约成功");
                        setResult(1, intent);
                        finish();
                    } else {
                        String errMsg = jsonObject.getString(getResources().getString(R.string.errMsg));
                        toastWk(errMsg);
                    }

                    dismissLoad();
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
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }



    /**
     * Hides all seven type-specific groups, including the ll_teshu container. Every case in
     * seleckCarType calls this first, so groups left from a previous type disappear.
     */
    private void goneL() {
        ll_teshu.setVisibility(View.GONE);
        ll_LL234_xtcd.setVisibility(View.GONE);
        ll_LL234_lbgd.setVisibility(View.GONE);
        LL_LL567.setVisibility(View.GONE);
        LL_LL11.setVisibility(View.GONE);
        ll_10.setVisibility(View.GONE);
        LL_LL09.setVisibility(View.GONE);
    }

    /**
     * Shows the groups for the chosen type. For example, code "9" shows ll_teshu plus LL_LL09. A
     * code outside 0 to 11 matches no case and leaves the layout as it was.
     */
    private void seleckCarType() {
        int carType = Integer.parseInt(idCarType);
        switch (carType) {
            // Codes 0 and 1 have no extra inputs, so everything stays hidden.
            case 0://移动办公室
            case 1://直币车
                goneL();
                break;
            // Codes 2 to 4 share the box-length and rail-height groups.
            case 2://桁架
            case 3://仓栏
            case 4://平板
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_LL234_xtcd.setVisibility(View.VISIBLE);
                ll_LL234_lbgd.setVisibility(View.VISIBLE);
                break;
            case 5://汽罐
            case 6://水罐
            case 7://粉罐
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL567.setVisibility(View.VISIBLE);
                break;
            // Code 8 reuses the box-length group from codes 2 to 4, without the rail height.
            case 8://厢车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_LL234_xtcd.setVisibility(View.VISIBLE);

                break;
            case 9://洒水车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL09.setVisibility(View.VISIBLE);
                break;
            case 10://泵车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_10.setVisibility(View.VISIBLE);
                break;
            case 11://吊车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL11.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Resets the flag, copies the chosen type's trimmed inputs into mCar and flags the first empty
     * one. Each case chains its checks with else-if, so at most one toast appears.
     */
    private void seleckCarTypeKONG() {
        emptyFieldFound = false;
        // Checked before parseInt so that an unset type is reported instead of being parsed.
        if ("".equals(idCarType) || idCarType == null) {
            reportEmptyField("车辆类型参数有误");
            return;
        }
        int carType = Integer.parseInt(idCarType);
        switch (carType) {
            case 0://移动办公室
            case 1://直币车
                break;
            case 2://桁架
            case 3://仓栏
            case 4://平板
                mCar.setCarBoxLengthName(et_xtcd.getText().toString().trim());
                mCar.setCarRailHeightName(et_lbgd.getText().toString().trim());
                if (mCar.getCarBoxLengthName() == null || "".equals(mCar.getCarBoxLengthName())) {
                    reportEmptyField("请填写箱体长度");

                } else if (mCar.getCarRailHeightName() == null || "".equals(mCar.getCarRailHeightName())) {
                    reportEmptyField("请填写栏板高度");
                }
                break;
            case 5://汽罐
            case 6://水罐
            case 7://粉罐
                // The tank volume for codes 5 to 7 comes from et_gtrj, while code 9 fills the same
                // Car field from et_SSC_01. Either way tijiao sends it as carTankVolume.
                mCar.setCarTankVolumeName(et_gtrj.getText().toString().trim());
                if (mCar.getCarTankVolumeName() == null || "".equals(mCar.getCarTankVolumeName())) {
                    reportEmptyField("请填写罐体容积");
                }
                break;
            case 8://厢车
                mCar.setCarBoxLengthName(et_xtcd.getText().toString().trim());
                if (mCar.getCarBoxLengthName() == null || "".equals(mCar.getCarBoxLengthName())) {
                    reportEmptyField("请填写箱体长度");
                }
                break;
            case 9://洒水车
                mCar.setCarTankVolumeName(et_SSC_01.getText().toString().trim());
                if (mCar.getCarTankVolumeName() == null || "".equals(mCar.getCarTankVolumeName())) {
                    reportEmptyField("请填写罐体容积");
                } else if (mCar.getCarWaterTypeId() == null || "".equals(mCar.getCarWaterTypeId())) {
                    reportEmptyField("请选择洒水方式");
                } else {
                    // Width and then range are copied only after the earlier checks pass, so a
                    // failure higher up leaves these inputs unread.
                    mCar.setCarWaterWidthName(et_SSC_03.getText().toString().trim());
                    if (mCar.getCarWaterWidthName() == null || "".equals(mCar.getCarWaterWidthName())) {
                        reportEmptyField("请填写洒水宽度");
                    } else {
                        mCar.setCarWaterRangeName(et_SSC_04.getText().toString().trim());
                        if (mCar.getCarWaterRangeName() == null || "".equals(mCar.getCarWaterRangeName())) {
                            reportEmptyField("请填写射程");
                        }
                    }
                }
                break;
            case 10://泵车
                mCar.setCarArmLengthName(et_bc.getText().toString().trim());
                if (mCar.getCarArmLengthName() == null || "".equals(mCar.getCarArmLengthName())) {
                    reportEmptyField("请填写臂长");
                }

                break;
            case 11://吊车
                mCar.setCarLiftWeightName(et_DC_zl.getText().toString().trim());
                mCar.setCarLiftHeightName(et_DC_gd.getText().toString().trim());
                if (mCar.getCarLiftWeightName() == null || "".equals(mCar.getCarLiftWeightName())) {
                    reportEmptyField("请填写起重质量");
                } else if (mCar.getCarLiftHeightName() == null || "".equals(mCar.getCarLiftHeightName())) {
                    reportEmptyField("请填写起重高度");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only et_SSC_02 is registered with this listener; it opens the water-type list.
        switch (v.getId()) {
            case R.id.et_SSC_02://洒水方式
                getcarArrayList(Config.EnSaShuiFangShi);
                break;
        }
    }

    /**
     * Carries the outcome of seleckCarTypeKONG to the confirm handler. It is true once
     * reportEmptyField has run since the last reset.
     */
    private boolean emptyFieldFound = false;

    /**
     * Shows the message and sets the flag. The flag is cleared only at the start of
     * seleckCarTypeKONG.
     */
    private void reportEmptyField(String msg) {
        toastWk(msg);
        emptyFieldFound = true;
    }

    //洒水方式
    private ArrayList<School> carList = new ArrayList<School>();

    private void getcarArrayList(final String type) {
        // Cleared before each fetch, so repeated taps do not duplicate entries in the water-type
        // list.
        carList.clear();
        showLoad();
        // The enum endpoint path is built by appending the type key, here Config.EnSaShuiFangShi.
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/enum/" + type, false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取车辆类型:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            String id = "";
                            if (object.has("code")) {
                                id = object.getString("code");
                            }
                            String name = "";
                            if (object.has("label")) {
                                name = object.getString("label");
                            }
                            sch.setId(id);
                            sch.setName(name);
                            carList.add(sch);
                        }
                        // The dialog opens only after a success code and a full parse; a server
                        // error or an exception shows no dialog.
                        carMileageListShow(carList, type);
                    } else {
                        String errMsg = jsonObject.getString(getResources().getString(R.string.errMsg));
                        toastWk(errMsg);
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
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * When an item is tapped and typeEn is the water-type key, it stores the id and name in mCar
     * and shows the name in et_SSC_02. Any other key is ignored.
     */
    private void carMileageListShow(final ArrayList<School> list, final String typeEn) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeEn.equals(Config.EnSaShuiFangShi)) {
                    mCar.setCarWaterTypeId(list.get(position).getId());
                    mCar.setCarWaterTypeName(list.get(position).getName());
                    et_SSC_02.setText(mCar.getCarWaterTypeName());
                }
            }
        }, list);
    }


}
