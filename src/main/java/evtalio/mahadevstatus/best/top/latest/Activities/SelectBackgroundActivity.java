/*
 * Shows the background picker as a ViewPager of TabPagerAdapter pages, linked to a tab strip
 * through setupWithViewPager, and then gives the tabs their titles.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import evtalio.mahadevstatus.best.top.latest.Adapters.TabPagerAdapter;
import evtalio.mahadevstatus.best.top.latest.R;

/**
 * The background picker: backgrounds, gradients, a plain colour and the saved images, each in a
 * tab. A choice opens EditImageActivity and closes this screen.
 */
public class SelectBackgroundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per page, so this loop needs TabPagerAdapter to have
        // at least four pages. getTabAt returns null past the last tab.
        String[] titles = {"Backgrounds", "Gradients", "Colour", "Saved"};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }
}
