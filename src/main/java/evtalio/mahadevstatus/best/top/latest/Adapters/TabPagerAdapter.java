/*
 * Supplies the pager's fragments by index, in the order backgrounds, gradients, colours and saved
 * images.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import evtalio.mahadevstatus.best.top.latest.imagelist.BackgroundFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.ColorFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.SavedImagesFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.GradientFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {


    public TabPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Creates a new fragment on each call; any index other than 0 to 3 returns null.
     */
    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
                return new BackgroundFragment();
            case 1:
                return new GradientFragment();
            case 2:
                return new ColorFragment();
            case 3:
                return new SavedImagesFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem.
        return 4;
    }
}
