/*
 * Runs a two-level province and city picker. Startup posts a request for top-level areas, and its
 * reply fills list and sends handler message 1. The handler then builds a left-hand column of
 * rows, requests the children of the first area and installs the pager. Child areas go into the
 * static list2, which every pager fragment's grid reads. A grid tap either returns the picked
 * province and city to the caller or saves the city through baseSetCity. Static fields hold the
 * last-created screen, its intent, the mode and the current province so that the static helpers
 * and the fragment can reach them.
 */
package com.wk.hemacar.widget.carband_city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.City;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.banner.Banners;
import com.wk.hemacar.widget.carband_city.adapter.ClassifyAdaper;
import com.wk.hemacar.widget.carband_city.adapter.NoScrollViewPager;
import com.wk.hemacar.widget.carband_city.adapter.OneClass;
import com.wk.hemacar.widget.carband_city.adapter.TwoClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelctCityWKActivity extends BaseActivity {

	public TextView tv_title;
	/**
	 * Set in setOnCreateContentView, so guanbi1 and guanbi2 always act on the most recently
	 * created instance.
	 */
	public static BaseActivity activity;
	//工具栏
	public LinearLayout toolsLayout;

	public ScrollView scrollView;
	//工具栏textview
	public TextView[] toolsTextViews;
	//用于提示条目的线点。
	public TextView[] line_s;
	/**
	 * Row views of the left column, indexed like list; changeTextLocation reads their positions.
	 */
	public View[] views;

	public LayoutInflater inflaters;
	//主页面viewpager
	public NoScrollViewPager shop_pager;
	/**
	 * The top-level area currently selected; onedbid and oneName are copied into provinceId and
	 * provinceName on every selection.
	 */
	public String oneImg = "", oneName = "", onedbid = "";


	public ShopAdapter shopAdapter;


	//viewpager分类器
	public static ClassifyAdaper adapters;

	/**
	 * scrllViewWidth actually caches the scroll view's height; 0 means not yet measured.
	 */
	public int scrllViewWidth = 0, scrollViewMiddle = 0;
	//viewpager分页
	public int currentItem = 0;
	public ArrayList<OneClass> list = new ArrayList<>();

	/**
	 * Static so the static fragment and its ClassifyAdaper read the same children; emptied before
	 * each child request and in onDestroy.
	 */
	public static ArrayList<TwoClass> list2 = new ArrayList<>();

	public ArrayList<Banners> bannersArrayList = new ArrayList<>();
	//记录用户选择的一级目录id
	public int isClick = 0;

	static int type = 0;
	public static Intent intent = null;

	/**
	 * Message 1 arrives after the top-level list loads and message 2 after children load. With an
	 * empty list, case 1 skips the column and child request but still installs a pager with zero
	 * pages.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (list.size() != 0) {
						getTwoClass(list.get(0).getId());
						showToolsView();
					}
					initPager();
					break;
				case 2:
					initPager();
					break;
			}


			super.handleMessage(msg);
		}
	};
	/**
	 * Id of the area whose children should be shown; getTwoClass compares each reply against it.
	 */
	static String provinceId = "";
	static String provinceName = "";

	@Override
	protected void setOnCreateContentView() {
		setContentView(R.layout.activity_selct_city_wk);
		activity = this;
		// The launching Intent is reused as the result Intent in guanbi1, so the caller's own
		// extras go back along with the picked values.
		intent = getIntent();
		// 1 returns the picked province and city through setResult; 2 saves the picked city through
		// baseSetCity. Any other value makes a grid tap do nothing. The default is 1.
		type = intent.getIntExtra("type", 1);
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		//viewpager的菜单栏
		toolsLayout = (LinearLayout) findViewById(R.id.tools);
		//scrllview
		scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
		shop_pager = (NoScrollViewPager) findViewById(R.id.goods_pager);

		inflaters = LayoutInflater.from(activity);
	}

	@Override
	protected void initData() {

		tv_title.setText("选择城市");
		getOneClass();

	}

	@Override
	protected void initClick() {
		//限制viewpager的作用范围
		shop_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						shop_pager.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						shop_pager.requestDisallowInterceptTouchEvent(false);
						break;
				}
				return true;
			}
		});

		shop_pager.setOnPageChangeListener(onPageChangeListener);

	}


	//工具栏区域显示
	private void showToolsView() {
		// Each row's view id is set to its index, and toolsItemListener uses that id as an index
		// into list. The caller must ensure list is non-empty, because index 0 is read below.
		toolsTextViews = new TextView[list.size()];

		line_s = new TextView[list.size()];
		views = new View[list.size()];
		for (int i = 0; i < list.size(); i++) {
			View itemView = inflaters.inflate(R.layout.classity_item_left, null);
			itemView.setId(i);
			itemView.setOnClickListener(toolsItemListener);

			TextView textView = (TextView) itemView.findViewById(R.id.text);
			TextView line_ss = (TextView) itemView.findViewById(R.id.line_s);

			textView.setText(list.get(i).getMsgtypeName());

			toolsLayout.addView(itemView);

			toolsTextViews[i] = textView;
			line_s[i] = line_ss;
			views[i] = itemView;
		}
		changeTextColor(0);
		if (bannersArrayList.size() == 0) {
			oneImg = "";
		} else {
			oneImg = bannersArrayList.get(0).getPicUrl();
		}
		oneName = list.get(0).getMsgtypeName();
		onedbid = list.get(0).getId();
		provinceId=onedbid;
		provinceName=oneName;
		Log.d("@","第一次加载一级名字: "+list.get(0).getMsgtypeName());



	}

	//初始化pager
	private void initPager() {
		shopAdapter = new ShopAdapter(getSupportFragmentManager());
		shop_pager.setAdapter(shopAdapter);
		shopAdapter.notifyDataSetChanged();
	}


	/**
	 * id must lie within 0 to toolsTextViews.length - 1; every other row is reset before the
	 * chosen one is highlighted.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				line_s[i].setBackgroundResource(R.color.cadetblue);
				toolsTextViews[i].setBackgroundResource(android.R.color.white);
				toolsTextViews[i].setTextColor(getResources().getColor(
						R.color.colorTitle));
			}
		}
		line_s[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setBackgroundResource(R.color.colorbg);
		toolsTextViews[id].setTextColor(getResources().getColor(
				R.color.colorAccent));
	}

	/**
	 * Scrolls so the row's centre sits at the middle of the scroll view. Example: row top 300,
	 * view height 400 (middle 200), row height 60 gives y = 300 - 200 + 30 = 130.
	 */
	private void changeTextLocation(int clickPosition) {
		int y = views[clickPosition].getTop() - getScrollViewMiddle()
				+ getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, y);
	}

	private int getScrollViewMiddle() {
		// If called before layout the height is 0, so the cache stays 0 and is recomputed on the
		// next call.
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrllViewWidth == 0) {
			scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
		}
		return scrllViewWidth;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}

	/**
	 * Adds the stored province and the given city to the launching intent, replies with result
	 * code 2 and closes the screen. It needs activity and intent, so it works only after
	 * setOnCreateContentView has run.
	 */
	public static void guanbi1(String cityId,String cityName) {
		intent.putExtra("provinceId", provinceId);
		intent.putExtra("provinceName", provinceName);
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		Log.d("@","provinceName: "+provinceName);
		Log.d("@","cityName: "+cityName);

		activity.setResult(2,intent);
		activity.finish();
	}
	/**
	 * Unlike guanbi1, this leaves the screen open.
	 */
	public static void guanbi2(String sid,String name) {

		City mCity = new City();
		mCity.setId(sid);
		mCity.setName(name);
		activity.baseSetCity(mCity);
	}

	//获取一级栏目

	public void getOneClass() {
		// The loading indicator is dismissed in onFinished and again on each failure path.
		showLoad();
		RequestParams params = AllPublic.getParamsAccount(activity, "/system/area", false);
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogWk("获取省:" + result);

				try {
					JSONObject jsonObject = new JSONObject(result);
					// The key holding the status code comes from a string resource; only
					// Config.SUCCEEDS leads to parsing data, and a missing itemId or areaname
					// becomes an empty string.
					int reason = jsonObject.getInt(getResources().getString(R.string.code));
					if (reason == Config.SUCCEEDS) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							OneClass sch = new OneClass();

							String id = "", areaName = "";
							if (jsonObject2.has("itemId")) {
								id = jsonObject2.getString("itemId");
							}
							if (jsonObject2.has("areaname")) {
								areaName = jsonObject2.getString("areaname");
							}
							sch.setId(id);
							sch.setMsgtypeName(areaName);
							list.add(sch);
						}
						// Building the column and pager is left to handler case 1.
						handler.sendEmptyMessage(1);
					} else {
						toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
						dismissLoad();
					}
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
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissLoad();
			}

			@Override
			public void onFinished() {
				dismissLoad();
			}
		});
	}

	//获取二级栏目数据

	public void getTwoClass(String brandId) {
		// Emptying list2 and notifying both adapters clears the grid while the new request is
		// pending.
		list2.clear();
		if (adapters != null) {
			adapters.notifyDataSetChanged();
		}
		if (shopAdapter != null) {
			shopAdapter.notifyDataSetChanged();
		}
		RequestParams params = AllPublic
				.getParamsAccount(activity, "/system/area", false);
		params.addParameter("parentId", brandId);
		final String requestId = brandId;
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogWk("获取省:" + result);
				// Drops replies for an area that is no longer selected. Example: tap A, then B;
				// A's reply arrives with provinceId equal to B's id and is ignored.
				if (!requestId.equals(provinceId)) {
					return;
				}
				// Cleared again so list2 holds only this reply's entries.
				list2.clear();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int reason = jsonObject.getInt(getResources().getString(R.string.code));
					if (reason == Config.SUCCEEDS) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							TwoClass sch = new TwoClass();
							String id = "", areaName = "";
							if(jsonObject2.has("itemId")){
								id=jsonObject2.getString("itemId");
							}if(jsonObject2.has("areaname")){
								areaName=jsonObject2.getString("areaname");
							}
							sch.setId(id);
							sch.setMsgtypeName(areaName);
							list2.add(sch);
						}
						// Message 2 rebuilds the pager, so its fragments create fresh grids over
						// the new list2.
						handler.sendEmptyMessage(2);
					} else {
						toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
						dismissLoad();
					}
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
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				dismissLoad();
			}

			@Override
			public void onFinished() {
				dismissLoad();
			}
		});
	}

	/**
	 * 获取一级标题的子级目录
	 *
	 * @param position
	 */
	public void gettwo(int position) {
		// position must be a valid index into list; getTwoClass repeats the clearing below.
		OneClass oneClass = list.get(position);
		list2.clear();
		if (adapters != null) {
			adapters.notifyDataSetChanged();
		}
		if (shopAdapter != null) {
			shopAdapter.notifyDataSetChanged();
		}
		getTwoClass(oneClass.getId());
		Log.d("@","gettwo: "+provinceId);
		Log.d("@","gettwo: "+provinceName);
	}

	/**
	 * pager适配器
	 */
	private class ShopAdapter extends FragmentPagerAdapter {

		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// The page position is ignored, so every page shows the same grid over list2, and
			// getCount gives one page per top-level area.
			Fragment fragment = new Classify_allTypeFragment1();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("@", "onClick: " + v.getId());
			// A tap on the row that is already selected does nothing. isClick starts at 0,
			// matching the first row highlighted by showToolsView.
			if (isClick != v.getId()) {
				isClick = v.getId();
				// Row 0 also refreshes oneImg from bannersArrayList; other rows leave oneImg as it
				// was.
				if (v.getId() == 0) {
					changeTextColor(0);
					if (bannersArrayList.size() == 0) {
						oneImg = "";
					} else {
						oneImg = bannersArrayList.get(0).getPicUrl();
					}
					oneName = list.get(0).getMsgtypeName();
					onedbid = list.get(0).getId();
					// provinceId must be set before gettwo, or the stale-reply check in
					// getTwoClass would drop the new reply.
					provinceId=onedbid;
					provinceName=oneName;

					gettwo(0);
					initPager();
					shop_pager.setCurrentItem(0);
					shopAdapter.notifyDataSetChanged();

				} else {
					oneName = list.get(v.getId()).getMsgtypeName();
					onedbid = list.get(v.getId()).getId();
					provinceId=onedbid;
					provinceName=oneName;

					gettwo(v.getId());
					initPager();
					shop_pager.setCurrentItem(v.getId());
					changeTextColor(v.getId());
					shopAdapter.notifyDataSetChanged();

				}

			}

		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the column in step with the pager. The highlight and scroll run only when the
			// page differs from currentItem.
			if (shop_pager.getCurrentItem() != position) {
				shop_pager.setCurrentItem(position);

			}
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * viewpage分类
	 */
	@SuppressLint("ValidFragment")
	public static class Classify_allTypeFragment1 extends Fragment {


		public Intent intents;
		public BaseActivity activity;


		public GridView gridView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_classify_alltype, container, false);
			intents = this.getActivity().getIntent();

			gridView = (GridView) view.findViewById(R.id.gridView);

			if (adapters != null) {
				adapters.notifyDataSetChanged();
			}

			// The static adapters is replaced by one bound to the shared list2, so later calls to
			// getTwoClass notify the grid created most recently; the previous adapter is notified
			// just before.
			adapters = new ClassifyAdaper(getActivity(), list2);


			gridView.setAdapter(adapters);
			for (int i = 1; i < list2.size(); i++) {
				Log.d("@", "Classify_allTypeFragment1: " + list2.get(i).getMsgtypeName());
				Log.d("@", "Classify_allTypeFragment1: " + list2.get(i).getIconUrl());
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String[] listAllName = new String[list2.size()];
					for (int i = 0; i < list2.size(); i++) {
						listAllName[i] = list2.get(i).getMsgtypeName();
					}
					Log.d("@", "onItemClick: " + type);
					// position indexes list2, the same list the grid adapter was built on.
					switch (type) {
						case 1:
							guanbi1(list2.get(position).getId(),list2.get(position).getMsgtypeName());
							break;
						case 2:
							guanbi2(list2.get(position).getId(), list2.get(position).getMsgtypeName());
							break;
					}


				}
			});


			return view;
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// list2 is static, so clearing it here also empties the grid data seen by any other
		// instance of this screen.
		if (list != null) {
			list.clear();
		}
		if (list2 != null) {
			list2.clear();
		}
	}
}
