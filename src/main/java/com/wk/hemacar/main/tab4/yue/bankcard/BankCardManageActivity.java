/*
 * Shows the user's bank cards in a pull-to-refresh list that is loaded page by page from the
 * server. Tapping a card returns it to the calling screen, and a long press opens a dialog to edit
 * or delete it. A full reload goes through upView and paging goes through loadMore, and both call
 * getCircleClass. Its success handler appends to the shared list and posts message 2, after which
 * the handler either shows the empty view or rebuilds the adapter in data(). The refresh and page
 * fields remember which gesture started the request, so the callbacks can end the right animation
 * and roll back the page on failure.
 */
package com.wk.hemacar.main.tab4.yue.bankcard;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Bank;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.dialog.BankManageDialog;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 银行卡——BankCardManageActivity
 */
public class BankCardManageActivity extends BaseActivity {
    /**
     * Holds this same instance, set in setOnCreateContentView, so anonymous listeners and HTTP
     * callbacks can use it as the Context and call dismissLoad on it.
     */
    private BaseActivity activity;
    private LinearLayout ll_add;
    private TextView tv_title;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    /**
     * Stays null until the first non-empty load reaches data(), which is why every
     * notifyDataSetChanged call on it is null-checked.
     */
    private MyAdaper<Bank> myAdaper;

    /**
     * Keeps the most recent long-press dialog so its own button listeners can dismiss it after
     * acting.
     */
    BankManageDialog confirmDialog;
    /**
     * The Intent that started this screen; a tap adds the chosen card's extras to it and hands it
     * back through setResult.
     */
    Intent intent;

    /**
     * Message 1 reruns initData; message 2 is posted by getCircleClass after a successful list
     * response has been appended to list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    // An empty list after loading shows view state 2 and hides the loader without
                    // building an adapter.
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
    /**
     * Shared by all paths: upView clears it, getCircleClass appends each page to it, and the click
     * listeners index it by list position.
     */
    private ArrayList<Bank> list = new ArrayList<Bank>();
    /**
     * Page numbers start at 1; loadMore increments this before requesting, and failed load-more
     * responses decrement it again.
     */
    private int page = 1;
    /**
     * Records which gesture started the current request: 1 for a full reload from upView, 2 for
     * loadMore, 0 before any request.
     */
    private int refresh = 0;
    /**
     * Set once a page returns fewer than Config.ROWS rows, meaning the server has no further
     * pages; upView resets it.
     */
    private boolean isWU = false;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_bank_card_manage);
        activity = this;
        intent = getIntent();

    }


    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        ll_add = findViewById(R.id.ll_add);
        mListView = findViewById(R.id.mListViewRush);
        mPullToRefreshLayout = findViewById(R.id.activity_list);
    }

    @Override
    protected void initData() {
        tv_title.setText("银行卡");
        upView();

    }

    /**
     * Resets paging to the first page, empties the list and tells any existing adapter before
     * fetching, so the list does not keep earlier rows while the new first page loads.
     */
    private void upView() {
        refresh = 1;
        page = 1;
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }


    @Override
    protected void initClick() {
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BankCardAddActivity.class);
                // Type 0 here and type 1 from the long-press edit path tell the two launches
                // apart; both use request code 1 so onActivityResult can reload.
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1);
            }
        });
        //刷新
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                upView();
            }

            @Override
            public void loadMore() {
                // For example, with Config.ROWS at 10 and a last page of 7 rows, isWU is true, so
                // pulling up shows the kongMsg toast and view state 4 instead of sending a
                // request.
                if (isWU) {
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page is advanced before the request is sent, so the error branches in
                    // getCircleClass decrement it and the same page is asked for again next time.
                    page++;
                    if (myAdaper != null) {
                        myAdaper.notifyDataSetChanged();
                    }
                    getCircleClass();
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returns the tapped card's id and bank name with result code 1 and closes this
                // screen.
                intent.putExtra("accountId", list.get(position).getId());
                intent.putExtra("bankName", list.get(position).getBankName());
                setResult(1, intent);
                finish();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog's positive action opens the edit screen with the row's fields, and
                // its negative action deletes the row; returning true stops the long press from
                // also firing a normal click.
                BankManageDialog.Builder customBuilder = new BankManageDialog.Builder(activity);
                customBuilder.setPositiveListener(new BankManageDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        Intent intent = new Intent(activity, BankCardAddActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("itemId", list.get(position).getId());
                        intent.putExtra("bankName", list.get(position).getBankName());
                        intent.putExtra("banknameId", list.get(position).getBankNameId());
                        intent.putExtra("bankcard", list.get(position).getBankCard());
                        intent.putExtra("username", list.get(position).getBankuserName());
                        startActivityForResult(intent, 1);
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getdel reloads the list from page 1 only when the server reports the
                        // delete as successful.
                        getdel(list.get(position).getId());
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
                return true;
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list and refreshes any adapter as the screen is destroyed.
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode);
        Log.d(TAG, "resultCode: " + resultCode);
        // Only request code 1 with result code 1 triggers a full reload; any other result leaves
        // the list as it is.
        if (requestCode == 1 && resultCode == 1) {
            upView();
        }
    }


    /**
     * 获取银行卡列表
     */
    public void getCircleClass() {
        showLoad();
        // Posts to the my_account endpoint with the current page and Config.ROWS as the page size.
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/bankaccount/my_account", true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "查询银行卡: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded, but getInt throws when the code field is missing or
                    // not a number, which sends the flow to the catch block that only hides the
                    // loader.
                    jsonObject.getInt(getResources().getString(R.string.code));
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A short page marks the end of the data, and the rows it did return are
                        // still appended below.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            Bank mBank = new Bank();
                            // Fields missing from a row stay as empty strings, while bankNameId is
                            // set only when bankCode is present.
                            String itemId = "";
                            String bankName = "";
                            String bankCard = "";
                            String bankuserName = "";
                            if (object.has("itemId")) {
                                itemId = object.getString("itemId");
                            }
                            if (object.has("bankName")) {
                                bankName = object.getString("bankName");
                            }
                            if (object.has("account")) {
                                bankCard = object.getString("account");
                            }
                            if (object.has("accountName")) {
                                bankuserName = object.getString("accountName");
                            }
                            mBank.setId(itemId);
                            mBank.setBankCard(bankCard);
                            mBank.setBankName(bankName);
                            mBank.setBankuserName(bankuserName);
                            // the bank's code, which the edit screen sends back as bankCode
                            if (object.has("bankCode")) mBank.setBankNameId(object.getString("bankCode"));
                            list.add(mBank);
                        }
                        // The page is appended to list in place, and message 2 then lets the
                        // handler choose between the empty view and data().
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        handler.sendEmptyMessage(2);
                    } else {
                        // When the server reports an error, the pull gesture is ended and a failed
                        // load-more gives back its page increment before errMsg is shown.
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        } else if (refresh == 2) {
                            page--;
                            mPullToRefreshLayout.finishLoadMore();
                        }
                        Toast.makeText(activity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                    activity.dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page--;
                    mPullToRefreshLayout.finishLoadMore();
                }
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

    private void data() {
        // Creates a new adapter over list on every successful non-empty load and reattaches it;
        // each row shows the bank name and the card number.
        myAdaper = new MyAdaper<Bank>(list, R.layout.itme_bank) {
            @Override
            public void bindView(ViewHolder holder, Bank obj, int position) {
                holder.setText(R.id.tv_name, obj.getBankName());
                holder.setText(R.id.tv_card, obj.getBankCard());
            }
        };
        // Ends whichever animation started the request, based on the refresh value set by upView
        // or loadMore.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        activity.dismissLoad();
        // View state 0 switches the layout back to showing the list content after an empty or
        // end-of-data state.
        mPullToRefreshLayout.showView(0);
    }

    /**
     * 删除银行卡
     */
    public void getdel(String itemId) {
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/bankaccount/delete_account", true, 1);
        // Identifies the card by the itemId stored as the Bank id when the list was parsed.
        params.addParameter("itemId", itemId);
        Log.d("请求", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success it shows a toast and calls upView, which starts a fresh page 1
                    // request; a failed code only hides the loader.
                    if (AllPublic.code(jsonObject, activity)) {
                        toastWk("删除成功");
                        upView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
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


}
