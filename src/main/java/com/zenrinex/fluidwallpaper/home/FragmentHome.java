/*
 * Home screen fragment that lists the saved wallpapers in a RecyclerView and passes user actions
 * to a HomePresenter, which calls back through the HomeContract.View methods to update widgets,
 * show toasts and open pickers. The presenter is built in onCreate from the repository singleton,
 * this view and the app's private SharedPreferences, then started on every onResume. Picker
 * results come back through onActivityResult and go to presenter.result. The layout manager and
 * adapter are created in showWallpapers, so layout toggling and the removal callbacks rely on
 * showWallpapers having run for the current view.
 */
package com.zenrinex.fluidwallpaper.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.PermissionHelper;
import com.zenrinex.fluidwallpaper.helpers.SetRandomSavedWallpaperAsync;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperSet;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperViewCallback;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class FragmentHome extends Fragment implements HomeContract.View,
    OnWallpaperSet,
    OnWallpaperViewCallback {


  /**
   * Request code for the directory chooser; the result comes back to onActivityResult carrying
   * this code and is handed to the presenter.
   */
  public static final int REQUEST_DIRECTORY = 0;
  private static final String TAG = "FragmentHome";
  private Realm realm;
  private WallpaperAdapter mAdapter;
  /**
   * Holds the ButterKnife binding so onDestroyView can release the widget fields of a destroyed
   * view.
   */
  Unbinder unbinder;
  /**
   * Replaced, not merged, on each showWallpapers call; the adapter is built around this same list.
   */
  ArrayList<Wallpaper> wallpapersArrayList = new ArrayList<>();
  private Context context;
  private SharedPreferences sharedPref;
  private HomeContract.Presenter mPresenter;
  private GridLayoutManager gridLayoutManager;
  /**
   * Stays null until createNewServiceChangeWallpapers runs, and is passed to the presenter as it
   * is, so triggerService and cancelServiceChangeWallpapers can receive null.
   */
  private SetRandomSavedWallpaperAsync listenerJobWallpaperSet;
  @BindView(R.id.switchService)
  Switch switchService;
  @BindView(R.id.tvMessage)
  TextView tvMessage;
  @BindView(R.id.rv_Selected)
  RecyclerView mRecyclerView;
  @BindView(R.id.menu_add_wallpapers)
  FloatingActionMenu menuAddWallpapers;
  @BindView(R.id.btnChangeLayout)
  ImageButton item_ChangeLayout;
  @BindView(R.id.tvMessageCurrentStateOfService)
  TextView tvMessageCurrentStateOfService;
  @BindView(R.id.toggleService)
  ConstraintLayout toggleService;

  public static FragmentHome newInstance() {
    return new FragmentHome();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This Realm instance is closed in onDestroy, as a recreated view keeps this fragment.
    realm = Realm.getDefaultInstance();
    // Captured once; the toasts and both layout manager choices use this context.
    context = getContext();
    // The same SharedPreferences object goes to the presenter and to SharedPreferencesHelper here,
    // so both read and write one preference file.
    sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);

    mPresenter = new HomePresenter(
        WallpapersRepository.getInstance(),
        this,
        sharedPref);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_home, container, false);
    // Fills the @BindView fields and wires the @OnClick handler; those fields are valid only until
    // onDestroyView unbinds them.
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Permission is checked on every resume, and a request is made when it is missing, but the
    // presenter starts either way.
    if (!PermissionHelper.checkPermission(getContext())) {
      PermissionHelper.requestPermission(getActivity());
    }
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
    realm.close();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // All results go to the presenter with their request code, including those from the image
    // picker and the directory chooser.
    mPresenter.result(requestCode, resultCode, data);
  }

  /**
   * tvMessage shares the add button's action, so tapping the empty-list message also opens the
   * wallpaper picker.
   */
  @OnClick({R.id.fab_add_wallpapers, R.id.fab_add_wallpapers_folder, R.id.tvMessage, R.id.btnSettings, R.id.btnChangeLayout, R.id.toggleService
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fab_add_wallpapers_folder:
        mPresenter.openFolderPicker();
        break;
      case R.id.fab_add_wallpapers:
        mPresenter.openWallpapersPicker();
        break;
      case R.id.tvMessage:
        mPresenter.openWallpapersPicker();
        break;
      case R.id.btnChangeLayout:
        // The layout toggle runs here, before the presenter is involved, using the current layout
        // manager.
        updateViewLayout(item_ChangeLayout);
        break;
      case R.id.btnSettings:
        mPresenter.openSettings();
        break;
      case R.id.toggleService:
        // Passes the current job object, which is null if createNewServiceChangeWallpapers has not
        // been called.
        mPresenter.triggerService(switchService, listenerJobWallpaperSet);
        break;
    }
  }

  @Override
  public void showWallpapers(ArrayList<Wallpaper> wallpapers) {
    wallpapersArrayList = wallpapers;
    // The toggle icon is updated before the adapter is set, using the stored layout preference as
    // the presenter reads it.
    mPresenter.updateMenuIconIfNeeded(item_ChangeLayout);

    // A new adapter wraps the list on each call, with this fragment receiving its click, remove
    // and show callbacks.
    mAdapter = new WallpaperAdapter(getActivity(), wallpapersArrayList, this, false);

    // The layout manager is created only once per view, so later refreshes keep the span count
    // the user toggled. A stored layout value of 3 gives a one-column list; any other value gives
    // three columns.
    if (gridLayoutManager == null) {
      gridLayoutManager = SharedPreferencesHelper.getPreferencesLayout(sharedPref) == 3 ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 3);
      mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.getItemAnimator().setChangeDuration(700);
    /*Disable animation that shows when items are changed (ex. when removing a wallpaper)*/
    RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
    ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

    // The service switch is synced after the list is in place.
    mPresenter.updateServiceSwitchView();
  }

  @Override
  public void showFolderPicker() {
    // The chooser starts only when permission is granted; otherwise permission is requested and
    // the user must tap again.
    if (PermissionHelper.checkPermission(getContext())) {
      final Intent chooserIntent = new Intent(context, DirectoryChooserActivity.class);

      // Lets the user pick read-only folders and edit the suggested name of a new folder.
      final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
          .newDirectoryName("Choose a folder")
          .allowReadOnlyDirectory(true)
          .allowNewDirectoryNameModification(true)
          .build();

      chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
      startActivityForResult(chooserIntent, REQUEST_DIRECTORY);
    } else {
      PermissionHelper.requestPermission(getActivity());
    }
  }

  @Override
  public void showWallpaperPicker() {
    // Opens a multi-select picker in folder mode with no camera and nothing preselected; its
    // result reaches onActivityResult.
    ImagePicker.with(this)
        .setFolderMode(true)
        .setShowCamera(false)
        .setMultipleMode(true)
        .setSelectedImages(new ArrayList<>())
        .start();
  }

  /**
   * Casts the context to MainActivity, so a different host activity would throw ClassCastException
   * here.
   */
  @Override
  public void openWallpaper(Wallpaper wallpaper) {
    ((MainActivity) context).loadActivityWallpaper(wallpaper);
  }

  @Override
  public void openSettings() {
    ((MainActivity) getActivity()).loadActivitySettings();
  }

  @Override
  public void showTextNoWallpapers() {
    tvMessage.setVisibility(View.VISIBLE);
  }

  @Override
  public void showToastNoWallpapersFound() {
    Toast.makeText(context, R.string.error_nothing_was_found, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void hideTextNoWallpapers() {
    tvMessage.setVisibility(View.GONE);
  }

  @Override
  public void showToastSyncedWallpapers(int size) {
    Toast.makeText(context, getString(R.string.message_added_wallpapers_from_map, size), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showToastSuccessfullyDeletedWallpaper() {
    Toast.makeText(context, "Deleted Successfully (*ಥ_ಥ)", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showServiceChangeWallpaperDisabled() {
    // The flag is saved before the switch is checked, so stored state and switch agree;
    // showEnableSyncSwitch and showDisableSyncSwitch change only the switch.
    SharedPreferencesHelper.savePreferencesService(sharedPref, false);
    switchService.setChecked(false);
  }

  @Override
  public void showServiceChangeWallpaperEnable() {
    SharedPreferencesHelper.savePreferencesService(sharedPref, true);
    switchService.setChecked(true);
  }

  @Override
  public void showUpdatedLayoutColumns() {
    updateViewLayout(item_ChangeLayout);
  }

  @Override
  public void createNewServiceChangeWallpapers() {
    listenerJobWallpaperSet = new SetRandomSavedWallpaperAsync(context, this);
  }

  @Override
  public void closeMenu() {
    menuAddWallpapers.close(false);
  }

  @Override
  public void showErrorMessage(String message) {
    Toast.makeText(context, "(・_・;) Error: " + message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showEnableSyncSwitch() {
    switchService.setChecked(true);
  }

  @Override
  public void showDisableSyncSwitch() {
    switchService.setChecked(false);
  }

  @Override
  public void updateSwitchMessageSharedPreferences() {
    // Builds the label as the change message, a space, then the stored time string, and calls
    // setText only when the shown text differs.
    String newDefaultMessage = SharedPreferencesHelper.getPreferencesTimeString(sharedPref);
    String timeMessage = getString(R.string.message_wallpaper_change) + " " + newDefaultMessage;
    String currentSwitchMessage = tvMessageCurrentStateOfService.getText().toString();
    if (!currentSwitchMessage.equals(timeMessage)) {
      tvMessageCurrentStateOfService.setText(timeMessage);
    }
  }

  @Override
  public void updateViewLayout(ImageButton item) {
    // A span count of 1 means list mode, so span 1 switches to grid and any other count switches
    // to list. This needs the manager created by showWallpapers, because onDestroyView sets it to
    // null.
    boolean listIsEnabled = (gridLayoutManager.getSpanCount() == 1);

    if (listIsEnabled) {
      mPresenter.setLayoutToGrid(gridLayoutManager, item);
    } else {
      mPresenter.setLayoutToList(gridLayoutManager, item);
    }

    /*Notify data set changed for the view to update*/
    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
  }

  @Override
  public void showToastWallpaperResult(Boolean result) {
    if (result) {
      Toast.makeText(context, "Wallpaper all set ٩(^ ᴗ ^)۶", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(context, "Wallpaper didn't set... (・_・;)", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void setPresenter(HomeContract.Presenter presenter) {
    // Replaces the presenter built in onCreate; checkNotNull rejects null.
    mPresenter = Preconditions.checkNotNull(presenter);
  }

  @Override
  public void onWallpaperClick(Wallpaper wallpaper) {
    mPresenter.openWallpaper(wallpaper);
  }

  @Override
  public void onWallpaperRemoved(Wallpaper wallpaper, int adapterPosition) {
    boolean isLastWallpaper;

    // The presenter hides the wallpaper first, and removal follows only if its state then reads
    // HIDE_WALLPAPER.
    mPresenter.hideWallpaper(wallpaper);
    boolean isWallpaperHidden = wallpaper.getState() == EnumWallpaperState.HIDE_WALLPAPER;
    if (isWallpaperHidden) {
      mPresenter.removeWallpaper(mAdapter, wallpaper, adapterPosition);
    }
    // Read after the removal step: if the adapter reports 0 or 1 items, for example one remaining
    // wallpaper, the job is cancelled with the current listener, which may be null.
    isLastWallpaper = mAdapter.getItemCount() <= 1;

    if (isLastWallpaper) {
      mPresenter.cancelServiceChangeWallpapers(listenerJobWallpaperSet);
    }
  }

  @Override
  public void onWallpaperShow(Wallpaper wallpaper, int adapterPosition) {
    mPresenter.showWallpaper(wallpaper);
    // Only the affected row is redrawn, not the whole list.
    mAdapter.notifyItemChanged(adapterPosition);
  }
}
