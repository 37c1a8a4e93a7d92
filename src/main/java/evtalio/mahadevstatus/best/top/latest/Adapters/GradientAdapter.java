/*
 * RecyclerView adapter that shows one image per JSON item, loaded by Glide from the item's
 * "gradiant" string with a loading drawable as placeholder and error image. Tapping a row clears
 * AppState's colour flag and stored image, saves that string as AppState.backgroundSource, opens
 * EditImageActivity and finishes the hosting activity. That work runs on a new thread behind a
 * progress dialog. The row count is the JSON array's length.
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

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

    Context context;
    /**
     * One JSON object per row, read by the key spelled "gradiant" both for display and on tap.
     */
    JSONArray items;
    ArrayList<Integer> gradientIds;
    Activity activity;

    /**
     * Argument order is context, ids, activity, items.
     */
    public GradientAdapter(Context context,ArrayList<Integer> gradientIds,Activity activity,JSONArray items) {

        this.context = context;
        this.gradientIds = gradientIds;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public GradientViewHolder createGradientHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.default_back_layout, parent, false);
        return new GradientViewHolder(inflate);
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createGradientHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(GradientViewHolder gradientViewHolder, int i) {
        this.bindGradient(gradientViewHolder, i);
    }

    public void bindGradient(GradientViewHolder holder, final int position) {

        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.loading);
            requestOptions.error(R.drawable.loading);
            // A missing or non-string "gradiant" throws JSONException, which is only logged, so
            // this row loads no new image.
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(items.getJSONObject(position).getString("gradiant")).into(holder.imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Position is captured as final, so the listener uses the index given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppState.colorSelected = false;
                final ProgressDialog dialog = ProgressDialog.show(GradientAdapter.this.context, "", "Loading. Please wait...", true);
                dialog.show();
                // Any exception in this thread, JSON or otherwise, only dismisses the dialog.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // backgroundImage is reset before the tapped source is stored.
                            AppState.backgroundImage = null;
                            AppState.backgroundSource = GradientAdapter.this.items.getJSONObject(position).getString("gradiant");

                            GradientAdapter.this.context.startActivity(new Intent(GradientAdapter.this.context, EditImageActivity.class));
                            // Finishing the host after starting the editor takes the list screen
                            // off the back stack.
                            GradientAdapter.this.activity.finish();
                            dialog.dismiss();

                        } catch (Exception e) {

                            dialog.dismiss();
                        }
                    }
                }).start();
            }

        });

    }

    /**
     * Holds the row's image view, stretched with FIT_XY to fill its bounds.
     */
    public class GradientViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GradientViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgv_backgournd);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

}
