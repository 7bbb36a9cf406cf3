/*
 * Full-screen startup video: the screen is kept on, the navigation bar is hidden on API 15 and
 * later, and the activity registers itself in ActivitysManager. Every resume loads the video, then
 * 500 ms later starts it and fades out the cover view. When playback ends or fails, a launch with
 * the "fromSet" extra equal to 1 just closes. Any other launch saves help preference value 1 and
 * jumps to the login or main screen.
 */
package com.talsanor.xzm.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.VideoView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;

public class StartupVideoActivity extends BaseActivity {
	private VideoView startVideo;
	private View ivCover;
	private Context context;
	private Animation alphaCoverOutAnimation;
	private View main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Still before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActivitysManager.Add("StartupVideoActivity", this);
		context = this;
		if (Build.VERSION.SDK_INT > 14) {
			main = getLayoutInflater().inflate(R.layout.activity_startup_video, null);
			// 隐藏虚拟按键
			main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			setContentView(main);
		} else
			setContentView(R.layout.activity_startup_video);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, not once, so returning to the screen reloads the video and
		// schedules another start.
		initView();
	}

	private void initView() {
		initAnimation();
		ivCover = findViewById(R.id.iv_cover);
		startVideo = (VideoView) findViewById(R.id.start_video);
		startVideo.setVideoURI(Uri.parse("android.resource://com.talsanor.waddr/2131034115"));
		playStartVideo();
	}

	private void initAnimation() {
		alphaCoverOutAnimation = AnimationUtils.loadAnimation(context, R.anim.video_transition_out);
	}

	/**
	 * 播放视频
	 */
	private void playStartVideo() {
		startVideo.setVisibility(View.VISIBLE);
        postDelayed();
        startVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// A missing extra reads as 0 and takes the jump path.
				int fromWhere = getIntent().getIntExtra("fromSet", 0);
				if (fromWhere == 1) {
                    finish();
				} else {
					PreferencesUtil.saveMoreMenuHelpPreferences(context, 1);
                    ListCommonMethod.getInstance().jumpToLoginOrMainActivity(context);
                }
			}
		});

		startVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				int fromWhere = getIntent().getIntExtra("fromSet", 0);
				if (fromWhere == 1) {
                    finish();
				} else {
					PreferencesUtil.saveMoreMenuHelpPreferences(context, 1);
                    ListCommonMethod.getInstance().jumpToLoginOrMainActivity(context);
                }
				// Returning true marks the error handled, so VideoView neither shows its own error
				// dialog nor calls the completion listener, and the exit path runs once.
				return true;
			}
		});
	}

	private void postDelayed() {
		// The Handler is created on the main thread, so run touches the views there after the 500
		// ms wait.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startVideo.requestFocus();
				startVideo.start();
				ivCover.startAnimation(alphaCoverOutAnimation);
				ivCover.setVisibility(View.GONE);
			}
		}, 500);
	}
}
