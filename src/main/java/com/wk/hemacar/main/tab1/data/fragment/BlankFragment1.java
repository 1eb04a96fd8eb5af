/*
 * Shows a paged list of news of type 3 in a RecyclerView that loads more on pull-up. getHotJSON
 * posts pageIndex, rows and type, parses each record of data into a News in mRushArrayList, and
 * sends message 1. handler then runs getData, which passes the list to the adapter and ends the
 * loading state. onLoadMore either asks for the next page or, once a short page has set isWU, only
 * changes the footer text. page, isWU and mRushArrayList are shared by the request callback and
 * the load listener, and loadFailed steps page back on any failure.
 */
package com.wk.hemacar.main.tab1.data.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.data.adapter.RecyclerViewAdapter;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlankFragment1 extends BaseFragment implements
		PullLoadMoreRecyclerView.PullLoadMoreListener {

	private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
	private RecyclerView mRecyclerView;
	private RecyclerViewAdapter mRecyclerViewAdapter;


	/**
	 * Index of the last page asked for, starting at 1; onLoadMore raises it before each request
	 * and loadFailed lowers it again, never below 1.
	 */
	private int page  = 1;
    /**
     * Set once a page holds fewer than Constants.ROWS records and never reset in this class, so
     * later pull-ups stop asking the server.
     */
    private boolean isWU = false;

	/**
	 * Collects every record parsed so far across pages; getData passes this list to addAllData.
	 */
	private ArrayList<News> mRushArrayList = new ArrayList<News>();

	private int mCount = 1;
	@Override
	protected void initView(View mRootView) {
		mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
		mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// Pull-down refresh is turned off here, so only pull-up loading drives requests through
		// onLoadMore.
		mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
		mPullLoadMoreRecyclerView.setFooterViewText("loading");
		mPullLoadMoreRecyclerView.setFooterViewBackgroundColor(R.color.colorBan);

		// 列表
		mPullLoadMoreRecyclerView.setLinearLayout();
		// 分割线
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
		// 分割线的样式
		Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider);
		divider.setDrawable(drawable);
		// 添加分割线
		mPullLoadMoreRecyclerView.addItemDecoration(divider);

		// This fragment's onLoadMore and onRefresh receive the pull events.
		mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

		mRecyclerViewAdapter = new RecyclerViewAdapter(getActivity());

		mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
	}

	@Override
	protected void initData() {
		getHotJSON();
	}

	@Override
	protected void initClick() {

	}

	@Override
	protected int setLayoutResouceId() {
		// BlankFragment2 uses the same layout; it must contain pullLoadMoreRecyclerView for
		// initView to find.
		return R.layout.fragment_blank_fragment2;
	}

	public void getHotJSON() {
        mActivity.showLoad();
		RequestParams params = AllPublic.getParamsAccount(mActivity, "/bussnews/bussNewsList", false);
		params.addParameter("pageIndex", page);
		params.addParameter("rows", Constants.ROWS);
		// Type 3 selects this tab's news list; BlankFragment2 sends 5 to the same path.
		params.addParameter("type", "3");
		mActivity.LogWk("综合列表: "+ params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mActivity.LogWk("综合列表: "+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int reason = jsonObject.getInt("code");
					if (reason == Config.SUCCEEDS) {
						JSONArray records = jsonObject.getJSONArray("data");
						// A page shorter than ROWS marks the end. If ROWS were 10, a reply of 7
						// records sets isWU, while exactly 10 leaves it false and the next pull-up
						// asks again.
						if(records.length()<Constants.ROWS){
							isWU = true;
						}
						for (int i = 0; i < records.length(); i++) {

							News commodity = new News();
							JSONObject object = records.getJSONObject(i);

							// 用于列表的唯一标识,页面不展示
							String id = object.has("id") ? object.getString("id") : "";
							// 新闻标题
							String title = object.has("title") ? object.getString("title") : "";
							// 文章摘要
							String remark = object.has("remark") ? object.getString("remark") : "";
							// 题图
							String imgUrl = object.has("imgUrl") ? object.getString("imgUrl") : "";
							// 发布时间
							String publishTime = object.has("publishTime") ? object.getString("publishTime") : "";
							// 新闻内容
							String newsContent = object.has("newsContent") ? object.getString("newsContent") : "";
							// 来源
							String source = object.has("source") ? object.getString("source") : "";

								commodity.setId(id);
								commodity.setTitle(title);
								commodity.setRemark(remark);
								commodity.setImgUrl(imgUrl);
								commodity.setPublishTime(publishTime);
								commodity.setNewsContent(newsContent);
								commodity.setSource(source);
								mRushArrayList.add(commodity);
							}

						// Sent even for an empty page, so getData still ends the footer's loading
						// state and hides the dialog.
						handler.sendEmptyMessage(1);
						} else{
							toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
							loadFailed();
						}
				} catch (Exception e) {
					// Malformed JSON, or a missing code or data key, lands here and is handled
					// like a failed page.
					e.printStackTrace();
					loadFailed();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				loadFailed();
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
	 * Tied to the looper of the thread that builds the fragment; message 1 is the only case it
	 * acts on.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
                 getData();
					break;
				default:
					break;
			}
		}

		;
	};
	private void getData() {
		mRecyclerViewAdapter.addAllData(mRushArrayList);
		mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
		mActivity.dismissLoad();
	}

	/**
	 * Ends a page that failed to load: steps page back so that the next pull-up asks for it again,
	 * ends the footer's loading state and hides the loading dialog.
	 */
	private void loadFailed() {
		if (page > 1) {
			page--;
		}
		mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
		mActivity.dismissLoad();
	}


	@Override
	public void onLoadMore() {
		// End reached: no request is sent, the loading state ends at once, and the footer text
		// changes one second later.
		if(isWU==true){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The fragment may have left its activity during the delay.
					if (getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mPullLoadMoreRecyclerView.setFooterViewText(getResources().getString(R.string.kongMsg));
						}
					});
				}
			}, 1000);
			mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
			mActivity.dismissLoad();
		} else{
			// Raised before the request so getHotJSON sends the next index; loadFailed undoes this
			// if that page fails.
			page++;
			getHotJSON();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearData();
	}

	public void clearData() {
		mRecyclerViewAdapter.clearData();
		mRecyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		Log.e("wxl","onRefresh");
		setRefresh();
	}

	private void setRefresh() {
		// Clears only the adapter; page, isWU and mRushArrayList keep their values.
		mRecyclerViewAdapter.clearData();
		mCount = 1;
	}
}
