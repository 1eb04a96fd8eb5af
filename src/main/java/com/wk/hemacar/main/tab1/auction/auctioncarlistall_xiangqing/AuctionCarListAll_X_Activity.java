/*
 * Shows one car's details from a single request. setOnCreateContentView reads the itemId extra,
 * and initData attaches the key/value adapter to the MyListView and calls getDetail, which posts
 * /car/carinfo/detail with that id. On success the response fills the header picture and name and
 * then refills messageList for the list. It then refills imgList and hands it to a newly created
 * photo fragment placed in fl_images. Both lists are fields of the activity and are cleared before
 * each refill.
 */
package com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;
import com.wk.hemacar.widget.dialog.School;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车辆详情: one car of an auction pack or of a consignor (extra "itemId"): its picture, its data
 * as name/value rows and its photos (AuctionCarListAll_X_Fragment03, which opens the picture
 * viewer).
 */
public class AuctionCarListAll_X_Activity extends BaseActivity {

    private static final String TAG = "AuctionCarListAll_X";

    private BaseActivity activity;
    private TextView tv_title;
    private ImageView iv_img;
    private TextView tv_carName;
    private MyListView mListView;

    private String itemId = "";

    //车辆信息: name = label, datadata = value
    private ArrayList<School> messageList = new ArrayList<>();
    private MyAdaper<School> messageAdaper;
    //车辆图片: name = title, datadata = url
    private ArrayList<School> imgList = new ArrayList<>();

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_auction_car_list_all_x);
        activity = this;
        // A missing extra becomes "", so the request sends an empty itemId rather than null.
        itemId = getIntent().getStringExtra("itemId") == null ? "" : getIntent().getStringExtra("itemId");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_carName = (TextView) findViewById(R.id.tv_carName);
        mListView = (MyListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initData() {
        tv_title.setText("车辆详情");
        messageAdaper = new MyAdaper<School>(messageList, R.layout.item_car_keyvalue) {
            @Override
            public void bindView(ViewHolder holder, School obj, int position) {
                holder.setText(R.id.tv_keyValuename, obj.getName());
                holder.setText(R.id.tv_keyValuedata, obj.getDatadata());
            }
        };
        mListView.setAdapter(messageAdaper);
        getDetail();
    }

    @Override
    protected void initClick() {

    }

    /**
     * 车辆详情: /car/carinfo/detail {itemId} → data{carImgUrl, carBrandViews, typeView,
     * messageList[]{name, data}, imgList[]{imgTitle, imgUrl}}.
     */
    private void getDetail() {
        activity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/car/carinfo/detail", false);
        params.addParameter("itemId", itemId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "车辆详情: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt(getResources().getString(R.string.code)) == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each missing string field falls back to "", so the header still renders
                        // with whatever fields the response has.
                        String carImgUrl = data.has("carImgUrl") ? data.getString("carImgUrl") : "";
                        String carBrandViews = data.has("carBrandViews") ? data.getString("carBrandViews") : "";
                        String typeView = data.has("typeView") ? data.getString("typeView") : "";
                        AllPublic.showImg(activity, carImgUrl, iv_img);
                        // The type is appended after a slash only when present. Brand "X" with
                        // type "Y" shows "X/Y"; with an empty type it shows just "X".
                        tv_carName.setText("".equals(typeView) ? carBrandViews : carBrandViews + "/" + typeView);

                        messageList.clear();
                        // A missing messageList or imgList is treated as an empty array and clears
                        // the rows instead of throwing. A value that is present but not an array
                        // still throws and skips everything after it.
                        JSONArray messages = data.has("messageList") ? data.getJSONArray("messageList") : new JSONArray();
                        for (int i = 0; i < messages.length(); i++) {
                            JSONObject object = messages.getJSONObject(i);
                            School row = new School();
                            row.setName(object.has("name") ? object.getString("name") : "");
                            row.setDatadata(object.has("data") ? object.getString("data") : "");
                            messageList.add(row);
                        }
                        // The message rows are refreshed before the photos are parsed, so an error
                        // inside imgList still leaves the new rows visible.
                        messageAdaper.notifyDataSetChanged();

                        imgList.clear();
                        JSONArray imgs = data.has("imgList") ? data.getJSONArray("imgList") : new JSONArray();
                        for (int i = 0; i < imgs.length(); i++) {
                            JSONObject object = imgs.getJSONObject(i);
                            School img = new School();
                            img.setName(object.has("imgTitle") ? object.getString("imgTitle") : "");
                            img.setDatadata(object.has("imgUrl") ? object.getString("imgUrl") : "");
                            imgList.add(img);
                        }
                        // Runs only once imgList is complete, because the fragment is given the
                        // list when it is created.
                        showImages();
                    } else {
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the loading dialog closes even when parsing
                // throws; onError also dismisses it.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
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
     * The photo grid reads its list once, when it is created, so it is put in only after the
     * photos have arrived.
     */
    private void showImages() {
        // Skips the transaction once the activity is closing, since the response can arrive after
        // the user has left.
        if (isFinishing()) {
            return;
        }
        // replace swaps out any earlier photo fragment in fl_images. commitAllowingStateLoss lets
        // the commit run even when the response lands after onSaveInstanceState, but then the
        // transaction is not kept if the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_images, AuctionCarListAll_X_Fragment03.newInstance(imgList))
                .commitAllowingStateLoss();
    }
}
