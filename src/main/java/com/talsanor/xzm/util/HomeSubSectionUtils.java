/*
 * Builds a list of HomeSubSection entries, one per index of the two drawable arrays, each with its
 * on and off resource IDs, its position and a count of 0.
 */
package com.talsanor.xzm.util;

import com.talsanor.waddr.R;
import com.talsanor.xzm.vo.HomeSubSection;

import java.util.ArrayList;
import java.util.List;

public class HomeSubSectionUtils {
	/**
	 * Parallel to titleResId: the loop runs over this array's length and indexes both arrays, so
	 * they must keep the same length and order.
	 */
	public static final int[] titleResIdOn = { R.drawable.tab_btn_home_on,
			R.drawable.tab_btn_messages_on, R.drawable.tab_btn_games_on,
			R.drawable.tab_btn_contacts_on };

	public static final int[] titleResId = { R.drawable.tab_btn_home,
			R.drawable.tab_btn_messages, R.drawable.tab_btn_games,
			R.drawable.tab_btn_contacts };

	public static List<HomeSubSection> getHomeSubSectionList() {
		List<HomeSubSection> subList = new ArrayList<HomeSubSection>();
		for (int i = 0; i < titleResIdOn.length; i++) {
			HomeSubSection homeSub = new HomeSubSection();
			homeSub.setSubOnResId(titleResIdOn[i]);
			homeSub.setSubResId(titleResId[i]);
			homeSub.setPosition(i);
			homeSub.setUnCount(0);
			subList.add(homeSub);
		}
		return subList;
	}
}
