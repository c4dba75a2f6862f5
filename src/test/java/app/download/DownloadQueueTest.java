/*
 * Robolectric tests of the download queue and of the device helpers. A LocalServer started before
 * each test answers /f.bin with 300 bytes and records requests. Because ImageLoader's worker runs
 * on its own thread, the queue test polls that record, then reads and writes task values by key.
 * The other tests drive logoActivity to check screenshots, system bar colours, the overlay window
 * type, flash camera lookup through shadowed camera characteristics, and SystemBarTint's tint
 * views. Native graphics mode lets the screenshot be drawn and decoded.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import app.ui.bartint.SystemBarTint;
import app.util.DeviceUtils;
import com.iapp.app.logoActivity;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;
import testutil.LocalServer;

/** The download queue, and the device helpers beside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadQueueTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        server = new LocalServer();
        server.answer("/f.bin", 200, new byte[300]);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void awaitRequests(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, and fails only if the count still falls
        // short.
        for (int i = 0; i < 250 && server.requests.size() < count; i++) {
            Thread.sleep(20);
        }
        assertTrue(server.requests.size() >= count);
    }

    private void awaitStopped(DownloadTask task) throws InterruptedException {
        // Waits until the task is stopped and its state is no longer 1, and gives up silently
        // after about 5 seconds.
        for (int i = 0; i < 250 && !(task.stopped && task.state != 1); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void queueStartsTasksAndReadsAndChangesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = new ImageLoader(context, tmp.getRoot() + "/cache", tmp.getRoot() + "/disk",
                3, 3, 3, 5000, false);
        assertTrue(new File(tmp.getRoot(), "cache").isDirectory());
        DownloadTask task = loader.createRequest(server.url("/f.bin"), "f.bin", "prio");
        // Task ids count from 0 in creation order: this first task gets 0, and the next one gets
        // 1.
        assertEquals(0, task.taskId);
        assertSame(task, loader.requests.get(0));
        assertEquals(new URL(server.url("/f.bin")), loader.getTaskValue(task, ImageLoader.getUrlKey()));
        assertEquals(0, loader.getTaskValue(task, ImageLoader.getTaskIdKey()));
        assertEquals("prio", loader.getTaskValue(task, ImageLoader.getTagKey()));
        assertEquals(new File(tmp.getRoot(), "disk/f.bin"), new File(task.savePath));
        assertEquals(2131427346, task.icon); // no known file ending: the default file-type icon
        // An unknown key reads as null instead of throwing.
        assertNull(loader.getTaskValue(task, "no-such-key"));

        awaitRequests(1); // the worker started the task, which asked the server for the file
        assertEquals("/f.bin", server.requests.get(0).uri);
        awaitStopped(task);

        // The request count is taken before the resume, so a count one higher afterwards proves
        // the resume asked the server again.
        int asked = server.requests.size();
        loader.setTaskValue(task, ImageLoader.getStateWriteKey(), 0); // resume
        awaitRequests(asked + 1);
        awaitStopped(task);
        // Writes go through separate write keys. State 3 marks the task stopped at once, before
        // any wait.
        loader.setTaskValue(task, ImageLoader.getStateWriteKey(), 3); // pause
        assertTrue(task.stopped);
        assertEquals(3, loader.getTaskValue(task, ImageLoader.getStateKey()));

        // Setting the title also rebuilds the label from the prefix, the title and the suffix.
        loader.setTaskValue(task, ImageLoader.getTitleWriteKey(), "T");
        assertEquals("T", loader.getTaskValue(task, ImageLoader.getTitleKey()));
        assertEquals(ImageLoader.getLabelPrefix() + "T" + ImageLoader.getLabelSuffix(), task.label);

        // createRequestInDir keeps the icon as given and uses the file name as the title.
        DownloadTask inDir = loader.createRequestInDir(server.url("/g.bin"), tmp.getRoot() + "/sub", "g.bin", 7, null);
        assertEquals(1, inDir.taskId);
        assertEquals(7, inDir.icon);
        assertEquals(new File(tmp.getRoot(), "sub/g.bin"), new File(inDir.savePath));
        assertEquals("g.bin", inDir.title);
        DownloadTask added = loader.addRequest(server.url("/h.bin"), tmp.getRoot() + "/other", "h.bin", "t",
                null, false, null);
        assertEquals(new File(tmp.getRoot(), "other/h.bin"), new File(added.savePath));
        assertNull(added.icon);
        // A string that isn't a URL yields null and adds no task, so the queue still holds three.
        assertNull(loader.addRequest("no url", tmp.getRoot() + "/other", "x", "t", null, false, null));
        assertEquals(3, loader.requests.size());
    }

    @Test
    public void deviceHelpers() throws Exception {
        // The activity goes through its full lifecycle, so its window has a decor view that has
        // been laid out.
        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        String shot = tmp.getRoot() + "/shots/s.jpg";
        // The shots folder doesn't exist beforehand, yet the file can be decoded afterwards, so
        // captureScreenshot creates the folder.
        DeviceUtils.captureScreenshot(activity, shot, 80);
        Bitmap saved = BitmapFactory.decodeFile(shot);
        assertEquals(activity.getWindow().getDecorView().getWidth(), saved.getWidth());

        View bottom = new View(activity);
        // With true, the colour goes to both window bars and bottom is set to fit system windows.
        // With false, the status bar is cleared to 0 and bottom paints the colour as its
        // background.
        DeviceUtils.setStatusBarColor(activity, Color.RED, true, bottom);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertEquals(Color.RED, activity.getWindow().getNavigationBarColor());
        assertTrue(bottom.getFitsSystemWindows());
        DeviceUtils.setStatusBarColor(activity, Color.BLUE, false, bottom);
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(Color.BLUE, ((ColorDrawable) bottom.getBackground()).getColor());
        // The last argument picks the bar: 1 tints only the navigation bar, and 0 tints the status
        // bar.
        DeviceUtils.setSystemBarColor(activity, Color.GREEN, true, null, 1);
        assertEquals(Color.GREEN, activity.getWindow().getNavigationBarColor());
        assertEquals(0, activity.getWindow().getStatusBarColor());
        DeviceUtils.setSystemBarColor(activity, Color.YELLOW, true, null, 0);
        assertEquals(Color.YELLOW, activity.getWindow().getStatusBarColor());

        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, DeviceUtils.getOverlayWindowType());

        CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowCameras = Shadow.extract(cameras);
        // Three shadowed cameras: a front one with flash, a back one without flash, and a back one
        // with flash. The back lookup must skip camera 1 and return 2.
        shadowCameras.addCamera("0", camera(CameraCharacteristics.LENS_FACING_FRONT, true));
        shadowCameras.addCamera("1", camera(CameraCharacteristics.LENS_FACING_BACK, false));
        shadowCameras.addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, true));
        assertEquals("2", DeviceUtils.findFlashCameraId(cameras, CameraCharacteristics.LENS_FACING_BACK));
        assertEquals("0", DeviceUtils.findFlashCameraId(cameras, CameraCharacteristics.LENS_FACING_FRONT));
        // No camera faces externally, so that lookup gives null.
        assertNull(DeviceUtils.findFlashCameraId(cameras, CameraCharacteristics.LENS_FACING_EXTERNAL));
    }

    /**
     * Builds shadowed characteristics with only the facing and flash keys set.
     */
    private static CameraCharacteristics camera(int facing, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return characteristics;
    }

    @Test
    public void tintedSystemBars() {
        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        SystemBarTint plain = new SystemBarTint(activity);
        plain.setStatusBarVisible(true); // no translucent bars: nothing to tint
        plain.setColor(Color.RED);
        // Without the translucent window flags no status view is made, so setColor has nothing to
        // paint.
        assertNull(ReflectionHelpers.getField(plain, "statusBarView"));

        // The flags are set before the second SystemBarTint is built, because its tint views
        // already exist right after construction.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        SystemBarTint tint = new SystemBarTint(activity);
        View status = ReflectionHelpers.getField(tint, "statusBarView");
        View nav = ReflectionHelpers.getField(tint, "navBarView");
        // The status view is added directly onto the decor view.
        assertSame(activity.getWindow().getDecorView(), status.getParent());
        assertNull(nav); // this device has a permanent menu key, so no navigation bar to tint
        // The view starts hidden until setStatusBarVisible(true) is called.
        assertEquals(View.GONE, status.getVisibility());
        tint.setStatusBarVisible(true);
        tint.setNavBarVisible(true);
        tint.setColor(Color.RED);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) status.getBackground()).getColor());
        // Gravity TOP pins the view to the top edge of the decor view.
        assertEquals(android.view.Gravity.TOP, ((FrameLayout.LayoutParams) status.getLayoutParams()).gravity);
        tint.setStatusBarVisible(false);
        assertEquals(View.GONE, status.getVisibility());
    }
}
