// Small replacement for the image picker library's picker screen, used because that library is not served here.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the image files found under the external storage directory (sub-folders included) and
 * returns the checked ones when "Done" is tapped. Back returns RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private final ArrayList<Image> images = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean multipleMode = getIntent().getBooleanExtra(ImagePicker.EXTRA_MULTIPLE_MODE, false);
        ArrayList<File> files = new ArrayList<>();
        // Images are found by walking the storage folders and checking file extensions, where the
        // library queries the device's media store.
        findImages(Environment.getExternalStorageDirectory(), files);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The id here is the file's position in this scan, not a media-store id as in the
            // library.
            images.add(new Image(i, file.getName(), file.getPath()));
            names.add(file.getName());
        }

        // This screen shows a plain list of file names, while the library shows image thumbnails
        // in a grid.
        listView = new ListView(this);
        listView.setChoiceMode(multipleMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, multipleMode
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        checkSelected(getIntent().<Image>getParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithCheckedImages();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Checks the listed images whose paths match the given ones.
     */
    private void checkSelected(ArrayList<Image> selected) {
        if (selected == null) {
            return;
        }
        for (Image image : selected) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getPath().equals(image.getPath())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    private void finishWithCheckedImages() {
        ArrayList<Image> checked = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (positions != null && positions.get(i)) {
                checked.add(images.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, checked);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Adds the image files in dir and its sub-folders to found, in name order.
     */
    private static void findImages(File dir, ArrayList<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file, found);
            } else if (isImage(file.getName())) {
                found.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
