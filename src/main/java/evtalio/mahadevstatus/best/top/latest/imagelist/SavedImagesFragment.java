/*
 * Lists the saved images in a three-column grid. It asks StatusRepository for the image files,
 * turns each file into its path string and passes the paths to ImageListAdapter with the activity
 * and the context.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Adapters.ImageListAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.StatusRepository;

/**
 * Grid of the images saved in the TextStatus folder.
 */
public class SavedImagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_background_fragment_layout, container, false);
        ArrayList<String> paths = new ArrayList<>();
        // The paths keep the order in which getStatusImages returns the files.
        for (File file : new StatusRepository().getStatusImages()) {
            paths.add(file.getPath());
        }

        RecyclerView imageList = view.findViewById(R.id.recycler_back);
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter receives plain path strings, not File objects.
        imageList.setAdapter(new ImageListAdapter(getActivity(), getContext(), paths));
        return view;
    }
}
