/*
 * Robolectric tests that drive MainActivity's screens against the API server: the seven drawer
 * entries, the category grid and its GIF lists, and the latest, random and favourites lists, each
 * paged to its end by scrolling. They also check that a list opened again pages on the Volley
 * threads already running, that a logged-in user's token is sent, and that a failing server hides
 * the loader and shows a message. Each test launches its own activity. logIn fetches a real token
 * through Retrofit and stores it the way the login screen does.
 */
package com.brivovan;

import static com.brivovan.Phone.scrollToTheEnd;
import static com.brivovan.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovan.Activity.ActivityFullScreenAdMob;
import com.brivovan.Fragment.AboutUsFragment;
import com.brivovan.Fragment.CategoryListFragment;
import com.brivovan.Fragment.FavoriteGifListFragment;
import com.brivovan.Fragment.GifListFragment;
import com.brivovan.Fragment.LatestGifListFragment;
import com.brivovan.Fragment.LoginFragment;
import com.brivovan.Fragment.PrivacyPolicyFragment;
import com.brivovan.Fragment.RandomGifListFragment;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    MainActivity activity;

    /**
     * Picks a drawer entry and returns the new screen's rvList; every list screen uses that id.
     */
    RecyclerView open(int drawerPosition) {
        Phone.open(activity, drawerPosition);
        return activity.findViewById(R.id.rvList);
    }

    /**
     * Scrolls to each position before reading it, because RecyclerView keeps views only for rows
     * near the screen and findViewHolderForAdapterPosition gives null for the rest.
     */
    List<String> titles(RecyclerView rvList) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rvList.getAdapter().getItemCount(); i++) {
            rvList.scrollToPosition(i);
            Phone.idle();
            titles.add(((TextView) rvList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return titles;
    }

    /** Pages a list opened again to its end: it must do so on the Volley threads that were alive before. */
    void pageAgainOnTheSameThreads(long threads, RecyclerView again, int count) {
        // The adapter is set only once the first page has arrived, so wait for it before
        // scrolling.
        assertTrue(waitFor(() -> again.getAdapter() != null));
        // Paging again must reach the same total as the first time, and the Volley thread count
        // must not grow, as it would if a second RequestQueue were started instead of reusing the
        // one in Utils.
        assertEquals(count, scrollToTheEnd(again, count));
        assertEquals(threads, Phone.volleyThreads());
    }

    /** Goes back to the category list and waits for its three categories. */
    RecyclerView backToTheCategories() {
        // MainActivity pops the back stack here, which brings back the category grid and reloads
        // it.
        activity.onBackPressed();
        Phone.idle();
        RecyclerView categories = activity.findViewById(R.id.rvList);
        // The server has three categories: Animals, Sports and Empty.
        assertTrue(waitFor(() -> categories.getChildCount() == 3));
        return categories;
    }

    void logIn() throws Exception {
        // Runs synchronously on the test thread; the reply's token is saved under Token with
        // isLogin set, the keys AccountTest sees a real login write.
        String token = RetrofitClient.getClient().create(RetrofitInterface.class)
                .Login("demo", "secret", "", "android").execute().body().getToken();
        Prefs.savePreferance(activity, "Token", token);
        Prefs.savebooleanPreferance(activity, "isLogin", true);
    }

    @Test
    public void startShowsCategoriesAndStartsTheAdAndTheDrawerOpensEachScreen() throws Exception {
        activity = Phone.launch();
        assertEquals("Category", activity.tvTitle.getText().toString());
        assertNotNull(Phone.startedActivity(activity, ActivityFullScreenAdMob.class));

        activity.findViewById(R.id.ivMenu).performClick();
        // the host draws no frames: let the drawer's slide run its course as a frame would
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        assertTrue(drawerLayout.isDrawerVisible(GravityCompat.START));

        // In drawer order: position i must show screens[i], titled titles[i], matching
        // MainActivity's switch, whose default case serves position 6.
        Class<?>[] screens = {CategoryListFragment.class, LatestGifListFragment.class, RandomGifListFragment.class,
                FavoriteGifListFragment.class, LoginFragment.class, AboutUsFragment.class, PrivacyPolicyFragment.class};
        String[] titles = {"Category", "Latest", "Random", "Favorite", "Login", "About Us", "Privacy Policy"};
        for (int i = 0; i < screens.length; i++) {
            open(i);
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[i], shown.getClass());
            assertEquals(titles[i], activity.tvTitle.getText().toString());
        }
    }

    @Test
    public void categoriesShowInTwoColumnsAndATapPagesThroughTheCategorysGifs() throws Exception {
        activity = Phone.launch();
        RecyclerView rvList = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> rvList.getChildCount() == 3));
        // Two columns, read from the GridLayoutManager's span count.
        assertEquals(2, ((GridLayoutManager) rvList.getLayoutManager()).getSpanCount());
        assertEquals("[Animals, Sports, Empty]", titles(rvList).toString());

        // Tapping the first cell runs AdapterCategoryList's listener, which opens a
        // GifListFragment titled with the category's name.
        rvList.getChildAt(0).performClick();
        Phone.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof GifListFragment);
        assertEquals("Animals", activity.tvTitle.getText().toString());
        RecyclerView gifs = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> gifs.getAdapter() != null));
        // Animals has 12 GIFs; with 12 distinct titles, no GIF was added twice while pages were
        // loaded.
        assertEquals(12, scrollToTheEnd(gifs, 12));
        assertEquals(12, new HashSet<>(titles(gifs)).size());

        // Volley's thread count after the first paging, compared with the count after the list is
        // opened again.
        long threads = Phone.volleyThreads();
        backToTheCategories().getChildAt(0).performClick();
        Phone.idle();
        pageAgainOnTheSameThreads(threads, activity.findViewById(R.id.rvList), 12);

        // a server that answers with an error status: the GIFs, then the categories, stop loading and say so
        RecyclerView shown = backToTheCategories();
        // With the server failing, the GIF list shows a dialog and hides its loader; going back
        // reloads the categories, which fail with a toast and a hidden loader.
        Phone.whileTheServerFails(() -> {
            shown.getChildAt(0).performClick();
            assertTrue(waitFor(() -> "Something went wrong".equals(Phone.dialogMessage())));
            assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
            activity.onBackPressed();
            assertTrue(waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        });
    }

    @Test
    public void anEmptyCategoryShowsNoDataAndALoggedInUserIsAskedForWithTheToken() throws Exception {
        activity = Phone.launch();
        RecyclerView rvList = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> rvList.getChildCount() == 3));
        // The third cell is Empty, which has no GIFs, so tvNoData becomes visible.
        rvList.getChildAt(2).performClick();
        Phone.idle();
        TextView tvNoData = activity.findViewById(R.id.tvNoData);
        assertTrue(waitFor(() -> tvNoData.getVisibility() == View.VISIBLE));

        // a token the server does not know: its refusal shows that the token was sent
        Prefs.savePreferance(activity, "Token", "unknown");
        Prefs.savebooleanPreferance(activity, "isLogin", true);
        backToTheCategories().getChildAt(1).performClick();
        Phone.settle(1000);
        // After the refusal the list gets no adapter, a dialog gives the reason, and the loader is
        // hidden.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter());
        assertEquals("Your session has expired, please login again", Phone.dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());

        // With a real token the second category, Sports, lists 3 GIFs.
        logIn();
        backToTheCategories().getChildAt(1).performClick();
        Phone.idle();
        RecyclerView gifs = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> gifs.getAdapter() != null && gifs.getAdapter().getItemCount() == 3));
    }

    @Test
    public void latestShowsTheNewestFirstPageByPage() throws Exception {
        activity = Phone.launch();
        // Drawer position 1 is Latest.
        RecyclerView rvList = open(1);
        assertTrue(waitFor(() -> rvList.getAdapter() != null));
        // 15 GIFs in all, newest first, so Horse trot comes first and Cat jump last.
        assertEquals(15, scrollToTheEnd(rvList, 15));
        List<String> titles = titles(rvList);
        assertEquals("Horse trot", titles.get(0));
        assertEquals("Cat jump", titles.get(14));

        long threads = Phone.volleyThreads();
        // Opening Latest again through the drawer must page on the same threads.
        pageAgainOnTheSameThreads(threads, open(1), 15);
    }

    @Test
    public void randomShowsEveryGifOnceAcrossItsPages() throws Exception {
        activity = Phone.launch();
        RecyclerView rvList = open(2);
        assertTrue(waitFor(() -> rvList.getAdapter() != null));
        assertEquals(15, scrollToTheEnd(rvList, 15));
        // 15 distinct titles: the random pages must never repeat a GIF.
        assertEquals(15, new HashSet<>(titles(rvList)).size());

        long threads = Phone.volleyThreads();
        pageAgainOnTheSameThreads(threads, open(2), 15);

        // When the server fails, the random list only has to hide its loader.
        Phone.whileTheServerFails(() -> {
            open(2);
            assertTrue(waitFor(() -> activity.findViewById(R.id.loader).getVisibility() == View.GONE));
        });
    }

    @Test
    public void favoritesNeedALoginAndThenPageThroughTheUsersFavorites() throws Exception {
        activity = Phone.launch();
        open(3);
        // Before logIn, the favourites screen shows this dialog.
        assertTrue(waitFor(() -> "Please login to see your favorites".equals(Phone.dialogMessage())));

        logIn();
        // Opens the categories first so that the favourites screen is opened afresh after logIn.
        open(0);
        RecyclerView rvList = open(3);
        assertTrue(waitFor(() -> rvList.getAdapter() != null));
        assertEquals(11, scrollToTheEnd((RecyclerView) activity.findViewById(R.id.rvList), 11));
        // Eleven favourites, in the order the server lists them.
        assertEquals("[Dog run, Goal, Slam dunk, Seal clap, Duck walk, Bear wave, Goat jump, Panda roll, Frog leap, Otter spin, Horse trot]",
                titles((RecyclerView) activity.findViewById(R.id.rvList)).toString());

        // a saved position beyond the last favourite: the list stops at its end and forgets it
        Constances.lastPositionGif = 20;
        open(0);
        open(3);
        // lastPositionGif back at 0 shows that the saved position was dropped, and the list holds
        // all 11 favourites.
        assertTrue(waitFor(() -> Constances.lastPositionGif == 0));
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());

        Phone.whileTheServerFails(() -> {
            open(3);
            // The favourites screen reports a failing server with its own message, unlike the
            // other lists.
            assertTrue(waitFor(() -> "Sorry, Something weng wrong".equals(Phone.dialogMessage())));
        });
    }
}
