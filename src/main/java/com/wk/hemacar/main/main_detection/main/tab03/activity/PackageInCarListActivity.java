/*
 * Shows the cars packed into one package, identified by the "itemId" extra, above a header with
 * that package's details. Message 1 resets paging and calls getCircleClass, which appends one page
 * of rows to the shared list and then posts message 2. Message 2 either shows the empty view or
 * hands off to data(), which builds the adapter once and closes whichever indicator is open.
 * Message 3 calls getCircle to fill the header. The refresh field records which gesture started
 * the current list load, so data() and loadFailed() close the matching indicator.
 */
package com.wk.hemacar.main.main_detection.main.tab03.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing.AuctionCarListAll_X_Activity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PackageInCarListActivity extends BaseActivity {

	private BaseActivity mActivity;
	private ListView mListView;
	private TextView tv_title, tv_cysl, tv_fuwufei, tv_code, tv_remark, tv_money;
	private PullToRefreshLayout mPullToRefreshLayout;
	private MyAdaper<AuctionCarBag> myAdaper;
	// 1: reload the car list, 2: car list loaded, 3: load the package details
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				upView();
				break;
			case 2:
				// An empty result after a load shows the layout's view 2 and dismisses the dialog
				// without calling data(), so no adapter is created while nothing has loaded.
				if (list.size() == 0) {
					mPullToRefreshLayout.showView(2);
					mActivity.dismissLoad();
				} else {
					data();
				}
				break;
			case 3:
				getCircle();
				break;
			}
		}
	};
	/**
	 * The adapter, the item click handler and the network callback all use this one list, so a
	 * ListView position is an index into it.
	 */
	private ArrayList<AuctionCarBag> list = new ArrayList<>();
	private int page = 1;
	private String itemId;
	/**
	 * 0 before any load, 1 for a full reload, 2 for load-more; data() and loadFailed() read it to
	 * choose finishRefresh or finishLoadMore.
	 */
	private int refresh = 0;
	/**
	 * Set when a page returns fewer than Config.ROWS rows; it blocks further load-more requests
	 * until upView clears it.
	 */
	private boolean isWU = false;
	private Intent intent = null;

	@Override
	protected void setOnCreateContentView() {
		setContentView(R.layout.activity_package_in_car_list);
		mActivity = this;
		intent = getIntent();
		// The package id, sent as "packId" for the car list and as "itemId" for the detail
		// request; it is null if the extra is absent.
		itemId = intent.getStringExtra("itemId");
	}

	@Override
	protected void initView() {
		tv_cysl = (TextView) findViewById(R.id.tv_cysl);
		tv_fuwufei = (TextView) findViewById(R.id.tv_fuwufei);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_money = (TextView) findViewById(R.id.tv_money);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		mListView = (ListView) findViewById(R.id.mListViewRush);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initData() {
		tv_title.setText("打包车辆信息列表");
		// Both messages are queued, so the list request starts before the detail request, after
		// initData returns; their responses can still arrive in either order.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(3);
	}

	@Override
	protected void initClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AuctionCarBag car = list.get(position);
				Intent intent = new Intent(mActivity, AuctionCarListAll_X_Activity.class);
				intent.putExtra("itemId", car.getId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				upView();
			}

			@Override
			public void loadMore() {
				// If ROWS were 10 and page 3 returned 7 rows, isWU is already true, so this pull
				// shows the toast and view 4 and sends no request.
				if (isWU) {
					ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
					mPullToRefreshLayout.showView(4);
				} else {
					refresh = 2;
					// The page is advanced before the request; if it fails, loadFailed steps it
					// back so the next pull asks for the same page.
					page = page + 1;
					if (myAdaper != null) {
						myAdaper.notifyDataSetChanged();
					}
					getCircleClass();
				}
			}
		});

	}

	/**
	 * Clears the list and notifies the adapter before refetching, so stale rows are not shown
	 * while page 1 loads.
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
	public void onDestroy() {
		super.onDestroy();
		list.clear();
		if (myAdaper != null) {
			myAdaper.notifyDataSetChanged();
		}
	}

	/**
	 * Posts one page of cars in package itemId and appends the parsed rows to list, then posts
	 * message 2. Any failure dismisses the loading dialog, closes the pull indicator and steps a
	 * load-more page back, so the list keeps whatever it held before.
	 */
	public void getCircleClass() {
		// The dialog shown here is dismissed by data(), by the empty branch of message 2 or by
		// loadFailed.
		showLoad();
		RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/man_pack_car_list", true, 2);
		params.addParameter(Config.pageNo, page);
		params.addParameter(Config.pageSize, Config.ROWS);
		params.addParameter("packId", itemId);

		mActivity.LogWk("打包下的车辆列表:" + params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("ContentValues", "打包下的车辆列表: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The key of the status field comes from a string resource; any code other
					// than Config.SUCCEEDS shows the server's errMsg and is treated as a failed
					// load.
					int reason = jsonObject.getInt(getResources().getString(R.string.code));
					if (reason == Config.SUCCEEDS) {
						JSONObject datadata = jsonObject.getJSONObject("data");
						JSONArray data = datadata.getJSONArray("list");

						// A short page is taken as the last page; a full page leaves isWU false,
						// so one more request may return an empty page.
						if (data.length() < Config.ROWS) {
							isWU = true;
						}
						for (int i = 0; i < data.length(); i++) {
							AuctionCarBag mAuctionCarBag = new AuctionCarBag();
							JSONObject object = data.getJSONObject(i);
							// Missing fields fall back to empty strings, so title1 keeps all four
							// separators; with only a brand "X" present it becomes "X////".
							String id = "";
							if (object.has("itemId")) {
								id = object.getString("itemId");
							}
							String cmIndate = "";
							if (object.has("cmIndate")) {
								cmIndate = object.getString("cmIndate");
							}

							String carImg = "";
							if (object.has("carImgUrl")) {
								carImg = object.getString("carImgUrl");
							}
							String carBrandViews = "";
							if (object.has("carBrandViews")) {
								carBrandViews = object.getString("carBrandViews");
							}
							String carEmissionStandardView = "";
							if (object.has("carEmissionStandardView")) {
								carEmissionStandardView = object.getString("carEmissionStandardView");
							}
							String typeView = "";
							if (object.has("typeView")) {
								typeView = object.getString("typeView");
							}

							String carEngineBrandView = "";
							if (object.has("carEngineBrandView")) {
								carEngineBrandView = object.getString("carEngineBrandView");
							}
							String carDriveTypeView = "";
							if (object.has("carDriveTypeView")) {
								carDriveTypeView = object.getString("carDriveTypeView");
							}
							mAuctionCarBag.setCarGuo(carEmissionStandardView);
							mAuctionCarBag.setImg(carImg);
							mAuctionCarBag.setTitle1(
									carBrandViews + "/" + typeView + "/" + carEngineBrandView + "/" + carEmissionStandardView + "/" + carDriveTypeView);
							mAuctionCarBag.setTitle2(cmIndate);
							mAuctionCarBag.setId(id);
							list.add(mAuctionCarBag);
						}
						if (myAdaper != null) {
							myAdaper.notifyDataSetChanged();
						}
						// Rows are already appended; message 2 makes the handler do the empty
						// check and the adapter setup.
						handler.sendEmptyMessage(2);
					} else {
						Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
						loadFailed();
					}
				} catch (Exception e) {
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
	 * With refresh 2, page is decremented to undo the increment in loadMore; with refresh 0
	 * neither indicator is touched and only the dialog is dismissed.
	 */
	private void loadFailed() {
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			page = page - 1;
			mPullToRefreshLayout.finishLoadMore();
		}
		mActivity.dismissLoad();
	}

	private void data() {
		// The adapter is built and attached on the first successful load only; it wraps the
		// shared list, so appended pages appear without copying.
		if (myAdaper == null) {
			myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.item_car0) {
				@Override
				public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
					holder.setImageyuan(R.id.cv_item, obj.getImg());
					holder.setText(R.id.carName, obj.getTitle1());
					// title2 holds the raw cmIndate string, which is formatted through
					// AllPublic.timeG only when it is displayed.
					holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
					holder.setText(R.id.tv_guo, obj.getCarGuo());

				}
			};
			mListView.setAdapter(myAdaper);
		}
		// Only the indicator for the gesture that started this load is finished; the initial load
		// (refresh 1 via upView) finishes the refresh indicator.
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			mPullToRefreshLayout.finishLoadMore();
		}
		myAdaper.notifyDataSetChanged();
		// showView(0) switches back to the content view, replacing view 2 shown by an earlier
		// empty result.
		mPullToRefreshLayout.showView(0);
		mActivity.dismissLoad();
	}

	/**
	 * Fills the header from the package detail response; it never calls showLoad, so each
	 * dismissLoad here acts on the dialog that getCircleClass showed.
	 */
	public void getCircle() {
		RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/man_pack_detail", true, 2);
		params.addParameter("itemId", itemId);

		mActivity.LogWk("打包下的详情:" + params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("ContentValues", "打包下的详情: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// When AllPublic.code returns false, the header keeps its previous text and
					// only the dialog is dismissed.
					if (AllPublic.code(jsonObject, mActivity)) {
						JSONObject object = jsonObject.getJSONObject("data");
						if (object.has("itemId")) {
							object.getString("itemId");
						}
						// Absent detail fields show "0", including remark and the service fee.
						String code = "0";
						if (object.has("code")) {
							code = object.getString("code");
						}

						String holdPrice = "0";
						if (object.has("holdPrice")) {
							holdPrice = object.getString("holdPrice");
						}

						String serviceMoney = "0";
						if (object.has("serviceMoney")) {
							serviceMoney = object.getString("serviceMoney");
						}
						String carCount = "0";
						if (object.has("carCount")) {
							carCount = object.getString("carCount");
						}
						String remark = "0";
						if (object.has("remark")) {
							remark = object.getString("remark");
						}

						tv_code.setText(code);
						tv_remark.setText(remark);
						// The unit suffixes are appended to the server strings without number
						// formatting, so holdPrice "12.5" shows as "12.5万" and a missing price
						// shows as "0万".
						tv_money.setText(holdPrice + "万");
						tv_fuwufei.setText(serviceMoney + "元");
						tv_cysl.setText(carCount + "辆");
					}
					mActivity.dismissLoad();
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.dismissLoad();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				mActivity.dismissLoad();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});

	}
}
