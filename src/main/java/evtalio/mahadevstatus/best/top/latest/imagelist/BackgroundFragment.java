/*
 * Shows a three-column grid of backgrounds built from the status JSON already stored in
 * AppState.statusJson. setupViews creates the empty backgrounds array and fills it through
 * loadBackgrounds. It then hands both the drawable list and that array to BackgroundAdapter.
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

import evtalio.mahadevstatus.best.top.latest.Adapters.BackgroundAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundFragment extends Fragment {
    JSONArray backgrounds;
    private RecyclerView backgroundList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.default_background_fragment_layout, container, false);
        setupViews(view);
        return view;
    }

    private ArrayList<Integer> loadBackgrounds(){
        ArrayList<Integer> images = new ArrayList<Integer>();
        //adding the images to list
        try {
            // A JSONException here or in the loop skips the nine adds, so the list comes back
            // empty while rows already put stay in backgrounds. Before the status fetch succeeds
            // there is no sheet, and the list comes back empty too.
            if (AppState.statusJson == null) return images;
            JSONObject mainObject = new JSONObject(AppState.statusJson);

            // Each Sheet1 row whose img field is not empty is appended to backgrounds, and a row
            // with no img key makes getString throw, ending the loop. For example, with five rows
            // of which three have img text, backgrounds gets three rows.
            for (int i=0; i<mainObject.getJSONArray("Sheet1").length(); i++){
                if((!mainObject.getJSONArray("Sheet1").getJSONObject(i).getString("img").equals(""))){
                    JSONObject jobj = mainObject.getJSONArray("Sheet1").getJSONObject(i);
                    backgrounds.put(jobj);
                }
            }

            // The drawable list does not depend on the sheet: once parsing succeeds it holds nine
            // copies of t1, which fill three rows of the grid.
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
            images.add(R.drawable.t1);
        } catch ( JSONException e) {
            e.printStackTrace();
        }


        return images;
    }

    private void setupViews(View view){
        // Must be set before loadBackgrounds runs, since that method puts rows into it.
        backgrounds = new JSONArray();
        backgroundList = view.findViewById(R.id.recycler_back);

        BackgroundAdapter backgroundAdapter  = new BackgroundAdapter(getActivity(),getContext(), loadBackgrounds(),backgrounds);
        backgroundList.setLayoutManager(new GridLayoutManager(getContext(),3));
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.stopScroll();
    }

}
