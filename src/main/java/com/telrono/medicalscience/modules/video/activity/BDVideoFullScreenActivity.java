/*
 * Plays a Medical entry's video full screen. onCreate reads the entry from the intent, or from
 * saved state. If one is found, it wires the player view to the controller and requests the
 * article; otherwise it finishes at once. onReceivedResult takes the video address from the
 * response and starts playback. The pause and resume callbacks save the playback position and seek
 * back to it.
 */
package com.telrono.medicalscience.modules.video.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.modules.video.videoplayer.RKBDPlayerController;
import com.telrono.zhongyaodaquan.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>Description: 视频全屏播放 <p> 
 */
public class BDVideoFullScreenActivity extends BaseActivity 
	implements View.OnClickListener ,RKBDPlayerController.OnFullScreenListener{
	
	private BVideoView bVideoView;
	private RKBDPlayerController controller;
	
	private Medical meds;
	private String videourl;
	private int playPosition ; // 播放的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_layout_baidu_player_full_screen);

		// The player keys are set before any player view is created or used.
		BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
		
		// When initDatas finds no entry, neither the views nor the request are set up.
		if (initDatas(savedInstanceState)) {
			initViews();
			loadDatas();
		} else {
			finish();
		}
	}

	private void initViews() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		
		bVideoView = (BVideoView) findViewById(R.id.baidu_videoview);
		controller = (RKBDPlayerController) findViewById(R.id.baidu_controller);
		controller.setContext(this);
		controller.setBDVideoView(bVideoView);
		controller.setFullScreen(true);
		controller.setOnFullScreenListener(this);
		// The controller is given this view, so controls shown by the controller act on this
		// player.
		bVideoView.setDecodeMode(1);
		bVideoView.showCacheInfo(true);
	}

	private boolean initDatas(Bundle savedInstanceState) {
		meds = (Medical) getIntent().getSerializableExtra("meds");
		// The saved state is used only when the intent has no entry, for example after the
		// activity is recreated.
		if (meds == null && savedInstanceState != null) {
			meds = (Medical) savedInstanceState.getSerializable("meds"); 
		}
		return meds != null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the entry under the same "meds" key that initDatas reads back.
		outState.putSerializable("meds", meds);
	}

	private void loadDatas() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getarc");
		// The request asks for the article with this entry's id. Its response arrives in
		// onReceivedResult.
		map.put("id", meds.id);
		requestDatas(map);
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		if (result.getState() == LoadState.SUCCESS) {
			try {
				// The address is read from data.body of the JSON response. If parsing fails, the
				// exception is printed and nothing plays.
				videourl = new JSONObject(result.getData()).getJSONObject("data").getString("body");
				bVideoView.setVideoPath(videourl);
				bVideoView.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A saved position of 0 means playback never advanced, so no seek is done.
		if (playPosition > 0) {
			bVideoView.seekTo(playPosition);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		bVideoView.pause();
		controller.setpause();
		// The position is read after pausing, so onResume can seek back to where playback stopped.
		playPosition = bVideoView.getCurrentPosition();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// views are not set up when onCreate finished early
		if (bVideoView != null) {
			bVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onFullScreen(boolean isFullScreen) {
		// A full-screen request while already full screen closes this activity.
		if (isFullScreen) {
			finish();
		}
	}
}
