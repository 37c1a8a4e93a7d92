/*
 * Shows a zooming logo for one second, then, if a network is up, fetches a sheet as JSON and
 * stores an ads on/off flag and a url from it in the "ads" preferences before opening
 * MainActivity. The delayed handler runs the connectivity check, and the Volley listener writes
 * the preferences. Each path (success, request error or no network) ends by starting MainActivity
 * and finishing the splash. With no network the preferences stay as an earlier run left them, and
 * the intent carries "update" set to "0".
 */
package evtalio.mahadevstatus.best.top.latest.Activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.github.johnpersano.supertoasts.SuperActivityToast
import com.github.johnpersano.supertoasts.SuperToast
import evtalio.mahadevstatus.best.top.latest.R
import evtalio.mahadevstatus.best.top.latest.StringConstants
import org.jetbrains.anko.toast
import org.json.JSONObject

class Splash : AppCompatActivity() {
    /**
     * Splash length in milliseconds, used both to cap the logo animation and to delay the network
     * check.
     */
    private val splashDelay = 1000
    /**
     * Created on the first lookup by findCachedView, and maps view ids to the views found in the
     * content layout.
     */
    private var viewCache: HashMap<Int, View?>? = null


    lateinit var listPreferences: SharedPreferences
    lateinit var sharedads: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Mode 0 is Context.MODE_PRIVATE.
        sharedads = getSharedPreferences("ads", 0)
        listPreferences = getSharedPreferences("list", 0)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val animation = AnimationUtils.loadAnimation(this, R.anim.zoomout)
        // Capping the zoom-out at 1000 ms stops it from running past the moment the splash moves
        // on.
        animation.restrictDuration(splashDelay.toLong())
        (this.findCachedView(R.id.splashlogo) as ImageView).startAnimation(animation)
        // A Handler created on the main thread posts this block back to that thread after
        // splashDelay, so the network check and any toast run on the UI thread.
        Handler().postDelayed({
            val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // A null activeNetworkInfo means there is no default network, and a network that is
            // still connecting also counts as up.
            if (netInfo != null && netInfo.isConnectedOrConnecting) {


                try {
                    val url = StringConstants.fourthText + StringConstants.fifthText
                    val requestQueue = Volley.newRequestQueue(this)
                    //                Send a request to fetch data from sheet
                    val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener<JSONObject> { response ->
                        //                    Check Ads are allowed
                        if (response.getJSONArray("Sheet1").getJSONObject(0).getInt("ads") == 1) {
                            // Only an "ads" value of exactly 1 in the first row of Sheet1 turns
                            // ads on; 0 or any other integer stores false.
                            val editor = sharedads.edit()
                            editor.putBoolean("ads", true)
                            editor.commit()
                        } else {
                            val editor = sharedads.edit()
                            editor.putBoolean("ads", false)
                            editor.commit()
                        }
//                    Get update url
                        val editor = sharedads.edit()
                        // The url is read from index 10 of Sheet1, so the response must hold at
                        // least 11 rows, or getJSONObject throws.
                        editor.putString("url", response.getJSONArray("Sheet1").getJSONObject(10).getString("url"))
                        editor.commit()

                        // On success MainActivity is started only after both the ads flag and
                        // the url are committed, so it reads the fresh values.
                        val i = Intent(this@Splash, MainActivity::class.java)
                        startActivity(i)
                        finish()
                    }, Response.ErrorListener {
                        toast("Exception check yout network")
                        // As when offline, MainActivity opens with the settings of an earlier run.
                        startActivity(Intent(this@Splash, MainActivity::class.java))
                        finish()
                    })

                    // Each launch goes to the network instead of being answered from Volley's
                    // response cache.
                    jsonObjectRequest.setShouldCache(false)
                    requestQueue.add(jsonObjectRequest)


                } catch (exception: Exception) {
                    // Only errors thrown while the request is built or queued reach here; the
                    // listeners run later, outside this try.
                    toast("Exception check yout network")
                }


            } else {


                SuperActivityToast(this@Splash).apply { setText("Check Your Network Connection"); setDuration(2750); setBackground(SuperToast.Background.RED) }.show()
                val i = Intent(this@Splash, MainActivity::class.java)
                // Only this offline path adds the "update" extra.
                i.putExtra("update", "0");
                startActivity(i)
                finish()

            }
        }, splashDelay.toLong())
    }

    // Looks a view up once and caches it by id
    fun findCachedView(viewId:Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // An id that is not in the layout is stored as null, so it is looked up again on every
        // call.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
