/*
 * Builds a three-column grid of gradient choices from the shared sheet in AppState.statusJson. It
 * filters the sheet's rows into a new array and passes that array to GradientAdapter, along with
 * an empty list of integers and the hosting activity.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Adapters.GradientAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the gradients: the "Sheet1" rows of AppState.statusJson with a non-empty "gradiant".
 */
public class GradientFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_background_fragment_layout, container, false);
        JSONArray gradients = new JSONArray();
        try {
            // Before the status fetch succeeds there is no sheet, and the grid stays empty.
            JSONArray rows = AppState.statusJson == null ? new JSONArray() : new JSONObject(AppState.statusJson).getJSONArray("Sheet1");
            for (int i = 0; i < rows.length(); i++) {
                // Every row must have a "gradiant" string. A row without one throws, which ends
                // the loop, and rows already kept stay in the grid. For rows with gradiant values
                // "a", "" and "b", two rows are kept.
                if (!rows.getJSONObject(i).getString("gradiant").equals("")) {
                    gradients.put(rows.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView gradientList = view.findViewById(R.id.recycler_back);
        gradientList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gradientList.setAdapter(new GradientAdapter(getContext(), new ArrayList<Integer>(), getActivity(), gradients));
        return view;
    }
}
