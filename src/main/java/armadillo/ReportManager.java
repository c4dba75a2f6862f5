/*
 * Keeps crash reports as rows in EventDatabase, and filters, merges, prunes and uploads them.
 * handleReport takes each new report, applies the keyword and regex filters, records a status
 * event, and then either folds the report into a merged record with the same stack key or stores
 * it on its own through insertReport. collectReports later reads the stored rows, deletes the ones
 * that are finished, stale or tried too often, and returns the decoded reports of the current app
 * version. sendReports turns such a list into UploadRequests through buildPayload, encodes and
 * packs them, and hands the bundle to ReportSender. The sender's callback bumps upload counters
 * and passes each report to ReportSettings. The shared state is the static sessionType plus the
 * EventDatabase, AppConfig and ReportSettings singletons.
 */
package armadillo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stringguard.runtime.cipher.StringDecryptor;

public final class ReportManager {

    /**
     * Static, so each new instance overwrites it for every instance. sendReports passes it as the
     * first argument of both upload paths.
     */
    public static int sessionType;
    /**
     * Used by sendReports for AppConfig.from and as the context for building every payload.
     */
    public Context context;
    /**
     * When null, sendReports returns before doing any work.
     */
    public ReportSender sender;
    /**
     * Only handleReport uses this instance, for status events. Every other database access goes
     * through EventDatabase.getInstance().
     */
    public EventDatabase database;
    /**
     * sendReports reads the remote config from here, while collectReports reads it from
     * ConfigProvider.getInstance().
     */
    public ConfigProvider config;

    /**
     * Besides storing the collaborators, the type argument is written to the static sessionType,
     * so the most recently built manager decides the session type for all uploads.
     */
    public ReportManager(int type, Context context, ReportSender sender, EventDatabase db, ConfigProvider config) {
        ReportManager.sessionType = type;
        this.context = context;
        this.sender = sender;
        database = db;
        this.config = config;
    }

    /**
     * Returns the stored reports that may still be uploaded. It returns null when the remote
     * config is missing or disabled, when no rows exist, or when loadReports fails. Before
     * returning, it deletes rows that are done, too old, retried too often or recorded under
     * another app version, so a call changes the table even when few reports come back.
     */
    public final List<CrashReport> collectReports() {

        RemoteConfig remote = ConfigProvider.getInstance().getRemoteConfig();

        // Both config checks run before any database access, so a missing or disabled
        // configuration leaves every stored row untouched.
        if (remote == null) {
            DebugLog.logWarn(StringDecryptor.decrypt("f4570e67d29566e1c7cdbb13057a80bc0473e790f2cc52ed05e8e9684863a3ef", "867e79251dca8dce"));
            return null;
        }

        if (!remote.enabled) {
            DebugLog.logWarn(StringDecryptor.decrypt("0d3e0ca503f4bae3d8fc7318de8c50cf0e3a9f3b8df0b724a3567f72e18c699b8ab857f2a944d0386e8204ba3bff5fd1490745c7e1107cd7a4560bcbc4805505473de88a4b96866ee0a7b7d32832adf261b029908d5a24371331bbd61441d05eb43e84577fb8a7ad44c3cbc6495b1224f7a6109b85265f5179d68295c940577d", "867e79251dca8dce"));
            DebugLog.logNotice(StringDecryptor.decrypt("2d0c07b30bdce2a7619b3dc2c7049c22086fd4822783c048b5e0b3b34f61490174bdb66587f2721ef433d658c3cb7d7d95681293bf7f95624c7dc95a321d6ac1d1552ee91694c5ba732b315aa7fe9f33a74485d06f0790a786f5b8a38102a5640c6d1ca4a4d895c11b8a705d4b7fbfc48abe74b377e794d46f404055be99410c81191ff9df50f5dd28f607528d22e94f", "867e79251dca8dce"));
            return null;
        }

        // Both time bases are taken once for the whole pass. now anchors the 24-hour checks, and
        // today from StringUtils anchors the seven-day window.
        long now = System.currentTimeMillis();
        long today = StringUtils.today();

        // loadStoredEvents reads only the index columns and may delete rows it cannot read. It
        // returns null when the table has no rows.
        List<StoredEvent> storedEvents = loadStoredEvents();

        // nothing stored
        if (storedEvents == null) {
            return null;
        }

        DebugLog.logDebug(StringDecryptor.decrypt("2f2f42d6e6f25808a546edc159501a35d218dccf2c54df1f6ac267088459a44ee77a3a80fb4d45aa0f4308e9917efcb5", "867e79251dca8dce"), storedEvents.size());

        if (storedEvents.size() <= 0) {
            return null;
        }

        // Everything collected in mustSend is handed to markSent, which deletes those rows rather
        // than uploading them.
        List<StoredEvent> mustSend = new ArrayList<>();
        // selectExpired picks uploaded events whose time is at least 86,400,000 ms (24 hours)
        // before its own clock reading. storedEvents is non-empty here, so the result is a list,
        // not null. Taking these out first means the loop below only sees unuploaded events or
        // events uploaded within the last day.
        List<StoredEvent> removeAll = selectExpired(storedEvents);
        mustSend.addAll(removeAll);
        storedEvents.removeAll(removeAll);

        // Each remaining event is either kept for upload, dropped from the result only, or queued
        // for deletion. Example: an unuploaded event 30 hours old with uploadCount 3 is deleted.
        // The same event with uploadCount 1 is kept. An uploaded event 2 hours old leaves the
        // list, but its row stays. Any event older than today minus 604,800,000 ms falls through
        // to deletion.
        Iterator<StoredEvent> iter = storedEvents.iterator();
        while (iter.hasNext()) {
            StoredEvent event = iter.next();

            // only events of the last seven days may stay
            if (event.time >= today - 604800000L) {

                // Unuploaded events stay in the list unless they have had three or more attempts
                // and are more than a day old.
                if (!event.uploaded) {
                    if (event.uploadCount >= 3L
                            && event.time < (now - 86400000L)) {
                        iter.remove();
                        mustSend.add(event);
                    }
                    continue;
                }

                // Uploaded events from the last day need no upload. They leave the result list,
                // but their rows are not deleted.
                if (event.time >= (now - 86400000L)) {
                    iter.remove();
                    continue;
                }

                if (event.merged) {
                    continue;
                }
            }

            // Reached by every event outside the seven-day window and by uploaded, unmerged events
            // that are not from the last day. Each is queued for deletion.
            iter.remove();
            mustSend.add(event);
        }

        // The delete runs only when something was selected, so a pass with nothing stale issues no
        // statement.
        if (mustSend.size() > 0) {
            markSent(mustSend);
        }

        // Collects decoded reports whose appVersion differs from the running app. They are removed
        // from the result and their rows deleted.
        List<CrashReport> oldReports = new ArrayList<>();

        // Only the events still in storedEvents are decoded. Rows whose blob cannot be decoded are
        // deleted inside loadReports and do not appear in the list.
        List<CrashReport> list = loadReports(storedEvents);
        if (list != null && list.size() > 0) {
            String appVersion = AppConfig.getInstance().appVersion;
            Iterator<CrashReport> iterator = list.iterator();
            while (iterator.hasNext()) {
                CrashReport r = iterator.next();
                // equals is called on the current appVersion from AppConfig, so that value must be
                // non-null when any report is loaded.
                if (!appVersion.equals(r.appVersion)) {
                    iterator.remove();
                    oldReports.add(r);
                }
            }
        }

        if (oldReports.size() > 0) {
            String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");
            try {

                if (oldReports.size() != 0) {
                    // The clause puts the same two fixed fragments before every id, then cuts the
                    // first four characters of the joined string before using it as the where
                    // clause.
                    StringBuilder cache = new StringBuilder();
                    for (CrashReport r : oldReports) {
                        cache.append(StringDecryptor.decrypt("ba653ddf039ad91c419df094efc78318", "867e79251dca8dce")).append(StringDecryptor.decrypt("9dd535c017a58101bec7cb7e02222f3d", "867e79251dca8dce")).append(r.id);
                    }
                    String sql = cache.toString();
                    String where = sql.length() > 0 ? sql.substring(4) : sql;
                    cache.setLength(0);

                    // A failed delete is logged and swallowed, so the filtered list is still
                    // returned to the caller.
                    int delete = EventDatabase.getInstance().delete(tableName, where, null, null);
                    DebugLog.logDebug(StringDecryptor.decrypt("e4918868b41b3eaeb3646574939107a5765408fea15833ab73a9c7f27f8f6be3", "867e79251dca8dce"), tableName, delete);
                }

            } catch (Throwable th) {
                if (!DebugLog.logThrowable(th)) {
                    th.printStackTrace();
                }
            }
        }

        // May be null when loadReports found nothing or failed. Otherwise it holds only reports of
        // the current app version.
        return list;
    }

    /**
     * Loads the full CrashReport blobs for the given events by id. It returns null for null or
     * empty input, for a null cursor, or when any throwable escapes the per-row handling. Rows
     * whose blob is null, fails to decode or decodes to null are deleted in one statement after
     * the loop.
     */
    public final List<CrashReport> loadReports(List<StoredEvent> eventList) {

        int deleteCount = 0;
        String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");
        String idColumn = StringDecryptor.decrypt("dd70a9a3cd40cd4e29831f0ded468408", "867e79251dca8dce");

        if (eventList == null || eventList.size() == 0) {
            return null;
        }

        // The where clause is always prefix, then inClause, then the ids joined by separator, then
        // suffix. loadStoredEvents and markSent build their clauses from the same pieces. Example:
        // events with ids 4 and 9 give prefix+inClause+"4"+separator+"9"+suffix.
        String prefix = StringDecryptor.decrypt("7e8ab95b23ea57ee1ce4bbc49df9c495", "867e79251dca8dce");
        String inClause = StringDecryptor.decrypt("d6b66fc5661eea19962108c529cdf4eb", "867e79251dca8dce");
        String separator = StringDecryptor.decrypt("ca1ead75211b296dd5d3d7d96c344226", "867e79251dca8dce");
        String suffix = StringDecryptor.decrypt("31df5b797308bd438feefddf7a839fee", "867e79251dca8dce");

        List<CrashReport> reports;
        Cursor cursor = null;

        StringBuilder cache = new StringBuilder();
        cache.append(prefix).append(inClause);
        for (StoredEvent event : eventList) {
            cache.append(event.id).append(separator);
        }
        String ids = cache.toString();
        // For a non-empty list the joined ids end with one extra separator, which lastIndexOf
        // trims before the suffix is added.
        if (ids.contains(separator)) {
            ids = ids.substring(0, ids.lastIndexOf(separator));
        }
        cache.setLength(0);

        cache.append(ids);
        cache.append(suffix);
        String where = cache.toString();
        cache.setLength(0);

        try {

            // A null column list asks for every column, including the blob read below.
            cursor = EventDatabase.getInstance().query(StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce"),
                    null,
                    where,
                    null,
                    null,
                    true);

            if (cursor == null) {
                return null;
            }

            reports = new ArrayList<>();

            // The builder is restarted with the same prefix to collect the ids of unreadable rows,
            // so the later delete clause has the same shape as the query.
            cache.append(prefix).append(inClause);

            while (cursor.moveToNext()) {

                CrashReport report = null;
                try {

                    // A null blob leaves report null, which sends the row to the deletion list
                    // instead of the result.
                    int index = cursor.getColumnIndex(StringDecryptor.decrypt("46820cb20e9adcb2e1364c87f17caf9f", "867e79251dca8dce"));
                    byte[] raw = cursor.getBlob(index);
                    if (raw != null) {

                        long id = cursor.getLong(
                                cursor.getColumnIndex(idColumn));

                        report = StringUtils.unmarshall(
                                raw,
                                CrashReport.CREATOR);
                        if (report != null) {
                            // The id comes from the row and overwrites whatever the decoded object
                            // held, so later deletes and re-inserts target this exact row.
                            report.id = id;
                        }
                    }

                } catch (Throwable th) {

                    if (!DebugLog.logThrowable(th)) {
                        th.printStackTrace();
                    }
                    // A decoding failure is treated like a null blob: only this row is dropped,
                    // and the rest of the cursor is still read.
                    report = null;
                }

                if (report != null) {
                    reports.add(report);
                } else {
                    try {

                        // The id is read again because the first read may be the step that failed.
                        // If this read also throws, the row is neither returned nor deleted.
                        long id = cursor.getLong(
                                cursor.getColumnIndex(idColumn));

                        cache.append(id).append(separator);

                        deleteCount++;

                    } catch (Throwable e) {

                        DebugLog.logWarn(StringDecryptor.decrypt("7c4297f29aa74a866142b19f4df9e637", "867e79251dca8dce"));
                    }
                }
            }

            ids = cache.toString();
            if (ids.contains(separator)) {
                ids = ids.substring(0, ids.lastIndexOf(separator));
            }
            cache.setLength(0);

            cache.append(ids);
            cache.append(suffix);
            where = cache.toString();

            // Runs only when at least one bad row id was collected, so the clause always names at
            // least one id.
            if (deleteCount > 0) {
                int delete = EventDatabase.getInstance().delete(
                        tableName,
                        where,
                        null,
                        null);

                DebugLog.logWarn(StringDecryptor.decrypt("0aca67a39580179b207a5aba9c9d1599fea2fb6161043e4340088f2097a054df", "867e79251dca8dce"), tableName, delete);
            }

        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }

            // Any throwable discards the reports decoded so far and yields null. The finally block
            // closes the cursor on every path, including the early return above.
            reports = null;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reports;
    }

    /**
     * Wraps the single report in a one-element list and forwards it to sendReports with a fixed
     * 3000 ms delay. canBuildBundle is passed as both the retry flag and the force-send flag. The
     * canBuildBundle argument of sendReports is true only when the report type is 7.
     */
    public final void sendReport(CrashReport report, long delay, boolean canBuildBundle) {

        DebugLog.logInfo(StringDecryptor.decrypt("793b5a8b1823b88b2066fcff1da5d365ebb1b226fff8d6d38e1878704ca42c4e", "867e79251dca8dce"));

        List<CrashReport> list = new ArrayList<>();
        list.add(report);
        sendReports(list, 3000L, canBuildBundle, report.type == 7, canBuildBundle);

    }

    /**
     * Gates are checked in this order: app config enabled, a sender present, upload permission for
     * ReportSettings.uploadCategory unless forceSend, remote config present and enabled, and a
     * non-empty list.
     * A failed gate returns without any callback, so upload counts stay unchanged. Throwables from
     * building or sending are logged, not rethrown, and the callback is then never invoked.
     */
    public final void sendReports(List<CrashReport> list, long delay, boolean retry, boolean canBuildBundle, boolean forceSend) {

        // Each early return below happens before any payload is built, so no temporary attachment
        // files are created for a send that cannot happen.
        if (!AppConfig.from(context).enabled) {
            return;
        }

        ReportSender currentSender = sender;
        if (currentSender == null) {
            return;
        }

        if (!forceSend && !currentSender.canUpload(ReportSettings.uploadCategory)) {
            return;
        }

        RemoteConfig remote = config.getRemoteConfig();
        if (remote == null || !remote.enabled) {
            DebugLog.logWarn(StringDecryptor.decrypt("56223c6b19ecdf6738b65d90592f4dec1f29e196301ed6b8990ce4c846f574e1", "867e79251dca8dce"));
            DebugLog.logNotice(StringDecryptor.decrypt("426210b8f3a583757a2ac9477bf2c1fdc9301b46cc0171745a36d04f0f7995bb32d4a7cee70fcdee712fbb86fa63fdb90d77ed2e8ab01e85c27b507c80f93651b0aa31c5dbb4e4dfcaa74a3fca1595699cc863a2371580d209220366dda0c8f02c15af4332d0832f4506f321104c10f8", "867e79251dca8dce"));
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        try {

            // Test mode selects the remote test URL and the static test backup URL. Otherwise the
            // remote production URL and a fixed backup string are used.
            String url = sender.testMode
                    ? remote.testUrl
                    : remote.url;
            String backupUrl = sender.testMode
                    ? RemoteConfig.testBackupUrl
                    : StringDecryptor.decrypt("39503daac9a95d7e50596a5d6bce022987d6907ea8d1b41d1e08ad6bef07f5a5", "867e79251dca8dce");

            // This mode-dependent number is passed to BundleCodec.pack as its second argument.
            int limit = sender.testMode
                    ? 830
                    : 630;

            Context ctx = context;
            AppConfig appConfig = AppConfig.getInstance();

            ReportBatch batch;
            // The list is already known to be non-empty here. Each report becomes one
            // UploadRequest in list order, and building it can zip files into the cache directory
            // through buildAttachment.
            if (ctx != null && list.size() != 0 && appConfig != null) {

                batch = new ReportBatch();
                batch.requests = new ArrayList<>();
                for (CrashReport e : list) {
                    batch.requests.add(buildPayload(ctx, e, appConfig));
                }
            } else {
                DebugLog.logWarn(StringDecryptor.decrypt("0c723d221be09c5f43a2ea6edadf948d27cac32af95bb7fc118a9f6e234c77fc", "867e79251dca8dce"));
                batch = null;
            }

            if (batch == null) {
                DebugLog.logWarn(StringDecryptor.decrypt("a6f50bb0adbcd461b0dfc0f24165324c41bb96addad7313725a500d9247fa84d", "867e79251dca8dce"));
                return;
            }

            // When encode or pack returns null, the send ends with a warning and the callback is
            // never created, so the reports' upload counters stay unchanged.
            byte[] bytes = BundleCodec.encode(batch);
            if (bytes == null) {
                DebugLog.logWarn(StringDecryptor.decrypt("44a8f246880c27d1c979b37684ba957efef67d75b8a96b9b7326acb209e310b0", "867e79251dca8dce"));
                return;
            }

            UploadBundle bundle = BundleCodec.pack(context, limit, bytes);

            if (bundle == null) {
                DebugLog.logWarn(StringDecryptor.decrypt("4e13a71e8894e98d0ba9b69e0a046c72910e5b72ccff3b7afdbd9f6024d38dcb", "867e79251dca8dce"));
                return;
            }

            // The callback changes the same CrashReport objects the caller passed in. Every report
            // first gets uploadCount plus one and uploaded set to the result, and only then is
            // each one handed to ReportSettings.update. Example: a report with uploadCount 2 whose
            // send fails ends with uploadCount 3 and uploaded false.
            SendCallback callback = new SendCallback() {

                @Override
                public final void onResult(boolean success) {

                    if (list != null && list.size() > 0) {

                        DebugLog.logDebug(StringDecryptor.decrypt("72fa72fb296cb578ec0bc834666f164b606a20bcf4fefd3c3d903b17619768d7", "f468741ddabeeab2"), success);

                        for (CrashReport e : list) {
                            DebugLog.logDebug(StringDecryptor.decrypt("21c46f13718debe5e675a40f92845ee74aa5a1898238101adebc419ac3395f03", "f468741ddabeeab2"), e.reportId, e.uploadCount, e.uploaded, e.merged);
                            e.uploadCount += 1;
                            e.uploaded = success;
                            DebugLog.logDebug(StringDecryptor.decrypt("d694a24a5c04eb406ea1e670f8cb6ea84aa5a1898238101adebc419ac3395f03", "f468741ddabeeab2"), e.reportId, e.uploadCount, e.uploaded, e.merged);

                        }

                        for (CrashReport e : list) {
                            ReportSettings.getInstance().update(e);
                        }

                        DebugLog.logDebug(StringDecryptor.decrypt("73c606c47aa04f67e87eb542f49c0f933f869f03587229ad7ccc25ce0ac5d8c3", "f468741ddabeeab2"), list.size());

                    }

                    // A failed send is only logged here. No retry is scheduled from this callback.
                    if (!success) {
                        DebugLog.logNotice(StringDecryptor.decrypt("28f566c5dc06c118d6da01b4505cf45e03385919d6550f08a34b68dcba4bedcc", "f468741ddabeeab2"));
                    }
                }
            };

            // Without retry the bundle goes to upload at once with a final false flag. With retry,
            // uploadDelayed receives the caller's delay and canBuildBundle.
            if (!retry) {

                sender.upload(
                        ReportManager.sessionType,
                        bundle,
                        url,
                        backupUrl,
                        callback,
                        false

                );

            } else {

                sender.uploadDelayed(
                        ReportManager.sessionType,
                        bundle,
                        url,
                        backupUrl,
                        callback,
                        delay,
                        canBuildBundle);
            }

        } catch (Throwable th) {

            // Failures while building, encoding or sending are logged. The callback is not run,
            // and nothing is rethrown to the caller.
            DebugLog.logError(StringDecryptor.decrypt("acf0b5718319b9c0d1588cf5679e3c09", "867e79251dca8dce"), th.toString());

            if (!DebugLog.logErrorThrowable(th)) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the report was dropped by a filter or stored through the merge path, and
     * false when it was inserted as its own row. A null report does nothing and returns true. The
     * stored events are read before the report is inserted, so the new report is never among them.
     */
    public final boolean handleReport(CrashReport report) {

        boolean handled = true;

        String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");

        if (report != null) {

            // A null or empty keyword or pattern turns its filter off. The keyword is a plain
            // substring test on the stack trace, and the pattern is compiled on each call and
            // matched with find, so a match anywhere in the trace drops the report.
            if (ReportSettings.filterKeyword != null && !ReportSettings.filterKeyword.isEmpty()) {

                DebugLog.logDebug(StringDecryptor.decrypt("73b9019127a8b428945d8b5bd5d43c4a6708f435d87efd36dcf203a674aad607d2562cf55313a2dff9ec0559551c8ed6", "867e79251dca8dce"), ReportSettings.filterKeyword);

                if (report.stackTrace.contains(ReportSettings.filterKeyword)) {
                    DebugLog.logWarn(StringDecryptor.decrypt("640d36c6610d6fb8e6b046d3bb49ac4bb2fc2739ee938d95e4f706288f437998b1141b5592f36a0e8ec44d636f4c8adb68dc44ae2408c4ed1ad94390faa092e4d397c4514f803537a16a4822151562b7", "867e79251dca8dce"));
                    return handled;
                }
            }

            if (ReportSettings.filterPattern != null && !ReportSettings.filterPattern.isEmpty()) {

                DebugLog.logDebug(StringDecryptor.decrypt("43814ee2767d0ef36b45b90c5c0d935288f8b3007ae583838919471c35ca91dd4c167f7c9fe440ab55dc6873606f82c3", "867e79251dca8dce"), ReportSettings.filterPattern);

                if (Pattern.compile(ReportSettings.filterPattern).matcher(report.stackTrace).find()) {
                    DebugLog.logWarn(StringDecryptor.decrypt("f12136c67da5f7abbd9594ed2e8034a8082cdbffac04fb62d24d803e1b83ffd0e764ba1af43005caa42bfbb5f1b164d5df6da4fe75e3d02fdac8a2d8634d513076a69f04abfaa581b1184f6710a4befd44d7230bcb279426f24ff88437ba6a9b", "867e79251dca8dce"));
                    return handled;
                }

            }

            // For every type except 2, the delete runs before the insert so the new event replaces
            // earlier type-1 status rows, carrying the report's thread and crash time.
            if (report.type != 2) {

                StatusEvent event = new StatusEvent();
                event.type = 1;
                event.threadName = report.threadName;
                event.threadId = report.threadId;
                event.time = report.crashTime;

                database.deleteStatus(1);
                database.insertStatus(event);

                DebugLog.logNotice(StringDecryptor.decrypt("1aba532a3ce9749e599a290bab6efe7a55d4fa0d62cea4e2b93e091e09c5fe116126ef11ec2d0e009e2df205a4cfacab", "867e79251dca8dce"));

            } else {

                DebugLog.logNotice(StringDecryptor.decrypt("dffa533d9bad8cd30036a1f1eb07aa0a87ada9a40ee4f9cc9c09ede5a876e0125333dfc58d80890d576056fd5859cdb8", "867e79251dca8dce"));
            }

            List<StoredEvent> list = loadStoredEvents();

            List<StoredEvent> removeList = null;

            if (list != null && list.size() > 0) {

                removeList = new ArrayList<>(10);
                List<StoredEvent> evtList = new ArrayList<>(10);

                // Uploaded events at least a day old go into removeList. They are deleted at the
                // end on both the merge path and the plain insert path.
                List<StoredEvent> pruned = selectExpired(list);
                removeList.addAll(pruned);
                list.removeAll(pruned);

                // When more than 20 events remain, a delete built from seven fixed fragments runs
                // at once. Its result is logged and failures are swallowed. The in-memory list is
                // not updated, so the merge step below still sees every event.
                if (list.size() > 20L) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecryptor.decrypt("7e8ab95b23ea57ee1ce4bbc49df9c495", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("d6b66fc5661eea19962108c529cdf4eb", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("5d947d3eb6dbe52784c50c451cddfb96", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("c50ce7d06f9dfd4a6c39256ce1c207aa", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("176173389bd1fe94706a430eeafa3e0a", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("178b9c364a986b5fa1c3505e357bfba3", "867e79251dca8dce"));
                    sb.append(StringDecryptor.decrypt("31df5b797308bd438feefddf7a839fee", "867e79251dca8dce"));
                    String where = sb.toString();
                    sb.setLength(0);

                    try {
                        int delete = EventDatabase.getInstance().delete(tableName, where, null, null);
                        DebugLog.logDebug(StringDecryptor.decrypt("bd2f8a89aef474ddb64b5c14305b379b9f99cdd71de6985e61f15fa55275946f", "867e79251dca8dce"), tableName, delete);
                    } catch (Throwable th) {
                        if (!DebugLog.logThrowable(th)) {
                            th.printStackTrace();
                        }
                    }

                }

                // With merging disabled, the report is always inserted as its own row below.
                if (!ReportFlags.mergeDisabled) {

                    boolean hasSent = false;

                    // events with the same key as the current report
                    for (StoredEvent e : list) {
                        if (report.stackKey.equals(e.key)) {

                            if (e.merged) {
                                hasSent = true;
                            }
                            evtList.add(e);

                        }
                    }

                    // Merging starts when a matching row is already merged or when at least two
                    // rows match. Example: with one earlier unmerged match, nothing merges and the
                    // new report gets its own row. On the next occurrence there are two matches,
                    // and merging begins.
                    if (hasSent || evtList.size() >= 2) {

                        DebugLog.logInfo(StringDecryptor.decrypt("355397d558252ea5bf986672936595ac4ecb51b539ab84bc6b390654995ce147f5e63c3f57649bfb9f9d60c1d597ec94", "867e79251dca8dce"));

                        if (evtList.size() != 0) {

                            // Only matching rows that are already merged are reloaded as full
                            // reports, because their mergedTimes text lives in the blob, not in
                            // the index columns.
                            List<StoredEvent> sentEvent = new ArrayList<>(10);
                            for (StoredEvent e : evtList) {
                                if (e.merged) {
                                    sentEvent.add(e);
                                }
                            }

                            String sep = StringDecryptor.decrypt("485f823fe7eae3d10d675b64224e87b9", "867e79251dca8dce");
                            CrashReport mergeTarget = null;
                            if (sentEvent.size() > 0) {
                                List<CrashReport> mergedList = loadReports(
                                        sentEvent);
                                if (mergedList != null && mergedList.size() > 0) {
                                    // After sorting by CrashReport's natural order, the first
                                    // report becomes the target. Each time token of the later
                                    // reports is appended if the target's text does not already
                                    // contain it, and each append adds one to mergedCount.
                                    Collections.sort(mergedList);
                                    for (int i = 0; i < mergedList.size(); i++) {
                                        CrashReport old = mergedList.get(i);
                                        if (i == 0) {
                                            mergeTarget = old;
                                        } else {
                                            // merge the times of later reports into the first one
                                            if (old.mergedTimes != null) {

                                                String[] all = old.mergedTimes.split(sep);

                                                if (all != null) {
                                                    for (String c : all) {
                                                        if (!mergeTarget.mergedTimes.contains(c + "")) {
                                                            mergeTarget.mergedCount += 1;
                                                            mergeTarget.mergedTimes += c + sep;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // With no earlier merged report, the new report itself becomes the
                            // target, starting with a count of zero and an empty time list.
                            if (mergeTarget == null) {

                                mergeTarget = report;
                                mergeTarget.merged = true;
                                mergeTarget.mergedCount = 0;
                                mergeTarget.mergedTimes = "";

                            }

                            // Unmerged, unuploaded matches add their stored time. Example: matches
                            // at times 1000 and 2000 with a new report at 3000 give the new report
                            // as target, mergedCount 2 and mergedTimes "1000"+sep+"2000"+sep. 3000
                            // is not added, because the target's crashTime equals the report's.
                            for (StoredEvent e : evtList) {

                                if (!e.merged && !e.uploaded) {
                                    if (!mergeTarget.mergedTimes.contains(e.time + "")) {
                                        mergeTarget.mergedCount += 1;
                                        mergeTarget.mergedTimes += e.time + sep;
                                    }
                                }
                            }

                            // When the target is an older merged report, the new crash time is
                            // appended once so the occurrence is counted.
                            if (mergeTarget.crashTime != report.crashTime) {

                                if (!mergeTarget.mergedTimes.contains(report.crashTime + "")) {
                                    mergeTarget.mergedCount += 1;
                                    mergeTarget.mergedTimes += report.crashTime + sep;
                                }
                            }

                            // From here on, report refers to the target, so the insert and the
                            // deletions below work on the merged record.
                            report = mergeTarget;
                        }

                        // Every matching row except the one holding the target's id is queued, so
                        // only one row is left for this stack key.
                        for (StoredEvent e : evtList) {
                            if (e.id != report.id) {
                                removeList.add(e);
                            }
                        }

                        // The target is written first. When it already has an id above zero, that
                        // id is part of the insert values. The old rows are deleted afterwards.
                        insertReport(report);

                        markSent(removeList);

                        DebugLog.logNotice(StringDecryptor.decrypt("c40b6df274237e702aa3986c03314e506e31d29e6638fbe37e2e137d638185579650ebeac3c7927b402d2666c9fe478373d5716b25cf4131140216b41b28d75c086c5a8b9dcfcbf604e6f78eab2a3bb6243a9fb220490dd9a17c0060ffd5001136a464da783df0a7eaac931c556e36b6", "867e79251dca8dce"));

                        return handled;
                    }
                }
            }

            // This is the non-merge path: the report gets its own row, and day-old uploaded events
            // are deleted afterwards.
            insertReport(report);

            if (removeList != null && !removeList.isEmpty()) {
                markSent(removeList);
            }

            DebugLog.logNotice(StringDecryptor.decrypt("c40b6df274237e702aa3986c03314e5020817c345e31cc54312c1e5323c802e1", "867e79251dca8dce"));

            handled = false;
        }

        return handled;
    }

    /**
     * Writes the report as a row holding the index columns and the marshalled blob, and ignores
     * null. If building the values throws, nothing is written. On success the new row id is copied
     * into report.id. A negative insert result leaves the id unchanged.
     */
    public final void insertReport(CrashReport report) {

        if (report == null) {
            return;
        }

        ContentValues values = null;

        try {

            values = new ContentValues();

            // The id column is set only for a positive id, so a report that was never stored gets
            // an id assigned by the database.
            if (report.id > 0L) {

                values.put(StringDecryptor.decrypt("dd70a9a3cd40cd4e29831f0ded468408", "867e79251dca8dce"), report.id);
            }

            values.put(StringDecryptor.decrypt("fad98c23f39ba955c129342374f06f76", "867e79251dca8dce"), report.crashTime);
            values.put(StringDecryptor.decrypt("96c9933374a09d9048d0be553c715931", "867e79251dca8dce"), report.stackKey);
            // Flags are stored as 1 or 0, which matches the == 1 test in fromCursor.
            values.put(StringDecryptor.decrypt("9cb78bf82188cea65aca2e1147fd66cd", "867e79251dca8dce"), report.uploaded ? 1 : 0);
            values.put(StringDecryptor.decrypt("726c17292332b8a13293b28fc13dcc6c", "867e79251dca8dce"), report.merged ? 1 : 0);
            values.put(StringDecryptor.decrypt("3fafe9ab605e4dc284017401064e6b0c", "867e79251dca8dce"), report.uploadCount);
            // The full report is kept as a marshalled blob that loadReports decodes with
            // CrashReport.CREATOR. The other columns exist for the cheap listing in
            // loadStoredEvents.
            values.put(StringDecryptor.decrypt("46820cb20e9adcb2e1364c87f17caf9f", "867e79251dca8dce"), StringUtils.marshall(report));

        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }

            values = null;
        }

        if (values != null) {

            EventDatabase db = EventDatabase.getInstance();
            String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");
            long rowId = db.insert(
                    tableName,
                    values,
                    null);

            if (rowId >= 0L) {

                DebugLog.logDebug(StringDecryptor.decrypt("ed4f79c2166f5b6179dad63316639e2b484cc4ad6e9379c12f76a428e0e2c863", "867e79251dca8dce"), tableName);
                report.id = rowId;

            }
        }
    }

    public final void onReportAdded(CrashReport report) {
    }

    public final void checkSendRule(CrashReport report) {

        switch (report.type) {
            case 0:

                ReportSettings.getInstance().isEnabled();
                break;
            case 1:

                if (!ReportSettings.getInstance().isEnabled()) {
                    return;
                }
                break;
            case 3:

                if ((ReportSettings.getInstance().flags & 8) <= 0) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists every stored event with its index columns, but not the blob. It returns null when the
     * cursor is null or has no rows, which callers treat as nothing stored. Rows that fromCursor
     * cannot read are deleted in one statement. After an exception, the events read so far are
     * still returned.
     */
    public final List<StoredEvent> loadStoredEvents() {

        int deleteCount = 0;
        String separator = StringDecryptor.decrypt("ca1ead75211b296dd5d3d7d96c344226", "867e79251dca8dce");

        Cursor cursor = null;

        String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");
        List<StoredEvent> events = new ArrayList<>();

        try {

            String[] columns = new String[]{
                    StringDecryptor.decrypt("dd70a9a3cd40cd4e29831f0ded468408", "867e79251dca8dce"),
                    StringDecryptor.decrypt("fad98c23f39ba955c129342374f06f76", "867e79251dca8dce"),
                    StringDecryptor.decrypt("96c9933374a09d9048d0be553c715931", "867e79251dca8dce"),
                    StringDecryptor.decrypt("9cb78bf82188cea65aca2e1147fd66cd", "867e79251dca8dce"),
                    StringDecryptor.decrypt("726c17292332b8a13293b28fc13dcc6c", "867e79251dca8dce"),
                    StringDecryptor.decrypt("3fafe9ab605e4dc284017401064e6b0c", "867e79251dca8dce")
            };

            cursor = EventDatabase.getInstance().query(
                    StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce"),
                    columns,
                    null,
                    null,
                    null,
                    true);

            if (cursor == null) {
                return null;
            }

            // A table with zero rows returns null rather than an empty list. The finally block
            // still closes the cursor.
            if (cursor.getCount() <= 0) {
                return null;
            }

            StringBuilder cache = new StringBuilder();
            cache.append(StringDecryptor.decrypt("7e8ab95b23ea57ee1ce4bbc49df9c495", "867e79251dca8dce")).append(StringDecryptor.decrypt("d6b66fc5661eea19962108c529cdf4eb", "867e79251dca8dce"));

            while (cursor.moveToNext()) {

                // fromCursor returns null on any column failure. That row's id is then queued for
                // deletion instead of being listed.
                StoredEvent event = fromCursor(cursor);
                if (event == null) {

                    try {

                        long id = cursor.getLong(
                                cursor.getColumnIndex(StringDecryptor.decrypt("dd70a9a3cd40cd4e29831f0ded468408", "867e79251dca8dce")));

                        // If the id itself cannot be read, the row is skipped silently and stays
                        // in the table.
                        cache.append(id).append(separator);
                        deleteCount++;

                    } catch (Throwable e) {

                        DebugLog.logWarn(StringDecryptor.decrypt("7c4297f29aa74a866142b19f4df9e637", "867e79251dca8dce"));
                    }

                } else {
                    events.add(event);
                }
            }

            String current = cache.toString();
            if (current.contains(separator)) {
                current = current.substring(0, current.lastIndexOf(separator));
            }
            cache.setLength(0);

            cache.append(current).append(StringDecryptor.decrypt("31df5b797308bd438feefddf7a839fee", "867e79251dca8dce"));
            String where = cache.toString();
            cache.setLength(0);

            // The delete runs only when at least one id was collected, so the clause never lacks
            // ids.
            if (deleteCount > 0) {

                int delete = EventDatabase.getInstance().delete(
                        tableName,
                        where,
                        null, null);

                DebugLog.logWarn(StringDecryptor.decrypt("0aca67a39580179b207a5aba9c9d1599fea2fb6161043e4340088f2097a054df", "867e79251dca8dce"), tableName, delete);
            }

        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * Deletes the rows of the given events by id in one statement and does nothing for a null or
     * empty list. Delete failures are logged and swallowed, so callers cannot tell whether the
     * rows are gone.
     */
    public static void markSent(List<StoredEvent> eventList) {

        String tableName = StringDecryptor.decrypt("ee2fc7735d48501d1fc16e8b4df07a32", "867e79251dca8dce");

        if (eventList == null || eventList.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt("7e8ab95b23ea57ee1ce4bbc49df9c495", "867e79251dca8dce"));
        sb.append(StringDecryptor.decrypt("d6b66fc5661eea19962108c529cdf4eb", "867e79251dca8dce"));

        String separator = StringDecryptor.decrypt("ca1ead75211b296dd5d3d7d96c344226", "867e79251dca8dce");
        for (StoredEvent e : eventList) {
            sb.append(e.id).append(separator);
        }

        // Every id is followed by a separator, so for a non-empty list lastIndexOf finds the
        // trailing one and the substring drops it.
        String ids = sb.substring(0, sb.lastIndexOf(separator));
        StringBuilder cache = new StringBuilder(ids);
        cache.append(StringDecryptor.decrypt("31df5b797308bd438feefddf7a839fee", "867e79251dca8dce"));

        String where = cache.toString();
        cache.setLength(0);

        try {

            int delete = EventDatabase.getInstance().delete(
                    tableName,
                    where,
                    null,
                    null);

            DebugLog.logDebug(StringDecryptor.decrypt("e4918868b41b3eaeb3646574939107a5765408fea15833ab73a9c7f27f8f6be3", "867e79251dca8dce"), tableName, delete);

        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }
        }

    }

    /**
     * Returns null for null or empty input. Otherwise it returns a possibly empty list of uploaded
     * events whose time is at least 24 hours old. Example: with now at 100,000,000 ms, an uploaded
     * event at 13,000,000 is selected, because 13,000,000 <= 13,600,000. The same event unuploaded
     * is never selected.
     */
    public static List<StoredEvent> selectExpired(List<StoredEvent> list) {

        if (list == null || list.size() == 0) {
            return null;
        }

        List<StoredEvent> removeList = new ArrayList<>();

        long now = System.currentTimeMillis();
        for (StoredEvent e : list) {
            if (e.uploaded) {
                if (e.time <= (now - 86400000L)) {
                    removeList.add(e);
                }
            }
        }

        return removeList;
    }

    /**
     * Maps one cursor row to a StoredEvent, or returns null when the cursor is null or any column
     * read throws. The flags are true only when the stored int is exactly 1.
     */
    public static StoredEvent fromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        try {

            StoredEvent storedEvent = new StoredEvent();
            storedEvent.id = cursor.getLong(
                    cursor.getColumnIndex(StringDecryptor.decrypt("dd70a9a3cd40cd4e29831f0ded468408", "867e79251dca8dce")));
            storedEvent.time = cursor.getLong(
                    cursor.getColumnIndex(StringDecryptor.decrypt("fad98c23f39ba955c129342374f06f76", "867e79251dca8dce")));
            storedEvent.key = cursor.getString(
                    cursor.getColumnIndex(StringDecryptor.decrypt("96c9933374a09d9048d0be553c715931", "867e79251dca8dce")));
            storedEvent.uploaded = cursor.getInt(
                    cursor.getColumnIndex(StringDecryptor.decrypt("9cb78bf82188cea65aca2e1147fd66cd", "867e79251dca8dce"))) == 1;
            storedEvent.merged = cursor.getInt(
                    cursor.getColumnIndex(StringDecryptor.decrypt("726c17292332b8a13293b28fc13dcc6c", "867e79251dca8dce"))) == 1;
            storedEvent.uploadCount = cursor.getInt(
                    cursor.getColumnIndex(StringDecryptor.decrypt("3fafe9ab605e4dc284017401064e6b0c", "867e79251dca8dce")));
            return storedEvent;
        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Zips the file at path into a temporary file named name in the cache directory. It reads that
     * zip fully into memory, returns it as a type-2 Attachment, and deletes the zip once it has
     * been read. It returns null when path or context is null, the source is missing or
     * unreadable, the target cannot be prepared, or zipping or reading fails.
     */
    public static Attachment buildAttachment(String name, Context context, String path) {

        String tag = StringDecryptor.decrypt("90e3e25b98babb73b01842c6b2351517", "867e79251dca8dce");
        String where;
        boolean isFile = true;
        Attachment attachment;

        if (path == null || context == null) {
            DebugLog.logWarn(StringDecryptor.decrypt("fddad676f3f8ec88230388aa28c054335adec9292f7c375bab043eede42afa4488c69c104517b3131a7ca2fcf9109d9c0c88180ae0e9d407779abe24c86578b0e16d2332bcc116accd130efe0779f6da", "867e79251dca8dce"));
            return null;
        }
        DebugLog.logDebug(StringDecryptor.decrypt("35d22d71598f6bca9d015a7c7fc6f0db", "867e79251dca8dce"), path);

        File existing = new File(path);
        File target = new File(context.getCacheDir(), name);
        where = StringDecryptor.decrypt("c21df90854008208e8ecbf64f675b660", "867e79251dca8dce");
        DebugLog.logDebug(StringDecryptor.decrypt("a6f0af243d98a749e2eb7ddd141777899accbaf3f03012b3edb5ff4a9bdd4907", "867e79251dca8dce"));
        // A source equal to the target is refused, because opening the FileOutputStream would
        // truncate the file while it is being read.
        if (existing.equals(target)) {
            DebugLog.logWarn(StringDecryptor.decrypt("2b886abbb2b8b464908e42b06cd530da4c909a2a808d636eb145638cfb61e722", "867e79251dca8dce"));
            isFile = false;

        } else if (!existing.exists() || !existing.canRead()) {
            DebugLog.logWarn(StringDecryptor.decrypt("20ab35151f89623dd4e66433304e388dfa96c845691393f4dd6a0d8aea611343db4e0d384c9fda3049805762b9212517fe2de9b6109a297f4f0ca955affc2d11", "867e79251dca8dce"));
            isFile = false;
        } else {

            try {
                // Parent directories and an empty target file are created first. Failures are only
                // logged, and the exists and canRead check below catches them.
                if (target.getParentFile() != null
                        && !target.getParentFile().exists()) {

                    target.getParentFile().mkdirs();
                }

                if (!target.exists()) {
                    target.createNewFile();
                }

            } catch (Throwable th) {
                if (!DebugLog.logThrowable(th)) {
                    th.printStackTrace();
                }
            }

            if (!target.exists() || !target.canRead()) {
                isFile = false;
            } else {

                // zip file
                FileInputStream fis = null;
                ZipOutputStream zos = null;

                try {

                    // The archive holds a single deflated entry named after the source file. The
                    // source is copied in 5000-byte chunks until read returns end of stream.
                    fis = new FileInputStream(existing);
                    zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
                    zos.setMethod(ZipOutputStream.DEFLATED);

                    ZipEntry entry = new ZipEntry(existing.getName());
                    zos.putNextEntry(entry);

                    int count;
                    byte[] buf = new byte[5000];
                    while ((count = fis.read(buf)) > 0) {
                        zos.write(buf, 0, count);
                    }

                    zos.flush();
                    zos.closeEntry();

                } catch (Throwable th) {

                    if (!DebugLog.logThrowable(th)) {
                        th.printStackTrace();
                    }
                    isFile = false;

                } finally {

                    // Both streams are closed separately, so a failure closing the input still
                    // lets the zip stream finish and close.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zos != null) {
                        try {
                            zos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    DebugLog.logDebug(where);
                }
            }
        }

        // Any failure above leaves isFile false and returns null before the zip is read.
        if (!isFile) {

            DebugLog.logWarn(StringDecryptor.decrypt("94af02577fb704ce43e06da8589175c2", "867e79251dca8dce"));
            return null;
        }

        byte[] bytes = null;

        ByteArrayOutputStream bos;
        FileInputStream fis = null;

        try {

            // The whole zip is buffered in memory in 4096-byte reads, so memory use grows with the
            // archive size.
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(target);
            byte[] buf = new byte[4096];
            int c;
            while ((c = fis.read(buf)) > 0) {

                bos.write(buf, 0, c);
                bos.flush();
            }

            bytes = bos.toByteArray();

            DebugLog.logDebug(StringDecryptor.decrypt("974d38d126dcd1f38927b0d75b4ad56d", "867e79251dca8dce"), bytes.length);

            attachment = new Attachment(
                    (byte) 2,
                    target.getName(),
                    bytes
            );

        } catch (Throwable th) {

            if (!DebugLog.logThrowable(th)) {
                th.printStackTrace();
            }

            // A read failure returns null. The finally block below still runs and removes the
            // temporary zip.
            return null;

        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                    if (!DebugLog.logThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }

            // The temporary zip is deleted whether or not reading succeeded, once the read phase
            // has been reached.
            if (target.exists()) {
                DebugLog.logDebug(tag);
                target.delete();
            }
        }

        return attachment;
    }

    /**
     * Converts one CrashReport into an UploadRequest, or returns null when any argument is null.
     * For type 3 it also removes an entry from report.extraInfo.
     */
    public static UploadRequest buildPayload(Context ctx, CrashReport report, AppConfig appCfg) {

        if (ctx == null
                || report == null
                || appCfg == null) {

            DebugLog.logWarn(StringDecryptor.decrypt("ff04c733074b15ac6c382858a9c4eb75c114cb5b9c75094cb0dc3dcc04bd6052", "867e79251dca8dce"));
            return null;
        }

        UploadRequest request = new UploadRequest();
        // Each type from 0 to 7 has two fixed names, chosen by the merged flag. Any other type is
        // logged as an error, and typeName is left unassigned.
        switch (report.type) {

            case 0:

                request.typeName = report.merged
                        ? StringDecryptor.decrypt("876a00480a030867afcd3ae229838494", "867e79251dca8dce")
                        : StringDecryptor.decrypt("97af532a56e528a8d576acd840cf5884", "867e79251dca8dce");

                break;

            case 1:
                request.typeName = report.merged
                        ? StringDecryptor.decrypt("7f5b5739b299b0efbf594ef4f986d3f7", "867e79251dca8dce")
                        : StringDecryptor.decrypt("26784ebfb6e03959b153b08425437e7b", "867e79251dca8dce");

                break;

            case 2:
                request.typeName = report.merged
                        ? StringDecryptor.decrypt("5c5d89e4ae507f42c4b44d9094a114d6", "867e79251dca8dce")
                        : StringDecryptor.decrypt("1d1197590e85b2a3c440c36c11aa3d15", "867e79251dca8dce");

                break;

            case 3:
                request.typeName = report.merged
                        ? StringDecryptor.decrypt("52a64e536fe5cd7f825f0100167d41a7", "867e79251dca8dce")
                        : StringDecryptor.decrypt("2c2485890c5d8aedb303f179078a7ace", "867e79251dca8dce");

                break;

            case 4:
                request.typeName = report.merged
                        ? StringDecryptor.decrypt("a5f198803dc7a7229d57799877e71e24", "867e79251dca8dce")
                        : StringDecryptor.decrypt("e717d1a321505d590c3a7c7b8e26014a", "867e79251dca8dce");

                break;

            case 5:
                request.typeName = report.merged
                        ? StringDecryptor.decrypt("bd7e6f3f6669502ce8d166baafd40e25", "867e79251dca8dce")
                        : StringDecryptor.decrypt("a2c3834448edefd6d6f02a9f0c1c65cd", "867e79251dca8dce");

                break;
            case 6:

                request.typeName = report.merged
                        ? StringDecryptor.decrypt("faf1d71737c2a1ee73c9640a9562b042", "867e79251dca8dce")
                        : StringDecryptor.decrypt("efeebf5cd29bc8ac2041895dc6638d50", "867e79251dca8dce");

                break;

            case 7:

                request.typeName = report.merged
                        ? StringDecryptor.decrypt("12ab0417420659b78ea15b3e08f398d0", "867e79251dca8dce")
                        : StringDecryptor.decrypt("160532d1880fde6a3f563d488f661ffc", "867e79251dca8dce");

                break;

            default:

                DebugLog.logError(StringDecryptor.decrypt("cf572410abf3a7e886ac12e1a70d88c95c95a9634ac637eb026d98c01cd8c9ad", "867e79251dca8dce"), report.type);
                break;
        }

        request.crashTime = report.crashTime;
        request.exceptionName = report.exceptionName;
        request.exceptionMessage = report.exceptionMessage;
        request.exceptionAddress = report.exceptionAddress;
        request.stackTrace = report.stackTrace;
        request.processName = report.processName;
        request.reportId = report.reportId;
        // buildTag and sessionData are always null. sessionId comes from the AppConfig singleton
        // rather than from appCfg.
        request.buildTag = null;
        request.sceneTag = report.sceneTag;
        request.userId = report.userId;
        request.threadId = report.threadId;

        request.sessionId = AppConfig.getInstance().getSessionId();

        request.sessionData = null;

        // The map keys are ignored, and each field takes its key from the value. Primary fields
        // also carry the app build id, while secondary fields are copied without it.
        if (report.primaryFields != null && report.primaryFields.size() > 0) {
            request.primaryFields = new ArrayList<>();
            for (Map.Entry<String, FieldValue> entry : report.primaryFields.entrySet()) {

                ReportField field = new ReportField();
                field.key = entry.getValue().key;
                field.type = entry.getValue().type;
                field.value = entry.getValue().value;
                field.buildId = appCfg.getBuildId();

                request.primaryFields.add(field);
            }
        }

        if (report.secondaryFields != null && report.secondaryFields.size() > 0) {

            request.secondaryFields = new ArrayList<>();
            for (Map.Entry<String, FieldValue> entry : report.secondaryFields.entrySet()) {

                ReportField field = new ReportField();
                field.key = entry.getValue().key;
                field.type = entry.getValue().type;
                field.value = entry.getValue().value;

                request.secondaryFields.add(field);
            }
        }

        String charset = StringDecryptor.decrypt("579cc2f550d0432179c92315389e6cc3", "867e79251dca8dce");
        // mergedCount is set only for merged reports. The accumulated time list travels as a
        // type-1 text attachment encoded with charset.
        if (report.merged) {
            request.mergedCount = report.mergedCount;
            if (report.mergedTimes != null
                    && report.mergedTimes.length() > 0) {

                if (request.attachments == null) {
                    request.attachments = new ArrayList<>();
                }
                try {
                    request.attachments.add(new Attachment((byte) 1,
                            StringDecryptor.decrypt("291a57c8bb6c23c88633fd5a0037d297", "867e79251dca8dce"),
                            report.mergedTimes.getBytes(charset)));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    request.attachments = null;
                }
            }

            DebugLog.logDebug(StringDecryptor.decrypt("cffaddd55bd368d644d08edfab910e80b83f66e5d7137089f05fc262e26b25b0", "867e79251dca8dce"),
                    request.mergedCount,
                    request.attachments != null ? request.attachments.size() : 0);
        }

        // Attachments are appended in a fixed order: merged times, trace text, extra text, user
        // log, attachment file, extra data, the type-specific items, recent logs, then state data.
        if (report.traceText != null) {

            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }
            try {
                request.attachments.add(new Attachment((byte) 1,
                        StringDecryptor.decrypt("ef16a994319b16683588ea32802c8396", "867e79251dca8dce"),
                        report.traceText.getBytes(charset)));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                request.attachments = null;
            }
        }

        if (report.extraText != null) {

            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }
            try {
                request.attachments.add(new Attachment((byte) 1,
                        StringDecryptor.decrypt("e4ff368e028eeaff8ca668aee2e971dc", "867e79251dca8dce"),
                        report.extraText.getBytes(charset)));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                request.attachments = null;
            }
        }

        // StringUtils.isEmpty skips both null and empty logs. If encoding fails, nothing is added
        // for the log.
        if (!StringUtils.isEmpty(report.userLog)) {
            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }

            Attachment logAttachment = null;
            try {
                logAttachment = new Attachment((byte) 1,
                        StringDecryptor.decrypt("05244354f360047e254719eee9596906", "867e79251dca8dce"),
                        report.userLog.getBytes(charset));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                logAttachment = null;
            }

            if (logAttachment != null) {
                DebugLog.logDebug(StringDecryptor.decrypt("5cf210306ff884db666d4c78eef54ec50ae7eea81fcfd51db69f3c6373f2f35b", "867e79251dca8dce"));
                request.attachments.add(logAttachment);
            }
        }

        // The file is zipped through buildAttachment. When that returns null, the list created
        // here may stay empty but non-null.
        if (report.attachmentPath != null) {
            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }
            Attachment fileAttachment = buildAttachment(
                    StringDecryptor.decrypt("37aaec9499c1af7fb18d3e5e673628509accbaf3f03012b3edb5ff4a9bdd4907", "867e79251dca8dce"),
                    ctx,
                    report.attachmentPath);
            if (fileAttachment != null) {
                DebugLog.logDebug(StringDecryptor.decrypt("3b61b986a0c7c1c1bdd72de2db43e54e4e2f95a4d0285e3b4ca3978f59665e0a", "867e79251dca8dce"));
                request.attachments.add(fileAttachment);
            }
        }

        // extraData is attached as raw type-2 bytes without zipping, and only when it has at least
        // one byte.
        if (report.extraData != null
                && report.extraData.length > 0) {

            byte[] buf = report.extraData;
            String name = StringDecryptor.decrypt("4b85d7e8e0d2763b7ef136e7bd13ad0f", "867e79251dca8dce");
            Attachment attachment = new Attachment(
                    (byte) 2,
                    name,
                    buf);
            DebugLog.logDebug(StringDecryptor.decrypt("66be037771656c8aa06cef38fa3906ae", "867e79251dca8dce"));
            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }
            request.attachments.add(attachment);
        }

        // For type 3, the extraInfo entry under the fixed key is attached when non-empty and then
        // removed from the report even if empty. Building the same report a second time therefore
        // does not attach it again.
        if (report.type == 3) {
            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }

            DebugLog.logDebug(StringDecryptor.decrypt("f0a214c2073c97ab4f60f3b5fdd990a6df1644609e127df4702c5e4e86bad575", "867e79251dca8dce"), report.extraInfo);
            if (report.extraInfo != null) {
                String key = StringDecryptor.decrypt("efb5dafda273ad630f4b5e8c96b9c187", "867e79251dca8dce");
                if (report.extraInfo.containsKey(key)) {

                    try {

                        if (!TextUtils.isEmpty(report.extraInfo.get(key))) {

                            request.attachments.add(new Attachment((byte) 1,
                                    StringDecryptor.decrypt("eba8062366d2e76f3e859724e7779aaf", "867e79251dca8dce"),
                                    report.extraInfo.get(key).getBytes(charset)));
                            DebugLog.logDebug(StringDecryptor.decrypt("e8558b1af7109ded3d71806c3212c60951ac1a9a334cccf11ed403c40a6cd6b6", "867e79251dca8dce"));
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        request.attachments = null;
                    }

                    report.extraInfo.remove(key);
                }
            }

            // A type-3 log file is zipped under its own name. Type 1 zips logPath under a
            // different name below.
            if (report.logPath != null) {

                Attachment fileAttachment = buildAttachment(
                        StringDecryptor.decrypt("e610c198a40bd2813c96f70b196717ec", "867e79251dca8dce"),
                        ctx,
                        report.logPath);
                if (fileAttachment != null) {
                    DebugLog.logDebug(StringDecryptor.decrypt("29fc0b7e7fff4084eaccf77640f93f86", "867e79251dca8dce"));
                    request.attachments.add(fileAttachment);
                }
            }
        }

        if (report.type == 1) {
            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }

            if (report.logPath != null) {

                Attachment fileAttachment = buildAttachment(
                        StringDecryptor.decrypt("4ed56e8cc94110c8446fda4c66c528b9", "867e79251dca8dce"),
                        ctx,
                        report.logPath);
                if (fileAttachment != null) {
                    DebugLog.logDebug(StringDecryptor.decrypt("49fd8cdd833d8a13f5ab9915b39f601c", "867e79251dca8dce"));
                    request.attachments.add(fileAttachment);
                }
            }

        }

        // The recent log lines are joined with no separator between them into one text attachment.
        if (appCfg.recentLogs != null
                && !appCfg.recentLogs.isEmpty()) {

            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }
            StringBuilder cache = new StringBuilder();
            for (String line : appCfg.recentLogs) {
                cache.append(line);
            }
            try {
                request.attachments.add(new Attachment(
                        (byte) 1,
                        StringDecryptor.decrypt("a59a89a680c5e6840f41fb28d286d5d4", "867e79251dca8dce"),
                        cache.toString().getBytes(charset)));

                DebugLog.logDebug(StringDecryptor.decrypt("cc1fe7fdf3ab18abf8ff951acbc12dd8f0bb6ff203e2c6a26da0c67592341d94", "867e79251dca8dce"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // stateData is attached as raw type-1 bytes only when it has at least one byte.
        if (report.stateData != null
                && report.stateData.length > 0) {

            if (request.attachments == null) {
                request.attachments = new ArrayList<>();
            }

            request.attachments.add(new Attachment(
                    (byte) 1,
                    StringDecryptor.decrypt("d78a7fb6d77b95baf43242a91690cdd7c92cac869535adfc547c924ddcf41f80", "867e79251dca8dce"),
                    report.stateData));

            DebugLog.logDebug(StringDecryptor.decrypt("46f4c78f389e8148fe8085f02c7f3cf39accbaf3f03012b3edb5ff4a9bdd4907", "867e79251dca8dce"));

        }

        // Every property value is built with + "", so a null source value becomes the text "null"
        // rather than being left out.
        request.properties = new HashMap<>();

        request.properties.put(StringDecryptor.decrypt("36ef5a47974528c834e3a662f33fafae", "867e79251dca8dce"), report.freeMemory + "");
        request.properties.put(StringDecryptor.decrypt("958b1b56667bfb1c011f309e04697162", "867e79251dca8dce"), report.freeStorage + "");
        request.properties.put(StringDecryptor.decrypt("a4826658e93acd1e8621da33d87476fc", "867e79251dca8dce"), report.freeSdCard + "");
        request.properties.put(StringDecryptor.decrypt("6a42d125c0b7e45b1b85fc14261afeac", "867e79251dca8dce"), report.appVersion + "");
        request.properties.put(StringDecryptor.decrypt("6a6ece17a209449912fd79842a06672b", "867e79251dca8dce"), appCfg.userId + "");
        // The device id is fetched once and stored on appCfg, so later payloads reuse the cached
        // value.
        if (appCfg.deviceId == null) {
            appCfg.deviceId = DeviceInfo.getDeviceId(appCfg.context);
        }
        request.properties.put(StringDecryptor.decrypt("acebfb5523ba37bcc93630024c88680d", "867e79251dca8dce"), appCfg.deviceId + "");
        request.properties.put(StringDecryptor.decrypt("acf17868c7270482966cbc6f003bafc2", "867e79251dca8dce"), appCfg.getBuildId() + "");
        request.properties.put(StringDecryptor.decrypt("ae0d2f2b1e4ea50b9b0790f1272b2807", "867e79251dca8dce"), appCfg.getRomVersion() + "");
        request.properties.put(StringDecryptor.decrypt("041f272a307f7e6e0e5b48724e8e6fac", "867e79251dca8dce"), report.totalStorage + "");
        request.properties.put(StringDecryptor.decrypt("4bace50f2649350462d9e71400b2fd0b", "867e79251dca8dce"), report.totalMemory + "");
        request.properties.put(StringDecryptor.decrypt("85927cbfa1aae7929595b8ffcc24dffc", "867e79251dca8dce"), appCfg.deviceName + "");
        request.properties.put(StringDecryptor.decrypt("7d668bc4f991d950310d075ddb93b8fe", "867e79251dca8dce"), report.totalSdCard + "");
        request.properties.put(StringDecryptor.decrypt("29abe97b92b2a1a067efc223c6fd6a3e", "867e79251dca8dce"), appCfg.getTotalMemory() + "");
        request.properties.put(StringDecryptor.decrypt("e109d18a4d64dc504c39fae8c7925aba", "867e79251dca8dce"), appCfg.getTotalStorage() + "");
        request.properties.put(StringDecryptor.decrypt("a8a745c63efbbae0de91c172e5dfefd9", "867e79251dca8dce"), appCfg.getTotalSdCard() + "");
        request.properties.put(StringDecryptor.decrypt("76ed5603bfd491abef3f1e51727c6b4d", "867e79251dca8dce"), appCfg.getCpuName() + "");
        request.properties.put(StringDecryptor.decrypt("37f14d0b7dc48877eab1f8ef32458929", "867e79251dca8dce"), appCfg.getLocaleName() + "");

        request.properties.put(StringDecryptor.decrypt("6951b54c484ff7eb04e40fbc9a22fee0", "867e79251dca8dce"), appCfg.isMainProcess() + "");

        request.properties.put(StringDecryptor.decrypt("4c3b7f86f41a9d1391fb8a2361fbac4f", "867e79251dca8dce"), report.threadName + "");

        if (appCfg.gpuInfo != null) {
            request.properties.put(StringDecryptor.decrypt("cd5a4837d4f0b2d688f4686e38d53ba5", "867e79251dca8dce"), appCfg.gpuInfo + "");
        }

        try {

            // extraMessage is URL-encoded with charset before it is stored as a property.
            String enc = URLEncoder.encode(report.extraMessage, charset);
            request.properties.put(StringDecryptor.decrypt("ff567f1e5dcdb236ddcc7840b675e26d", "867e79251dca8dce"), "" + enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The native signal, code and info properties are added only for type 1.
        if (report.type == 1) {

            request.properties.put(StringDecryptor.decrypt("2098bdb55a71df5783b0c6039f123427", "867e79251dca8dce"), report.nativeSignal + "");
            request.properties.put(StringDecryptor.decrypt("7582872b95542942b7616793876ec62a", "867e79251dca8dce"), report.nativeCode + "");
            request.properties.put(StringDecryptor.decrypt("5db80e1d20da40fc1f58a9caa8e69fff", "867e79251dca8dce"), report.nativeInfo + "");
        }

        request.properties.put(StringDecryptor.decrypt("a5400ca290205690654b2b204141f07f", "867e79251dca8dce"), report.launchCount + "");
        request.properties.put(StringDecryptor.decrypt("27c5da0eca802cd80d7a63f8079b424c", "867e79251dca8dce"), report.startTime + "");
        // The property holds the negation of report.background, so a crash in the foreground is
        // sent as "true".
        request.properties.put(StringDecryptor.decrypt("21a8e26b5e5ceeedc4bd336e6dd6cff8", "867e79251dca8dce"), !report.background + "");
        request.properties.put(StringDecryptor.decrypt("8aa6eff9f9d5fd6e211b363e860d3023", "867e79251dca8dce"), appCfg.rootState + "");
        request.properties.put(StringDecryptor.decrypt("fd6d43b08b7605fe3cd442778d1a213a", "867e79251dca8dce"), appCfg.emulatorState + "");
        request.properties.put(StringDecryptor.decrypt("faa45ecba3e0251c7daea92d26852ecb", "867e79251dca8dce"), appCfg.getForegroundState() + "");
        request.properties.put(StringDecryptor.decrypt("7b2bc52239c36cc09ccb09506b640e8a", "867e79251dca8dce"), appCfg.hookState + "");
        request.properties.put(StringDecryptor.decrypt("01136cc14e6d557877bf387d7e28cb61", "867e79251dca8dce"), appCfg.debuggerState + "");
        request.properties.put(StringDecryptor.decrypt("082bafcf6112d68bf2d84299839aad4e", "867e79251dca8dce"), appCfg.deviceBrand + "");
        request.properties.put(StringDecryptor.decrypt("2809e3135f3f35239b7974ce5b77e7bb", "867e79251dca8dce"), appCfg.deviceCountry + "");
        request.properties.put(StringDecryptor.decrypt("35301558d1ce169bce2246d473168d60", "867e79251dca8dce"), appCfg.deviceSku + "");

        // A negative appMemory or batteryLevel leaves its property out entirely.
        if (report.appMemory >= 0) {
            request.properties.put(StringDecryptor.decrypt("5300ce7fb2633568293ab5399cfd4627", "867e79251dca8dce"), report.appMemory + "");
        }

        if (report.batteryLevel >= 0) {

            request.properties.put(StringDecryptor.decrypt("9dc4890abbca3d6f7aa3dde8184aa913", "867e79251dca8dce"), report.batteryLevel + "");
        }

        // Custom and SDK values are stored under keys with a fixed prefix added. A later put with
        // the same final key replaces the earlier value.
        if (report.customValues != null
                && report.customValues.size() > 0) {

            for (Map.Entry<String, String> entry : report.customValues.entrySet()) {

                String key = StringDecryptor.decrypt("12a424e71b3cb3f28db91ba757f61873", "867e79251dca8dce") + entry.getKey();
                request.properties.put(key, entry.getValue());

            }
        }

        if (report.sdkValues != null
                && report.sdkValues.size() > 0) {

            for (Map.Entry<String, String> entry : report.sdkValues.entrySet()) {

                String key = StringDecryptor.decrypt("b19ca5d4c19d9697a7d72224616f7527", "867e79251dca8dce") + entry.getKey();
                request.properties.put(key, entry.getValue());
            }
        }

        // userData is assigned only when it has at least one entry. Otherwise the request keeps
        // null.
        request.userData = null;
        if (report.userData != null
                && report.userData.size() > 0) {

            request.userData = report.userData;
            DebugLog.logInfo(StringDecryptor.decrypt("4bc870107587cfed9c93fd1aa356453f56c0df9a157eddc1af65e3a31cf3fedf", "867e79251dca8dce"), request.userData.size());
        }

        // The debug summary includes the run time in seconds, computed as (crashTime - startTime)
        // / 1000. For example, 125,000 ms gives 125.
        DebugLog.logDebug(StringDecryptor.decrypt("08a069a2402afbdbb83b10d108c93b93ff4ce95d0e96ee79a8c4da64f7c221478d46c42713ab79c1175d8f581a86e966bb51eb7f7cb83dba6a62f5a2169dc73452a834ea77a267e45c7381e54368e3d3", "867e79251dca8dce"),
                report.exceptionName,
                report.reportId,
                appCfg.getForegroundState(),
                (report.crashTime - report.startTime) / 1000L,
                report.nativeInfo,
                report.background,
                report.merged,
                report.type == 1,
                report.mergedCount,
                report.mergedTimes,
                report.uploaded,

                request.properties.size()
        );

        return request;
    }

    /**
     * Writes a block of error-level log lines describing the app and, when crash is given, its
     * report id, process, memory and storage figures, and native or type-3 details. The block ends
     * with the extra text. The method only logs and returns nothing.
     */
    public static void logReport(
            String tag,
            String action,
            String path,
            String mark,
            String extra,
            CrashReport crash) {

        AppConfig appConfig = AppConfig.getInstance();

        // Without an AppConfig instance, nothing is printed at all.
        if (appConfig == null) {
            return;
        }

        DebugLog.logError(StringDecryptor.decrypt("ae04e2c8d1e92bbe3582905a2a6728e6e8e37ebeb90e0830da5d6de1ef19e01d6ede17853712fdac7ab2f95824960212", "867e79251dca8dce"));
        DebugLog.logError(StringDecryptor.decrypt("a71bb3ceecb2a5de609cdfa7b8e17ba9dee485b53f8554d4f1f785dd4c38de4df209e75fdabac63855aba49672ac711110f26536a994c69b55dd802d2d525063b079bf0ea0676d07d8881e7f02d19a9a", "867e79251dca8dce"));

        DebugLog.logError(StringDecryptor.decrypt("ddfd012f0e2de1a94548d3cd7334ffab", "867e79251dca8dce"), appConfig.appId);
        DebugLog.logError(StringDecryptor.decrypt("87d3170d575697bb87a50ace2de999ae", "867e79251dca8dce"), appConfig.appVersion);
        DebugLog.logError(StringDecryptor.decrypt("936a0a41f36ee087c9634fce77f615b8", "867e79251dca8dce"), appConfig.channel);

        String timeFmt;
        try {

            // The start time is formatted with Locale.US. If formatting throws, the current date's
            // toString is printed instead.
            timeFmt = new SimpleDateFormat(StringDecryptor.decrypt("9072e4b371da08a0046aea9c2b996159904654522f16022434e376475f9cfdae", "867e79251dca8dce"), Locale.US)
                    .format(new Date(AppConfig.getInstance().startTime));
        } catch (Exception e) {
            timeFmt = new Date().toString();
        }
        DebugLog.logError(StringDecryptor.decrypt("54e0df38c152ca361a759dfa856a417de0b72c65e871c179bffc219d8ad94821", "867e79251dca8dce"), timeFmt);
        DebugLog.logError(StringDecryptor.decrypt("8bbcb156a781141944e1e344e4877b359accbaf3f03012b3edb5ff4a9bdd4907", "867e79251dca8dce"), tag);
        DebugLog.logError(StringDecryptor.decrypt("9b053b666d24c964394d8b217ea93f769accbaf3f03012b3edb5ff4a9bdd4907", "867e79251dca8dce"), action);
        DebugLog.logError(StringDecryptor.decrypt("d46a2186f0461343d3df0d925a22956bd2562cf55313a2dff9ec0559551c8ed6", "867e79251dca8dce"), path);
        DebugLog.logError(StringDecryptor.decrypt("c3a5912c7b37f78e472ddc55fd24e3d119c8e4fd277704ab6a9757fe307a85f3", "867e79251dca8dce"), mark);

        if (crash != null) {

            DebugLog.logError(StringDecryptor.decrypt("71c02ec28907aab09a8a64b5b680a38d", "867e79251dca8dce"), crash.reportId);

            DebugLog.logError(StringDecryptor.decrypt("e1927c6678b7e71d8228ed4514315571e864eb93f5be43309f5cde18b7f9076f", "867e79251dca8dce"), appConfig.processName,
                    appConfig.isMainProcess().booleanValue()
                            ? StringDecryptor.decrypt("6c0daecbd38033f6954cb88c879aebb1", "867e79251dca8dce")
                            : StringDecryptor.decrypt("3b6215e016347110ac02054bec297e7a", "867e79251dca8dce"));

            DebugLog.logError(StringDecryptor.decrypt("271d27c90b3cfdc979fda1df29be84720210ee2fa266b2d317a304f92961e84cb83f66e5d7137089f05fc262e26b25b0", "867e79251dca8dce"),
                    crash.freeMemory,
                    crash.freeStorage,
                    crash.freeSdCard);
            DebugLog.logError(StringDecryptor.decrypt("e2046439039ddcbe30e8db16096bb03c0210ee2fa266b2d317a304f92961e84cb83f66e5d7137089f05fc262e26b25b0", "867e79251dca8dce"),
                    crash.totalMemory,
                    crash.totalStorage,
                    crash.totalSdCard);

            // Native signal and code are printed when the signal is non-empty. Otherwise a type-3
            // crash prints its extraInfo entry, or a fixed text when extraInfo is null.
            if (!StringUtils.isEmpty(crash.nativeSignal)) {

                DebugLog.logError(StringDecryptor.decrypt("da8652c4470a6c1a73fca78af919719f70860786b27e492016443c6062bb020f", "867e79251dca8dce"),
                        crash.nativeSignal,
                        crash.nativeCode
                );

            } else if (crash.type == 3) {
                DebugLog.logError(StringDecryptor.decrypt("5664a209487cece7d7d9bb2ada00d57305cc2eedcbfc3f78f813416fdd567619", "867e79251dca8dce"),
                        crash.extraInfo == null ? StringDecryptor.decrypt("c0b676a00604212eb5a3d33782ff3c74", "867e79251dca8dce") : "" + crash.extraInfo.get(StringDecryptor.decrypt("efb5dafda273ad630f4b5e8c96b9c187", "867e79251dca8dce"))
                );
            }
        }

        // The extra text is printed after a header line, and only when it is non-empty.
        if (!StringUtils.isEmpty(extra)) {

            DebugLog.logError(StringDecryptor.decrypt("daf497cb0de6b163bb29fff0f3e4531f", "867e79251dca8dce"));
            DebugLog.logError(extra);

        }

        DebugLog.logError(StringDecryptor.decrypt("bff3ee46fd10c1b175cd97721b40906a60044ff1f27755c73bde22f54a1d820c2700a8be934f9372bfd48a6027623923", "867e79251dca8dce"));
    }

}
