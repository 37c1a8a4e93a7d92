/*
 * RecyclerView adapter listing status strings, with banner ads on some rows and a shared
 * interstitial shown on some taps, both enabled by an "ads" flag in SharedPreferences. Tapping a
 * row opens StatusListActivity with the whole list and the tapped position. Long-pressing copies
 * the status to the clipboard. Each bind reads the flag again and replaces the interstitial's
 * listener, which requests a new ad after the interstitial closes or fails to load.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.Activities.StatusListActivity;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    private Context context;
    private InterstitialAd interstitial;
    /**
     * Starts at 1 and is raised before the check, so the first interstitial comes on the second
     * tap, when the count reaches 3.
     */
    private int clickCount = 1;
    private int layoutId;
    ArrayList<String> statuses;
    private static int adCounter = 0;
    SharedPreferences prefs;

    public StatusAdapter(Context context, int layoutId, ArrayList<String> statuses,InterstitialAd interstitial)
    {
        this.context = context;
        this.layoutId = layoutId;
        this.statuses = statuses;
        this.interstitial = interstitial;
    }

    @Override
    public int getItemCount() {
        return this.statuses.size();
    }

   public StatusViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
        StatusViewHolder statusViewHolder = new StatusViewHolder(view);
        return statusViewHolder;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder statusViewHolder, int i) {
        this.bindStatus(statusViewHolder, i);
    }

    @Override
    public void onViewDetachedFromWindow(StatusViewHolder statusViewHolder) {
        this.clearHolder(statusViewHolder);
    }

    public void bindStatus(StatusViewHolder holder, final int position) {

        // Reads the "ads" boolean from the preferences file "ads" in private mode 0, defaulting to
        // false.
        this.prefs = this.context.getSharedPreferences("ads",0);
        final boolean adsEnabled = prefs.getBoolean("ads",false);

        // Show a banner on every tenth row when ads are enabled
        if (position % 10 == 0 && position!=0 && adsEnabled) {
            // Position 0 is excluded, so rows 10, 20, 30 and so on get a banner.
            holder.adView.loadAd(new AdRequest.Builder().build());
            holder.adView.setVisibility(View.VISIBLE);
        } else {
            // Hiding it on other rows also hides a banner left in a recycled holder.
            holder.adView.setVisibility(View.GONE);
        }

        // Set again on every bind, so the listener from the latest bind is the one in effect.
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                StatusAdapter.this.interstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void b() {

            }

            @Override
            public void onAdClosed() {
                StatusAdapter.this.interstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void d() {

            }

        });

        // Strips the two-character sequences backslash-n and backslash-r from the displayed text
        // only; the clipboard and the detail screen get the original string.
        holder.statusText.setText(this.statuses.get(position).replace("\\n", "").replace("\\r", ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The full list goes under "status_list" and the tapped index under "current".
                StatusAdapter.this.context.startActivity(new Intent(StatusAdapter.this.context, StatusListActivity.class).putStringArrayListExtra("status_list", StatusAdapter.this.statuses).putExtra("current", position));

                ++StatusAdapter.this.clickCount;
                // With ads on, taps 2, 5, 8 and so on show the interstitial.
                if (StatusAdapter.this.clickCount%3 == 0 && adsEnabled) {
                    StatusAdapter.this.interstitial.show();

                }
            }

        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard =(ClipboardManager) StatusAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the unedited string, labelled with AppState.logTag.
                clipboard.setPrimaryClip(ClipData.newPlainText(AppState.logTag, statuses.get(position)));
                Toast.makeText(StatusAdapter.this.context, "Status Copied", Toast.LENGTH_SHORT).show();
                return true;
            }

        });
    }

    /**
     * Clears any running row animation before the superclass detach handling.
     */
    public void clearHolder(StatusViewHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Looks up the row's text, icon and banner views once per holder.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {

        TextView statusText;
        ImageView typeIcon;
        AdView adView;

        public StatusViewHolder(View itemView) {

            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            typeIcon = (ImageView) itemView.findViewById(R.id.imgv_type);
            adView = (AdView) itemView.findViewById(R.id.adView);
        }

    }

}
