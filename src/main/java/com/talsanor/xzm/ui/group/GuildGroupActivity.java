/*
 * Bare activity that only runs BaseActivity's onCreate, with no layout or added behavior.
 */
package com.talsanor.xzm.ui.group;

import android.os.Bundle;

import com.talsanor.xzm.ui.BaseActivity;

public class GuildGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
