/*
 * Pages through status strings for a ViewPager, one inflated text view per page. instantiateItem
 * adds the page to the container and returns the view itself as the page key. isViewFromObject
 * then compares by identity, and destroyItem removes the page by casting the key back to a View.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.R;

public class StatusPagerAdapter extends PagerAdapter {
    private ArrayList<String> statuses;
    private LayoutInflater inflater;
    private Context context;
    public StatusPagerAdapter(Context context, ArrayList<String> statuses){
        this.context=context;
        this.statuses=statuses;
        inflater =(LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View statusView = inflater.inflate(R.layout.lis_status_adapter_layout, container,
                false);
        TextView statusTextView = statusView.findViewById(R.id.tv_list_status_adapter);
        // The patterns are the two-character texts backslash-n and backslash-r, not real line
        // breaks, so a stored a\nb shows as ab.
        String status=statuses.get(position).replace("\\n","").replace("\\r","");
        statusTextView.setText(status);
        container.addView(statusView);

        return statusView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
