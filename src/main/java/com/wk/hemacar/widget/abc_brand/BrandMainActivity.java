/*
 * Brand picker. It builds letter header rows, fetches first-level brands for the intent's carType,
 * sorts headers and brands together, and shows them in the left list with pinned headers. Tapping
 * a brand opens the right drawer and fetches its sub-brands into it. Tapping a sub-brand with type
 * 1 returns id and name as result code 1. With type 2 it stores a CarBrand, broadcasts and
 * finishes. Network replies hand work to the handler with message 1 (build lists) or 2 (refresh
 * drawer list).
 */
package com.wk.hemacar.widget.abc_brand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.CarBrand;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.LetterComparator;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.PinnedHeaderDecoration;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrandMainActivity extends BaseActivity {

    String[] DATA = new String[]{"A", "B", "C", "D",
            "E", "F", "G", "H",
            "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z",};

    private RecyclerView recyclerview, right_recyclerview;
    private MyDrawerLayout drawerlayout;
    private ABCDAdapter mySimpleAdapterABC;
    private MySimpleAdapter mySimpleAdapter2;
    private FrameLayout right_framelayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private BaseActivity activity;
    private TextView tv_title;

    /**
     * Holds the header rows (type 1) plus first-level brands (type 0) for the left adapter.
     */
    private ArrayList<CityABC> list = new ArrayList<>();
    /**
     * Holds the sub-brands of the last tapped brand and backs the right drawer adapter. It is
     * cleared on every brand tap.
     */
    private ArrayList<CityABC> list_recyclerview = new ArrayList<>();
    /**
     * Each getTwoClass call increments this and keeps its own copy. A reply whose copy is no
     * longer current is dropped. For example, tap A (seq 1) then B (seq 2): A's late reply sees 1
     * != 2 and adds nothing.
     */
    private int twoClassSeq = 0;

    /**
     * Message 1 builds both adapters after the first-level load. Message 2 refreshes the drawer
     * list after a sub-brand load.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addCity();
                    break;
                case 2:
                    getTwoData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates both adapters, so getTwoData relies on this having run first to set
     * mySimpleAdapter2.
     */
    private void addCity() {

        Collections.sort(list, new LetterComparator());
        mySimpleAdapterABC = new ABCDAdapter(BrandMainActivity.this, list);

        recyclerview.setAdapter(mySimpleAdapterABC);

        mySimpleAdapter2 = new MySimpleAdapter(BrandMainActivity.this, list_recyclerview);
        right_recyclerview.setAdapter(mySimpleAdapter2);
        mySimpleAdapterABC.setOnItemClickListener(new ABCDAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String code) {
                Log.e("666", "--------一级---getCode----" + code);
                Log.e("666", "--------一级---getName----" + name);
                // Clearing first keeps the new sub-brands from being appended to the previous
                // brand's list. The immediate getTwoData shows the empty list until message 2
                // refreshes it with the reply.
                list_recyclerview.clear();
                getTwoClass(code);
                drawerlayout.openDrawer(Gravity.RIGHT);
                getTwoData();
            }
        });
    }

    /**
     * Refreshes the drawer list and registers the tap listener again each time it is called. The
     * listener's position indexes list_recyclerview.
     */
    public void getTwoData() {
        mySimpleAdapter2.notifyDataSetChanged();
        mySimpleAdapter2.setOnItemClickLitener(new com.wk.hemacar.widget.abc_brand.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Log.e("666", "--------position---position----" + position);
                Log.e("666", "--------二级---getCode----" + list_recyclerview.get(position).getCode());
                Log.e("666", "--------二级---getName----" + list_recyclerview.get(position).getName());
                // type comes from the intent with default 1. Any value other than 1 or 2 makes a
                // tap do nothing.
                if (type == 1) {
                    guanbi1(list_recyclerview.get(position).getCode(), list_recyclerview.get(position).getName());
                } else if (type == 2) {
                    guanbi3(list_recyclerview.get(position).getCode(), list_recyclerview.get(position).getName());

                }
            }
        });
    }

    /**
     * Writes into the intent this activity was started with and returns it as result code 1 before
     * finishing.
     */
    public void guanbi1(String Id, String Name) {
        //保存数据
        intent.putExtra("id", Id);
        intent.putExtra("name", Name);
        activity.setResult(1, intent);
        activity.finish();
    }

    public void guanbi3(String id, String name) {
        CarBrand mCarBrand = new CarBrand();
        mCarBrand.setId(id);
        mCarBrand.setName(name);
        activity.baseSetCarBrand(mCarBrand);
        sendBR3();
    }

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_brand_main);
        activity = this;
        // Kept in a field because guanbi1 puts its result extras into this same intent.
        intent = getIntent();

        carType = intent.getStringExtra("carType");
        type = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择品牌");

        drawerlayout = (MyDrawerLayout) findViewById(R.id.drawerlayout);
        // A transparent scrim leaves the left list undimmed while the drawer is open.
        drawerlayout.setScrimColor(Color.TRANSPARENT);
        recyclerview = (RecyclerView) findViewById(R.id.main_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        right_recyclerview = (RecyclerView) findViewById(R.id.right_recyclerview);
        right_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Returning true pins every row of view type 1, which is every letter header.
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        recyclerview.addItemDecoration(decoration);
    }

    Intent intent = null;
    String carType = "";
    int type = 0;

    @Override
    protected void initData() {
        // Header rows are added before any network data; the sort in addCity later mixes them with
        // the brands.
        for (int i = 0; i < DATA.length; i++) {
            CityABC cityABC = new CityABC();
            cityABC.setPys(DATA[i]);
            cityABC.setType(1);
            list.add(cityABC);
        }
        getOneClass();
    }

    @Override
    protected void initClick() {
        // Any scroll-state change on the left list closes an open right drawer.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerlayout.closeDrawers();
                }
            }
        });
    }

    public void getOneClass() {
        // Uses carType and activity, which setOnCreateContentView assigns. Second-level requests
        // hit the same path and add brandParentId.
        RequestParams params = AllPublic
                .getParamsAccount(activity, "/brand/brand/get_brand_by_car_type", false);

        params.addParameter("carType", carType);
        Log.d("@", "获取一级分类: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取一级分类", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    // The key for the status code comes from a string resource. Any code other
                    // than Config.SUCCEEDS shows the server's errMsg instead.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {

                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            CityABC oneClass = new CityABC();

                            JSONObject object = data.getJSONObject(i);

                            // Missing keys become empty strings instead of throwing.
                            oneClass.setCode(object.has("brandId") ? object.getString("brandId") : "");
                            oneClass
                                    .setName(object.has("brandName") ? object.getString("brandName") : "");
                            oneClass.setPys(object.has("brandPinYinHead")? object.getString("brandPinYinHead"):"");
                            // Type 0 makes ABCDAdapter draw this item as a clickable name row.
                            oneClass.setType(0);

                            list.add(oneClass);
                        }
                        // List building is deferred to the handler; addCity runs when message 1
                        // arrives.
                        handler.sendEmptyMessage(1);
                        Log.d("@@", "onSuccess: " + list.size());

                    } else {

                        toastWk(
                                jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d("获取一级分类-第二个", ex + "");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                Log.d("获取一级分类-第三个", cex + "");
            }

            @Override
            public void onFinished() {
                Log.d("获取一级分类-第四个", "onFinished");
            }
        });
    }

    private void getTwoClass(String brandId) {
        RequestParams params = AllPublic
                .getParamsAccount(activity, "/brand/brand/get_brand_by_car_type", false);

        params.addParameter("brandParentId", brandId);
        params.addParameter("carType", carType);
        Log.d("获取二级分类", "params: " + params);
        // Captured so the reply can tell whether a newer tap has started since.
        final int seq = ++twoClassSeq;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != twoClassSeq) {
                    return;
                }
                Log.d("获取二级分类", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {

                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            CityABC twoClass = new CityABC();

                            JSONObject object = data.getJSONObject(i);

                            twoClass.setCode(object.has("brandId") ? object.getString("brandId") : "");
                            twoClass.setName(object.has("brandName") ? object.getString("brandName") : "");

                            list_recyclerview.add(twoClass);
                        }

                        // Message 2 makes the handler call getTwoData, which refreshes the drawer
                        // with the added rows.
                        handler.sendEmptyMessage(2);
                    } else {

                        toastWk(
                                jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * Broadcasts Config.fragment2 with name "brand" so a listener can read the stored brand, then
     * finishes the screen.
     */
    public void sendBR3() {
        Intent intent = new Intent();
        intent.setAction(Config.fragment2);
        intent.putExtra("name", "brand");
        sendBroadcast(intent);
        activity.finish();
    }
}
