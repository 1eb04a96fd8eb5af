/*
 * Shows one auction's lots as a paged, filterable list loaded from "/car/pack/list". The auction
 * id and title come from the launching intent. initData resets paging and calls getCircleClass,
 * whose success callback parses each page into list and posts message 2 to handler; handler then
 * shows the empty view or calls data() to rebuild the adapter. The city, brand and car-type
 * filters each store an id field and post message 1, so the list reloads from page 1 with the new
 * filter. page, refresh and isWU are shared between the pull-to-refresh listener and the network
 * callbacks: refresh 1 means a fresh load, refresh 2 means load-more, and isWU means the last page
 * has arrived.
 */
package com.wk.hemacar.main.tab1.auction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.abc_brand.BrandMainActivity;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.dialog.SelectSchoolDialog;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 拍卖大厅-》拍品列表
 */
public class AuctionCarListAllActivity extends BaseActivity {
    /**
     * Both are filled from intent extras in setOnCreateContentView; itemId is sent as the
     * auctionId request parameter.
     */
    private String title = "";
    private String itemId = "";

    private TextView tv_title;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    private BaseActivity mActivity;
    private LinearLayout ll_CarAdross, ll_CarType, ll_CarCard;//筛选：地址、车型、品牌
    private TextView tv_CarAdross, tv_CarType, tv_CarCard;//筛选：地址、车型、品牌

    /**
     * Assigns mActivity here, and the click listeners and callbacks use it as their Context.
     */
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_auction_car_list_all);
        mActivity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        itemId = intent.getStringExtra("itemId");
    }

    protected void initView() {
        tv_title = findViewById(R.id.tv_title);

        tv_CarType = findViewById(R.id.tv_CarType);
        ll_CarType = findViewById(R.id.ll_CarType);

        ll_CarCard = findViewById(R.id.ll_CarCard);
        tv_CarCard = findViewById(R.id.tv_CarCard);

        mPullToRefreshLayout = findViewById(R.id.activity_list);
        mListView = findViewById(R.id.mListViewRush);

        ll_CarAdross = findViewById(R.id.ll_CarAdross);
        tv_CarAdross = findViewById(R.id.tv_CarAdross);

        tv_title.setText(title);
    }


    protected void initData() {
        upView();
    }

    /**
     * Restarts from the first page, and is used both for the first load and for every filter
     * change or pull-down refresh. Clearing list before the request stops page 1 results being
     * appended after rows from an earlier query.
     */
    private void upView() {
        refresh = 1;
        page = 1;
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
        // Re-enables load-more, which a previous short page may have turned off.
        isWU = false;
        getCircleClass();
    }

    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the lot detail with packId set to the entry's id, which getCircleClass
                // parsed from the JSON "itemId" field rather than from "id".
                AuctionCarBag car = list.get(position);
                Intent intent = new Intent(mActivity, AuctionCarListAll_P_Activity.class);
                intent.putExtra("itemId", "");
                intent.putExtra("packId", car.getId());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                upView();
            }

            @Override
            public void loadMore() {
                // After a short page, no more requests are made; the user gets the empty-data
                // toast and the layout switches to view state 4.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // page is advanced before the request, and onError decrements it again, so a
                    // failed load-more retries the same page next time.
                    refresh = 2;
                    page++;
                    if (myAdaper != null) {
                        myAdaper.notifyDataSetChanged();
                    }
                    getCircleClass();
                }
            }
        });
        // Request code 2 pairs with the requestCode 2 / resultCode 2 branch in onActivityResult.
        ll_CarAdross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WaveSideBarActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2);
            }
        });

        // Request code 1 pairs with the requestCode 1 / resultCode 1 branch in onActivityResult.
        ll_CarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BrandMainActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("carType", "");
                startActivityForResult(intent, 1);
            }
        });

        ll_CarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSchool appends to CarTypeList, so clearing it first keeps repeated taps from
                // showing each type several times.
                CarTypeList.clear();
                getSchool();
            }
        });

    }

    /**
     * carBrandId is sent as carDefault.carBrand; an empty string means no brand filter.
     */
    private String carBrandId = "";
    private String carBrandName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            carBrandId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            tv_CarCard.setText(name);
            // Message 1 runs initData, which reloads from page 1 with the chosen brand.
            handler.sendEmptyMessage(1);
        }
        if (requestCode == 2 && resultCode == 2) {
            // The picked city id is stored in idCarAdross_City, and getCircleClass sends it as
            // carDefault.provinceId.
            idCarAdross_City = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            tv_CarAdross.setText(cityName);
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Filter ids default to empty strings, and the request sends them that way when no filter is
     * chosen.
     */
    private String idCarAdross_province = "", idCarAdross_City = "";
    private String idCarType = "";

    /**
     * Built during field initialisation on the main thread, so its messages are handled there.
     * What 1 reloads the list, what 2 follows a parsed page, and what 3 copies the car brand held
     * by BaseActivity into the brand filter.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    // An empty list after a successful response means the query has no lots at
                    // all, so the empty view (state 2) is shown instead of the list.
                    if (list.size() == 0) {
                        mPullToRefreshLayout.showView(2);
                        mActivity.dismissLoad();
                    } else {
                        data();
                    }
                    break;
                case 3:
                    // carBrandName is only ever set here.
                    carBrandName = mActivity.baseGetCarBrand().getName();
                    carBrandId = mActivity.baseGetCarBrand().getId();
                    tv_CarCard.setText(carBrandName);
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * 车辆类型
     */
    private ArrayList<School> CarTypeList = new ArrayList<>();

    /**
     * 拍品列表
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    private MyAdaper<AuctionCarBag> myAdaper;
    /**
     * page is 1-based and is sent as Config.pageNo. refresh stays 0 until the first upView or
     * loadMore call. isWU becomes true once a page returns fewer than Config.ROWS rows.
     */
    private int page = 1;
    private int refresh = 0;
    private boolean isWU = false;
    /**
     * 获取拍品列表
     */
    public void getCircleClass() {
        // Each call sends the current page and all three filters, so every change to those fields
        // must come before the call.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/car/pack/list", false);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("auctionId", itemId);
        params.addParameter("carDefault.type", idCarType);
        params.addParameter("carDefault.carBrand", carBrandId);
        params.addParameter("carDefault.provinceId", idCarAdross_City);
        mActivity.LogWk("拍卖大厅:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("ContentValues", "拍卖大厅: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The name of the status key comes from a string resource, and the value is
                    // compared with Config.SUCCEEDS.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data1 = datadata.getJSONArray("list");
                        // A short page marks the end of the data. For example, if ROWS were 10 and
                        // 7 rows came back, isWU is set; if the last page holds exactly 10 rows,
                        // only the next, empty request sets it.
                        if (data1.length() < Config.ROWS) {
                            isWU = true;
                        }
                        // Every field is optional: a missing key leaves its default of "" or 0, so
                        // a partial entry still becomes a row.
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject object = data1.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            String id = "";
                            String title1 = "";
                            String title2 = "";
                            String carNumber = "";
                            int status = 0;
                            String carClass = "";
                            String maxMoney = "";
                            String code = "";
                            String day = "", hour = "", minute = "";
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            if (object.has("packName")) {
                                title1 = object.getString("packName");
                            }
                            if (object.has("carTime")) {
                                title2 = object.getString("carTime");
                            }
                            if (object.has("carCount")) {
                                carNumber = object.getString("carCount");
                            }

                            if (object.has("status")) {
                                status = object.getInt("status");
                            }
                            if (object.has("carLevelView")) {
                                carClass = object.getString("carLevelView");
                            }
                            if (object.has("maxMoney")) {
                                maxMoney = object.getString("maxMoney");
                            }
                            if (object.has("code")) {
                                code = object.getString("code");
                            }
                            // Image and emission standard are set only when carDefault is present;
                            // otherwise those setters are never called for this entry.
                            if (object.has("carDefault")) {
                                JSONObject carDefault = object.getJSONObject("carDefault");
                                String img = "";
                                String carGuo = "";
                                if (carDefault.has("carImgUrl")) {
                                    img = carDefault.getString("carImgUrl");
                                }
                                if (carDefault.has("carEmissionStandardView")) {
                                    carGuo = carDefault.getString("carEmissionStandardView");
                                }
                                mAuctionCarBag.setImg(img);
                                mAuctionCarBag.setCarGuo(carGuo);
                            }
                            if (object.has("timeDownVO")) {
                                JSONObject timeDownVO = object.getJSONObject("timeDownVO");
                                if (timeDownVO.has("day")) {
                                    day = timeDownVO.getString("day");
                                }
                                if (timeDownVO.has("hour")) {
                                    hour = timeDownVO.getString("hour");
                                }
                                if (timeDownVO.has("minute")) {
                                    minute = timeDownVO.getString("minute");
                                }
                            }
                            mAuctionCarBag.setId(id);
                            mAuctionCarBag.setTitle1(title1);
                            mAuctionCarBag.setTitle2(title2);
                            mAuctionCarBag.setCarNumber(carNumber);
                            // Builds the countdown text. For example, day "2", hour "5" and minute
                            // "30" give "2天5时30分"; without timeDownVO the result is "天时分".
                            mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
                            mAuctionCarBag.setStatus(status);
                            mAuctionCarBag.setCarClass(carClass);
                            mAuctionCarBag.setMaxMoney(maxMoney);
                            mAuctionCarBag.setCode(code);
                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // This handler message is what finishes the refresh animation and shows
                        // the rows, through data().
                        handler.sendEmptyMessage(2);
                    } else {
                        // When the server reports a failure, list is left as it was, no handler
                        // message is posted, and only errMsg is shown.
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }

                    mActivity.dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // Stops whichever animation matches the current mode. The load-more branch also
                // rolls page back, which undoes the increment in loadMore.
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page--;
                    mPullToRefreshLayout.finishLoadMore();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds a new adapter over list on each call, then attaches it and shows the content view
     * (state 0).
     */
    private void data() {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item) {
            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                holder.setImageyuan(R.id.cv_item, obj.getImg());
                holder.setText(R.id.carName, obj.getTitle1());
                holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
                holder.setText(R.id.tv_djs, obj.getResidue());
                holder.setText(R.id.tv_guo, obj.getCarGuo());
                holder.setText(R.id.tv_code, obj.getCode());
                // Price gets the 万 suffix and car count gets 辆, appended to the raw strings from
                // the server.
                holder.setText(R.id.tv_maxMoney, obj.getMaxMoney() + "万");
                holder.setText(R.id.tv_carNumber, obj.getCarNumber() + "辆");
                // Maps status 0, 1, 2 and 4 to their icons; for any other value setImageResource
                // is not called.
                switch (obj.getStatus()) {
                    case 0:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_w);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_item_jpz);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_n);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_ing);
                        break;
                }


            }
        };
        // Uses the same refresh mode as onError, so exactly one of the two animations is finished
        // per completed request.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        mActivity.dismissLoad();
        mPullToRefreshLayout.showView(0);
    }

    /**
     * Shows the selection dialog over the given list with the transparent frame style and returns
     * it.
     */
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener mSelectDialogListener, ArrayList<School> list) {
        SelectSchoolDialog dialog = new SelectSchoolDialog(mActivity, R.style.transparentFrameWindowStyle, mSelectDialogListener, list);
        dialog.show();
        return dialog;
    }

    /**
     * 获取车辆类型
     */
    public void getSchool() {
        // Loads the car-type options from "/system/enum/EnCheXing" and opens the picker once they
        // arrive.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/system/enum/EnCheXing", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mActivity.LogWk("获取车辆类型:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    String errMsg = "";
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            // "code" becomes the School id, which is sent as the filter value, and
                            // "label" becomes the text the user sees.
                            String id = "", name = "";
                            if (object.has("code")) {
                                id = object.getString("code");
                            }
                            if (object.has("label")) {
                                name = object.getString("label");
                            }
                            sch.setId(id);
                            sch.setName(name);
                            CarTypeList.add(sch);
                        }
                        // The dialog opens only on success, and only after all entries have been
                        // added.
                        select(CarTypeList);
                    } else {
                        // The key for the error message is also read from a string resource.
                        String errMsgStr = getResources().getString(R.string.errMsg);
                        errMsg = jsonObject.getString(errMsgStr);
                        toastWk(errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The loading indicator is dismissed here and again in every other callback, so
                // each way the request can end hides it.
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }

    /**
     * 弹出车辆类型选择框
     */
    private void select(ArrayList<School> list) {
        // Choosing an entry updates the label and idCarType, then posts message 1, which reloads
        // the list from page 1 with carDefault.type set to that id.
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_CarType.setText(list.get(position).getName());
                idCarType = list.get(position).getId();
                Log.d("@", "onItemClick: " + list.get(position).getName());
                Log.d("@", "onItemClick: " + idCarType);
                handler.sendEmptyMessage(1);
            }

        }, list);
    }

}
