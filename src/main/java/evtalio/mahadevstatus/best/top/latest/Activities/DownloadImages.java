/*
 * Lists downloaded status images newest first and lets the user delete them all. onCreate fetches
 * files from StatusRepository, copies them in reverse order into mainFilesList and hands that list
 * to a SavedImageAdapter. The delete-all dialog later edits the same list in place and tells the
 * adapter to refresh. mainFilesList stays null when no files are found, which is what the delete
 * listener checks. The options menu also offers rating and sharing the app, and both back and the
 * home arrow close the screen with the same exit animation.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import evtalio.mahadevstatus.best.top.latest.Adapters.SavedImageAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.StatusRepository;

import org.jetbrains.anko.ToastsKt;

public final class DownloadImages extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;
    public ArrayList<File> savedFiles;

    public ArrayList<File> mainFilesList;


    /**
     * Looks a view up once and keeps it in viewCache by id. A null result is stored too, so the
     * next call looks it up again.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) this.viewCache = new HashMap<>();
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    public final ArrayList<File> getMainFilesList() {
        return this.mainFilesList;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes with the same transition pair used by the home arrow in onOptionsItemSelected.
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_images);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbarmain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Downloaded Images");

        savedFiles = new StatusRepository().getStatusImages();
        if ((!savedFiles.isEmpty())) {
            // Show the newest files first
            int i = savedFiles.size() - 1;
            mainFilesList = new ArrayList<>();
            // Walks from the last index down to 0, so savedFiles [a, b, c] becomes mainFilesList
            // [c, b, a].
            while (i >= 0) {
                mainFilesList.add(savedFiles.get(i));
                i--;
            }

            RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the mainFilesList object itself, which the delete-all listener
            // later shrinks with retainAll.
            RecyclerView.Adapter adapter = new SavedImageAdapter(getMainFilesList());
            recyclerView.setAdapter(adapter);
        } else {
            // mainFilesList and the recycler adapter are left unset on this path.
            ToastsKt.toast(this, "No File Downloaded");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.muni_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent shareIntent;
        // The default label is written first but only runs for ids that match no other case.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);

            case R.id.rate:
                try {
                    // The market: link opens the store app; if no activity handles it, the web
                    // store page is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                }
                return true;

            case R.id.share:

                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Dp Status and Video app and enjoy amazing new dp, status and video status! https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("image/*");
                startActivity(shareIntent);

                return true;

            case R.id.deleteall:

                DialogInterface.OnClickListener deleteAllListener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes the files, and only when some are listed
                        if (which != DialogInterface.BUTTON_POSITIVE || getMainFilesList() == null) {
                            return;
                        }

                        // An entry whose file could not be deleted stays in the list.
                        ArrayList<File> kept = new ArrayList<>();
                        // Each listed file is deleted by path. For [c, b, a] where only b fails,
                        // kept ends as [b] and retainAll trims the list to [b].
                        for (int j = 0; j < getMainFilesList().size(); j++) {
                            File file = new File(getMainFilesList().get(j).toString());
                            if (!file.delete()) kept.add(getMainFilesList().get(j));
                        }
                        getMainFilesList().retainAll(kept);
                        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // An empty kept list means every delete succeeded.
                        ToastsKt.toast(DownloadImages.this, kept.isEmpty() ? "All Images Deleted" : "Some Images Not Deleted");
                    }
                };

                // Both buttons share one listener, and the which argument tells them apart.
                new AlertDialog.Builder(this).setMessage("Are you sure?")
                        .setPositiveButton("Yes", deleteAllListener).setNegativeButton("No",
                        deleteAllListener).show();

                return true;
            // Falls out of the switch to the final return true after closing.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.xml.nathing, R.xml.exit);
        }


        return true;
    }
}
