/*
 * Form that adds or edits a bank account. The integer "type" extra picks the mode: 0 adds, 1
 * edits, and 1 is the default when the extra is absent. In edit mode the fields and the chosen
 * bank are filled from intent extras. The bank is picked from a dialog filled with code/label
 * pairs loaded from the server; the chosen code is stored in bankId and sent as bankCode. On
 * submit, the three inputs are checked in order, then everything is posted to one endpoint, with
 * itemId added in edit mode. On a success code the screen returns result 1 and finishes.
 */
package com.wk.hemacar.main.tab4.yue.bankcard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankCardAddActivity extends BaseActivity {
    private TextView tv_title;
    private EditText et_account, et_ccountName;
    private LinearLayout ll_login;
    Intent intent;
    private BaseActivity activity;
    private TextView tv_carTransferOwnershipName;
    /**
     * Holds the server code of the chosen bank, not its display name. If it is empty or null,
     * submitting is blocked.
     */
    private String bankId = "";
    private String bankname = "";
    private int type = 0;//0添加。1修改
    String itemId="";//f：加修改用的
    String bankName = "";
    String bankcard = "";
    String username = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_bank_card_add);
        activity = this;
        intent = getIntent();
        // With no "type" extra the default is 1, so the screen opens in edit mode and reads the
        // edit extras.
        type = intent.getIntExtra("type", 1);

    }

    @Override
    protected void initView() {
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_account = (EditText) findViewById(R.id.et_account);
        et_ccountName = (EditText) findViewById(R.id.et_ccountName);
        tv_carTransferOwnershipName = (TextView) findViewById(R.id.tv_carTransferOwnershipName);


    }

    @Override
    protected void initData() {
        if (type == 0) {
            tv_title.setText("添加银行卡");
        } else if (type == 1) {
            tv_title.setText("修改银行卡");
            // In edit mode, bankId comes from the "banknameId" extra, so a card that is already
            // filled in can be saved without reopening the bank picker. A missing extra leaves
            // these fields null, and the submit check treats null as "no bank chosen".
            itemId = intent.getStringExtra("itemId");
            bankName = intent.getStringExtra("bankName");
            bankId = intent.getStringExtra("banknameId");
            bankcard = intent.getStringExtra("bankcard");
            username = intent.getStringExtra("username");

            tv_carTransferOwnershipName.setText(bankName);
            et_account.setText(bankcard);
            et_ccountName.setText(username);
        }
    }

    @Override
    protected void initClick() {

        tv_carTransferOwnershipName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the bank list again and opens the picker only after the
                // response arrives.
                getcarArrayList(Config.EnWxBankName);
            }
        });
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: bank, then account, then name. Only the first failing check
                // shows a toast, and the inputs are trimmed before their emptiness test.
                if (bankId == null || bankId.equals("")) {
                    toastWk("请选择开户行");
                } else if (et_account.getText().toString().trim() == null || et_account.getText().toString().trim().equals("")) {
                    toastWk("请输入账号");
                } else if (et_ccountName.getText().toString().trim() == null || et_ccountName.getText().toString().trim().equals("")) {
                    toastWk("请输入姓名");
                } else {
                    getJSON();
                }

            }
        });
    }
    public void getJSON() {
        showLoad();

        String url = "/user/bankaccount/add";

        RequestParams params = AllPublic.getParamsAccountToKen(activity, url, true, 1);


        // The trimmed values are sent, matching what the validation checked.
        params.addParameter("account", et_account.getText().toString().trim());
        params.addParameter("accountName", et_ccountName.getText().toString().trim());
        params.addParameter("bankCode", bankId);

        // Adding and editing post to the same endpoint. Only the extra itemId separates an edit
        // from an add.
        if (type != 0) {
            if (type == 1) {
                params.addParameter("itemId", itemId);

            }
        }
        Log.d("请求", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("请求：", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (AllPublic.code(jsonObject, activity)) {
                        toastWk("提交成功");
                        // Returns result code 1 with the launching intent, so the caller can tell
                        // a save happened and reload.
                        setResult(1, intent);
                        finish();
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
     * 开户行列表
     */
    private ArrayList<School> carList = new ArrayList<>();

    /**
     * carList is cleared first so that tapping again does not add the banks a second time. The
     * type argument is passed on to carMileageListShow.
     */
    private void getcarArrayList(final String type) {
        carList.clear();
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/system/get_wx_bank_name", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取开户行:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is checked by reading the field named by the code string resource
                    // and comparing it with Config.SUCCEEDS.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            // Each entry's "code" becomes the School id, which is later sent as
                            // bankCode. Its "label" becomes the shown name. A missing key becomes
                            // an empty string.
                            String id = object.has("code") ? object.getString("code")
                                    : "";
                            String name = object.has("label") ? object.getString("label")
                                    : "";
                            sch.setId(id);
                            sch.setName(name);
                            carList.add(sch);
                        }
                        // The picker opens only on a success code and only after every entry has
                        // been parsed. A failed code shows the server's error text instead.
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

    //选择开户行
    private void carMileageListShow(final ArrayList<School> list, final String typeEN) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the list given to the dialog, here carList. This
                // stores both the code to submit and the name to show in the field.
                bankId = list.get(position).getId();
                bankname = list.get(position).getName();
                tv_carTransferOwnershipName.setText(bankname);
            }
        }, list);
    }

    /**
     * Shows the bank picker in the transparent frame style and returns the dialog instance.
     */
    private SelectSchoolDialog showDialogSchool(
            SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list) {
        SelectSchoolDialog dialogSchool = new SelectSchoolDialog(BankCardAddActivity.this,
                R.style.transparentFrameWindowStyle, listener, list);
        dialogSchool.show();
        return dialogSchool;
    }
}
