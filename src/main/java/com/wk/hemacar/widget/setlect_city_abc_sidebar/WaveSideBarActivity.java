/*
 * Shows a city picker made of letter header rows and cities fetched from the server, with a wave
 * sidebar for jumping to a letter and fixed shortcuts for the whole country and three cities.
 * initData seeds the header rows and starts the request. The success callback appends city rows
 * and signals the handler, which sorts the combined list and only then builds the adapter. Each
 * pick is routed by the static type read from the launch intent: 1 returns the city to the caller
 * as an activity result, and 2 stores it and broadcasts before finishing.
 */
package com.wk.hemacar.widget.setlect_city_abc_sidebar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.City;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.adapter.CityAdapter;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WaveSideBarActivity extends BaseActivity {
    BaseActivity activity;
    Intent intent;
    /**
     * Static, so every instance shares it and each new launch overwrites it; any value other than
     * 1 or 2 makes every pick do nothing.
     */
    static int type = 0;//1 返回选择结果 2 保存城市并发送广播

    CityAdapter adapter;
    RecyclerView mRecyclerView;
    WaveSideBarView mSideBarView;
    /**
     * The 22 letters seeded as header rows before loading; I, O, U and V get no header row.
     */
    String[] DATA = {"A", "B", "C", "D", "E", "F", "G",
            "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    //新建城市的数据集合
    public ArrayList<CityABC> ListCityABC = new ArrayList<>();
    /**
     * Scratch reference reused for each row built in initData and in the response loop;
     * ListCityABC holds both header rows and city rows.
     */
    CityABC cityABC;

    private TextView tv_title,tv_city_all,tv_city_beijing,tv_city_shanghai,tv_city_wuhan;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_wave_side_bar);
        activity = this;
        intent = getIntent();
        // A missing extra defaults to 1, so a plain launch returns the pick to the caller.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        tv_city_wuhan=(TextView)findViewById(R.id.tv_city_wuhan);
        tv_city_shanghai=(TextView)findViewById(R.id.tv_city_shanghai);
        tv_city_beijing=(TextView)findViewById(R.id.tv_city_beijing);
        tv_city_all=(TextView)findViewById(R.id.tv_city_all);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSideBarView = (WaveSideBarView) findViewById(R.id.side_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        tv_title.setText("选择城市");
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();

        // View type 1 marks the letter headers set in the loop below, and the creator pins every
        // such row.
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        mRecyclerView.addItemDecoration(decoration);
        for (int i = 0; i < DATA.length; i++) {
            cityABC = new CityABC();
            cityABC.setPys(DATA[i]);
            cityABC.setType(1);
            ListCityABC.add(cityABC);
        }
        // Starts the request; the adapter is created only when the response arrives, so the list
        // stays empty and sidebar touches are ignored until then.
        getOneClass();
    }



    private void addCity() {
        // Header and city rows are sorted together, and LetterComparator alone decides where each
        // city lands relative to its letter header.
        Collections.sort(ListCityABC, new LetterComparator());//把数据放入排序器，自动排序
        adapter = new CityAdapter(this, ListCityABC);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String code) {
                switch (type){
                    case 1:
                        guanbi1(code,name);
                        break;
                    case 2:

                        guanbi2(code,name);
                        break;
                }
            }
        });
    }

    /*区分类型1*/
    public void guanbi1(String cityId,String cityName){
        // Writes into the launch intent itself and returns it with result code 2, so the caller
        // reads cityId and cityName in onActivityResult.
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        activity.setResult(2, intent);
        activity.finish();
    }
    /*区分类型2*/
    public void guanbi2(String id, String name){
        LogWk(name);
        // Stores the pick through baseSetCity before broadcasting; type 2 sets no activity result.
        City mCity=new City();
        mCity.setId(id);
        mCity.setName(name);
        activity.baseSetCity(mCity);
        sendBR();
    }
    @Override
    protected void initClick() {
        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Null until the city list has loaded, so early sidebar touches do nothing.
                if (adapter == null) {
                    return;
                }
                int pos = adapter.getLetterPosition(letter);
                // -1 means no row exists for that letter, so the list stays where it is.
                if (pos != -1) {
                    //将该字母所在项滚动到顶部
                    mRecyclerView.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Offset 0 puts the row at the very top, where scrollToPosition alone only
                    // scrolls it into view.
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
        tv_city_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        // The whole-country shortcut sends an empty id along with its name.
                        guanbi1("","全国");
                        break;
                    case 2:

                        guanbi2("","全国");
                        break;
                }
            }
        });

        tv_city_beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        // Hard-coded ids go out exactly as written; they are not looked up in the
                        // loaded list.
                        guanbi1("238","北京");
                        break;
                    case 2:

                        guanbi2("238","北京");
                        break;
                }
            }
        });

        tv_city_shanghai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        guanbi1("149","上海");
                        break;
                    case 2:

                        guanbi2("149","上海");
                        break;
                }
            }
        });

        tv_city_wuhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        guanbi1("294","武汉");
                        break;
                    case 2:

                        guanbi2("294","武汉");
                        break;
                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity;
     * message 1 is the only one acted on, and it builds the list.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    addCity();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };
    /*获取城市列表*/
    public void getOneClass() {
        // Shows the loader; every callback path hides it again, and onFinished covers the success
        // branch, which does not call dismissLoad itself.
        showLoad();

        RequestParams params=AllPublic.getParamsAccount(activity,"/system/all_city",false);
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogWk("获取城市:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The keys for the status code and the error message come from string
                    // resources, not literals.
                    int reason = jsonObject.getInt(getResources().getString(
                            R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each entry becomes a type-0 city row; a missing itemId, areaname or
                        // keycode leaves an empty string instead of throwing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            cityABC = new CityABC();
                            String id="";
                            if(object.has("itemId")){
                                id=object.getString("itemId");
                            }
                            String name="";
                            if(object.has("areaname")){
                                name=object.getString("areaname");
                            }
                            String pys="";
                            if(object.has("keycode")){
                                pys=object.getString("keycode");
                            }
                            cityABC.setCode(id);
                            cityABC.setType(0);
                            cityABC.setName(name);
                            // keycode goes into pys, the same field the header rows hold their
                            // letter in.
                            cityABC.setPys(pys);
                            ListCityABC.add(cityABC);
                        }
                        // Hands off to the handler instead of calling addCity here, so the list is
                        // sorted and shown only after every row is appended.
                        handler.sendEmptyMessage(1);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(
                                R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                dismissLoad();

            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }
    /**
     * Broadcasts action Config.fragment2 with extra name=city, then finishes the activity.
     */
    public void sendBR(){
        Intent br = new Intent();
        br.setAction(Config.fragment2);
        br.putExtra("name", "city");
        sendBroadcast(br);
        activity.finish();
    }
}
