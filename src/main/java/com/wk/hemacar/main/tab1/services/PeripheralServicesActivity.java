/*
 * Shows a paged, pull-to-refresh list of vehicle entrusting parties fetched by an xUtils POST to
 * "/car/entrusting/list", filtered by a picked city id and a search name. A refresh (upView)
 * resets the page and clears the list; a load-more advances the page, and both call
 * getCircleClass. Its success callback parses each JSON item into a VehicleOwner, appends it to
 * the shared list and sends message 2. The handler then shows either the empty state or, via
 * data(), a fresh adapter. The refresh field records which gesture started the request so that
 * data() and finishFailed end the matching animation; isWU stops further paging after a short
 * page.
 */
package com.wk.hemacar.main.tab1.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.main_detection.addcar.VehicleOwner;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.dialog.PublicDialog;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 周边服务 --------车辆委托方列表
public class PeripheralServicesActivity extends BaseActivity {

    private BaseActivity activity;
    private MyAdaper<VehicleOwner> myAdaper;
    private PullToRefreshLayout mPullToRefreshLayout;

    private TextView tv_city;
    private TextView tv_title;
    private TextView tv_search;
    private ListView mListView;
    private EditText et_search;

    /**
     * Created with no Looper argument while the activity is being built, so messages are handled
     * on the main thread. Message 1 reruns initData; message 2 follows a successful parse.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:// 请求成功
                    // The list is empty here only when a first load or refresh returned nothing,
                    // because a load-more keeps earlier rows.
                    if (list.size() == 0) {
                        mPullToRefreshLayout.showView(2);
                        dismissLoad();
                    } else {
                        data();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 参数集合
    private ArrayList<VehicleOwner> list = new ArrayList<VehicleOwner>();
    /**
     * One-based page number sent as Config.pageNo; upView sets it back to 1.
     */
    private int page = 1; // 分页
    /**
     * 0 for the first load (no animation to finish), 1 for a pull refresh, 2 for a load-more;
     * data() and finishFailed branch on it.
     */
    private int refresh = 0; // 刷新
    /**
     * Set once a page arrives with fewer than Config.ROWS items; while true, load-more shows a
     * notice instead of requesting. upView clears it.
     */
    private boolean isWU = false;
    /**
     * Sent as uniquecityId. It is filled from the city picker's result.
     */
    private String idCarAdross_province = "";// 用户选择的具体城市
    private String nameDian = "";  // 搜索的字段
    private PublicDialog confirmDialog = null;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_peripheral_services);
        activity = this;
    }

    @Override
    protected void initView() {
        tv_city = findViewById(R.id.tv_city);
        tv_title = findViewById(R.id.tv_title);
        mPullToRefreshLayout = findViewById(R.id.activity_list);
        mListView = findViewById(R.id.mListViewRush);
        tv_title.setText("周边服务");
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {
        getCircleClass();
    }

    // 刷新
    private void upView() {
        // These flags are set before the request so finishFailed or data() closes the refresh
        // animation, and the list is emptied first so the new page 1 does not append after old
        // rows.
        refresh = 1;
        page = 1;
        list.clear();
        if (null != myAdaper) {
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 here belongs to the city picker started from tv_city.
        switch (requestCode) {
            case 2:
                if (requestCode == 2 && resultCode == 2) {
                    // The picker returns the id and the display name separately. Setting both and
                    // then calling upView refetches page 1 for the new city.
                    idCarAdross_province = data.getStringExtra("cityId");
                    tv_city.setText(data.getStringExtra("cityName"));
                    upView();// 刷新
                }
                break;
        }
    }

    @Override
    protected void initClick() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is read only when the search button is tapped; edits that are
                // not submitted do not affect later pages.
                nameDian = et_search.getText().toString().trim();
                upView();
            }
        });
        // 选择地区
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WaveSideBarActivity.class);
                // Request code 2 ties the picker's answer back to onActivityResult.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2);
            }
        });
        // 列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, PeripheralServicesDetailsActivity.class);
                // Position i indexes the shared list directly. This works because data() builds
                // the adapter over that same list.
                intent.putExtra("itemId", list.get(i).getId());
                startActivity(intent);
            }
        });
        // 刷新加载更多
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                upView();
            }

            @Override
            public void loadMore() {
                // On the last page no request is sent, so page is left unchanged.
                if (isWU) {
                    ToastUtils.showShortToast(activity,getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // Marks this request as a load-more, so a failure in finishFailed decrements
                    // page and ends the load-more animation.
                    refresh = 2;
                    // The page moves forward before the request; a failed request rolls it
                    // back, so the next load-more asks for the same page again.
                    page++;
                    if (null != myAdaper) {
                        myAdaper.notifyDataSetChanged();
                    }
                    getCircleClass();
                }
            }
        });
    }

    /**
     * 获取车辆委托方列表
     */
    public void getCircleClass() {
        // The request is built by AllPublic for this endpoint; the filters and paging are added
        // below, with Config.ROWS as the page size.
        RequestParams params = AllPublic.getParamsAccount(activity, "/car/entrusting/list", false);
        params.addParameter("uniquecityId", idCarAdross_province);
        params.addParameter("name", nameDian);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        LogWk("获取车辆委托方:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ContentValues", "获取车辆委托方: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When AllPublic.code rejects the response, nothing is added and finishFailed
                    // undoes the page step.
                    if (AllPublic.code(jsonObject,activity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // Example: with ROWS of 10, a page of 7 items sets isWU, while exactly 10
                        // leaves it false, so one more request is made and may return 0 items.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String id = "";
                            // A missing key leaves the field as an empty string, so VehicleOwner
                            // never receives null from this parse.
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            String name = "";
                            if (object.has("name")) {
                                name = object.getString("name");
                            }
                            // 对应的身份证
                            String idCard = "";
                            if (object.has("idCard")) {
                                idCard = object.getString("idCard");
                            }
                            // 联系人名称
                            String contact = "";
                            if (object.has("contact")) {
                                contact = object.getString("contact");
                            }
                            // 手机号码
                            String contactMobile = "";
                            if (object.has("contactMobile")) {
                                contactMobile = object.getString("contactMobile");
                            }
                            // 省Id
                            if (object.has("provinceId")) {
                                object.getString("provinceId");
                            }
                            // 市Id
                            if (object.has("cityId")) {
                                object.getString("cityId");
                            }
                            // 区县Id
                            if (object.has("countyId")) {
                                object.getString("countyId");
                            }
                            String areaNames = "";
                            if (object.has("areaNames")) {
                                areaNames = object.getString("areaNames");
                            }
                            // 详细地址
                            String address = "";
                            if (object.has("address")) {
                                address = object.getString("address");
                            }
                            if (object.has("logUrl")) {
                                object.getString("logUrl");
                            }
                            VehicleOwner mVehicleOwner = new VehicleOwner();
                            mVehicleOwner.setAreaNames(areaNames);
                            mVehicleOwner.setId(id);
                            mVehicleOwner.setName(name);
                            mVehicleOwner.setIdCard(idCard);
                            mVehicleOwner.setContact(contact);
                            mVehicleOwner.setContactMobile(contactMobile);
                            mVehicleOwner.setAddress(address);
                            // Rows are appended, so successive load-more pages accumulate below
                            // earlier ones.
                            list.add(mVehicleOwner);
                        }
                        if (null != myAdaper) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // The empty-versus-data decision is handed to the handler, which always
                        // rebuilds the adapter through data() when rows exist.
                        handler.sendEmptyMessage(2);
                        dismissLoad();
                    } else {
                        finishFailed();
                    }
                    dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    finishFailed();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network or server errors take the same path, which rolls back a load-more page.
                finishFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void finishFailed() {
        // Example: a failed load-more for page 3 brings page back to 2, so the next load-more asks
        // for 3 again. For the first load (refresh 0), only the loading indicator is dismissed.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
        dismissLoad();
    }

    private void data() {
        // A new adapter is built on every successful response over the same list object, then
        // reattached below. Each row shows name, mobile, and area names joined to the address by a
        // space.
        myAdaper = new MyAdaper<VehicleOwner>(list, R.layout.item_peripheralservices) {
            @Override
            public void bindView(ViewHolder holder, final VehicleOwner obj, int position) {
                holder.setText(R.id.tv_name, obj.getName());
                holder.setText(R.id.tv_contactMobile, obj.getContactMobile());
                holder.setText(R.id.tv_address, obj.getAreaNames() + " " + obj.getAddress());
            }
        };
        // Ends the animation that matches the gesture which started the request; the first load
        // has neither.
        if (refresh == 1) {// 刷新
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {// 加载
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        dismissLoad();
        // Switches the layout back to the content state after a refresh that earlier showed the
        // empty view.
        mPullToRefreshLayout.showView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list and tells any adapter, so no rows remain attached after
        // destruction.
        list.clear();
        if (null != myAdaper) {
            myAdaper.notifyDataSetChanged();
        }
    }

    private void showPhone(final String string) {
        // The same string is both the dialog message and the number dialed. The negative button
        // only closes the dialog.
        PublicDialog.Builder customBuilder = new PublicDialog.Builder(activity, string, "我知道了", "立即拨打");
        customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
            @Override
            public void click() {
                AllPublic.callPhone(activity,string);
                confirmDialog.dismiss();
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // Both listeners read confirmDialog when clicked, so the field has to be set here, before
        // show makes the buttons clickable.
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }
}
