/*
 * Checks rules the app keeps, each test on its own: when EndlessRecyclerOnScrollListener asks for
 * more rows, how a list screen reaches a saved Constances.lastPositionGif, which toasts appear
 * when the server stops answering, and how Prefs keeps the session. The screen tests reach the
 * app's server through Phone.server and Constances.BASE_URL and poll with waitFor, since answers
 * arrive from other threads.
 */
package com.brivovan;

import static com.brivovan.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.Utils.Constances;
import com.brivovan.Utils.EndlessRecyclerOnScrollListener;
import com.brivovan.Utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theScrollListenerLoadsOnceEachTimeTheListGrewAndNeverWhenEmpty() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // One-element arrays, so that the anonymous adapter and listener below can read and change
        // the item count and the load count.
        final int[] size = {0};
        final int[] loads = {0};
        RecyclerView rvList = new RecyclerView(activity);
        // Two spans per row with rows 100 px high, so 40 items make 20 rows that overflow the view
        // and can really scroll.
        LinearLayoutManager manager = new GridLayoutManager(activity, 2);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return size[0];
            }
        });
        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loads[0]++;
                assertEquals(size[0], totalItemsCount);
            }
        });
        activity.setContentView(rvList);
        Phone.idle();
        // A scroll over an empty list must not ask for a load.
        rvList.scrollBy(0, 10);
        assertEquals(0, loads[0]);

        size[0] = 4;
        rvList.getAdapter().notifyDataSetChanged();
        Phone.idle();
        // After the list grows to 4 items, one scroll gives exactly one load, and onLoadMore
        // checks that it was told 4 items.
        rvList.scrollBy(0, 10);
        assertEquals(1, loads[0]);

        size[0] = 40;
        rvList.getAdapter().notifyDataSetChanged();
        Phone.idle();
        // Growing the list alone, with no scroll, asks for nothing.
        assertEquals(1, loads[0]);
        rvList.scrollToPosition(39);
        Phone.idle();
        // The two small scrolls at the end of the 40 items give the listener scroll events there;
        // together they must add exactly one load, for 2 in all.
        rvList.scrollBy(0, -10);
        rvList.scrollBy(0, 10);
        assertEquals(2, loads[0]);
    }

    @Test
    public void aSavedPositionIsReachedByLoadingPageAfterPageThenForgotten() throws Exception {
        MainActivity activity = Phone.launch();
        // Set after launch, because launch resets the saved position to 0.
        Constances.lastPositionGif = 12;
        Phone.open(activity, 1);
        RecyclerView rvList = activity.findViewById(R.id.rvList);
        // Position 12 lies past a first page of 10 items, so the screen has to load page after
        // page; waitFor polls until it has reached the position and reset it to 0.
        assertTrue(waitFor(() -> Constances.lastPositionGif == 0));
        assertEquals(15, rvList.getAdapter().getItemCount());
        Phone.idle();
        assertTrue(((LinearLayoutManager) rvList.getLayoutManager()).findLastVisibleItemPosition() >= 12);
    }

    @Test
    public void aServerThatIsDownShowsAToast() throws Exception {
        MainActivity activity = Phone.launch();
        Phone.open(activity, 1);
        RecyclerView rvList = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> rvList.getAdapter() != null));
        // With the server stopped, requests can't connect, so the next load the screen makes
        // fails.
        Phone.server.stop();
        try {
            // Scrolling to the last item makes the list ask for its next page, whose failure gives
            // the connection toast.
            rvList.scrollToPosition(rvList.getAdapter().getItemCount() - 1);
            assertTrue(waitFor(() -> "Please Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast())));

            // Opening drawer position 0 starts a fresh load, which fails with a different toast
            // and must hide the loader.
            Phone.open(activity, 0);
            assertTrue(waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        } finally {
            // Started again on the same port, since Constances.BASE_URL still names it for the
            // tests that follow.
            Phone.server = StubServer.start(URI.create(Constances.BASE_URL).getPort());
        }
    }

    @Test
    public void theSessionIsKeptAndItsTokenIsTheDeviceToken() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is saved, the reads give back the defaults passed in.
        assertEquals("", Prefs.getDeviceToken(context, "Token", ""));
        assertFalse(Prefs.getPrefBoolean(context, "isLogin", false));
        Prefs.savePreferance(context, "Token", "t1");
        Prefs.savebooleanPreferance(context, "isLogin", true);
        assertEquals("t1", Prefs.getDeviceToken(context, "Token", ""));
        // The token saved under "Token" is read back both as the device token and as a plain
        // string preference.
        assertEquals("t1", Prefs.getPrefString(context, "Token", ""));
        assertTrue(Prefs.getPrefBoolean(context, "isLogin", false));
    }
}
