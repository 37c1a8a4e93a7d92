package evtalio.mahadevstatus.best.top.latest.data;

import android.content.Context;

import com.a.a.n;
import com.a.a.s;

/**
 * Keeps the context given to fetchStatuses so it can report a failure. No retry is made.
 */
final class NetworkErrorListener implements n.a_2 {
   final Context context;

   NetworkErrorListener(Context context) {
      this.context = context;
   }

   @Override
   public final void a(s error) {
      org.a.a.a_2.a(NetworkErrorListener.this.context, (CharSequence)"Exception check yout network");
   }
}
