/*
 * Splash screen that shows the opening icon, with the navigation bar hidden on newer APIs, and
 * stores itself in Const.context. It runs Const and Utils startup calls, then jumps to the login
 * or main screen 600 ms after each resume. Pausing cancels the pending jump, so a fresh 600 ms
 * wait starts on return.
 */
package com.talsanor.xzm.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.squareup.picasso.Picasso;

public class StartupActivity extends BaseActivity {
    private ImageView ivCenter;
    private Animation slideUpAnim;
    private View main;
    private final Handler jumpHandler = new Handler();
    /**
     * Reads Const.context at run time, which onCreate set to this activity.
     */
    private final Runnable jumpRunnable = new Runnable() {
        public void run() {
            ListCommonMethod.getInstance().jumpToLoginOrMainActivity(Const.context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which both branches below call, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Greater than 14 means API 15 or later; API 14 and below use the layout id without hiding
        // navigation.
        if (Build.VERSION.SDK_INT > 14) {
            main = getLayoutInflater().inflate(R.layout.activity_startup, null);
            // 隐藏虚拟按键
            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setContentView(main);
        } else
            setContentView(R.layout.activity_startup);
        // Set before the init calls because initAnimation, initView and jumpRunnable all use
        // Const.context.
        Const.context = this;
        initAnimation();
        initView();
        initServer();
        Const.initScreenDisplayMetrics(this);//初始化屏幕高度、宽度
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // setFillAfter keeps the view at the animation's last frame once it ends.
        slideUpAnim = AnimationUtils.loadAnimation(Const.context, R.anim.slide_up_);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ListCommonMethod.getInstance().jumpToLoginOrMainActivity(Const.context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        intentActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jumpHandler.removeCallbacks(jumpRunnable);
    }

    private void initView() {
        ivCenter = (ImageView) findViewById(R.id.icon_openning);
        Picasso.with(Const.context).load(R.drawable.icon_openning).into(ivCenter);
    }

    private void initServer() {
        Const.judgeCustomerId(this);
        Utils.getCurrLanguage(Const.context);

    }

    private void intentActivity() {
        // Removing first means repeated calls never queue a second jump.
        jumpHandler.removeCallbacks(jumpRunnable);
        jumpHandler.postDelayed(jumpRunnable, 600);
    }
}
