/*
 * Pages a ViewPager between two embedded activities: page 0 hosts UnderwayChaActivity and page 1
 * hosts EndChatActivity. Each activity is started inside the supplied LocalActivityManager and
 * shown through its window's decor view. instantiateItem starts an activity only the first time
 * its position is needed and caches the view in mListViews. destroyItem only detaches the view
 * from the container, so a page that comes back is re-added from the cache rather than started
 * again.
 */
package com.talsanor.xzm.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talsanor.xzm.ui.pk.EndChatActivity;
import com.talsanor.xzm.ui.pk.UnderwayChaActivity;

import java.util.HashMap;
import java.util.Map;

public class ChallengeViewPagerAdapter extends PagerAdapter
{
    private Context context;
    private LocalActivityManager manager;
    private int count = 2;
    /**
     * Page views keyed by position. Entries are never removed, so each activity is started at most
     * once per adapter instance.
     */
    private Map<Integer, View> mListViews = new HashMap<Integer, View>();

    public ChallengeViewPagerAdapter(Context context, LocalActivityManager manager)
    {
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)  
    { 
         container.removeView(mListViews.get(position));
    } 
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) 
    {  
        View view = null;
        switch(position)
        {
            case 0:
                if (mListViews.get(position) == null) 
                {
                    Intent intent = new Intent(context, UnderwayChaActivity.class);
                    view = getView(manager, "UnderwayChaActivity", intent);
                    mListViews.put(position, view);
                }
                break;
            case 1:
                if (mListViews.get(position) == null) 
                {
                    Intent intent = new Intent(context, EndChatActivity.class);
                    view = getView(manager, "EndChatActivity", intent);
                    mListViews.put(position, view);
                }
                break;
        }
      container.addView(mListViews.get(position));//添加页卡  
      return mListViews.get(position);  
    }
    
    @Override
    public int getCount() 
    {
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) 
    {
        // instantiateItem returns the page view itself, so a plain identity check matches a page
        // to its key object.
        return arg0 == arg1;
    }
    
    /**
     * Starts the activity registered under id through the manager and returns its top-level window
     * view for use as a page.
     */
    public View getView(LocalActivityManager manager, String id, Intent intent) 
    {
        final Window window = manager.startActivity(id, intent);
        return window.getDecorView();
    }
  
}
