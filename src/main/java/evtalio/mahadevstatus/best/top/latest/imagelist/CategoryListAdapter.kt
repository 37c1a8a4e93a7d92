/*
 * Shows one image per category from a JSON array and loads each image URL with Glide. A tap on an
 * image opens ListSingleActivity and passes that category's url and name as extras.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import evtalio.mahadevstatus.best.top.latest.Adapters.ListSingleActivity
import evtalio.mahadevstatus.best.top.latest.R
import org.json.JSONArray

/**
 * Each element must be a JSON object with "Image_url", "url" and "name" keys. getString throws
 * JSONException if one is missing.
 */
class CategoryListAdapter
    (val items: JSONArray) : RecyclerView.Adapter<CategoryListAdapter.ImageViewHolder>() {
    lateinit var context: Context

    override fun getItemCount(): Int {
        return items.length()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.iconsetter, viewGroup, false)

        // Set here so onBindViewHolder can use it for Glide and for starting the activity.
        context = viewGroup.context

        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ImageViewHolder, i: Int) {
        // Only Image_url is read at bind time. A missing "url" or "name" surfaces only on a click,
        // when those getString calls throw.
        val imageUrl = items.getJSONObject(i).getString("Image_url")

        Glide.with(context).load(imageUrl).into(viewHolder.imageView)

        // The listener is replaced on each bind, so a recycled holder opens the category at its
        // current position i.
        viewHolder.imageView.setOnClickListener {
            // url and name are read again at click time and passed to ListSingleActivity under the
            // same keys.
            val intent = Intent(context, ListSingleActivity::class.java)
            intent.putExtra("url", items.getJSONObject(i).getString("url"))
            intent.putExtra("name", items.getJSONObject(i).getString("name"))
            context.startActivity(intent)
        }


    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast is needed because findViewById is called with the View type argument.
         */
        val imageView: ImageView = view.findViewById<View>(R.id.mainmage) as ImageView
    }
}
