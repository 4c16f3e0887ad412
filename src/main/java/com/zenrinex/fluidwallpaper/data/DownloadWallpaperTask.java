/*
 * Downloads one wallpaper image off the UI thread, saves it as a PNG under the public Pictures
 * folder, and reports progress on an AnimatedCircleLoadingView. onPreExecute readies the view,
 * doInBackground runs saveImageToInternalStorage, and progressFromTo publishes timed progress
 * steps that onProgressUpdate draws. onPostExecute removes the task from MyApplication's list and
 * notifies the callback only on success. The setters let a caller attach a new view or listener
 * while the task runs.
 */
package com.zenrinex.fluidwallpaper.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadWallpaperTask extends AsyncTask<Void, Integer, Boolean> {

    private OnDownloadWallpaper callback;
    private AnimatedCircleLoadingView downloadProgressView;
    /**
     * Used only in onPostExecute, to remove this task from the application's list once it ends.
     */
    MyApplication myApplication;


    WallpaperPOJO wallpaperPOJO;

    public DownloadWallpaperTask(WallpaperPOJO wallpaperPOJO, OnDownloadWallpaper callback, AnimatedCircleLoadingView downloadProgressView, MyApplication myApplication) {

        this.callback = callback;
        this.downloadProgressView = downloadProgressView;
        this.myApplication = myApplication;
        this.wallpaperPOJO = wallpaperPOJO;


    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Pauses the background thread until a debugger attaches, but only when one is already
        // connected.
        if(Debug.isDebuggerConnected())
            Debug.waitForDebugger();

        if(!saveImageToInternalStorage(wallpaperPOJO))
            return false;


        return true;
    }


    @Override
    protected void onPreExecute() {


        super.onPreExecute();

        downloadProgressView.startDeterminate();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {

        // A view left GONE is made visible on the first progress value it receives.
        if(downloadProgressView.getVisibility() == View.GONE)
            downloadProgressView.setVisibility(View.VISIBLE);

        Log.d("Progress:", "onProgressUpdate: " + values[0] +"  " + downloadProgressView.getVisibility() );

      if (downloadProgressView!= null)
         downloadProgressView.setPercent(values[0]);

        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Unregisters this task, then notifies the callback only when the file was written.
        myApplication.removeAsyncTaskToList(this);



        if (aBoolean)
            callback.onDownloaded();
    }


    /**
     * Returns false on a bad URL, an I/O failure, a target path outside the folder, or content
     * that does not decode as an image; true only after the PNG is written.
     */
    protected boolean saveImageToInternalStorage(WallpaperPOJO wallpaperPOJO) {


        URL url;
        try {
            url = new URL(wallpaperPOJO.getUrlImage());

            final String type = wallpaperPOJO.getFileType();
            final String id = wallpaperPOJO.getId();


            // Each step publishes one value and then sleeps, so these fixed ranges pace the bar
            // rather than measure bytes; 0 to 20 at 35 ms is 21 steps, about 735 ms.
            progressFromTo(0, 20, 35);

            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            final InputStream input = connection.getInputStream();
            progressFromTo(21, 41, 35);

            File storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+
                    "/FluidWallpapers");

            // mkdir creates only the last directory; if it fails, opening the output stream throws
            // IOException and the method returns false.
            if(!storagePath.exists())
                storagePath.mkdir();

            File fileWallpaper = new File(storagePath.getPath() + "/" + id + "." + type);

            // An id or type holding path segments such as "../" can resolve outside
            // FluidWallpapers, so the stream is closed and nothing is written.
            if (!isInsideFolder(storagePath, fileWallpaper)) {
                input.close();
                connection.disconnect();
                return false;
            }

            final Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // Content that is not an image decodes to null, and nothing is written.
            if (bitmap == null)
                return false;
            progressFromTo(41, 70, 35);

            FileOutputStream fos = new FileOutputStream(fileWallpaper);
            // PNG is lossless, so the quality value 90 has no effect; the file keeps the extension
            // from getFileType whatever the format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            progressFromTo(81, 100, 10);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }




    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator keeps a sibling such as "FluidWallpapersOld" from passing the
        // prefix test.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    /**
     * Publishes every value from from to to inclusive, sleeping milis after each; an interrupt
     * stops the loop early without raising an error.
     */
    private void progressFromTo(int from, int to, int milis)
    {
        for(int i = from; i <= to; i++)
        {
            try {
                publishProgress(i);
                Thread.sleep(milis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }


    public void setCallback(OnDownloadWallpaper callback) {
        this.callback = callback;
    }

    /**
     * Moves progress drawing to another view and puts it in determinate mode, as onPreExecute does
     * for the first view.
     */
    public void setDownloadProgressView(AnimatedCircleLoadingView downloadProgressView) {
        this.downloadProgressView = downloadProgressView;
        this.downloadProgressView.startDeterminate();

    }


    /**
     * This id is also the base of the saved file's name.
     */
    public String getWallpaperPOJOID() {
        return wallpaperPOJO.getId();
    }


    /**
     * Replaces the same field as setCallback, so whichever setter was called last gets
     * onDownloaded.
     */
    public void setOnDownloadedListener(OnDownloadWallpaper onDownloadedListener) {
        this.callback = onDownloadedListener;
    }
}
