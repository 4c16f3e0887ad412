/*
 * A Fragment that shows every category in a two-column grid and lets the user toggle favourites
 * before moving on to the explore screen. It owns a Realm instance from onCreate to onDestroy and
 * builds a CategoriesPresenter over it. Loading starts in onCreateView only when the permission
 * check passes. The presenter calls back into this view to show the list, the loading bar, toasts
 * and the confirm button. Favourite clicks from the adapter's holders come back through
 * onFavouriteClicked, which writes the change and then refreshes the button.
 */
package com.zenrinex.fluidwallpaper.categories;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.adapters.SelectFavouriteCategoryAdapter;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.helpers.PermissionHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnCategoryFavouriteClicked;
import com.zenrinex.fluidwallpaper.utils.ItemOffsetDecoration;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.util.ArrayList;

public class FragmentCategories extends Fragment implements CategoriesContract.View, OnCategoryFavouriteClicked {

    @BindView(R.id.rvCategories)
    RecyclerView rvCategories;
    @BindView(R.id.contentLoadingProgressBar)
    ContentLoadingProgressBar contentLoadingProgressBar;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    private Context context;

    private Unbinder unbinder;
    private CategoriesContract.Presenter mPresenter;
    private SelectFavouriteCategoryAdapter mAdapter;
    private Realm realm;


    public FragmentCategories(){

    }

    public static FragmentCategories newInstance() {
        return new FragmentCategories();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // This Realm instance is opened here and closed in onDestroy. The presenter uses it for
        // every favourite count and edit, so presenter calls must stop before onDestroy.
        realm = Realm.getDefaultInstance();

        context = getContext();
        // The presenter's constructor already calls setPresenter, which assigns mPresenter. This
        // assignment stores the same object again.
        mPresenter = new CategoriesPresenter(CategoriesRepository.getInstance(), this, realm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The categories load only when the permission check passes. Otherwise the permission is
        // requested, and nothing in this method loads them.
        if (PermissionHelper.checkPermission(getContext())) {
            mPresenter.start();
        } else {
            PermissionHelper.requestPermission(getActivity());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, which is the state that isNull reports.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Realm is closed after the view is gone, which matches where it was opened in onCreate.
        realm.close();
    }

    @OnClick({R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                mPresenter.openExplore();
                break;
        }
    }

    @Override
    public void showCategories(ArrayList<Category> categories) {
        // A new adapter is built on every call and shares the category list by reference.
        mAdapter = new SelectFavouriteCategoryAdapter(Glide.with(this), categories, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        rvCategories.setLayoutManager(gridLayoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.padding_grid);
        rvCategories.addItemDecoration(itemDecoration);

        RecyclerView.ItemAnimator animator = rvCategories.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        rvCategories.setHasFixedSize(true);
        rvCategories.setAdapter(mAdapter);
    }

    @Override
    public void showConfirmButton() {
        btnConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContinueButton() {
        btnConfirm.setVisibility(View.GONE);
    }

    @Override
    public void setTextOneCategory(String category) {
        showConfirmButton();
        // The string resource takes the category name as its format argument.
        btnConfirm.setText(getString(R.string.button_category_one_category, category));
        btnConfirm.setEnabled(true);
    }

    @Override
    public void setTextMoreCategories() {
        showConfirmButton();
        btnConfirm.setText(getString(R.string.button_category_confirm_done));
        btnConfirm.setEnabled(true);
    }

    @Override
    public void showExploreFragment() {
        ((MainActivity) getActivity()).loadExploreFragment();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active){
            contentLoadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            contentLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNull() {
        return rvCategories == null;
    }

    @Override
    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CategoriesContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onFavouriteClicked(Category category, boolean favourite) {
        // The favourite is written before the button is refreshed, so the count read by
        // updateButtonDone already includes this change.
        mPresenter.setFavouriteCategory(category, favourite);
        mPresenter.updateButtonDone();

    }
}
