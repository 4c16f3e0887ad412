/*
 * Maps job tags to jobs for the job manager. Only WallpaperSyncJob.TAG produces a job; any other
 * tag returns null.
 */
package com.zenrinex.fluidwallpaper.service;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WallpaperJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case WallpaperSyncJob.TAG:
                return new WallpaperSyncJob();
            default:
                return null;
        }
    }
}
