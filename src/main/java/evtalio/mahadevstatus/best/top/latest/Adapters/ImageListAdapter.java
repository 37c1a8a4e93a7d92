/*
 * Shows a list of image entries, each a string that Glide loads, and turns a tap into the choice
 * of an editor background. RecyclerView calls onCreateViewHolder, which inflates the single row
 * layout through createHolder. It then calls onBindViewHolder, which loads the entry into the row
 * and sets up the tap. The chosen entry reaches the editor only through the shared
 * AppState.backgroundSource field, not through the intent.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Activities.EditImageActivity;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

public class ImageListAdapter extends RecyclerView.Adapter {

    ArrayList<String> images;
    Context context;
    Activity activity;
    /**
     * The list reference is kept as given, so its size and entries at bind time decide what shows.
     * The activity passed here is the one finished after a tap.
     */
    public ImageListAdapter(Activity activity, Context context, ArrayList<String> images){
        this.activity=activity;
        this.context=context;
        this.images=images;

    }
    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // createHolder does not use viewType, so every row gets the same layout.
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createHolder is the only place holders are made.
        bindImage((BackgroundHolder)holder,i);

    }

    public void bindImage(BackgroundHolder holder, final int position){

        Glide.with(context).load(images.get(position)).into(holder.imageView);
        // Tapping stores the entry in AppState.backgroundSource, starts the editor, then finishes the
        // host activity, so Back does not return to this list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.backgroundSource=images.get(position);
                Intent intent = new Intent(context,EditImageActivity.class);
                context.startActivity(intent);
                activity.finish();
            }
        });

    }

    public BackgroundHolder createHolder(ViewGroup ViewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.default_back_layout, ViewGroup, false);
        return new BackgroundHolder(v);
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BackgroundHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_backgournd);
        }
    }
}
