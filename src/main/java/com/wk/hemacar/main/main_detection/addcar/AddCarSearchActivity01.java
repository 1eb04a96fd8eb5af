/*
 * Lets the user search vehicle entrusting parties by name and pick one, as step 1 of 5 of adding a
 * car. A search click or pull-down resets paging and posts the name to the search endpoint. Each
 * successful page is appended to the shared list, and a handler message then shows either the
 * empty view or the adapter. Pull-up asks for the next page until a short page marks the end.
 * Tapping a row clears the cached car info and opens AddCarMsgActivity02 with that party's id.
 */
package com.wk.hemacar.main.main_detection.addcar;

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
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesCarMsgSub;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车辆录入：01、添加-选择车辆委托方
 *
 */

public class AddCarSearchActivity01 extends BaseActivity {


    /**
     * Holds this activity so the anonymous listeners and the HTTP callback can pass it as a
     * Context.
     */
    private BaseActivity activity;
    private TextView tv_title;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    private EditText et_search;
    private TextView tv_search;

    /**
     * Created lazily in data() on the first non-empty result and reused afterwards; null until
     * then, hence the null checks before every notify.
     */
    private MyAdaper<VehicleOwner> myAdaper;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_add_car_search01);
        activity = this;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(
                R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);

        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);



        tv_title.setText("车辆委托方（1/5）");
    }

    @Override
    protected void initData() {
        // With nothing loaded yet, the empty view is shown instead of firing a request, because
        // upView would only toast for an empty search box.
        if(list.size()==0){
            mPullToRefreshLayout.showView(2);
        }else{
            upView();
        }

    }


    /**
     * Starts a fresh search: it sets refresh to 1, goes back to page 1, empties the list and
     * clears isWU so paging can run again. The list is cleared before the request, so results from
     * an earlier search never mix with the new ones.
     */
    private void upView() {

        String search = et_search.getText().toString().trim();
        if(search!=null &&(!"".equals(search))){
            refresh = 1;
            page = 1;
            list.clear();
            if (myAdaper != null) myAdaper.notifyDataSetChanged();
            isWU = false;


            getCircleClass();
        }else{
            toastWk("请输入委托方名称");

            // With an empty box no request is sent, so the spinner the user pulled must be closed
            // here or it would keep spinning.
            if (refresh == 1) {
                mPullToRefreshLayout.finishRefresh();
            } else if (refresh == 2) {
                mPullToRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected void initClick() {

        // The box is checked here as well as in upView, so a blank search only toasts and leaves
        // the current list untouched.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = et_search.getText().toString().trim();
                if(search!=null &&(!"".equals(search))){
                    upView();
                }else {
                    toastWk("请输入委托方名称");
                }

            }
        });

        // The position indexes list directly, which works because the adapter was built over this
        // same list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //清空车辆信息缓存
                SharePreferencesCarMsgSub.getclear(activity, Config.CarMsgSub);

                Intent intent;
                intent = new Intent(activity, AddCarMsgActivity02.class);
                // Only the itemId of the chosen party is passed on; the next screen gets no other
                // field of it.
                intent.putExtra("id", list.get(position).getId());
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
                // isWU is set once a page comes back shorter than a full page, so the next pull-up
                // shows the "no more" toast and view instead of sending a request.
                if (isWU == true) {
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page is advanced before the request. onError undoes this for pull-ups,
                    // so a failed load asks for the same page again next time.
                    page++;
                    if (myAdaper != null) myAdaper.notifyDataSetChanged();
                    getCircleClass();
                }
            }
        });
    }




    /**
     * Shared by every search, the adapter and the item click handler; new pages are appended and
     * only upView and onDestroy clear it.
     */
    private ArrayList<VehicleOwner> list = new ArrayList<>();
    private int page = 1;//请求服务器页数
    /**
     * Read after each request to decide whether finishRefresh or finishLoadMore closes the
     * indicator; stays 0 until the first search.
     */
    private int refresh = 0;//0=一开始，1=下啦，2=上啦
    private boolean isWU = false;//是否已没有更多数据

    /**
     * Built with no looper argument, so it runs on the thread that creates the activity. What 1
     * asks for is a re-run of initData; what 2 asks for is showing the results after a successful
     * page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    initData();
                    break;
                case 2:
                    // An empty list here means the search matched nothing, so the empty view is
                    // shown and data() is skipped.
                    if (list.size() == 0) {
                        mPullToRefreshLayout.showView(2);
                        dismissLoad();
                    } else {
                        data();
                    }
                    break;
            }
        }
    };

    //获取委托方
    public void getCircleClass() {
        // Paging and the search name are sent as POST parameters; the name is read from the box
        // again, so editing the text before a pull-up changes the filter for later pages.
        RequestParams params = AllPublic.getParamsAccountToKen(activity,
                "/manager/car/entrusting/search", true, 2);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("name",et_search.getText().toString().trim());

        LogWk("获取车辆委托方:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ContentValues", "获取车辆委托方: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {


                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");


                        // A page shorter than Config.ROWS is taken as the last one. For example,
                        // if a full page is ten rows and seven come back, isWU turns true and
                        // pull-up stops asking.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            // Missing keys become empty strings, so every VehicleOwner gets
                            // non-null fields for the adapter to show.
                            String id = (object.has("itemId")) ? object.getString("itemId") : "";
                            String name = (object.has("name")) ? object.getString("name") : "";
                            String idCard = (object.has("idCard")) ? object.getString("idCard") : "";
                            String contact = (object.has("contact")) ? object.getString("contact") : "";
                            String contactMobile = (object.has("contactMobile")) ? object.getString("contactMobile") : "";
                            String provinceId = (object.has("provinceId")) ? object.getString("provinceId") : "";
                            String cityId = (object.has("cityId")) ? object.getString("cityId") : "";
                            String countyId = (object.has("countyId")) ? object.getString("countyId") : "";
                            String address = (object.has("address")) ? object.getString("address") : "";

                            VehicleOwner mVehicleOwner = new VehicleOwner();
                            mVehicleOwner.setId(id);
                            mVehicleOwner.setName(name);
                            mVehicleOwner.setIdCard(idCard);
                            mVehicleOwner.setContact(contact);
                            mVehicleOwner.setContactMobile(contactMobile);
                            mVehicleOwner.setAddress(address);
                            list.add(mVehicleOwner);
                        }
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        // The list is only handed to the UI through the handler after the whole
                        // page has been parsed; an error code from AllPublic.code skips both the
                        // append and this message.
                        handler.sendEmptyMessage(2);
                        dismissLoad();
                    }
                    dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failed request closes whichever indicator the user pulled; only a pull-up also
                // rolls back the page it had advanced.
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page--;
                    mPullToRefreshLayout.finishLoadMore();
                }
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private void data() {


        // The adapter is built over the same list and set on the ListView only once; later
        // results just notify it, so the scroll position is kept.
        if (myAdaper == null) {
            myAdaper = new MyAdaper<VehicleOwner>(list, R.layout.activity_add_car_search01_item) {
                @Override
                public void bindView(ViewHolder holder, VehicleOwner obj, int position) {
                    holder.setText(R.id.tv_name, obj.getName());
                    holder.setText(R.id.tv_idCard, obj.getIdCard());
                    holder.setText(R.id.tv_contact, obj.getContact());
                    holder.setText(R.id.tv_contactMobile, obj.getContactMobile());
                    holder.setText(R.id.tv_address, obj.getAddress());

                }
            };
            mListView.setAdapter(myAdaper);
        }

        // The indicator is closed only after the adapter exists, so the list already holds the new
        // rows when the spinner goes away.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();

        dismissLoad();
        // The list view is shown only now; initData and the empty-result path show the empty view
        // instead.
        mPullToRefreshLayout.showView(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the loaded parties when the screen is destroyed and tells any adapter that its
        // list is now empty.
        list.clear();
        if (myAdaper != null) myAdaper.notifyDataSetChanged();
    }
}
