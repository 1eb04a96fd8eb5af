/*
 * Lists the user's car listings from "/user/car/carmess/my" (verifyStatus 0) in a paged
 * pull-to-refresh list; tapping a row opens CarSourceSellActivity for that car. getJSON posts page
 * and page size, parses each entry into a Car, appends it to the shared list and sends handler
 * message 1. The handler shows the empty view or calls loadData, which binds the adapter, ends the
 * refresh or load-more animation chosen by refresh, and dismisses the loading dialog. page,
 * refresh and isWU are shared by the refresh listener and the network callbacks to track the
 * current page, the gesture and the end of data.
 */
package com.wk.hemacar.main.tab4.car_sell_record;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.main.tab2.activity.CarSourceSellActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarSellRecordFragment0 extends BaseFragment {

    private Context context;
    private BaseActivity activity;

    private ListView mListView;

    private PullToRefreshLayout mPullToRefreshLayout;//下拉刷新

    private MyAdaper<Car> myAdaper;

    private ArrayList<Car> list = new ArrayList<>();

    private int page = 1;
    private int refresh = 0;

    private boolean isWU = false;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_issue_fragment0;
    }

    @Override
    protected void initView(View mRootView) {
        // Both fields alias mActivity, so activity-typed and context-typed calls in this class
        // reach the same object.
        activity = mActivity;//兼容上下文
        context = mActivity;//兼容上下文
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

        //设置间隔线
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // The 4dp divider is converted to pixels for the current screen density.
        mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4));
    }

    @Override
    protected void initData() {
        getJSON();//获取数据
    }

    @Override
    protected void initClick() {

        //单个车进行修改
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes straight into list, because the ListView has no
                // header rows here.
                Car car = list.get(i);
                //数据赋值以及跳转
                Intent intent = new Intent(mActivity, CarSourceSellActivity.class);
                // The two text extras repeat the row's own title and subtitle format from
                // loadData, so the next screen shows the same summary.
                intent.putExtra("type", 1);
                intent.putExtra("id", car.getId());
                intent.putExtra("src_carMessage1", "【" + car.getProvinceId() + "】" + car.getCarBrandName() + "/" + car.getTypeName());
                intent.putExtra("src_carMessage2", car.getCarNoDate() + "上牌/" + car.getCarMileageNumber() + "万公里");
                startActivity(intent);
            }
        });

        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull-to-refresh restarts at page 1 with an empty list and clears isWU, so
                // load-more works again after a short page.
                refresh = 1;
                page = 1;
                list.clear();
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                isWU = false;
                getJSON();
            }

            @Override
            public void loadMore() {
                // When the last page has already arrived, no request is sent; the user gets a
                // toast and state view 4.
                if (isWU) {
                    ToastUtils.showShortToast(context, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // page is raised before the request; onError lowers it again if the request
                    // fails.
                    page += 1;
                    getJSON();
                }
            }
        });

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (list.size() == 0) {
                        // An empty result is handed to case 2 so the empty view is shown instead
                        // of binding an adapter.
                        handler.sendEmptyMessage(2);
                    } else {
                        loadData();
                    }
                    break;
                case 2:
                    mPullToRefreshLayout.showView(2);
                    mActivity.dismissLoad();
                    break;
                case 3:
                    mPullToRefreshLayout.showView(3);
                    mActivity.dismissLoad();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public void getJSON() {

        //展示等待态
        mActivity.showLoad();

        // The request carries the account token, and verifyStatus 0 selects which listings are
        // returned.
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/car/carmess/my", true, 1);//获取售卖信息列表
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("verifyStatus", 0);
        activity.LogWk("获取售卖信息列表："+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.LogWk("获取售卖信息列表："+ result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (AllPublic.code(jsonObject, activity)) {

                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray records = datadata.getJSONArray("list");

                        // A reply shorter than Config.ROWS marks the end of data. For example, 4
                        // rows with a page size of 10 blocks further load-more.
                        if (records.length() < Config.ROWS) {
                            isWU = true;
                        }

                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);

                            // A missing key becomes an empty string, so a row still renders with
                            // blank text.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String carImg = object.has("carImg") ? object.getString("carImg") : "";//图片地址
                            String carBrand = object.has("carBrandViews") ? object.getString("carBrandViews") : "";
                            String type = object.has("typeView") ? object.getString("typeView") : "";
                            String carNoDate = object.has("carNoDate") ? object.getString("carNoDate") : "";
                            String carMileage = object.has("carMileage") ? object.getString("carMileage") : "";
                            // areaNames is stored as provinceId and shown in brackets before the
                            // brand and type.
                            String provinceId = object.has("areaNames") ? object.getString("areaNames") : "";//车辆归属地
                            String carPrice = object.has("carPrice") ? object.getString("carPrice") : "";//车辆价格

                            Car mCar = new Car();
                            mCar.setCarPrice(carPrice);
                            mCar.setId(id);
                            mCar.setCarImg(carImg);
                            mCar.setCarBrandName(carBrand);
                            mCar.setTypeName(type);
                            mCar.setCarNoDate(carNoDate);
                            mCar.setCarMileageNumber(carMileage);
                            mCar.setProvinceId(provinceId);
                            mCar.setCarPrice(carPrice);

                            list.add(mCar);

                        }
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    } else {
                        // For a non-success code, the loading dialog and animation are ended here,
                        // and the toast text is read from the reply key named by the errMsg string
                        // resource.
                        mActivity.dismissLoad();
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        } else if (refresh == 2) {
                            mPullToRefreshLayout.finishLoadMore();
                        }
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    // Only a failed load-more rolls page back, so retrying asks for the same page
                    // again.
                    page -= 1;
                    mPullToRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void loadData() {
        // A new adapter over the shared list is built on each successful reply, so rows from
        // earlier pages stay after a load-more.
        myAdaper = new MyAdaper<Car>(list, R.layout.item_fragament2) {
            @Override
            public void bindView(ViewHolder holder, Car obj, int position) {

                holder.setImageyuan(R.id.cv_item, obj.getCarImg());
                holder.setText(R.id.carName, "【" + obj.getProvinceId() + "】" + obj.getCarBrandName() + "/" + obj.getTypeName());
                holder.setText(R.id.nameExplain, obj.getCarNoDate() + "上牌/" + obj.getCarMileageNumber() + "万公里");
                holder.setText(R.id.tv_carPrice, obj.getCarPrice());

                // Every row gets the same review badge, ic_sh_ing.
                holder.setVisibility(R.id.iv_shenhe, View.VISIBLE);
                holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_ing);

            }
        };
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        mActivity.dismissLoad();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the list is emptied and the adapter reference is dropped.
        if (list != null) list.clear();
        if (myAdaper != null)
            myAdaper = null;
    }
}
