package com.talsanor.waddr.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run, so that the real TabHost gets its indicator and content strategies. */
@Implements(TabHost.TabSpec.class)
public class HostTabSpec {
}
