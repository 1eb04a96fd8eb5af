/*
 * Home tab screen that binds its entry views, wires each one to a screen, broadcast or placeholder
 * dialog, and fills three areas from the server: a banner pager, an announcement marquee and an
 * auction pack list. Each loader posts a request built by AllPublic.getParamsAccount through
 * xUtils, parses the JSON reply into entity objects appended to a field list, and then sends a
 * message code to the shared Handler. The Handler renders whichever list that code names, so
 * parsing and view building stay separate. initData starts the banner, announcement and pack
 * requests in that order, but their replies may arrive in any order.
 */
package com.wk.hemacar.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAllActivity;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAll_P_Activity;
import com.wk.hemacar.main.tab1.auction.AuctionSessionActivity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.main.tab1.entity.HomeP;
import com.wk.hemacar.main.tab1.entity.Notive;
import com.wk.hemacar.main.tab1.notice.NoticeActivity;
import com.wk.hemacar.main.tab1.services.PeripheralServicesActivity;
import com.wk.hemacar.main.tab2.activity.CarFinancialActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.banner.AdViewpagerUtil;
import com.wk.hemacar.widget.banner.Banners;
import com.wk.hemacar.widget.customview.MyListView;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabFragment01 extends BaseFragment {

    private ImageView iv_shoolNew;
    /**
     * Holds the dialog most recently built by the ll_07 or ll_08 click, so that its own button
     * listeners can dismiss it; each click replaces it with a new dialog.
     */
    PublicDialog confirmDialog = null;
    private AdViewpagerUtil adViewpagerUtil;
    private ViewPager viewpager;
    private LinearLayout lydots;
    private LinearLayout ll_AuctionSession,ll_jingpai, ll_new, ll_notice;
    private LinearLayout ll_SellingCars;
    private LinearLayout ll_maiche;
    private LinearLayout ll_services;
    private LinearLayout ll_06, ll_07, ll_08;
    private ImageView ll_daoyou, ll_study, ll_game, ll_project;
    /**
     * Announcements parsed by getGONGJSON; the Handler reads only their titles for the marquee.
     * Entries are only ever appended, never cleared, in this class.
     */
    private ArrayList<Notive> mgongArrayList = new ArrayList<>();
    /**
     * Filled by getHOMEPAGE with image and link pairs; no other method here reads it.
     */
    private ArrayList<HomeP> mHomePArrayList = new ArrayList<>();

    private MyAdaper<AuctionCarBag> mRushAdaper;
    private MyListView mListViewRush;
    private String video = "";
    SimpleMarqueeView marqueeView;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. Each loader sends one message code after parsing: 1 rebuilds the
     * auction list, 2 the marquee and 3 the banner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2://公告
                    // With zero announcements the marquee is left untouched and nothing starts
                    // flipping.
                    if (mgongArrayList.size() != 0) {
                        List<String> datas = new ArrayList<>();
                        for (int i = 0; i < mgongArrayList.size(); i++) {
                            datas.add(mgongArrayList.get(i).getTitle());
                        }
                        // This local looks up the same view id as the marqueeView field and hides
                        // it inside this block, so both names refer to the same widget.
                        SimpleMarqueeView<String> marqueeView = (SimpleMarqueeView) findViewById(R.id.simpleMarqueeView);
                        // 1. 创建 MarqueeFactory
                        SimpleMF marqueeFactory = new SimpleMF<>(getContext());
                        // 2. 创建数据源，调用 setData(@NonNull List<T> data) 方法
                        marqueeFactory.setData(datas);
                        // 3. 设置滚动的内容
                        marqueeView.setMarqueeFactory(marqueeFactory);
                        // 4. 开始滚动
                        marqueeView.startFlipping();
                    }
                    break;
                case 3://banner
                    dataBanner();
                    break;
                case 1://拍卖列表

                    dataRush();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Banners parsed by getBanner; dataBanner reads image URLs from it in list order, and the
     * banner click handler indexes into it.
     */
    private ArrayList<Banners> mBanner = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_tab_fragment01;
    }

    @Override
    protected void initView(View mRootView) {
        // initClick and onStart dereference these fields, so every view must be bound here before
        // either runs. Some lookups use the base class findViewById and others use mRootView
        // directly.
        mListViewRush = (MyListView) findViewById(R.id.mListViewRush);

        ll_AuctionSession = (LinearLayout) findViewById(R.id.ll_AuctionSession);
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);

        viewpager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        lydots = (LinearLayout) mRootView.findViewById(R.id.ly_dots);
        ll_daoyou = (ImageView) mRootView.findViewById(R.id.ll_daoyou);
        iv_shoolNew = (ImageView) mRootView.findViewById(R.id.iv_shoolNew);
        ll_study = (ImageView) mRootView.findViewById(R.id.ll_study);
        ll_game = (ImageView) mRootView.findViewById(R.id.ll_game);
        ll_project = (ImageView) mRootView.findViewById(R.id.ll_project);
        marqueeView = (SimpleMarqueeView) findViewById(R.id.simpleMarqueeView);
        ll_SellingCars = (LinearLayout) findViewById(R.id.ll_SellingCars);
        ll_maiche = (LinearLayout) findViewById(R.id.ll_maiche);
        ll_services = (LinearLayout) findViewById(R.id.ll_services);
        ll_06 = (LinearLayout) findViewById(R.id.ll_06);
        ll_07 = (LinearLayout) findViewById(R.id.ll_07);
        ll_08 = (LinearLayout) findViewById(R.id.ll_08);
        ll_jingpai= (LinearLayout) findViewById(R.id.ll_jingpai);

    }
    /**
     * Sends a broadcast carrying only the action Constants.MBroadcastReceivermain, with no extras;
     * any effect depends on whatever receiver is registered for that action.
     */
    public void sendBR() {
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceivermain);
        mActivity.sendBroadcast(intent);
    }

    @Override
    protected void initClick() {
        // Opens the full auction car list titled "竞拍大厅" with an empty itemId; ll_new below opens
        // the same screen under a different title.
        ll_maiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AuctionCarListAllActivity.class);
                intent.putExtra("title", "竞拍大厅");
                intent.putExtra("itemId", "");
                startActivity(intent);
            }
        });

        /**
         * 发送主界面广播
         */
        ll_SellingCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBR();
            }
        });
        // ll_jingpai and ll_AuctionSession both open the auction session screen.
        ll_jingpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AuctionSessionActivity.class);
                startActivity(intent);
            }
        });
        ll_AuctionSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AuctionSessionActivity.class);
                startActivity(intent);
            }
        });
        ll_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PeripheralServicesActivity.class);
                startActivity(intent);
            }
        });
        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AuctionCarListAllActivity.class);
                intent.putExtra("title", "推荐拍卖");
                intent.putExtra("itemId", "");
                startActivity(intent);
            }
        });
        mListViewRush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as an index into mRushArrayList, the same list
                // the adapter renders, so rows and entries match one to one.
                AuctionCarBag car = mRushArrayList.get(i);

                Intent intent = new Intent(mActivity, AuctionCarListAll_P_Activity.class);
                intent.putExtra("itemId", "");
                // The pack id sent here is the value parsed from the item's "itemId" field in
                // getCircleClass, while the "itemId" extra itself stays empty.
                intent.putExtra("packId", car.getId());
                intent.putExtra("type", 1);

                startActivity(intent);
            }
        });
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NoticeActivity.class);
                startActivity(intent);
            }
        });

        ll_06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CarFinancialActivity.class);
                startActivity(intent);

            }
        });
        ll_07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a "coming soon" (敬请期待) dialog. Both listeners dismiss through the
                // confirmDialog field, which is assigned just below, before show makes any button
                // clickable.
                PublicDialog.Builder customBuilder = new PublicDialog.Builder(
                        mActivity, "敬请期待");
                customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                                                      @Override
                                                      public void click() {

                                                          confirmDialog.dismiss();
                                                      }
                                                  }
                )
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog = customBuilder.create();

                confirmDialog.show();

            }
        });
        ll_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder dialog as ll_07; this click overwrites confirmDialog with its
                // own instance.
                PublicDialog.Builder customBuilder = new PublicDialog.Builder(
                        mActivity, "敬请期待");
                customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                                                      @Override
                                                      public void click() {

                                                          confirmDialog.dismiss();
                                                      }
                                                  }
                )
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog = customBuilder.create();

                confirmDialog.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marquee scrolling follows fragment visibility: it starts here and stops in onStop. The
        // Handler's case 2 also starts it once announcement data is set.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared pack list and drops the adapter reference when the fragment is
        // destroyed; mRushArrayList is set at declaration, so the check only matters if it is
        // later reassigned.
        if (mRushArrayList != null) {
            mRushArrayList.clear();
        }
        if (mRushAdaper != null) {
            mRushAdaper = null;
        }


    }

    @Override
    protected void initData() {
        // The three requests are started without waiting for one another, so their Handler
        // messages arrive in reply order, not call order.
        getBanner();
        getGONGJSON();
        getCircleClass();

    }

    /**
     * Auction packs parsed by getCircleClass and rendered by dataRush. The click handler reads it
     * by row position, so its order must match the adapter.
     */
    private ArrayList<AuctionCarBag> mRushArrayList = new ArrayList<>();//所有的车

    /**
     * 车次大厅的数据
     */

    public void getCircleClass() {
        // Shows the shared loader; on success it is dismissed by dataRush, and on a bad code, a
        // parse exception or onError it is dismissed directly.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/car/pack/list", false);
        // Always asks for page 1 with Config.ROWS rows; no later page is requested from this
        // screen.
        params.addParameter(Config.pageNo, 1);
        params.addParameter(Config.pageSize, Config.ROWS);
        mActivity.LogWk("拍卖大厅:" + params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("ContentValues", "拍卖大厅: " + result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // The status key name comes from the string resource R.string.code, while the
                    // other loaders read the literal key "flag" or "code".
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    // Any code other than Config.SUCCEEDS goes to the else branch and shows the
                    // server's "errMsg" text; a reply without that key throws and lands in the
                    // catch.
                    if (reason == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // 获取收据中的信息
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();

                            // Every field is optional: a missing string key becomes "" and a
                            // missing status becomes 0, which dataRush draws as the
                            // not-yet-started icon.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String title1 = object.has("packName") ? object.getString("packName") : "";
                            String title2 = object.has("carTime") ? object.getString("carTime") : "";
                            String carNumber = object.has("carCount") ? object.getString("carCount") : "";
                            int status = object.has("status") ? object.getInt("status") : 0;
                            String carClass = object.has("carLevelView") ? object.getString("carLevelView") : "";
                            String maxMoney = object.has("maxMoney") ? object.getString("maxMoney") : "";
                            String code = object.has("code") ? object.getString("code") : "";

                            // Image and emission standard come from the nested carDefault object;
                            // without it the bag keeps whatever defaults AuctionCarBag sets.
                            if (object.has("carDefault")) {
                                JSONObject carDefault = object.getJSONObject("carDefault");
                                String carImg = carDefault.has("carImgUrl") ? carDefault.getString("carImgUrl") : "";
                                String carGuo = carDefault.has("carEmissionStandardView") ? carDefault.getString("carEmissionStandardView") : "";
                                mAuctionCarBag.setImg(carImg);
                                mAuctionCarBag.setCarGuo(carGuo);
                            }

                            String day = "", hour = "", minute = "";
                            if (object.has("timeDownVO")) {
                                JSONObject timeDownVO = object.getJSONObject("timeDownVO");
                                day = timeDownVO.has("day") ? timeDownVO.getString("day") : "";
                                hour = timeDownVO.has("hour") ? timeDownVO.getString("hour") : "";
                                minute = timeDownVO.has("minute") ? timeDownVO.getString("minute") : "";
                            }

                            mAuctionCarBag.setId(id);
                            mAuctionCarBag.setTitle1(title1);
                            mAuctionCarBag.setTitle2(title2);
                            mAuctionCarBag.setCarNumber(carNumber);
                            // Builds the countdown text from the three parts, e.g. day "1", hour
                            // "2", minute "30" gives "1天2时30分"; if timeDownVO is missing it
                            // becomes "天时分".
                            mAuctionCarBag.setResidue(day +"天"+ hour +"时"+ minute+"分");
                            mAuctionCarBag.setStatus(status);
                            mAuctionCarBag.setCarClass(carClass);
                            mAuctionCarBag.setMaxMoney(maxMoney);
                            mAuctionCarBag.setCode(code);
                            mRushArrayList.add(mAuctionCarBag);
                        }
                        // Rendering is deferred to handleMessage case 1, which calls dataRush;
                        // that call also dismisses the loader on success.
                        handler.sendEmptyMessage(1);

                    } else {

                        // On a non-success code the loading indicator is dismissed here.
                        mActivity.dismissLoad();
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // onFinished does nothing here, so this call and the ones in onSuccess are the
                // only places the loader is dismissed for this request.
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

    private void dataRush() {
        // A new adapter is built over the shared list each time message 1 arrives, and it replaces
        // the previous one on the list view.
        mRushAdaper = new MyAdaper<AuctionCarBag>(mRushArrayList, R.layout.auctioncarlistallactivity_item) {
            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                holder.setImageyuan(R.id.cv_item, obj.getImg());
                holder.setText(R.id.carName, obj.getTitle1());
                // The pack time string is passed through AllPublic.timeG before display; the raw
                // carTime value is stored unchanged in title2.
                holder.setText(R.id.nameExplain, AllPublic.timeG( obj.getTitle2()));
                holder.setText(R.id.tv_djs, obj.getResidue());

                holder.setText(R.id.tv_guo, obj.getCarGuo());
                holder.setText(R.id.tv_code, obj.getCode());
                // Money is shown with the 万 (ten-thousand) unit and the car count with 辆 appended,
                // e.g. "12.5" becomes "12.5万" and "8" becomes "8辆".
                holder.setText(R.id.tv_maxMoney, obj.getMaxMoney() + "万");
                holder.setText(R.id.tv_carNumber, obj.getCarNumber() + "辆");
                // Only statuses 0, 1, 2 and 4 set a status icon. For any other value, including 3,
                // this call leaves iv_jp_zt as it was.
                switch (obj.getStatus()) {
                    case 0://浏览未开始
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_w);
                        break;
                    case 1://竞拍中
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_item_jpz);
                        break;
                    case 2://结束
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_n);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_ing);
                        break;
                }
            }
        };
        mRushAdaper.notifyDataSetChanged();
        mListViewRush.setAdapter(mRushAdaper);
        // Ends the loader shown by getCircleClass once the list is attached.
        mActivity.dismissLoad();
    }


    /**
     * 获取公告的接口
     */
    public void getGONGJSON() {
        // The success path here never dismisses this loader; only onError does. A successful reply
        // relies on a later dismissLoad call, such as the one in dataRush.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/announcement/announcement/list", false);
        params.addParameter(Config.pageNo, 1);
        params.addParameter(Config.pageSize, Config.ROWS);

        Log.d("公告", "getJSON: " + params);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("公告：", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Reads the status from the literal key "flag", unlike getCircleClass, which
                    // reads the key named by R.string.code.
                    int reason = jsonObject.getInt("flag");
                    if (reason == Config.SUCCEEDS) {
                        JSONArray records = jsonObject.getJSONObject("data").getJSONArray("list");
                        // 获取收据中的信息
                        for (int i = 0; i < records.length(); i++) {
                            Notive commodity = new Notive();
                            JSONObject object = records.getJSONObject(i);
                            // Each announcement maps itemId, headline, announcement and cmIndate
                            // onto the Notive fields, with "" for any missing key; only the title
                            // reaches the screen here.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String title = object.has("headline") ? object.getString("headline") : "";
                            String content = object.has("announcement") ? object.getString("announcement") : "";
                            String createtime = object.has("cmIndate") ? object.getString("cmIndate") : "";
                            commodity.setId(id);
                            commodity.setTitle(title);

                            commodity.setContent(content);
                            commodity.setCreatetime(createtime);
                            mgongArrayList.add(commodity);
                        }
                        // Message 2 makes the Handler feed all titles gathered so far into a new
                        // marquee factory and start flipping.
                        handler.sendEmptyMessage(2);

                    } else {
                        mActivity.toastWk((jsonObject.getString(getResources().getString(R.string.errMsg))));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * 获取banner的接口
     */
    public void getBanner() {
        // No loader is shown for the banner request, and none of its callbacks dismiss one.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/banner", false);
        Log.d("获取banner", "getBanner: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("获取banner", "getBanner: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("flag");
                    if (reason == Config.SUCCEEDS) {
                        // Unlike the two list endpoints, the banner reply carries its array
                        // directly under "data" with no nested "list".
                        JSONArray data = jsonObject.getJSONArray("data");
                        // 获取收据中的信息
                        for (int i = 0; i < data.length(); i++) {
                            Banners mBanners = new Banners();
                            JSONObject object = data.getJSONObject(i);
                            String dbid = object.has("itemId") ? object.getString("itemId") : "";
                            String webUrl = object.has("linkUrl") ? object.getString("linkUrl") : "";
                            String image = object.has("imgUrl") ? object.getString("imgUrl") : "";
                            String title = object.has("title") ? object.getString("title") : "";
                            // A missing jumpTurn defaults to 0, the only value for which
                            // dataBanner opens the link on click.
                            int jumpTurn = object.has("jumpTurn") ? object.getInt("jumpTurn") : 0;
                            mBanners.setJumpTurn(jumpTurn);
                            mBanners.setDbid(dbid);
                            mBanners.setWebUrl(webUrl);
                            mBanners.setImage(image);
                            mBanners.setTitle(title);
                            mBanner.add(mBanners);
                            // This send is inside the loop, so message 3 goes out once per banner.
                            // Each run of dataBanner builds a new pager from every banner added so
                            // far; for example, three banners produce three rebuilds with 1, 2 and
                            // 3 images.
                            handler.sendEmptyMessage(3);
                        }

                    } else {
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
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

    private void dataBanner() {
        //banner的数据
        String[] urls = new String[mBanner.size()];
        for (int i = 0; i < mBanner.size(); i++) {
            urls[i] = mBanner.get(i).getImage();
        }
        // A new AdViewpagerUtil is created on every call and replaces the previous field value
        // before initVps sets up the pager and dots.
        adViewpagerUtil = new AdViewpagerUtil(mActivity, viewpager, lydots, 6, 2, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int flag) {

                // flag is used as an index into mBanner. A web page opens only when that banner
                // has a non-empty link and jumpTurn is 0; for example, jumpTurn 1 or an empty
                // linkUrl does nothing.
                if (mBanner.get(flag).getWebUrl() != null && !"".equals(mBanner.get(flag).getWebUrl()) && mBanner.get(flag).getJumpTurn() == 0) {
                    AllPublic.linkH5(mActivity, mActivity, mBanner.get(flag).getTitle(), mBanner.get(flag).getWebUrl());
                }

            }
        });

    }

    private void dataHome() {
    }

    public void getHOMEPAGE() {
        // This loader reads the status from the literal key "code", and its data array sits
        // directly under "data". Only onError dismisses the loader it shows.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/platIndexImage/indexImageList", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONArray records = jsonObject.getJSONArray("data");
                        // 获取收据中的信息
                        for (int i = 0; i < records.length(); i++) {
                            HomeP mHomeP = new HomeP();
                            JSONObject object = records.getJSONObject(i);
                            // imageUrl is stored via setUrlPrice and turnUrl via setUrlWeb;
                            // missing keys become "".
                            String imageUrl = object.has("imageUrl") ? object.getString("imageUrl") : "";
                            String turnUrl = object.has("turnUrl") ? object.getString("turnUrl") : "";
                            mHomeP.setUrlPrice(imageUrl);
                            mHomeP.setUrlWeb(turnUrl);

                            mHomePArrayList.add(mHomeP);
                        }
                        // Sends message code 5. handleMessage has no case for 5, so this message
                        // reaches its default branch.
                        handler.sendEmptyMessage(5);

                    } else {
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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

}
