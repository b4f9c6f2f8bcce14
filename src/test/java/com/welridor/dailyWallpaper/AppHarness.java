package com.welridor.dailyWallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.evernote.android.job.JobApi;
import com.squareup.okhttp.ConnectionPool;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.v21.PlatformJobService;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.stubs.FlickrStub;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Plays the parts of the system and the device for the app under Robolectric: runs the jobs that
 * android-job hands to the system's scheduler through android-job's own service once they are
 * due, reports a phone's wallpaper size, and starts the Flickr stand-in where the app's
 * flicker_base_url setting points. Tests extend it.
 */
public abstract class AppHarness {
    /** The device's part: the wallpaper size a 1080 x 1920 phone asks for. */
    @Implements(WallpaperManager.class)
    public static class PhoneWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int getDesiredMinimumWidth() {
            return 1080;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 1920;
        }
    }

    private static final Map<JobInfo, Long> dueAt = new IdentityHashMap<>();
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    protected FlickrStub flickr;

    /** Packages whose code, running on a thread, is the app's work in flight. */
    private static final String[] APP_WORK = {"com.welridor.dailyWallpaper.", "retrofit.", "rx.",
            "com.bumptech.glide.", "com.evernote.android.job.", "org.greenrobot.eventbus.", "androidx.room."};

    /**
     * Lets the app's work in flight end, stops the stand-in, and drops the libraries' singletons
     * that hold this test's application, so that nothing of this test reaches the next one.
     */
    @After
    public void tearDownApp() {
        settle();
        if (flickr != null) {
            flickr.stop();
        }
        // kept-alive connections to this test's stand-in
        ConnectionPool.getDefault().evictAll();
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
    }

    /** Lets the app's work in flight end: five checks in a row find none. */
    public static void settle() {
        int[] quietChecks = {0};
        runUntil("the app's work in flight to end", () -> (quietChecks[0] = appWorking() ? 0 : quietChecks[0] + 1) >= 5);
    }

    /** Whether a thread other than the test's runs the app's or its libraries' code, not idle in its pool. */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean working = false;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getMethodName().equals("getTask")) {
                    working = false;
                    break;
                }
                for (String work : APP_WORK) {
                    working |= frame.getClassName().startsWith(work) && !frame.getClassName().contains(".stubs.");
                }
            }
            if (working && thread.getKey() != Thread.currentThread()) {
                return true;
            }
        }
        return false;
    }

    public static Context context() {
        return AppApplication.getInstance();
    }

    /**
     * Runs, through android-job's PlatformJobService, every job in the system's scheduler whose
     * delay (or period) has passed since it was first seen; a one-off job then leaves the
     * scheduler, as the system drops it when it finishes.
     */
    public static int runDueJobs() {
        JobScheduler scheduler = context().getSystemService(JobScheduler.class);
        long now = SystemClock.elapsedRealtime();
        int run = 0;
        for (JobInfo job : new ArrayList<>(scheduler.getAllPendingJobs())) {
            if (!job.getService().getClassName().equals(PlatformJobService.class.getName())) {
                continue;
            }
            if (!dueAt.containsKey(job)) {
                dueAt.put(job, now + (job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis()));
            }
            if (now < dueAt.get(job)) {
                continue;
            }
            if (job.isPeriodic()) {
                dueAt.put(job, now + job.getIntervalMillis());
            } else {
                scheduler.cancel(job.getId());
            }
            PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                    job.getTransientExtras(), null, 0, false, false, false, new Uri[0], new String[0], null));
            run++;
        }
        return run;
    }

    /** The jobs android-job has handed to the system's scheduler. */
    public static List<JobInfo> pendingJobs() {
        List<JobInfo> jobs = new ArrayList<>();
        for (JobInfo job : context().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(PlatformJobService.class.getName())) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** Lets the main looper, the app's threads and the scheduler run until done holds (60 s at most). */
    public static void runUntil(String what, BooleanSupplier done) {
        // Frames come as the clock moves on, not at once, so endless animations can't hold it.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runDueJobs();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** Moves the clock on, running what falls due on the way. */
    public static void advance(Duration duration) {
        ShadowChoreographer.setPaused(true);
        runDueJobs();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        runDueJobs();
    }

    /** Runs work (database queries) off the main thread, as Room requires, and waits for it. */
    public static <T> T onBackground(Callable<T> work) {
        try {
            return background.submit(work).get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Every record in the app's database. */
    public static List<WallpaperRecord> records() {
        return onBackground(() -> DBManager.appDb.wallpapersDao().getAllLoadedWallpapers());
    }

    public static List<WallpaperRecord> records(DisplayedMode mode) {
        List<WallpaperRecord> records = new ArrayList<>();
        for (WallpaperRecord record : records()) {
            if (record.getDisplayedMode() == mode) {
                records.add(record);
            }
        }
        return records;
    }

    /** The bitmap the app set as the home (FLAG_SYSTEM) or lock (FLAG_LOCK) wallpaper, or null. */
    public static Bitmap wallpaper(int which) {
        ShadowWallpaperManager shadow = Shadow.extract(WallpaperManager.getInstance(context()));
        return shadow.getBitmap(which);
    }

    /** Starts the Flickr stand-in on the port of the app's flicker_base_url setting. */
    public static FlickrStub startFlickr(File photosDir) throws Exception {
        Uri endpoint = Uri.parse(context().getString(R.string.flicker_base_url));
        return new FlickrStub(photosDir, endpoint.getPort());
    }

    /** A folder of count plain-colour photos (1600 x 1200 unless given) by two owners, for the stand-in. */
    public static File photos(int count) throws Exception {
        return photos(count, 1600, 1200);
    }

    public static File photos(int count, int width, int height) throws Exception {
        File dir = Files.createTempDirectory("photos").toFile();
        for (int i = 0; i < count; i++) {
            File owner = new File(dir, i % 2 == 0 ? "anna" : "ben");
            owner.mkdirs();
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(Color.HSBtoRGB(i / (float) count, 0.6f, 0.8f)));
            graphics.fillRect(0, 0, width, height);
            graphics.dispose();
            ImageIO.write(image, "png", new File(owner, String.format("Photo %02d.png", i)));
        }
        return dir;
    }
}
