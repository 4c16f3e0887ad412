/*
 * Realm model of a wallpaper category, keyed by an int id and carrying a name and two int
 * wallpaper values. The static helpers create or delete categories, and the instance methods read
 * or change favourite status, all against a Realm passed in by the caller; changes must run inside
 * that Realm's write transaction. createCategory appends the new row to the first CategoryList
 * found, and favourite status is membership in the CategoryList whose favourite flag is true, so
 * both lists must already exist.
 */
package com.zenrinex.fluidwallpaper.data.realm_objects;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject {

    /**
     * Field name used in Realm queries; it must match the categoryID field exactly.
     */
    public static final String CATEGORY_ID = "categoryID";

    @PrimaryKey
    private int categoryID;

    private String name;
    private int wallpaper;
    private int wallpaperGrey;


    /**
     * A missing id finds nothing and leaves the Realm unchanged.
     */
    public static void removeCategory(Realm realm, long categoryID) {
        Category category = realm.where(Category.class)
                .equalTo(CATEGORY_ID, categoryID)
                .findFirst();

        if (category != null) {
            category.deleteFromRealm();
        }

    }

    /**
     * createObject with an id that already exists fails on the primary key, so each id may be
     * created only once.
     */
    public static void createCategory(Realm realm, int id, String name,
                                      int wallpaper, int wallpaperGrey ) {
        CategoryList categoryList = realm.where(CategoryList.class)
                .findFirst();

        RealmList<Category> categories = categoryList.getCategoryRealmList();
        Category category = realm.createObject(Category.class, id);
        category.name = name;
        category.wallpaper = wallpaper;
        category.wallpaperGrey = wallpaperGrey;
        categories.add(category);
    }

   /**
    * Needs a CategoryList with favourite set to true, or the lookup returns null.
    */
   public boolean isFavourite(Realm realm) {
       CategoryList favouriteList = realm.where(CategoryList.class)
               .equalTo(CategoryList.FAVOURITE, true)
               .findFirst();

       RealmList<Category> favourites = favouriteList.getCategoryRealmList();
        return favourites.contains(this);
   }

   public void setFavourite(Realm realm, boolean favourite) {
       CategoryList favouriteList = realm.where(CategoryList.class)
               .equalTo(CategoryList.FAVOURITE, true)
               .findFirst();

       RealmList<Category> favourites = favouriteList.getCategoryRealmList();

       // The contains check stops a category being listed twice, since a RealmList keeps
       // duplicates; removing a category that is not present changes nothing.
       if (favourite) {
           if (!favourites.contains(this)) {
               favourites.add(this);
           }
       } else {
           favourites.remove(this);
       }
   }

    public String getName() {
        return name;
    }

    public int getId() {
        return categoryID;
    }


    public int getWallpaper() {
        return wallpaper;
    }

    public int getGreyWallpaper() {
        return wallpaperGrey;
    }
}
