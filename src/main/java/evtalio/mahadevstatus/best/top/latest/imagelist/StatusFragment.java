/*
 * Loads the status texts for the first tab over the network and shows them in a list. A spinner
 * covers the first load, and pull-to-refresh handles later ones. onCreateView stores the context
 * and calls setupViews. setupViews loads an interstitial ad, checks connectivity, builds the
 * address, queues a Volley GET and installs the refresh listener. Each successful response is
 * shuffled, its "msg" values are collected into messages, and a new StatusAdapter is set on the
 * list. Failures lead back into setupViews, through a dialog or, on refresh, directly, so the
 * whole setup can run many times over one view.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Random;

import evtalio.mahadevstatus.best.top.latest.Adapters.StatusAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.StringConstants;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the shuffled status list from the address built in setupViews, with pull-to-refresh and an
 * interstitial ad handed to each adapter.
 */
public class StatusFragment extends Fragment {
    /**
     * Taken from the inflated view in onCreateView and used to open the "ads" preferences.
     */
    Context context;
    /**
     * The "ads" preferences file, which holds the "url" value that selects the list address.
     */
    SharedPreferences prefs;
    /**
     * Recreated on each setupViews run that has a network. The refresh error path dismisses the
     * latest one.
     */
    ProgressDialog progressDialog;

    SwipeRefreshLayout refreshLayout;
    private RecyclerView statusList;
    /**
     * Replaced on every setupViews run. The same instance goes to each StatusAdapter built from
     * that run's loads.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * The initial load appends to the existing list, while refresh first swaps in a new list. Each
     * StatusAdapter receives this list object itself.
     */
    private ArrayList<String> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment_layout, container, false);
        // Must be set before setupViews, which opens the preferences through it.
        context = view.getContext();
        setupViews(view);
        return view;
    }

    /**
     * In-place Fisher–Yates shuffle that returns the same array. For length 3, i=2 swaps with j in
     * 0..2, i=1 with j in 0..1, and i=0 with itself. An empty array comes back unchanged.
     */
    public static JSONArray shuffleArray(JSONArray arr) throws JSONException {
        // A new Random is created per call, so each load and each refresh gets its own order.
        Random rnd = new Random();
        for (int i = arr.length() - 1; i >= 0; i--) {
            int j = rnd.nextInt(i + 1);
            // Simple swap
            Object temp =  arr.get(j);
            // temp holds the old element at j, so overwriting j first loses nothing. When j equals
            // i, both puts write back the same element.
            arr.put(j,arr.get(i));
            arr.put(i,temp);


        }
        return arr;
    }

    /**
     * Runs again from the no-network dialog and from the dialog that a request error shows. Each
     * run creates a new ad, dialog and refresh listener.
     */
    private void setupViews(final View view) {
        // Opened on every run, so the url preference read below is current.
        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // The interstitial is created and starts loading before the network check, so this also
        // happens on runs that only show the no-network dialog.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ads));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        // Without a network only the dialog is shown, and its button reruns the whole setup.
        if (!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Connection Missing");
            builder.setMessage("Check internet connection");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    setupViews(view);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Returning here leaves statusList, refreshLayout and progressDialog as an earlier run
            // set them. Any refresh listener from an earlier run stays attached.
            return;
        } else {
            progressDialog = new ProgressDialog(getContext());
            // Not cancelable, so the spinner stays until the success, parse-failure or error path
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Wait while Loading new status");
            // The views are looked up only on runs with a network, before the request is queued,
            // because the callbacks use them.
            statusList = view.findViewById(R.id.list_of_category);
            refreshLayout = view.findViewById(R.id.swipe);
            progressDialog.show();
            // The address is fourthText plus the "url" preference from the "ads" file, or the
            // fallback value. It is stored in AppState.statusListUrl so refresh reuses it.
            AppState.statusListUrl = StringConstants.fourthText+ prefs.getString("url", "1y-V-m774nD33JeraBT1hYAvcgyUk1iqj3zNBX2X30NA");

            // Volley delivers this listener on the main thread, so it can touch statusList and the
            // dialog directly.
            StringRequest volleyRequest = new StringRequest(Request.Method.GET, AppState.statusListUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        // Expects an object with a "Sheet1" array whose entries each have "msg". A
                        // missing key throws JSONException: no adapter is set, but entries already
                        // added stay in messages.
                        JSONArray jsonArray = shuffleArray((JSONArray) mainObject.get("Sheet1"));
                        // The shuffled order is the display order. For a sheet of three rows,
                        // messages gains their three msg values in the order shuffleArray left
                        // them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String name = object.getString("msg");
                            messages.add(name);
                        }
                        // A new adapter is built on each success and given the messages field and
                        // this run's interstitialAd.
                        StatusAdapter statusAdapter = new StatusAdapter(getContext(), R.layout.category_list_layout, messages,interstitialAd);
                        statusList.setLayoutManager(new LinearLayoutManager(
                                getContext(), LinearLayoutManager.VERTICAL, false));
                        statusList.setAdapter(statusAdapter);
                        // setHasFixedSize tells the RecyclerView that changes to its items do not
                        // change its own size.
                        statusList.setHasFixedSize(true);
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    } catch (JSONException e) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("in volle", "out");
                    // Dismissed before the isAdded check, so the spinner goes away even when the
                    // user has left the fragment.
                    progressDialog.dismiss();
                    // The user starts the next load, and a fragment already left loads nothing.
                    if (!isAdded()) return;
                    // Retry reruns setupViews on the same view, which shows a new spinner and
                    // queues a new request.
                    new AlertDialog.Builder(getContext()).setTitle("Loading failed").setMessage("Check internet connection")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setupViews(view);
                                }
                            }).show();
                }
            });
            // One queue serves this load and every refresh of this setup.
            final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(volleyRequest);

            // Runs before the response arrives, so it only sees entries from earlier loads.
            for (int i = 0; i < messages.size(); i++) {
                Log.e("in init", messages.get(i));
            }

            // setOnRefreshListener replaces the previous listener. After a rerun, only the newest
            // listener, with the newest requestQueue, answers a pull.
            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A new list, so the adapter on screen keeps its old data until the
                            // new adapter replaces it.
                            messages = new ArrayList<>();
                            // A change to the url preference takes effect only after setupViews
                            // runs again, because refresh reads the stored address.
                            StringRequest refreshRequest = new StringRequest(Request.Method.GET, AppState.statusListUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The parsing matches the first load, but refresh stops
                                        // the pull indicator instead of dismissing a spinner.
                                        JSONObject mainObject = new JSONObject(response);
                                        JSONArray jsonArray = shuffleArray((JSONArray) mainObject.get("Sheet1"));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String name = object.getString("msg");
                                            messages.add(name);
                                        }
                                        StatusAdapter statusAdapter = new StatusAdapter(getContext(), R.layout.category_list_layout, messages,interstitialAd);
                                        statusList.setLayoutManager(new LinearLayoutManager(
                                                getContext(), LinearLayoutManager.VERTICAL, false));
                                        statusList.setAdapter(statusAdapter);
                                        statusList.setHasFixedSize(true);
                                        // The success, parse-failure and error paths each stop the
                                        // pull indicator.
                                        refreshLayout.setRefreshing(false);

                                    } catch (JSONException e) {
                                        refreshLayout.setRefreshing(false);
                                        e.printStackTrace();

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("in volle", "out");

                                    refreshLayout.setRefreshing(false);
                                    // Also dismisses the spinner and reruns the full setup,
                                    // including another initial load, unless the fragment was left.
                                    progressDialog.dismiss();
                                    if (isAdded()) setupViews(view);
                                }
                            });
                            requestQueue.add(refreshRequest);
                        }
                    }
            );
        }
        // Logged right after queueing, before any response.
        Log.e("in category Model", "" + messages.size());
    }

    /**
     * True when mobile is connected or connecting, or Wi-Fi is connecting or connected. Every
     * other state returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio has no mobile network info: only Wi-Fi counts there.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi != null && wifi.isConnectedOrConnecting();
        }
        // Mobile CONNECTED or CONNECTING, or Wi-Fi CONNECTING, returns true here. With mobile
        // DISCONNECTED and Wi-Fi CONNECTED, this test fails and the next branch returns true.
        if( ((ConnectivityManager) getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).
                getNetworkInfo(ConnectivityManager.TYPE_MOBILE).
                getState() == NetworkInfo.State.CONNECTED ||
                ((ConnectivityManager) getContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE)).
                        getNetworkInfo(ConnectivityManager.TYPE_MOBILE).
                        getState() == NetworkInfo.State.CONNECTING ||
                ((ConnectivityManager) getContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE)).
                        getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                        getState() == NetworkInfo.State.CONNECTING) {
            return true;
        } else if (((ConnectivityManager) getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).
                getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else if(((ConnectivityManager) getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).
                getNetworkInfo(ConnectivityManager.TYPE_MOBILE).
                getState() == NetworkInfo.State.DISCONNECTED||
                ((ConnectivityManager) getContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE)).
                        getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                        getState() == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        // Reached for other state pairs that match no branch above, such as mobile SUSPENDED with
        // Wi-Fi DISCONNECTING.
        return false;}
}
