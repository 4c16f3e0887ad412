package com.zenrinex.fluidwallpaper.data.retrofit_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper of the API's listings, under the API's snake_case JSON names. It travels as the
 * "image" extra to the details screen and in Explore's saved state, so it is Parcelable.
 */
public class WallpaperPOJO implements Parcelable {

    private String id;
    private Integer width;
    private Integer height;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("url_image")
    private String urlImage;
    @SerializedName("url_thumb")
    private String urlThumb;
    /**
     * The category's name.
     */
    private String category;
    @SerializedName("category_id")
    private String categoryId;

    /**
     * Set while a download of this wallpaper runs. transient keeps it out of the JSON, but it is
     * parcelled: the details screen reads it from its copy to reattach to the running download.
     */
    private transient boolean downloading;

    public WallpaperPOJO() {
    }

    protected WallpaperPOJO(Parcel in) {
        id = in.readString();
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        fileType = in.readString();
        urlImage = in.readString();
        urlThumb = in.readString();
        category = in.readString();
        categoryId = in.readString();
        downloading = in.readByte() != 0;
    }

    public static final Creator<WallpaperPOJO> CREATOR = new Creator<WallpaperPOJO>() {
        @Override
        public WallpaperPOJO createFromParcel(Parcel in) {
            return new WallpaperPOJO(in);
        }

        @Override
        public WallpaperPOJO[] newArray(int size) {
            return new WallpaperPOJO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeString(fileType);
        dest.writeString(urlImage);
        dest.writeString(urlThumb);
        dest.writeString(category);
        dest.writeString(categoryId);
        dest.writeByte((byte) (downloading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * The file extension without a dot, e.g. "jpg".
     */
    public String getFileType() {
        return fileType;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    /**
     * The category from category_id and the category name. category_id must hold a number.
     */
    public CategoryPOJO getCategory() {
        return new CategoryPOJO(Integer.parseInt(categoryId), category);
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isCurrentlyDownloading() {
        return downloading;
    }
}
