/*
 * Collects the seller's phone number and opens SellingCarsActivity2 with it only after the number
 * is non-empty and passes AppValidationMgr.isPhone. That screen is started for a result, and a
 * result code of 1 closes this screen as well. A second entry opens the sale-record list, but only
 * when AllPublic.isLogin allows it.
 */
package com.wk.hemacar.main.tab1.sell;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab4.car_sell_record.CarSellRecordActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;

// 我要卖车
public class SellingCarsActivity extends BaseActivity {

    private BaseActivity activity;
    private EditText et_userPhone;
    private LinearLayout ll_CarSellRecord;
    private TextView btn_ok;
    private TextView tv_title;
    private String userPhone = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_selling_cars);
        // Kept so the anonymous click listeners below can pass this activity as the Context for
        // their Intents.
        activity = this;
    }

    @Override
    protected void initView() {
        et_userPhone = findViewById(R.id.et_userPhone);
        ll_CarSellRecord = findViewById(R.id.ll_CarSellRecord);
        btn_ok = findViewById(R.id.btn_ok);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        tv_title.setText("我要卖车");
    }

    @Override
    protected void initClick() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the "enter a phone
                // number" toast rather than the format check.
                userPhone = et_userPhone.getText().toString().trim();
                if (null == userPhone || "".equals(userPhone)) {
                    toastWk("请输入手机号");
                } else {
                    if (!AppValidationMgr.isPhone(userPhone)) {
                        toastWk("手机号输入有误，请重新输入");
                    } else {
                        // The number goes out under the "userPhone" extra, so the next screen must
                        // read that same key.
                        Intent intent = new Intent(activity, SellingCarsActivity2.class);
                        intent.putExtra("userPhone", userPhone);
                        Log.d("", "onClick: " + intent.toString());
                        // Request code 1 must match the check in onActivityResult, or this screen
                        // will not close after the sale flow finishes.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        ll_CarSellRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin returns false, this listener does nothing more; any prompt comes
                // from AllPublic.
                if (AllPublic.isLogin(activity)) {
                    Intent intent = new Intent(activity, CarSellRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. Any other result, such as a back press that returns
        // RESULT_CANCELED (0), keeps this screen open so the number can be edited.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }
}
