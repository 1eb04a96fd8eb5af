/*
 * Second of five add-car screens: it collects a contact name and phone, a vehicle type, a plate
 * city and a detailed address, then stores them on a Car kept in shared preferences before it
 * opens step three. On start it loads that Car and asks the server for the vehicle types, which
 * fill CarTypeList for the type dialog. The city comes back from WaveSideBarActivity through
 * onActivityResult, and the type comes from the dialog's click listener. Both only set fields that
 * the OK button checks later. The screen stores itself in the static instance field so that step
 * five can finish it after a successful upload.
 */
package com.wk.hemacar.main.main_detection.addcar;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCarMsgActivity02 extends BaseActivity {

    private BaseActivity activity;
    private LinearLayout ll_CarType, ll_CarAdross;
    private EditText et_userName, et_CarAdross;
    private EditText et_userPhone;
    private Button btn_ok;
    private TextView tv_title, tv_CarType, tv_CarAdross;
    /**
     * Static handle that AddCarPriceActivity05 calls finish on after the final upload succeeds;
     * each new instance overwrites it in setOnCreateContentView.
     */
    public static AddCarMsgActivity02 instance = null;

    private String userName = "";//用户名称
    private String userPhone = "";//用户电话

    /**
     * Stays "" until a row is picked in the type dialog; the OK handler treats "" as no selection.
     */
    private String idCarType = "";//id
    private String nameCarType = "";//名字

    private ArrayList<School> CarTypeList = new ArrayList<School>();//车辆类型数据

    /**
     * Set only from the city picker's result; while it is "" the OK button stops at the plate-city
     * check.
     */
    private String idCarAdross_City = "";
    private ArrayList<School> mCarAdross_province = new ArrayList<School>();//所在地

    private String str_CarAdross = "";

    /**
     * Read from the "id" intent extra and stored on the Car through setWtf_id when OK passes.
     */
    String id = "";

    /**
     * Draft car shared through shared preferences: loaded in initData, filled and saved on OK, and
     * reloaded when step three returns with result code 3.
     */
    Car mCar = null;
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_add_car_msg02);
        activity = this;
        instance = this;
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        ll_CarType = (LinearLayout) findViewById(R.id.ll_CarType);
        ll_CarAdross = (LinearLayout) findViewById(R.id.ll_CarAdross);

        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);

        btn_ok = (Button) findViewById(R.id.btn_ok);

        tv_title = (TextView) findViewById(R.id.tv_title);//标题
        tv_CarType = (TextView) findViewById(R.id.tv_CarType);//车辆类型
        tv_CarAdross = (TextView) findViewById(R.id.tv_CarAdross);//所在地

        et_CarAdross = (EditText) findViewById(R.id.et_CarAdross);
    }

    @Override
    protected void initData() {
        tv_title.setText("填写信息（2/5）");
        mCar = baseGetSharePreferencesCarMsgSub();
        // Loads the types asynchronously, so CarTypeList stays empty until the response is parsed;
        // a type dialog opened before then gets an empty list.
        getSchool();
    }

    @Override
    protected void initClick() {
        ll_CarAdross.setOnClickListener(new View.OnClickListener() {//车辆所在地
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WaveSideBarActivity.class);
                intent.putExtra("type", 1);
                // Request code 2 pairs with the onActivityResult branch that reads cityId and
                // cityName when the picker answers with result code 2.
                startActivityForResult(intent, 2);
            }
        });


        ll_CarType.setOnClickListener(new View.OnClickListener() {//车型
            @Override
            public void onClick(View v) {
                select(CarTypeList);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = et_userName.getText().toString().trim();
                userPhone = et_userPhone.getText().toString().trim();
                str_CarAdross = et_CarAdross.getText().toString().trim();


                // Checks run in screen order and stop at the first failure, so only one toast
                // shows; the inputs were trimmed, so text made only of spaces counts as empty.
                if (userName == null || "".equals(userName)) {
                    toastWk("请输入联系人");
                    return;
                }

                if (userPhone == null || "".equals(userPhone)) {
                    toastWk("请输入联系人手机号");
                    return;
                }

                if (!AppValidationMgr.isPhone(userPhone)) {
                    toastWk("请输入正确的手机号");
                    return;
                }


                if ("".equals(idCarType)) {
                    toastWk("请选择车辆类型");
                    return;
                }

                if ("".equals(idCarAdross_City)) {
                    toastWk("请选择牌照所在地");
                    return;
                }

                if (str_CarAdross == null || "".equals(str_CarAdross)) {
                    toastWk("请输入详细地址");
                    return;
                }


                Intent intent = new Intent(activity, AddCarMsgActivity03.class);
                mCar.setWtf_id(id);//车辆识别码
                mCar.setContact(userName);//联系人
                mCar.setContactMobile(userPhone);//联系人手机号
                mCar.setTypeId(idCarType);//车辆类型id
                mCar.setTypeName(nameCarType);//车辆类型name
                mCar.setCityId(idCarAdross_City);//牌照所在地Id
                mCar.setCarAdrossName(str_CarAdross);//牌照所在地详情
                // The draft is written back before step three starts, so the stored copy already
                // holds this screen's values.
                baseSetSharePreferencesCarMsgSub(mCar);
                // Request code 3 lets onActivityResult reload the draft if step three ends with
                // result code 3.
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == 3) {
            // The stored Car replaces the in-memory one, so pressing OK again saves on top of what
            // later screens stored and does not write back older values.
            mCar = baseGetSharePreferencesCarMsgSub();
        }

        // Only result code 2 carries a city; any other result, such as backing out, keeps the
        // previous choice and label.
        if (requestCode == 2 && resultCode == 2) {
            idCarAdross_City = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            tv_CarAdross.setText(cityName);
        }
    }

    /**
     * Posts to the vehicle-type endpoint and appends one School per entry of data, mapping code to
     * id and label to name, each "" when the key is absent. A non-success code shows the server's
     * errMsg, and a parse failure is only printed, which leaves the list as far as it got.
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
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = "";
                            if (object.has("code")) {
                                id = object.getString("code");
                            }
                            String Name = "";
                            if (object.has("label")) {
                                Name = object.getString("label");
                            }
                            School sch = new School();
                            sch.setId(id);
                            sch.setName(Name);
                            CarTypeList.add(sch);
                        }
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
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * Builds and shows the picker dialog over the given list with the transparent frame style;
     * select does not keep the returned dialog.
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list) {
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**
     * 选择车辆类型
     *
     * @param list 车辆类型数据
     */
    private void select(final ArrayList<School> list) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the dialog was built from, so the name and id
                // come from one entry; each new pick replaces both.
                nameCarType = list.get(position).getName();
                tv_CarType.setText(nameCarType);
                idCarType = list.get(position).getId();

                Log.d("@", "onItemClick: " + list.get(position).getName());
                Log.d("@", "onItemClick: " + idCarType);

            }
        }, list);
    }


}
