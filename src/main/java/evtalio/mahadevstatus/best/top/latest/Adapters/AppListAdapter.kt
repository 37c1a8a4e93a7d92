/*
 * Binds a JSONArray of app entries into RecyclerView cards, each showing an image loaded by Glide
 * and a name, and opening the app's store page when tapped. Creating a holder inflates the row
 * layout and records the parent's context, which binding then uses for Glide, toasts and the store
 * intent. Each array element must be an object with "Image", "App_Name" and "Package_Name" keys.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import evtalio.mahadevstatus.best.top.latest.R
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

class AppListAdapter(private var name: JSONArray) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    lateinit var context: Context

    override fun getItemCount(): Int {
        // One card per array element, counted from the array given to the constructor.
        return name.length()
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return createHolder(parent, viewType)
    }


    private fun bindItem(holder: AppViewHolder, position: Int) {
        // The row is read before the try, so a failure to get it as an object is not turned into
        // the toast below.
        val model = name.getJSONObject(position)
        try {
            Glide.with(context).load(model.getString("Image")).into(holder.appImage)
            holder.appName.text = model.getString("App_Name")
            holder.cardView.setOnClickListener(View.OnClickListener {
                val packageName = model.getString("Package_Name")
                try {
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)))
                } catch (anfe: ActivityNotFoundException) {
                    // No store app installed, open the store page in a browser
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                }

            })
        } catch (e: JSONException) {
            // All four handlers show the same toast; a row that fails part way keeps whatever was
            // set on it before the failure.
            context.toast("Error while Requesting")
        } catch (e: NullPointerException) {
            context.toast("Error while Requesting")
        } catch (e: IllegalArgumentException) {
            context.toast("Error while Requesting")
        } catch (e: Exception) {
            context.toast("Error while Requesting")
        }

    }

    private fun createHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val holder = AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.applayout, parent, false))
        // RecyclerView always creates a holder before binding one, so context is assigned before
        // bindItem reads it.
        context = parent.context
        return holder

    }

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each row layout must contain these three ids with these view types, or the casts throw
         * when the holder is built.
         */
        val cardView: CardView = itemView.findViewById<View>(R.id.applistmain) as CardView
        val appImage: ImageView = itemView.findViewById<View>(R.id.appimage) as ImageView
        val appName: TextView = itemView.findViewById<View>(R.id.appname) as TextView

    }
}
