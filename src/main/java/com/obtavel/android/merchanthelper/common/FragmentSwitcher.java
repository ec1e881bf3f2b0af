/*
 * Shows one fragment at a time in a container of the given activity, chosen by string tab keys
 * registered with addTab. switchTo hides the current fragment and adds or re-shows the chosen one,
 * so earlier tabs stay added and keep their state. detachAll drops every held fragment, so the
 * next switchTo builds fresh ones; currentTab is the state all three methods read or reset.
 */
package com.obtavel.android.merchanthelper.common;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.obtavel.android.merchanthelper.MApplication;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fragment 切换器
 */
public class FragmentSwitcher {

	/**
	 * Maps a key such as SHOP_KEY to its tag, class and fragment once one exists; adding the same
	 * key again replaces the entry.
	 */
	private final HashMap<String,TabInfo> tabInfos = new HashMap<String,TabInfo>();
	private final FragmentActivity activity;
    private final int containerId;
    private TabInfo currentTab;
    private Handler handler;
    private MApplication app;
	
    private static final class TabInfo {
        private final Class<?> clazz;
        private final String tag;
        private Fragment fragment;

        TabInfo(String tag, Class<?> clazz) {
            this.clazz = clazz;
            this.tag = tag;
        }
    }
    
    public FragmentSwitcher(FragmentActivity activity, int containerId, Handler handler, MApplication app) {
        this.activity = activity;
        this.containerId = containerId;
        this.handler=handler;
        this.app=app;
    }
    
    public void addTab(String key, Class<?> clz, String tag) {
        TabInfo info = new TabInfo(tag, clz);

        // A fragment may already be held under this tag after the activity is recreated; reusing
        // it avoids putting a second copy in the container.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

        if (info.fragment != null && !info.fragment.isDetached()) {
        	FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commitAllowingStateLoss();
        }

        tabInfos.put(key,info);
    }
    
    // 将所有的Fragment detach，以便后续进行重新的attach
    public void detachAll() {
    	FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    	Iterator<String> it = tabInfos.keySet().iterator(); 
    	while (it.hasNext()) {
    		String key = it.next();
            TabInfo info = tabInfos.get(key);
            if (info != null && info.fragment != null) {
            	ft.detach(info.fragment);
        		// With the reference gone, switchTo instantiates a new fragment for this tab
        		// instead of reusing the detached one.
        		info.fragment = null;
            }
    	}
    	// No tab is current any more, so switching to the last one adds its fragment again.
    	currentTab = null;
    	
    	if (activity != null) {
    		ft.commitAllowingStateLoss();
    	}
    }
    
	/**
	 * The key must have been passed to addTab first, since tabinfo.tag is read before any null
	 * check.
	 */
	public void switchTo(String tabKey) {
		TabInfo tabinfo=tabInfos.get(tabKey);
        // 再次点击当前的店铺页时设置调试模式标记
        if (tabinfo.tag.equals("ShopMainFragment")) {
        	// Debug mode turns on only for a repeat tap on the ShopMainFragment tab while it is
        	// already current.
        	if (currentTab!=null && currentTab==tabinfo) {
        		MApplication.getInstance().setDebugMode(true);
        	}
        }
        
        Message msg=new Message();
        msg.what=1;
        // The tab index 0/1/2 follows the same index order as TabView.
        if (tabKey.equals("SHOP_KEY")) {
			MApplication.getInstance().setCurrentTabIndex(0);
        	
		} else if(tabKey.equals("GOOD_KEY")){
			MApplication.getInstance().setCurrentTabIndex(1);
			
		} else if(tabKey.equals("PERSONAL_KEY")){
			MApplication.getInstance().setCurrentTabIndex(2);
		}
		
        // A repeat switch to the current tab stops here and builds no transaction.
        if (currentTab != tabinfo) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            if (currentTab != null && currentTab.fragment != null) {
            	// hide() 方法，不会触发fragment的onPause()和节onResume()方法
            	ft.hide(currentTab.fragment);
            }

            if (tabinfo != null) {
                if (tabinfo.fragment == null) {
                    // Created by class name with no arguments and added under its tag, so addTab
                    // can later find it with findFragmentByTag.
                    tabinfo.fragment = Fragment.instantiate(activity, tabinfo.clazz.getName(), null);
                    ft.add(containerId, tabinfo.fragment, tabinfo.tag);
                } else {
                    // A fragment that addTab found and detached is attached again before it shows.
                    ft.attach(tabinfo.fragment);
                    ft.show(tabinfo.fragment);
                }
            }

            currentTab = tabinfo;
            ft.commitAllowingStateLoss();
            // Runs the commit at once, so the fragment is added or shown before switchTo returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
	}
}
