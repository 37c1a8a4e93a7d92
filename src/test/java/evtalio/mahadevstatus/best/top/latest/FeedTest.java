/*
 * Runs the feed screens against a local SheetServer that answers sheet requests with sample JSON;
 * a sheet's path is StringConstants.fourthText followed by its id. A fresh server starts before
 * each test and stops after it, and server.answer replaces the reply for one path, so a test can
 * change what a later load returns. Loads run asynchronously, so the tests wait with
 * Screens.idleUntil rather than asserting right away. The "ads" shared preferences carry the
 * settings: Splash writes the ads flag and the status sheet url, and MainActivity's status tab
 * reads that url to pick its sheet. Network loss is faked through the ConnectivityManager shadow.
 */
package evtalio.mahadevstatus.best.top.latest;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import evtalio.mahadevstatus.best.top.latest.Activities.DownloadImages;
import evtalio.mahadevstatus.best.top.latest.Activities.MainActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.Splash;
import evtalio.mahadevstatus.best.top.latest.Activities.StatusListActivity;
import evtalio.mahadevstatus.best.top.latest.Adapters.ListSingleActivity;
import evtalio.mahadevstatus.best.top.latest.imagelist.CategoryListFragment;
import evtalio.mahadevstatus.best.top.latest.imagelist.AppListFragment;
import sheets.SheetServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status feed: Splash, the three tabs of MainActivity, a category's list and a status row. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * The six messages of the sample status sheet as the list shows them; one is stored with a
     * backslash-n pair that the rows drop.
     */
    private static final List<String> SAMPLE = Arrays.asList("हर हर महादेव", "जो होता है अच्छे के लिए होता है",
            "मुस्कुराते रहो, ज़िंदगी खूबसूरत है", "सच्चाई की राह कठिन है,पर मंज़िल सुंदर है",
            "मेहनत का फल मीठा होता है", "आज का दिन आपका है");
    /**
     * The path under which the server answers the sample status sheet, used to change its reply.
     */
    private static final String STATUSES = StringConstants.fourthText + "sample-statuses";
    private SheetServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startSheets() throws Exception {
        server = SheetServer.startWithSamples();
    }

    @After
    public void stopSheets() {
        server.stop();
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void networkOff() {
        // Clearing the active network and marking both mobile and wifi as disconnected makes every
        // connectivity check report offline.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private MainActivity mainWithStatuses() {
        // The stored url makes the status tab load the sample sheet; the helper returns only once
        // all six rows are bound.
        app.getSharedPreferences("ads", 0).edit().putString("url", "sample-statuses").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_of_category);
        Screens.idleUntil(() -> list.getChildCount() == SAMPLE.size());
        return main;
    }

    private static List<String> rows(RecyclerView list) {
        return Screens.texts(list);
    }

    @Test
    public void splashStoresTheSettingsThenOpensMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Screens.idleUntil(splash::isFinishing);
        // The sample settings sheet leaves ads off and names sample-statuses as the status sheet.
        assertFalse(app.getSharedPreferences("ads", 0).getBoolean("ads", true));
        assertEquals("sample-statuses", app.getSharedPreferences("ads", 0).getString("url", null));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void splashTurnsAdsOnOnlyForOneInRowZero() throws Exception {
        // The reply puts ads 1 in row zero and a url in row ten, with the rows between empty, to
        // show that the flag in row zero alone turns ads on.
        server.answer(StringConstants.fourthText + StringConstants.fifthText,
                "{\"Sheet1\":[{\"ads\":1},{},{},{},{},{},{},{},{},{},{\"url\":\"x\"}]}");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Screens.idleUntil(splash::isFinishing);
        assertTrue(app.getSharedPreferences("ads", 0).getBoolean("ads", false));
    }

    @Test
    public void splashWarnsAndOpensMainWhenTheRequestFails() {
        // With the server stopped the request fails, yet Splash still toasts and goes on to
        // MainActivity.
        server.stop();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Screens.idleUntil(splash::isFinishing);
        assertEquals("Exception check yout network", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void splashOfflineWarnsAndOpensMain() {
        networkOff();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Screens.idleUntil(splash::isFinishing);
        // Offline, the warning is a text in Splash's own window rather than a toast, and
        // MainActivity still opens.
        assertTrue(Screens.texts(splash.getWindow().getDecorView()).contains("Check Your Network Connection"));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void statusTabShowsTheStoredSheetWithoutBackslashPairs() {
        RecyclerView list = mainWithStatuses().findViewById(R.id.list_of_category);
        // The rows are compared as sets, so their order is not checked, only that each message
        // shows without backslash pairs.
        assertEquals(new HashSet<>(SAMPLE), new HashSet<>(rows(list)));
    }

    @Test
    public void statusTabFallsBackWithoutAStoredUrl() throws Exception {
        // With no url stored, the status tab falls back to this fixed sheet id.
        server.answer(StringConstants.fourthText + "1y-V-m774nD33JeraBT1hYAvcgyUk1iqj3zNBX2X30NA",
                "{\"Sheet1\":[{\"msg\":\"fallback\"}]}");
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_of_category);
        Screens.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("fallback"), rows(list));
    }

    @Test
    public void statusTabRefreshLoadsTheSheetAgain() throws Exception {
        MainActivity main = mainWithStatuses();
        server.answer(STATUSES, "{\"Sheet1\":[{\"msg\":\"new\"}]}");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        // The refresh listener is private in SwipeRefreshLayout, so it is fetched by reflection
        // and called directly after the spinner is set running; the reload must stop the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        RecyclerView list = main.findViewById(R.id.list_of_category);
        Screens.idleUntil(() -> rows(list).equals(Arrays.asList("new")));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void statusTabWithoutSheet1ShowsNoListAndClosesTheSpinner() throws Exception {
        // A reply without Sheet1 must leave the list with no adapter and still close the loading
        // dialog.
        server.answer(STATUSES, "{}");
        app.getSharedPreferences("ads", 0).edit().putString("url", "sample-statuses").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        Screens.idleUntil(() -> !spinner.isShowing());
        assertNull(((RecyclerView) main.findViewById(R.id.list_of_category)).getAdapter());
    }

    /** A failed load asks before it loads again, and a screen left before its load fails stays closed. */
    @Test
    public void statusTabAsksBeforeLoadingAgainAfterARequestError() throws Exception {
        // No reply exists yet for "not-yet", so the first load fails and logs once under "in
        // volle".
        app.getSharedPreferences("ads", 0).edit().putString("url", "not-yet").commit();
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_of_category);
        Screens.idleUntil(() -> ShadowLog.getLogsForTag("in volle").size() == 1);
        long end = System.currentTimeMillis() + 1000;
        // A full second passes with no second error log, which shows the failed load is not
        // retried on its own.
        Screens.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowLog.getLogsForTag("in volle").size());
        server.answer(StringConstants.fourthText + "not-yet", "{\"Sheet1\":[{\"msg\":\"later\"}]}");
        // The dialog titled "Loading failed" asks before loading again, and its positive button
        // reloads the sheet, which now answers with one row.
        assertEquals("Loading failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> list.getChildCount() == 1);

        // The status and category tabs' loads wait on a server that answers nothing, and fail
        // once the screen is closed.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(SheetServer.PORT, String.valueOf(silent.getLocalPort()));
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        Screens.idleUntil(() -> ShadowLog.getLogsForTag("in volle").size() == 3);
    }

    @Test
    public void tabsOfflineShowConnectionMissing() {
        networkOff();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Connection Missing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The reset makes the next lookup return the dialog from ListSingleActivity rather than
        // the one from MainActivity.
        ShadowAlertDialog.reset();
        Intent category = new Intent(app, ListSingleActivity.class).putExtra("url", "sample-love").putExtra("name", "प्यार");
        Robolectric.buildActivity(ListSingleActivity.class, category).setup();
        assertEquals("Connection Missing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void statusTabLoadsOverWifiOnADeviceWithoutMobile() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device with no mobile network info at all but connected wifi must still load the
        // status tab.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        mainWithStatuses();
    }

    private static View page(MainActivity main, Class<?> fragment) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(page)) {
                return page.getView();
            }
        }
        // A fragment that is not among the added ones fails the test instead of returning null.
        throw new AssertionError(fragment + " not shown");
    }

    @Test
    public void aCategoryOpensItsStatusesWhichRefresh() throws Exception {
        RecyclerView categories = page(Robolectric.buildActivity(MainActivity.class).setup().get(), CategoryListFragment.class)
                .findViewById(R.id.list_of_category);
        // The category tab shows the two sample categories in a grid of two columns.
        Screens.idleUntil(() -> categories.getChildCount() == 2);
        assertEquals(2, ((GridLayoutManager) categories.getLayoutManager()).getSpanCount());
        categories.getChildAt(0).performClick();
        Intent opened = nextActivity();
        // The first category passes its sheet id as "url" and its title as "name" to
        // ListSingleActivity.
        assertEquals("sample-love", opened.getStringExtra("url"));

        ListSingleActivity single = Robolectric.buildActivity(ListSingleActivity.class, opened).setup().get();
        assertEquals("प्यार", single.getSupportActionBar().getTitle());
        RecyclerView list = single.findViewById(R.id.list_of_category);
        // The love sheet holds three statuses; changing its reply and calling the refresh listener
        // must replace them with the single new row.
        Screens.idleUntil(() -> list.getChildCount() == 3);
        server.answer(StringConstants.fourthText + "sample-love", "{\"Sheet1\":[{\"msg\":\"new\"}]}");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(single.findViewById(R.id.swipe), "mListener").onRefresh();
        Screens.idleUntil(() -> rows(list).equals(Arrays.asList("new")));
    }

    @Test
    public void aStatusRowOpensTheListAtItAndCopiesTheStoredText() {
        RecyclerView list = mainWithStatuses().findViewById(R.id.list_of_category);
        // The row shows the text without the backslash-n pair, while the stored form keeps it.
        int row = rows(list).indexOf("सच्चाई की राह कठिन है,पर मंज़िल सुंदर है");
        String stored = "सच्चाई की राह कठिन है,\\nपर मंज़िल सुंदर है";
        list.getChildAt(row).performClick();
        Intent opened = nextActivity();
        assertEquals(StatusListActivity.class.getName(), opened.getComponent().getClassName());
        // The click passes the whole stored list plus the index "current", which must point at the
        // stored form of the tapped status.
        assertEquals(stored, opened.getStringArrayListExtra("status_list").get(opened.getIntExtra("current", -1)));

        list.getChildAt(row).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click copies the stored form, backslash pair included, to the clipboard and
        // toasts.
        assertEquals(stored, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());
    }

    /** Banner at rows 10, 20, ...; interstitial at taps 2, 5, ...; both only when "ads" is true. */
    @Test
    public void adsShowOnlyWhenTheSettingsAllowThem() throws Exception {
        // Eleven rows make position 10 exist, so a banner slot there can be bound.
        server.answer(STATUSES, "{\"Sheet1\":[" + String.join(",", Collections.nCopies(11, "{\"msg\":\"s\"}")) + "]}");
        for (boolean ads : new boolean[]{false, true}) {
            ShadowLog.clear();
            app.getSharedPreferences("ads", 0).edit().putBoolean("ads", ads).putString("url", "sample-statuses").commit();
            RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_of_category);
            Screens.idleUntil(() -> list.getAdapter() != null);
            RecyclerView.Adapter adapter = list.getAdapter();
            // One holder is bound in turn at positions 0, 9 and 10, and the ad view's visibility
            // is read after each binding.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            int[] visibility = new int[3];
            int i = 0;
            for (int position : new int[]{0, 9, 10}) {
                adapter.bindViewHolder(holder, position);
                visibility[i++] = holder.itemView.findViewById(R.id.adView).getVisibility();
            }
            assertArrayEquals(new int[]{View.GONE, View.GONE, ads ? View.VISIBLE : View.GONE}, visibility);
            list.getChildAt(0).performClick();
            // The first tap never logs an interstitial; the second logs one only when the ads flag
            // is on.
            assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
            list.getChildAt(0).performClick();
            assertEquals(ads ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void appsTabOpensTheStorePageOfATappedApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView apps = (RecyclerView) page(main, AppListFragment.class);
        Screens.idleUntil(() -> apps.getChildCount() == 2);
        assertEquals(Arrays.asList("Sample Quotes", "Sample Wallpapers"), Screens.texts(apps));
        // The app icon loads asynchronously, so the wait lasts until the first row's image is set.
        Screens.idleUntil(() -> ((ImageView) apps.getChildAt(0).findViewById(R.id.appimage)).getDrawable() != null);

        // The first tap opens the store app's details page for the package.
        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.sample.quotes", nextActivity().getDataString());
        // From here startActivity fails when nothing resolves the intent, so the store intent
        // fails and the app falls back to the web details page, which is registered as resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sample.quotes"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        apps.getChildAt(0).performClick();
        assertEquals(web.getData(), nextActivity().getData());
    }

    @Test
    public void anAppRowWithoutAKeyToastsAnError() throws Exception {
        // A row with only a name and no image key is still listed, but the load toasts an error.
        server.answer(StringConstants.fourthText + StringConstants.thirdText, "{\"Sheet1\":[{\"App_Name\":\"no image\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView apps = (RecyclerView) page(main, AppListFragment.class);
        Screens.idleUntil(() -> apps.getChildCount() == 1);
        assertEquals("Error while Requesting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOpensTheDownloadedImages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first menu item opens the downloaded images screen.
        shadowOf(main).clickMenuItem(0);
        assertEquals(DownloadImages.class.getName(), nextActivity().getComponent().getClassName());
    }
}
