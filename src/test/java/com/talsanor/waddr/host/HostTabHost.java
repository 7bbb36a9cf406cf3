package com.talsanor.waddr.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run: Robolectric's ShadowTabHost never adds the tab indicators to the TabWidget. */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {
}
