/*
 * Shows categories in a two-column grid, loaded from StringConstants.secondText and reloaded on a
 * swipe. loadCategories sends the first request and registers the refresh listener, and both
 * requests share one Volley queue. Both parse the reply the same way: the Sheet1 array becomes a
 * new CategoryListAdapter that replaces the grid's adapter. The refresh spinner is turned off on
 * each error path and after a refresh reply.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.StringConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends Fragment {
    RecyclerView recyclerView;
    Context context;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categorylistfregment,container,false);
        // The view's context backs both the layout manager and the Volley queue.
        context=view.getContext();
        // setupViews must run first, because loadCategories and its callbacks use recyclerView and
        // refreshLayout.
        setupViews(view);
        loadCategories();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Runs once per view creation, so each new view gets its own queue and refresh listener.
     */
    void loadCategories(){
        StringRequest categoryRequest = new StringRequest
                (Request.Method.GET, StringConstants.secondText, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObject=new JSONObject(response);
                            // A missing Sheet1 key throws JSONException, which is caught. A Sheet1
                            // that is not an array makes the cast throw ClassCastException, which
                            // this catch does not cover.
                            JSONArray mainArray=(JSONArray)mainObject.get("Sheet1");
                            // A new adapter is built for each reply instead of updating the old
                            // one, so the grid shows exactly the rows of the latest reply.
                            CategoryListAdapter categoryListAdapter = new CategoryListAdapter(mainArray);
                            recyclerView.setAdapter(categoryListAdapter);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is only logged; the grid keeps whatever adapter it had,
                        // which on the first load means none.
                        Log.e("in volle","out");
                        refreshLayout.setRefreshing(false);
                    }
                });
        // One queue serves this load and every refresh.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(categoryRequest);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Each swipe builds its own request, with the same address and the same
                        // parsing as the first load.
                        StringRequest refreshRequest = new StringRequest
                                (Request.Method.GET, StringConstants.secondText, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject mainObject=new JSONObject(response);
                                            JSONArray mainArray=(JSONArray)mainObject.get("Sheet1");
                                            CategoryListAdapter categoryListAdapter = new CategoryListAdapter(mainArray);

                                            recyclerView.setAdapter(categoryListAdapter);
                                            // The spinner is turned off only after setAdapter, so
                                            // it stays visible until the new rows are in place.
                                            refreshLayout.setRefreshing(false);
                                        }catch (JSONException e){
                                            // The spinner is also turned off on a parse failure,
                                            // so a bad reply cannot leave it spinning.
                                            refreshLayout.setRefreshing(false);
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("in volle","out");
                                        refreshLayout.setRefreshing(false);
                                    }
                                });
                        requestQueue.add(refreshRequest);
                    }
                });
    }

    void setupViews(View view){
        recyclerView=view.findViewById(R.id.list_of_category);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        refreshLayout=view.findViewById(R.id.swipe);
    }

}
