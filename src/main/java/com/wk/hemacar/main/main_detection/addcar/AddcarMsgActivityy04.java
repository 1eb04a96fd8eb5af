/*
 * Drives step four of a five-step add-car form. It loads a partly filled Car from shared
 * preferences and lets the user pick certificate and insurance options from lists fetched from
 * "/system/enum/{type}". Dates come from one shared year-month-day picker. The field is records
 * which list was requested, so the dialog callback writes the chosen code and label into the
 * matching Car pair; typeTime tells the picker callback which date field to fill. The back button
 * saves the Car and returns result 2. The confirm button validates, saves and posts the whole Car,
 * and on success opens the price step with the returned car id.
 */
package com.wk.hemacar.main.main_detection.addcar;

import android.content.Intent;
import android.os.Bundle;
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

public class AddcarMsgActivityy04 extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference set in onCreate to the most recently created instance; nothing in this
     * class clears it.
     */
    public static AddcarMsgActivityy04 instance = null;
    /**
     * Same object as this, kept as the Context handed to AllPublic request builders and to the
     * Intent for the price step.
     */
    private BaseActivity activity;

    private LinearLayout ll_carSALITime, ll_carThirdLiabilityInsuranceTime, ll_carDrivingLicenserAnnualTime;
    private EditText et_carTransferRequest;
    private TextView tv_title, tv_carDrivingLicenserAnnualName, tv_carDrivingLicenserAnnualTime, tv_carSALITime, tv_carTaxCertificateName, tv_carSALIName, tv_carThirdLiabilityInsuranceName, tv_carThirdLiabilityInsuranceTime, tv_carElseCertificateName, tv_btn_shang, tv_btn_ok;
    /**
     * Id returned by the save call and sent back as itemId on the next save. The first submit
     * sends "". Submitting again after returning from the price step sends the id from the earlier
     * success.
     */
    String data = "";
    private Car mCar = null;
    private TimePickerView schoolTime = null;
    /**
     * Selects the target of the shared date picker: 1 is the licence annual-inspection date, 2 the
     * SALI date and 3 the third-party insurance date. While it is still 0, a picked date changes
     * nothing.
     */
    private int typeTime = 0;
    private ArrayList<School> carList = new ArrayList<>();
    /**
     * Selects which of the first four enum lists was last requested (1 to 4). The
     * other-certificate request leaves it unchanged, because its dialog branch checks only the
     * type.
     */
    private int is = 0;
    /**
     * Launching Intent, handed back unchanged with result code 2 when the user goes back.
     */
    Intent intent = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        instance = this;
        intent = getIntent();
    }

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_addcar_msg_activityy04);
    }

    @Override
    protected void initView() {


        ll_carSALITime = (LinearLayout) findViewById(R.id.ll_carSALITime);
        ll_carThirdLiabilityInsuranceTime = (LinearLayout) findViewById(R.id.ll_carThirdLiabilityInsuranceTime);
        ll_carDrivingLicenserAnnualTime = (LinearLayout) findViewById(R.id.ll_carDrivingLicenserAnnualTime);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_carDrivingLicenserAnnualName = (TextView) findViewById(R.id.tv_carDrivingLicenserAnnualName);
        tv_carDrivingLicenserAnnualTime = (TextView) findViewById(R.id.tv_carDrivingLicenserAnnualTime);
        tv_carTaxCertificateName = (TextView) findViewById(R.id.tv_carTaxCertificateName);
        tv_carSALIName = (TextView) findViewById(R.id.tv_carSALIName);
        tv_carSALITime = (TextView) findViewById(R.id.tv_carSALITime);
        tv_carThirdLiabilityInsuranceName = (TextView) findViewById(R.id.tv_carThirdLiabilityInsuranceName);
        tv_carThirdLiabilityInsuranceTime = (TextView) findViewById(R.id.tv_carThirdLiabilityInsuranceTime);
        tv_carElseCertificateName = (TextView) findViewById(R.id.tv_carElseCertificateName);
        et_carTransferRequest = (EditText) findViewById(R.id.et_carTransferRequest);

        tv_btn_ok = (TextView) findViewById(R.id.tv_btn_ok);
        tv_btn_shang = (TextView) findViewById(R.id.tv_btn_shang);


    }

    @Override
    protected void initData() {
        // Title text marks this screen as step 4 of 5.
        tv_title.setText("填写信息（4/5）");
        // The Log call below dereferences mCar at once, so this load must yield a non-null Car.
        mCar = baseGetSharePreferencesCarMsgSub();
        Log.d("##", "initData: " + mCar.getCarDrivingLicenserAnnualName());
        // Each stored value is copied only when non-null, so unset fields keep the text the layout
        // gives them.
        if (mCar.getCarDrivingLicenserAnnualName() != null) {
            tv_carDrivingLicenserAnnualName.setText(mCar.getCarDrivingLicenserAnnualName());
        }
        if (mCar.getCarDrivingLicenserAnnualTime() != null) {
            tv_carDrivingLicenserAnnualTime.setText(mCar.getCarDrivingLicenserAnnualTime());
        }
        if (mCar.getCarTaxCertificateName() != null) {
            tv_carTaxCertificateName.setText(mCar.getCarTaxCertificateName());
        }
        if (mCar.getCarSALIName() != null) {
            tv_carSALIName.setText(mCar.getCarSALIName());
        }
        if (mCar.getCarSALITime() != null) {
            tv_carSALITime.setText(mCar.getCarSALITime());
        }
        if (mCar.getCarThirdLiabilityInsuranceName() != null) {
            tv_carThirdLiabilityInsuranceName.setText(mCar.getCarThirdLiabilityInsuranceName());
        }
        if (mCar.getCarThirdLiabilityInsuranceTime() != null) {
            tv_carThirdLiabilityInsuranceTime.setText(mCar.getCarThirdLiabilityInsuranceTime());
        }
        if (mCar.getCarElseCertificateName() != null) {
            tv_carElseCertificateName.setText(mCar.getCarElseCertificateName());
        }
        if (mCar.getCarTransferRequest() != null) {
            et_carTransferRequest.setText(mCar.getCarTransferRequest());
        }

        // One picker serves all three date rows. The row's click handler sets typeTime before
        // calling show(), and this callback reads it to choose which Car field and TextView
        // receive the formatted date.
        schoolTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Each branch writes the "yyyy-MM-dd" string into mCar and then displays the value
                // read back from mCar, so screen and model stay equal.
                if (typeTime == 1) {
                    mCar.setCarDrivingLicenserAnnualTime(getTimeShcoolTime(date));
                    tv_carDrivingLicenserAnnualTime.setText(mCar.getCarDrivingLicenserAnnualTime());
                }

                if (typeTime == 2) {
                    mCar.setCarSALITime(getTimeShcoolTime(date));
                    tv_carSALITime.setText(mCar.getCarSALITime());
                }

                if (typeTime == 3) {
                    mCar.setCarThirdLiabilityInsuranceTime(getTimeShcoolTime(date));
                    tv_carThirdLiabilityInsuranceTime.setText(mCar.getCarThirdLiabilityInsuranceTime());
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.colorPrimaryDark))
                .setCancelColor(getResources().getColor(R.color.colorPrimaryDark))
                .isCenterLabel(false) //是否显示标签
                .build();
    }

    @Override
    protected void initClick() {

        tv_btn_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only values already stored in mCar are saved here. The transfer-request text is
                // copied into mCar only by the confirm handler.
                baseSetSharePreferencesCarMsgSub(mCar);

                setResult(2, intent);
                finish();
            }

        });

        tv_carDrivingLicenserAnnualName.setOnClickListener(this);
        tv_carDrivingLicenserAnnualTime.setOnClickListener(this);
        tv_carTaxCertificateName.setOnClickListener(this);
        tv_carSALIName.setOnClickListener(this);
        tv_carSALITime.setOnClickListener(this);
        tv_carThirdLiabilityInsuranceName.setOnClickListener(this);
        tv_carThirdLiabilityInsuranceTime.setOnClickListener(this);
        tv_carElseCertificateName.setOnClickListener(this);
        initOkClick();
    }

    @Override
    public void onClick(View v) {

        // Name rows record their list index in is and fetch that enum list; time rows set typeTime
        // and open the shared picker.
        switch (v.getId()) {

            case R.id.tv_carDrivingLicenserAnnualName:

                is = 1;
                getcarArrayList(Config.EncarDrivingLicenserAnnual);
                break;

            case R.id.tv_carDrivingLicenserAnnualTime:
                typeTime = 1;
                schoolTime.show();

                break;


            case R.id.tv_carTaxCertificateName:
                is = 2;

                getcarArrayList(Config.EncarTaxCertificate);
                break;

            case R.id.tv_carSALIName:
                is = 3;

                getcarArrayList(Config.EncarSALI);
                break;

            case R.id.tv_carSALITime:
                typeTime = 2;
                schoolTime.show();
                break;

            case R.id.tv_carThirdLiabilityInsuranceName:
                is = 4;

                getcarArrayList(Config.EncarThirdLiabilityInsurance);
                break;

            case R.id.tv_carThirdLiabilityInsuranceTime:
                typeTime = 3;
                schoolTime.show();
                break;

            // No is value is set here; carMileageListShow matches this list by its type alone.
            case R.id.tv_carElseCertificateName:
                getcarArrayList(Config.EncarElseCertificate);

                break;
            default:
                break;
        }
    }

    /**
     * Validates the selections in a fixed order. The first missing item shows a toast naming it
     * and returns, so nothing is saved or submitted until every check passes.
     */
    private void initOkClick() {
        tv_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rule: an id is required, and any id other than "1" also requires the matching
                // date. For example, id "2" with an empty date shows the date toast, while id "1"
                // skips the date. This matches the dialog hiding the date row when "1" is chosen.
                if (mCar.getCarDrivingLicenserAnnualId() != null && !"".equals(mCar.getCarDrivingLicenserAnnualId())) {
                    if (!mCar.getCarDrivingLicenserAnnualId().equals("1")) {
                        if (mCar.getCarDrivingLicenserAnnualTime() == null || "".equals(mCar.getCarDrivingLicenserAnnualTime())) {
                            toastWk("行驶证年检时间");
                            return;
                        }
                    }
                } else {
                    toastWk("行驶证年检");
                    return;
                }

                // The tax certificate needs only a non-empty id; no date is checked for it.
                if (mCar.getCarTaxCertificateId() != null && !"".equals(mCar.getCarTaxCertificateId())) {

                } else {
                    toastWk("购置税证");
                    return;
                }

                // Same rule as the licence check: any SALI id other than "1" also needs a SALI
                // date.
                if (mCar.getCarSALIId() != null && !"".equals(mCar.getCarSALIId())) {
                    if (!mCar.getCarSALIId().equals("1")) {
                        if (mCar.getCarSALITime() == null || "".equals(mCar.getCarSALITime())) {
                            toastWk("交强险时间");
                            return;
                        }
                    }
                } else {
                    toastWk("交强险");
                    return;
                }

                // Same rule for third-party insurance: its date is required unless the id is "1".
                if (mCar.getCarThirdLiabilityInsuranceId() != null && !"".equals(mCar.getCarThirdLiabilityInsuranceId())) {
                    if (!mCar.getCarThirdLiabilityInsuranceId().equals("1")) {
                        if (mCar.getCarThirdLiabilityInsuranceTime() == null || "".equals(mCar.getCarThirdLiabilityInsuranceTime())) {
                            toastWk("第三者责任险时间");
                            return;
                        }
                    }
                } else {
                    toastWk("第三者责任险");
                    return;
                }

                // The other certificate, like the tax certificate, needs only a non-empty id.
                if (mCar.getCarElseCertificateId() != null && !"".equals(mCar.getCarElseCertificateId())) {

                } else {
                    toastWk("其他 法定凭证、证书");
                    return;
                }
                // trim() never returns null, so the test reduces to "not empty". Clearing the
                // field leaves the earlier request text in mCar unchanged.
                if (et_carTransferRequest.getText().toString().trim() != null && !"".equals(et_carTransferRequest.getText().toString().trim())) {
                    mCar.setCarTransferRequest(et_carTransferRequest.getText().toString().trim());
                }
                // Saved before the network call, so the inputs persist even if the submit fails.
                baseSetSharePreferencesCarMsgSub(mCar);

                next();
            }
        });
    }

    /**
     * 时间返回
     *
     * @param date
     * @return
     */
    private String getTimeShcoolTime(Date date) {
        // A fresh formatter per call, using the default locale and time zone, gives a zero-padded
        // year-month-day string. This is the exact text stored in Car and shown in the date rows.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 创建弹出框
     *
     * @param listener
     * @param title
     * @return
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> title) {
        // The dialog is shown at once. Its listener receives the tapped row position, which
        // indexes into the same list passed here.
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle, listener, title);
        dialog.show();
        return dialog;
    }


    /**
     * 车辆类型获取
     * /system/enum/{type}
     */
    private void getcarArrayList(String type) {
        // The shared list is emptied before each request, so entries from a previously fetched
        // type are not mixed in.
        carList.clear();
        showLoad();

        // The enum type is appended to the path; for example, the SALI row requests
        // "/system/enum/" + Config.EncarSALI.
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/enum/" + type, false);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                ex.printStackTrace();
                dismissLoad();

            }

            @Override
            public void onSuccess(String result) {
                LogWk("获取车辆类型:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response key holding the status code comes from a string resource, and
                    // its value is compared with Config.SUCCEEDS.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // Entries lacking "code" or "label" default to empty strings. Choosing
                            // an entry with an empty code stores id "", which the confirm checks
                            // treat as nothing chosen.
                            String id = "";
                            String name = "";

                            if (jsonObject1.has("code")) {
                                id = jsonObject1.getString("code");
                            }
                            if (jsonObject1.has("label")) {
                                name = jsonObject1.getString("label");
                            }

                            School car = new School();
                            car.setId(id);
                            car.setName(name);
                            carList.add(car);
                        }
                        // The dialog opens only after the whole array has parsed. The type is
                        // passed along so the callback knows which Car fields to fill.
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
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    private void carMileageListShow(final ArrayList<School> list, final String typeEn) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The first four branches need both the type and the matching is value. Picking id
                // "1" hides the date row, and any other id shows it, in line with the confirm-time
                // date rule.
                if (typeEn.equals(Config.EncarDrivingLicenserAnnual) && is == 1) {
                    mCar.setCarDrivingLicenserAnnualId(list.get(position).getId());
                    mCar.setCarDrivingLicenserAnnualName(list.get(position).getName());
                    tv_carDrivingLicenserAnnualName.setText(mCar.getCarDrivingLicenserAnnualName());

                    if (mCar.getCarDrivingLicenserAnnualId().equals("1")) {
                        ll_carDrivingLicenserAnnualTime.setVisibility(View.GONE);
                    } else {
                        ll_carDrivingLicenserAnnualTime.setVisibility(View.VISIBLE);
                    }
                }
                // Tax certificate choice: stores code and label and updates the row; there is no
                // date row to toggle.
                if (typeEn.equals(Config.EncarTaxCertificate) && is == 2) {
                    mCar.setCarTaxCertificateId(list.get(position).getId());
                    mCar.setCarTaxCertificateName(list.get(position).getName());
                    tv_carTaxCertificateName.setText(mCar.getCarTaxCertificateName());
                }
                // SALI choice: id "1" hides the SALI date row, and any other id shows it.
                if (typeEn.equals(Config.EncarSALI) && is == 3) {
                    mCar.setCarSALIId(list.get(position).getId());
                    mCar.setCarSALIName(list.get(position).getName());
                    tv_carSALIName.setText(mCar.getCarSALIName());

                    if (mCar.getCarSALIId().equals("1")) {
                        ll_carSALITime.setVisibility(View.GONE);
                    } else {
                        ll_carSALITime.setVisibility(View.VISIBLE);
                    }
                }
                // Third-party insurance choice: id "1" hides its date row, and any other id shows
                // it.
                if (typeEn.equals(Config.EncarThirdLiabilityInsurance) && is == 4) {
                    mCar.setCarThirdLiabilityInsuranceId(list.get(position).getId());
                    mCar.setCarThirdLiabilityInsuranceName(list.get(position).getName());
                    tv_carThirdLiabilityInsuranceName.setText(mCar.getCarThirdLiabilityInsuranceName());

                    if (mCar.getCarThirdLiabilityInsuranceId().equals("1")) {
                        ll_carThirdLiabilityInsuranceTime.setVisibility(View.GONE);
                    } else {
                        ll_carThirdLiabilityInsuranceTime.setVisibility(View.VISIBLE);
                    }
                }
                // Matched by type only, since the other-certificate click never sets is.
                if (typeEn.equals(Config.EncarElseCertificate)) {
                    mCar.setCarElseCertificateId(list.get(position).getId());
                    mCar.setCarElseCertificateName(list.get(position).getName());
                    tv_carElseCertificateName.setText(mCar.getCarElseCertificateName());
                }

            }
        }, list);
    }

    /**
     * Posts every field gathered across the form's steps from the single shared mCar, including
     * values set on earlier screens and restored from preferences.
     */
    private void next() {
        showLoad();

        // Builds token-bearing params for the save endpoint; the extra true and 2 arguments are
        // passed as they stand to AllPublic.
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/manager/car/carinfo/save", true, 2);

        // Earlier-step fields come from the same Car object that the previous screens wrote to
        // preferences.
        params.addParameter("entrustingId", mCar.getWtf_id());
        params.addParameter("contact", mCar.getContact());
        params.addParameter("contactMobile", mCar.getContactMobile());

        params.addParameter("type", mCar.getTypeId());// 车型
        params.addParameter("cityId", mCar.getCityId());// 所在市

        params.addParameter("address", mCar.getCarAdrossName());// 地址

        params.addParameter("carBrand", mCar.getCarBrandId());// 品牌
        params.addParameter("carMileage", mCar.getCarMileageNumber());// 公里数
        params.addParameter("carColor", mCar.getCarColourId());// 颜色
        params.addParameter("carTime", mCar.getCarYearNumber());// 年限
        params.addParameter("carEmissionStandard", mCar.getCarEmissionStandardId());// 排放标准
        params.addParameter("carDriveType", mCar.getCardrivingFormId());// 驱动形式

        params.addParameter("carEngineBrand", mCar.getCarEngineBrandId());// 发动机品牌
        params.addParameter("carFuelType", mCar.getCarFuelTypeId());// 燃油种类
        params.addParameter("carHorsepower", mCar.getCarHorsepowerNumber());// 发动机马力
        params.addParameter("carTransfer", mCar.getCarTransferOwnershipId());// 过户
        params.addParameter("carIfTofile", mCar.getCarIsToFileId());// 是否报备
        params.addParameter("carBigNumber", mCar.getCarBigNumber());
        // 罐体容积 of the tank types, else 箱体容积
        params.addParameter("carTankVolume", mCar.getCarTankVolumeName() != null ? mCar.getCarTankVolumeName() : mCar.getCarCabinetVolumeNumbe());
        params.addParameter("carPlateNumber", mCar.getCarPlateNumbe());// 车牌号

        params.addParameter("carTankBrand", mCar.getCarAxleBrandId());
        params.addParameter("carTankLw", mCar.getCarLightBodyId());// 是否轻体
        params.addParameter("carTankGear", mCar.getCarNumberGearId());
        params.addParameter("carTankTyre", mCar.getCarWheelSpecificationId());// 轮胎规格
        params.addParameter("carBoxLength", mCar.getCarBoxLengthName());//箱体长度
        params.addParameter("carRailHeight", mCar.getCarRailHeightName());//栏板高度
        params.addParameter("carWaterType", mCar.getCarWaterTypeId());//洒水方式
        params.addParameter("carWaterWidth", mCar.getCarWaterWidthName());//洒水宽度
        params.addParameter("carWaterRange", mCar.getCarWaterRangeName());//洒水射程
        params.addParameter("carArmLength", mCar.getCarArmLengthName());//臂长
        params.addParameter("carLiftWeight", mCar.getCarLiftWeightName());//起重质量
        params.addParameter("carLiftHeight", mCar.getCarLiftHeightName());//起重高度

        // Certificate and insurance fields send the enum codes chosen in this step, not the
        // displayed labels. The date fields may be null when the matching id is "1".
        params.addParameter("carDrivingAnnual", mCar.getCarDrivingLicenserAnnualId());// 行驶证年检
        params.addParameter("carDrivingAnnualDate", mCar.getCarDrivingLicenserAnnualTime());// 行驶证年检时间
        params.addParameter("carTaxCertificate", mCar.getCarTaxCertificateId());// 购置稅證
        params.addParameter("carMustInsurance", mCar.getCarSALIId());// 交強險
        params.addParameter("carMustInsuranceDate", mCar.getCarSALITime());// 交強險時間

        params.addParameter("carOtherInsurance", mCar.getCarThirdLiabilityInsuranceId());// 第三者责任险
        params.addParameter("carOtherInsuranceDate", mCar.getCarThirdLiabilityInsuranceTime());// 第三者责任险时间
        params.addParameter("carCertificate", mCar.getCarElseCertificateId());// 其他 法定凭证，证书
        params.addParameter("carTransferRemark", mCar.getCarTransferRequest());// 过户要求
        // Empty on the first submit; after a successful save it carries the returned id, as
        // described for the data field.
        params.addParameter("itemId", data);
        Log.d("提交1234步", "next: " + params);

        // Loading is shown before posting and dismissed on cancel, error, success and finish.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                ex.printStackTrace();
                dismissLoad();

            }

            @Override
            public void onSuccess(String result) {
                LogWk("提交1234步:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is decided by AllPublic.code; on failure the server's error message
                    // is shown, read through the errMsg string resource.
                    if (AllPublic.code(jsonObject, activity)) {
                        // The returned id is kept in data for later resubmits and sent to the
                        // price step as carId, together with Wtf_id, under request code 2.
                        data = jsonObject.getString("data");
                        Intent intent1 = new Intent(activity, AddCarPriceActivity05.class);
                        intent1.putExtra("carId", data);
                        intent1.putExtra("Wtf_id", mCar.getWtf_id());
                        startActivityForResult(intent1, 2);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // A malformed response is only printed, so the price step does not open and
                    // the user stays on this screen.
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

}
