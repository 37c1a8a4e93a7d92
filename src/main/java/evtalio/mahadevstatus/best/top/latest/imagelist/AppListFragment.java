/*
 * Shows a vertical list of apps loaded over the network. The RecyclerView is returned at once with
 * no adapter. Volley fetches the address built from two StringConstants parts, and on success the
 * response's "Sheet1" array becomes an AppListAdapter.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import evtalio.mahadevstatus.best.top.latest.Adapters.AppListAdapter;
import evtalio.mahadevstatus.best.top.latest.StringConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of the apps in the "Sheet1" array at StringConstants.fourthText + thirdText.
 */
public class AppListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated, so this list is the fragment's whole view.
        final RecyclerView appList = new RecyclerView(inflater.getContext());
        appList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Method 0 is GET in Volley's Request.Method. Volley delivers the listener on the main
        // thread, so the adapter can be set there.
        StringRequest request = new StringRequest(0, StringConstants.fourthText + StringConstants.thirdText, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the response is not a JSON object with a "Sheet1" array, the exception is
                    // printed and the list stays empty.
                    appList.setAdapter(new AppListAdapter(new JSONObject(response).getJSONArray("Sheet1")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        Volley.newRequestQueue(inflater.getContext()).add(request);
        return appList;
    }
}
