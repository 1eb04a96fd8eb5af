/*
 * Shows the signed-in user's paged list of sell records, fetched from "/user/car/carmess/my", in a
 * pull-to-refresh ListView. initData starts the first load, and the refresh and load-more
 * callbacks set page, refresh and isWU before calling getJSON again. Each response is parsed into
 * Car objects and appended to the shared list, then handler message 1 either shows the empty view
 * or builds the adapter through loadData. The refresh field decides which pull animation loadData
 * or onLoadFailed must finish.
 */
package com.wk.hemacar.main.tab4.car_sell_record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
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

public class CarSellRecordFragment3 extends BaseFragment {

    private ListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * The one backing list for every adapter built in loadData: refresh clears it and each
     * successful response appends to it, so load-more pages pile up in order.
     */
    private ArrayList<Car> list = new ArrayList<>();
    private MyAdaper<Car> myAdaper;

    /**
     * 1-based page number sent as Config.pageNo; refresh resets it to 1.
     */
    private int page = 1;
    private int refresh = 0;        //0为第一次加载   1为刷新  2为加载更多
    /**
     * Set once a response holds fewer than Config.ROWS records, meaning no further page exists; it
     * blocks load-more until a refresh clears it.
     */
    private boolean isWU = false;

    private Context context;
    private BaseActivity activity;

    @Override
    protected void initView(View mRootView) {
        // mActivity must be a BaseActivity, or this cast throws when the view is built.
        activity = (BaseActivity) mActivity;
        context = mActivity;

        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // The divider height is given in dp and converted to pixels, so the white gap between rows
        // looks the same on any screen density.
        mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4));
    }

    @Override
    protected void initData() {
        // The first load runs with refresh still 0 and page 1, so on success or failure neither
        // the refresh nor the load-more animation is finished.
        getJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;
                // Rows are cleared and the adapter notified before the request goes out, so old
                // records never mix with page 1 of the new result.
                list.clear();
                if (null != myAdaper) {
                    myAdaper.notifyDataSetChanged();
                }
                isWU = false;
                getJSON();
            }

            @Override
            public void loadMore() {
                // Once the last page has been seen, load-more sends no request and only shows a
                // toast and view state 4.
                if (isWU) {
                    ToastUtils.showShortToast(context, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // page is bumped before the request and is rolled back when the request
                    // fails, so a later load-more asks for that page again.
                    refresh = 2;
                    page++;
                    getJSON();
                }

            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_issue_fragment0;
    }

    /**
     * Requests page `page` of size Config.ROWS. Results are appended to list and shown through the
     * handler; on a server-side error code a toast is shown, and on that or a network error the
     * pull layout is finished, the load-more page is rolled back and the loading indicator is
     * dismissed.
     */
    public void getJSON() {
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/car/carmess/my", true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        // The request carries the page number, the fixed page size and verifyStatus 3 as a filter.
        params.addParameter("verifyStatus", 3);
        activity.LogWk("获取售卖信息列表：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.LogWk("获取售卖信息列表：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("list");
                        // For example, with Config.ROWS at 10, a page of 7 records sets isWU,
                        // while a full page of 10 leaves it false.
                        if (records.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            // Every field falls back to an empty string when its key is absent, so
                            // a sparse record still becomes a Car.
                            String id = "";
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            String carImg = "";
                            if (object.has("carImg")) {
                                carImg = object.getString("carImg");
                            }
                            String carBrand = "";
                            if (object.has("carBrandViews")) {
                                carBrand = object.getString("carBrandViews");
                            }
                            String type = "";
                            if (object.has("typeView")) {
                                type = object.getString("typeView");
                            }
                            String carNoDate = "";
                            if (object.has("carNoDate")) {
                                carNoDate = object.getString("carNoDate");
                            }
                            String carMileage = "";
                            if (object.has("carMileage")) {
                                carMileage = object.getString("carMileage");
                            }
                            String areaNames = "";
                            if (object.has("areaNames")) {
                                areaNames = object.getString("areaNames");
                            }
                            String price = "";
                            if (object.has("carPrice")) {
                                price = object.getString("carPrice");
                            }
                            Car mCar = new Car();
                            mCar.setCarPrice(price);
                            mCar.setId(id);
                            mCar.setCarImg(carImg);
                            mCar.setCarBrandName(carBrand);
                            mCar.setTypeName(type);
                            mCar.setCarNoDate(carNoDate);
                            mCar.setCarMileageNumber(carMileage);
                            // The area names text is kept in the provinceId field; bindView reads
                            // it back as the bracketed prefix of the title.
                            mCar.setProvinceId(areaNames);
                            list.add(mCar);
                        }
                        if (null != myAdaper) myAdaper.notifyDataSetChanged();
                        // Drawing is left to handler message 1, which picks between the empty view
                        // and loadData.
                        handler.sendEmptyMessage(1);
                    } else {
                        onLoadFailed();
                        // The error text is read from the response under the key named by the
                        // errMsg string resource.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                onLoadFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取数据成功！
                case 1:
                    // An empty list after a successful response means nothing was loaded at all,
                    // so message 2 shows the empty state instead of building an adapter.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(2);
                    } else
                        loadData();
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


    /**
     * With refresh at 0, the first load, only the loading indicator is dismissed, because no pull
     * animation is running.
     */
    private void onLoadFailed() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
            page--;
        }
        mActivity.dismissLoad();
    }

    private void loadData() {
        // A new adapter over the same list is built on every successful load. It holds all rows
        // fetched so far, not just the newest page.
        myAdaper = new MyAdaper<Car>(list, R.layout.item_fragament2) {
            @Override
            public void bindView(ViewHolder holder, Car obj, int position) {
                holder.setImageyuan(R.id.cv_item, obj.getCarImg());
                // For example, area "A", brand "B" and type "C" give the title "【A】B/C".
                holder.setText(R.id.carName, "【" + obj.getProvinceId() + "】" + obj.getCarBrandName() + "/" + obj.getTypeName());
                // Mileage is shown in units of ten thousand kilometres, so "3.5" becomes "3.5万公里"
                // after the plate date.
                holder.setText(R.id.nameExplain, obj.getCarNoDate() + "上牌/" + obj.getCarMileageNumber() + "万公里");
                holder.setText(R.id.tv_carPrice, obj.getCarPrice());
            }
        };
        // Only the animation that matches the current load type is finished.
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
        // The rows and the adapter are dropped with the fragment, so a later create starts from an
        // empty list.
        if (null != list)
            list.clear();
        if (null != myAdaper) {
            myAdaper = null;
        }
    }

}
