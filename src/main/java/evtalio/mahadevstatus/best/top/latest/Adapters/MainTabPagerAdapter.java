/*
 * Supplies the three main-screen pages to the ViewPager built in MainActivity. The caller's tab
 * count sets the page count.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import evtalio.mahadevstatus.best.top.latest.imagelist.StatusFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.CategoryListFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.AppListFragment;

public class MainTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Set once in the constructor and returned by getCount. MainActivity passes the tab strip's
     * count of 3.
     */
    int tabCount;
    public MainTabPagerAdapter(FragmentManager fm,int tabCount) {
        super(fm);
        this.tabCount=tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call builds a new fragment instance.
        switch (position){
            case 0:
                // Pages in order: 0 StatusFragment, 1 CategoryListFragment, 2 AppListFragment.
                return new StatusFragment();
            case 1:
                return new CategoryListFragment();
            case 2:
                return new AppListFragment();
            // Any other position yields null, so tabCount must not exceed 3.
            default:
                return null;
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions below this count.
     */
    @Override
    public int getCount() {
        return tabCount;
    }
}
