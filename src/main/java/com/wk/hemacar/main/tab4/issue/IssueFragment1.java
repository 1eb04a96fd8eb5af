/*
 * Shows the current user's own circle posts as a paged list loaded from the server. A long press
 * deletes a post, and the list reloads on pull-down, on load-more and when a broadcast arrives.
 * getJSON posts the page index and user id, parses the returned records into Q2Circle entries
 * appended to the shared list, then messages the handler, which shows either an empty view or the
 * adapter through loadData. The fields page, refresh and isWU carry paging state between the
 * refresh listener, the network callback and the handler. The receiver registered in initView is
 * unregistered in onDestroy.
 */
package com.wk.hemacar.main.tab4.issue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab3.q2.adapter.Q2_List_Adapter;
import com.wk.hemacar.main.tab3.q2.entity.Q2Circle;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.dialog.DelDialog;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IssueFragment1 extends BaseFragment {

	private ListView mListView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private Q2_List_Adapter myAdaper;
	/**
	 * Backing data handed to the adapter in loadData; each successful load appends to it, and a
	 * successful delete removes from it by position.
	 */
	private ArrayList<Q2Circle> list = new ArrayList<>();
	private Context context;
	private BaseActivity activity;
	/**
	 * One-based index sent as pageIndex; load-more raises it, while pull-down and the broadcast
	 * reset it to 1.
	 */
	private int page = 1;
	/**
	 * 1 after a pull-down, 2 after a load-more, 0 before either; it picks whether finishRefresh or
	 * finishLoadMore ends the current request.
	 */
	private int refresh = 0;
	/**
	 * Set when a page comes back short, which makes loadMore stop requesting; cleared again on
	 * pull-down and on broadcast.
	 */
	private boolean isWU = false;
	private TextView tv_title;
	MBroadcastReceiver mBroadcastReceiver;

	@Override
	protected int setLayoutResouceId() {
		return R.layout.fragment_issue_fragment0;
	}

	@Override
	protected void initView(View mRootView) {
		this.activity=this.mActivity;
		this.context=this.mActivity;
		mListView = (ListView) findViewById(R.id.mListView);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.white)));
		// Converts 4 dp to pixels so the white gap between rows keeps the same physical size on
		// every screen density.
		mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4));

		mBroadcastReceiver = new MBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.MBroadcastReceiver);
		// Any broadcast with action Constants.MBroadcastReceiver makes the list reload from page
		// 1.
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void initData() {
		getJSON();
	}

	@Override
	protected void initClick() {
		// Returning true consumes the long press, so no ordinary item click follows it; the final
		// position lets the confirm button delete that row.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DelDialog.Builder customBuilder = new DelDialog.Builder(context);
				customBuilder.setPositiveListener(
						new DelDialog.Builder.ClickListener() {

							@Override
							public void click() {
								// The row stays in the list until the server confirms the delete.
								delMyissue(list.get(position).getCircleId(),
										position);
								confirmDialog.dismiss();
							}
						}).setNegativeListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog = customBuilder.create();
				confirmDialog.show();

				return true;
			}
		});
		mPullToRefreshLayout
				.setRefreshListener(new BaseRefreshListener() {
					@Override
					public void refresh() {
						// The list is emptied before the request so that page 1 results replace,
						// rather than follow, the rows already shown.
						refresh = 1;
						page = 1;
						list.clear();
						if (myAdaper != null) {
							myAdaper.notifyDataSetChanged();
						}

						isWU = false;
						getJSON();
					}

					@Override
					public void loadMore() {
						// When the last page has already arrived, no request is made and page is
						// not advanced.
						if (isWU) {
							ToastUtils.showShortToast(context, getResources()
									.getString(R.string.kongMsg));
							mPullToRefreshLayout.showView(4);
						} else {
							refresh = 2;
							// page is raised before the request, and onError lowers it again if
							// the request fails.
							page++;
							getJSON();
						}
					}
				});
	}

	/**
	 * Shows the loading indicator and posts the page and user id. A success code leads to handler
	 * message 1; an error code, a parse failure or a network error ends the loading state through
	 * finishLoading instead.
	 */
	public void getJSON() {
		mActivity.showLoad();
		RequestParams params = AllPublic.getParamsAccount(activity,
				"/cireDynamics/dynamicListForUser", false);
		params.addParameter("pageIndex", this.page);
		params.addParameter("userId", activity.getUser_2().getUid());
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("", "我的发布：" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int reason = jsonObject.getInt("code");
					if (reason == Config.SUCCEEDS) {
						JSONObject object1 = jsonObject.getJSONObject("data");
						JSONArray jsonArray = object1.getJSONArray("records");
						// The check uses the raw record count before the isHide filter below. For
						// example, if ROWS is 10 and 7 records arrive, isWU becomes true even if
						// some of them are later skipped.
						if (jsonArray.length() < Constants.ROWS) {
							isWU = true;
						}
						Log.d("##", "onSuccess: " + jsonArray.length());
						Log.d("##", "onSuccess: " + isWU);
						for (int i = 0; i < jsonArray.length(); i++) {
							Q2Circle commodity = new Q2Circle();
							User user = new User();
							JSONObject object = jsonArray.getJSONObject(i);

							// Missing scalar keys fall back to "" or 0. The nested platUserModel
							// and platUserDataModel objects are read with getJSONObject, which
							// throws when they are absent, so such a record aborts the whole page
							// into the catch.
							String updateDate = object.has("updateDate") ? object
									.getString("updateDate") : "";
							String nowdateDate = object.has("presentTime") ? object
									.getString("presentTime") : "";
							String circleId = object.has("id") ? object
									.getString("id") : "";
							String circleTitle = object.has("title") ? object
									.getString("title") : "";
							String circleImg = object.has("img") ? object
									.getString("img") : "";
							String circleData = object.has("createDate") ? object
									.getString("createDate") : "";
							String circleContent = object.has("detail") ? object
									.getString("detail") : "";
							int circleTop = object.has("praiseNum") ? object
									.getInt("praiseNum") : 0;
							int isHide = object.has("isHide") ? object
									.getInt("isHide") : 0;
							int isHot = object.has("isHot") ? object
									.getInt("isHot") : 0;
							long circleComment = object.has("commentNum") ? object
									.getLong("commentNum") : 0;
							long circleCheck = object.has("readingNum") ? object
									.getLong("readingNum") : 0;

							// buyTime stays 0 unless cireBuyOrder carries a non-empty buyTime; a
							// non-numeric value makes parseLong throw, which is caught below.
							long buyTime = 0;
							if (object.has("cireBuyOrder")) {
								JSONObject buyOrder = object
										.getJSONObject("cireBuyOrder");
								String vipTime = buyOrder.has("buyTime") ? buyOrder
										.getString("buyTime") : "";
								if (vipTime != null && !"".equals(vipTime)) {
									buyTime = Long.parseLong(vipTime);
								}
							}

							JSONObject userObject = object
									.getJSONObject("platUserModel");

							String uid = userObject.has("id") ? userObject
									.getString("id") : "";
							String userImg = userObject.has("headImg") ? userObject
									.getString("headImg") : "";
							String userNickName = userObject
									.has("nickname") ? userObject
									.getString("nickname") : "";
							String sex = userObject
									.has("sex") ? userObject
									.getString("sex") : "";
							JSONObject userdataObject = userObject.getJSONObject("platUserDataModel");
							int userSchoolAuth=userdataObject.has("isSchool") ? userdataObject.getInt("isSchool"):0;
							user.setUserSchoolAuth(userSchoolAuth);
							user.setUid(uid);
							user.setUserImg(userImg);
							user.setUserSeX(sex);
							user.setUserNickname(userNickName);
							commodity.setNowdateDate(nowdateDate);
							commodity.setUpdateDate(updateDate);
							commodity.setBuyTime(buyTime);
							commodity.setIsHot(isHot);
							commodity.setIsHide(isHide);
							commodity.setCircleVisitNumber(circleCheck);
							commodity.setCircleTopNumber(circleTop);
							commodity.setCircleCommentNumber(circleComment);
							commodity.setCircleId(circleId);
							commodity.setCircleTitle(circleTitle);
							commodity.setCircleContent(circleContent);
							commodity.setCircleImg(circleImg);
							commodity.setCircleCreatTime(circleData);
							commodity.setUser(user);
							// Only records whose isHide equals 1 reach the list; the others are
							// parsed and then dropped.
							if (isHide == 1) {
								list.add(commodity);
							}
						}
						if (myAdaper != null) {
							myAdaper.notifyDataSetChanged();
						}

						// The handler, not this callback, decides between the empty view and
						// showing the rows.
						handler.sendEmptyMessage(1);
					} else {
						toastWk(jsonObject.getString(getResources().getString(
								R.string.errMsg)));
						finishLoading();
					}

				} catch (Exception e) {
					// After a parse failure no handler message is sent, so the loading state is
					// ended here.
					e.printStackTrace();
					finishLoading();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// Only a failed load-more rolls the page back, so the next attempt asks for the
				// same page: a failure on page 3 returns page to 2, and the next loadMore requests
				// 3 again.
				if (refresh == 2 && page > 1) {
					page--;
				}
				finishLoading();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// An empty list is routed to message 2, which shows view 2 and hides the loading
				// indicator without creating the adapter.
				if (list.size() == 0) {
					handler.sendEmptyMessage(2);
				} else {
					loadData();
				}
				break;
			case 2:
				mPullToRefreshLayout.showView(2);
				mActivity.dismissLoad();
				break;
			case 3:
				mPullToRefreshLayout.showView(3);
				mActivity.dismissLoad();
				break;
			}
		};
	};

	/**
	 * The adapter is created on the first non-empty result and merely notified afterwards. The
	 * refresh flag then closes the matching pull-to-refresh gesture.
	 */
	private void loadData() {
		Log.e("@@", "" + list.size());
		if (myAdaper == null) {
			myAdaper = new Q2_List_Adapter(2, context, activity, list);
			mListView.setAdapter(myAdaper);
		} else {
			myAdaper.notifyDataSetChanged();
		}

		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			mPullToRefreshLayout.finishLoadMore();
		}
		mActivity.dismissLoad();
	}

	/**
	 * Ends the same way as loadData but leaves the adapter untouched; used on error codes, parse
	 * failures and network errors.
	 */
	private void finishLoading() {
		if (refresh == 1) {
			mPullToRefreshLayout.finishRefresh();
		} else if (refresh == 2) {
			mPullToRefreshLayout.finishLoadMore();
		}
		mActivity.dismissLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the rows and drops the adapter reference; the receiver registered in initView is
		// released here.
		if (list != null) {
			list.clear();
		}
		if (myAdaper != null) {
			myAdaper = null;
		}
		if (mBroadcastReceiver != null) {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}
	}

	public class MBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d("ContentValues", "MBroadcastReceiver: 接收广播");
			// Repeats the pull-down reset of the list, page and isWU, but leaves refresh at its
			// last value.
			if (list != null) {
				list.clear();
			}
			if (myAdaper != null) {
				myAdaper.notifyDataSetChanged();
			}
			// Reloads from page 1, as a pull-down refresh does.
			page = 1;
			isWU = false;
			getJSON();
		}
	}

	/**
	 * 删除
	 */
	DelDialog confirmDialog = null;

	/**
	 * Appends the post id to the delete path. On a success code it removes the row at the captured
	 * position and sends handler message 1, so deleting the last row shows the empty view.
	 */
	public void delMyissue(String cireDynamicsId, final int position) {
		activity.showLoad();
		RequestParams params = AllPublic.getParamsAccount(activity,
				"/cireDynamics/delete/" + cireDynamicsId, false);
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int reason = jsonObject.getInt("code");
					if (reason == Config.SUCCEEDS) {
						list.remove(position);
						myAdaper.notifyDataSetChanged();
						// The list is re-evaluated here so that its count after the removal picks
						// between the empty view and loadData.
						handler.sendEmptyMessage(1);
					} else {
						activity.toastWk(jsonObject.getString(activity
								.getResources().getString(R.string.errMsg)));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				activity.dismissLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				activity.dismissLoad();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				// The loading indicator is hidden on every outcome, including cancellation.
				activity.dismissLoad();
			}

			@Override
			public void onFinished() {
				activity.dismissLoad();
			}
		});
	}
}
