/*
 * Static helpers that read and write the app's Realm data: wallpapers, categories, and a single
 * User record holding ad and explore counters. Readers look up the one WallpaperList, or the
 * CategoryList whose favourite flag matches, and copy its RealmList into a plain ArrayList,
 * filtering by EnumWallpaperState where needed. Writers wrap each change in a Realm transaction.
 * Most transactions are synchronous; the reset and delete helpers run on a background Realm and
 * report back through WallpapersDataSource callbacks. Many readers call findFirst and dereference
 * the result, so they expect the container objects and the User to already exist, as
 * resetRealmAsync creates them.
 */
package com.zenrinex.fluidwallpaper.data;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.data.realm_objects.CategoryList;
import com.zenrinex.fluidwallpaper.data.realm_objects.User;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.realm_objects.WallpaperList;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.CategoryOffline;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class DataHelper {

    // Delete ALL from Realm Async transaction and create new objects
    public static void resetRealmAsync(Realm realm, final WallpapersDataSource.DeleteAllWallpapersCallback callback) {
        // executeTransactionAsync runs execute on a background Realm, so only bgRealm may be
        // touched inside it. OnSuccess or OnError is then delivered on the calling thread.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // keep the user's counters
                User user = bgRealm.where(User.class).findFirst();
                // The counters are copied into locals before deleteAll, because deleteAll also
                // removes this User. If no User exists, the exception cancels the transaction and
                // the failure reaches onError.
                int currentCountAdFreeRemaining = user.getCurrentCountAdFreeRemaining();
                int adsShownTimes = user.getAdsShownTimes();
                int shownExplore = user.getShownExplore();

                // deleteAll wipes every Realm class, so the lists and User below must be recreated
                // in the same transaction to leave the database readable.
                bgRealm.deleteAll();
                // The recreated single WallpaperList is what getRealmListWallpapersAll later finds
                // with findFirst.
                bgRealm.createObject(WallpaperList.class);
                // The non-favourite list is created and flagged false before setDefaultCategories
                // runs, so it already exists when the preset categories are inserted.
                CategoryList categoryList = bgRealm.createObject(CategoryList.class);
                categoryList.setFavourite(false);
                setDefaultCategories(bgRealm);
                // getRealmListFavouriteCategories, hasFavouriteCategories and
                // getCategoryFavouritesCount find this list by its true flag.
                CategoryList favouriteCategoryList = bgRealm.createObject(CategoryList.class);
                favouriteCategoryList.setFavourite(true);
                // The new User gets back the three saved counters; any other User fields keep the
                // defaults from createObject.
                User newUser = bgRealm.createObject(User.class);
                newUser.setAdsShownTimes(adsShownTimes);
                newUser.setCurrentCountAdFreeRemaining(currentCountAdFreeRemaining);
                newUser.setShownExplore(shownExplore);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Delete all downloaded files in path
                File imgFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");

                // The list is null when the folder is missing. In that case, or when it is empty,
                // there is nothing to delete and the committed reset still succeeds.
                String[] fileNames = imgFile.list();
                if (fileNames != null && fileNames.length > 0) {
                    for (String fileName : fileNames) {
                        // Each entry is deleted through its own File. The boolean returned by
                        // delete is not checked, so onSuccess is reached whatever each delete
                        // returns.
                        File f = new File(imgFile, fileName);
                        f.delete();
                    }
                }
                // Reached only after the transaction has committed and the folder has been
                // processed.
                callback.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Only the Throwable's message is passed on, and that message may be null.
                callback.onFail(error.getMessage());
            }
        });
    }

    // Save all pics selected to base
    public static void saveImagesToWallpapers(Realm realm,ArrayList<Image> images, EnumWallpaperState state) {
        // Each image gets its own synchronous transaction through addNewWallpaper. An image whose
        // path is already stored is skipped without affecting the others, and an empty list writes
        // nothing.
        for (Image image : images) {
            addNewWallpaper(realm,image.getName(), image.getPath(), state);
        }
    }

    // Add and save new NOT downloaded Wallpaper
    static void addNewWallpaper(Realm realm,final String name, final String path, final EnumWallpaperState state) {

        // The path lookup makes path act as a uniqueness key. A second call with a stored path
        // leaves that wallpaper as it is and ignores the new name and state.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm rm) {
                Wallpaper wallpaper = rm.where(Wallpaper.class).equalTo("path",path).findFirst();
                if(wallpaper == null) {
                    Wallpaper.createWallpaper(rm, name, path, state);
                }
            }
        });
    }

    // If Wallpaper is already downloaded returns true
    public static boolean wallpaperAlreadyDownloaded(WallpaperPOJO wallpaperPOJO) {

        // This is the same Pictures/FluidWallpapers folder that resetRealmAsync empties.
        File imgFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");

        // For example, id 42 with file type jpg gives <Pictures>/FluidWallpapers/42.jpg.
        String picturePath = imgFile.getPath() + "/"+wallpaperPOJO.getId() + "." + wallpaperPOJO.getFileType();

        File pic = new File(picturePath);
        // Only the file on disk is checked; the database is not consulted.
        return pic.exists();
    }

    public static Wallpaper getWallpaper(Realm realm, long id) {
        // findFirst returns null when no wallpaper has this id.
        return realm.where(Wallpaper.class).equalTo("wallpaperID", id).findFirst();
    }

    public static Wallpaper getWallpaper(Realm realm,String name) {
        // Returns the first match by name, or null when there is none.
        return realm.where(Wallpaper.class).equalTo("name",name).findFirst();
    }

    // Delete wallpaper
    static void deleteWallpaperAsync(Realm realm,final long id, final WallpapersDataSource.DeleteWallpaperCallback callback) {
        // This is the same background delete as the overload below, but its outcome is reported
        // through the callback, with the error message on failure.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                Wallpaper.delete(bgRealm, id);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                callback.onFail(error.getMessage());
            }
        });
    }

    // Delete wallpaper
    static void deleteWallpaperAsync(Realm realm,final long id) {
        // With no OnSuccess or OnError given, the caller is never told whether the delete
        // committed.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                Wallpaper.delete(bgRealm, id);
            }
        });
    }

    // Add and save new downloaded Wallpaper
    public static void addNewDownloadedWallpaper(Realm realm,final String name, final String path, final EnumWallpaperState state) {
        // Like addNewWallpaper, but a newly created wallpaper ends up in SHOW_DOWNLOADED whatever
        // state was passed. An already stored path is left completely unchanged.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm rm) {
                Wallpaper wallpaper = rm.where(Wallpaper.class).equalTo("path",path).findFirst();
                if(wallpaper == null) {
                    Wallpaper.createWallpaper(rm, name, path, state);
                    // The re-query runs inside the same transaction, so it sees the object that
                    // was just created.
                    Wallpaper inBaseWallpaper = rm.where(Wallpaper.class).equalTo("path",path).findFirst();
                    inBaseWallpaper.saveState(EnumWallpaperState.SHOW_DOWNLOADED);
                }
            }
        });
    }

    // Change Wallpaper state
    static void setWallpaperState(Realm realm, final Wallpaper wallpaper, final EnumWallpaperState state) {
        // This runs synchronously on the caller's thread. The wallpaper must be a managed object
        // from this realm, and bgRealm itself is not used.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                wallpaper.saveState(state);
            }
        });
    }

    // Remove all Wallpapers from path
    static void removeWallpapersFromPath(Realm realm,final String path) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // The match is on path_folder, not path, so every wallpaper filed under that
                // folder is removed. When nothing matches, nothing is deleted.
                final RealmResults<Wallpaper> result = bgRealm.where(Wallpaper.class)
                        .equalTo("path_folder", path).findAll();

                result.deleteAllFromRealm();
            }
        });
    }

    // returns Wallpaper List
    private static RealmList<Wallpaper> getRealmListWallpapersAll(Realm realm) {
        // If no WallpaperList exists, findFirst gives null and the next line throws.
        WallpaperList wallpaperList = realm.where(WallpaperList.class).findFirst();
        return wallpaperList.getWallpaperRealmList();
    }

    // Returns Category List for all Categories
    public static RealmList<Category> getRealmListAllCategories(Realm realm) {
        // This selects the list flagged false, which holds all categories, as opposed to the
        // favourites list.
        CategoryList categoryList = realm.where(CategoryList.class).equalTo(CategoryList.FAVOURITE, false).findFirst();
        return categoryList.getCategoryRealmList();
    }

    // Returns Category List for Favourites
    static RealmList<Category> getRealmListFavouriteCategories(Realm realm) {
        CategoryList categoryList = realm.where(CategoryList.class).equalTo(CategoryList.FAVOURITE, true).findFirst();
        return categoryList.getCategoryRealmList();
    }

    // Returns Shown Wallpapers
    public static ArrayList<Wallpaper> getArrayListWallpapersSHOW(Realm realm) {

        // All three filtered readers start from the same live list and keep its order.
        RealmList<Wallpaper> wallpapersRealmResults = getRealmListWallpapersAll(realm);

        ArrayList<Wallpaper> wallpapersShown = new ArrayList<>();

        for (Wallpaper wallpaper : wallpapersRealmResults) {
            // A wallpaper counts as shown in any of three states: SHOW_SYNC, SHOW_DOWNLOADED or
            // SHOW_WALLPAPER. Hidden states are skipped.
            if (wallpaper.getState() == EnumWallpaperState.SHOW_SYNC ||
                    wallpaper.getState() == EnumWallpaperState.SHOW_DOWNLOADED ||
                    wallpaper.getState() == EnumWallpaperState.SHOW_WALLPAPER) {
                wallpapersShown.add(wallpaper);
            }
        }

        return wallpapersShown;
    }

    // Returns downloaded Wallpapers
    static ArrayList<Wallpaper> getArrayListWallpapersDOWNLOADED(Realm realm) {

        RealmList<Wallpaper> wallpapersRealmResults = getRealmListWallpapersAll(realm);
        ArrayList<Wallpaper> wallpapersShown = new ArrayList<>();

        for (Wallpaper wallpaper : wallpapersRealmResults) {
            // Downloaded wallpapers are returned whether shown or hidden.
            if (wallpaper.getState() == EnumWallpaperState.HIDE_DOWNLOADED ||
                    wallpaper.getState() == EnumWallpaperState.SHOW_DOWNLOADED) {
                wallpapersShown.add(wallpaper);
            }
        }
        return wallpapersShown;
    }

    // Returns all Wallpapers
    static ArrayList<Wallpaper> getArrayListWallpapersALL(Realm realm) {

        RealmList<Wallpaper> wallpapersRealmResults = getRealmListWallpapersAll(realm);
        ArrayList<Wallpaper> wallpapersAll = new ArrayList<>();
        // The ArrayList is a new container, but its elements are still Realm objects tied to this
        // realm's thread.
        wallpapersAll.addAll(wallpapersRealmResults);

        return wallpapersAll;
    }

    // Returns all SYNC Wallpapers
    static ArrayList<Wallpaper> getArrayListWallpaperSYNC(Realm realm) {

        RealmList<Wallpaper> wallpapersRealmResults = getRealmListWallpapersAll(realm);

        ArrayList<Wallpaper> wallpapersShown = new ArrayList<>();

        for (Wallpaper wallpaper : wallpapersRealmResults) {
            // Synced wallpapers are returned whether shown or hidden.
            if (wallpaper.getState() == EnumWallpaperState.SHOW_SYNC ||
                    wallpaper.getState() == EnumWallpaperState.HIDE_SYNC) {
                wallpapersShown.add(wallpaper);
            }
        }
        return wallpapersShown;
    }

    // Returns all Categories
    public static ArrayList<Category> getArrayListCategoriesALL(Realm realm) {

        RealmList<Category> categoryRealmList = getRealmListAllCategories(realm);
        ArrayList<Category> categories = new ArrayList<>();
        // The unfiltered copy of the all-categories list, in list order.
        categories.addAll(categoryRealmList);

        return categories;
    }

    // Returns Favourite Categories
    public static ArrayList<Category> getArrayListCategoriesFAVOURITE(Realm realm) {

        RealmList<Category> categoryRealmList = getRealmListFavouriteCategories(realm);
        ArrayList<Category> categories = new ArrayList<>();
        categories.addAll(categoryRealmList);
        return categories;
    }

    public static Category getCategory(Realm realm, int id) {

        // Returns null when no category has this id; CategoriesRepository.getCategory turns that
        // into onCategoryNotInDB.
        return realm.where(Category.class).equalTo(Category.CATEGORY_ID, id).findFirst();
    }

    public static void editFavouriteCategory(Realm realm, final Category category, final boolean favourite) {
        // This synchronous write expects category to be managed by this realm. The transaction's
        // realm is handed on to Category.setFavourite.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                category.setFavourite(bgRealm, favourite);
            }
        });
    }

    public static boolean hasFavouriteCategories(Realm realm) {
        CategoryList categoryList = realm.where(CategoryList.class).equalTo(CategoryList.FAVOURITE, true).findFirst();
        // Throws if the favourites CategoryList is missing; otherwise true when that list holds at
        // least one entry.
        return !categoryList.getCategoryRealmList().isEmpty();
    }

    // load categories from offline presets with pictures and save missing ones to realm
    public static void setDefaultCategories(Realm realm) {

        ArrayList<CategoryOffline> categoriesOffline = getDefaultArrayListCategories();

        // Presets are matched by id, not by name. Categories already stored are left untouched,
        // and a second run inserts nothing.
        for (CategoryOffline categoryOffline : categoriesOffline) {
            Category categoryAlreadyInside = realm.where(Category.class)
                    .equalTo(Category.CATEGORY_ID, categoryOffline.getId()).findFirst();
            if (categoryAlreadyInside == null) {
                Category.createCategory(realm, categoryOffline.getId(), categoryOffline.getName(),
                        categoryOffline.getWallpaper(), categoryOffline.getWallpaperGrey());
            }
        }

    }

    private static ArrayList<CategoryOffline> getDefaultArrayListCategories() {
        ArrayList<CategoryOffline> categoriesOffline = new ArrayList<>();
        // The ids do not follow list order, for example CGI with id 5 comes after Cartoon with id
        // 6. Since lookup is by id, list order only affects the order in which missing presets are
        // inserted.
        categoriesOffline.add(new CategoryOffline("Abstract", 1, R.drawable.abstract_,R.drawable.abstract_grey));
        categoriesOffline.add(new CategoryOffline("Animal", 2, R.drawable.animal,R.drawable.animal_grey));
        categoriesOffline.add(new CategoryOffline("Anime", 3, R.drawable.anime,R.drawable.anime_grey));
        categoriesOffline.add(new CategoryOffline("Artistic", 4, R.drawable.artistic, R.drawable.artistic_grey));
        categoriesOffline.add(new CategoryOffline("Cartoon", 6, R.drawable.cartoon,R.drawable.cartoon_grey));
        categoriesOffline.add(new CategoryOffline("Celebrity", 7, R.drawable.celebrity, R.drawable.celebrity_grey));
        categoriesOffline.add(new CategoryOffline("CGI", 5, R.drawable.cgi,R.drawable.cgi_grey));
        categoriesOffline.add(new CategoryOffline("Comics", 8, R.drawable.comics, R.drawable.comics_grey));
        categoriesOffline.add(new CategoryOffline("Dark", 9, R.drawable.dark,R.drawable.dark_grey));
        categoriesOffline.add(new CategoryOffline("Earth", 10, R.drawable.earth, R.drawable.earth_grey));

        categoriesOffline.add(new CategoryOffline("Fantasy", 11, R.drawable.fantasy,R.drawable.fantasy_grey));
        categoriesOffline.add(new CategoryOffline("Food", 12, R.drawable.food, R.drawable.food_grey));
        categoriesOffline.add(new CategoryOffline("Game", 14, R.drawable.game,R.drawable.game_grey));
        categoriesOffline.add(new CategoryOffline("Holiday", 15, R.drawable.holiday, R.drawable.holiday_grey));
        categoriesOffline.add(new CategoryOffline("Humor", 13, R.drawable.humor,R.drawable.humor_grey));
        categoriesOffline.add(new CategoryOffline("Man Made", 16, R.drawable.man_made, R.drawable.man_made_grey));
        categoriesOffline.add(new CategoryOffline("Men", 17, R.drawable.men,R.drawable.men_grey));
        categoriesOffline.add(new CategoryOffline("Military", 18, R.drawable.military, R.drawable.military_grey));
        categoriesOffline.add(new CategoryOffline("Misc", 19, R.drawable.misc,R.drawable.misc_grey));
        categoriesOffline.add(new CategoryOffline("Movie", 20, R.drawable.movie, R.drawable.movie_grey));

        categoriesOffline.add(new CategoryOffline("Multi Monitor", 21, R.drawable.multi_monitor,R.drawable.multi_monitor_grey));
        categoriesOffline.add(new CategoryOffline("Music", 22, R.drawable.music, R.drawable.music_grey));
        categoriesOffline.add(new CategoryOffline("Pattern", 23, R.drawable.pattern,R.drawable.pattern_grey));
        categoriesOffline.add(new CategoryOffline("Photography", 24, R.drawable.photography, R.drawable.photography_grey));
        categoriesOffline.add(new CategoryOffline("Products", 25, R.drawable.products,R.drawable.products_grey));
        categoriesOffline.add(new CategoryOffline("Religious", 26, R.drawable.religious, R.drawable.religious_grey));
        categoriesOffline.add(new CategoryOffline("Sci Fi", 27, R.drawable.sci_fi,R.drawable.sci_fi_grey));
        categoriesOffline.add(new CategoryOffline("Sports", 28, R.drawable.sports, R.drawable.sports_grey));
        categoriesOffline.add(new CategoryOffline("Technology", 30, R.drawable.technology,R.drawable.technology_grey));
        categoriesOffline.add(new CategoryOffline("TV Show", 29, R.drawable.tv_show, R.drawable.tv_show_grey));
        categoriesOffline.add(new CategoryOffline("Vehicles", 31, R.drawable.vehicles, R.drawable.vehicles_grey));
        categoriesOffline.add(new CategoryOffline("Video Game", 32, R.drawable.video_game, R.drawable.video_game_grey));
        categoriesOffline.add(new CategoryOffline("Weapons", 34, R.drawable.weapons, R.drawable.weapons_grey));
        categoriesOffline.add(new CategoryOffline("Women", 33, R.drawable.women, R.drawable.women_grey));
        return categoriesOffline;
    }

    public static int getCategoryFavouritesCount(Realm realm) {
        CategoryList favourites = realm.where(CategoryList.class).equalTo(CategoryList.FAVOURITE, true).findFirst();
        // This gives the same count as getRealmListFavouriteCategories(realm).size().
        return favourites.getCategoryRealmList().size();
    }

    public static void removeOneAdFree(Realm realm) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User user = realm.where(User.class).findFirst();
                int currentCountAdFreeRemaining = user.getCurrentCountAdFreeRemaining();

                // The counter never goes below zero. Starting at 3 it becomes 2; starting at 0 it
                // is written back as 0.
                if (currentCountAdFreeRemaining == 0) {
                    user.setCurrentCountAdFreeRemaining(0);
                } else {
                    currentCountAdFreeRemaining--;
                    user.setCurrentCountAdFreeRemaining(currentCountAdFreeRemaining);
                }
            }
        });
    }

    public static void addAdFree(Realm realm,final int times) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User user = realm.where(User.class).findFirst();
                // The value is replaced, not added to. With 2 remaining and times 5, the result is
                // 5.
                user.setCurrentCountAdFreeRemaining(times);
            }
        });
    }

    public static void addCountOfShownAds(Realm realm) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User user = realm.where(User.class).findFirst();
                // Unlike removeOneAdFree and addAdFree, the increment is skipped when no User
                // exists, instead of throwing.
                if (user != null) {
                    int currentCountRemaining = user.getAdsShownTimes();
                    currentCountRemaining++;
                    user.setAdsShownTimes(currentCountRemaining);
                }
            }
        });
    }

    public static void addShownExplore(Realm realm) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User user = realm.where(User.class).findFirst();
                if (user != null) {
                    // The explore counter goes up by one per call, so 4 becomes 5.
                    int activityShowed = user.getShownExplore();
                    activityShowed++;
                    user.setShownExplore(activityShowed);
                }
            }
        });
    }

    public static int getCountOfShowedExplore(Realm realm) {

        User user = realm.where(User.class).findFirst();
        // Throws when no User exists, because findFirst then returns null.
        return user.getShownExplore();
    }

    public static int getCountOfShownAds(Realm realm) {

        User user = realm.where(User.class).findFirst();
        return user.getAdsShownTimes();
    }

    public static int getAdFreeCount(Realm realm) {

        User user = realm.where(User.class).findFirst();
        // This reads getCountCurrentAdFree, not the getCurrentCountAdFreeRemaining value that
        // removeOneAdFree and addAdFree write. How the two values relate is defined by User.
        return user.getCountCurrentAdFree();
    }

    public static boolean hasAdFree(Realm realm) {

        // True only when the value from getCountCurrentAdFree is above zero. Like the getters
        // above, it throws when no User exists.
        return realm.where(User.class).findFirst().getCountCurrentAdFree() > 0;
    }

}
