/*
 * Shows a paged, filterable grid of wallpapers in a two-column staggered RecyclerView and passes
 * user actions to an ExploreContract.Presenter. The presenter is built in onCreate with the Realm
 * instance and both repositories. It loads a page for one of four orderings and calls back into
 * the show methods, which feed the adapter and record the current filter and list. Scrolling near
 * the end calls onLoadMore, which increments the static currentPage and requests the next page of
 * that ordering. List, filter and page are saved in onSaveInstanceState and replayed by
 * restoreWallpapers when the view is recreated.
 */
package com.zenrinex.fluidwallpaper.explore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.adapters.WallpaperExploreAdapter;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.EnumCurrentLoaded;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.helpers.PermissionHelper;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperExploreClicked;
import com.zenrinex.fluidwallpaper.utils.Preconditions;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.OnSpotlightStartedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Serves both as the presenter's view and as the click listener that newAdapter hands to
 * WallpaperExploreAdapter, so adapter item events come back here and go on to the presenter.
 */
public class FragmentExplore extends Fragment implements ExploreContract.View, OnWallpaperExploreClicked {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView; the filter key
     * also decides whether a restore happens at all.
     */
    private static final String STATE_CURRENT_LIST = "current_list";
    private static final String STATE_CURRENT_FILTER = "current_filter";
    private static final String STATE_CURRENT_PAGE = "current_page";
    /**
     * Static, so all instances share it. The scroll listener starts a page load only while this is
     * false and sets it true right after asking, so later scroll events start no further load
     * until it is set back to false.
     */
    public static boolean isLoading = false;
    /**
     * Static page counter that onLoadMore pre-increments before each request. Choosing a filter
     * sets it to 1, so the next scroll asks for page 2; from the initial 0, the first onLoadMore
     * asks for page 1.
     */
    public static int currentPage = 0;
    /**
     * The ordering now shown, set by the show methods or the saved state. It stays null until one
     * of them runs; onLoadMore then treats null as most viewed.
     */
    EnumCurrentLoaded currentLoaded;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarCenter)
    ProgressBar progressBarCenter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound views can no longer be relied on.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_Explore)
    RecyclerView rvExplore;
    // Menu
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.constraintExplore)
    ConstraintLayout constraintExplore;
    /**
     * Preference file that holds the first-time flag read by showTutorial.
     */
    private SharedPreferences sharedPref;
    /**
     * Opened in onCreate, given to the presenter, and closed in onDestroy, so it lives as long as
     * the fragment, not its view.
     */
    private Realm realm;
    /**
     * Captured in onCreate and used for the adapter and toasts; showPreviewWallpaper also casts it
     * to MainActivity.
     */
    private Context context;
    private int totalItemCount, lastVisibleItem;
    private ExploreContract.Presenter mPresenter;
    private WallpaperExploreAdapter mWallpapersAdapter;
    private String TAG = "FragmentExplore";
    // Infinite scrolling
    private int visibleThreshold = 5;
    /**
     * One slot per grid span, allocated on the first scroll event and reused afterwards to receive
     * each span's last visible position.
     */
    private int[] lastPositions;
    /**
     * The adapter's list, copied after every show call so onSaveInstanceState can store what is on
     * screen.
     */
    private ArrayList<WallpaperPOJO> currentWallpaperList;

    public static Fragment newInstance() {
        return new FragmentExplore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Works because the list is Parcelable-backed and the filter enum is Serializable; the
        // page is stored too, although the static field itself already outlives the view.
        outState.putParcelableArrayList(STATE_CURRENT_LIST, currentWallpaperList);
        outState.putSerializable(STATE_CURRENT_FILTER, currentLoaded);
        outState.putInt(STATE_CURRENT_PAGE, currentPage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        context = getContext();
        realm = Realm.getDefaultInstance();
        sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE);

        // Built before any view exists, so presenter callbacks that arrive early must cope with
        // unbound views; the null checks in the show and error methods serve that.
        mPresenter = new ExplorePresenter(realm, WallpapersRepository.getInstance(),
                CategoriesRepository.getInstance(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Data loads only with permission; otherwise permission is requested and the grid stays
        // empty for this view.
        if (PermissionHelper.checkPermission(getContext())) {
            // Without a saved filter no data had arrived yet, so loading starts anew.
            if (savedInstanceState != null && savedInstanceState.get(STATE_CURRENT_FILTER) != null) {
                currentWallpaperList = savedInstanceState.getParcelableArrayList(STATE_CURRENT_LIST);
                // The centered spinner is hidden only when the saved list actually has items.
                if (currentWallpaperList != null && currentWallpaperList.size() > 0) {
                    progressBarCenter.setVisibility(View.GONE);
                }
                currentLoaded = (EnumCurrentLoaded) savedInstanceState.get(STATE_CURRENT_FILTER);
                // Restoring the page makes the next scroll continue after the last loaded page
                // instead of starting again.
                currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE);
                restoreWallpapers();
            } else {
                // Starts the presenter's first load for a fresh screen.
                mPresenter.start();
            }
        } else {
            PermissionHelper.requestPermission(getActivity());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws items and removes the spinner only once an adapter exists, meaning at least one
        // load or restore has completed.
        if (mWallpapersAdapter != null) {
            mWallpapersAdapter.notifyDataSetChanged();
            progressBarCenter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_explore, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here.
        switch (item.getItemId()) {
            case R.id.menu_filter:
                showFilteringPopUpMenu();
                break;
            case R.id.menu_settings:
                showSettingCategories();
                break;
        }
        return true;
    }

    public void showFilteringPopUpMenu() {
        // The popup is anchored to the filter item's view, looked up in the activity where the
        // toolbar menu lives.
        PopupMenu popup = new PopupMenu(getContext(), getActivity().findViewById(R.id.menu_filter));
        popup.getMenuInflater().inflate(R.menu.filter_explore, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Each choice restarts paging at 1 and passes reset true, which the show
                    // methods forward to swapData.
                    case R.id.most_viewed:
                        currentPage = 1;
                        mPresenter.loadExploreMostViewed(currentPage, true);
                        break;
                    case R.id.newest:
                        currentPage = 1;
                        mPresenter.loadExploreNewest(currentPage, true);
                        break;
                    case R.id.top_rated:
                        currentPage = 1;
                        mPresenter.loadExploreTopRated(currentPage, true);
                        break;
                    case R.id.most_favoured:
                        currentPage = 1;
                        mPresenter.loadExploreMostFavoured(currentPage, true);
                        break;
                }
                return true;
            }
        });

        popup.show();
    }


    @Override
    public void showExploreMostViewed(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset) {
        // This is the only show method that creates the adapter; the other three return without
        // effect while it is null, unless restoreWallpapers has created it.
        currentLoaded = EnumCurrentLoaded.MOST_VIEWED;
        if (mWallpapersAdapter == null) {
            newAdapter(wallpaperPOJOS);
        } else {
            mWallpapersAdapter.swapData(wallpaperPOJOS, reset);
        }
        if (mWallpapersAdapter != null) {
            // Most viewed keeps requesting pages until the adapter holds at least MinItemsShown
            // (28) items. With ten items per page, for example, it asks for page 2 (20 items) and
            // page 3 (30 items), and only then hides the indicator.
            boolean notEnoughItems = mWallpapersAdapter.getItemCount() < MinItemsShown;
            if (notEnoughItems) {
                mPresenter.loadExploreMostViewed(++currentPage, false);
            } else {
                hideLoadingIndicator();
            }
            // The saved list follows the adapter's own list, so appended pages are included.
            currentWallpaperList = mWallpapersAdapter.getList();
            // tvError is null once the view is unbound, so the view updates are skipped then.
            if (tvError != null) {
                progressBarCenter.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
            }
        }
    }

    private boolean isFirstTime() {
        // True until setNoLongerFirstTime runs, which happens only when the tutorial spotlight
        // ends.
        return SharedPreferencesHelper.getIsFirstTime(sharedPref);
    }

    private void setNoLongerFirstTime() {
        SharedPreferencesHelper.setIsFirstTime(sharedPref);
    }

    @Override
    public void showExploreTopRated(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset) {
        // Does nothing until showExploreMostViewed or restoreWallpapers has created the adapter.
        if (mWallpapersAdapter != null) {
            currentLoaded = EnumCurrentLoaded.TOP_RATED;
            mWallpapersAdapter.swapData(wallpaperPOJOS, reset);
            currentWallpaperList = mWallpapersAdapter.getList();
            if (tvError != null) {
                progressBarCenter.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
            }
            // Unlike most viewed, this hides the indicator after any page and never tops up a
            // short list.
            hideLoadingIndicator();
        }
    }

    @Override
    public void showExploreMostFavorited(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset) {
        if (mWallpapersAdapter != null) {
            // Same flow as showExploreTopRated, with only the recorded filter differing.
            currentLoaded = EnumCurrentLoaded.MOST_FAVORED;
            mWallpapersAdapter.swapData(wallpaperPOJOS, reset);
            currentWallpaperList = mWallpapersAdapter.getList();
            if (tvError != null) {
                tvError.setVisibility(View.GONE);
                progressBarCenter.setVisibility(View.GONE);
            }
            hideLoadingIndicator();
        }
    }

    @Override
    public void showExploreNewest(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset) {
        if (mWallpapersAdapter != null) {
            // Same flow as showExploreTopRated, recording NEWEST so onLoadMore keeps paging this
            // ordering.
            currentLoaded = EnumCurrentLoaded.NEWEST;
            mWallpapersAdapter.swapData(wallpaperPOJOS, reset);
            currentWallpaperList = mWallpapersAdapter.getList();
            if (tvError != null) {
                tvError.setVisibility(View.GONE);
                progressBarCenter.setVisibility(View.GONE);
            }
            hideLoadingIndicator();
        }
    }

    @Override
    public void showPreviewWallpaper(WallpaperPOJO wallpaperPOJO) {
        ((MainActivity) context).loadActivityWallpaper(wallpaperPOJO);
    }

    @Override
    public void changeTitleToMostViewed(String name) {
        // getString needs an attached fragment, so titles are changed only while added; a null
        // name becomes an empty string here only.
        if (isAdded()) {
            toolbar.setTitle(getString(R.string.title_most_viewed, name == null ? "" : name));
        }
    }

    @Override
    public void changeTitleToTopRated(String name) {
        if (isAdded()) {
            toolbar.setTitle(getString(R.string.title_top_rated, name));
        }
    }

    @Override
    public void changeTitleToMostFavorited(String name) {
        if (isAdded()) {
            toolbar.setTitle(getString(R.string.title_most_favored, name));
        }
    }

    @Override
    public void changeTitleToNewest(String name) {
        if (isAdded()) {
            toolbar.setTitle(getString(R.string.title_newest, name));
        }
    }

    @Override
    public void showAlreadyDownloaded() {
        Toast.makeText(context, "Already downloaded \u0f3c\u3064\u25d5\u25e1\u25d5\u0f3d\u3064", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSettingCategories() {
        ((MainActivity) getActivity()).loadExploreCategories();
    }

    @Override
    public void hideOptionsFilter() {
        // Checked because the toolbar is unbound after onDestroyView.
        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.menu_filter).setVisible(false);
        }
    }

    @Override
    public void showOptionsFilter() {
        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.menu_filter).setVisible(true);
        }
    }

    @Override
    public void setPresenter(ExploreContract.Presenter presenter) {
        // Replaces the presenter made in onCreate; a null presenter is rejected by checkNotNull.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onWallpaperClick(WallpaperPOJO wallpaperPOJO) {
        mPresenter.openWallpaperPreview(wallpaperPOJO);
    }

    @Override
    public void onWallpaperDownloadClick(WallpaperPOJO wallpaperPOJO, OnDownloadWallpaper onDownloadWallpaper, AnimatedCircleLoadingView downloadView) {
        mPresenter.downloadWallpaper((MyApplication) getActivity().getApplication(), wallpaperPOJO, onDownloadWallpaper, downloadView);
    }

    @Override
    public void onWallpaperDelete(Wallpaper wallpaper, int adapterPosition) {
        // Passes the adapter so the presenter can update the grid after removing the item.
        mPresenter.deleteWallpaper(wallpaper, adapterPosition, mWallpapersAdapter);
    }

    @Override
    public void onLoadMore(boolean reset) {
        // Pre-increments the shared page before each request; with currentPage 3 and NEWEST, for
        // example, it calls loadExploreNewest(4, reset).
        if (currentLoaded == null) {
            mPresenter.loadExploreMostViewed(++currentPage, reset);
        } else {
            switch (currentLoaded) {
                case MOST_VIEWED:
                    mPresenter.loadExploreMostViewed(++currentPage, reset);
                    break;
                case TOP_RATED:
                    mPresenter.loadExploreTopRated(++currentPage, reset);
                    break;
                case NEWEST:
                    mPresenter.loadExploreNewest(++currentPage, reset);
                    break;
                case MOST_FAVORED:
                    mPresenter.loadExploreMostFavoured(++currentPage, reset);
                    break;
            }
        }
    }

    @Override
    public void restoreWallpapers() {
        // Replays the saved list with reset true through the show method of the saved filter. Only
        // showExploreMostViewed creates an adapter, so the others get an empty one to fill.
        if (mWallpapersAdapter == null) {
            newAdapter(new ArrayList<WallpaperPOJO>());
        }
        // Switches on currentLoaded, so it must be non-null here; onCreateView calls this only
        // when a saved filter exists. For most viewed, a restored list under 28 items also
        // triggers new page requests.
        switch (currentLoaded) {
            case MOST_VIEWED:
                showExploreMostViewed(currentWallpaperList, true);
                break;
            case TOP_RATED:
                showExploreTopRated(currentWallpaperList, true);
                break;
            case MOST_FAVORED:
                showExploreMostFavorited(currentWallpaperList, true);
                break;
            case NEWEST:
                showExploreNewest(currentWallpaperList, true);
                break;
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Skipped while the fragment is not visible, so a late presenter callback does not touch a
        // hidden or unbound layout.
        if (isVisible()) {
            progressBarCenter.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            int idConstraintLayout = constraintExplore.getId();
            // Pins the list's bottom to the bar's top so the bottom progress bar appears below the
            // grid rather than over it.
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.BOTTOM, R.id.progressBar, ConstraintSet.TOP);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.END, idConstraintLayout, ConstraintSet.END);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.START, idConstraintLayout, ConstraintSet.START);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.TOP, R.id.appBarLayout, ConstraintSet.BOTTOM);
            constraintSet.applyTo(constraintExplore);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (isVisible()) {
            ConstraintSet constraintSet = new ConstraintSet();

            int idConstraintLayout = constraintExplore.getId();
            // Re-anchors the list's bottom to the parent, undoing showLoadingIndicator, then hides
            // both progress bars.
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.BOTTOM, idConstraintLayout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.END, idConstraintLayout, ConstraintSet.END);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.START, idConstraintLayout, ConstraintSet.START);
            constraintSet.connect(R.id.rv_Explore, ConstraintSet.TOP, R.id.appBarLayout, ConstraintSet.BOTTOM);
            constraintSet.applyTo(constraintExplore);

            progressBar.setVisibility(View.GONE);
            progressBarCenter.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorNoInternetConnection() {
        // The centered spinner stands for the whole bound view; if it exists, the error text
        // exists as well.
        if (progressBarCenter != null) {
            progressBarCenter.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    // TUTORIAL
    final int MinItemsShown = 28;
    /**
     * Limits the tutorial to once per fragment instance, while the preference flag limits it
     * across launches.
     */
    boolean shownTutorial = false;

    @Override
    public void showTutorial() {
        // Runs only with an adapter holding more than 40 items, the first-time flag still set, and
        // no tutorial yet in this instance.
        if (mWallpapersAdapter != null && isFirstTime() &&
                mWallpapersAdapter.getItemCount() > 40 && !shownTutorial) {
            shownTutorial = true;
            // Highlights a fixed screen point at (400, 800) pixels with a 400-pixel radius,
            // independent of where any item is drawn.
            SimpleTarget downloadTipTarget = new SimpleTarget.Builder(getActivity())
                    .setPoint(400f, 200f * 4)// position of the point you want to highlight
                    .setRadius(400f) // radius of the Target
                    .setTitle("Pro Tip")
                    .setDescription("Double tap to download")
                    .build();

            Spotlight.with(getActivity())
                    .setDuration(500L)
                    .setAnimation(new DecelerateInterpolator(2f))
                    .setTargets(downloadTipTarget)
                    .setOnSpotlightStartedListener(new OnSpotlightStartedListener() {
                        @Override
                        public void onStarted() {

                        }
                    })
                    .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                        @Override
                        public void onEnded() {
                            Toast.makeText(context, "Try it ^^", Toast.LENGTH_SHORT).show();
                            // Clearing the flag only when the spotlight ends means a spotlight
                            // that is interrupted before ending leaves the tutorial due again.
                            setNoLongerFirstTime();
                        }
                    })
                    .start();
        }
    }

    /**
     * Adds a listener that, on each scroll, compares the item count with the furthest visible
     * position across both spans.
     */
    private void infiniteScrollingImplementation(final StaggeredGridLayoutManager gridLayoutManager) {

        rvExplore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = gridLayoutManager.getItemCount();

                if (lastPositions == null)
                    lastPositions = new int[gridLayoutManager.getSpanCount()];
                gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The maximum over spans is used because each column ends at a different position.
                // For example, with 30 items and last positions 22 and 25, 25 + 5 reaches 30, so a
                // load starts.
                lastVisibleItem = findMax(lastPositions);
                Log.d(TAG, "onScrolled: last" + lastVisibleItem);
                Log.d(TAG, "onScrolled: visible " + visibleThreshold);
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // The bottom indicator appears only once the user is past item 20, so short
                    // first pages load without it.
                    if (lastVisibleItem > 20) {
                        showLoadingIndicator();
                    }
                    onLoadMore(false);
                    isLoading = true;
                }
            }
        });
    }

    private void newAdapter(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
        // Creates the adapter only while the view is bound; otherwise mWallpapersAdapter stays as
        // it was.
        if (progressBar != null) {
            mWallpapersAdapter = new WallpaperExploreAdapter(context, (MyApplication) getActivity().getApplication(), this, wallpaperPOJOS);
        }

        if (rvExplore != null) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rvExplore.setLayoutManager(layoutManager);
            // The scroll listener is attached at the same time as its layout manager, because it
            // reads positions from that manager.
            infiniteScrollingImplementation(layoutManager);
            rvExplore.setAdapter(mWallpapersAdapter);
            // Keeps no pooled views of type 0, so scrapped holders of that type are dropped rather
            // than reused.
            rvExplore.getRecycledViewPool().setMaxRecycledViews(0, 0);
        }
    }

    /**
     * Expects a non-empty array; with the two spans used here it returns the larger of the two
     * positions.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    /**
     * Redraws the grid when an adapter exists; it loads no data and changes no paging state.
     */
    public void refresh() {
        if (mWallpapersAdapter != null) {
            mWallpapersAdapter.notifyDataSetChanged();
        }
    }
}
