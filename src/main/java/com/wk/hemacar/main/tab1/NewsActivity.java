/*
 * Shows a paged list of announcements fetched from the bussNewsList endpoint, with pull-to-refresh
 * and load-more. Every fetch goes through getHotJSON, which appends parsed News items to
 * mRushArrayList. On success it routes through the handler to dataRush, which builds the adapter
 * once or notifies it, while any failure goes to finishFailed. The fields page, refresh and isWU
 * are shared state: refresh records which gesture started the request so the matching finish call
 * is made, page selects the server page, and isWU stops further load-more requests once a short
 * page arrives.
 */
package com.wk.hemacar.main.tab1;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 校园公告
 */

public class NewsActivity extends BaseActivity {
	
	private BaseActivity activity;
	private LinearLayout ll__empty;
	private TextView tv_title;
	private ListView mListViewRush;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ArrayList<News> mRushArrayList = new ArrayList<News>();
	private MyAdaper<News> mRushAdaper;
	/**
	 * Server page index, starting at 1; refresh resets it to 1 and load-more advances it.
	 */
	private int page = 1;
	private int refresh = 0; // 0:第一次 1:刷新 2:↓拉
	/**
	 * Set when a response holds fewer than Constants.ROWS records, meaning no later page is
	 * expected; it is cleared only by a pull-to-refresh.
	 */
	private boolean isWU = false;
	
	@Override
	protected void setOnCreateContentView() {
		setContentView(R.layout.activity_news);
		activity = NewsActivity.this;
		getIntent();
	}
	
	@Override
	protected void initView() {
		ll__empty = (LinearLayout) findViewById(R.id.ll__empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		mListViewRush = (ListView) findViewById(R.id.mListView);
		mListViewRush.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));// 设置分割线的颜色
		mListViewRush.setDividerHeight(DisplayUtil.dp2Px(getApplicationContext(), 4));
	}
	
	@Override
	protected void initClick() {
		mListViewRush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				// Position indexes mRushArrayList directly, which works because the adapter is
				// built on that same list object.
				intent.putExtra("id", mRushArrayList.get(position).getId());
				NewsActivity.this.startActivity(intent);
			}
		});
		// 刷新监听
		mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				refresh = 1;
				page = 1;
				// Clearing before the request makes page 1 replace the old rows rather than be
				// appended after them; the notify keeps the ListView from drawing rows that no
				// longer exist.
				mRushArrayList.clear();
				if (mRushAdaper != null) {
					mRushAdaper.notifyDataSetChanged();
				}
				isWU = false;
				getHotJSON();
			}
			
			@Override
			public void loadMore() {
				if (isWU) {
					// Once the last page has been seen, no request is sent and only the empty-list
					// message is shown.
					ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
					mPullToRefreshLayout.showView(4);
				} else {
					refresh = 2;
					// The page is advanced before the request and is rolled back when the
					// request fails.
					page++;
					if (mRushAdaper != null) {
						mRushAdaper.notifyDataSetChanged();
					}
					getHotJSON();
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		/* 清空集合中的数据 */
		if (mRushArrayList != null) {
			mRushArrayList.clear();
		}
		/* 释放adapter */
		if (mRushAdaper != null) {
			mRushAdaper = null;
		}
	}
	
	//每个页面初始化有数据
	@Override
	protected void initData() {
		tv_title.setText("校园公告");
		getHotJSON();
	}
	
	// 校园公告
	public void getHotJSON() {
		showLoad();
		// Posts pageIndex, rows and type 1 to the list endpoint; the reply is read as JSON with a
		// code field and a data array.
		RequestParams params = AllPublic.getParamsAccount(activity, "/bussnews/bussNewsList", false);
		params.addParameter("pageIndex", page);
		params.addParameter("rows", Constants.ROWS);
		params.addParameter("type", 1);
		LogWk("综合列表: " + params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogWk("综合列表: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int reason = jsonObject.getInt("code");
					if (reason == Config.SUCCEEDS) {
						JSONArray records = jsonObject.getJSONArray("data");
						// A short page marks the end: for example, if ROWS were 10 and 7 records
						// came back, isWU turns true and the next load-more is refused.
						if (records.length() < Constants.ROWS) {
							isWU = true;
						}
						for (int i = 0; i < records.length(); i++) {
							News commodity = new News();
							JSONObject object = records.getJSONObject(i);
							// Each field defaults to an empty string so a record missing a key
							// still yields a News item instead of throwing.
							String id = "";
							String title = "";
							String remark = "";
							String imgUrl = "";
							String publishTime = "";
							String newsContent = "";
							String source = "";
							
							if (object.has("id")) {
								id = object.getString("id");
							}
							if (object.has("title")) {
								title = object.getString("title");
							}
							if (object.has("remark")) {
								remark = object.getString("remark");
							}
							if (object.has("imgUrl")) {
								imgUrl = object.getString("imgUrl");
							}
							if (object.has("publishTime")) {
								publishTime = object.getString("publishTime");
							}
							if (object.has("newsContent")) {
								newsContent = object.getString("newsContent");
							}
							if (object.has("source")) {
								source = object.getString("source");
							}
							commodity.setId(id);
							commodity.setTitle(title);
							commodity.setRemark(remark);
							commodity.setImgUrl(imgUrl);
							commodity.setPublishTime(publishTime);
							commodity.setNewsContent(newsContent);
							commodity.setSource(source);
							mRushArrayList.add(commodity);
						}
						if (mRushAdaper != null) {
							mRushAdaper.notifyDataSetChanged();
						}
						// Rendering and closing the refresh or load-more gesture happen in the
						// handler's case 1, after the list has been filled.
						handler.sendEmptyMessage(1);
					} else {
						// Reads the message field whose key is the errMsg string resource; the
						// loading indicator is dismissed on this path and on parse failures.
						toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
						finishFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					finishFailed();
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				finishFailed();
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
	 * Closes whichever gesture started the request and hides the loading indicator; for a failed
	 * load-more it undoes the page advance, so a failure at page 3 leaves page at 2 and the next
	 * attempt asks for 3 again.
	 */
	private void finishFailed() {
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			page--;
			mPullToRefreshLayout.finishLoadMore();
		}
		dismissLoad();
	}
	
	/**
	 * Created with no looper argument, so it uses the looper of the thread that constructs the
	 * activity; only message 1 is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// An empty list after a successful reply, such as a first page with no
					// records, swaps the list for the empty-state layout.
					if (mRushArrayList.size() != 0) {
						dataRush();
					} else {
						mPullToRefreshLayout.setVisibility(View.GONE);
						ll__empty.setVisibility(View.VISIBLE);
						dismissLoad();
					}
					break;
				
			}
		}
	};
	
	// 公告列表
	private void dataRush() {
		// The adapter is created once and keeps a reference to mRushArrayList, so later pages only
		// need a notify.
		if (mRushAdaper == null) {
			mRushAdaper = new MyAdaper<News>(mRushArrayList, R.layout.item_commoditylist) {
				@Override
				public void bindView(ViewHolder holder, News obj, int position) {
					holder.setText(R.id.tv_title, obj.getTitle());
					holder.setImageyuan(R.id.img, obj.getImgUrl());
				}
			};
			mListViewRush.setAdapter(mRushAdaper);
		} else {
			mRushAdaper.notifyDataSetChanged();
		}
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			mPullToRefreshLayout.finishLoadMore();
		}
		dismissLoad();
	}
}
