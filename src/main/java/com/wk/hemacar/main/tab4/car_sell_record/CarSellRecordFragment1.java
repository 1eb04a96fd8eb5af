/*
 * Shows a paged, pull-to-refresh list of the user's cars fetched from "/user/car/carmess/my" with
 * verifyStatus 1, each row carrying the ic_sh_p badge. initData sends the first request, and the
 * refresh listener either resets the paging state or advances the page before calling getJSON
 * again. getJSON appends the parsed Car rows to the shared list, then posts message 1 to the
 * handler, which shows an empty view or rebuilds the adapter through loadData. The refresh field
 * records which gesture to close, and tapping a row opens CarSourceSellActivity with that car's id
 * and summary text.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的车源
 */
public class CarSellRecordFragment1 extends BaseFragment {
    private Context context;
    private BaseActivity activity;

    private ListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Backing list shared by the adapter, the item click handler and every request; pages are
     * appended to it, and only a pull-down refresh or onDestroy empties it.
     */
    private ArrayList<Car> list = new ArrayList<>();
    /**
     * Null until the first non-empty reply reaches loadData, which is why the other callers check
     * it before notifying.
     */
    private MyAdaper<Car> myAdaper;

    /**
     * Page number sent as Config.pageNo, starting at 1; refresh resets it, loadMore raises it and
     * a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Which gesture started the current request: 0 for the first load from initData, 1 for
     * pull-down refresh and 2 for load-more; finishPull and loadData use it to close the matching
     * gesture.
     */
    private int refresh = 0;
    /**
     * Set once a page comes back shorter than Config.ROWS; after that loadMore stops requesting
     * until a refresh clears it.
     */
    private boolean isWU = false;

    @Override
    protected void initView(View mRootView) {
        activity = mActivity;
        context = mActivity;

        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // The 4 dp white divider is converted to pixels for the screen density.
        mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4));
    }

    @Override
    protected void initData() {
        getJSON();
    }

    @Override
    protected void initClick() {
        // 跳转
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes list directly, which matches the rows shown because the
                // adapter is built over this same list.
                Car car = list.get(position);
                Intent intent = new Intent(mActivity, CarSourceSellActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", car.getId());
                // These summary strings use the same format bindView draws, so the detail screen
                // repeats the tapped row's text.
                intent.putExtra("src_carMessage1", "【" + car.getProvinceId() + "】" + car.getCarBrandName() + "/" + car.getTypeName());
                intent.putExtra("src_carMessage2", car.getCarNoDate() + "上牌/" + car.getCarMileageNumber() + "万公里");
                startActivity(intent);
            }
        });

        // 上拉下拉
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;

                // The list is cleared before the request so stale rows disappear at once;
                // otherwise the new first page would be appended after the old rows.
                list.clear();
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }

                isWU = false;
                getJSON();
            }

            @Override
            public void loadMore() {
                if (isWU) {
                    // Past the last page no request is sent, and the toast and showView(4) are
                    // shown instead.
                    ToastUtils.showShortToast(context, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page is advanced before the request, so a failure has to undo it in
                    // onError.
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

    public void getJSON() {
        mActivity.showLoad();

        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/car/carmess/my", true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        // verifyStatus 1 chooses which records this list shows; the second fragment asks for 2.
        params.addParameter("verifyStatus", 1);

        activity.LogWk("获取售卖信息列表：" + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.LogWk("获取售卖信息列表：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When the response code check fails, the server's error text is toasted and
                    // the loading indicator and any open pull gesture are closed.
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray records = datadata.getJSONArray("list");
                        // Example: with a page size of 10, a reply of 7 records sets isWU and the
                        // next load-more is refused; a reply of exactly 10 leaves it false, so one
                        // more request is made even if it returns nothing.
                        if (records.length() < Config.ROWS) {
                            isWU = true;
                        }

                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);

                            // Any field missing from a record falls back to an empty string, so
                            // the row shows a blank for it instead of failing the whole parse.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String url = object.has("carImg") ? object.getString("carImg") : "";
                            String carBrandName = object.has("carBrandViews") ? object.getString("carBrandViews") : "";
                            String typeName = object.has("typeView") ? object.getString("typeView") : "";
                            String carNoDate = object.has("carNoDate") ? object.getString("carNoDate") : "";
                            String carMileageNumber = object.has("carMileage") ? object.getString("carMileage") : "";
                            String provinceId = object.has("areaNames") ? object.getString("areaNames") : "";
                            String carPrice = object.has("carPrice") ? object.getString("carPrice") : "";

                            Car mCar = new Car();
                            mCar.setCarPrice(carPrice);

                            mCar.setId(id);
                            mCar.setCarImg(url);
                            mCar.setCarBrandName(carBrandName);
                            mCar.setTypeName(typeName);
                            mCar.setCarNoDate(carNoDate);
                            mCar.setCarMileageNumber(carMileageNumber);
                            mCar.setProvinceId(provinceId);

                            list.add(mCar);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }

                        // The rows are shown through the handler, where message 1 chooses between
                        // the empty view and loadData.
                        handler.sendEmptyMessage(1);

                    } else {
                        mActivity.dismissLoad();
                        finishPull();
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    // A reply without the "data" object or "list" array ends here and is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // On a network error the loading view is closed, an open pull-to-refresh or
                // load-more gesture is finished, and a failed load-more page is asked for again.
                if (refresh == 2) {
                    // Example: loading page 3 fails, page drops back to 2, and the next load-more
                    // asks for page 3 again.
                    page--;
                }
                finishPull();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns reply outcomes into view changes: 1 after a page arrives, and 2 and 3 to show the
     * layout's views 2 or 3 and close the loading indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list after a reply is sent on to message 2 instead of building an
                    // adapter over no rows.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(2);
                        break;
                    }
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

    // 展示获取的数据
    private void loadData() {
        // Each successful non-empty reply builds a new adapter over the same list and sets it on
        // the ListView again, replacing the previous one.
        myAdaper = new MyAdaper<Car>(list, R.layout.item_fragament2) {
            @Override
            public void bindView(ViewHolder holder, Car obj, int position) {
                holder.setImageyuan(R.id.cv_item, obj.getCarImg());
                holder.setText(R.id.carName, "【" + obj.getProvinceId() + "】" + obj.getCarBrandName() + "/" + obj.getTypeName());
                holder.setText(R.id.nameExplain, obj.getCarNoDate() + "上牌/" + obj.getCarMileageNumber() + "万公里");

                holder.setVisibility(R.id.iv_shenhe, View.VISIBLE);
                // Every row here gets the same ic_sh_p badge, the only display difference from the
                // verifyStatus 2 list.
                holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_p);

                holder.setText(R.id.tv_carPrice, obj.getCarPrice());
            }
        };

        // Closes the gesture that started the request; after the first load, refresh is 0 and
        // there is nothing to close.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }

        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);

        mActivity.dismissLoad();
    }

    /**
     * Used by the error paths to close the open gesture without building an adapter.
     */
    private void finishPull() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is set when it is declared, so the clear always runs; dropping the adapter
        // reference lets it be released with the fragment.
        if (list != null) {
            list.clear();
        }
        if (myAdaper != null) {
            myAdaper = null;
        }
    }
}
