/*
 * Sets up the main screen: it calls StatusRepository.fetchStatuses, then adds three tabs and a
 * ViewPager whose pages come from MainTabPagerAdapter. Two listeners link the tab strip and the
 * pager, one in each direction. Swiping changes the selected tab, and tapping a tab changes the
 * page. The options menu has a single entry that opens DownloadImages.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import evtalio.mahadevstatus.best.top.latest.Adapters.MainTabPagerAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.StatusRepository;

/**
 * The hub: statuses, categories and apps in three tabs. The backgrounds sheet is fetched here so
 * that the background picker finds it in AppState.statusJson.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        new StatusRepository().fetchStatuses(this);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Status"));
        tabLayout.addTab(tabLayout.newTab().setText("Category"));
        tabLayout.addTab(tabLayout.newTab().setText("Apps"));
        ViewPager viewPager = findViewById(R.id.pager);
        // The page count is the tab count, 3 here. That matches the three positions
        // MainTabPagerAdapter can build.
        viewPager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Downloaded Images");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked because the menu holds only one entry, so any selection opens
        // DownloadImages.
        startActivity(new Intent(this, DownloadImages.class));
        return true;
    }
}
