/*
 * Shows a list of banner pictures and four image tiles for the ranking, year, townsman and week
 * screens. A tile opens its screen only when AllPublic.isLogin passes, and the year and townsman
 * tiles share YearActivity with type 1 and 2. initData starts two independent POST requests: the
 * home image list fills mHomePArrayList, and the banner list fills mRushArrayList. Their success
 * callbacks pass control on through handler, with message 5 for the tile images and message 1 for
 * the banner list. Tapping a banner opens its web link in an H5 page when it has one.
 */
package com.wk.hemacar.main.tab3.q1;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.entity.HomeP;
import com.wk.hemacar.main.tab3.q1.activity.RankingActivity;
import com.wk.hemacar.main.tab3.q1.activity.YearActivity;
import com.wk.hemacar.main.tab3.q1.week.WeekActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CircleFragment01 extends BaseFragment {
    private MyListView mListViewRush;//轮播列表
    private MyAdaper<News> mRushAdaper;
    /**
     * Banner entries in response order. Each successful getBanner response appends to this list,
     * the banner adapter displays it directly, and a tapped row is looked up in it by position.
     */
    private ArrayList<News> mRushArrayList = new ArrayList<>();
    /**
     * Home image entries in response order. dataHome reads fixed positions from this list to pick
     * each tile's picture.
     */
    private ArrayList<HomeP> mHomePArrayList = new ArrayList<>();
    private ImageView iv_week;
    private ImageView iv_phb;
    private ImageView iv_yer;
    private ImageView iv_townsman;
    @Override
    protected void initView(View mRootView) {
        iv_week = (ImageView) findViewById(R.id.iv_week);
        mListViewRush = (MyListView) findViewById(R.id.mListViewRush);

        iv_phb = (ImageView) findViewById(R.id.iv_phb);
        iv_yer = (ImageView) findViewById(R.id.iv_yer);
        iv_townsman = (ImageView) findViewById(R.id.iv_townsman);
    }

    @Override
    protected void initData() {
        getHOMEPAGE();
        getBanner();
    }

    @Override
    protected void initClick() {
        iv_phb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile is gated by isLogin. When it returns false, nothing is started from
                // this handler.
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, RankingActivity.class);
                    startActivity(intent);
                }
            }
        });
        iv_yer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, YearActivity.class);
                    // The type extra tells YearActivity which view to show: 1 is used for the year
                    // tile and 2 for the townsman tile below.
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            }
        });
        iv_townsman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, YearActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }

            }
        });
        iv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, WeekActivity.class);
                    startActivity(intent);
                }
            }
        });
        // flag is the tapped row's position and is used directly as an index into mRushArrayList,
        // the same list the adapter displays.
        mListViewRush.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int flag, long id) {
                // 网页
                if (mRushArrayList.get(flag).getNewsContent() != null && !"".equals(mRushArrayList.get(flag).getNewsContent())) {
                    // Only reached when the banner's web link is neither null nor empty, so rows
                    // without a link ignore the tap. The banner title is used as the page title.
                    AllPublic.linkH5(mActivity, mActivity, mRushArrayList.get(flag).getTitle(), mRushArrayList.get(flag).getNewsContent());

                }
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_circle_fragment01;
    }

    //获取banner
    public void getBanner() {
        // Asks for the first page of banners in the "index" category. The records are read from
        // data.records in the reply.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/banner/bannerList", false);
        params.addParameter("pageIndex", 1);
        params.addParameter("category", "index");
        Log.d("获取banner", "getBanner: " + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("获取banner", "getBanner: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            News mNews = new News();
                            JSONObject c = jsonArray.getJSONObject(i);
                            //客户端H5链接
                            String webUrl="";
                            //图片路径
                            String img_url="";
                            String title="";
                            if (c.has("id")) {
                                c.getString("id");
                            }
                            // Any field missing from a record stays an empty string. A banner
                            // without webUrl therefore gets an empty link and does nothing when
                            // tapped.
                            if (c.has("webUrl")) {
                                webUrl = c.getString("webUrl");
                            }
                            if (c.has("picUrl")) {
                                img_url = c.getString("picUrl");
                            }
                            if (c.has("title")) {
                                title = c.getString("title");
                            }
                            mNews.setNewsContent(webUrl);
                            mNews.setImgUrl(img_url);
                            mNews.setTitle(title);
                            mRushArrayList.add(mNews);
                            // A message is posted after each record is added, so dataRush is asked
                            // to refresh once per banner rather than once per response. With three
                            // records it is requested three times.
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        //  错误
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Turns request results into UI updates by message code. What 1 refreshes the banner list,
     * what 5 applies the tile images, and any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
                case 5:
                    dataHome();
                    break;
            }
        }
    };

    /**
     * 轮播数据
     */
    private void dataRush() {
        // The adapter is built over mRushArrayList itself on the first call, so later calls only
        // need notifyDataSetChanged to show appended banners.
        if (mRushAdaper == null) {
            mRushAdaper = new MyAdaper<News>(mRushArrayList, R.layout.item_commoditylist) {
                @Override
                public void bindView(ViewHolder holder, News obj, int position) {
                    holder.setImageyuan(R.id.img, obj.getImgUrl());
                    // Visibility 8 is View.GONE. It hides each row's title area so only the
                    // rounded picture shows.
                    holder.setVisibility(R.id.ll_title,8);
                }
            };
        } else {
            mRushAdaper.notifyDataSetChanged();
        }
        mListViewRush.setAdapter(mRushAdaper);
        // The host activity's loading indicator is dismissed each time the banner list is
        // refreshed.
        mActivity.dismissLoad();
    }
    /**
     * 首页数据
     */

    public void getHOMEPAGE() {
        // Fetches the home image list with no extra parameters. Each record supplies an imageUrl
        // and a turnUrl, and either one defaults to an empty string when absent.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/platIndexImage/indexImageList", false);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HomeP mHomeP = new HomeP();
                            JSONObject c = jsonArray.getJSONObject(i);
                            //图片路径
                            String imageUrl="";
                            String urlWeb="";
                            if (c.has("imageUrl")) {
                                imageUrl = c.getString("imageUrl");
                            }
                            if (c.has("turnUrl")) {
                                urlWeb = c.getString("turnUrl");
                            }
                            mHomeP.setUrlPrice(imageUrl);
                            //  链接网页
                            mHomeP.setUrlWeb(urlWeb);
                            mHomePArrayList.add(mHomeP);
                        }
                        // A single message is sent after the whole array is parsed, unlike
                        // getBanner, so dataHome runs once per response.
                        handler.sendEmptyMessage(5);
                    } else {
                        // The error text is looked up under the key held in the errMsg string
                        // resource, whereas getBanner reads the literal key "errMsg".
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Uses fixed entries 5 to 8 of the home image list for the ranking, townsman, year and week
     * tiles, in that order. A response with fewer than 9 entries leaves the tile images unset.
     */
    private void dataHome() {
        if (mHomePArrayList.size() < 9) {
            return;
        }
        AllPublic.showImg(mActivity, mHomePArrayList.get(5).getUrlPrice(), iv_phb);
        AllPublic.showImg(mActivity, mHomePArrayList.get(6).getUrlPrice(), iv_townsman);
        AllPublic.showImg(mActivity, mHomePArrayList.get(7).getUrlPrice(), iv_yer);
        AllPublic.showImg(mActivity, mHomePArrayList.get(8).getUrlPrice(), iv_week);

    }

}
