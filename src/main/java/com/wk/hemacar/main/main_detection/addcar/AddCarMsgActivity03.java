/*
 * Runs step three of a five-step form for adding a car. It loads the partly filled Car through the
 * base activity's shared-preference helpers, shows its values, lets the user edit them, and stores
 * the car again. Pick-list fields fetch their options from the server by enum type, show them in a
 * SelectSchoolDialog, and write the chosen id and label straight into mCar. Free-text fields reach
 * mCar only through txetview. The car's type id decides which extra layout blocks seleckCarType
 * shows and which extra fields seleckCarTypeKONG requires before nextac stores the car and opens
 * step four.
 */
package com.wk.hemacar.main.main_detection.addcar;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCarMsgActivity03 extends BaseActivity implements View.OnClickListener {

    /**
     * Next-step button; its click runs the whole validation chain in next().
     */
    private TextView tv_btn_ok = null;
    /**
     * Previous-step button; it stores the current edits before closing, so going back loses
     * nothing typed on this screen.
     */
    private TextView tv_btn_shang = null;
    /**
     * 区分当前弹出的是 是否可过户 还是 是否可提档 的选择列表
     */
    private int is = 0;
    //车辆类型
    private TextView tv_CarType = null;
    //标题
    private TextView tv_title = null;
    //品牌
    private TextView tv_carBrandName = null;
    //里程数
    private EditText et_carMileageName = null;
    //颜色
    private TextView tv_carColourName = null;
    //年份
    private TextView tv_carYearName = null;
    //排放标准
    private TextView tv_carEmissionStandardName = null;
    //驱动形式
    private TextView tv_cardrivingFormName = null;
    //发动机品牌
    private TextView tv_carEngineBrandName = null;
    //燃料类型
    private TextView tv_carFuelTypeName = null;
    //最大马力
    private TextView et_carHorsepowerName = null;
    //是否能过户
    private TextView tv_carTransferOwnershipName = null;
    //是否能提档
    private TextView tv_carIsToFileName = null;
    //大架号
    private EditText et_carBigNumber = null;
    //箱体容积
    private EditText et_carCabinetVolumeNumbe = null;
    //车牌号
    private EditText et_carPlateNumbe = null;
    //轴数
    private TextView tv_carAxleBrandame = null;
    //车身轻重
    private TextView tv_carLightBodyName = null;
    //档位
    private TextView tv_carNumberGearName = null;
    //车胎型号
    private TextView tv_carWheelSpecificationName = null;
    /**
     * Extra block shown only for type 10; seleckCarTypeKONG then requires et_bc.
     */
    private LinearLayout ll_10 = null;
    /**
     * Extra block shown for types 5 to 7; it holds et_gtrj, which is checked for those types.
     */
    private LinearLayout LL_LL567 = null;
    /**
     * Extra block shown only for type 9; it holds the et_SSC_ fields, which are checked in nested
     * order for that type.
     */
    private LinearLayout LL_LL09 = null;
    /**
     * Extra block shown only for type 11; it holds the two et_DC_ fields.
     */
    private LinearLayout LL_LL11 = null;
    //罐体容积
    private EditText et_gtrj = null;
    //吊车重量
    private EditText et_DC_zl = null;
    //吊车高度
    private EditText et_DC_gd = null;
    //水车容积
    private EditText et_SSC_01 = null;
    //洒水方式
    private TextView et_SSC_02 = null;
    //洒水宽度
    private EditText et_SSC_03 = null;
    //洒水射程
    private EditText et_SSC_04 = null;
    //泵车臂长
    private EditText et_bc = null;

    //栏板高度
    private LinearLayout ll_LL234_lbgd = null;
    //厢体长度
    private LinearLayout ll_LL234_xtcd = null;
    //特殊
    private LinearLayout ll_teshu = null;
    //栏板高度
    private EditText et_lbgd = null;
    //厢体长度
    private EditText et_xtcd = null;
    /**
     * Same object as this, kept as a Context for Intents and request parameters built inside
     * anonymous callbacks.
     */
    private BaseActivity activity = null;
    /**
     * Static reference set on creation, so other code can reach the live step-three screen through
     * the class.
     */
    public static AddCarMsgActivity03 instance = null;
    /**
     * The car being edited. Pick-list and date callbacks write to it directly, while EditText
     * values are copied in only by txetview or seleckCarTypeKONG. It is read from and written to
     * the shared-preference store as a whole.
     */
    private Car mCar = null;

    /**
     * Year-month picker built once in initView and reused by every tap on the year field.
     */
    private TimePickerView schoolTime = null;

    /**
     * The Intent that launched this screen. It is handed back unchanged with result code 3 when
     * the user goes back.
     */
    Intent intent = null;

    /**
     * Numeric car type id as a string, taken from mCar in initData. Both seleckCarType and
     * seleckCarTypeKONG parse it with Integer.parseInt, so it must be a decimal integer string; a
     * null or non-numeric value throws NumberFormatException.
     */
    String typeId = "";
    @Override
    protected void setOnCreateContentView() {
        // The layout must be inflated here, before initView looks up its views by id.
        setContentView(R.layout.activity_add_car_msg3);
        activity = this;
        instance = this;
        intent=getIntent();
    }

    @Override
    protected void initView() {
        // Every view used later is looked up here, so this must run before initData fills the
        // views and before initClick attaches listeners.
        et_DC_gd = (EditText) findViewById(R.id.et_DC_gd);
        et_DC_zl = (EditText) findViewById(R.id.et_DC_zl);
        et_bc = (EditText) findViewById(R.id.et_bc);
        et_SSC_04 = (EditText) findViewById(R.id.et_SSC_04);
        et_SSC_03 = (EditText) findViewById(R.id.et_SSC_03);
        et_SSC_02 = (TextView) findViewById(R.id.et_SSC_02);
        et_SSC_01 = (EditText) findViewById(R.id.et_SSC_01);
        et_gtrj = (EditText) findViewById(R.id.et_gtrj);
        et_lbgd = (EditText) findViewById(R.id.et_lbgd);
        et_xtcd = (EditText) findViewById(R.id.et_xtcd);

        LL_LL11 = (LinearLayout) findViewById(R.id.LL_LL11);
        ll_10 = (LinearLayout) findViewById(R.id.ll_10);
        LL_LL09 = (LinearLayout) findViewById(R.id.LL_LL09);
        LL_LL567 = (LinearLayout) findViewById(R.id.LL_LL567);
        ll_LL234_lbgd = (LinearLayout) findViewById(R.id.ll_LL234_lbgd);
        ll_LL234_xtcd = (LinearLayout) findViewById(R.id.ll_LL234_xtcd);
        ll_teshu = (LinearLayout) findViewById(R.id.ll_teshu);
        tv_carBrandName = (TextView) findViewById(R.id.tv_carBrandName);
        et_carMileageName = (EditText) findViewById(R.id.et_carMileageName);
        tv_carColourName = (TextView) findViewById(R.id.tv_carColourName);
        tv_carYearName = (TextView) findViewById(R.id.tv_carYearName);
        tv_carEmissionStandardName = (TextView) findViewById(R.id.tv_carEmissionStandardName);
        tv_cardrivingFormName = (TextView) findViewById(R.id.tv_cardrivingFormName);
        tv_carEngineBrandName = (TextView) findViewById(R.id.tv_carEngineBrandName);
        tv_carFuelTypeName = (TextView) findViewById(R.id.tv_carFuelTypeName);
        et_carHorsepowerName = (TextView) findViewById(R.id.et_carHorsepowerName);
        tv_carTransferOwnershipName = (TextView) findViewById(R.id.tv_carTransferOwnershipName);
        tv_carIsToFileName = (TextView) findViewById(R.id.tv_carIsToFileName);
        et_carBigNumber = (EditText) findViewById(R.id.et_carBigNumber);
        et_carCabinetVolumeNumbe = (EditText) findViewById(R.id.et_carCabinetVolumeNumbe);
        et_carPlateNumbe = (EditText) findViewById(R.id.et_carPlateNumbe);
        tv_carAxleBrandame = (TextView) findViewById(R.id.tv_carAxleBrandame);
        tv_carLightBodyName = (TextView) findViewById(R.id.tv_carLightBodyName);
        tv_carNumberGearName = (TextView) findViewById(R.id.tv_carNumberGearName);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_CarType = (TextView) findViewById(R.id.tv_CarType);
        tv_carWheelSpecificationName = (TextView) findViewById(R.id.tv_carWheelSpecificationName);
        tv_btn_ok = (TextView) findViewById(R.id.tv_btn_ok);//下一步
        tv_btn_shang = (TextView) findViewById(R.id.tv_btn_shang);//上一步

        // The selection callback writes the formatted year-month into mCar and mirrors it on
        // screen. It relies on mCar having been loaded in initData before the picker is first
        // shown.
        schoolTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mCar.setCarYearNumber(getTimeShcoolTime(date));
                tv_carYearName.setText(mCar.getCarYearNumber());
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.colorPrimaryDark))
                .setCancelColor(getResources().getColor(R.color.colorPrimaryDark))
                .isCenterLabel(false)
                .build();
    }

    @Override
    protected void initData() {
        // Restores the car as saved by the previous step, or by this step on an earlier visit, so
        // fields already filled reappear.
        mCar = baseGetSharePreferencesCarMsgSub();
        tv_title.setText("填写信息（3/5）");
        tv_CarType.setText(mCar.getTypeName());
        typeId = mCar.getTypeId();
        // Layout visibility is set from the type before any values are filled in. This keeps the
        // blocks shown here in step with the checks seleckCarTypeKONG applies later.
        seleckCarType(typeId);

        Log.d("车辆品牌", "initData: "  + mCar.getCarBrandName());
        // Each field is written only when its stored value is non-null, so an unset value leaves
        // the layout's default text in place instead of the text "null".
        if (mCar.getCarBrandName() != null) {
            tv_carBrandName.setText(mCar.getCarBrandName());
        }
        if (mCar.getCarMileageNumber() != null) {
            et_carMileageName.setText(mCar.getCarMileageNumber());
        }
        if (mCar.getCarColourName() != null) {
            tv_carColourName.setText(mCar.getCarColourName());
        }
        if (mCar.getCarYearNumber() != null) {
            tv_carYearName.setText(mCar.getCarYearNumber());
        }
        if (mCar.getCarEmissionStandardName() != null) {
            tv_carEmissionStandardName.setText(mCar.getCarEmissionStandardName());
        }
        if (mCar.getCardrivingFormName() != null) {
            tv_cardrivingFormName.setText(mCar.getCardrivingFormName());
        }
        if (mCar.getCarEngineBrandName() != null) {
            tv_carEngineBrandName.setText(mCar.getCarEngineBrandName());
        }
        if (mCar.getCarFuelTypeName() != null) {
            tv_carFuelTypeName.setText(mCar.getCarFuelTypeName());
        }
        if (mCar.getCarHorsepowerNumber() != null) {
            et_carHorsepowerName.setText(mCar.getCarHorsepowerNumber());
        }
        if (mCar.getCarTransferOwnershipName() != null) {
            tv_carTransferOwnershipName.setText(mCar.getCarTransferOwnershipName());
        }
        if (mCar.getCarIsToFileName() != null) {
            tv_carIsToFileName.setText(mCar.getCarIsToFileName());
        }
        if (mCar.getCarBigNumber() != null) {
            et_carBigNumber.setText(mCar.getCarBigNumber());
        }
        if (mCar.getCarCabinetVolumeNumbe() != null) {
            et_carCabinetVolumeNumbe.setText(mCar.getCarCabinetVolumeNumbe());
        }
        if (mCar.getCarPlateNumbe() != null) {
            et_carPlateNumbe.setText(mCar.getCarPlateNumbe());
        }
        if (mCar.getCarAxleBrandame() != null) {
            tv_carAxleBrandame.setText(mCar.getCarAxleBrandame());
        }

        if (mCar.getCarLightBodyName() != null) {
            tv_carLightBodyName.setText(mCar.getCarLightBodyName());
        }
        if (mCar.getCarNumberGearName() != null) {
            tv_carNumberGearName.setText(mCar.getCarNumberGearName());
        }
        if (mCar.getCarWheelSpecificationName() != null) {
            tv_carWheelSpecificationName.setText(mCar.getCarWheelSpecificationName());
        }
    }

    @Override
    protected void initClick() {
        // All of these pick-list and date fields share the single switch in onClick. Free-text
        // EditTexts get no listener because they are read when the user leaves the step.
        tv_carBrandName.setOnClickListener(this);
        tv_carColourName.setOnClickListener(this);
        tv_carYearName.setOnClickListener(this);
        tv_carEmissionStandardName.setOnClickListener(this);
        tv_cardrivingFormName.setOnClickListener(this);
        tv_carEngineBrandName.setOnClickListener(this);
        tv_carFuelTypeName.setOnClickListener(this);
        tv_carTransferOwnershipName.setOnClickListener(this);
        tv_carIsToFileName.setOnClickListener(this);
        tv_carAxleBrandame.setOnClickListener(this);
        tv_carLightBodyName.setOnClickListener(this);
        tv_carNumberGearName.setOnClickListener(this);
        tv_carWheelSpecificationName.setOnClickListener(this);
        // The water-spray field is a TextView picked from a list, even though its name follows the
        // EditText naming.
        et_SSC_02.setOnClickListener(this);
        tv_btn_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the typed text into mCar first, so the stored car includes edits made on
                // this screen.
                txetview();
                baseSetSharePreferencesCarMsgSub(mCar);
                // Result code 3 together with the original launching Intent is what the previous
                // screen receives.
                AddCarMsgActivity03.this.setResult(3, intent);
                AddCarMsgActivity03.this.finish();
            }
        });
        tv_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Pulls the five always-visible free-text inputs into mCar, trimmed, so an input of only
     * spaces becomes an empty string and fails the emptiness checks. The type-specific inputs are
     * read separately in seleckCarTypeKONG.
     */
    private void txetview() {
        mCar.setCarMileageNumber(et_carMileageName.getText().toString().trim());
        mCar.setCarHorsepowerNumber(et_carHorsepowerName.getText().toString().trim());
        mCar.setCarBigNumber(et_carBigNumber.getText().toString().trim());
        mCar.setCarCabinetVolumeNumbe(et_carCabinetVolumeNumbe.getText().toString().trim());
        mCar.setCarPlateNumbe(et_carPlateNumbe.getText().toString().trim());
    }

    /**
     * Checks the common fields in a fixed order and shows a toast for the first one that is null
     * or empty, then stops. For example, a car with a brand but no mileage stops at the mileage
     * message without looking further. Only when all twelve checks pass are the type-specific
     * checks run.
     */
    private void next() {
        txetview();
        // Text values count as missing when they are null or exactly empty. Because txetview trims
        // first, whitespace-only text also counts as missing for the typed fields.
        if (mCar.getCarBrandName() == null || "".equals(mCar.getCarBrandName())) {
            this.toastWk("请选择车辆品牌");
        } else if (mCar.getCarMileageNumber() == null || "".equals(mCar.getCarMileageNumber())) {
            toastWk("请输入车辆里程");
        } else if (mCar.getCarColourName() == null || "".equals(mCar.getCarColourName())) {
            toastWk("请选择车辆颜色");
        } else if (mCar.getCarYearNumber() == null || "".equals(mCar.getCarYearNumber())) {
            toastWk("请选择车辆年份");
        } else if (mCar.getCarEmissionStandardName() == null || "".equals(mCar.getCarEmissionStandardName())) {
            toastWk("请选择排放标准");
        } else if (mCar.getCardrivingFormName() == null || "".equals(mCar.getCardrivingFormName())) {
            toastWk("请选择驱动形式");
        } else if (mCar.getCarEngineBrandName() == null || "".equals(mCar.getCarEngineBrandName())) {
            toastWk("请选择发动机品牌");
        } else if (mCar.getCarFuelTypeName() == null || "".equals(mCar.getCarFuelTypeName())) {
            toastWk("请选择燃料类型");
        } else if (mCar.getCarHorsepowerNumber() == null || "".equals(mCar.getCarHorsepowerNumber())) {
            toastWk("请输入最大马力");
        } else if (mCar.getCarTransferOwnershipName() == null || "".equals(mCar.getCarTransferOwnershipName())) {
            toastWk("请选择是否可过户");
        } else if (mCar.getCarIsToFileName() == null || "".equals(mCar.getCarIsToFileName())) {
            toastWk("请选择是否可提档");
        } else if (mCar.getCarBigNumber() == null || "".equals(mCar.getCarBigNumber())) {
            toastWk("请输入大架号");
        } else {
            // The common fields are complete here, so the type-specific fields decide whether the
            // flow advances.
            seleckCarTypeKONG(typeId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the brand picker started from onClick. Its id and name extras are applied
        // only when it returns result code 1, so a cancelled pick leaves the current brand
        // unchanged.
        if (requestCode == 1 && resultCode == 1) {
            mCar.setCarBrandId(data.getStringExtra("id"));
            mCar.setCarBrandName(data.getStringExtra("name"));
            tv_carBrandName.setText(mCar.getCarBrandName());
            Log.d("车辆品牌", "initData: "  + mCar.getCarBrandName());
        }
        // Request 2 is step four, started by nextac. When it returns result code 2, mCar is
        // reloaded from the store so later saves start from what was stored at that point rather
        // than from this screen's older copy. The views are not refilled here.
        if(requestCode==2&&resultCode==2){
            mCar=baseGetSharePreferencesCarMsgSub();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_carBrandName://品牌
                // The brand screen receives the car type id so it can work from the current type.
                // Its result comes back through onActivityResult with request code 1.
                Intent intent = new Intent(activity, BrandMainActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("carType", mCar.getTypeId());
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_carColourName://颜色
                // Each list field passes its own enum key to getcarArrayList. The same key later
                // tells carMileageListShow which mCar field the chosen item belongs to.
                getcarArrayList(Config.EncarColour);
                break;
            case R.id.tv_carYearName://年份
                schoolTime.show();
                break;
            case R.id.tv_carEmissionStandardName://排放标准
                getcarArrayList(Config.EncarEmissionStandard);
                break;
            case R.id.tv_cardrivingFormName://驱动形式
                getcarArrayList(Config.EncardrivingForm);
                break;
            case R.id.tv_carEngineBrandName://发动机品牌
                getcarArrayList(Config.EncarEngineBrand);
                break;
            case R.id.tv_carFuelTypeName://燃料类型
                getcarArrayList(Config.EncarFuelType);
                break;
            case R.id.tv_carTransferOwnershipName://是否可过户
                is = 1;
                getcarArrayList(Config.EncarTransferOwnership);
                break;
            case R.id.tv_carIsToFileName://是否可提档
                is = 2;
                getcarArrayList(Config.EncarIsToFile);
                break;
            case R.id.et_SSC_02://水车洒水方式
                getcarArrayList(Config.EnSaShuiFangShi);
                break;
            case R.id.tv_carAxleBrandame://轴数
                getcarArrayList(Config.EncarAxleBrandame);
                break;
            case R.id.tv_carLightBodyName://车身轻重
                getcarArrayList(Config.EncarLightBody);
                break;
            case R.id.tv_carNumberGearName://档位
                getcarArrayList(Config.EncarNumberGear);
                break;
            case R.id.tv_carWheelSpecificationName://车胎型号
                getcarArrayList(Config.EncarWheelSpecification);
                break;

            default:
                break;
        }
    }

    /**
     * Option list shared by all pick-list requests. It is cleared at the start of each request and
     * refilled from the response, so the dialog always shows the latest fetched set.
     */
    private ArrayList<School> carList = new ArrayList<School>();

    /**
     * Builds and shows the selection dialog at once with the transparent frame style. The listener
     * receives taps by list position.
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list) {
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**
     * Posts to /system/enum/ plus the given key, turns each item of the response's data array into
     * a School, and opens the selection dialog for that key. A non-success code shows the server's
     * error message instead of a dialog. The loading indicator is shown before the request and
     * dismissed on every outcome.
     */
    private void getcarArrayList(final String type) {
        carList.clear();
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/enum/" + type, false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取车辆类型:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The JSON key names for the status code and the error message come from
                    // string resources, not literals. A missing key makes getInt throw, which the
                    // catch below absorbs, so no dialog appears.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id, s;
                            School sch = new School();
                            // Missing code or label keys become empty strings rather than failing
                            // the whole list. An item without a label still appears as a blank
                            // row.
                            if (object.has("code")) {
                                id = object.getString("code");
                            } else {
                                id = "";
                            }
                            if (object.has("label")) {
                                s = object.getString("label");
                            } else {
                                s = "";
                            }
                            sch.setId(id);
                            sch.setName(s);
                            carList.add(sch);
                        }
                        // The dialog opens only after the full array has been parsed. Any parse
                        // exception skips it, and the user simply sees the loader disappear.
                        carMileageListShow(carList, type);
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
                // Network or HTTP failures only print the stack trace and hide the loader, with no
                // message to the user.
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel alike, so the loader is hidden even when
                // an earlier branch did not reach its own dismiss call.
                dismissLoad();
            }
        });
    }

    /**
     * Sends the tapped item's id and name into the mCar fields that match typeEn and shows the
     * name in the matching view. Each branch compares the key on its own rather than with else-if,
     * so every matching branch runs. The index comes straight from the dialog, so list must be the
     * same list the dialog was built with.
     */
    private void carMileageListShow(final ArrayList<School> list, final String typeEn) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeEn.equals(Config.EncarColour)) {//车辆颜色
                    mCar.setCarColourId(list.get(position).getId());
                    mCar.setCarColourName(list.get(position).getName());
                    tv_carColourName.setText(mCar.getCarColourName());
                }
                if (typeEn.equals(Config.EncarEmissionStandard)) {//排放标准
                    mCar.setCarEmissionStandardId(list.get(position).getId());
                    mCar.setCarEmissionStandardName(list.get(position).getName());
                    tv_carEmissionStandardName.setText(mCar.getCarEmissionStandardName());
                }
                if (typeEn.equals(Config.EncardrivingForm)) {//驱动形式
                    mCar.setCardrivingFormId(list.get(position).getId());
                    mCar.setCardrivingFormName(list.get(position).getName());
                    tv_cardrivingFormName.setText(mCar.getCardrivingFormName());
                }
                if (typeEn.equals(Config.EncarEngineBrand)) {//发动机品牌
                    mCar.setCarEngineBrandId(list.get(position).getId());
                    mCar.setCarEngineBrandName(list.get(position).getName());
                    tv_carEngineBrandName.setText(mCar.getCarEngineBrandName());
                }
                if (typeEn.equals(Config.EncarFuelType)) {//燃料类型
                    mCar.setCarFuelTypeId(list.get(position).getId());
                    mCar.setCarFuelTypeName(list.get(position).getName());
                    tv_carFuelTypeName.setText(mCar.getCarFuelTypeName());
                }
                // The transfer and file branches also require the is flag set in onClick. Both the
                // key and the flag must agree before the value is stored.
                if (typeEn.equals(Config.EncarTransferOwnership) && is == 1) {//是否可过户
                    mCar.setCarTransferOwnershipId(list.get(position).getId());
                    mCar.setCarTransferOwnershipName(list.get(position).getName());
                    tv_carTransferOwnershipName.setText(mCar.getCarTransferOwnershipName());
                }
                if (typeEn.equals(Config.EncarIsToFile) && is == 2) {//是否可提档
                    mCar.setCarIsToFileId(list.get(position).getId());
                    mCar.setCarIsToFileName(list.get(position).getName());
                    tv_carIsToFileName.setText(mCar.getCarIsToFileName());
                }
                if (typeEn.equals(Config.EncarAxleBrandame)) {//轴数
                    mCar.setCarAxleBrandId(list.get(position).getId());
                    mCar.setCarAxleBrandame(list.get(position).getName());
                    tv_carAxleBrandame.setText(mCar.getCarAxleBrandame());
                }
                if (typeEn.equals(Config.EncarLightBody)) {//车身轻重
                    mCar.setCarLightBodyId(list.get(position).getId());
                    mCar.setCarLightBodyName(list.get(position).getName());
                    tv_carLightBodyName.setText(mCar.getCarLightBodyName());
                }
                if (typeEn.equals(Config.EncarNumberGear)) {//档位
                    mCar.setCarNumberGearId(list.get(position).getId());
                    mCar.setCarNumberGearName(list.get(position).getName());
                    tv_carNumberGearName.setText(mCar.getCarNumberGearName());
                }
                if (typeEn.equals(Config.EncarWheelSpecification)) {//车胎型号
                    mCar.setCarWheelSpecificationId(list.get(position).getId());
                    mCar.setCarWheelSpecificationName(list.get(position).getName());
                    tv_carWheelSpecificationName.setText(mCar.getCarWheelSpecificationName());
                }
                // Only the water-spray id is tested for emptiness in seleckCarTypeKONG, so the id
                // set here is what lets type 9 pass that check.
                if (typeEn.equals(Config.EnSaShuiFangShi)) {//水车洒水方式
                    mCar.setCarWaterTypeId(list.get(position).getId());
                    mCar.setCarWaterTypeName(list.get(position).getName());
                    et_SSC_02.setText(mCar.getCarWaterTypeName());
                }
            }
        }, list);
    }

    /**
     * Formats with yyyy-MM, giving a four-digit year, a dash and a two-digit zero-padded month.
     * Day and time are dropped, matching the two picker columns.
     */
    private String getTimeShcoolTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }


    /**
     * Hides all seven optional blocks, so each type branch in seleckCarType starts from nothing
     * and shows only its own blocks.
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

    //先判断车辆类型，显示不同模块
    private void seleckCarType(String idCarType) {
        // Throws NumberFormatException if typeId is null or not an integer. The switch maps 0 and
        // 1 to no extra blocks, 2 to 4 to the box-length and rail-height rows, 8 to box length
        // only, 5 to 7 to the tank block, 9 to the water block, 10 to the arm block and 11 to the
        // lift block.
        int carType = Integer.parseInt(idCarType);
        switch (carType) {
            case 0:
            case 1:
                goneL();
                break;
            case 2:
            case 3:
            case 4:    //大车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_LL234_xtcd.setVisibility(View.VISIBLE);
                ll_LL234_lbgd.setVisibility(View.VISIBLE);
                break;
            case 8://厢式车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_LL234_xtcd.setVisibility(View.VISIBLE);
                break;
            case 5://罐类车
            case 6:
            case 7:
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL567.setVisibility(View.VISIBLE);
                break;
            case 10: //泵车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                ll_10.setVisibility(View.VISIBLE);
                break;
            case 9:   //水车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL09.setVisibility(View.VISIBLE);
                break;
            case 11:   //吊车
                goneL();
                ll_teshu.setVisibility(View.VISIBLE);
                LL_LL11.setVisibility(View.VISIBLE);
                break;
            // An id outside 0 to 11 skips goneL, so the blocks stay as they are in the layout
            // file.
            default:
                break;
        }
    }

    /**
     * Mirrors the visibility rules of seleckCarType: for each type it copies and checks only the
     * inputs that type shows, then calls nextac. Types 0, 1 and any id with no case go straight to
     * nextac. For example, type 8 requires only et_xtcd, while type 3 requires et_xtcd and then
     * et_lbgd, in that order.
     */
    private void seleckCarTypeKONG(String idCarType) {
        int carType = Integer.parseInt(idCarType);
        switch (carType) {
            case 2:
            case 3:
            case 4:    //大车
                // Both values are stored on mCar before either is checked, so a failed check still
                // leaves the typed text in the car for the next save.
                mCar.setCarBoxLengthName(et_xtcd.getText().toString().trim());
                mCar.setCarRailHeightName(et_lbgd.getText().toString().trim());
                if (mCar.getCarBoxLengthName() == null || "".equals(mCar.getCarBoxLengthName())) {
                    toastWk("请填写箱体长度");
                } else if (mCar.getCarRailHeightName() == null || "".equals(mCar.getCarRailHeightName())) {
                    toastWk("请填写栏板高度");
                } else {
                    nextac();
                }
                break;
            case 8://厢式车
                mCar.setCarBoxLengthName(et_xtcd.getText().toString().trim());
                if (mCar.getCarBoxLengthName() == null || "".equals(mCar.getCarBoxLengthName())) {
                    toastWk("请填写箱体长度");
                } else {
                    nextac();
                }
                break;
            case 5://罐类车
            case 6:
            case 7:
                // Types 5 to 7 and type 9 both write carTankVolumeName, but from different inputs:
                // et_gtrj here and et_SSC_01 for type 9.
                mCar.setCarTankVolumeName(et_gtrj.getText().toString().trim());
                if (mCar.getCarTankVolumeName() == null || "".equals(mCar.getCarTankVolumeName())) {
                    toastWk("请填写罐体容积");
                } else {
                    nextac();
                }
                break;
            case 10: //泵车
                mCar.setCarArmLengthName(et_bc.getText().toString().trim());
                if (mCar.getCarArmLengthName() == null || "".equals(mCar.getCarArmLengthName())) {
                    toastWk("请填写臂长");
                } else {
                    nextac();
                }
                break;
            case 9:   //水车
                // Type 9 checks its fields one at a time in nested order: tank volume, spray
                // method id, spray width, then range. Width and range are copied into mCar only
                // after the earlier checks pass.
                mCar.setCarTankVolumeName(et_SSC_01.getText().toString().trim());
                if (mCar.getCarTankVolumeName() == null || "".equals(mCar.getCarTankVolumeName())) {
                    toastWk("请填写罐体容积");
                } else {
                    if (mCar.getCarWaterTypeId() == null || "".equals(mCar.getCarWaterTypeId())) {
                        toastWk("请选择洒水方式");
                    } else {
                        mCar.setCarWaterWidthName(et_SSC_03.getText().toString().trim());
                        if (mCar.getCarWaterWidthName() == null || "".equals(mCar.getCarWaterWidthName())) {
                            toastWk("请填写洒水宽度");
                        } else {
                            mCar.setCarWaterRangeName(et_SSC_04.getText().toString().trim());
                            if (mCar.getCarWaterRangeName() == null || "".equals(mCar.getCarWaterRangeName())) {
                                toastWk("请填写射程");
                            } else {
                                nextac();
                            }
                        }
                    }
                }
                break;
            case 11:   //吊车
                // Lift weight and height are both copied first, then checked in that order.
                mCar.setCarLiftWeightName(et_DC_zl.getText().toString().trim());
                mCar.setCarLiftHeightName(et_DC_gd.getText().toString().trim());
                if (mCar.getCarLiftWeightName() == null || "".equals(mCar.getCarLiftWeightName())) {
                    toastWk("请填写起重质量");
                } else if (mCar.getCarLiftHeightName() == null || "".equals(mCar.getCarLiftHeightName())) {
                    toastWk("请填写起重高度");
                } else {
                    nextac();
                }
                break;
            default:
                // Types with no extra fields, such as 0 and 1, advance without further checks.
                nextac();
                break;
        }
    }

    private void nextac() {
        // Stores the car before opening step four, so that screen can load this step's values.
        // Request code 2 links its return to the reload branch in onActivityResult.
        baseSetSharePreferencesCarMsgSub(mCar);
        Intent intent = new Intent(activity, AddcarMsgActivityy04.class);
        startActivityForResult(intent,2);
    }
}
