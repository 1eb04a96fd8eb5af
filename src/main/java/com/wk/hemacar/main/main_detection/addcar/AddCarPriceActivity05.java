/*
 * Final add-car screen: it lets the user replace each server-supplied sample photo of a car with a
 * picked or camera image, then uploads the chosen files. getJSON loads the photo slots for carId
 * into the static mArrayList. A grid click opens the image picker for one slot, onActivityResult
 * writes the cropped file's path into that slot, and the handler redraws the grid through
 * loadData. OK is refused while any slot still holds a web URL; goOK1 then sends the replaced
 * slots in one multipart request and, on success, finishes steps two to four and itself.
 */
package com.wk.hemacar.main.main_detection.addcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.imnjh.imagepicker.SImagePicker;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.FileUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.select_img.SingleFileLimitInterceptor;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCarPriceActivity05 extends BaseActivity {
    private static final String TAG = "AddCarPriceActivity05";
    private Context context;
    private BaseActivity activity;
    private Button btn_ok;
    public static final int REQUEST_CODE_IMAGE = 101;
    //展示列表
    public static ArrayList<Img> mArrayList = new ArrayList<>();
    /**
     * Receives the same Img objects as mArrayList, so edits to a slot's fields show in both lists.
     */
    public static ArrayList<Img> mArrayMB = new ArrayList<>();//存放模板


    private Img commodity = null;
    private TextView tv_title;
    private MyGridView mLoadListView;

    /**
     * Static and bound to this screen's grid; onDestroy sets it to null so the next instance's
     * loadData builds an adapter for its own grid.
     */
    private static MyAdaper<Img> mAdapter;//适配器
    /**
     * Slot the picker was opened for; saved across recreation so the result lands in the same
     * slot.
     */
    private int position_index = 0;
    /**
     * Crop output path chosen before the picker starts; the same string later becomes the slot's
     * image URL and the uploaded file.
     */
    private String cameraFielPath = "";
    /**
     * Set when a picker result arrives while mArrayList is still too short; getJSON applies it and
     * clears it once enough slots exist.
     */
    private boolean pendingPick = false;//模板未加载完时选择的图片
    private int page = 1;

    /**
     * True when the server returned fewer than Config.ROWS slots.
     */
    private boolean isWU = false;//判断是否加载数据完

    Intent intent;
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_add_car_price05);
        activity = this;
        context = this;
        intent = getIntent();
        // carId selects the slot set in getJSON and tags each uploaded image in goOK1.
        wtf_id = intent.getStringExtra("Wtf_id");
        carId = intent.getStringExtra("carId");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mLoadListView = (MyGridView) findViewById(R.id.mLoadListView);

        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void initData() {
        tv_title.setText("上传图片（5/5）");
        getJSON();
    }

    @Override
    protected void initClick() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot whose defaultImgUrl still contains "http" shows the server sample,
                // because a pick overwrites it with a local path; one such slot stops the upload.
                for (int i = 0; i < mArrayList.size(); i++) {
                    if (mArrayList.get(i).getDefaultImgUrl().indexOf("http") != -1) {
                        toastWk("您有未选择项");
                        return;
                    }
                }
                goOK1();
            }
        });
        mLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_index = position;//得到位置好修改数据
                // A fresh timestamp name for each pick keeps an earlier crop from being
                // overwritten by a later one.
                String photoName = String.valueOf(System.currentTimeMillis());//时间戳当图片名
                File file = new File(FileUtils.SDPATH);//获取存放照片的文件夹
                // The folder has to exist before the picker writes the cropped file into it.
                if (!file.exists()) {
                    Log.d(TAG, "photo: 没有文件夹");
                    file.mkdirs();
                } else {
                    Log.d(TAG, "photo: 有文件夹");
                }
                cameraFielPath = FileUtils.SDPATH + photoName + ".JPEG";//保存路径+文件名字


                // One image, camera allowed, cropped to cameraFielPath; the result comes back in
                // onActivityResult under REQUEST_CODE_IMAGE.
                SImagePicker.from(AddCarPriceActivity05.this)
                        .maxCount(1)
                        .rowCount(3)
                        .showCamera(true)
                        .pickMode(2)
                        .fileInterceptor(new SingleFileLimitInterceptor())
                        .cropFilePath(cameraFielPath)
                        .forResult(REQUEST_CODE_IMAGE); // REQEST_CODE_IMAGE是你自定义的请求码
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            Log.e(TAG, "onActivityResult: 【修改头像回调】");
            Log.d(TAG, "onActivityResult: " + cameraFielPath);
            // After recreation, onDestroy has cleared mArrayList and getJSON may not have answered
            // yet, so a pick for slot 3 against an empty list is deferred rather than indexed.
            if (position_index >= mArrayList.size()) {
                pendingPick = true;//模板加载后再设置
                return;
            }
            Img img = mArrayList.get(position_index);
            // Both URLs take the local path: imgUrl is what the grid shows and the upload sends,
            // and defaultImgUrl no longer contains "http", which lets this slot pass the OK check.
            img.setImgUrl(cameraFielPath);
            img.setDefaultImgUrl(cameraFielPath);
            mArrayList.set(position_index, img);
            // Message 1 makes the handler call loadData, which redraws the grid.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position_index", position_index);
        outState.putString("cameraFielPath", cameraFielPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults of 0 and "" apply when the keys were not saved.
        position_index = savedInstanceState.getInt("position_index", 0);
        cameraFielPath = savedInstanceState.getString("cameraFielPath", "");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only message 1 is handled; an empty list skips loadData, so no adapter is
                    // built before any slot exists.
                    if (mArrayList.size() != 0) {
                        loadData();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    String wtf_id = "";
    String carId = "";

    /**
     * Posts carId to the default-images endpoint and turns each entry of data's "1" array into an
     * Img; missing ids stay null and missing text stays "". If AllPublic.code accepts the
     * response, slots are appended to both lists, any deferred pick is applied and message 1
     * redraws the grid. Exceptions are only printed.
     */
    public void getJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/manager/car/carinfo/default_imgs", true, 2);
        params.addParameter("carId", carId);
        Log.d("获取车辆图片模板", "getJSON: " + params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取车辆图片模板：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray records1 = jsonObject1.getJSONArray("1");
                        if (records1.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records1.length(); i++) {
                            commodity = new Img();
                            JSONObject object = records1.getJSONObject(i);
                            Long itemId = null;
                            if (object.has("itemId")) {
                                itemId = object.getLong("itemId");
                            }
                            String imgTitle = "";
                            if (object.has("imgTitle")) {
                                imgTitle = object.getString("imgTitle");
                            }
                            String imgUrl = "";
                            if (object.has("imgUrl")) {
                                imgUrl = object.getString("imgUrl");
                            }
                            String defaultImgUrl = "";
                            if (object.has("defaultImgUrl")) {
                                defaultImgUrl = object.getString("defaultImgUrl");
                            }
                            Long defaultImgId = null;
                            if (object.has("defaultImgId")) {
                                defaultImgId = object.getLong("defaultImgId");
                            }

                            commodity.setItemId(itemId);
                            commodity.setImgTitle(imgTitle);
                            commodity.setImgUrl(imgUrl);
                            commodity.setDefaultImgUrl(defaultImgUrl);
                            commodity.setDefaultImgId(defaultImgId);

                            mArrayList.add(commodity);
                            mArrayMB.add(commodity);
                        }
                        // Applies a pick that arrived before the slots existed, but only if its
                        // index is now in range; otherwise pendingPick stays set.
                        if (pendingPick && position_index < mArrayList.size()) {
                            pendingPick = false;
                            mArrayList.get(position_index).setImgUrl(cameraFielPath);
                            mArrayList.get(position_index).setDefaultImgUrl(cameraFielPath);
                        }
                        handler.sendEmptyMessage(1);
                        dismissLoad();
                    }
                    dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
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
     * 加载数据
     */
    private void loadData() {
        Log.d("00", "loadData: " + mArrayList.size());
        // The adapter is built once over mArrayList itself, so later slot edits need only
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new MyAdaper<Img>(mArrayList, R.layout.item_zuimei) {
                @Override
                public void bindView(ViewHolder holder, Img obj, int position) {
                    holder.setText(R.id.tv_userNickName, obj.getImgTitle());
                    // A pick sets imgUrl; while imgUrl is empty the cell shows the sample from
                    // defaultImgUrl.
                    if (obj.getImgUrl() != null && !obj.getImgUrl().equals("")) {

                        holder.setImageyuan(R.id.iv_CommodityImg, obj.getImgUrl());
                        Log.d(TAG, "bindView: " + obj.getImgUrl());
                    } else {
                        holder.setImageyuan(R.id.iv_CommodityImg, obj.getDefaultImgUrl());
                        Log.d(TAG, "bindView: " + obj.getDefaultImgUrl());
                    }
                }
            };
            mLoadListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        dismissLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list and dropping the static adapter keep the next instance from
        // showing this visit's slots or reusing an adapter tied to this grid.
        if (mArrayList != null) {
            mArrayList.clear();
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Builds one multipart request carrying the user's token and posts it to save_imgs; on code 0
     * it finishes steps two, three and four through their static instances, then itself.
     */
    private void goOK1() {
        showLoad();
        String acc = "api";

        String url = Constants.HTTP + acc + "/manager/car/carinfo/save_imgs";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "multipart/form-data");
        params.addHeader("TOKEN", activity.baseGetUserDetection().getUserToken());
        for (int i = 0; i < mArrayList.size(); i++) {
            // Only slots whose path contains "/myimagehema/" are sent, and the bean index is the
            // list index, so skipped slots leave gaps: sending slots 0 and 2 yields carImgBeans[0]
            // and carImgBeans[2].
            if (mArrayList.get(i).getDefaultImgUrl().indexOf("/myimagehema/") != -1) {
                System.out.println("存在包含关系，因为返回的值不等于-1");

                params.addParameter("carImgBeans[" + i + "].carId", carId);
                params.addParameter("carImgBeans[" + i + "].itemId", mArrayList.get(i).getItemId());
                params.addParameter("carImgBeans[" + i + "].defaultImgId", mArrayList.get(i).getDefaultImgId());
                // imgUrl holds the crop path set in onActivityResult, so the file attached is the
                // cropped image.
                params.addParameter("carImgBeans[" + i + "].multipartFile", new File(mArrayList.get(i).getImgUrl()));
                Log.e(TAG, "multipartFile: " + new File(mArrayList.get(i).getImgUrl()));
            } else {
                System.out.println("不存在包含关系，因为返回的值等于-1");
            }
        }


        LogWk("提交图片--头像:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogWk("提交图片--头像:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(activity.getResources().getString(R.string.code));//返回码
                    // Success here is code 0 under the key named by the code string resource; any
                    // other code shows the server's errMsg and keeps the screen open.
                    if (reason == 0) {
                        toastWk("提交成功");
                        AddCarMsgActivity02.instance.finish();
                        AddCarMsgActivity03.instance.finish();
                        AddcarMsgActivityy04.instance.finish();

                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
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

}
