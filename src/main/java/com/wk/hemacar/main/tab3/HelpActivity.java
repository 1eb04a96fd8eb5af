/*
 * Lets a user write a text post of up to 1000 characters with up to nine pictures and publish it
 * under the category passed in the launching intent's "id" extra. Tapping imageView opens
 * SImagePicker. Its result replaces pathList and refreshes the PickAdapter grid. Deleting a
 * thumbnail comes back through onCancelClick. Tapping ll_login runs judge, which checks the text
 * and then either publishes at once with an empty image field or first uploads the pictures
 * through goOK1, whose returned URLs are passed to getRegister. A successful post opens a
 * SuccessDialog that either leads to MyIssueActivity or just closes this screen.
 */
package com.wk.hemacar.main.tab3;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imnjh.imagepicker.SImagePicker;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab4.issue.MyIssueActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.dialog.SuccessDialog;
import com.wk.hemacar.widget.select_img.SingleFileLimitInterceptor;
import com.wk.hemacar.widget.select_img.adapter.PickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class HelpActivity extends BaseActivity  implements PickAdapter.DElCancelListener{
    public static final int REQUEST_CODE_AVATAR = 100;
    public static final String AVATAR_FILE_NAME = "avatar.png";
    LinearLayout ll_login;
    /**
     * Request code given to the picture picker started in initClick.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    BaseActivity activity;
    private PickAdapter pickAdapter;
    /**
     * Local paths of the chosen pictures, in grid order. The picker is given this list as its
     * preselection, and goOK1 uploads it. onActivityResult replaces it as a whole, and
     * onCancelClick edits it in place.
     */
    ArrayList<String> pathList = new ArrayList<>();
    private GridView gridView;
    private EditText et_02;
    private ImageView imageView;
    private TextView tv_title;
    /**
     * Kept in a field so the button handlers built in suee can dismiss the dialog; it stays null
     * until suee creates it.
     */
    SuccessDialog confirmUserNameAuthDialog =null;
    /**
     * Sent as cireType when publishing. It is read from the launching intent's "id" extra, so it
     * is null if the extra was not supplied.
     */
    String id="";
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_help);
        activity=this;
        id=getIntent().getStringExtra("id");
    }
    @Override
    protected void initView() {
        // The adapter gets this activity as its delete listener, so tapping a thumbnail's cancel
        // control calls back into onCancelClick.
        pickAdapter=new PickAdapter(this,this);
        ll_login=findViewById(R.id.ll_login);
        et_02=findViewById(R.id.et_02);
        tv_title=findViewById(R.id.tv_title);
        gridView=findViewById(R.id.image_grid);
        imageView=findViewById(R.id.imageView);
        gridView.setAdapter(pickAdapter);
    }

    @Override
    protected void initData() {
        tv_title.setText("发布");
    }

    @Override
    protected void initClick() {
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                judge();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing pathList as the current selection reopens the picker with the earlier
                // choices ticked. maxCount(9) caps the selection at nine pictures.
                SImagePicker
                        .from(HelpActivity.this)
                        .maxCount(9)
                        .rowCount(3)
                        .setSelected(pathList)
                        .showCamera(true)
                        .pickMode(1)
                        .fileInterceptor(new SingleFileLimitInterceptor())
                        .forResult(REQUEST_CODE_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker's returned list replaces pathList entirely rather than being appended,
            // because the picker was opened with the old selection already ticked.
            pathList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);

            pickAdapter.setNewData(pathList);
            // Nine pictures reach the cap, so the add button is hidden. onCancelClick shows it
            // again once the count drops below nine.
            if (pathList.size()>8){
                imageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Uploads every selected picture in one multipart request, one part per file named file_data0,
     * file_data1 and so on in list order, then passes the returned URLs on to getRegister. The
     * loading indicator shown here is dismissed by getRegister's callbacks, or here if the upload fails.
     */
    private void goOK1(ArrayList<String> pathList) {
        showLoad();
        RequestParams params = new RequestParams(Constants.HTTPUPIMG);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            list.add(new KeyValue("file_data"+i, new File(pathList.get(i))));
            Log.d("111", "goOK1: "+pathList.get(i));
        }
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        Log.d("图片", "params: "+params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("提交1图片", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // A code of 0 means the upload worked and data holds one URL per uploaded
                    // picture. Any other code is treated as a failure.
                    switch (code) {
                        case 0:
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            String allStr="";
                            // A single URL is passed as it is. Several URLs are joined with "|":
                            // for example, [a, b, c] builds "|a|b|c", and substring(1) then strips
                            // the leading bar to give "a|b|c".
                            if (jsonArray.length()<2){
                                getRegister(jsonArray.get(0).toString());
                            }else {
                                for (int i=0;i<jsonArray.length();i++){
                                    allStr = allStr+"|"+jsonArray.get(i).toString();
                                }
                                allStr = allStr.substring(1,allStr.length());

                                getRegister(allStr);
                            }
                            break;
                        default:
                            // The error text is read from the JSON under the key held in the
                            // errMsg string resource. The indicator is dismissed here because
                            // getRegister will not run on this path.
                            toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                            dismissLoad();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On an upload error no post is made and the loading indicator is dismissed here.
                Log.d("提交1图片-第二个", "" + throwable);
                throwable.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("提交1图片-第三个", "" + e);
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("提交1图片-第四个", "onFinished");
            }
        });
    }
    /**
     * Runs when ll_login is tapped. Text that is empty after trimming shows a prompt, and text
     * longer than 1000 characters shows a limit message. Otherwise the post is sent directly with
     * an empty image field when no pictures are chosen, or the pictures are uploaded first.
     */
    private void judge() {

        String str_et_02 = et_02.getText().toString().trim();
        if (str_et_02==null|| "".equals(str_et_02)){
            toastWk("请输入内容");
        }else {
            if (str_et_02.length()>1000){
                toastWk("内容最多1000字");
            }else {

                if (pathList.size()==0){
                    getRegister("");
                }else {
                    goOK1(pathList);
                }
            }

        }
    }
    /**
     * Publishes the post with the current user's uid, the category id, an empty title, the trimmed
     * text and pic. pic is empty, a single URL, or several URLs joined by "|". The text is read
     * from the field again here, so after an upload it reflects whatever the field holds when this
     * runs.
     */
    public void getRegister(String pic) {
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireDynamics/insertDynamic", false);
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("cireType", id);
        params.addParameter("title", "");
        params.addParameter("detail",et_02.getText().toString().trim());
        params.addParameter("imgUrl", pic);
        LogWk("提交成功:" + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogWk("提交成功:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // On success a toast is shown followed by the dialog from suee. Any other code
                    // shows the server's message and leaves the form open so it can be sent again.
                    if (code == Config.SUCCEEDS) {
                        toastWk("发布成功");
                        suee();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogWk("提交成功-第二个：" + throwable);
                throwable.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException e) {
                LogWk("提交成功-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("提交成功-第四个：");
                dismissLoad();
            }
        });
    }

    @Override
    public void onCancelClick(View view, int position, ArrayList<String> data) {
        pathList.remove(position);
        pickAdapter.setNewData(pathList);
        pickAdapter.notifyDataSetChanged();
        if (pathList.size()<9){
            imageView.setVisibility(View.VISIBLE);
        }
        Log.d("删除", "onCancelClick: "+pathList);

    }
    /**
     * Builds and shows the success dialog. The positive button opens MyIssueActivity. Both buttons
     * dismiss the dialog and finish this activity, so the filled-in form is closed either way.
     */
    private void suee() {
        SuccessDialog.Builder customBuilder = new SuccessDialog.Builder(activity);
        customBuilder.setPositiveListener(new SuccessDialog.Builder.ClickListener() {
            @Override
            public void click() {
                Intent i = new Intent(activity, MyIssueActivity.class);
                startActivity(i);
                confirmUserNameAuthDialog.dismiss();
                finish();
            }
        })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmUserNameAuthDialog.dismiss();
                        finish();
                    }
                });
        // The dialog is stored in the field before it is shown, because the listeners above
        // dismiss it through that field when clicked.
        confirmUserNameAuthDialog = customBuilder.create();
        confirmUserNameAuthDialog.show();
    }
}
