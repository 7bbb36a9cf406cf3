/*
 * Shows the text of a scanned code, passed in the "key_scan_info" extra, under a fixed title, and
 * offers one action. Text beginning with "http" is opened through the link viewer, and anything
 * else is copied to the clipboard. initView decides the action once and stores it in type, which
 * onClick reads.
 */
package com.talsanor.xzm.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;

/**
 * 描述 打开二维码扫描建议 信息显示界面类
 */
public class CaptureCallBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1 when the scan text starts with "http", otherwise 0, including when no text was passed.
     */
    private int type;
    private Context context;
    private String scanInfo;
    private RelativeLayout btnBack, clickLayout;
    private TextView titleView, scanInfoText, clickText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scancode_call_back);
        // Locks portrait, which also takes the window out of full screen.
        setRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLayout) {
            finish();
        } else if (v.getId() == R.id.click_layout) {
            if (type == 1) {
                ListCommonMethod.getInstance().jumpToViewUrlActivity(scanInfo, context);
            } else {
                Utils.clipboardLink(scanInfo, context);
            }
        }
    }

    /**
     * 初始化数据
     */
    public void initView() {
        btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
        btnBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.scan_back));
        scanInfoText = (TextView) findViewById(R.id.scan_code_text);
        clickLayout = (RelativeLayout) findViewById(R.id.click_layout);
        clickText = (TextView) findViewById(R.id.click_text);
        clickLayout.setOnClickListener(this);
        // Empty or missing text leaves the labels as laid out and type at 0.
        scanInfo = getIntent().getStringExtra("key_scan_info");
        if (scanInfo != null && !"".equals(scanInfo)) {
            scanInfoText.setText(scanInfo);
            // Only the prefix is checked and case matters: "httpx:abc" counts as a link, while
            // "HTTP..." is copied.
            if (scanInfo.startsWith("http")) {
                type = 1;
                clickText.setText(getString(R.string.view_link_txt));
            } else {
                type = 0;
                clickText.setText(getString(R.string.copy_scan_txt));
            }
        }
    }
}
