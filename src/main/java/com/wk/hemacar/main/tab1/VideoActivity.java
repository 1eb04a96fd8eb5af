/*
 * Plays one video whose relative path arrives in the video extra, joined to Constants.HTTPIMG and
 * loaded into the standard JZ player in initData.
 */
package com.wk.hemacar.main.tab1;

import android.content.Intent;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.utils.Constants;

/**
 * 视频播放
 */

public class VideoActivity extends BaseActivity {
	
	private BaseActivity activity;
	JZVideoPlayerStandard jzVideoPlayerStandard;
	String video = "";
	
	@Override
	protected void setOnCreateContentView() {
		setContentView(R.layout.activity_video);
		activity = VideoActivity.this;
		Intent intent = getIntent();
		video = intent.getStringExtra("video");
	}
	
	@Override
	protected void initView() {
		jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
	}
	
	@Override
	protected void initClick() {
	}
	
	//每个页面初始化有数据
	@Override
	protected void initData() {
		jzVideoPlayerStandard.setUp(Constants.HTTPIMG + video, 0, "样例团体");
	}
	
	@Override
	public void onBackPressed() {
		// backPress returns true when the player consumed the key, so the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases every player when the activity pauses so playback does not continue in the
		// background.
		JZVideoPlayer.releaseAllVideos();
	}
}
