/*
 * Reports any Volley request failure with a short toast on the given context; the error object is
 * not read, so every failure shows the same text.
 */
package evtalio.mahadevstatus.best.top.latest.data;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.jetbrains.anko.ToastsKt;

final class NetworkErrorListener implements Response.ErrorListener {
   final Context context;

   NetworkErrorListener(Context context) {
      this.context = context;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      ToastsKt.toast(NetworkErrorListener.this.context, "Exception check yout network");
   }
}
