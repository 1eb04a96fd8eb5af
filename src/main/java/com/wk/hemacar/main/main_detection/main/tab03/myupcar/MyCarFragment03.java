/*
 * Fetches a list of cars from the server and shows them in a selectable list, then submits the
 * chosen cars as one pack with a description and a reserve price. Loading starts in initData,
 * which calls getSpecial; on success it appends parsed items to shoppingCartBeanList and sends
 * message 1, so initsetData builds the adapter and clears every selection. Selection changes from
 * the adapter (checkGroup) or the select-all box update that shared list, and statistics then
 * recounts totalCount and the button label. Submitting runs lementOnder, then the getTOST dialog,
 * then getTi; a successful pack sends message 4, which clears the list and fetches again.
 */
package com.wk.hemacar.main.main_detection.main.tab03.myupcar;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.dialog.UNPackDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未提交
 */
public class MyCarFragment03 extends BaseFragment implements View.OnClickListener, ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface {
    private static final String TAG = "ShoppingCartActivity";
    TextView btnEdit;
    LinearLayout emptyLayout;
    LinearLayout contentLayout;
    ListView list_shopping_cart;
    CheckBox ckAll;
    TextView tvSettlement;
    /**
     * Network callbacks reach the list and views through these message codes: 1 rebuilds the
     * adapter from the loaded list, 4 clears and reloads, and 2 and 3 both end in getSpecial. The
     * handler is bound to the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initsetData();
                    break;
                case 2:
                    getSpecial();
                    break;
                case 3:
                    initData();
                    break;
                case 4:
                    resetAndReload();
                    break;
            }
        }
    };
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Edit-mode toggle for the header button; true while its label reads "完成".
     */
    private boolean flag = false;
    /**
     * Shared by every method here: getSpecial appends to it, resetAndReload is the only place it
     * is cleared, and the choosed flags are read by statistics, isAllCheck and lementOnder.
     */
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();

    private double totalPrice = 0.00;
    private int totalCount = 0;// 选中的车辆数量
    static DecimalFormat priceFormat = new DecimalFormat("######0.00");
    /**
     * Assigned in getTOST only after both listeners are built; the listeners read the field when
     * clicked, by which time it holds the shown dialog.
     */
    UNPackDialog confirmDialog;
    private boolean mSelect;

    @Override
    protected void initView(View mRootView) {
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tvSettlement = (TextView) findViewById(R.id.tv_settlement);
        btnEdit = (TextView) findViewById(R.id.bt_header_right);
        list_shopping_cart = (ListView) findViewById(R.id.list_shopping_cart);
        contentLayout = (LinearLayout) findViewById(R.id.ll_p);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_0);
        btnEdit.setOnClickListener(this);
        ckAll.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
    }

    private void initsetData() {
        // A new adapter is made each time message 1 is handled, with this fragment registered for
        // check and count events before the list is attached.
        shoppingCartAdapter = new ShoppingCartAdapter(mActivity);
        shoppingCartAdapter.setCheckInterface(this);
        shoppingCartAdapter.setModifyCountInterface(this);
        list_shopping_cart.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setShoppingCartBeanList(shoppingCartBeanList);
        // An empty result shows the empty layout instead of the list.
        if (shoppingCartBeanList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            // 初始时全部置为未选中
            shoppingCartBeanList.get(i).setChoosed(false);
            Log.d(TAG, "initsetData: " + shoppingCartBeanList.get(i).getImageUrl());
        }
        shoppingCartAdapter.notifyDataSetChanged();//刷新数据
        // With every item reset, this sets totalCount to 0 and the button to "打包提交(0)".
        statistics();
    }

    @Override
    protected void initData() {
        getSpecial();
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.mycarfragment03_item;
    }

    /***
     * 打包提交
     ***/
    private void lementOnder() {
        // Holds the ids of the selected items only, in list order.
        ArrayList<String> cartIdList = new ArrayList<>();
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            boolean choosed = shoppingCartBean.isChoosed();
            if (choosed) {
                String shoppingName = shoppingCartBean.getShoppingName();
                int count1 = shoppingCartBean.getCount();
                double count2 = shoppingCartBean.getPrice();
                int size = shoppingCartBean.getDressSize();
                String attribute = shoppingCartBean.getAttribute();
                String id = shoppingCartBean.getId();
                cartIdList.add(id);
                Log.d(TAG, id + "----id---" + shoppingName + "---" + count1 + "---" + count2 + "--size----" + size + "--attr---" + attribute);
            }
        }
        // The guard uses totalCount rather than cartIdList. The two agree because every path that
        // changes a selection calls statistics afterwards.
        if (totalCount == 0) {
            toastWk("请选择需要打包的车辆");
        } else {
            Log.d(TAG, "lementOnder: " + cartIdList);
            getTOST(cartIdList);
        }
    }

    /* 选中状态改变监听 */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        // The adapter position indexes shoppingCartBeanList directly, so the adapter's rows must
        // stay in the same order as this list.
        shoppingCartBeanList.get(position).setChoosed(isChecked);
        // Keeps the select-all box in step: with 3 items and 2 checked it is cleared; checking the
        // third sets it.
        if (isAllCheck()) {
            ckAll.setChecked(true);
        } else {
            ckAll.setChecked(false);
        }
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }


    /* 是否全部选中 */
    private boolean isAllCheck() {
        // Returns true for an empty list, since no item fails the check.
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            if (!shoppingCartBean.isChoosed())
                return false;
        }
        return true;
    }

    /*******
     * 统计选中数量并更新提交按钮文字
     ******/
    public void statistics() {
        // Recounts from zero on each call, so the count never drifts from the list.
        totalCount = 0;
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(i);
            if (shoppingCartBean.isChoosed()) {
                totalCount++;
            }
        }
        // The button label shows the count, e.g. two selected cars give "打包提交(2)".
        tvSettlement.setText("打包提交(" + totalCount + ")");
    }

    /**
     * Count changes and item deletion from the adapter are accepted but do nothing in this
     * fragment.
     */
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {

    }

    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {

    }

    @Override
    public void childDelete(int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击编辑
            case R.id.bt_header_right:
                // Ignored until an adapter exists, that is, before the first load finishes or
                // while resetAndReload is fetching again.
                if (shoppingCartAdapter == null) break;
                flag = !flag;
                if (flag) {
                    btnEdit.setText("完成");
                    shoppingCartAdapter.isShow(false);

                } else {
                    btnEdit.setText("编辑");
                    shoppingCartAdapter.isShow(true);
                }
                break;
            case R.id.ck_all:
                //点击全选

                if (shoppingCartBeanList.size() != 0) {
                    // When onClick runs, the CheckBox has already toggled, so isChecked is its new
                    // state, and it is applied to every item.
                    if (ckAll.isChecked()) {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(true);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(false);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the list is empty, leaving the count at 0.
                statistics();
                break;

            case R.id.tv_settlement:
                //打包提交
                lementOnder();
                break;
        }
    }

    private void getSpecial() {
        mActivity.showLoad();
        // Request parameters come from the shared AllPublic helper for this server path.
        final RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/carinfo/manager_car_list", true, 2);
        mActivity.LogWk("检测师我的车辆-未提交:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("检测师我的车辆-未提交：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The name of the status field is read from a string resource and compared
                    // with Config.SUCCEEDS.
                    int code = jsonObject.getInt(getResources().getString(R.string.code));
                    if (code == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
                            JSONObject object = list.getJSONObject(i);
                            // Any key missing from an item becomes an empty string, so a partial
                            // record still yields an item.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String attribute = object.has("cmIndate") ? object.getString("cmIndate") : "";
                            String carImg_img = object.has("carImgUrl") ? object.getString("carImgUrl") : "";
                            String brand = object.has("carBrandViews") ? object.getString("carBrandViews") : "";
                            String carEmission = object.has("carEmissionStandardView") ? object.getString("carEmissionStandardView") : "";
                            String type = object.has("typeView") ? object.getString("typeView") : "";
                            String carEngineBrand = object.has("carEngineBrandView") ? object.getString("carEngineBrandView") : "";
                            String carDrive = object.has("carDriveTypeView") ? object.getString("carDriveTypeView") : "";

                            shoppingCartBean.setGuo(carEmission);//排放标准
                            shoppingCartBean.setImageUrl(carImg_img);
                            // Joins five fields with "/"; a missing field leaves an empty segment,
                            // e.g. brand "A" with no type gives "A//…".
                            shoppingCartBean.setShoppingName(brand + "/" + type + "/" + carEngineBrand + "/" + carEmission + "/" + carDrive);
                            shoppingCartBean.setAttribute(attribute);//检测日期
                            shoppingCartBean.setId(id);
                            // Appends without clearing; a fresh list depends on the caller
                            // clearing it first, as resetAndReload does.
                            shoppingCartBeanList.add(shoppingCartBean);
                        }
                        // Sent only after the whole array has parsed. A parse exception skips it,
                        // and items added before the failure stay in the list.
                        handler.sendEmptyMessage(1);
                    } else {
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad is also called from onFinished, so the loading view is hidden on
                // every outcome.
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the submit dialog. The positive button checks, in order, the description, an empty
     * price, a non-numeric price and a zero price, and shows a message for the first check that
     * fails.
     */
    private void getTOST(final ArrayList<String> cartIdList) {//打包提交对话框
        UNPackDialog.Builder customBuilder = new UNPackDialog.Builder(mActivity);
        customBuilder.setPositiveListener(new UNPackDialog.Builder.ClickListener() {
            @Override
            public void click(String cause, String money) {
                if (cause != null && !cause.equals("")) {
                    if (money != null && !money.equals("")) {
                        // Non-numeric input is reported as a missing reserve price; "0.00" counts
                        // as zero and is rejected.
                        double price;
                        try {
                            price = Double.parseDouble(money);
                        } catch (NumberFormatException e) {
                            toastWk("请输入保留价");
                            return;
                        }
                        if (price == 0) {
                            toastWk("保留价不能为0元");
                        } else {
                            // The price string is sent exactly as typed, e.g. "1500.5", not the
                            // parsed double. The dialog closes once the request is started, not
                            // when it succeeds.
                            getTi(cartIdList, cause, money);
                            confirmDialog.dismiss();
                        }
                    } else {
                        toastWk("请输入保留价");
                    }
                } else {
                    toastWk("请输入打包描述");
                }
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    // 打包提交
    private void getTi(ArrayList<String> cartIdList, String cause, String money) {
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/add", true, 2);
        // Sends the ids of the selected cars collected in lementOnder.
        params.addParameter("packCarIds", cartIdList);
        params.addParameter("holdPrice", money);
        params.addParameter("remark", cause);
        mActivity.LogWk("打包提交:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("打包提交：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is decided by AllPublic.code rather than by comparing the code field
                    // directly as getSpecial does.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        toastWk("打包提交成功");
                        // Reloads so that the submitted cars drop out of the list.
                        handler.sendEmptyMessage(4);
                    } else {
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }

    /**
     * Clears the old items before fetching so that getSpecial's append does not duplicate them.
     * Setting the adapter to null makes the edit button do nothing until message 1 builds a new
     * adapter.
     */
    private void resetAndReload() {
        shoppingCartBeanList.clear();
        if (shoppingCartAdapter != null) {
            shoppingCartAdapter = null;
        }
        getSpecial();
    }

}
