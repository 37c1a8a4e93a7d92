/*
 * Runs Splash and waits until it finishes. MainActivity is then built from the intent Splash
 * started, and the status texts of its first list are printed once the sample sheet has filled it.
 */
package evtalio.mahadevstatus.best.top.latest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import evtalio.mahadevstatus.best.top.latest.Activities.MainActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.Splash;
import sheets.SheetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, on the sample sheets: Splash, then MainActivity with its
 * first tab's statuses. Prints what it reaches and saves a PNG of each screen under target/.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SheetServer server = SheetServer.startWithSamples();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Saved right after setup, before the looper has run any posted work.
        Screens.savePng(splash, "start-splash");
        System.out.println("reached " + splash.getClass().getSimpleName());

        // Splash finishes through the looper, so the looper is driven until then; the intent it
        // started is taken afterwards.
        Screens.idleUntil(splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from Splash's own intent keeps any extras it passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("reached " + main.getClass().getSimpleName());
        RecyclerView list = main.findViewById(R.id.list_of_category);
        // The list fills only after the statuses are fetched from the server started above.
        Screens.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_status)).getText());
        }
        Screens.savePng(main, "start-main");
        server.stop();
    }
}
