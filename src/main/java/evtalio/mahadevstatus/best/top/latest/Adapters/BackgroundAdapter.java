/*
 * RecyclerView adapter that shows one image per JSON item, loaded by Glide from the item's "img"
 * string with a loading drawable as placeholder and error image. Tapping a row clears AppState's
 * colour flag and stored image, saves that "img" string as AppState.backgroundSource, opens
 * EditImageActivity and finishes the hosting activity. That work runs on a new thread while a
 * progress dialog shows. The row count is the JSON array's length.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Activities.EditImageActivity;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import org.json.JSONArray;
import org.json.JSONException;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    Context context;
    /**
     * One JSON object per row; its "img" string is both the image shown and the value saved on
     * tap.
     */
    JSONArray items;
    ArrayList<Integer> backgroundIds;
    Activity activity;

    public BackgroundAdapter(Activity activity, Context context, ArrayList<Integer> backgroundIds, JSONArray items) {

        this.activity = activity;
        this.context = context;
        this.backgroundIds = backgroundIds;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public BackgroundViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.default_back_layout, parent, false);
        return new BackgroundViewHolder(inflate);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder backgroundViewHolder, int i) {
        this.bindBackground(backgroundViewHolder, i);
    }

    public void bindBackground(BackgroundViewHolder holder, final int position) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.loading);
            requestOptions.error(R.drawable.loading);
            // A missing or non-string "img" throws JSONException, which is only logged, so this
            // row loads no new image.
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(items.getJSONObject(position).getString("img")).into(holder.imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Position is captured as final, so the listener uses the index given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppState.colorSelected = false;
                final ProgressDialog progressDialog = ProgressDialog.show(BackgroundAdapter.this.context, "", "Loading. Please wait...", true);
                progressDialog.show();
                // Any exception in this thread, JSON or otherwise, only dismisses the dialog.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // backgroundImage is reset before the tapped source is stored.
                            AppState.backgroundImage = null;
                            AppState.backgroundSource = items.getJSONObject(position).getString("img");

                            BackgroundAdapter.this.context.startActivity(new Intent(BackgroundAdapter.this.context, EditImageActivity.class));
                            // Finishing the host after starting the editor takes the list screen
                            // off the back stack.
                            BackgroundAdapter.this.activity.finish();
                            progressDialog.dismiss();
                        } catch (Exception e) {

                            progressDialog.dismiss();
                        }
                    }
                }).start();
            }

        });

    }

    /**
     * Holds the row's image view, stretched with FIT_XY to fill its bounds.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BackgroundViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgv_backgournd);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

}
