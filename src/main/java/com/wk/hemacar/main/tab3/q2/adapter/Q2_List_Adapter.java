/*
 * Binds a list of Q2Circle posts to list rows, reusing inflated rows through a ViewHolder stored
 * in each row's tag. The type passed at construction picks how getView renders a row. With type 2,
 * the post's isHide value picks a status icon and decides whether the action bar and detail clicks
 * are active; any other type always wires the detail clicks. Click and like handlers read
 * list.get(position) only when they fire, so they see whatever list setList last installed. Image
 * strings are split into at most three URLs shown in a grid, and a tap opens ImagePagerActivity
 * with those URLs.
 */
package com.wk.hemacar.main.tab3.q2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab3.q2.activity.CircleDetalhesActivity;
import com.wk.hemacar.main.tab3.q2.activity.TopCircleActivity;
import com.wk.hemacar.main.tab3.q2.entity.Q2Circle;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.utils.AllParams;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.SysUtils;
import com.wk.hemacar.widget.customview.CircleImageView;
import com.wk.hemacar.widget.customview.CountDownView;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.picture_viewer.ImagePagerActivity;
import com.zhuang.likeviewlibrary.LikeView;

import java.util.ArrayList;
import java.util.List;

public class Q2_List_Adapter extends BaseAdapter {


	private static final String TAG = "Q2_List_Adapter";

	private boolean flagPraise;

	private List<Q2Circle> list;

	private LayoutInflater mInflater;

	private Context context;

	/**
	 * A value of 2 selects the isHide-driven rendering in getView; any other value takes the
	 * default branch.
	 */
	private int type = 0;

	/**
	 * Set once in the constructor as (screen width minus 99dp) divided by 3. For example, a
	 * 1080px-wide screen at density 3 gives 99dp = 297px, so (1080 - 297) / 3 = 261px.
	 */
	private int wh;

	private BaseActivity activity;
	
	long praiseNum = 0;

	/**
	 * The inflater and image loading use activity. context serves login checks and some intent
	 * launches, so both must be live for the adapter's lifetime.
	 */
	public Q2_List_Adapter(int type,Context context,BaseActivity activity, List<Q2Circle> list) {
		this.type = type;
		this.mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.context = context;
		// 计算每个item的宽度
		wh = (SysUtils.getScreenWidth(activity) - SysUtils.Dp2Px(activity, 99f)) / 3;
		this.list = list;
	}

	public List<Q2Circle> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller still has to call notifyDataSetChanged so the list view
	 * rebinds. Handlers already attached to rows will index into the new list.
	 */
	public void setList(List<Q2Circle> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? null : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An empty list makes getView return no view at all.
		if (list.size() == 0) {
			return null;
		}
		ViewHolder holder = null;
		Q2Circle bean = null;

		// A recycled row keeps every visibility, image and listener from the post it showed
		// before. Anything a branch below does not set carries over from that earlier post.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.q2tiem_circle, null);
			holder = new ViewHolder();
			holder.iv_userImg = (CircleImageView) convertView
					.findViewById(R.id.iv_userImg);

			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);

			holder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			
			holder.ll_detail01 = (LinearLayout) convertView
					.findViewById(R.id.ll_detail01);
			holder.ll_detail02 = (LinearLayout) convertView
					.findViewById(R.id.ll_detail02);

			holder.ll_du = (LinearLayout) convertView.findViewById(R.id.ll_du);
			
			holder.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_3);
			holder.LL_ZZ = (LinearLayout) convertView.findViewById(R.id.LL_ZZ);
			holder.tv_zz =(TextView) convertView.findViewById(R.id.tv_zz);
			
			holder.mTimerHour = (CountDownView)convertView.findViewById(R.id.countdown_timer_hour);
			holder.LL_djs = (LinearLayout) convertView.findViewById(R.id.LL_djs);
			holder.likeView = (LikeView) convertView.findViewById(R.id.likeView);

			holder.tv_du = (TextView) convertView.findViewById(R.id.tv_du);

			holder.ll_pinglun = (LinearLayout) convertView
					.findViewById(R.id.ll_pinglun);
			
			holder.tv_pinglun = (TextView) convertView
					.findViewById(R.id.tv_pinglun);

			holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);

			holder.gv_images = (MyGridView) convertView
					.findViewById(R.id.gv_images);
			
			holder.iv_userImgSchoolAuth=(ImageView) convertView
					.findViewById(R.id.iv_userImgSchoolAuth);
			
			holder.iv_shenhe=(ImageView) convertView.findViewById(R.id.iv_shenhe);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The defaults declared below stay in place when bean is null: an empty time, zero counts,
		// no images and an empty sex string.
		bean = list.get(position);
		String urlTouxiang = null;
		String nickname = null;
		String time = "";
		String contentimage = null;
		String neirong = "";
		String sex = "";
		int isSchool = 0;
		long pinglun = 0;
		int zan = 0;
		int isHide = 0;
		
		
		int isHot = 0;
		long du = 0;
		boolean flagPraises = false;
		
		if (bean!= null) {
			urlTouxiang = bean.getUser().getUserImg();
			isSchool = bean.getUser().getUserSchoolAuth();
			nickname = bean.getUser().getUserNickname();
			sex = bean.getUser().getUserSeX();
			time = bean.getCircleCreatTime();
			neirong = bean.getCircleContent();
			contentimage = bean.getCircleImg();
			bean.getCircleTitle();
			zan = bean.getCircleTopNumber();
			pinglun = bean.getCircleCommentNumber();
			du = bean.getCircleVisitNumber();
			isHot = bean.getIsHot();

			bean.getBuyTime();
			flagPraises = bean.isFlagPraises();
			isHide = bean.getIsHide();
			bean.getUpdateDate();
			bean.getNowdateDate();
		}
		
		

		// Chooses the rendering mode. Only type 2 looks at isHide; every other type shares the
		// default branch.
		switch (type) {
		case 2:
			// Values 0, 1 and 2 each set a different iv_shenhe image. Only 1 shows ll_3 and LL_ZZ
			// and wires the detail clicks. Other values leave the recycled row as it was.
			switch (isHide) {
			case 0:
				holder.iv_shenhe.setImageResource(R.mipmap.ic_sh_ing);
				holder.iv_shenhe.setVisibility(View.VISIBLE);
				holder.ll_3.setVisibility(View.GONE);
				holder.LL_ZZ.setVisibility(View.GONE);
				break;
				
			case 1:
				holder.iv_shenhe.setImageResource(R.mipmap.ic_sh_p);
				holder.iv_shenhe.setVisibility(View.VISIBLE);
				holder.ll_3.setVisibility(View.VISIBLE);
				holder.LL_ZZ.setVisibility(View.VISIBLE);
				// All four detail listeners open CircleDetalhesActivity with the circle id under
				// "cireDynamicsId", and only when AllPublic.isLogin(context) returns true.
				holder.ll_detail01.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (AllPublic.isLogin(context)) {
							Intent intent = new Intent(context,
									CircleDetalhesActivity.class);
							intent.putExtra("cireDynamicsId",
									list.get(position).getCircleId());
							activity.startActivity(intent);
						}
						
					}
				});
				
				holder.ll_detail02.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (AllPublic.isLogin(context)) {
							Intent intent = new Intent(context,
									CircleDetalhesActivity.class);
							intent.putExtra("cireDynamicsId",
									list.get(position).getCircleId());
							activity.startActivity(intent);
						}
						
						
					}
				});
				holder.ll_du.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (AllPublic.isLogin(context)) {
							Intent intent = new Intent(context,
									CircleDetalhesActivity.class);
							intent.putExtra("cireDynamicsId",
									list.get(position).getCircleId());
							activity.startActivity(intent);
						}
						
						
					}
				});
				
				holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (AllPublic.isLogin(context)) {
							Intent intent = new Intent(context,
									CircleDetalhesActivity.class);
							intent.putExtra("cireDynamicsId",
									list.get(position).getCircleId());
							activity.startActivity(intent);
						}
						
						
					}
				});
				
				
                 
				Log.d(TAG, "getView: "+isHot);
				  // An isHot of 1 shows the LL_djs block and hides tv_zz; any other value does the
				  // reverse.
				  if (isHot==1) {
					  holder.LL_djs.setVisibility(View.VISIBLE);
					  holder.tv_zz.setVisibility(View.GONE);
				} else {
					holder.LL_djs.setVisibility(View.GONE);
					holder.tv_zz.setVisibility(View.VISIBLE);
				}
				
				break;
				
            case 2:
            	holder.ll_3.setVisibility(View.GONE);
            	holder.iv_shenhe.setImageResource(R.mipmap.ic_sh_n);
				holder.iv_shenhe.setVisibility(View.VISIBLE);
				holder.LL_ZZ.setVisibility(View.GONE);
				break;


			default:
				break;
			}
			
			
			break;

		// Any type other than 2 hides LL_ZZ and wires the same four detail listeners, whatever
		// isHide holds.
		default:
			holder.LL_ZZ.setVisibility(View.GONE);
			holder.ll_detail01.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (AllPublic.isLogin(context)) {
						Intent intent = new Intent(context,
								CircleDetalhesActivity.class);
						intent.putExtra("cireDynamicsId",
								list.get(position).getCircleId());
						activity.startActivity(intent);
					}
					
				}
			});
			
			holder.ll_detail02.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (AllPublic.isLogin(context)) {
						Intent intent = new Intent(context,
								CircleDetalhesActivity.class);
						intent.putExtra("cireDynamicsId",
								list.get(position).getCircleId());
						activity.startActivity(intent);
					}
					
					
				}
			});
			holder.ll_du.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (AllPublic.isLogin(context)) {
						Intent intent = new Intent(context,
								CircleDetalhesActivity.class);
						intent.putExtra("cireDynamicsId",
								list.get(position).getCircleId());
						activity.startActivity(intent);
					}
					
					
				}
			});
			
			holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (AllPublic.isLogin(context)) {
						Intent intent = new Intent(context,
								CircleDetalhesActivity.class);
						intent.putExtra("cireDynamicsId",
								list.get(position).getCircleId());
						activity.startActivity(intent);
					}
					
					
				}
			});
			
			break;
		}

		// 设置用户头像
		AllPublic.showImg(activity, urlTouxiang, holder.iv_userImg);
		// 设置用户昵称
		holder.tv_userName.setText(nickname+"");

		// 设置时间

			if (time == null || time.equals("")) {
				// A null or empty time shows a fixed placeholder text; any other value is
				// formatted by AllPublic.recentlyData.
				holder.tv_time.setText("未知");
			}else {
				holder.tv_time.setText(AllPublic.recentlyData(time));
			}

		//校验
		
		AllPublic.iconUserSchoolAuth(isSchool ,
                holder.iv_userImgSchoolAuth);
		
		// Only the exact string "1" selects ic_man; any other value, including the empty default,
		// selects ic_wman.
		if (sex.equals("1")) {
			holder.iv_sex.setImageResource(R.mipmap.ic_man);
		} else {
			holder.iv_sex.setImageResource(R.mipmap.ic_wman);
		}
		// 设置内容
		Spanned text = Html.fromHtml(neirong);
		// The content is parsed as HTML first, so markup in the post renders as styled text
		// instead of raw tags.
		holder.tv_content.setText(text);
		// 设置赞
		
		holder.likeView.setLikeCount(zan);
		// 设置评论
		holder.tv_pinglun.setText(AllPublic.showNubmer(pinglun));
		// 设置浏览
		holder.tv_du.setText(AllPublic.showNubmer(du));
		// 设置图片
		if (contentimage == null || contentimage.equals("")) {
			// Without image paths, the whole rl4 block is hidden and the grid is left untouched.
			holder.rl4.setVisibility(View.GONE);
		} else {
			holder.rl4.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_images, contentimage);
		}
		// The like state is set explicitly in both directions because a recycled row would
		// otherwise keep the previous post's state.
		if (flagPraises) {
			holder.likeView.setHasLike(true);
		}else {
			holder.likeView.setHasLike(false);
		}
		//赞
		holder.likeView.setOnLikeListeners(new LikeView.OnLikeListeners() {
			@Override
			public void like(boolean isCancel) {
				// The same call is made whether isCancel is true or false: the signed-in user's
				// uid, the circle id and 1 go to AllParams.saveOrDelete.
				if (AllPublic.isLogin(context)) {
					AllParams.saveOrDelete(activity, activity.getUser_2().getUid(),
							list.get(position).getCircleId(), 1);
				}
			}
		});
		

		
		holder.tv_zz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other row clicks, this opens TopCircleActivity without a login check,
				// passing the circle id under "msgId".
				Intent intent = new Intent(context, TopCircleActivity.class);
				intent.putExtra("msgId", list.get(position).getCircleId());
				context.startActivity(intent);
			}
		});
		
		holder.iv_userImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a successful login check, this opens PersonalActivity2 with the poster's
				// uid, push app key and nickname.
				if (AllPublic.isLogin(context)) {
					Intent intent = new Intent(activity,
							PersonalActivity2.class);
					intent.putExtra("userId", list.get(position).getUser()
							.getUid());
					intent.putExtra("phoneKey", list.get(position).getUser()
							.getJpushAppkey());
					intent.putExtra("nickName", list.get(position).getUser()
							.getUserNickname());
					activity.startActivity(intent);
				}
				
			}
		});

		return convertView;
	}

	public void djs() {
	}

	// 初始化图片
	public void initInfoImages(MyGridView gv_images, String imgspath) {
		// Fills the grid for one row: it splits the path string, keeps up to three URLs, installs
		// a fresh adapter and sets a click listener that opens the viewer.
		Log.d("@@@@@@@@@", imgspath);
		if (imgspath == null || imgspath.equals("")) {
			return;
		}
		// The bar is escaped because split takes a regex. For example, "a|b|c|d" gives four parts
		// and the first three are kept. "a|" gives one part, because split drops trailing empty
		// strings.
		String[] imgs = imgspath.split("\\|");
		final ArrayList<String> imageUrls = new ArrayList<String>();
		Log.d("@@@@@@@@@", imgs.length + "");

		// 最多显示前3张图片
		if (imgs.length > 3) {
			for (int i = 0; i < 3; i++) {
				imageUrls.add(imgs[i]);
			}
		} else {
			for (int i = 0; i < imgs.length; i++) {
				imageUrls.add(imgs[i]);
			}
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The layout params are reset on every bind to full width and wrapped height.
		gv_images.setLayoutParams(lp);
		// 设置适配器
		ClassifyGridViewAdapter nearByInfoImgsAdapter = new ClassifyGridViewAdapter(
				activity, imageUrls);
		// A new ClassifyGridViewAdapter is built on every bind, so no grid adapter is shared
		// between rows.
		gv_images.setAdapter(nearByInfoImgsAdapter);

		// 设置GridView的条目的点击的监听事件
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 执行图片浏览
				imageBrower(pos, imageUrls);
				// 打印出传递过来的url地址
				Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
			}
		});
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls2
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		// Launches through context, not activity. The URL list travels as a Serializable extra
		// under "image_urls", with the tapped index under "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}


	/**
	 * Holds the row's child views, looked up once at inflation, so that rebinding a recycled row
	 * skips findViewById.
	 */
	static class ViewHolder {
		LinearLayout LL_ZZ;
		RelativeLayout rl4;
		LinearLayout LL_djs;
		
		CircleImageView iv_userImg;
		TextView tv_userName;
		ImageView iv_sex;
		TextView tv_time;
		TextView tv_content;
		LinearLayout ll_du;
		LinearLayout ll_detail01;
		LinearLayout ll_detail02;
		TextView tv_pinglun;
		MyGridView gv_images;
		ImageView iv_userImgSchoolAuth;
		ImageView iv_shenhe;
		TextView tv_zz;
		LinearLayout ll_3;
		LikeView likeView ;
		TextView tv_du;
		LinearLayout ll_pinglun;
		CountDownView mTimerHour;
		
	}

}
