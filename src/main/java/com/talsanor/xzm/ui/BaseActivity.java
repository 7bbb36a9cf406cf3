/*
 * Common base for the app's activities: each resume refreshes screen metrics in Const and reports
 * resume and pause to the MobclickAgent analytics. Its helpers cover typed view lookup, embedding
 * child activities, orientation locking tied to full-screen mode, and the status bar height.
 * Subclasses keep this tracking only if they call super.onResume and super.onPause.
 */
package com.talsanor.xzm.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.talsanor.xzm.network.Const;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseActivity extends Activity {
    public int pageIndex = 0;
    public int moreData = 0;

    @Override
    protected void onResume() {
        super.onResume();
        Const.initScreenDisplayMetrics(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Unchecked cast: a wrong target type throws ClassCastException at the caller's assignment,
     * and an unknown id yields null.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T getID(T v, int id) {
        return (T) findViewById(id);
    }

    /**
     * The passed-in v is replaced by the lookup result; an id missing from the layout makes
     * setOnClickListener throw NullPointerException.
     */
    protected <T extends View> T getID(T v, int id, View.OnClickListener listener) {
        v = (T) findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    public View getView(LocalActivityManager manager, String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 设置屏幕状态
     * @param orientation
     */
    public void setRequestOrientation(int orientation) {
        // Only the two landscape modes and reverse portrait go full screen; any other value, for
        // example SCREEN_ORIENTATION_SENSOR, leaves full screen and locks plain portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            setFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            quitFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 找出 状态栏的高度
     */
    public int getStatusBarHeight() {
        // Both stay 0 unless every reflective step succeeds, so any failure returns 0 instead of
        // throwing; the field holds a resource id that getDimensionPixelSize turns into pixels.
        int x = 0, sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
        }
        return sbar;
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void quitFullScreen() {

        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only the full-screen bit is cleared before the attributes are written back.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

}
