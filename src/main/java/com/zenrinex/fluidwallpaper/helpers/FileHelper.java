/*
 * Collects the image files found directly in one directory and wraps each one as an Image for the
 * picker library. getImagesFromPath turns the path into a File and hands it to
 * getAllImagesRecursively, which scans only that directory's own entries and skips subdirectories.
 * A file is kept only when the MIME type guessed from its name starts with "image".
 */
package com.zenrinex.fluidwallpaper.helpers;

import android.util.Log;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
    public static final String TAG = "FileHelper";

    public static ArrayList<Image> getImagesFromPath(String path) {
        ArrayList<Image> images = new ArrayList<>();
        File directory = new File(path);
        List<File> files = getAllImagesRecursively(directory);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The id is the file's position in the filtered list, so ids run 0..n-1 and shift
            // whenever the directory contents change.
            Image image = new Image(i, file.getName(), file.getPath());
            images.add(image);
        }
        return images;
    }

    private static List<File> getAllImagesRecursively(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        // listFiles() returns null when the path is missing, not a directory or unreadable
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                if (isImageFile(file.getPath())) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }


    /**
     * Decides by the file name alone, because guessContentTypeFromName maps the extension to a
     * MIME type without reading the file; an unknown extension gives null and so false.
     */
    private static boolean isImageFile(String path) {
        boolean isImage = false;
        try {
            String mimeType = URLConnection.guessContentTypeFromName(path);
            if (mimeType != null && mimeType.startsWith("image")) {
                isImage = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isImageFile: ", e.getCause());
        }

        return isImage;
    }
}
