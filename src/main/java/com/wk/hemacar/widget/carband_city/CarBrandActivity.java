/*
 * Lets the user pick a car brand in two levels: a request filtered by the intent's car type fills
 * a left column of top-level brands, and choosing one fetches its sub-brands into a grid in the
 * pager. Request callbacks send messages to a Handler, which builds the column and rebuilds the
 * pager adapter. Sub-brands, the grid adapter, the intent and the activity sit in static fields so
 * the nested fragment and the static result methods can reach them. A grid tap returns the brand
 * as a result when type is 1 or hands it to baseSetCarBrand when type is 2.
 */
package com.wk.hemacar.widget.carband_city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.CarBrand;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.banner.Banners;
import com.wk.hemacar.widget.carband_city.adapter.ClassifyAdaper;
import com.wk.hemacar.widget.carband_city.adapter.NoScrollViewPager;
import com.wk.hemacar.widget.carband_city.adapter.OneClass;
import com.wk.hemacar.widget.carband_city.adapter.TwoClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 品牌选择页面
 */
public class CarBrandActivity extends BaseActivity {

    /**
     * Selection mode read from the "type" extra; it is static so the fragment's click handler can
     * read it.
     */
    static int type = 0;
    /**
     * Sub-brands of the selected top-level brand; this list is static and shared by every pager
     * page, so all pages show the same list. It is cleared before each new request and in
     * onDestroy.
     */
    public static ArrayList<TwoClass> list2 = new ArrayList<>();
    /**
     * The launching intent and this activity are stored statically in setOnCreateContentView so
     * guanbi1 and guanbi2 can be called without an instance; they must not be called before that.
     */
    public static Intent intent = null;
    public static BaseActivity activity;
    /**
     * Replaced each time a grid fragment creates its view; getTwoClass and gettwo notify it after
     * clearing list2 so the grid empties at once.
     */
    public static ClassifyAdaper adapters;        //二级分类adapter
    public TextView tv_title;
    public LinearLayout toolsLayout;
    public ShopAdapter shopAdapter;
    public ScrollView scrollView;
    public String oneImg = "";
    public String oneName = "";
    public String onedbid = "";
    /**
     * Parallel arrays indexed by top-level brand position, built by showToolsView: the left item,
     * its label and its indicator bar for each brand.
     */
    public View[] views;
    public TextView[] toolsTextViews;
    public TextView[] line_s;
    /**
     * Cached scroll view height and half height; 0 means not measured yet, so they are recomputed
     * on each call until layout gives a non-zero size.
     */
    public int scrllViewWidth = 0;
    public int scrollViewMiddle = 0;
    /**
     * Position last handled by onPageSelected, used to skip highlighting and scrolling when the
     * same page is reported again.
     */
    public int currentItem = 0;
    public LayoutInflater inflaters;
    public NoScrollViewPager shop_pager;
    public ArrayList<OneClass> list = new ArrayList<>();
    public ArrayList<Banners> bannersArrayList = new ArrayList<>();    //轮播图集合
    /**
     * Index of the last tapped left item; it starts at 0, matching the initial highlight, so a
     * first tap on the first item does nothing.
     */
    public int isClick = 0;
    public String carType = "";        //车型信息
    /**
     * Sequence number of the latest sub-brand request; a response whose captured number no longer
     * matches is dropped.
     */
    private int twoClassSeq = 0;

    @Override
    public void setOnCreateContentView() {
        setContentView(R.layout.activity_car_brand);
        activity = this;
        intent = getIntent();
        // A missing "type" extra yields 1, so by default a grid tap finishes the page with a
        // result.
        type = intent.getIntExtra("type", 1);
        carType = intent.getStringExtra("carType");
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        toolsLayout = (LinearLayout) findViewById(R.id.tools);
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        shop_pager = (NoScrollViewPager) findViewById(R.id.goods_pager);

        // Inflater from the activity context, used by showToolsView for each left item.
        inflaters = LayoutInflater.from(activity);
    }

    @Override
    public void initData() {
        tv_title.setText("选择品牌");
        // Starts the top-level request; the column and the pager are built only when its response
        // arrives.
        getOneClass();
    }

    @Override
    public void initClick() {
        // The listener returns true, so the pager's own touch handling never runs for these
        // events; during a move it also asks parents not to intercept, and a cancel releases that.
        shop_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        shop_pager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        shop_pager.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return true;
            }

        });
        // Page changes keep the left column's highlight and scroll position in step with the
        // pager.
        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 显示主标题
     */
    private void showToolsView() {
        // Must only run with a non-empty list, since it reads element 0; the handler checks this
        // before calling.
        toolsTextViews = new TextView[list.size()];
        line_s = new TextView[list.size()];
        views = new View[list.size()];
        for (int i = 0; i < list.size(); i++) {
            View view = inflaters.inflate(R.layout.classity_item_left, null);
            // The view id doubles as the list index that toolsItemListener looks up and compares
            // with isClick.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView mTextView = (TextView) view.findViewById(R.id.text);
            TextView line_ss = (TextView) view.findViewById(R.id.line_s);
            mTextView.setText(list.get(i).getMsgtypeName());
            toolsLayout.addView(view);
            toolsTextViews[i] = mTextView;
            line_s[i] = line_ss;
            views[i] = view;
        }
        // The first brand starts highlighted, and its name and id are recorded as the current
        // selection.
        changeTextColor(0);
        if (bannersArrayList.size() == 0) {
            oneImg = "";
        } else {
            oneImg = bannersArrayList.get(0).getPicUrl();
        }
        oneName = list.get(0).getMsgtypeName();
        onedbid = list.get(0).getId();
        Log.d("@", "第一次加载一级名字: " + list.get(0).getMsgtypeName());
    }

    /**
     * 初始化viewpager
     */
    private void initPager() {
        // A new adapter is set each time so the page count follows list.size(); every page's grid
        // reads the shared list2.
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        shop_pager.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * 高亮
     *
     * @param id 要高亮的位置
     */
    private void changeTextColor(int id) {
        // Resets every other item to the normal style, then applies the selected style; id must be
        // a valid index into the arrays built by showToolsView.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                line_s[i].setBackgroundResource(R.color.cadetblue);
                toolsTextViews[i].setBackgroundResource(android.R.color.white);
                toolsTextViews[i].setTextColor(getResources().getColor(R.color.colorTitle));
            }
        }
        line_s[id].setBackgroundResource(android.R.color.white);
        toolsTextViews[id].setBackgroundResource(R.color.colorbg);
        toolsTextViews[id].setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * 监听ScrollView 的滑动 跟着viewpager显示对应的text
     *
     * @param clickPosition 当前位置
     */
    private void changeTextLocation(int clickPosition) {
        // Scroll offset that centres the item vertically: item top minus half the scroll view's
        // height plus half the item's height. Example: top 400, scroll view height 600 and item
        // height 80 give 400 - 300 + 40 = 140.
        int x = views[clickPosition].getTop() - getScrollViewMiddle()
                + (getViewheight(views[clickPosition]) / 2);
        scrollView.smoothScrollTo(0, x);
    }

    /**
     * 全部一级精类
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("@", "onClick: " + v.getId());
            // Repeated taps on the currently selected item are ignored.
            if (isClick != v.getId()) {
                isClick = v.getId();
                // Both branches record the brand, request its sub-brands, rebuild the pager and
                // jump to the page with the same index; only the first brand also refreshes oneImg
                // from the first banner.
                if (v.getId() == 0) {
                    changeTextColor(0);
                    if (bannersArrayList.size() == 0) {
                        oneImg = "";
                    } else {
                        oneImg = bannersArrayList.get(0).getPicUrl();
                    }
                    oneName = list.get(0).getMsgtypeName();
                    onedbid = list.get(0).getId();
                    gettwo(0);
                    initPager();
                    shop_pager.setCurrentItem(0);
                    shopAdapter.notifyDataSetChanged();
                } else {
                    oneName = list.get(v.getId()).getMsgtypeName();
                    onedbid = list.get(v.getId()).getId();
                    gettwo(v.getId());
                    initPager();
                    // The page index equals the brand index; if the page changes, onPageSelected
                    // runs and scrolls the column.
                    shop_pager.setCurrentItem(v.getId());
                    changeTextColor(v.getId());
                    shopAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * ViewPager切换监听方法
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Moves the pager only when it is not already on this position.
            if (shop_pager.getCurrentItem() != position)
                shop_pager.setCurrentItem(position);
            // The column is highlighted and scrolled only when the page actually changed.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * 获得scrollview的中心
     */
    private int getScrollViewMiddle() {
        if (scrollViewMiddle == 0)
            scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }

    private int getScrollViewheight() {
        if (scrllViewWidth == 0)
            scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
        return scrllViewWidth;
    }

    /**
     * 获得view的高度
     */
    private int getViewheight(View view) {
        // Height from the layout bounds, which is 0 before the view is laid out.
        return view.getBottom() - view.getTop();
    }


    /**
     * 关闭当前页面获得一级类别Id和name
     *
     * @param id   品牌id
     * @param name 品牌名字
     */
    public static void guanbi1(String id, String name) {
        // Puts the chosen id and name into the launching intent as the "id" and "name" extras,
        // returns it with result code 1 and finishes the activity.
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.setResult(1, intent);
        activity.finish();
    }

    /**
     * 选品牌
     *
     * @param id   品牌id
     * @param name 品牌名字
     */
    public static void guanbi2(String id, String name) {
        // Wraps the choice in a CarBrand and hands it to baseSetCarBrand; unlike guanbi1, it
        // neither sets a result nor finishes here.
        CarBrand mCarBrand = new CarBrand();
        mCarBrand.setId(id);
        mCarBrand.setName(name);
        activity.baseSetCarBrand(mCarBrand);
    }

    /**
     * 获取一级分类
     */
    public void getOneClass() {
        // Both levels use the same endpoint; this call sends only carType, while getTwoClass adds
        // brandParentId.
        RequestParams params = AllPublic.getParamsAccount(activity, "/brand/brand/get_brand_by_car_type", false);
        params.addParameter("carType", carType);
        Log.d("@", "获取一级分类: " + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取一级分类", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OneClass mOneClass = new OneClass();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A missing brandId or brandName becomes an empty string instead of
                            // failing the parse.
                            mOneClass.setId(object.has("brandId") ? object.getString("brandId") : "");
                            mOneClass.setMsgtypeName(object.has("brandName") ? object.getString("brandName") : "");
                            list.add(mOneClass);
                        }
                        // Message 1 hands control to the handler, which requests the first brand's
                        // sub-brands and builds the column.
                        handler.sendEmptyMessage(1);
                    } else {
                        // A non-success code shows the server's error message; no entries are
                        // added and the handler gets no message.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // A parse failure keeps any entries added before it and sends no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("获取一级分类-第二个", "" + ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("获取一级分类-第三个", "" + cex);
            }

            @Override
            public void onFinished() {
                Log.d("获取一级分类-第四个", "onFinished");
            }
        });
    }

    /**
     * 获取二级分类
     *
     * @param brandId 一级品牌id
     */
    private void getTwoClass(String brandId) {
        // Clearing first and notifying both adapters empties the grid while the new request is in
        // flight.
        list2.clear();
        if (adapters != null) {
            adapters.notifyDataSetChanged();
        }
        if (shopAdapter != null) {
            shopAdapter.notifyDataSetChanged();
        }
        RequestParams params = AllPublic.getParamsAccount(activity, "/brand/brand/get_brand_by_car_type", false);
        params.addParameter("brandParentId", brandId);
        params.addParameter("carType", carType);
        Log.d("获取二级分类", "params: " + params);
        // Each request takes a new sequence number, and only the most recent one's response is
        // applied. Example: tapping brand A and then B issues 1 and 2; A's late reply sees 1 != 2
        // and is dropped.
        final int seq = ++twoClassSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TwoClass mTwoClass = new TwoClass();
                            JSONObject object = jsonArray.getJSONObject(i);
                            mTwoClass.setId(object.has("brandId") ? object.getString("brandId") : "");
                            mTwoClass.setMsgtypeName(object.has("brandName") ? object.getString("brandName") : "");
                            list2.add(mTwoClass);
                        }
                        // Message 2 rebuilds the pager so the grid picks up the new list2.
                        handler.sendEmptyMessage(2);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //Handler
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Sub-brands of the first brand are requested before the column is built; the
                    // column needs at least one brand, but the pager is rebuilt either way, with
                    // zero pages when list is empty.
                    if (list.size() != 0) {
                        getTwoClass(list.get(0).getId());
                        showToolsView();
                    }
                    initPager();
                    break;
                case 2:
                    initPager();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 指定Fragment对应的位置
     */
    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new fragment with an empty bundle; its content comes from the
            // static list2, not from the position.
            Fragment fragment = new Classify_allTypeFragment1();
            Bundle b = new Bundle();
            fragment.setArguments(b);
            return fragment;

        }

        @Override
        public int getCount() {
            // One page per top-level brand.
            return list.size();
        }
    }

    @SuppressLint("ValidFragment")
    public static class Classify_allTypeFragment1 extends Fragment {

        public BaseActivity activity;
        public GridView gridView;            //二级分类Fragment
        public Intent intents;

        public Classify_allTypeFragment1() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_classify_alltype, container, false);
            intents = getActivity().getIntent();
            gridView = (GridView) view.findViewById(R.id.gridView);
            // The previous adapter is notified, then the static reference is replaced by a new
            // adapter over list2.
            if (adapters != null) {
                adapters.notifyDataSetChanged();
            }
            adapters = new ClassifyAdaper(getActivity(), list2);
            gridView.setAdapter(adapters);
            for (int i = 1; i < list2.size(); i++) {
                Log.d("@", "Classify_allTypeFragment1: " + list2.get(i).getMsgtypeName());
                Log.d("@", "Classify_allTypeFragment1: " + list2.get(i).getIconUrl());
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String[] listAllName = new String[list2.size()];
                    for (int i = 0; i < list2.size(); i++) {
                        listAllName[i] = list2.get(i).getMsgtypeName();
                    }
                    Log.d("@", "onItemClick: " + type);
                    // The static type decides the outcome; values other than 1 and 2 make the tap
                    // do nothing.
                    switch (type) {
                        case 1:
                            guanbi1(list2.get(position).getId(), list2.get(position).getMsgtypeName());
                            break;
                        case 2:
                            guanbi2(list2.get(position).getId(), list2.get(position).getMsgtypeName());
                            break;
                    }
                }
            });
            return view;
        }
    }

    /**
     * 点击后的事件
     */
    public void gettwo(int position) {
        // Clears and notifies as getTwoClass does, then starts the request for this brand; the
        // local onedbid and oneName shadow the fields and are only logged, so the fields are set
        // by the caller.
        OneClass onename = list.get(position);
        list2.clear();
        if (adapters != null) {
            adapters.notifyDataSetChanged();
        }
        if (shopAdapter != null) {
            shopAdapter.notifyDataSetChanged();
        }

        getTwoClass(onename.getId());
        String onedbid = onename.getId();
        String oneName = onename.getMsgtypeName();
        Log.d("@", "gettwo: " + onedbid);
        Log.d("@", "gettwo: " + oneName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bumping the sequence makes any sub-brand response still in flight be ignored after the
        // page closes.
        twoClassSeq++;
        if (list != null) {
            list.clear();
        }
        // list2 is static and outlives this instance, so it is cleared before the page opens
        // again.
        if (list2 != null) {
            list2.clear();
        }
    }
}
