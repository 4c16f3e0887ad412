/*
 * Periodic background job that sets a random saved wallpaper each time it runs, with static
 * helpers to schedule, cancel and reschedule it. The job manager rebuilds jobs by tag through
 * WallpaperJobCreator, which only recognises TAG.
 */
package com.zenrinex.fluidwallpaper.service;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.zenrinex.fluidwallpaper.helpers.WallpaperSetterHelper;

import java.util.concurrent.TimeUnit;

public class WallpaperSyncJob extends Job {

    public static final String TAG = "job_wallpaper_tag";

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        WallpaperSetterHelper.setRandomSavedWallpaperMainThread(getContext());
        return Result.SUCCESS;
    }

    public static int schedule15Job(String TAG){
        // Uses a period of 15 minutes (900000 ms) and a 5-minute flex window, and returns the job
        // id that cancelJob accepts.
        return new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .build().schedule();
    }

    public static int scheduleJob(String TAG, int minutes){
        return new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MINUTES.toMillis(5))
                .build().schedule();
    }

    public static void cancelJob(int jobID){
        JobManager.instance().cancel(jobID);
    }

    public static void cancelAllJobs(){
        JobManager.instance().cancelAll();
    }

    /**
     * Cancels every scheduled job, not only this tag, before scheduling the new period. For
     * example, updateJob(30) leaves a single job running every 30 minutes with a 5-minute flex.
     */
    public static void updateJob(int minutes){
        cancelAllJobs();
        scheduleJob(TAG,minutes);
    }
}
