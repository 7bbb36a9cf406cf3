/*
 * Supplies a two-page pager whose pages are the decor views of MyFriendsActivity and
 * PhoneContactsActivity, each started inside the host through a LocalActivityManager.
 * instantiateItem builds a page once per position and caches it in mListViews. destroyItem only
 * detaches the view from the container, so paging back re-adds the cached view without starting
 * the activity again.
 */
package com.talsanor.xzm.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.xzm.ui.share.MyFriendsActivity;
import com.talsanor.xzm.ui.share.PhoneContactsActivity;

import java.util.HashMap;
import java.util.Map;

public class FriendsViewPagerAdapter extends PagerAdapter
{
    private Context context;
    private LocalActivityManager manager = null;
    private Map<Integer, View> mListViews = new HashMap<Integer, View>();
    /**
     * Fixed page count; instantiateItem has cases for positions 0 and 1 only.
     */
    private int count = 2;
    
    public FriendsViewPagerAdapter(Context context,
            LocalActivityManager manager)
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
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view;
        Intent intent;
        String tag = null;
        
        switch (position)
        {
            case 0:
                if(mListViews.get(position) == null){
                    intent = new Intent(context, MyFriendsActivity.class);
                    tag = "MyFriendsActivity";
                    view = getView(manager, tag, intent);
                    mListViews.put(position, view);
                }
               
                break;
            case 1:
                if(mListViews.get(position) == null){
                    intent = new Intent(context, PhoneContactsActivity.class);
                    tag = "PhoneContactsActivity";
                    view = getView(manager, tag, intent);
                    mListViews.put(position, view);
                }
               
                break;          
        }
        
        container.addView(mListViews.get(position));
        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity.
        return mListViews.get(position);
    }
    
    @Override
    public int getCount()
    {
        return count;
    }
    
    public View getView(LocalActivityManager manager, String id, Intent intent)
    {
        
        // The id string is the activity's key in the manager. startActivity returns the activity's
        // Window, and that window's decor view becomes the page content.
        return manager.startActivity(id, intent).getDecorView();
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return (arg0 == arg1);
    }
}
