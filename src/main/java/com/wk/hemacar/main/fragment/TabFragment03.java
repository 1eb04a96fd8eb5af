/*
 * A sell-a-car tab: the user enters a phone number, which is trimmed and checked with
 * AppValidationMgr.isPhone. A valid number opens SellingCarsActivity2 with the number in the
 * "userPhone" extra, using request code 1. The sale-record entry opens CarSellRecordActivity only
 * when AllPublic.isLogin returns true.
 */
package com.wk.hemacar.main.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.main.tab1.sell.SellingCarsActivity2;
import com.wk.hemacar.main.tab4.car_sell_record.CarSellRecordActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;

public class TabFragment03 extends BaseFragment{

    private EditText et_userPhone;
    private LinearLayout ll_CarSellRecord;
    private TextView btn_ok;
    private TextView tv_title;

    private String userPhone = "";

    @Override
    protected void initView(View mRootView) {
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);
        ll_CarSellRecord = (LinearLayout) findViewById(R.id.ll_CarSellRecord);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);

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
                // The input is trimmed, so input made only of spaces counts as empty and shows the
                // "please enter a phone number" toast.
                userPhone = et_userPhone.getText().toString().trim();
                if (userPhone==null || "".equals(userPhone))
                    toastWk("请输入手机号");
                else if (!AppValidationMgr.isPhone(userPhone))
                    toastWk("手机号输入有误，请重新输入");
                else
                {
                    Intent intent = new Intent(mActivity, SellingCarsActivity2.class);
                    intent.putExtra("userPhone",userPhone);
                    Log.d("", "onClick: "+intent.toString());
                    // The number is sent under the "userPhone" key, and it is read from the field
                    // on every tap, so edits are picked up.
                    startActivityForResult(intent,1);
                }
            }
        });

        ll_CarSellRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can open the record screen. Otherwise the tap does nothing
                // here.
                if(AllPublic.isLogin(mActivity))
                {
                    Intent intent = new Intent(mActivity, CarSellRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tab_fragment03;
    }
}
