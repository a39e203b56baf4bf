/*
 * Robolectric tests of the app's video features: playing and casting from the course page, the
 * menu's player screen, caching episodes and playing them offline, the cache history, and the
 * services behind them. Before the class runs, the backend's certificate is copied into a
 * temporary trust store named through the JDK's trust system properties, and the earlier values
 * are put back afterwards. Each test gets fresh app state, its own backend and a signed-in user,
 * and tearDown releases the renderers, the shared video player and the casting manager. No media
 * decodes here, so playback is driven by calling the player's onPrepared and onProgress with
 * millisecond values, controls are found by view tag, and download state is read from the download
 * library's record database. Rows and grid cells are laid out at a fixed screen size on demand so
 * their views can be found and tapped.
 */
package com.selritia.education_android.video;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.upnplibrary.CastConstants;
import com.example.upnplibrary.service.ClingUpnpService;
import com.example.upnplibrary.service.manager.ClingManager;
import com.othershe.dutil.data.Consts;
import com.othershe.dutil.data.DownloadData;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.CourseApi;
import com.selritia.education_android.ui.activity.CacheHistoryActivity;
import com.selritia.education_android.ui.activity.CacheOptionActivity;
import com.selritia.education_android.ui.activity.CacheVideosActivity;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.activity.LocalVideoActivity;
import com.selritia.education_android.ui.activity.MateMiracastActivity;
import com.selritia.education_android.ui.activity.VideoPlayerActivity;
import com.selritia.education_android.ui.fragment.CourseSelectionsFragment;
import com.selritia.education_android.ui.widget.DownloadService;
import com.selritia.education_android.util.RetrofitManager;

import org.fourthline.cling.model.meta.Device;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.castingService;
import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.closeAll;
import static com.selritia.education_android.TestSupport.download;
import static com.selritia.education_android.TestSupport.findText;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.open;
import static com.selritia.education_android.TestSupport.track;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, video: playing on the course page, casting, the video player screen, caching for
 * offline and local playback, and the services, against the backend stand-in on UrlConfig's port.
 * The course videos come from the stand-in's TLS host (the cache screen asks for https), whose
 * certificate this class trusts as a device would trust an installed one; Robolectric's Conscrypt
 * is off so that the JDK's trust settings apply.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoJobsTest {

    /**
     * The three JSSE system properties naming the default trust store, its password and its type;
     * savedTrust keeps each one's earlier value at the same index.
     */
    private static final String[] TRUST_PROPERTIES = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};
    private static final String[] savedTrust = new String[TRUST_PROPERTIES.length];
    private static final int MENU_CACHE = 3, MENU_VIDEO = 7;   // MainActivity's menu: Menu.FIRST + 2, + 6

    private BackendServer backend;
    private User user;
    /**
     * Renderers this test added, removed in tearDown so devices do not carry into the next test.
     */
    private final List<Device> renderers = new ArrayList<>();

    @BeforeClass
    public static void trustBackendCertificate() throws Exception {
        // Opens the backend's own key store only to take its certificate out.
        KeyStore own = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend/tls.p12")) {
            own.load(in, BackendServer.TLS_PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) makes the new store empty and ready; a KeyStore must be loaded before
        // entries can be set.
        trust.load(null, null);
        // Only the certificate under the first alias is copied, as a trusted certificate entry.
        trust.setCertificateEntry("backend", own.getCertificate(own.aliases().nextElement()));
        // The trust store file is temporary and removed when the JVM exits.
        File file = File.createTempFile("backend-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "trust".toCharArray());
        }
        // values lines up with TRUST_PROPERTIES by index: path, password, type.
        String[] values = {file.getPath(), "trust", "PKCS12"};
        for (int i = 0; i < TRUST_PROPERTIES.length; i++) {
            // Earlier values are saved before being overwritten so restoreTrust can put them back.
            // The JDK reads these properties when it first builds its default SSL context, so they
            // take effect only if they are set before that happens in this JVM.
            savedTrust[i] = System.getProperty(TRUST_PROPERTIES[i]);
            System.setProperty(TRUST_PROPERTIES[i], values[i]);
        }
    }

    @AfterClass
    public static void restoreTrust() {
        for (int i = 0; i < TRUST_PROPERTIES.length; i++) {
            // A property that was unset before is cleared rather than set, since
            // System.setProperty rejects a null value.
            if (savedTrust[i] == null) {
                System.clearProperty(TRUST_PROPERTIES[i]);
            } else {
                System.setProperty(TRUST_PROPERTIES[i], savedTrust[i]);
            }
        }
    }

    @Before
    public void signIn() {
        // The backend is running before sign-in, and the user kept here supplies the code that
        // buy() pays with.
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        user = TestSupport.signIn("video-tester");
    }

    @After
    public void tearDown() {
        // Activities close first, so the screens are gone before the renderers, the player and the
        // casting manager they used are dropped.
        closeAll();
        for (Device device : renderers) {
            ClingUpnpService.removeRenderer(device);
        }
        // The player and casting manager are reached through static accessors and so outlive a
        // single test; releasing them here keeps one test's playback or casting from reaching the
        // next.
        VideoPlayerManager.instance().releaseVideoPlayer();
        ClingManager.getInstance().destroy();
        // Undoes the hold that tapPausesAndResumesDownload sets, in case that test failed before
        // lifting it, and does so before the backend stops.
        backend.holdVideos(false);
        backend.stop();
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: episode 0 plays; the clarity list, an episode switch, the audio-only switch and full screen. */
    @Test
    public void playOnCoursePage() {
        // Course 2 starts on episode 0, whose sd file of video 104 plays at once.
        CourseDetalisActivity page = openCourse(2);
        VideoPlayer player = player(page);
        assertTrue(player.getUrl().endsWith("files/video/104/sd.mp4"));
        assertTrue(player.isPlaying());

        // Clarity starts at 流畅 on the sd file; one tap moves to 标清 and the ld file of the same
        // video.
        TextView clarity = control(player, "clarity");
        assertEquals("流畅", clarity.getText().toString());
        click(clarity);
        assertEquals("标清", clarity.getText().toString());
        assertTrue(player.getUrl().endsWith("files/video/104/ld.mp4"));

        // Cell 1 of the episode grid is the next episode; the player is looked up again after the
        // switch before its URL and state are read.
        click(gridCell(selectionsGrid(page), 1));
        player = player(page);
        assertTrue(player.getUrl().endsWith("files/video/105/sd.mp4"));
        assertTrue(player.isPlaying());

        // A 12-minute episode, 30 s in: the audio-only switch must keep that 30 000 ms position
        // and keep playing.
        player.onPrepared(720_000);
        player.onProgress(30_000);
        click(control(player, "audio"));
        assertTrue(player.getUrl().endsWith("files/audio/105.mp3"));
        assertEquals(30_000, player.getCurrentPosition());
        assertTrue(player.isPlaying());

        click(control(player, "fullscreen"));
        assertTrue(player.isFullScreen());
        // The first back press only leaves full screen; the page stays open.
        page.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(page.isFinishing());
    }

    /** Job 2: the cast control opens the device list; the tapped renderer plays the episode; play, pause and seek follow. */
    @Test
    public void castFromCoursePage() {
        // Exactly one renderer is registered, so the device list must show exactly one entry,
        // under its name.
        Device tv = addRenderer("客厅电视");
        castingService();
        // Sets a connected Wi-Fi network named Office, which the picker may show only after its
        // permissions are granted.
        onWifi("Office");
        CourseDetalisActivity page = openCourse(1);
        VideoPlayer player = player(page);
        String episode = player.getUrl();

        // Tapping the cast control pauses local playback and starts the device picker.
        click(control(player, "tv"));
        assertFalse(player.isPlaying());
        MateMiracastActivity picker = open(MateMiracastActivity.class, nextStarted(page, MateMiracastActivity.class));
        ListView devices = find(picker, R.id.lv_devices);
        waitFor(() -> devices.getAdapter().getCount() == 1);
        assertEquals("客厅电视", devices.getAdapter().getItem(0).toString());

        // The Wi-Fi name shows once the permissions are granted.
        TextView wifiName = find(picker, R.id.wifi_name);
        assertFalse(wifiName.getText().toString().contains("Office"));
        // Permissions are granted in the shadow first, then the picker's result callback is called
        // by hand, since no system dialog answers here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        picker.onRequestPermissionsResult(17, new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(wifiName.getText().toString().startsWith("当前WiFi："));
        assertTrue(wifiName.getText().toString().contains("Office"));

        // performItemClick on a view built by the adapter stands for a tap on row 0.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        idle();
        assertTrue(picker.isFinishing());
        // The renderer gets the same URL the page was playing and starts it, and the player's
        // controller switches to its cast state with the device named.
        assertEquals(episode, tv.getUri());
        assertEquals(Device.PLAYING, tv.getTransportState());
        VideoPlayerController controller = (VideoPlayerController) player.getChildAt(0);
        assertTrue(controller.getIsMiracast());
        assertNotNull(findText(controller, "当前连接设备：客厅电视"));

        // While casting, the play control drives the renderer instead of the local player: one tap
        // pauses, the next resumes.
        click(control(player, "play"));
        assertEquals(Device.PAUSED_PLAYBACK, tv.getTransportState());
        click(control(player, "play"));
        assertEquals(Device.PLAYING, tv.getTransportState());

        // With a 420 000 ms duration, setting progress 500 and ending the touch must seek the
        // renderer to 210 000 ms, half the duration, while local playback stays stopped.
        player.onPrepared(420_000);
        SeekBar progress = control(player, "progress");
        progress.setProgress(500);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        assertEquals(210_000, tv.getPositionMs());
        assertFalse(player.isPlaying());
    }

    /** Job 3: MainActivity's menu opens the video player; it plays, switches clarity and audio, and casts with volume. */
    @Test
    public void videoPlayerFromMenuPlaysAndCasts() {
        Device projector = addRenderer("书房投影");
        castingService();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(MENU_VIDEO);
        VideoPlayerActivity screen = open(VideoPlayerActivity.class, nextStarted(main, VideoPlayerActivity.class));
        VideoPlayer player = player(screen);

        // Playback starts from the play tap at 标清, and one clarity tap moves to 高清.
        click(control(player, "play"));
        assertTrue(player.isPlaying());
        TextView clarity = control(player, "clarity");
        assertEquals("标清", clarity.getText().toString());
        click(clarity);
        assertEquals("高清", clarity.getText().toString());
        click(control(player, "audio"));
        assertTrue(player.getUrl().contains(".mp3"));
        assertTrue(player.isPlaying());

        // Casting from this screen follows the course page's path, but the renderer receives
        // CastConstants.PLAY_URL.
        click(control(player, "tv"));
        assertFalse(player.isPlaying());
        MateMiracastActivity picker = open(MateMiracastActivity.class, nextStarted(screen, MateMiracastActivity.class));
        ListView devices = find(picker, R.id.lv_devices);
        waitFor(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        idle();
        assertEquals(CastConstants.PLAY_URL, projector.getUri());
        assertEquals(Device.PLAYING, projector.getTransportState());
        assertTrue(((VideoPlayerController) player.getChildAt(0)).getIsMiracast());

        // Volume reaches the renderer only when the touch ends, at the bar's raw progress: 80
        // gives volume 80.
        SeekBar volume = control(player, "volume");
        volume.setProgress(80);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(80, projector.getVolume());
    }

    /** Job 4: the course page's download button, the episode picker, the downloads, the course's video list. */
    @Test
    public void cacheEpisodesFromCoursePage() throws Exception {
        // Course 1, cells 0 and 1: two records, each finished and matching byte for byte what a
        // direct download of its URL gives.
        CacheOptionActivity options = cacheEpisodes(1, 0, 1);

        List<DownloadData> records = records(1);
        assertEquals(2, records.size());
        for (DownloadData record : records) {
            assertEquals(Consts.FINISH, record.getStatus());
            File file = new File(record.getPath(), record.getName());
            assertArrayEquals(download(record.getUrl()), Files.readAllBytes(file.toPath()));
        }

        // The show-cache button opens the course's video list with the course id in the "id"
        // extra.
        click(find(options, R.id.tv_show_cache));
        Intent list = nextStarted(options, CacheVideosActivity.class);
        assertEquals(1, list.getIntExtra("id", -1));
        // The list resumes each row 300 ms after binding it, and a finished row's resume writes over its
        // status: frames advance no clock here, so the status is read as bound.
        ShadowChoreographer.setPaused(true);
        try {
            CacheVideosActivity videos = open(CacheVideosActivity.class, list);
            RecyclerView rows = find(videos, R.id.download_list);
            assertEquals(2, rows.getAdapter().getItemCount());
            assertEquals("已完成", ((TextView) row(rows, 0).findViewById(R.id.tv_schedule)).getText().toString());
        } finally {
            // Unpaused in finally, so a failed assertion does not leave frames paused for later
            // tests.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Job 4: a finished video plays from its file, full screen, and the screen closes at its end. */
    @Test
    public void localVideoPlaysFinishedFileAndClosesAtItsEnd() {
        // Caches episode 0 of course 5, then opens its list straight by intent rather than through
        // the course page.
        cacheEpisodes(5, 0);
        CacheVideosActivity videos = open(CacheVideosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CacheVideosActivity.class).putExtra("id", 5));
        click(row(find(videos, R.id.download_list), 0));
        Intent play = nextStarted(videos, LocalVideoActivity.class);
        // The row tap hands the record over as a parcelable extra, and the local screen plays from
        // the path and name it holds.
        DownloadData record = play.getParcelableExtra("DownloadData");

        LocalVideoActivity local = open(LocalVideoActivity.class, play);
        VideoPlayer player = player(local);
        // Path and name are joined with no separator, so the record's path must already end in one
        // for this to name a real file.
        assertEquals(record.getPath() + record.getName(), player.getUrl());
        assertTrue(new File(player.getUrl()).isFile());
        assertTrue(player.isPlaying());
        // Full screen comes shortly after start; 150 ms of looper time lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(player.isFullScreen());

        // Progress equal to the 400 000 ms duration counts as completion, and completion closes
        // the screen.
        player.onPrepared(400_000);
        player.onProgress(400_000);
        assertTrue(player.isCompleted());
        assertTrue(local.isFinishing());
    }

    /** Job 4: MainActivity's menu opens the cache history, which groups the cached courses and opens one. */
    @Test
    public void cacheHistoryFromMenuGroupsCourses() {
        // Course 1 gets two cached episodes and course 5 one, so the history shows two groups,
        // counts 2 then 1, and its second row opens course 5.
        cacheEpisodes(1, 0, 1);
        cacheEpisodes(5, 0);
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(MENU_CACHE);
        CacheHistoryActivity history = open(CacheHistoryActivity.class, nextStarted(main, CacheHistoryActivity.class));
        RecyclerView rows = find(history, R.id.download_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("已缓存2个", ((TextView) row(rows, 0).findViewById(R.id.tv_schedule)).getText().toString());
        assertEquals("已缓存1个", ((TextView) row(rows, 1).findViewById(R.id.tv_schedule)).getText().toString());

        click(row(rows, 1));
        assertEquals(5, nextStarted(history, CacheVideosActivity.class).getIntExtra("id", -1));
    }

    /** Job 5: DownloadService is declared and binds; ClingUpnpService is bound where the code binds it. */
    @Test
    public void servicesAreDeclaredAndBound() throws Exception {
        castingService();
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException for an undeclared component, so these checks
        // pass only if the manifest declares both services.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, DownloadService.class), 0));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, ClingUpnpService.class), 0));
        assertTrue(Robolectric.setupService(DownloadService.class).onBind(null) instanceof DownloadService.LocalBinder);

        // The course page binds the casting service only while it runs.
        openCourse(1);
        // With no running ClingUpnpService reported, the first course page binds nothing.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ClingUpnpService.class);
        // Reporting the service as running through ActivityManager's shadow makes the next course
        // page bind to it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ActivityController<CourseDetalisActivity> page = track(Robolectric.buildActivity(CourseDetalisActivity.class,
                new Intent(app, CourseDetalisActivity.class).putExtra("id", 1)).setup());
        waitFor(() -> player(page.get()).getUrl() != null);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Destroying the page must unbind it; unbound connections are counted over the whole test,
        // 1 after the page and 2 after the picker.
        page.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // The device list always binds it, and unbinds when it closes.
        ActivityController<MateMiracastActivity> picker = track(Robolectric.buildActivity(MateMiracastActivity.class).setup());
        idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        picker.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    // ------------------------------------------------------------------ rules

    /** A course not bought plays only up to its try-see limit; the buy prompt opens payment; a bought course has no limit. */
    @Test
    public void trySeeLimitHoldsUntilTheCourseIsBought() {
        CourseDetalisActivity page = openCourse(2);
        VideoPlayer player = player(page);
        // A 9-minute episode of course 2, not bought, has a 60 s limit: at 59 s it plays on, at 61
        // s it stops and its position is clamped back to 60 000 ms.
        player.onPrepared(540_000);
        player.onProgress(59_000);
        assertTrue(player.isPlaying());
        player.onProgress(61_000);
        assertFalse(player.isPlaying());
        assertEquals(60_000, player.getCurrentPosition());
        // Neither the play control nor a seek to 120 s gets past the limit; the seek lands at 60
        // 000 ms.
        click(control(player, "play"));
        assertFalse(player.isPlaying());
        player.seekTo(120_000);
        assertEquals(60_000, player.getCurrentPosition());

        // The buy prompt is found by its tag as it stands; it must be shown, and tapping it opens
        // a MaterialDialog.
        View buy = player.findViewWithTag("member_1103");
        assertTrue(buy.isShown());
        click(buy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // After buying, a fresh page of the same course plays on past 61 s with no clamp.
        buy(2);
        page = openCourse(2);
        player = player(page);
        player.onPrepared(540_000);
        player.onProgress(61_000);
        assertTrue(player.isPlaying());
        assertEquals(61_000, player.getCurrentPosition());
    }

    /** An episode still being transcoded (videoState 1) is not played. */
    @Test
    public void transcodingEpisodeIsNotPlayed() {
        CourseDetalisActivity page = openCourse(8);
        // Cell 2 of course 8 is an episode still transcoding: tapping it shows a toast, and the
        // player stays stopped on the URL it had, video 120's sd file.
        click(gridCell(selectionsGrid(page), 2));
        assertEquals("视频转码中，暂时不能观看，请稍后重试", ShadowToast.getTextOfLatestToast());
        VideoPlayer player = player(page);
        assertFalse(player.isPlaying());
        assertTrue(player.getUrl().endsWith("files/video/120/sd.mp4"));
    }

    /** An episode already recorded is not downloaded again, in the same picker or a new one. */
    @Test
    public void cachedEpisodesAreSkipped() {
        CacheOptionActivity options = cacheOptions(1);
        RecyclerView grid = find(options, R.id.recycler_grid);
        // Two taps on the same cell in one picker still record only one download.
        click(gridCell(grid, 0));
        click(gridCell(grid, 0));
        assertEquals(1, records(1).size());
        // The second picker is opened only after this download has finished.
        waitFor(() -> records(1).get(0).getStatus() == Consts.FINISH);

        CacheOptionActivity again = cacheOptions(1);
        RecyclerView grid2 = find(again, R.id.recycler_grid);
        // In the new picker the cached cell 0 shows the bottom mark and cell 1 does not; tapping 0
        // adds nothing, tapping 1 adds a second record.
        assertEquals(View.VISIBLE, gridCell(grid2, 0).findViewById(R.id.img_bottom_mark).getVisibility());
        assertEquals(View.GONE, gridCell(grid2, 1).findViewById(R.id.img_bottom_mark).getVisibility());
        click(gridCell(grid2, 0));
        assertEquals(1, records(1).size());
        click(gridCell(grid2, 1));
        assertEquals(2, records(1).size());
    }

    /** A tap pauses a running download (state 4099, part of the file saved); the next tap resumes it to the whole file. */
    @Test
    public void tapPausesAndResumesDownload() throws Exception {
        // The hold is set before the download starts and lifted right after the pause tap.
        backend.holdVideos(true);
        CacheOptionActivity options = cacheOptions(1);
        click(gridCell(find(options, R.id.recycler_grid), 0));
        CacheVideosActivity videos = open(CacheVideosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CacheVideosActivity.class).putExtra("id", 1));
        // The list resumes each row's download 300 ms after binding it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView rows = find(videos, R.id.download_list);

        click(row(rows, 0));
        backend.holdVideos(false);
        waitFor(() -> records(1).get(0).getStatus() == Consts.PAUSE);
        DownloadData record = records(1).get(0);
        File file = new File(record.getPath(), record.getName());
        assertTrue(file.length() > 0);
        assertTrue(file.length() < record.getTotalLength());

        click(row(rows, 0));
        waitFor(() -> records(1).get(0).getStatus() == Consts.FINISH);
        // After the resume, the same file must match a full download of its URL byte for byte.
        assertArrayEquals(download(record.getUrl()), Files.readAllBytes(file.toPath()));
    }

    /** Deleting checked videos removes their files and records; the history then groups what is left. */
    @Test
    public void deleteRemovesFilesAndRecords() {
        cacheEpisodes(1, 0, 1);
        cacheEpisodes(5, 0);
        List<DownloadData> course1 = records(1);
        File kept = new File(course1.get(0).getPath(), course1.get(0).getName());
        File removed = new File(course1.get(1).getPath(), course1.get(1).getName());
        File other = new File(records(5).get(0).getPath(), records(5).get(0).getName());

        // The history stays open behind the video list, so a delete in the list must also refresh
        // the history's counts.
        CacheHistoryActivity history = open(CacheHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CacheHistoryActivity.class));
        CacheVideosActivity videos = open(CacheVideosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CacheVideosActivity.class).putExtra("id", 1));
        // The edit menu item works as a toggle: the first click shows the checkboxes, the second
        // deletes what is checked.
        shadowOf(videos).clickMenuItem(R.id.edit_button);
        RecyclerView rows = find(videos, R.id.download_list);
        click(row(rows, 1).findViewById(R.id.single_checkBox));
        shadowOf(videos).clickMenuItem(R.id.edit_button);
        assertFalse(removed.exists());
        assertTrue(kept.exists());
        assertEquals(1, records(1).size());
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView courses = find(history, R.id.download_list);
        assertEquals("已缓存1个", ((TextView) row(courses, 0).findViewById(R.id.tv_schedule)).getText().toString());

        // Deleting a whole course in the history leaves the other course's files.
        shadowOf(history).clickMenuItem(R.id.edit_button);
        click(row(courses, 0).findViewById(R.id.single_checkBox));
        shadowOf(history).clickMenuItem(R.id.edit_button);
        assertFalse(kept.exists());
        assertTrue(records(1).isEmpty());
        assertTrue(other.exists());
        assertEquals(1, records(5).size());
        assertEquals(1, courses.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ steps

    /** The course page as the course lists open it, once its class info has arrived. */
    private CourseDetalisActivity openCourse(int id) {
        CourseDetalisActivity page = open(CourseDetalisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetalisActivity.class).putExtra("id", id));
        // A set player URL marks that the class info has arrived; the page is returned only then.
        waitFor(() -> player(page).getUrl() != null);
        return page;
    }

    /** The course page's download button, for a course whose download is allowed. */
    private CacheOptionActivity cacheOptions(int courseId) {
        CourseDetalisActivity page = openCourse(courseId);
        click(find(page, R.id.img_download));
        return open(CacheOptionActivity.class, nextStarted(page, CacheOptionActivity.class));
    }

    /** Picks these episodes in the cache screen and waits until their files are downloaded. */
    private CacheOptionActivity cacheEpisodes(int courseId, int... cells) {
        CacheOptionActivity options = cacheOptions(courseId);
        RecyclerView grid = find(options, R.id.recycler_grid);
        for (int cell : cells) {
            click(gridCell(grid, cell));
        }
        waitFor(() -> {
            List<DownloadData> records = records(courseId);
            // The counts must match exactly: more or fewer records than cells tapped keeps the
            // wait going.
            if (records.size() != cells.length) {
                return false;
            }
            for (DownloadData record : records) {
                if (record.getStatus() != Consts.FINISH) {
                    return false;
                }
            }
            // each finish notice is posted after its record is saved: wait until the downloads' threads are done
            return ((ThreadPoolExecutor) ReflectionHelpers.getField(com.othershe.dutil.download.DownloadManger.getInstance(RuntimeEnvironment.getApplication()),
                    "executor")).getActiveCount() == 0;
        });
        idle();   // the notices reach this screen's listeners, not a screen opened later
        return options;
    }

    /** Buys the course as the payment dialog does, and the pay provider confirms it (the test's own call). */
    private void buy(int courseId) {
        RetrofitManager.getInstance().getRetrofit().create(CourseApi.class)
                .payCourseClass(user.getCode(), courseId, "WXPay").toBlocking().first();
        // Exactly one payment of this user's code must be waiting to confirm, the one just made.
        assertEquals(1, backend.confirmPaymentsOf(user.getCode()));
    }

    private List<DownloadData> records(int courseId) {
        // Records are read by course id from the download library's database, which is where every
        // finished and paused state in these tests is checked.
        return com.othershe.dutil.db.Db.getInstance(RuntimeEnvironment.getApplication()).getCourseData(courseId);
    }

    private Device addRenderer(String name) {
        // Each added renderer is remembered so tearDown can remove it.
        Device device = ClingUpnpService.addRenderer(name);
        renderers.add(device);
        return device;
    }

    private static void onWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets both the active network, as connected Wi-Fi, and the Wi-Fi connection info carrying
        // the SSID.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    private static VideoPlayer player(Activity activity) {
        return find(activity, R.id.video_player);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V control(VideoPlayer player, String tag) {
        // Player controls are found by view tag, such as clarity, audio, tv, play, progress,
        // volume and fullscreen; a missing tag fails with its name.
        V view = (V) player.findViewWithTag(tag);
        assertNotNull("no control " + tag, view);
        return view;
    }

    /** Taps the course page's "课程选集" tab and answers its episode grid. */
    private static RecyclerView selectionsGrid(CourseDetalisActivity page) {
        ((TabLayout) find(page, R.id.tab_selector)).getTabAt(1).select();
        idle();
        return find(fragment(page, CourseSelectionsFragment.class).getView(), R.id.recycler_grid);
    }

    private static View gridCell(RecyclerView grid, int position) {
        // Grid cells are found like list rows, by adapter position.
        return row(grid, position);
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 1920 so holders exist without a real
        // window pass; a position beyond what fits in that size has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // On failure the message gives the item count, child count, layout manager and window
        // attachment, which tell an empty adapter from one not yet laid out.
        assertNotNull("no row " + position + " of " + (list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount()) + " children " + list.getChildCount() + " lm " + list.getLayoutManager() + " attached " + list.isAttachedToWindow(), holder);
        return holder.itemView;
    }
}
