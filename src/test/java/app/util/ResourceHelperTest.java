/*
 * Exercises ResourceHelper's path-based helpers for files, archives, databases, media, script
 * calls, images and view binding, and also ImageLoader and HostBridge. Tests run under Robolectric
 * with native graphics, so bitmaps are really encoded and decoded. Every test writes below the
 * directory named by FileUtils.externalDir, and ResourceHelper resolves relative paths such as
 * "rh/a.bin" against that same directory. ShadowLog is cleared before each test so log() sees only
 * that test's lines, and the static flags mian.sh and DebugLog.debugMode are reset afterwards
 * because scriptDispatch and others change them. Asynchronous image loads are awaited by idling
 * the main looper in bounded polling loops.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.iapp.app.Aid_YuCodeX;
import com.iapp.app.AppPaths;
import com.iapp.app.logoActivity;
import com.iapp.app.run.mian;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** ResourceHelper's jobs on script paths, and the image loader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceHelperTest {
    /**
     * The Robolectric application, passed as the Context argument to every helper call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Absolute base directory; the relative names that write and writePng return point into it.
     */
    private File root;

    @Before
    public void setUp() {
        root = new File(FileUtils.externalDir);
        // Created before each test so that writes directly under root cannot fail for a missing
        // directory.
        root.mkdirs();
        // ShadowLog keeps entries for the whole run unless cleared, so log() would otherwise
        // return lines left over from an earlier test.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // scriptDispatch switches mian.sh to true; putting it back keeps callScript on its default
        // path for whatever test runs next.
        mian.sh = false;
        // Puts the debug level back to 0 so that no test inherits a level changed elsewhere.
        DebugLog.debugMode = 0;
    }

    /**
     * Returns the relative name rather than the absolute path, because ResourceHelper calls take
     * paths relative to root.
     */
    private String write(String name, byte[] bytes) {
        FileUtils.writeBytes(new File(root, name).getPath(), bytes);
        return name;
    }

    /**
     * Writes a solid red width×height PNG so that tests can check decoded dimensions, for example
     * 8×6 gives width 8 and height 6. Parent directories are created first because
     * FileOutputStream does not create them.
     */
    private String writePng(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return name;
    }

    /**
     * Returns the message of the most recent entry for the tag, or null when there is none. Each
     * assertion therefore checks the line written by the call just before it.
     */
    private static String log(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    @Test
    public void scriptPathFileAccess() {
        // Two raw bytes written under root must come back unchanged through the relative path.
        write("rh/a.bin", new byte[] {7, 8});
        assertArrayEquals(new byte[] {7, 8}, ResourceHelper.readBytes(app, "rh/a.bin"));
        // "ü" is two bytes in UTF-8, so this round trip fails if the charset argument is ignored.
        FileUtils.writeTextFile(new File(root, "rh/t.txt").getPath(), "ü", "UTF-8");
        assertEquals("ü", ResourceHelper.readTextWithCharset(app, "rh/t.txt", "UTF-8"));
        assertTrue(ResourceHelper.copyFile(app, "rh/t.txt", "rh/copy/t.txt", false));
        // The second copy with the flag false fails because rh/copy/t.txt already exists from the
        // first copy.
        assertFalse(ResourceHelper.copyFile(app, "rh/t.txt", "rh/copy/t.txt", false));
        assertTrue(ResourceHelper.fileExists(app, "rh/copy/t.txt"));
        assertFalse(ResourceHelper.fileExists(app, "rh/none"));
        // listFiles returns bare names, not paths; a missing directory gives null rather than an
        // empty array.
        assertArrayEquals(new String[] {"t.txt"}, ResourceHelper.listFiles(app, "rh/copy"));
        assertNull(ResourceHelper.listFiles(app, "rh/none"));
        assertEquals(2, ResourceHelper.fileSize(app, "rh/a.bin"));
        // A missing file reports size -1, not 0, so an empty file and an absent one can be told
        // apart.
        assertEquals(-1, ResourceHelper.fileSize(app, "rh/none"));
    }

    @Test
    public void archives() throws IOException {
        // Builds an archive with a single entry, doc/a.txt, holding one byte.
        File zip = new File(root, "arc.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("doc/a.txt"));
            zos.write('a');
            zos.closeEntry();
        }
        // The only entry lies under doc/, so extracting with the img/ filter yields 0.
        assertEquals(0, ResourceHelper.extractArchive(app, "arc.zip", "img/", root + "/out", true));
        try {
            ResourceHelper.writeArchive(app, "arc.zip", root + "/out", true);
            fail("the hidden separator puts the entry outside the destination");
        } catch (IOException expected) {
        }
    }

    @Test
    public void databases() {
        // With the flag false the database is created at the script path dbs/a.db under root.
        SQLiteDatabase db = ResourceHelper.openDatabase(app, "dbs/a.db", false);
        db.execSQL("CREATE TABLE t (v TEXT)");
        db.close();
        // The database just created is found in false mode, but the bare name a.db is absent in
        // true mode.
        assertTrue(ResourceHelper.checkResource(app, "dbs/a.db", false));
        assertFalse(ResourceHelper.checkResource(app, "a.db", true));
        db = ResourceHelper.openDatabase(app, "dbs/a.db", false);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] {"t"})) {
            assertEquals(1, c.getCount());
        }
        db.close();
        // In true mode the same name opens a different, empty database: table t, created in the
        // false-mode file, is not there.
        db = ResourceHelper.openDatabase(app, "dbs/a.db", true);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] {"t"})) {
            assertEquals(0, c.getCount());
        }
        db.close();
        // A database made through the Context's own openOrCreateDatabase is seen by checkResource
        // in true mode, so true mode looks in the application's database store.
        app.openOrCreateDatabase("own.db", 0, null).close();
        assertTrue(ResourceHelper.checkResource(app, "own.db", true));
        // Removal in true mode succeeds; afterwards dbs/a.db is no longer found in false mode, and
        // removing it again in false mode returns false.
        assertTrue(ResourceHelper.removeResource(app, "dbs/a.db", true));
        assertFalse(ResourceHelper.checkResource(app, "dbs/a.db", false));
        assertFalse(ResourceHelper.removeResource(app, "dbs/a.db", false));
    }

    @Test
    public void sound() {
        String path = write("song.mp3", new byte[] {1});
        // ShadowMediaPlayer only accepts data sources registered beforehand, keyed here by the
        // absolute path; the info gives 1000 ms duration and 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(root, path).getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        // playMedia resolves the relative name against root, prepares and starts the player, and
        // returns true.
        assertTrue(ResourceHelper.playMedia(app, player, path));
        assertTrue(player.isPlaying());
        // A name with no file behind it makes playMedia return false without throwing.
        assertFalse(ResourceHelper.playMedia(app, new MediaPlayer(), "no-song.mp3"));
        // a file that the player cannot take
        assertFalse(ResourceHelper.playMedia(app, new MediaPlayer(), write("noise.mp3", new byte[] {2})));
    }

    @Test
    public void scriptDispatch() {
        // A helper object with no variables set; it prints as Aid_YuCodeX{} in the logged calls.
        Aid_YuCodeX coder = new Aid_YuCodeX(app, null);
        // The method name is lower-cased ("OnClick" becomes "onclick") and the arguments are
        // logged in order. Because the target is an Aid_YuCodeX, the lower-cased name is appended
        // once more at the end.
        ResourceHelper.dispatchCallback(coder, app, "OnClick", "attrs", 3, "p1", "p2");
        assertEquals("onclick[Aid_YuCodeX{}, attrs, 3, p1, p2, onclick]", log("ScriptBridge"));
        // With a plain String as target the same call logs no trailing method name.
        ResourceHelper.dispatchCallback("view", app, "OnClick", "attrs", 3, "p1", "p2");
        assertEquals("onclick[view, attrs, 3, p1, p2]", log("ScriptBridge"));
        // dispatchLongCall forwards the four extra arguments after attrs and 4, again under the
        // lower-cased name "run".
        ResourceHelper.dispatchLongCall("view", app, "Run", "attrs", 4, "a", "b", "c", "d");
        assertEquals("run[view, attrs, 4, a, b, c, d]", log("ScriptBridge"));

        // With mian.sh false the call goes through mian, which logs the script name joined to the
        // method name, followed by a fresh empty Aid_YuCodeX.
        ResourceHelper.callScript(app, null, "main.page", "Start");
        assertEquals("main.pageStart Aid_YuCodeX{}", log("mian"));
        // Names are trimmed (" x " becomes x) and paired with the values by position, giving {x=1,
        // y=two}.
        ResourceHelper.callScriptWithArgs(app, null, new String[] {" x ", "y"}, new Object[] {1, "two"},
                "main.page", "Go");
        assertEquals("main.pageGo Aid_YuCodeX{x=1, y=two}", log("mian"));
        // With mian.sh true the same calls are logged by ScriptBridge under the method name alone,
        // without the script name.
        mian.sh = true;
        ResourceHelper.callScript(app, null, "main.page", "Start");
        assertEquals("Start[Aid_YuCodeX{}]", log("ScriptBridge"));
        ResourceHelper.callScriptWithArgs(app, null, new String[] {" x "}, new Object[] {1}, "main.page", "Go");
        assertEquals("Go[Aid_YuCodeX{x=1}]", log("ScriptBridge"));

        // After invalidation, each resolver returns DebugLog.globalData as a string for any letter
        // case of KeyA, and null for an unrelated key.
        DebugLog.globalData = 42;
        ResourceHelper.invalidateKey(app, "KeyA");
        assertEquals("42", ResourceHelper.resolveFileKey(app, "KEYA"));
        assertEquals("42", ResourceHelper.resolveAssetKey(app, "keya"));
        assertEquals("42", ResourceHelper.resolveLowerCaseKey(app, "KeyA"));
        assertNull(ResourceHelper.resolveFileKey(app, "other"));

        // An unknown host method returns null and leaves a note containing HostFunctions in
        // DebugLog.logText instead of throwing.
        assertNull(ResourceHelper.invokeHostMethod("absent", new Object[] {1}));
        assertTrue(DebugLog.logText.contains("HostFunctions"));
    }

    /**
     * Fixture for HostBridge, whose members are private on purpose: the bridge must reach
     * non-public methods, a static one with a null target and an instance one that reads the name
     * field.
     */
    public static class Host {
        public String name = "host";

        private static int twice(int n) {
            return 2 * n;
        }

        private String join(String a, String b) {
            return name + a + b;
        }
    }

    @Test
    public void hostBridgeMatchesByNameAndArgumentCount() {
        // The Integer 4 is passed to the int parameter of twice, which returns 8.
        assertEquals(8, HostBridge.invoke(null, Host.class, "twice", new Object[] {4}));
        assertEquals("hostab", HostBridge.invoke(new Host(), Host.class, "join", new Object[] {"a", "b"}));
        // join takes two arguments, so a call with one argument matches no method and yields null.
        assertNull(HostBridge.invoke(new Host(), Host.class, "join", new Object[] {"a"}));
    }

    @Test
    public void imagesAndBinding() throws IOException {
        String png = writePng("img/p.png", 8, 6);
        // Decodes the 8×6 PNG written above; a missing file gives null rather than an exception.
        Bitmap bitmap = ResourceHelper.loadBitmapAuto(app, png);
        assertEquals(8, bitmap.getWidth());
        assertEquals(6, ResourceHelper.loadDrawable(app, png).getHeight());
        assertNull(ResourceHelper.loadBitmapAuto(app, "img/none.png"));
        assertEquals(8, ResourceHelper.decodeBitmap(app, png).getWidth());
        // decodeBitmap accepts a null path and returns null.
        assertNull(ResourceHelper.decodeBitmap(app, null));
        assertNull(ResourceHelper.decodeBitmap(app, "img/none.png"));

        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        HashMap<Integer, Object> listeners = new HashMap<>();
        TextView text = new TextView(activity);
        // bindViewValue expects the view's tag to be an Object array with at least four slots; it
        // stores the listener map in slot 3.
        text.setTag(new Object[4]);
        // A non-text value is shown through its string form, 12 giving "12"; binding null clears
        // the text.
        ResourceHelper.bindViewValue(text, 12, listeners, null);
        assertEquals("12", text.getText().toString());
        assertSame(listeners, ((Object[]) text.getTag())[3]);
        ResourceHelper.bindViewValue(text, null, listeners, null);
        assertEquals("", text.getText().toString());

        CheckBox check = new CheckBox(activity);
        check.setTag(new Object[4]);
        // On a CheckBox a Boolean sets the checked state, while a String replaces the label.
        ResourceHelper.bindViewValue(check, true, listeners, null);
        assertTrue(check.isChecked());
        ResourceHelper.bindViewValue(check, "label", listeners, null);
        assertEquals("label", check.getText().toString());

        ImageView image = new ImageView(activity);
        image.setTag(new Object[4]);
        // With no loader, a string value is treated as a relative image path and decoded directly,
        // giving the 8-pixel-wide bitmap.
        ResourceHelper.bindViewValue(image, png, listeners, null);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        Drawable cached = new ColorDrawable(Color.BLUE);
        // imageCache maps keys to soft references of drawables; the entry is planted under the
        // lower-case key "key".
        ImageLoader loader = new ImageLoader(activity, 2);
        loader.imageCache.put("key", new SoftReference<>(cached));
        // The value "KEY" finds the entry stored as "key", so the lookup ignores letter case and
        // the cached drawable is used without decoding.
        ResourceHelper.bindViewValue(image, "KEY", listeners, loader);
        assertSame(cached, image.getDrawable());
        // Binding null clears the image even when a loader is supplied.
        ResourceHelper.bindViewValue(image, null, listeners, loader);
        assertNull(image.getDrawable());
    }

    @Test
    public void imageLoaderLoadsLocalFile() throws Exception {
        String png = writePng("img/l.png", 5, 4);
        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        ImageLoader loader = new ImageLoader(activity, 2);
        ImageView image = new ImageView(activity);
        // The load finishes asynchronously and hands its result to the main thread, so nothing
        // appears until the main looper is idled.
        loader.loadImage(image, png, "k", false);
        // Polls for up to 100 × 20 ms, about 2 s, idling the main looper each time so the posted
        // result can reach the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The decoded drawable is cached under the key passed to loadImage, not under the path.
        assertNotNull(loader.imageCache.get("k").get());
        loader.clearCache();
        assertTrue(loader.imageCache.isEmpty());
    }

    @Test
    public void imageLoaderRefreshesPagerAdapter() throws Exception {
        String png = writePng("img/p.png", 3, 3);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty adapter; it serves only as the target of the loader's data-set notifications.
        FragmentStatePagerAdapter pager = new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) { return new Fragment(); }
            @Override public int getCount() { return 0; }
        };
        int[] changes = new int[1];
        // Counts notifyDataSetChanged calls on the adapter; the count carries across both loaders
        // below.
        pager.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });
        ImageLoader loader = new ImageLoader(activity, pager, 1);
        loader.loadImage(new ImageView(activity), png, "p", false);
        // Waits until the count reaches 2, at most about 2 s, idling the main looper each time.
        for (int i = 0; i < 100 && changes[0] < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, changes[0]); // once for the loaded bitmap, once when the queue is empty
        assertEquals(3, ((BitmapDrawable) loader.imageCache.get("p").get()).getBitmap().getWidth());

        // A second loader on the same adapter, built with 1000 instead of 1; it must raise the
        // cumulative count from 2 to 4.
        ImageLoader newestFirst = new ImageLoader(activity, pager, 1000);
        newestFirst.loadImage(new ImageView(activity), png, "n", false);
        for (int i = 0; i < 100 && changes[0] < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, changes[0]);
        assertEquals(3, ((BitmapDrawable) newestFirst.imageCache.get("n").get()).getBitmap().getWidth());
    }

    @Test
    public void layoutsCodeAndLog() {
        // No layout named main can be inflated in this test setting, so the helper returns null
        // instead of throwing.
        assertNull(ResourceHelper.inflateLayout(app, "main"));
        // The bundle stores the value under the key that getStringBundleKey returns.
        assertEquals("v", ResourceHelper.newStringBundle("v").getString(ResourceHelper.getStringBundleKey()));
        try {
            // A missing native library surfaces as UnsatisfiedLinkError; loadNativeLibrary does
            // not swallow it.
            ResourceHelper.loadNativeLibrary("no-such-library");
            fail();
        } catch (UnsatisfiedLinkError expected) {
        }
        // logText is emptied first, so the assertion covers only what appendLog would add.
        DebugLog.logText = "";
        ResourceHelper.appendLog("quiet");
        assertEquals("", DebugLog.logText);
    }
}
