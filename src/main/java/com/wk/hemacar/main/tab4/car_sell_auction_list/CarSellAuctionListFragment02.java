/*
 * Loads the user's offer orders from "/user/offerorder/my_offers" with type 3, one page at a time,
 * and shows them in a pull-to-refresh ListView. A pull-down (upView) or a load-more sets the
 * shared refresh mode and page, then calls getCircleClass, which posts the request through xUtils.
 * On success each JSON row becomes an AuctionCarBag appended to list, and message 2 is sent to the
 * handler. The handler shows the empty view when list has no rows, or calls data() to rebuild the
 * adapter and close the pull state. The fields list, page, refresh and isWU carry state between
 * these calls.
 */
package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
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

public class CarSellAuctionListFragment02 extends BaseFragment {

	/**
	 * Null until the first data() call; each later data() call replaces it with a new adapter over
	 * the same list.
	 */
	private MyAdaper<AuctionCarBag> myAdaper;// 适配器
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView mListView;

	/**
	 * Message 2 is sent from onSuccess once parsing ends, whether AllPublic.code accepted the
	 * response or not.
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
				// With no rows the adapter is not built; showView(2) shows the layout's empty
				// state and the loading dialog is hidden.
				if (list.size() == 0) {
					mPullToRefreshLayout.showView(2);
					mActivity.dismissLoad();
				} else {
					data();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Rows from every page loaded so far; a refresh or onDestroy clears it, and a load-more
	 * appends to it.
	 */
	private ArrayList<AuctionCarBag> list = new ArrayList<>();
	/**
	 * Page number sent as pageNo; it starts at 1 and is reset to 1 by each refresh.
	 */
	private int page = 1;
	/**
	 * 1 means the request came from a refresh and 2 from a load-more; onError and data() use it to
	 * choose finishRefresh or finishLoadMore. It is 0 before the first request.
	 */
	private int refresh = 0;
	/**
	 * Set once a page brings back fewer than Config.ROWS rows. For example, with ROWS of 10, a
	 * page with 4 rows marks the end, and later load-mores send no request.
	 */
	private boolean isWU = false;

	@Override
	protected void initView(View mRootView) {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		mListView = (ListView) findViewById(R.id.mListViewRush);
	}

	@Override
	protected void initData() {
		upView();
	}

	/**
	 * The list is cleared before the request is sent, so the response replaces the old rows
	 * instead of being appended after them. The adapter is notified so the view stops showing the
	 * removed rows while the request runs.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toastWk("很遗憾！您未能竞拍到！");
			}
		});
		mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {

			@Override
			public void refresh() {
				upView();
			}

			@Override
			public void loadMore() {
				// At the end of the data no request is made; a toast is shown and showView(4) is
				// set on the layout.
				if (isWU) {
					ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
					mPullToRefreshLayout.showView(4);
				} else {
					refresh = 2;
					// page is raised before the request and is lowered again if the request fails.
					page++;
					if (myAdaper != null) {
						myAdaper.notifyDataSetChanged();
					}
					getCircleClass();
				}
			}
		});
	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.fragment_car_sell_auction_list;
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
	 * 请求竞品列表（竞拍中），结果追加到 list 后通知 handler 刷新
	 */
	public void getCircleClass() {
		mActivity.showLoad();
		// pageNo and pageSize drive the paging, and type stays fixed at 3 for every request.
		RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/my_offers", true, 1);
		params.addParameter(Config.pageNo, page);
		params.addParameter(Config.pageSize, Config.ROWS);
		params.addParameter("type", 3);
		mActivity.LogWk("竞品列表-竞拍中:" + params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error the loading and pull indicators are dismissed; list keeps its
				// values and a load more's page is lowered again.
				ex.printStackTrace();
				mActivity.dismissLoad();
				if (refresh == 1) {
					mPullToRefreshLayout.finishRefresh();
				} else if (refresh == 2) {
					page--;
					mPullToRefreshLayout.finishLoadMore();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.d("ContentValues", "竞品列表-竞拍中: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);

					if (AllPublic.code(jsonObject, mActivity)) {
						JSONObject datadata = jsonObject.getJSONObject("data");
						JSONArray data = datadata.getJSONArray("list");
						// A short page, including an empty one, ends paging by setting isWU.
						if (data.length() < Config.ROWS) {
							isWU = true;
						}
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = data.getJSONObject(i);
							AuctionCarBag mAuctionCarBag = new AuctionCarBag();

							// A missing key falls back to "" or 0, so a partial row is still
							// added. A key that is present but of the wrong type throws, which
							// ends the loop in the catch below. Rows added before that point stay
							// in list.
							String codedd = object.has("code") ? object.getString("code") : "";

							String cmIndate = object.has("cmIndate") ? object.getString("cmIndate") : "";

							String offerMoney = object.has("offerMoney") ? object.getString("offerMoney") : "";

							int ddstatus = object.has("status") ? object.getInt("status") : 0;
							mAuctionCarBag.setDd_status(ddstatus);
							mAuctionCarBag.setDd_cmIndate(cmIndate);
							mAuctionCarBag.setDd_code(codedd);
							mAuctionCarBag.setDd_offerMoney(offerMoney);
							// Without packBean, only the Dd_ order fields are filled in.
							if (object.has("packBean")) {
								JSONObject packBean = object.getJSONObject("packBean");
								String id = packBean.has("itemId") ? packBean.getString("itemId") : "";
								String title1 = packBean.has("packName") ? packBean.getString("packName") : "";
								String title2 = packBean.has("cmIndate") ? packBean.getString("cmIndate") : "";
								String carNumber = packBean.has("carCount") ? packBean.getString("carCount") : "";
								int status = packBean.has("status") ? packBean.getInt("status") : 0;
								String carLevelView = packBean.has("carLevelView")
										? packBean.getString("carLevelView") : "";
								String maxMoney = packBean.has("maxMoney") ? packBean.getString("maxMoney") : "";
								String code = packBean.has("code") ? packBean.getString("code") : "";
								if (packBean.has("carDefault")) {
									JSONObject carDefault = packBean.getJSONObject("carDefault");
									String carImg = carDefault.has("carImgUrl") ? carDefault.getString("carImgUrl")
											: "";
									String emissionStandard = carDefault.has("carEmissionStandardView")
											? carDefault.getString("carEmissionStandardView") : "";
									mAuctionCarBag.setImg(carImg);
									mAuctionCarBag.setCarGuo(emissionStandard);
								}
								// The remaining time is always built as day天hour时minute分. For
								// example, day "1", hour "2" and minute "30" give "1天2时30分", and a
								// row with no timeDownVO gives "天时分".
								String day = "", hour = "", minute = "";
								if (packBean.has("timeDownVO")) {
									JSONObject timeDownVO = packBean.getJSONObject("timeDownVO");
									day = timeDownVO.has("day") ? timeDownVO.getString("day") : "";
									hour = timeDownVO.has("hour") ? timeDownVO.getString("hour") : "";
									minute = timeDownVO.has("minute") ? timeDownVO.getString("minute") : "";
								}
								mAuctionCarBag.setId(id);
								mAuctionCarBag.setTitle1(title1);
								mAuctionCarBag.setTitle2(title2);
								mAuctionCarBag.setCarNumber(carNumber);
								mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
								mAuctionCarBag.setStatus(status);
								mAuctionCarBag.setCarClass(carLevelView);
								mAuctionCarBag.setMaxMoney(maxMoney);
								mAuctionCarBag.setCode(code);
							}
							list.add(mAuctionCarBag);
						}
						// Any current adapter is notified here, before the handler builds its
						// replacement.
						if (myAdaper != null) {
							myAdaper.notifyDataSetChanged();
						}
						handler.sendEmptyMessage(2);
					} else {
						// Message 2 is sent even when AllPublic.code rejects the response, so
						// the loading indicator and the pull state are always closed.
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					// On a parse failure only the loading dialog is dismissed, and no message is
					// sent to the handler.
					e.printStackTrace();
					mActivity.dismissLoad();
				}
			}
		});
	}

	/**
	 * 改变数据
	 * 
	 */
	private void data() {

		// A new adapter is made on every call and set on the ListView below, so all rows in list
		// are bound again after each page.
		myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item_dingdan) {
			@Override
			public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
				// 订单编号
				holder.setText(R.id.tv_ddbh, obj.getDd_code());
				// 竞拍时间
				holder.setText(R.id.tv_ddsh, AllPublic.timeG(obj.getDd_cmIndate()));
				// 我的最新报价
				holder.setText(R.id.tv_myzxbj, obj.getDd_offerMoney() + "万");
				// 车辆图片
				holder.setImageyuan(R.id.cv_item, obj.getImg());
				// 车辆名称
				holder.setText(R.id.carName, obj.getTitle1());
				// 套餐时间
				holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
				// 剩余时间
				holder.setText(R.id.tv_djs, obj.getResidue());
				// 车辆排放
				holder.setText(R.id.tv_guo, obj.getCarGuo());
				// 套餐编号
				holder.setText(R.id.tv_code, obj.getCode());
				// 竞拍价格
				holder.setText(R.id.tv_maxMoney, obj.getMaxMoney() + "万");
				// 车辆数量
				holder.setText(R.id.tv_carNumber, obj.getCarNumber() + "辆");
				switch (3) {
				case 1:
					holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_01);
					break;
				case 2:
					holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_02);
					break;
				case 3:
					holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_03);
					break;
				case 4:
					holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_04);
					break;
				case 5:
					holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_05);
					break;
				}
				// Each row shows the ll_lp block and the status icon, and hides the ll_djs block.
				holder.setVisibility(R.id.ll_lp, View.VISIBLE);
				holder.setVisibility(R.id.ll_djs, View.GONE);
				holder.setVisibility(R.id.iv_jp_zt, View.VISIBLE);
			}
		};
		// The pull state is closed according to refresh, so only the gesture that started the
		// request is finished.
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			mPullToRefreshLayout.finishLoadMore();
		}
		myAdaper.notifyDataSetChanged();

		mListView.setAdapter(myAdaper);

		mActivity.dismissLoad();
		// showView(0) runs after the adapter is set, replacing any empty or end state shown
		// before.
		mPullToRefreshLayout.showView(0);
	}
}
