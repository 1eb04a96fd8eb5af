/*
 * A form screen that collects school, enrollment date, birthday, sex and hometown, then hands them
 * back to the screen that started it as Intent extras. Setup fetches the school list with an
 * xUtils POST, builds two year-month-day pickers and a city picker, and wires each row to its
 * picker or selection dialog. Each picker callback writes its choice into a TextView, and those
 * TextViews are the shared state. On submit the rows are checked for the placeholder "待完善" in a
 * fixed order. Only when none holds it does getTIJiao copy the values, plus the chosen school id,
 * into the starting Intent and finish with result code 1.
 */
package com.wk.hemacar.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectDialog;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implementing CityPickerListener lets the CityPicker built with this activity deliver the chosen
 * city through getCity.
 */
public class Login2Activity extends BaseActivity implements CityPickerListener {
    /**
     * Holds this activity once setOnCreateContentView runs and is passed to
     * AllPublic.getParamsAccount, so it is null before that point.
     */
    private BaseActivity activity;
    private TextView tv_schoolName;
    private LinearLayout ll_schoolName;
    private TextView tv_schoolTime;
    private LinearLayout ll_schoolTime;
    private TextView tv_title;
    private TextView tv_sex;
    private LinearLayout ll_sex;
    private LinearLayout ll_Hometown;
    private TextView tv_Hometown;
    private LinearLayout ll_nyr;
    private TextView tv_nyr;
    private LinearLayout ll_login;

    //    选择城市
    private CityPicker cityPicker = null;

    //    生日  年月日
    private TimePickerView pvTime = null;
    private TimePickerView schoolTime = null;  //入学时间
    /**
     * Only the school dialog's callback sets this; submission checks the school TextView's text,
     * not this field.
     */
    private String idSchool = "";

    /**
     * Filled asynchronously by getSchool's onSuccess, so a tap on the school row before the
     * response arrives opens the dialog with the list as it stands, possibly empty.
     */
    private ArrayList<School> schoolsList = new ArrayList<>();

    Intent intent = null;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_login2);
        // The starting Intent is kept and later reused as the result, so the returned extras ride
        // on the same Intent along with any extras it already carried.
        intent = getIntent();
        activity = this;
    }

    @Override
    protected void initView() {
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        ll_schoolName = (LinearLayout) findViewById(R.id.ll_schoolName);
        tv_schoolTime = (TextView) findViewById(R.id.tv_schoolTime);
        ll_schoolTime = (LinearLayout) findViewById(R.id.ll_schoolTime);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);

        ll_Hometown = (LinearLayout) findViewById(R.id.ll_Hometown);
        tv_Hometown = (TextView) findViewById(R.id.tv_Hometown);
        ll_nyr = (LinearLayout) findViewById(R.id.ll_nyr);
        tv_nyr = (TextView) findViewById(R.id.tv_nyr);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
    }

    @Override
    protected void initData() {
        cityPicker = new CityPicker(this, this);
        // The school request starts at once, so the list can load while the user fills in the
        // other rows.
        getSchool();
        tv_title.setText("完善基本资料");
        ll_Hometown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPicker.show();
            }
        });

        // 生日 年月日 时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date replaces the row's placeholder with a four-digit year, two-digit
                // month and two-digit day joined by hyphens.
                tv_nyr.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.colorPrimaryDark))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimaryDark))//取消按钮文字颜色
                .isCenterLabel(false)
                .build();

        //  入学时间
        schoolTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_schoolTime.setText(getTimeShcoolTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.colorPrimaryDark))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimaryDark))//取消按钮文字颜色
                .isCenterLabel(false)
                .build();


        //  生日
        ll_nyr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });

        //  入学时间
        ll_schoolTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolTime.show();
            }
        });

//        性别
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSEX();
            }
        });

    }

    @Override
    protected void initClick() {
        //        学校名称
        ll_schoolName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(schoolsList);
            }
        });

        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks stop at the first row still showing the placeholder, so one tap shows
                // at most one toast; with both school and date missing, only the school message
                // appears.
                if (tv_schoolName.getText().toString().equals("待完善")) {
                    toastWk("请完善学校名称");
                } else if (tv_schoolTime.getText().toString().equals("待完善")) {
                    toastWk("请完善入学日期");
                } else if (tv_nyr.getText().toString().equals("待完善")) {
                    toastWk("请完善生日");
                } else if (tv_sex.getText().toString().equals("待完善")) {
                    toastWk("请完善性别");
                } else if (tv_Hometown.getText().toString().equals("待完善")) {
                    toastWk("请完善故乡");
                } else {
                    getTIJiao();
                }

            }
        });
    }

    /**
     * 城市选择返回数据
     */
    @Override
    public void getCity(String city) {
        // Writing the city straight into the hometown row removes its placeholder, which lets the
        // submit check pass for that row.
        tv_Hometown.setText(city);
    }

    @Override
    public void onBackPressed() {
        // An open city picker is closed first, so it takes a second back press to leave the
        // screen.
        if (cityPicker.isShow()) {
            cityPicker.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 入学日期
     */
    private String getTimeShcoolTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared; the
        // pattern uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 生日 年月日
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 性别
     */
    private void selectSEX() {
        // The list order must match the switch below: index 0 is "男" and index 1 is "女", so
        // reordering one without the other swaps the result.
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        showDialog1(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        tv_sex.setText("男");
                        break;
                    case 1:
                        tv_sex.setText("女");
                        break;
                    default:
                        break;
                }
            }
        }, list);
    }

    private SelectDialog showDialog1(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**
     * 获取学校
     */
    public void getSchool() {
        // Each callback calls dismissLoad, and xUtils also runs onFinished after success, error or
        // cancel, so dismissLoad runs twice for each finished request.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platCollege/collegeList", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取学校:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Only a code equal to Config.SUCCEEDS reads the data array. Any other code
                    // shows the value stored under the key named by R.string.errMsg; if that key
                    // is absent, getString throws and the catch below handles it.
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            String id = "";
                            // A missing id or name becomes an empty string, so the entry is still
                            // added; for example {"name":"A"} yields id "" and name "A".
                            if (object.has("id")) {
                                id = object.getString("id");
                            }
                            String name = "";
                            if (object.has("name")) {
                                name = object.getString("name");
                            }
                            sch.setId(id);
                            sch.setName(name);
                            schoolsList.add(sch);
                        }
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception ex) {
                    // Schools added before a parse failure stay in the list, and execution falls
                    // through to dismissLoad.
                    ex.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("获取学校-第二个：" + ex + "");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogWk("获取学校-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("获取学校-第四个：");
                dismissLoad();
            }
        });
    }

    private void select(final ArrayList<School> list) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Name and id both come from the same list index, so the dialog must present the
                // schools in list order for the pair to match.
                tv_schoolName.setText(list.get(i).getName());
                idSchool = list.get(i).getId();
            }
        }, list);
    }

    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list) {
        SelectSchoolDialog dialog = new SelectSchoolDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**
     * 提交
     */
    public void getTIJiao() {
        intent.putExtra("userSchoolName", idSchool);
        intent.putExtra("userSchoolTime", tv_schoolTime.getText().toString());
        intent.putExtra("userBirthday", tv_nyr.getText().toString());

        // From the submit button the sex row has already passed its check, so the placeholder
        // branch is only reached when this public method is called directly.
        if (tv_sex.getText().toString().equals("男")) {
            intent.putExtra("userSeX", "1");
        } else if (tv_sex.getText().toString().equals("女")) {
            intent.putExtra("userSeX", "2");
        } else {
            intent.putExtra("userSeX", "待完善");
        }

        intent.putExtra("userHometown", tv_Hometown.getText().toString());
        // The result code is 1, not RESULT_OK, so the calling screen must look for 1 to accept
        // these extras.
        setResult(1, intent);
        finish();
    }

}
