/*
 * Lists saved image files in a RecyclerView. Each row has a thumbnail, a delete button, a share
 * button and an optional banner ad. onCreateViewHolder builds the rows and captures the context.
 * onBindViewHolder loads the image with Glide, decides on the banner and attaches the click
 * handlers. A delete removes the file on disk and its entry from the list passed in, so the caller
 * sees the shorter list too.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File
import evtalio.mahadevstatus.best.top.latest.R
import org.jetbrains.anko.toast

/**
 * Shows one row per file in files. Confirmed deletes remove entries from this same list.
 */
class SavedImageAdapter (val files: java.util.ArrayList<File>) :
    RecyclerView.Adapter<SavedImageAdapter.SavedImageViewHolder>() {
    /**
     * Taken from the parent view group when a holder is created, and reused for Glide, the
     * preferences, dialogs and starting activities.
     */
    lateinit var context: Context
    /**
     * Holds the value read during the latest bind. Nothing outside onBindViewHolder reads it.
     */
    private var adsEnabled: Boolean = false
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Built once and reused for every banner load.
     */
    private val adRequest = AdRequest.Builder().build()

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SavedImageViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.downloadlist_images, viewGroup, false)

        // onBindViewHolder uses this context. RecyclerView creates a holder before binding it, so
        // it is set by then.
        context = viewGroup.context
        return SavedImageViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: SavedImageViewHolder, i: Int) {
        Glide.with(context).load(files[i].toString())
            .into(viewHolder.imageView)

        sharedPreferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        // Read on every bind. Ads stay hidden until the "ads" flag is stored as true.
        adsEnabled = sharedPreferences.getBoolean("ads", false)

        // Show a banner ad on every eighth item when ads are enabled
        if ((i + 1) % 8 == 0 && adsEnabled) {
            // (i + 1) % 8 is zero for positions 7, 15 and 23, which are the 8th, 16th and 24th
            // rows. With 5 files, no row shows a banner.
            viewHolder.adView.visibility = View.VISIBLE

            // An ad is requested each time such a row is bound, including when the user scrolls
            // back to it.
            viewHolder.adView.loadAd(adRequest)
        } else {
            // Holders are recycled, so a row that once showed a banner must be hidden explicitly.
            viewHolder.adView.visibility = View.GONE
        }

        // Asks for confirmation, then deletes the file.
        viewHolder.deleteButton.setOnClickListener {
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    // Only "Yes" acts. "No" just dismisses the dialog.
                    DialogInterface.BUTTON_POSITIVE -> {
                        //Yes button clicked; a file that cannot be deleted keeps its row
                        if (File(files[i].toString()).delete()) {
                            // The listener captured i at bind time. The full refresh rebinds every
                            // row so later clicks use shifted indices.
                            files.removeAt(i)
                            notifyDataSetChanged()

                            context.toast("Video Deleted")
                        }
                    }
                }
            }
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show()
        }

        viewHolder.imageShareButton.setOnClickListener {

            // Uri.fromFile gives a file URI for the entry at the bound position i.
            val uriImage = Uri.fromFile(files[i])
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // EXTRA_TEXT and EXTRA_STREAM go in one ACTION_SEND intent, so the caption and the
            // image are offered together.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Share from  "
                        + "https://play.google.com/store/apps/details?id=com.example.statusvideos")
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage)
            // The chooser lets the user pick the receiving app for the image and text.
            context.startActivity(Intent.createChooser(shareIntent, "Share via"))
        }

    }

    /**
     * Finds each row view once, when the holder is created, so every bind reuses the same
     * references.
     */
    class SavedImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.video_view)
        private val titleView: TextView = view.findViewById(R.id.videotitle)
        val deleteButton: ImageView = view.findViewById(R.id.whatsapp_share)
        val adView: AdView = view.findViewById(R.id.adView)
        val imageShareButton: ImageView = view.findViewById(R.id.imageshare_share)
    }
}
