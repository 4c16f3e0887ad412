/*
 * Shows downloaded wallpapers in a RecyclerView as a three-column grid or a one-column list.
 * onCreate opens a Realm, loads the shared preferences and builds the presenter, which registers
 * itself back through setPresenter. Each onResume calls start, which reaches showWallpapers with a
 * fresh adapter. The layout button flips the span count through the presenter. The adapter reports
 * taps and removals back through OnWallpaperViewCallback, and those are forwarded to the
 * presenter.
 */
package com.zenrinex.fluidwallpaper.downloaded;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperViewCallback;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * This class is passed as the callback to WallpaperAdapter, which routes item clicks and removals
 * back here.
 */
public class FragmentDownloaded extends Fragment implements DownloadedContract.View, OnWallpaperViewCallback {

    @BindView(R.id.rv_Downloaded)
    RecyclerView mRecyclerView;

    @BindView(R.id.btnDeleteAll)
    ImageView ivDeleteAll;
    @BindView(R.id.btnChangeLayout)
    ImageButton item_ChangeLayout;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    Unbinder unbinder;

    private DownloadedContract.Presenter mPresenter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The list last given to showWallpapers. onWallpaperRemoved removes entries from it.
     */
    private ArrayList<Wallpaper> shownDownloaded;
    private WallpaperAdapter mAdapter;
    private Context context;
    private Realm realm;
    private final static String TAG = "FragmentDownloaded";

    private SharedPreferences sharedPref;

    public FragmentDownloaded() {
        // Required empty public constructor
    }

    public static FragmentDownloaded newInstance() {
        return new FragmentDownloaded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Opened here and closed in onDestroy. It is only passed on to the presenter for
        // delete-all.
        realm = Realm.getDefaultInstance();
        context = getContext();

        // The same SharedPreferences instance is given to the presenter, so both read and write
        // the same stored layout value.
        sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);

        // The presenter constructor already calls setPresenter(this), so mPresenter is assigned
        // there and again here to the same object.
        mPresenter = new DownloadedPresenter(WallpapersRepository.getInstance(), this, sharedPref);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_downloaded, container, false);
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and adapter are rebuilt each time the fragment
        // returns to the foreground.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A new view gets its own layout manager from the stored preference.
        gridLayoutManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed with the fragment, since a recreated view still uses this instance.
        realm.close();
    }

    @OnClick(R.id.btnChangeLayout)
    public void onClick() {
        updateViewLayout(item_ChangeLayout);
    }

    @Override
    public void showOpenedWallpaper(Wallpaper wallpaper) {

        ((MainActivity)context).loadActivityWallpaper(wallpaper);

    }

    @Override
    public void showNoWallpapers() {
        tvMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoWallpapers() {
        tvMessage.setVisibility(View.GONE);
    }

    @Override
    public void showWallpapers(ArrayList<Wallpaper> downloaded_wallpapers) {
        shownDownloaded = downloaded_wallpapers;

        // The icon is reset from the stored preference on each reload.
        mPresenter.updateMenuIconIfNeeded(item_ChangeLayout);

        mAdapter = new WallpaperAdapter(getActivity(), shownDownloaded, this, true);

        // Created once per view from the stored preference. Later reloads keep the current span
        // count instead of re-reading it.
        if(gridLayoutManager == null) {

            // a stored layout value of 3 means one column, anything else three columns
            gridLayoutManager = (SharedPreferencesHelper.getPreferencesLayout(sharedPref) == 3) ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 3);
            // A stored 3 gives span 1, and anything else, such as 1 or no saved value, gives span
            // 3.
            mRecyclerView.setLayoutManager(gridLayoutManager);

        }
        mRecyclerView.setAdapter(mAdapter);

        // Change animations are turned off below, so the rebind after a layout switch redraws
        // items without a crossfade. The cast relies on the default animator being a
        // SimpleItemAnimator.
        mRecyclerView.getItemAnimator().setChangeDuration(700);

        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

    }

    @Override
    public void showUpdatedLayoutColumns() {
        updateViewLayout(item_ChangeLayout);
    }

    @Override
    public void updateViewLayout(ImageButton item) {
        // The decision uses the live span count, not the preference. For example, span 3 goes
        // through setLayoutToList, which gives span 1 and stores 3. This needs showWallpapers to
        // have run for the current view, or gridLayoutManager is null.
        boolean is_list = gridLayoutManager.getSpanCount() == 1;
        if(is_list) {
            // Set layout to GRID
            mPresenter.setLayoutToGrid(gridLayoutManager, item);
        }else {
            // Set layout to LIST
            mPresenter.setLayoutToList(gridLayoutManager, item);
        }

        // Every item is rebound so each one is redrawn under the new span count.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    @Override
    public void setPresenter(@NonNull DownloadedContract.Presenter presenter) {
        // Called from the presenter's constructor during onCreate.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onWallpaperClick(Wallpaper wallpaper) {
        mPresenter.openWallpaper(wallpaper);
    }

    @Override
    public void onWallpaperShow(Wallpaper wallpaper, int adapterPosition) {

    }

    @Override
    public void onWallpaperRemoved(Wallpaper wallpaper, int adapterPosition) {

        // The presenter deletes the record, and the file only once that succeeds. The list and
        // adapter are updated here right away.
        mPresenter.deleteWallpaper(wallpaper);

        mAdapter.notifyItemRemoved(adapterPosition);
        shownDownloaded.remove(wallpaper);

        // When the adapter reports no items left, the empty message is shown without a reload.
        if(mAdapter.getItemCount() == 0) {
            showNoWallpapers();
        }
    }

    @OnClick(R.id.btnDeleteAll)
    public void onViewClicked() {
        // The presenter shows a confirmation dialog and, on Yes, clears this adapter and shows the
        // empty message.
        mPresenter.deleteAllDownloadedWallpapers(context, realm, mAdapter);

    }

}
