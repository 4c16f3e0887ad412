/*
 * Runs the Explore tab against the wallpaper API, whose answers fix the expected ids. The tests
 * check loading, paging, order filters, rotation, downloads and the one-time tip. Helpers read the
 * list through WallpaperExploreAdapter.getList() and poll with waitUntil, because pages arrive off
 * the main thread and FragmentExplore.isLoading marks a request in flight. Touches are sent as
 * real MotionEvents with the clock advanced, so single and double taps are told apart. Tests that
 * rotate build the activity with exploreController.
 */
package com.zenrinex.fluidwallpaper.explore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.request.SingleRequest;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.adapters.WallpaperExploreAdapter;
import com.zenrinex.fluidwallpaper.categories.FragmentCategories;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.home.FragmentHome;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;
import com.zenrinex.fluidwallpaper.wallpaper_details.WallpaperDetailsActivity;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.downloads;
import static com.zenrinex.fluidwallpaper.AppFixture.exploreController;
import static com.zenrinex.fluidwallpaper.AppFixture.idle;
import static com.zenrinex.fluidwallpaper.AppFixture.openExplore;
import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_DOWNLOADED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    private MainActivity activity;
    /**
     * Set only by the tests that call rotate(). It is null elsewhere, where rotate() would throw.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /** A tap (confirmed once the double-tap time has passed) or a double tap, as the screen sends them. */
    private static void tap(View view, boolean twice) {
        long t = SystemClock.uptimeMillis();
        // A single tap sends one down/up pair and then advances the looper 400 ms, past Android's
        // default 300 ms double-tap timeout, so the single tap is confirmed. A double tap sends
        // two pairs 100 ms apart and advances nothing.
        for (int i = 0; i < (twice ? 2 : 1); i++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(twice ? 0 : 400));
    }

    /** Rotates the device: the activity and Explore are rebuilt from their saved state. */
    private void rotate() {
        // recreate() saves instance state, destroys the activity and builds a new one, so the
        // field is replaced and older view references go stale.
        activity = controller.recreate().get();
        idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_Explore);
    }

    private List<WallpaperPOJO> items() {
        RecyclerView rv = list();
        // Empty while Explore's list or its adapter is absent, for example on the categories
        // screen or before the first page, so polling predicates can call it at any time.
        return rv == null || rv.getAdapter() == null ? new ArrayList<WallpaperPOJO>()
                : ((WallpaperExploreAdapter) rv.getAdapter()).getList();
    }

    private String firstIds() {
        // The first three ids joined by spaces, for example "1046 1007 1045". At least three items
        // must be loaded.
        return items().get(0).getId() + " " + items().get(1).getId() + " " + items().get(2).getId();
    }

    private String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void waitForItems(int count) throws Exception {
        // Also requires isLoading to be false, so a page still in flight has finished before the
        // test counts.
        waitUntil(count + " items", () -> items().size() >= count && !FragmentExplore.isLoading);
    }

    private void scrollPast(int count) throws Exception {
        // Scrolls 3000 px on each poll until more than count items are listed, then waits for that
        // page to finish loading.
        waitUntil("scrolling past " + count, () -> {
            list().scrollBy(0, 3000);
            return items().size() > count;
        });
        waitForItems(count + 1);
    }

    /** The cell at the position once its thumbnail has come and its state is shown. */
    private View cell(int position) throws Exception {
        waitUntil("cell " + position, () -> {
            RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
            // A visible progressDownloading means the thumbnail has not arrived yet, so the cell
            // is not ready.
            return holder != null && holder.itemView.findViewById(R.id.progressDownloading).getVisibility() != View.VISIBLE;
        });
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View cell, int id) {
        return cell.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static File downloaded(String name) {
        // The expected file of a downloaded wallpaper: its id plus .png in the downloads folder,
        // for example 1046.png.
        return new File(downloads(), name);
    }

    /**
     * With the single favourite Abstract (id 1), the list fills until at least 28 items are shown.
     * The other orders load 10 items at first, so pages hold 10 here too: 20 is still below 28, a
     * third page is fetched, and the list reaches 30. One more scroll adds a page, giving 40
     * distinct ids, all from category 1.
     */
    @Test
    public void exploreLoadsTheFavouritesMostViewedFilledTo28AndTheNextPageOnScroll() throws Exception {
        activity = openExplore(1);
        waitForItems(28);
        assertEquals("Most viewed Abstract", title());
        assertEquals(30, items().size());
        assertEquals("1046 1007 1045", firstIds());
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.progressBarCenter));

        scrollPast(30);
        HashSet<String> ids = new HashSet<>();
        for (WallpaperPOJO w : items()) {
            // add returns false on a repeated id, so duplicates across pages fail the check just
            // as a foreign category does.
            assertTrue(w.getCategory().getId() == 1 && ids.add(w.getId()));
        }
        assertEquals(40, ids.size());
    }

    @Test
    public void severalFavouritesFilterTheAllCategoriesListing() throws Exception {
        // With two favourites, 2 and 10, the title names no category (note the trailing space),
        // and the items come from exactly those two categories.
        activity = openExplore(2, 10);
        waitForItems(28);
        assertEquals("Most viewed ", title());
        HashSet<Integer> categories = new HashSet<>();
        for (WallpaperPOJO w : items()) {
            categories.add(w.getCategory().getId());
        }
        assertEquals(new HashSet<>(Arrays.asList(2, 10)), categories);
    }

    @Test
    public void anUnreachableServerShowsTheErrorText() throws Exception {
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so the
        // app's requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(RetrofitServiceClient.API_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        controller = exploreController(1);
        activity = controller.get();
        waitUntil("error text", () -> shown(activity.getWindow().getDecorView(), R.id.tvError));
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.progressBarCenter));
        assertTrue(items().isEmpty());

        // Rotated before any data came, the screen asks again.
        rotate();
        waitUntil("error text again", () -> shown(activity.getWindow().getDecorView(), R.id.tvError));
    }

    /** Taps a row of the popup menu on screen (the last window added). */
    private static void choosePopupItem(int row) throws Exception {
        // A popup is its own window and not a child of the activity's decor view. So this reads
        // WindowManagerGlobal's private mViews list by reflection, takes the last window, and
        // descends through first children until it reaches the ListView. performItemClick then
        // runs the popup's listener for that row.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> windows = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        View view = (View) windows.get(windows.size() - 1);
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((ListView) view).performItemClick(((ListView) view).getChildAt(row), row, row);
    }

    @Test
    public void eachFilterRestartsItsOrderFromPageOneAndKeepsItsListOnRotation() throws Exception {
        // Each order is chosen after scrolling past the current list, and must restart from its
        // own first page. The title and first three ids must match that order's entry in the
        // arrays, which are indexed by order. Most viewed fills to 30, the other orders show 10.
        controller = exploreController(1);
        activity = controller.get();
        waitForItems(28);
        String[] titles = {"Most viewed Abstract", "Newest Abstract", "Top rated Abstract", "Most favoured Abstract"};
        String[] firsts = {"1046 1007 1045", "1041 1101 1058", "1006 1038 1024", "1018 1022 1008"};
        for (int order : new int[]{1, 2, 3, 0}) {
            // Scrolling first leaves more than one page in the list, so a list that kept its old
            // items would fail the size check.
            scrollPast(items().size());
            assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_filter));
            idle();
            choosePopupItem(order);
            waitUntil(titles[order], () -> items().size() >= (order == 0 ? 28 : 10) && firstIds().equals(firsts[order]));
            assertEquals(titles[order], title());
            assertEquals(order == 0 ? 30 : 10, items().size());
        }

        // Newest is chosen and then the device is rotated. The list after rotation must still
        // start with Newest's ids, not fall back to Most viewed.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_filter));
        idle();
        choosePopupItem(1);
        waitUntil(titles[1], () -> firstIds().equals(firsts[1]));
        rotate();
        waitForItems(10);
        assertEquals(firsts[1], firstIds());

        // Top rated chosen as Home is tapped: its answer comes after Explore's views are gone.
        WallpaperExploreAdapter left = (WallpaperExploreAdapter) list().getAdapter();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_filter));
        idle();
        // Home is clicked while the popup is still open, so the choice below is made after Explore
        // has been replaced.
        activity.findViewById(R.id.navigation_home).performClick();
        choosePopupItem(2);
        // The adapter held before leaving still receives the answer. Its first id becomes 1006,
        // the first of Top rated.
        waitUntil("the late answer", () -> left.getList().get(0).getId().equals(firsts[2].split(" ")[0]));
    }

    @Test
    public void withoutFavouritesExploreOpensCategoriesAndBackOrSettingsLeadWhereMeant() throws Exception {
        activity = openExplore();
        assertTrue(screen() instanceof FragmentCategories);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof FragmentHome);

        Realm realm = Realm.getDefaultInstance();
        DataHelper.editFavouriteCategory(realm, DataHelper.getCategory(realm, 9), true);
        click(activity.findViewById(R.id.navigation_explore));
        assertTrue(screen() instanceof FragmentExplore);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        idle();
        assertTrue(screen() instanceof FragmentCategories);

        click(activity.findViewById(R.id.navigation_explore));
        assertTrue(screen() instanceof FragmentExplore);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof FragmentHome);
    }

    @Test
    public void doubleTapDownloadsTheImageAndRemoveDeletesIt() throws Exception {
        activity = openExplore(1);
        waitForItems(28);
        View cell = cell(0);
        File file = downloaded("1046.png");

        tap(cell.findViewById(R.id.image_preview), true);
        // Right after the double tap the cell shows downloadView but not the remove button. The
        // remove button appears once the file is written.
        assertTrue(shown(cell, R.id.downloadView));
        assertFalse(shown(cell, R.id.image_remove));
        waitUntil("the download", () -> shown(cell, R.id.image_remove));
        assertTrue(shown(cell, R.id.viewDownloadedBackground));
        assertTrue(file.length() > 0);
        // The download is recorded under the bare id 1046, with the file's path and the
        // SHOW_DOWNLOADED state.
        Wallpaper record = DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046");
        assertEquals(file.getPath(), record.getPath());
        assertEquals(SHOW_DOWNLOADED, record.getState());

        click(cell.findViewById(R.id.image_remove));
        // The file is deleted asynchronously. After that the record is gone and the cell's
        // downloaded marks are hidden.
        waitUntil("the removal", () -> !file.exists());
        assertNull(DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046"));
        assertFalse(shown(cell, R.id.image_remove));
        assertFalse(shown(cell, R.id.viewDownloadedBackground));
    }

    @Test
    public void aFileAlreadyThereShowsItsCellDownloadedAndADoubleTapSaysSo() throws Exception {
        File file = downloaded("1007.png");
        // mkdirs returns false if the folder already exists, so this assertion also requires the
        // downloads folder to be absent at the start.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        activity = openExplore(1);
        waitForItems(28);

        View there = cell(1);
        View notThere = cell(0);
        assertTrue(shown(there, R.id.image_remove) && shown(there, R.id.viewDownloadedBackground));
        assertFalse(shown(notThere, R.id.image_remove) || shown(notThere, R.id.viewDownloadedBackground));
        assertEquals(SHOW_DOWNLOADED, DataHelper.getWallpaper(Realm.getDefaultInstance(), "1007").getState());
        assertNull(DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046"));

        tap(there.findViewById(R.id.image_preview), true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Already downloaded"));
        assertEquals(0, file.length());
    }

    @Test
    public void theTipShowsOnceAfter40ItemsAndItsEndClearsTheFirstTimeFlag() throws Exception {
        activity = openExplore(1);
        waitForItems(28);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's child count before scrolling is the baseline. The tip is added as the
        // extra child at that index.
        int windows = decor.getChildCount();
        scrollPast(30);
        assertEquals(windows, decor.getChildCount());

        // Reaching 40 items adds the tip, and reaching 50 adds no second one. The first-time flag
        // stays true until the tip itself is clicked, which removes it, shows the toast and clears
        // the flag.
        scrollPast(40);
        assertEquals(windows + 1, decor.getChildCount());
        View tip = decor.getChildAt(windows);
        scrollPast(50);
        assertEquals(windows + 1, decor.getChildCount());
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.preference_file), 0);
        assertTrue(SharedPreferencesHelper.getIsFirstTime(prefs));

        tip.performClick();
        assertEquals(windows, decor.getChildCount());
        assertEquals("Try it ^^", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesHelper.getIsFirstTime(prefs));
    }

    @Test
    public void aRunningDownloadReattachesToItsCellAfterLeavingExplore() throws Exception {
        activity = openExplore(1);
        waitForItems(28);
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks are now handed to held instead of running, so the download started by the
        // double tap stays pending while the user goes to Home and back.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(cell(0).findViewById(R.id.image_preview), true);
        click(activity.findViewById(R.id.navigation_home));
        click(activity.findViewById(R.id.navigation_explore));
        waitForItems(28);

        View cell = cell(0);
        // The rebuilt cell 0 must show the running download, although it is a new view.
        assertTrue(shown(cell, R.id.downloadView));
        assertFalse(shown(cell, R.id.image_remove));
        // The first held task is taken to be the download. Running it on its own thread lets it
        // finish as a background task would, and the rebuilt cell then shows the remove button.
        new Thread(held.get(0)).start();
        waitUntil("the download", () -> shown(cell, R.id.image_remove));
        assertEquals(SHOW_DOWNLOADED, DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046").getState());
        assertTrue(downloaded("1046.png").length() > 0);
    }

    /**
     * A single tap starts WallpaperDetailsActivity for a result, with the WallpaperPOJO in
     * "image". Built from that intent, the details screen loads the image URL. Its button switches
     * from the download icon to the delete icon once the file is saved. A second click deletes the
     * file and the record and finishes the activity.
     */
    @Test
    public void aTappedCellOpensItsDetailsWhichDownloadItAndThenDeleteIt() throws Exception {
        activity = openExplore(1);
        tap(cell(0).findViewById(R.id.image_preview), false);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        WallpaperPOJO wallpaper = intent.getParcelableExtra("image");
        assertEquals("1046", wallpaper.getId());

        Activity details = Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
        ImageView image = details.findViewById(R.id.wallpaper_view);
        waitUntil("the image", () -> image.getDrawable() != null);
        // Glide keeps its request as the view's tag, and SingleRequest's private model field holds
        // what was requested, here the wallpaper's image URL.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(wallpaper.getUrlImage(), model.get(image.getTag()));
        ImageView button = details.findViewById(R.id.ivDownload);
        // getCreatedFromResId shows which drawable resource the button displays: the download icon
        // before saving, the delete icon after.
        assertEquals(R.drawable.ic_download, shadowOf(button.getDrawable()).getCreatedFromResId());

        click(button);
        waitUntil("the download", () -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_delete);
        assertEquals(View.VISIBLE, details.findViewById(R.id.constraintViewBar).getVisibility());
        assertTrue(downloaded("1046.png").length() > 0);
        assertEquals(SHOW_DOWNLOADED, DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046").getState());
        click(button);
        waitUntil("closing", details::isFinishing);
        assertFalse(downloaded("1046.png").exists());
        assertNull(DataHelper.getWallpaper(Realm.getDefaultInstance(), "1046"));
    }
}
