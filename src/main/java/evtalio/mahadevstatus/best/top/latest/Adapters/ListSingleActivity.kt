/*
 * Shows the status messages of one category in a shuffled list. The launching intent supplies the
 * category's url suffix and its title. onCreate loads an interstitial and, if a network is up,
 * shows a blocking progress dialog and GETs the Sheet1 JSON. It then shuffles the rows, collects
 * each "msg" into items and hands them to a new StatusAdapter on the RecyclerView. Pull to refresh
 * repeats the same request into a fresh list and builds a new adapter. With no network only an
 * alert is shown, and neither the request nor the refresh listener is set up.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import evtalio.mahadevstatus.best.top.latest.R
import evtalio.mahadevstatus.best.top.latest.StringConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

class ListSingleActivity : AppCompatActivity() {
    /**
     * Created and shown only in the online branch; every outcome of the first request dismisses
     * it.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Loaded once in setupAdAndTitle and passed to each StatusAdapter that is built.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var categoryUrl:String
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Filled by the response listener. A refresh replaces it with a new list instead of clearing
     * it, so the adapter on screen keeps its old list until a new adapter is set.
     */
    private var items = ArrayList<String>()
    override fun onBackPressed() {
        finish()
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Devices without a mobile or wifi radio report no info for that type
        return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTING || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTING || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED)

    }

    // Looks a view up once and caches it by id
    fun findCachedView(viewId:Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Shuffles the array in place by Fisher-Yates and returns the same array. Walking i down from
     * the last index, it swaps slot i with a random slot in 0..i. For three rows, i=2 picks from
     * 0..2, i=1 picks from 0..1, and i=0 can only pick itself. An empty array skips the loop.
     */
    fun shuffleArray(ar: JSONArray):JSONArray {
        val rnd = Random()
        for (i in ar.length() - 1 downTo 0) {
            // nextInt(i + 1) returns a value in 0..i inclusive, so an element may stay where it
            // is.
            val index = rnd.nextInt(i + 1)
            // Simple swap
            val a = ar.get(index)
            ar.put(index,ar.get(i))
            ar.put(i,a)
        }
        return ar
    }
    fun setupAdAndTitle(){
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString( R.string.interstial_ads))
        mInterstitialAd.loadAd(AdRequest.Builder().build())
         // Kotlin checks this platform value on assignment, so the intent must carry a "url"
         // extra.
         categoryUrl = intent.getStringExtra("url")
        // Needs a theme that provides an action bar; the title comes from the "name" extra.
        supportActionBar!!.setTitle(intent.getStringExtra("name"))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_single)
        // This must come first: the request url below is built from categoryUrl, and the interstitial
        // is handed to StatusAdapter.
        setupAdAndTitle()
        if (!isNetworkAvailable()) {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Connection Missing")
            builder.setMessage("Check internet connection")
            val alert = builder.create()
            alert.show()

        }else {
            progressDialog = ProgressDialog(this)
            // Not cancelable, so the user waits until one of the listeners below dismisses it.
            progressDialog.setCancelable(false)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage("Wait while loading new status")
            progressDialog.show()
            // The category suffix from the intent is appended to the shared base string.
            val newurl = StringConstants.fourthText + categoryUrl
            //   Send request to fetch json response
            val jsonObjectRequest = StringRequest(Request.Method.GET, newurl, Response.Listener<String> { response ->
                try {

                    val obj = JSONObject(response)
                    // Rows are shuffled before they are read, so the order changes on each load;
                    // every row must have a "msg" string.
                    val arr = shuffleArray(obj.get("Sheet1") as JSONArray)
                    for (i in 0 until arr.length()) {
                        val model = arr.getJSONObject(i)
                        val msg = model.getString("msg")
                        items.add(msg)
                    }

                    // Each success builds a new adapter over items and sets the layout manager
                    // again.
                    val adapter = StatusAdapter(this@ListSingleActivity, R.layout.category_list_layout, items,mInterstitialAd)
                    (findCachedView(R.id.list_of_category) as RecyclerView).setLayoutManager(LinearLayoutManager(this@ListSingleActivity, LinearLayoutManager.VERTICAL, false))
                    (findCachedView(R.id.list_of_category) as RecyclerView).setAdapter(adapter)
                    (findCachedView(R.id.list_of_category) as RecyclerView).setHasFixedSize(true)
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }


                } catch (e: JSONException) {

                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                    e.printStackTrace()
                }
            }, Response.ErrorListener {
                Log.e("in volle", "out")
                progressDialog.dismiss()
            }
            )
            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(jsonObjectRequest)
            // Volley delivers responses on the main thread after onCreate returns, so items is
            // still empty when this loop runs.
            for (i in items.indices) {
                Log.e("in init", items.get(i))
            }

            (findCachedView(R.id.swipe) as SwipeRefreshLayout).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                // A new list, so the previous load's messages are not added to again.
                items = ArrayList()
                val newurl = StringConstants.fourthText+categoryUrl
                // Request a string response from the provided URL.
                val jsonObjectRequest = StringRequest(Request.Method.GET, newurl, Response.Listener<String> { response ->
                    try {
                        val obj = JSONObject(response)
                        val arr = shuffleArray(obj.get("Sheet1") as JSONArray)
                        for (i in 0 until arr.length()) {
                            val model = arr.getJSONObject(i)
                            val msg = model.getString("msg")

                            items.add(msg)
                        }

                        val adapter = StatusAdapter(this@ListSingleActivity, R.layout.category_list_layout, items,mInterstitialAd)
                        (findCachedView(R.id.list_of_category) as RecyclerView).setLayoutManager(LinearLayoutManager(this@ListSingleActivity, LinearLayoutManager.VERTICAL, false))
                        (findCachedView(R.id.list_of_category) as RecyclerView).setAdapter(adapter)
                        (findCachedView(R.id.list_of_category) as RecyclerView).setHasFixedSize(true)
                        (findCachedView(R.id.swipe) as SwipeRefreshLayout).setRefreshing(false)
                    } catch (e: JSONException) {
                        (findCachedView(R.id.swipe) as SwipeRefreshLayout).setRefreshing(false)
                        // On a parse failure the spinner stops, and the old adapter, still bound
                        // to the previous list, stays on screen.
                        e.printStackTrace()
                    }
                }, Response.ErrorListener {

                    // A failed refresh only stops the spinner; the list from the last load stays
                    // visible.
                    Log.e("in volle", "out")
                    (findCachedView(R.id.swipe) as SwipeRefreshLayout).setRefreshing(false)
                    progressDialog.dismiss()
                }
                )
                // Each refresh goes through the queue of the first load.
                requestQueue.add(jsonObjectRequest)
            })

            Log.e("in category Model", "" + items.size)
        }
    }
}
