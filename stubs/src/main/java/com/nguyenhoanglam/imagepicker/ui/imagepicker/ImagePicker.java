// Small replacement for the image picker library's ImagePicker, used because that library is not served here.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Opens {@link ImagePickerActivity} for a fragment. The fragment gets the result in
 * onActivityResult with {@link #REQUEST_CODE}: RESULT_OK and the picked images as the parcelable
 * array-list extra {@link #EXTRA_SELECTED_IMAGES}, or RESULT_CANCELED.
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_SELECTED_IMAGES = "ImagePickerImages";
    static final String EXTRA_MULTIPLE_MODE = "ImagePickerMultipleMode";

    private ImagePicker() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    /**
     * Collects the picker's settings. Folder mode and the camera entry are accepted but not
     * offered: the picker always shows one flat list of the device's images.
     */
    public static class Builder {

        private final Fragment fragment;
        private boolean multipleMode;
        private ArrayList<Image> selectedImages = new ArrayList<>();

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        /**
         * Images checked when the picker opens.
         */
        public Builder setSelectedImages(ArrayList<Image> selectedImages) {
            this.selectedImages = selectedImages;
            return this;
        }

        public void start() {
            Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
            intent.putExtra(EXTRA_MULTIPLE_MODE, multipleMode);
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
