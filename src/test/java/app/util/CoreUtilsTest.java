/*
 * Exercises the CommonUtils, StringSplitter, UrlEncoder, FileUtils, FileUriUtils, ZipUtil and
 * FileDownloader helpers under Robolectric at the xhdpi density, so pixel conversions use a factor
 * of two. Each test stands alone: files go under the TemporaryFolder root, which JUnit creates
 * before each test and deletes after it. Android state comes from the Robolectric application and
 * its shadows, which record started activities and permission requests. Some checks read static
 * state that the helpers write, such as DebugLog.logText and DebugLog.replacements, so those
 * expectations hold only right after the call that fills them.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import com.iapp.app.logoActivity;
import com.iapp.interfaces.OnFileDownStatusListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Core utilities: files, text, zip, URL encoding and the batch downloader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CoreUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application is the Context for conversions, assets, settings and launches,
     * and shadowOf(app) later reports the activities it was asked to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileNamesAndTypes() throws IOException {
        // The extension is taken after the last dot of the final name, so the dot in dir.d is
        // ignored. With no dot, the whole final name is returned, and both slash kinds separate
        // names.
        assertEquals("txt", CommonUtils.getExtension("/dir.d/a.txt"));
        assertEquals("name", CommonUtils.getExtension("C:\\dir\\name"));
        assertEquals("abcd", CommonUtils.getExtension("abcd")); // a bare name is the whole name
        assertEquals("a.txt", CommonUtils.getFileName("C:\\dir\\a.txt"));
        // MIME types follow the extension: txt maps to text/plain, and an unknown extension such
        // as zzq falls back to defaultMimeType().
        assertEquals("text/plain", CommonUtils.getMimeType(tmp.newFile("a.txt")));
        assertEquals(CommonUtils.defaultMimeType(), CommonUtils.getMimeType(tmp.newFile("a.zzq")));
    }

    @Test
    public void hexOfBytes() {
        // Each byte becomes two lowercase hex digits with a leading zero. 0 gives 00, -85 read as
        // unsigned is 0xAB and gives ab, and 15 gives 0f.
        assertEquals("00ab0f", CommonUtils.bytesToHex(new byte[] {0, -85, 15}));
        assertNull(CommonUtils.bytesToHex(null));
    }

    @Test
    public void textUrlsAndNumbers() {
        // A null opening delimiter means from the start and a null closing one means to the end.
        // If either given delimiter is absent, the result is null rather than a partial string.
        assertEquals("b", CommonUtils.substringBetween("a[b]c", "[", "]"));
        assertEquals("a[b", CommonUtils.substringBetween("a[b]c", null, "]"));
        assertEquals("c", CommonUtils.substringBetween("a[b]c", "]", null));
        assertNull(CommonUtils.substringBetween("a[b", "[", "]"));
        assertNull(CommonUtils.substringBetween("ab]", "[", "]"));
        assertEquals("ab", CommonUtils.concat("a", "b"));
        // Form encoding turns the space into +, & into %26 and ä into its two UTF-8 bytes C3 A4.
        // An unknown charset or a malformed escape such as %zz yields null instead of an
        // exception.
        assertEquals("a+b%26%C3%A4", CommonUtils.urlEncode("a b&ä", "UTF-8"));
        assertEquals("a b&ä", CommonUtils.urlDecode("a+b%26%C3%A4", "UTF-8"));
        assertNull(CommonUtils.urlEncode("a", "no-such-charset"));
        assertNull(CommonUtils.urlDecode("%zz", "UTF-8"));
        // percentEncode keeps ASCII letters and ÿ as they are and swaps the percent sign for
        // percentSignReplacement(). Each UTF-8 byte of € (E2 82 AC) is written as hexBytePrefix()
        // plus two uppercase hex digits.
        assertEquals("a" + CommonUtils.percentSignReplacement() + "ÿ" + CommonUtils.hexBytePrefix() + "E2"
                + CommonUtils.hexBytePrefix() + "82" + CommonUtils.hexBytePrefix() + "AC",
                CommonUtils.percentEncode("a%ÿ€", "UTF-8"));
        // With an unknown charset the non-ASCII character is dropped and only a is kept.
        assertEquals("a", CommonUtils.percentEncode("a€", "no-such-charset"));
        // Hex digits are accepted in either case, as in %a4, and + decodes to a space. So %C3%a4
        // becomes ä and %E2%82%AC becomes €.
        assertEquals("ä x€", CommonUtils.decodePercentUtf8("%C3%a4+x%E2%82%AC"));
        assertEquals("a\uD83D\uDE00", CommonUtils.decodePercentUtf8("a%F0%9F%98%80")); // four bytes
        // Only plain decimal text parses; a hex literal or null returns the given default 5.
        assertEquals(12, CommonUtils.parseIntOrDefault("12", 5));
        assertEquals(5, CommonUtils.parseIntOrDefault("0x1f", 5));
        assertEquals(5, CommonUtils.parseIntOrDefault(null, 5));
        // Five counters cover -2..2, shifted by +2 onto indexes 0..4. With 500 draws the chance
        // that a value never appears is negligible, so an empty counter would mean a bound is
        // excluded.
        int[] seen = new int[5];
        for (int i = 0; i < 500; i++) {
            seen[CommonUtils.randomInt(-2, 2) + 2]++; // both bounds inclusive, also below zero
        }
        for (int count : seen) assertTrue(count > 0);
        // The expected 10 is 1+2+3+4, the digits of the array length 1234, and an empty array
        // gives 0.
        assertEquals(10, CommonUtils.digitSumByte(new byte[1234]));
        assertEquals(0, CommonUtils.digitSumByte(new byte[0]));
        // A signed decimal string comes back as the same int color value.
        assertEquals(-16777216, CommonUtils.parseColor("-16777216"));
    }

    @Test
    public void unitsAndViews() {
        // xhdpi has density 2 and the default font scale is 1, so 10 dp or 10 sp gives 20 px, and
        // 20 px converts back to 10.
        assertEquals(20, CommonUtils.dpToPx(app, 10));
        assertEquals(10, CommonUtils.pxToDp(app, 20));
        assertEquals(20, CommonUtils.spToPx(app, 10));
        assertEquals(10, CommonUtils.pxToSp(app, 20));
        // The action bar size and view lookup need a themed activity, so one is built and taken
        // through setup().
        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        assertEquals(112, CommonUtils.getActionBarSize(activity)); // 56dp at xhdpi
        LinearLayout parent = new LinearLayout(activity);
        View child = new View(activity);
        child.setId(42);
        parent.addView(child);
        // The lookup searches the given parent's children by id and returns null for an id that no
        // child carries.
        assertEquals(child, CommonUtils.findViewById(42, parent));
        assertNull(CommonUtils.findViewById(43, parent));
    }

    @Test
    public void timeDeviceAndReplacements() {
        // With argument 4 the result is the current time in milliseconds as text, so it must fall
        // between clock readings taken before and after the call.
        long before = System.currentTimeMillis();
        long stamp = Long.parseLong(CommonUtils.formatTimestamp(4));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        // getDeviceId2 reads the secure setting stored under secureIdSettingKey(), so writing that
        // key first fixes the expected value.
        Settings.Secure.putString(app.getContentResolver(), CommonUtils.secureIdSettingKey(), "id-42");
        assertEquals("id-42", CommonUtils.getDeviceId2(app));
        assertFalse(CommonUtils.containsFlag(app)); // the app ships no flag asset
        // The pair lands in the static DebugLog.replacements map, keyed by the original text.
        CommonUtils.registerReplacement("real", "fake");
        assertEquals("fake", DebugLog.replacements.get("real"));
    }

    @Test
    public void splitting() {
        // Runs of whitespace act as one separator, and leading or trailing space yields no empty
        // tokens.
        assertArrayEquals(new String[] {"a", "b", "c"}, StringSplitter.split("  a b\tc "));
        // Empty tokens from repeated, leading or trailing commas are dropped.
        assertArrayEquals(new String[] {"a", "b"}, StringSplitter.splitOnChar(",a,,b,", ','));
        // Every character of the set separates, and the last argument caps the token count, with
        // -1 meaning no cap. With a cap of 2, everything after the first split stays whole as b;c.
        assertArrayEquals(new String[] {"a", "b", "c"}, StringSplitter.splitAnyOf("a,b;;c", ",;", -1));
        assertArrayEquals(new String[] {"a", "b;c"}, StringSplitter.splitAnyOf("a,b;c", ",;", 2));
        // A null separator set, or a null separator string, falls back to splitting on whitespace.
        assertArrayEquals(new String[] {"a", "b"}, StringSplitter.splitAnyOf("a b", null, -1));
        // splitOnString drops empty tokens. The KeepEmpty variant keeps the leading empty token
        // and the one between the two adjacent separators, but adds none after the final c.
        assertArrayEquals(new String[] {"a", "b", "c"}, StringSplitter.splitOnString("--a--b----c", "--"));
        assertArrayEquals(new String[] {"", "a", "b", "", "c"},
                StringSplitter.splitOnStringKeepEmpty("--a--b----c", "--"));
        assertArrayEquals(new String[] {"x", "y"}, StringSplitter.splitOnString("x y", null));
        assertNull(StringSplitter.split(null));
        // assertEquals on arrays compares references, so empty input must return the shared
        // StringSplitter.EMPTY instance, not a new empty array.
        assertEquals(StringSplitter.EMPTY, StringSplitter.splitOnChar("", ','));
    }

    @Test
    public void urlEncoding() throws UnsupportedEncodingException {
        // Letters and -_.* stay literal, and the space becomes getSpaceReplacement(). The slash
        // and ä are percent-encoded with uppercase hex.
        assertEquals("a" + UrlEncoder.getSpaceReplacement() + "b%2F%C3%A4-_.*",
                UrlEncoder.encodeWithCharset("a b/ä-_.*", "UTF-8"));
        assertEquals("abc", UrlEncoder.encodeWithCharset("abc", "UTF-8"));
        // Unlike CommonUtils.urlEncode, an unknown charset is thrown as
        // UnsupportedEncodingException instead of returning null.
        try {
            UrlEncoder.encodeWithCharset("a", "no-such-charset");
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
    }

    @Test
    public void fileAndAssetIo() throws IOException {
        File dir = tmp.getRoot();
        String path = dir + "/sub/a.bin";
        // The first call creates sub and returns true; the second finds it already present and
        // returns false.
        assertTrue(FileUtils.createParentDirs(path, false));
        assertFalse(FileUtils.createParentDirs(path, false));
        assertTrue(FileUtils.writeBytes(path, new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, FileUtils.readFileBytesAt(path));
        assertArrayEquals(new byte[] {1, 2, 3}, FileUtils.readFileBytes(new File(path)));
        // A missing file reads as null, not as an empty array.
        assertNull(FileUtils.readFileBytesAt(dir + "/missing"));
        assertArrayEquals(new byte[] {4, 5}, FileUtils.readStreamBytes(new ByteArrayInputStream(new byte[] {4, 5})));
        // The sample.txt asset holds the text asset text followed by a newline, and a missing
        // asset gives null.
        assertEquals("asset text\n", new String(FileUtils.readAssetBytes(app, "sample.txt"), StandardCharsets.UTF_8));
        assertNull(FileUtils.readAssetBytes(app, "missing.txt"));
        assertEquals("asset text\n", FileUtils.readAssetText(app, "sample.txt", "UTF-8"));

        String text = dir + "/t/b.txt";
        // writeTextFile must create the missing t directory itself, since nothing else makes it
        // before the read.
        FileUtils.writeTextFile(text, "ä text", "UTF-8");
        assertEquals("ä text", FileUtils.readTextFile(text, "UTF-8"));
        assertNull(FileUtils.readTextFile(dir + "/none.txt", "UTF-8"));

        String copy = dir + "/c/copy.txt";
        // copyFile creates the target's parent folder and, without the overwrite flag, refuses a
        // target that exists. With the flag, the new content replaces the old; a missing source
        // fails even with overwrite.
        assertTrue(FileUtils.copyFile(text, copy, false));
        assertEquals("ä text", FileUtils.readTextFile(copy, "UTF-8"));
        FileUtils.writeTextFile(text, "new", "UTF-8");
        assertFalse(FileUtils.copyFile(text, copy, false));
        assertTrue(FileUtils.copyFile(text, copy, true));
        assertEquals("new", FileUtils.readTextFile(copy, "UTF-8"));
        assertFalse(FileUtils.copyFile(dir + "/none.txt", copy, true));

        String asset = dir + "/d/asset.txt";
        // copyAsset follows the same overwrite rule as copyFile.
        assertTrue(FileUtils.copyAsset(app, "sample.txt", asset, false));
        assertFalse(FileUtils.copyAsset(app, "sample.txt", asset, false));
        assertTrue(FileUtils.copyAsset(app, "sample.txt", asset, true));
        assertEquals("asset text\n", FileUtils.readTextFile(asset, "UTF-8"));

        // Relative paths are resolved against FileUtils.externalDir.
        assertEquals(FileUtils.externalDir + "/x/y.txt", FileUtils.resolvePath(app, "x/y.txt"));
    }

    /**
     * Private static members reached only by name through FileUtils.invokeMethod, one that returns
     * a value and one that throws.
     */
    public static class Target {
        private static String greet(String name) {
            return "hi " + name;
        }

        private static String fail() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void appsAndReflection() throws IOException {
        // An absent APK file gives null, and so does reading a package name from an empty file.
        assertNull(FileUtils.installApk(app, tmp.getRoot() + "/missing.apk"));
        assertNull(FileUtils.getPackageNameFromApk(app, tmp.newFile("not.apk").getPath()));
        // Launching the app's own package starts its launcher activity, which shadowOf(app)
        // records. An unknown package starts nothing and returns false.
        assertTrue(FileUtils.launchApp(app, app.getPackageName()));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belrenex.texiaoqidon.MainActivity", launch.getComponent().getClassName());
        assertFalse(FileUtils.launchApp(app, "no.such.app"));

        // The logo activity's intent is checked for one exact combined flag value, so adding or
        // dropping a flag breaks this test.
        FileUtils.launchLogoActivity(app);
        Intent logo = shadowOf(app).getNextStartedActivity();
        assertEquals(logoActivity.class.getName(), logo.getComponent().getClassName());
        assertEquals(335544320, logo.getFlags());

        // Parameter types and argument values pass as parallel arrays, with null for both meaning
        // no parameters. A null target suits static methods.
        assertEquals("hi you", FileUtils.invokeMethod(null, Target.class, "greet",
                new Class<?>[] {String.class}, new Object[] {"you"}));
        // A thrown exception is caught and its message logged into DebugLog.logText, and the call
        // returns null.
        assertNull(FileUtils.invokeMethod(null, Target.class, "fail", null, null));
        assertTrue(DebugLog.logText.contains("broken"));
        // A missing method also returns null; the log then starts with getErrorPrefix() followed
        // by the class.
        assertNull(FileUtils.invokeMethod(null, Target.class, "absent", null, null));
        assertTrue(DebugLog.logText.startsWith(FileUtils.getErrorPrefix() + Target.class));
    }

    @Test
    public void urisAndPermissions() {
        File file = new File(app.getFilesDir(), "doc.txt");
        Intent intent = new Intent();
        // The intent carries a content URI and grants only read permission, so receivers can read
        // the file but not write it.
        FileUriUtils.setFileIntentData(app, intent, file, "text/plain");
        assertEquals("content", intent.getData().getScheme());
        assertEquals("text/plain", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        Uri uri = FileUriUtils.getFileUri(app, file);
        assertEquals(intent.getData(), uri);
        // getFileUri builds the same URI as setFileIntentData, and its path ends with the absolute
        // file path.
        assertTrue(uri.getPath().endsWith(file.getPath()));
        assertEquals(Uri.parse("http://h/p"), FileUriUtils.parseUri(app, "http://h/p"));

        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        String[] wanted = {Manifest.permission.CAMERA};
        // A request code is checked when true is returned, since true means a request was made.
        // Once CAMERA is granted nothing is missing, so no request is made and the result is
        // false.
        assertTrue(FileUriUtils.requestMissingPermissions(activity, wanted));
        assertEquals(60542, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(FileUriUtils.requestMissingPermissions(activity, wanted));
    }

    @Test
    public void zipCompressAndGuard() throws IOException {
        File src = tmp.newFolder("src");
        FileUtils.writeTextFile(src + "/a.txt", "alpha", "UTF-8");
        FileUtils.writeTextFile(src + "/in/b.txt", "beta", "UTF-8");
        String zip = tmp.getRoot() + "/all.zip";
        // With true, entry names are relative to src; with false, they start with the folder name
        // src/.
        ZipUtil.compressPath(src.getPath(), zip, true);
        try (ZipFile archive = new ZipFile(zip)) {
            assertNotNull(archive.getEntry("a.txt"));
            assertNotNull(archive.getEntry("in/b.txt"));
        }
        ZipUtil.compressPath(src.getPath(), zip, false);
        try (ZipFile archive = new ZipFile(zip)) {
            assertNotNull(archive.getEntry("src/in/b.txt"));
        }
        File out = tmp.newFolder("out");
        // A prefix that matches no entry extracts nothing and returns 0.
        assertEquals(0, ZipUtil.extractMatchingFile(zip, "none/", out.getPath(), true));

        // An entry named ../x would resolve outside the target folder. Extraction must throw an
        // IOException naming the entry, and no x may appear beside out.
        String evil = tmp.getRoot() + "/evil.zip";
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
            zos.putNextEntry(new ZipEntry("../x"));
            zos.write(1);
            zos.closeEntry();
        }
        try {
            ZipUtil.extractFile(evil, out.getPath() + "/", true);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("../x"));
        }
        assertFalse(new File(tmp.getRoot(), "x").exists());

        // A corrupt entry fails the extraction instead of leaving a broken file behind silently.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            zos.putNextEntry(new ZipEntry("c.txt"));
            zos.write("alpha alpha alpha alpha".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        byte[] corrupt = bytes.toByteArray();
        // The local header takes 30 bytes and the name c.txt five more, so the data starts at byte
        // 35 and byte 37 lies within it.
        corrupt[37] ^= 0x55; // inside the entry's compressed data
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(corrupt))) {
            // writeEntry must surface the damaged data as an IOException rather than finish
            // normally.
            ZipUtil.writeEntry(in, in.getNextEntry(), out + "/c.txt", true);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void batchDownloader() throws InterruptedException {
        // The constructor creates the download folder at once.
        FileDownloader downloader = new FileDownloader(tmp.getRoot() + "/dl");
        assertTrue(new File(tmp.getRoot(), "dl").isDirectory());
        // Non-ASCII path characters are stored percent-encoded one by one, as Uri.encode gives
        // them, while ASCII such as / and . stays as is.
        downloader.addTask("http://127.0.0.1/文件.txt", 1, null);
        // An explicit target path gets its parent folder created when the task is added.
        downloader.addTaskWithPath("http://127.0.0.1/b", 2, "x", tmp.getRoot() + "/p/b.bin");
        assertEquals(2, downloader.getTasks().size());
        // Each task is a HashMap, so the URL and path are found by value.
        HashMap<Object, Object> first = downloader.getTasks().get(0);
        assertTrue(first.containsValue("http://127.0.0.1/" + Uri.encode("文") + Uri.encode("件") + ".txt"));
        assertTrue(downloader.getTasks().get(1).containsValue(tmp.getRoot() + "/p/b.bin"));
        assertTrue(new File(tmp.getRoot(), "p").isDirectory());

        // A downloader with no tasks still completes: start() returns true, and complete() fires
        // with status 0 and completeTag as its value.
        FileDownloader empty = new FileDownloader(tmp.getRoot() + "/t", tmp.getRoot() + "/s");
        // The latch waits up to five seconds in case complete() runs after start() returns. The
        // one-element array lets the listener hand back its status.
        CountDownLatch done = new CountDownLatch(1);
        int[] launched = {-1};
        empty.completeTag = "tag";
        empty.setListener(new OnFileDownStatusListener() {
            @Override
            public void resultStatus(int index, int status, Object value) {
            }

            @Override
            public void complete(int status, Object value) {
                launched[0] = status;
                if ("tag".equals(value)) done.countDown();
            }
        });
        assertTrue(empty.start());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0, launched[0]);
    }
}
