/*
 * Saves each successful JSON reply as text in AppState.statusJson for the background screen to
 * parse; one shared, stateless instance serves all requests.
 */
package evtalio.mahadevstatus.best.top.latest.data;

import com.android.volley.Response;

import org.json.JSONObject;

final class StatusJsonListener implements Response.Listener<JSONObject> {
   public static final StatusJsonListener instance= new StatusJsonListener();

   @Override
   public final void onResponse(JSONObject response) {
      AppState.statusJson = response.toString();
   }
}
