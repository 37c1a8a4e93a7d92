/*
 * Reads a list of status strings and a start index from the launching intent and pages through
 * them. A click hands the text on by writing the visible entry to the shared AppState.statusText,
 * not by an intent extra, and then opens SelectBackgroundActivity.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Adapters.StatusPagerAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

/**
 * Pages through the "status_list" extra, opened at "current". The button takes the status shown
 * to the background picker.
 */
public class StatusListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);

        final ArrayList<String> statuses = getIntent().getStringArrayListExtra("status_list");
        final ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new StatusPagerAdapter(this, statuses));
        // With no "current" extra, the pager opens on page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));

        findViewById(R.id.btn_make_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is read at click time, so it follows the page the user has moved to. Opened
                // at current 2 and moved back one page, it takes statuses.get(1).
                AppState.statusText = statuses.get(viewPager.getCurrentItem());
                startActivity(new Intent(StatusListActivity.this, SelectBackgroundActivity.class));
            }
        });
    }
}
