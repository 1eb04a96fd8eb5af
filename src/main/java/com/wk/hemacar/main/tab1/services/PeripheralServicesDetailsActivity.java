/*
 * Shows one shop's detail page: a header with the shop's name, contact mobile, address and logo,
 * above a paged list of its cars with pull-down refresh and pull-up paging. Two separate POST
 * requests feed it, and both are keyed by the itemId extra. getCircle fills mVehicleOwner, and
 * getCircleClass appends parsed AuctionCarBag rows to list one page at a time. Both callbacks hand
 * the drawing to the handler through message codes: the list adapter is built when the first data
 * arrives, and the header is redrawn. Paging state lives in page and isWU, which upView, the
 * footer listener and the list callback all share. Tapping a row opens
 * AuctionCarListAll_X_Activity for that car.
 */
package com.wk.hemacar.main.tab1.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.main_detection.addcar.VehicleOwner;
import com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing.AuctionCarListAll_X_Activity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;
import com.wk.hemacar.widget.customview.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static android.content.ContentValues.TAG;

public class PeripheralServicesDetailsActivity extends BaseActivity {

    /**
     * Holds this activity itself; the network callbacks use it as the Context for requests and
     * toasts, and to close the loading dialog with dismissLoad.
     */
    private BaseActivity mActivity;
    private PullToRefreshView mPullToRefreshView;
    private MyListView mListView;


    /**
     * Created lazily by data() the first time a non-empty page arrives and null until then, which
     * is why every notify call checks it first.
     */
    private MyAdaper<AuctionCarBag> myAdaper;
    private ImageView ic_empty;
    private TextView tv_cysl;
    private ImageView iv_d_logo;
    private TextView tv_title,tv_name,tv_contactMobile,tv_address;


    /**
     * Shop header data, filled by getCircle and read by setVew; it starts as a fresh object so
     * setVew can run before the detail reply arrives.
     */
    private VehicleOwner mVehicleOwner = new VehicleOwner();
    /**
     * 更改界面
     */
    Handler handler = new Handler() {
        // Message codes: 1 starts a fresh first-page load, 2 draws the list after a page has been
        // parsed, and 3 redraws only the shop header.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    upView();
                    break;
                case 2:
                    // The size counts all rows loaded so far, not just the latest page, so the
                    // empty picture appears only when the first page comes back empty; this branch
                    // ends the refresh and closes the dialog itself because data() is skipped, and
                    // it breaks before any adapter is created.
                    if (list.size() == 0) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mActivity.dismissLoad();
                        mListView.setVisibility(View.GONE);
                        ic_empty.setVisibility(View.VISIBLE);
                        setVew();
                        break;
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        ic_empty.setVisibility(View.GONE);
                    }
                    // data() creates or updates the adapter and also ends both refresh indicators
                    // and the loading dialog; setVew then redraws the header, so it shows whatever
                    // getCircle has stored by this point.
                    data();
                    setVew();
                    break;
                case 3:
                    setVew();
                    break;

            }
        }
    };
    /**
     * Rows shown by the list, shared by the adapter, the click handler and the list request; pages
     * are appended, and only upView and onDestroy clear it.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();

    /**
     * One-based page number sent as Config.pageNo; upView resets it to 1, and each footer pull
     * raises it by one before requesting.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer rows than Config.ROWS, marking that no further page exists;
     * upView clears it again.
     */
    private boolean isWU = false;
    private Intent intent = null;
    /**
     * Shop id from the starting Intent, sent as itemId to the detail request and as entrustingId
     * to the car list, so it has to be read before initData starts those requests.
     */
    private String itemId = "";
    private String packId = "";
    /**
     * getStringExtra yields null for a missing extra, and that null then replaces the empty
     * defaults of packId and itemId.
     */
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_peripheral_services_details);
        mActivity = this;
        intent = getIntent();
        packId = intent.getStringExtra("packId");
        itemId = intent.getStringExtra("itemId");
    }

    @Override
    protected void initView() {
        ic_empty = (ImageView) findViewById(R.id.ic_empty);
        tv_cysl = (TextView) findViewById(R.id.tv_cysl);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mListView = (MyListView) findViewById(R.id.mLoadListView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_contactMobile = (TextView) findViewById(R.id.tv_contactMobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_d_logo = (ImageView) findViewById(R.id.iv_d_logo);
    }

    @Override
    protected void initData() {
        tv_title.setText("店铺详情");
        // The shop detail and the first car page are requested independently, so their replies can
        // arrive in either order; messages 2 and 3 both redraw the header, so whichever comes last
        // shows the stored shop data.
        getCircle();
        // Message 1 runs upView on the handler, which starts the first-page load with a cleared
        // list.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so the list and the adapter must keep the same
                // order; the row's id comes from the record's itemId field.
                AuctionCarBag car = list.get(position);
                Intent intent=new Intent(mActivity,AuctionCarListAll_X_Activity.class);
                intent.putExtra("itemId",car.getId());
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                upView();
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // When the last page is already known, no request is made, so the footer indicator
                // is ended here because no callback will end it.
                if (isWU) {
                    toastWk(getResources().getString(R.string.kongMsg));
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // For example, after pages 1 and 2 are loaded, a pull sends pageNo 3, and its
                    // rows are appended after the existing ones.
                    page++;
                    getCircleClass();
                }
            }
        });
    }

    /**
     * Clearing and notifying before the request leaves the list empty until the first page
     * arrives; resetting page and isWU lets footer paging start over.
     */
    private void upView() {
        page = 1;
        list.clear();
        if (myAdaper != null)        myAdaper.notifyDataSetChanged();
        isWU = false;
        getCircleClass();
    }

    /**
     * 销毁界面
     */
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        if (myAdaper != null)        myAdaper.notifyDataSetChanged();
    }

    /**
     * 获取竞拍车辆列表
     */
    public void getCircleClass() {
        // On success this dialog is closed by data() or by the empty branch of message 2; on error
        // codes, parse failures and network errors it is closed directly.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/car/carinfo/list", false);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("entrustingId",itemId);
        mActivity.LogWk("竞拍车辆列表:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "竞拍车辆列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The key name for the status code comes from a string resource; any value
                    // other than Config.SUCCEEDS counts as failure, and its errMsg is shown.
                    int code = jsonObject.getInt(getResources().getString(R.string.code));
                    if (code == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // A short page marks the end of the data: a reply with 0 rows, or any
                        // count below Config.ROWS, sets isWU. A full page leaves paging open, so
                        // the next pull may return an empty page.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            JSONObject object = data.getJSONObject(i);
                            String id = "";
                            // Each field falls back to an empty string when its key is absent, so
                            // a sparse record still yields a row.
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            String cmIndate = "";
                            if (object.has("carTime")) {
                                cmIndate = object.getString("carTime");
                            }
                            String carImg = "";
                            if (object.has("carImgUrl")) {
                                carImg = object.getString("carImgUrl");
                            }
                            String carBrandViews = "";
                            if (object.has("carBrandViews")) {
                                carBrandViews = object.getString("carBrandViews");
                            }
                            String carEmissionStandardView = "";
                            if (object.has("carEmissionStandardView")) {
                                carEmissionStandardView = object.getString("carEmissionStandardView");
                            }
                            String typeView = "";
                            if (object.has("typeView")) {
                                typeView = object.getString("typeView");
                            }
                            String carEngineBrandView = "";
                            if (object.has("carEngineBrandView")) {
                                carEngineBrandView = object.getString("carEngineBrandView");
                            }
                            String carDriveType = "";
                            if (object.has("carDriveTypeView")) {
                                carDriveType = object.getString("carDriveTypeView");
                            }

                            mAuctionCarBag.setCarGuo(carEmissionStandardView);
                            mAuctionCarBag.setImg(carImg);
                            // Title1 joins five fields with slashes in this order: brand, type,
                            // engine brand, emission standard, drive type. With the type missing,
                            // the values A, C, D and E give "A//C/D/E".
                            mAuctionCarBag.setTitle1(carBrandViews + "/" + typeView + "/" + carEngineBrandView + "/" + carEmissionStandardView + "/" + carDriveType);
                            // The time text gets the 提交 suffix here; bindView later passes the
                            // whole string through AllPublic.timeG.
                            mAuctionCarBag.setTitle2(cmIndate + "提交");
                            mAuctionCarBag.setId(id);
                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        // Rows are added on the network callback and an existing adapter is told
                        // at once; a first adapter is created once the handler runs message 2.
                        handler.sendEmptyMessage(2);
                    } else {
                        // On a non-success code the refresh indicators and the loading dialog are
                        // closed.
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), 0).show();
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mActivity.dismissLoad();
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing data or list object, keeps any rows
                    // already added from this reply and ends both indicators and the dialog, but
                    // sends no message 2.
                    e.printStackTrace();
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 数据
     */
    private void data() {
        // The adapter wraps the same list object, so later appends need only notifyDataSetChanged,
        // and setAdapter happens once.
        if (myAdaper == null) {
            myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.item_car0) {
                @Override
                public void bindView(ViewHolder holder, AuctionCarBag obj,int position) {
                    holder.setImageyuan(R.id.cv_item, obj.getImg());
                    holder.setText(R.id.carName, obj.getTitle1());
                    holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
                    holder.setText(R.id.tv_guo, obj.getCarGuo());
                }
            };
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mActivity.dismissLoad();
    }


    /**
     * 获取店铺的详情
     */
    public void getCircle() {
        // This request opens no loading dialog and touches no refresh indicator.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/car/entrusting/detail",
                true, 1);
        params.addParameter("itemId", itemId);
        mActivity.LogWk("店铺的详情:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "店铺的详情: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only when AllPublic.code accepts the reply is mVehicleOwner filled.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String id = "";
                        if (object.has("itemId")) {
                            id = object.getString("itemId");
                        }
                        String name = "";
                        if (object.has("name")) {
                            name = object.getString("name");
                        }
                        String idCard = "";
                        if (object.has("idCard")) {
                            idCard = object.getString("idCard");
                        }
                        String contact = "";
                        if (object.has("contact")) {
                            contact = object.getString("contact");
                        }
                        String contactMobile = "";
                        if (object.has("contactMobile")) {
                            contactMobile = object.getString("contactMobile");
                        }
                        String areaNames = "";
                        if (object.has("areaNames")) {
                            areaNames = object.getString("areaNames");
                        }
                        String address = "";
                        if (object.has("address")) {
                            address = object.getString("address");
                        }
                        String logUrl = "";
                        if (object.has("logUrl")) {
                            logUrl = object.getString("logUrl");
                        }
                        // All eight fields are stored, but setVew displays only the name, contact
                        // mobile, address and logo URL.
                        mVehicleOwner.setLogUrl(logUrl);
                        mVehicleOwner.setAreaNames(areaNames);
                        mVehicleOwner.setId(id);
                        mVehicleOwner.setName(name);
                        mVehicleOwner.setIdCard(idCard);
                        mVehicleOwner.setContact(contact);
                        mVehicleOwner.setContactMobile(contactMobile);
                        mVehicleOwner.setAddress(address);

                    }
                    // Message 3 is sent whenever the reply parses as JSON, even when
                    // AllPublic.code rejects it, and the header is then redrawn with the values
                    // mVehicleOwner already holds.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    // After a parse failure or a network error no message is sent, and the header
                    // keeps its current text.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Copies the shop header from mVehicleOwner into the views; since messages 2 and 3 both call
     * it, it may run before getCircle has filled anything.
     */
    private void setVew() {
        tv_name.setText(mVehicleOwner.getName());
        tv_contactMobile.setText(mVehicleOwner.getContactMobile());
        tv_address.setText(mVehicleOwner.getAddress());
        AllPublic.showImgYuan(mActivity,mVehicleOwner.getLogUrl(),iv_d_logo);
    }
}
