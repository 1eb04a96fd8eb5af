/*
 * A fragment that lists car sources page by page from the "/car/carmess/list" endpoint and narrows
 * the list by car type, brand and province. Every reload goes through upView, which resets paging
 * and calls getCircleClass. The response is appended to list, and handler message 2 then binds it
 * through data(). The type filter comes from a server-fed dialog and ends in handler message 1.
 * Brand and city are chosen in other activities and come back as broadcasts, which
 * MBroadcastReceiver turns into handler messages 3 and 4. The handler, list, page, refresh and
 * isWU are the state these paths share.
 */
package com.wk.hemacar.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.main.tab2.activity.CarSourceSellActivity;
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

import static android.content.ContentValues.TAG;

public class TabFragment02 extends BaseFragment{

    private TextView tv_CarType;//车型
    private LinearLayout ll_CarType;//车型布局

    private LinearLayout ll_CarCard;//选择品牌按钮
    private TextView tv_CarCard;//选择品牌文本

    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;

    private LinearLayout ll_CarAdross;//城市按钮
    private TextView tv_CarAdross;//城市文本
    private String idCarAdross_province = "";//选择的城市id
    private ArrayList<School> mCarAdross_province = new ArrayList<School>();//省/市数据源

    private String idCarType = "";
    private ArrayList<School> CarTypeList = new ArrayList<>();

    private String carBrandId = "", carBrandName = "";

    @Override
    protected void initView(View mRootView) {
        tv_CarType = (TextView) findViewById(R.id.tv_CarType);
        ll_CarType = (LinearLayout) findViewById(R.id.ll_CarType);
        ll_CarCard = (LinearLayout) findViewById(R.id.ll_CarCard);
        tv_CarCard = (TextView) findViewById(R.id.tv_CarCard);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);
        ll_CarAdross = (LinearLayout) findViewById(R.id.ll_CarAdross);
        tv_CarAdross = (TextView) findViewById(R.id.tv_CarAdross);

        // The receiver is registered here and unregistered in onDestroy, so the brand and city
        // broadcasts only reach the fragment while its view exists.
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Config.fragment2);
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initData() {

        upView();

    }

    /**
     * Full reload: the list is emptied first and page set back to 1, so results from the old
     * filters are not mixed with the new ones. refresh is set to 1 even on the first load, so
     * data() and loadFailed treat it as a pull-to-refresh.
     */
    private void upView()
    {
        refresh = 1;
        page = 1;
        list.clear();
        if(myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }

    @Override
    protected void initClick() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly because the adapter was built over that same
                // list object.
                Car car = list.get(position);
                Intent intent = new Intent(mActivity, CarSourceSellActivity.class);
                intent.putExtra("id", car.getId());
                // These two extras use the same text format as the row built in bindView, so the
                // detail screen shows what the row showed.
                intent.putExtra("src_carMessage1", "【"+car.getProvinceId()+"】"+car.getCarBrandName()+"/"+car.getTypeName());
                intent.putExtra("src_carMessage2", car.getCarNoDate() + "上牌/" + car.getCarMileageNumber() + "万公里");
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
                // isWU is set once a page comes back short, so no further request is made and only
                // the "no more" view (state 4) is shown.
                if(isWU)
                {
                    ToastUtils.showShortToast(mActivity,getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                }
                else {
                    refresh = 2;
                    // The page is advanced before the request. If the request fails, loadFailed
                    // takes it back. For example, page 2 becomes 3, the load fails, and page
                    // returns to 2.
                    page++;
                    if((myAdaper != null))
                        myAdaper.notifyDataSetChanged();
                    getCircleClass();
                }
            }
        });

        ll_CarAdross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = new Intent(mActivity, WaveSideBarActivity.class);
                intent.putExtra("type",2);
                // Request code 2 opens the city picker. The choice comes back to this fragment
                // through the "city" broadcast, which leads to handler case 4.
                startActivityForResult(intent,2);
            }
        });

        ll_CarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BrandMainActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("carType","");
                // Request code 1 opens the brand picker with an empty carType. The choice comes
                // back as the "brand" broadcast, which leads to handler case 3.
                startActivityForResult(intent,1);
            }
        });

        ll_CarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is cleared before each fetch, because getSchool appends to it.
                // Without this, repeated taps would stack duplicate types in the dialog.
                CarTypeList.clear();
                getSchool();
            }
        });

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tab_fragment02;
    }

    /**
     * Routes work back onto the main thread. Message 1 is a type choice and reloads through
     * initData. Message 2 means a page has arrived. Message 3 is a brand choice and message 4 a
     * city choice; both store the choice and reload.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    initData();
                    break;
                case 2:
                    // An empty list after a successful load shows empty state 2 instead of binding
                    // rows.
                    if(list.size() == 0)
                    {
                        mPullToRefreshLayout.showView(2);
                        mActivity.dismissLoad();
                    }
                    else {
                        data();
                    }
                    break;
                case 3:
                    // The chosen brand is read from the host activity, not from the broadcast
                    // intent, so the activity must already hold it when the broadcast arrives.
                    carBrandName = mActivity.baseGetCarBrand().getName();
                    carBrandId = mActivity.baseGetCarBrand().getId();
                    tv_CarCard.setText(carBrandName);
                    upView();
                    break;
                case 4:
                    // The city id becomes the provinceId parameter of the next list request.
                    idCarAdross_province = mActivity.baseGetCity().getId();
                    tv_CarAdross.setText(mActivity.baseGetCity().getName());
                    upView();
                    break;
            }
        }
    };

    private MyAdaper<Car> myAdaper;
    private ArrayList<Car> list = new ArrayList<>();
    private int page = 1;
    private int refresh = 0;//0:首次加载 ， 1：重新刷新， 2：加载更多
    /**
     * True once a page holds fewer than Config.ROWS rows. upView resets it.
     */
    private boolean isWU = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        if (myAdaper != null)
            myAdaper.notifyDataSetChanged();
        // Pairs with the registerReceiver call in initView.
        mActivity.unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * 一手车源接口
     * */
    public void getCircleClass() {

        // Filters that were never chosen are sent as empty strings. Page number and page size come
        // from page and Config.ROWS.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/car/carmess/list",false);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("type", idCarType);//车型
        params.addParameter("carBrand", carBrandId);//品牌
        params.addParameter("provinceId", idCarAdross_province);//城市

        mActivity.LogWk("获取一手车源列表:"+params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error ends the pull gesture the same way a bad response does.
                ex.printStackTrace();
                loadFailed();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "获取一手车源列表: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The JSON key names for the result code and the error message are taken from
                    // string resources.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");

                        // A short page marks the end of the data. For example, if ROWS is 10 and
                        // page 3 returns 4 rows, isWU becomes true and the next pull-up makes no
                        // request.
                        if(data.length()<Config.ROWS)
                            isWU = true;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            // Each missing key becomes an empty string, so every Car field is
                            // non-null for bindView.
                            String id = object.has("itemId")?object.getString("itemId"):"";//车源ID
                            String carImg = object.has("carImg")?object.getString("carImg"):"";//车源图片
                            String carBrand = object.has("carBrandViews")?object.getString("carBrandViews"):"";//车名和品牌
                            String type = object.has("typeView")?object.getString("typeView"):"";//车款
                            String carNoDate = object.has("carNoDate")?object.getString("carNoDate"):"";//上牌日期
                            String carMileage = object.has("carMileage")?object.getString("carMileage"):"";//公里数
                            String provinceId = object.has("areaNames")?object.getString("areaNames"):"";//地区名称
                            String carPrice = object.has("carPrice")?object.getString("carPrice"):"";//车源价格

                            Car mCar = new Car();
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
                        // Only a success code reaches the handler; any other code leaves the list
                        // untouched, shows the server message and ends the pull gesture.
                        handler.sendEmptyMessage(2);
                    }
                    else
                    {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        loadFailed();
                    }
                    // Runs after both the success branch and the error-code branch. A parse
                    // exception skips it and relies on loadFailed to dismiss the loading view.
                    mActivity.dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed();
                }
            }
        });
    }

    private void data()
    {
        // The adapter is made once over the same list object; later loads only notify it, so the
        // scroll position is kept.
        if(myAdaper == null)
        {
            myAdaper = new MyAdaper<Car>(list, R.layout.item_fragament2) {
                @Override
                public void bindView(ViewHolder holder, Car obj, int position)
                {
                    // Each row combines area, brand and model, then registration date and mileage
                    // in units of ten thousand km, then the price.
                    holder.setImageyuan(R.id.cv_item, obj.getCarImg());
                    holder.setText(R.id.carName, "【"+obj.getProvinceId()+"】"+obj.getCarBrandName()+"/"+obj.getTypeName() );
                    holder.setText(R.id.nameExplain, obj.getCarNoDate()+"上牌/"+obj.getCarMileageNumber()+"万公里");
                    holder.setText(R.id.tv_carPrice, obj.getCarPrice());
                }
            };
            mListView.setAdapter(myAdaper);
        }
        // Only the gesture that started the load is finished: 1 for refresh, 2 for load-more.
        if(refresh == 1)
        {
            mPullToRefreshLayout.finishRefresh();
        }
        else if(refresh == 2)
        {
            mPullToRefreshLayout.finishLoadMore();
        }

        myAdaper.notifyDataSetChanged();
        mActivity.dismissLoad();
        // State 0 shows the list content, in contrast to 2 for an empty result and 4 for the end
        // of the data.
        mPullToRefreshLayout.showView(0);
    }

    /** Ends the pull gesture after a failed load and gives back an unloaded page. */
    private void loadFailed()
    {
        // A failed refresh keeps page at 1. Only a failed load-more steps the page back.
        if(refresh == 1)
        {
            mPullToRefreshLayout.finishRefresh();
        }
        else if(refresh == 2)
        {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    /**显示选择车型弹窗*/
    private SelectSchoolDialog showDialogSchool(SelectSchoolDialog.SelectDialogListener listener, ArrayList<School> list)
    {
        // Builds the dialog with a transparent frame style over the given list, shows it and
        // returns it.
        SelectSchoolDialog dialog = new SelectSchoolDialog(mActivity, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**车型类型接口*/
    public void getSchool() {
        // The loading view opened here is closed in every callback, including onFinished.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/system/enum/EnCheXing", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("获取车辆类型:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        // Each entry's "code" becomes the School id sent as the type filter, and
                        // its "label" becomes the text shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            School sch = new School();
                            String schCode = object.has("code")?object.getString("code"):"";//车型ID
                            String schName = object.has("label")?object.getString("label"):"";//车型名称

                            sch.setId(schCode);
                            sch.setName(schName);
                            CarTypeList.add(sch);
                        }
                        // The dialog only opens once the whole list has been parsed. An error code
                        // shows the server message and opens no dialog.
                        select(CarTypeList);
                    }
                    else
                    {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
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

    /**选择车型弹窗*/
    private void select(final ArrayList<School> list) {
        showDialogSchool(new SelectSchoolDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen id is stored before message 1 is sent, so the reload started by
                // initData already filters by the new type.
                tv_CarType.setText(list.get(position).getName());
                idCarType = list.get(position).getId();
                Log.d("@", "onItemClick: " + list.get(position).getName());
                Log.d("@", "onItemClick: " + idCarType);
                handler.sendEmptyMessage(1);
            }
        }, list);
    }

    /**广播监听品牌与城市*/
    MBroadcastReceiver mBroadcastReceiver = null;
    public class MBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "MBroadcastReceiver: 接收广播");
            String name = intent.getStringExtra("name");
            // The "name" extra picks the filter: "city" leads to handler case 4 and "brand" to
            // case 3. Any other value only shows a "404" toast.
            if (name.equals("city"))//城市选择回调
            {
                handler.sendEmptyMessage(4);
            } else if (name.equals("brand"))//品牌选择回调
            {
                handler.sendEmptyMessage(3);
            } else {
                toastWk("404");
            }
        }
    }

}
