/*
 * Drives ReportManager against a fresh EventDatabase and ConfigProvider. Reports enter through
 * handleReport, which may merge or filter them, or through insertReport; they come back as
 * StoredEvent rows from loadStoredEvents and are posted to a LocalServer through sendReports and
 * sendReport. setUp clears the static instance field of four singletons by reflection so each test
 * rebuilds them from the current application. AppConfig.from must run before the ReportSender and
 * the manager are built, and the database is closed after every test. The file also covers
 * CrashReport's Parcel round trip, the building of payloads and attachments, the diagnostic log
 * dump and DebugLog's formatting.
 */
package armadillo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import testutil.LocalServer;

/** The crash report store: recording, reading back, uploading and the diagnostic dump. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private Context context;
    private ReportManager manager;
    private ReportSender sender;

    @Before
    public void setUp() {
        // Each of these classes keeps a static instance; without nulling it, a singleton would
        // still point at the previous test's application and database.
        for (Class<?> type : new Class<?>[] {AppConfig.class, EventDatabase.class, ConfigProvider.class, ReportSettings.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // The keyword filter is static; a value left by another test would make handleReport drop
        // these reports.
        ReportSettings.filterKeyword = null;
        context = RuntimeEnvironment.getApplication();
        // Builds the AppConfig singleton that report() and buildPayload read from, so it must come
        // before anything that reads it.
        AppConfig.from(context);
        sender = new ReportSender(context);
        manager = new ReportManager(1, context, sender, EventDatabase.getInstance(), ConfigProvider.getInstance());
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        EventDatabase.getInstance().close();
    }

    /**
     * Builds a minimal type-0 report whose stack trace ends in the key, so a text filter can
     * single out one report, for example "at k[4]" matching only key k4.
     */
    private static CrashReport report(String key, long time) {
        CrashReport report = new CrashReport();
        report.type = 0;
        report.stackKey = key;
        report.stackTrace = "java.lang.IllegalStateException at " + key;
        report.crashTime = time;
        report.threadName = "main";
        report.appVersion = AppConfig.getInstance().appVersion;
        return report;
    }

    private List<StoredEvent> stored() {
        // loadStoredEvents can return null, which is treated here as no rows.
        List<StoredEvent> events = manager.loadStoredEvents();
        return events == null ? Collections.emptyList() : events;
    }

    @Test
    public void recordsReportsAndMergesRepeats() {
        long now = System.currentTimeMillis();
        CrashReport first = report("k1", now - 3000);
        // false means the report was stored as a new row; it is given a positive id.
        assertFalse(manager.handleReport(first));
        assertTrue(first.id > 0);
        assertEquals(1, stored().size());
        assertEquals("k1", stored().get(0).key);
        assertEquals(now - 3000, stored().get(0).time);

        // handleReport returns true only when the report is not stored as a row of its own; this
        // happens for the third k1 and for filtered or null reports.
        assertFalse(manager.handleReport(report("k1", now - 2000))); // one earlier match: a row of its own
        assertFalse(manager.handleReport(report("k2", now - 1500)));
        CrashReport third = report("k1", now - 1000);
        // With the earlier k1 reports at now-3000 and now-2000, mergedCount is 2 and mergedTimes
        // lists both times, each followed by the same separator.
        assertTrue(manager.handleReport(third)); // two earlier matches: merged
        assertTrue(third.merged);
        assertEquals(2, third.mergedCount);
        // The separator is cut out from between the first two timestamps rather than written into
        // the test, and then the whole string is checked against t1+sep+t2+sep.
        String sep = third.mergedTimes.substring(String.valueOf(now - 3000).length(),
                third.mergedTimes.indexOf(String.valueOf(now - 2000)));
        assertEquals((now - 3000) + sep + (now - 2000) + sep, third.mergedTimes);
        StoredEvent mergedRow = null;
        // The merged report is still stored, under its own id and with its merged flag set.
        for (StoredEvent event : stored()) {
            if (event.id == third.id) mergedRow = event;
        }
        assertTrue(mergedRow.merged);

        ReportSettings.filterKeyword = "IllegalState";
        // The keyword matches the "IllegalStateException" in the stack trace, so k3 is reported as
        // handled but never stored.
        assertTrue(manager.handleReport(report("k3", now)));
        ReportSettings.filterKeyword = null;
        // A regular expression on the stack trace; "at k[4]" matches only the trace of k4.
        ReportSettings.filterPattern = "at k[4]";
        assertTrue(manager.handleReport(report("k4", now)));
        ReportSettings.filterPattern = null;
        assertTrue(manager.handleReport(null));
        for (StoredEvent event : stored()) {
            assertFalse(event.key.equals("k3") || event.key.equals("k4"));
        }
    }

    @Test
    public void readsStoredEventsAndPicksExpiredOnes() {
        long now = System.currentTimeMillis();
        manager.handleReport(report("a", now - 5000));
        // Two days old and marked as uploaded twice; insertReport stores it as given, without the
        // merge and filter steps.
        CrashReport old = report("b", now - 2 * 86400000L);
        old.uploaded = true;
        old.uploadCount = 2;
        manager.insertReport(old);
        List<StoredEvent> events = stored();
        assertEquals(2, events.size());
        // The row order is not relied on; b is picked out by its key.
        StoredEvent b = events.get(0).key.equals("b") ? events.get(0) : events.get(1);
        assertTrue(b.uploaded);
        assertEquals(2, b.uploadCount);
        // Only b, two days old, is expired; a, five seconds old, is not. An empty list gives null
        // rather than an empty list.
        List<StoredEvent> expired = ReportManager.selectExpired(events);
        assertEquals(1, expired.size());
        assertEquals("b", expired.get(0).key);
        assertNull(ReportManager.selectExpired(new ArrayList<>()));

        // With the remote config disabled, collectReports returns null instead of a batch.
        ConfigProvider.getInstance().getRemoteConfig().enabled = false;
        assertNull(manager.collectReports());
    }

    @Test
    public void reportSurvivesAParcelRoundTrip() {
        CrashReport report = report("p", 42);
        report.extraInfo = Collections.singletonMap("x", "y");
        FieldValue field = new FieldValue();
        field.key = "f";
        field.type = 3;
        field.value = "v";
        report.primaryFields = Collections.singletonMap("f", field);
        report.extraData = new byte[] {1, 2};
        report.merged = true;
        // Marshalls the report to bytes and rebuilds it with CrashReport.CREATOR, so every field
        // read below has crossed the Parcel.
        CrashReport copy = StringUtils.unmarshall(StringUtils.marshall(report), CrashReport.CREATOR);
        assertEquals("p", copy.stackKey);
        assertEquals(42, copy.crashTime);
        assertEquals("y", copy.extraInfo.get("x"));
        assertEquals("v", copy.primaryFields.get("f").value);
        assertEquals(3, copy.primaryFields.get("f").type);
        assertArrayEquals(new byte[] {1, 2}, copy.extraData);
        assertTrue(copy.merged);
        // customValues was never set and stays null; batteryLevel, not set by report(), comes back
        // as -1.
        assertNull(copy.customValues);
        assertEquals(-1, copy.batteryLevel);
        // compareTo places the crashTime 1 report before the crashTime 2 one.
        assertTrue(report("early", 1).compareTo(report("late", 2)) < 0);
    }

    @Test
    public void uploadsThePayloadAndStoresTheOutcome() throws Exception {
        File log = new File(context.getFilesDir(), "crash.log");
        Files.write(log.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        CrashReport report = report("u", System.currentTimeMillis());
        // A type-1 report with a log file and one custom value, so the payload carries a log
        // attachment and a custom property.
        report.type = 1;
        report.logPath = log.getPath();
        report.customValues = Collections.singletonMap("c", "1");
        manager.insertReport(report);

        try (LocalServer server = new LocalServer()) {
            // /main always fails with 500 and /backup answers 200, so a successful send has to
            // fall back from the first URL to the second.
            server.answer("/main", 500, "down".getBytes(StandardCharsets.UTF_8));
            server.answer("/backup", 200, "ok".getBytes(StandardCharsets.UTF_8));
            RemoteConfig remote = ConfigProvider.getInstance().getRemoteConfig();
            remote.enabled = true;
            remote.testUrl = server.url("/main");
            // The backup URL is a static field and the main URL lives on the remote config; both
            // point at the local server.
            RemoteConfig.testBackupUrl = server.url("/backup");
            sender.testMode = true;

            List<CrashReport> list = new ArrayList<>(Collections.singletonList(report));
            // Two requests, the failed one to /main and then /backup, show the fallback; the last
            // body is gzip-compressed JSON with a requests array.
            manager.sendReports(list, 0, false, false, true);
            assertEquals(2, server.requests.size());
            assertEquals("/backup", server.last().uri);
            assertEquals("POST", server.last().method);
            JSONObject payload = new JSONObject(new String(
                    new GZIPInputStream(new ByteArrayInputStream(server.last().body)).readAllBytes(), StandardCharsets.UTF_8));
            JSONObject request = payload.getJSONArray("requests").getJSONObject(0);
            assertEquals(report.stackTrace, request.getString("stackTrace"));
            // The custom value "1" must appear among the properties under some key ending in c.
            assertNotNull(customKey(request.getJSONObject("properties")));
            assertEquals(1, request.getJSONArray("attachments").length()); // the zipped log

            assertTrue(report.uploaded);
            assertEquals(1, report.uploadCount);
            // After the upload the same row is updated in place: same id, marked uploaded, count
            // 1, and no second row is added.
            StoredEvent row = stored().get(0);
            assertEquals(report.id, row.id);
            assertTrue(row.uploaded);
            assertEquals(1, row.uploadCount);
            assertEquals(1, stored().size());

            manager.sendReport(report, 0, false); // not forced: needs the sender's network check to pass
            // The second send repeats the pattern, a failure on /main and then /backup, so the
            // request count grows by two and uploadCount rises to 2.
            assertEquals(4, server.requests.size());
            assertEquals(2, report.uploadCount);

            CountDownLatch delayed = new CountDownLatch(1);
            // Posts a packed bundle to /backup; the callback counts the latch down only on
            // success, and await gives it up to 5 s.
            sender.uploadDelayed(0, BundleCodec.pack(context, 630, new byte[] {1}), server.url("/backup"), null,
                    success -> {
                        if (success) delayed.countDown();
                    }, 10, false);
            assertTrue(delayed.await(5, TimeUnit.SECONDS));
        }
    }

    /**
     * Returns a property key ending in c whose value is "1", or null when there is none; custom
     * keys may be stored with a prefix, so only the ending is matched.
     */
    private static String customKey(JSONObject properties) {
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("c") && properties.optString(key).equals("1")) return key;
        }
        return null;
    }

    @Test
    public void payloadAttachmentsAndProperties() throws IOException {
        File log = new File(context.getFilesDir(), "app.log");
        Files.write(log.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // Zips the log file into an in-memory attachment of kind 2; the single entry is named
        // after the file's base name, app.log.
        Attachment zipped = ReportManager.buildAttachment("log.zip", context, log.getPath());
        assertEquals(2, zipped.kind);
        assertEquals("log.zip", zipped.name);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped.data))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("app.log", entry.getName());
            assertEquals("hello", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
        // No log.zip is left in the cache directory once the attachment is built.
        assertFalse(new File(context.getCacheDir(), "log.zip").exists());
        // A missing file or a null context makes buildAttachment return null instead of throwing.
        assertNull(ReportManager.buildAttachment("x.zip", context, context.getFilesDir() + "/none.log"));
        assertNull(ReportManager.buildAttachment("x.zip", null, log.getPath()));

        CrashReport report = report("p", 10);
        report.extraData = new byte[] {9};
        report.batteryLevel = 50;
        // extraData becomes the only attachment, and the battery level and thread name appear
        // among the property values as the strings "50" and "main".
        UploadRequest request = ReportManager.buildPayload(context, report, AppConfig.getInstance());
        assertNotNull(request.typeName);
        assertEquals(report.stackTrace, request.stackTrace);
        assertEquals(AppConfig.getInstance().getSessionId(), request.sessionId);
        assertEquals(1, request.attachments.size());
        assertArrayEquals(new byte[] {9}, request.attachments.get(0).data);
        assertTrue(request.properties.containsValue("50"));
        assertTrue(request.properties.containsValue("main"));
        // A null report gives a null payload.
        assertNull(ReportManager.buildPayload(context, null, AppConfig.getInstance()));

        CrashReport merged = report("m", 10);
        merged.merged = true;
        merged.mergedCount = 2;
        // The merged count is carried from the report into the payload.
        assertEquals(2, ReportManager.buildPayload(context, merged, AppConfig.getInstance()).mergedCount);
        // No property may be stored under a null key.
        for (Map.Entry<String, String> property : request.properties.entrySet()) {
            assertNotNull(property.getKey());
        }
    }

    @Test
    public void diagnosticDumpWritesTheLog() {
        CrashReport report = report("d", 10);
        report.reportId = "r-1";
        report.nativeSignal = "SIGSEGV";
        ReportManager.logReport("tag", "action", "path", "mark", "extra text", report);
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(DebugLog.TAG);
        assertEquals(18, lines.size()); // its format strings are hidden, so the values they take do not show
        assertEquals("extra text", lines.get(16).msg);
        ShadowLog.clear();
        // Dropping the report and the extra text takes the dump from 18 lines to 11.
        ReportManager.logReport("tag", "action", "path", "mark", null, null);
        assertEquals(11, ShadowLog.getLogsForTag(DebugLog.TAG).size());
    }

    @Test
    public void logMessagesWithPercentAndNoArgumentsDoNotThrow() {
        // A "%" in a message with no arguments is logged as it stands, while a message with
        // arguments is formatted, giving "1 of 2".
        DebugLog.logWarn("100% done");
        DebugLog.logDebug("%d of %d", 1, 2);
        assertEquals("100% done", ShadowLog.getLogsForTag(DebugLog.TAG).get(0).msg);
        assertEquals("1 of 2", ShadowLog.getLogsForTag(DebugLog.TAG).get(1).msg);
    }
}
