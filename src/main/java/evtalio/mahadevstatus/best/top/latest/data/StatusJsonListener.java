package evtalio.mahadevstatus.best.top.latest.data;

import com.a.a.n;

import org.json.JSONObject;

/**
 * Stateless, so one shared instance serves every request.
 */
final class StatusJsonListener<T> implements n.b_2<JSONObject> {
   public static final StatusJsonListener instance= new StatusJsonListener();

   @Override
   public final void a(JSONObject response) {
      // Each response replaces the previous one.
      AppState.statusJson = response.toString();
   }
}
