/*
 * Downloads one URL into a cache file, splitting large resumable downloads into byte-range
 * segments that each run on their own thread, then moves the finished file to dir plus fileName.
 * start() launches a coordinator thread that probes the server for length and range support,
 * builds or restores the segment list, starts the segments and polls their progress every 1.6
 * seconds until none is active. Segments write through the task's shared FileChannel in the
 * synchronized writeSegment and share the stopped flag, so any failure or pause stops them all.
 * Segment positions are saved as text at tempPath, which lets a later start() resume where it
 * stopped.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.util.BitmapLoader;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.StringSplitter;

import com.iapp.app.DownList;
import com.iapp.app.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import obfuscated.strings.runtime.StringDecryptor;

/**
 * The state codes used here are 0 restart, 1 downloading, 2 done, 3 paused, -1 failed, and -2,
 * which onStateChanged also treats as a stop.
 */
public class DownloadTask {

    /**
     * Each getter passes a fixed token through StringDecryptor.decrypt with the key in $ and
     * computes it again on every call; the code below uses each value only as the request header,
     * label, suffix or pattern at the place that getter is called.
     */
    public static String getCacheHeaderValue() { return $("5492b117cf91ee2cf19abb58f78cc075"); }
    public static String getRangeHeaderName() { return $("77564da6bfe7678e356e8985b015b35b"); }
    public static String getSaveEndTag() { return $("6594211a70e7b962edc2ddfa823ee09e"); }
    public static String getAcceptEncodingName() { return $("e8abfa2a26c9f642a76be6fa31954ed2"); }
    public static String getSizeFormatPattern() { return $("ffc2e8d0553657f5696fef1b2a09b356"); }
    public static String getContentRangePrefix() { return $("9266afeeadc66ca0330aced07ca8d943"); }
    public static String getRefererHeaderName() { return $("85e0c15c3fa5c894c1d0d032eca51ef8"); }
    public static String getTempSuffix() { return $("ea7370fe52c514fb6e97f8d5e55415bc"); }
    public static String getRandomAccessMode() { return $("31bd6d23767ddf4d587e319bf9a3a47d"); }
    public static String getChannelId() { return $("619553a9db4ad8be5f7b4b80e3c51323"); }
    public static String getMegabyteUnit() { return $("eb0022b6047606b36c469eb940582d9f"); }
    public static String getUserAgentValue() { return $("4d2d637c3100871ef25cab5f27937b50"); }
    public static String getSegmentFieldLabelA() { return $("24af76cd6e8f34ee7e0867fe9b1e78fa"); }
    public static String getSegmentFieldLabelB() { return $("371df3e54d65ad31db2a2c190eb736ef"); }
    public static String getRefererName() { return $("2f357dfc9c4d2739d48a022c74c701b8"); }
    public static String getAcceptValue() { return $("6a704fd276f04e4e27553f773c28bdb9"); }
    public static String getThreadNamePrefix() { return $("c20449cc2e9722283dcba973ce4e106d"); }
    public static String getStateFileHeader() { return $("3652eb07a47114721332d964cb3ae39d"); }
    public static String getNumericRegex() { return $("c9962a7300d21b4f8c3a4203aecd7259"); }
    public static String getNotificationTitlePrefix() { return $("d81cb188ec4ded905bd87d88667404b9"); }
    public static String getSegmentRecordEnd() { return $("46322366ab03c125fbe47411cd81e64d"); }
    public static String getRangeValuePrefix() { return $("77409f35add22707285e933de8d09982"); }
    public static String getGigabyteUnit() { return $("eb0b63aa30d621b8d0025f12c082106a"); }
    public static String getRangeSeparator() { return $("814f7ab55de421f2a500d5d72193cebb"); }
    public static String getFileUriPrefix() { return $("159421530b7a4e985c89e713efcfe315"); }
    public static String getByteUnit() { return $("5a37e41fe226d1af754ddcfd65727131"); }
    public static String getChannelName() { return $("598b038754331c63dfee588889a71693"); }
    public static String getSegmentRecordStart() { return $("929b32872d1ae81130e1b10d29579a71"); }
    public static String getDataUriPrefix() { return $("1efaadf4fe7fd7801dd30a1142170fc9"); }
    public static String getContentRangeName() { return $("4bde61d0832a9972708edae5a0f2676f"); }
    public static String getUserAgentName() { return $("8bb67d661af3af2ccd8fc77a527e5b56"); }
    public static String getContentUriPrefix() { return $("cb7354b779e56ae7c50fe59906a5f76e"); }
    public static String getSegmentStartLabel() { return $("9308b24c43675d6f2416325bf937e84d"); }
    public static String getBrowserAgent() { return $("0230fbcb3f03d564454895e90ff49ee5"); }
    public static String getCookieName() { return $("7c13e1b464e08de10c5795195f41865a"); }
    public static String getNotificationServiceName() { return $("69d933c00e215a30e008fe11d1314de6"); }
    private static String $(String v) { return StringDecryptor.decrypt(v, "fb9529f4f73c2361"); }

    public String label;
    public ImageLoaderConfig host = null;
    public int taskId = 0;
    public URL url = null;
    public String savePath = null;
    public String fileTag = null;
    public String dir = null;
    public String fileName = null;
    /**
     * Stays -1 until the first connection reports a content length, and the coordinator thread
     * later uses it as the divisor for progress.
     */
    public long totalSize = -1;
    /**
     * Index of the last byte, which is totalSize - 1; it is the end bound of the first segment
     * built and of the single-segment download.
     */
    public long lastOffset = -1;
    /**
     * Written only by the coordinator thread and by onStateChanged, and recomputed from the
     * segment lengths on each poll.
     */
    public long downloadedSize = 0;
    /**
     * Bytes gained between two polls, which are about 1.6 seconds apart, so it is not a per-second
     * rate.
     */
    public int speed = 0;
    public int progress = 0;
    public int state = 0;
    /**
     * Set to host.connectRetries before the segments are built, and each segment thread then
     * lowers it by one when it starts running.
     */
    public int threadCount = 0;
    /**
     * Raised in Segment.start before a thread starts and lowered as that thread's last step; the
     * coordinator reads it without a lock to decide when all segments are done.
     */
    public volatile int activeThreads = 0;
    public long segmentSize = 0;
    /**
     * Shared stop flag that every segment loop checks before each read, so setting it ends all
     * segments after their current read.
     */
    public boolean stopped = true;
    public boolean notify = true;
    /**
     * The coordinator sets it to true only when the range check header matches or the 32..64 probe
     * returns the matching Content-Range.
     */
    public boolean resumable = true;
    public Object tag = null;
    public String title = null;
    public Object icon = null;

    private DecimalFormat sizeFormat = new DecimalFormat(getSizeFormatPattern());
    private NotificationManager notificationManager = null;
    private Notification.Builder notificationBuilder = null;
    /**
     * Opened on the cache file by the coordinator thread and closed when the poll loop ends; its
     * channel is the one writeSegment writes through.
     */
    public RandomAccessFile raf = null;
    private FileChannel channel = null;
    /**
     * Cleared and rebuilt on each run, then read by saveState and sumDownloaded while segment
     * threads update each segment's position and length.
     */
    private ArrayList<Segment> segments = new ArrayList<Segment>();
    /**
     * Path of the saved segment record, which is the cache file path plus the suffix from
     * getTempFileSuffix; it is set before the first saveState call.
     */
    public String tempPath = null;
    /**
     * Earliest time in milliseconds at which a throttled saveState may write again.
     */
    private long lastSaveTime = 0;

    /**
     * Parsing the URL here makes a malformed address fail at construction, before any thread
     * starts.
     */
    public DownloadTask(ImageLoaderConfig host, int taskId, String url, String dir, String fileName, String fileTag, Object tag, String title, Object icon, boolean notify) throws MalformedURLException {
        this.host = host;
        this.taskId = taskId;
        this.fileTag = fileTag;
        this.url = new URL(url);
        // The two parts are joined with no separator added, so dir must already end with one.
        this.savePath = dir + fileName;
        this.dir = dir;
        this.fileName = fileName;
        this.tag = tag;
        this.title = title;
        this.icon = icon;
        this.notify = notify;
        stopped = false;
    }

    /**
     * Opens a connection, adding a Range header when both bounds are given, and tries up to
     * host.readRetries times. It returns a connection only when getContentLength, which sends the
     * request, reports a known length. Exceptions are printed and the next try follows, and null
     * is returned when every try fails or readRetries is zero.
     */
    private HttpURLConnection openConnection(long start, long end) {
        HttpURLConnection conn;

        for (int i = 0; i < host.readRetries; i++) {
            try {
                conn = (HttpURLConnection)this.url.openConnection();

                // Passing -1 for either bound asks for the whole resource, which is how the
                // coordinator learns the total length.
                if (start != -1 && end != -1) {
                    conn.setRequestProperty(getRangeHeaderName(), getRangeValuePrefix() + start + getRangeSeparator() + end);
                }

                conn.setRequestProperty(getUserAgentName(), getBrowserAgent());
                conn.setConnectTimeout(host.timeoutMillis);
                conn.setRequestProperty(getRefererName(), this.url.toString());
                conn.setRequestProperty(getRefererHeaderName(), getAcceptValue());
                conn.setRequestProperty(getAcceptEncodingName(), getUserAgentValue());
                conn.setRequestProperty(getCookieName(), getCacheHeaderValue());

                if (conn.getContentLength() != -1) {
                    return conn;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Scales a byte count by 1024 per step. For example, 3,145,728 bytes gives 3072 KB, which is
     * over 1024, so it becomes 3 MB and is formatted with the megabyte unit. Values up to 1024 KB
     * are printed in KB with the suffix from getByteUnit, so 512 bytes prints as 0.5 in the
     * sizeFormat pattern.
     */
    private String formatSize(double size) {
        double kb = size / 1024;
        if (kb > 1024) {
            double mb = kb / 1024;
            if (mb > 1024) {
                double gb = mb / 1024;
                return sizeFormat.format(gb) + getGigabyteUnit();
            } else {
                return sizeFormat.format(mb) + getMegabyteUnit();
            }
        } else {
            return sizeFormat.format(kb) + getByteUnit();
        }
    }

    /**
     * Writes the whole segment list as text to tempPath. A call with now false is skipped until
     * one second after the last write, while now true always writes and restarts that window. It
     * is synchronized on the task, which is the same lock writeSegment holds when it calls this,
     * so the file never mixes two snapshots.
     */
    private synchronized void saveState(boolean now) {
        long current = new Date().getTime();

        if (!now && current < lastSaveTime)
            return;

        lastSaveTime = current + 1000;

        StringBuilder sb = new StringBuilder();

        sb.append(getStateFileHeader());

        // Each record holds start, end, position and totalSize between the labels, and these are
        // the four values the resume parser in run reads back by key.
        for (Segment segment : segments) {
            sb.append(getSegmentRecordStart());
            sb.append(segment.start);
            sb.append(getSegmentStartLabel());
            sb.append(segment.end);
            sb.append(getSegmentFieldLabelA());
            sb.append(segment.position);
            sb.append(getSegmentFieldLabelB());
            sb.append(segment.totalSize);
            sb.append(getSegmentRecordEnd());
        }

        sb.append(getSaveEndTag());

        FileUtils.writeTextFile(this.tempPath, sb.toString());
    }

    /**
     * Sets the file to the given length, which creates it if absent. Failures are printed and not
     * thrown, so the caller cannot tell whether the size was set.
     */
    public static void preallocate(File file, long length) {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, getRandomAccessMode());
            raf.setLength(length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the file even when setLength threw, as long as the file was opened.
        if (raf != null) {
            try {
                raf.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns {start, end, total} from the Content-Range header, or null when the header is
     * missing, lacks the prefix, is missing '/' or '-', or has a non-numeric part.
     */
    private long[] parseContentRange(HttpURLConnection conn) {
        String value = conn.getHeaderField(getContentRangeName());

        if (value == null || !value.startsWith(getContentRangePrefix()))
            return null;

        // The first five characters are dropped before splitting. For example, if the rest is
        // "32-64/1000", the part after '/' gives 1000 and the part before it splits at '-' into 32
        // and 64.
        value = value.substring(5);

        int i = value.indexOf('/');
        if (i == -1)
            return null;

        String lengthText = value.substring(i + 1).trim();
        value = value.substring(0, i);

        i = value.indexOf('-');
        if (i == -1)
            return null;

        String startText = value.substring(0, i).trim();
        String endText = value.substring(i + 1).trim();

        try {
            long start = Long.parseLong(startText);
            long end = Long.parseLong(endText);
            // A total of "*" or any other non-number fails here and returns null, so the range
            // probe then leaves resumable false.
            long length = Long.parseLong(lengthText);
            return new long[] {start, end, length};
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called only after the file is in place at savePath; it hands the file to
     * FileUtils.installApk when its lowercased path ends with the suffix from getTempSuffix.
     */
    private void scanFile() {
        File file = new File(this.savePath);
        if (file.exists()) {
            String lowerPath = this.savePath.toLowerCase();
            if (lowerPath.endsWith(getTempSuffix())) {
                FileUtils.installApk(this.host.context, this.savePath);
            }
        }
    }

    // 0 restarts the task; 3 and -2 stop it
    public void onStateChanged(int state) {
        this.state = state;

        if (state == 0) {
            downloadedSize = 0;
            stopped = false;
            // Resetting stopped before asking the loader's worker to run lets a later start()
            // begin with a clear flag.
            host.loader.startWorker();
        } else if (state == 3 || state == -2) {
            // The segment threads notice the flag on their next loop pass, and the coordinator
            // then records pause or failure once all of them have exited.
            stopped = true;
        }
    }

    // A failed segment stops the task; the monitor loop then ends it once, as failed.
    private synchronized void markFailed() {
        this.state = -1;
        stopped = true;
    }

    // ends the task with the given state code
    private synchronized void setState(int state) {
        this.state = state;
        stopped = true;
        // Balances the increment in start(), so each run must reach this method, or the direct
        // decrement at the end of run, exactly once.
        host.activeCount--;
    }

    /**
     * Adds the bytes each segment has fetched, where a segment's length counts from its own start.
     * It reads without locking while segment threads update the lengths, so the total is a close
     * snapshot rather than an exact one.
     */
    public long sumDownloaded() {
        long downloaded = 0;
        for (Segment s : this.segments) {
            if (s.length > 0) {
                downloaded += s.length;
            }
        }
        return downloaded;
    }

    /**
     * Posts the notification for this task and keeps the manager and builder in fields.
     * updateNotification reuses those fields, so it needs this method to have run first. Tapping
     * the notification opens DownList, reusing an instance that is already on top.
     */
    public void showNotification(Context context, String ticker) {
        Intent intent = new Intent();
        intent.setClass(host.context, DownList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        String titleText = getNotificationTitlePrefix() + this.title;

        notificationManager = (NotificationManager)context.getSystemService(getNotificationServiceName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setTicker(titleText)
                .setContentTitle(titleText)
                .setContentText(ticker)
                .setAutoCancel(true);

        int version = Build.VERSION.SDK_INT;
        // From Android O on, a notification needs a channel, so one is created each time
        // (recreating an existing channel is allowed) and bound to the builder.
        if (version >= Build.VERSION_CODES.O) {
            String channelId = getChannelId();
            NotificationChannel channel = new NotificationChannel(channelId, getChannelName(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }

        Object icon = this.icon;

        notificationBuilder.setSmallIcon(R.drawable.logo);

        // A Bitmap icon is used as it is. A string with a data, content or file URI prefix is
        // loaded from the path it resolves to. A string that matches getNumericRegex is parsed as
        // a drawable resource id, and anything else falls back to the logo.
        if (icon != null) {
            if (icon instanceof Bitmap) {
                notificationBuilder.setLargeIcon((Bitmap)icon);
            } else {
                String path = String.valueOf(icon);
                if (path.startsWith(getDataUriPrefix()) || path.startsWith(getContentUriPrefix()) || path.startsWith(getFileUriPrefix())) {
                    notificationBuilder.setLargeIcon(BitmapLoader.loadFromFile(FileUtils.resolvePath(context, path)));
                } else if (path.matches(getNumericRegex())) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(path)));
                } else {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
                }
            }
        } else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        }

        notificationBuilder.setContentIntent(contentIntent);

        Notification notification;
        // Builders before Jelly Bean have no build(), so the older getNotification is called
        // there.
        if (version < Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.getNotification();
        } else {
            notification = notificationBuilder.build();
        }

        // one notification per task
        int notifyId = taskId;
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Changes only the text and posts again under the same taskId, so the shown notification is
     * replaced. With silent true it does not sound again.
     */
    public void updateNotification(String ticker, boolean silent) {
        notificationBuilder.setContentText(ticker).setOnlyAlertOnce(silent);

        Notification notification;
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.getNotification();
        } else {
            notification = notificationBuilder.build();
        }

        int notifyId = taskId;
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Marks the task as downloading and counts it in host.activeCount before the thread exists.
     * This lets the host see it as active at once, and every exit path of run undoes the count.
     */
    public void start() {
        this.stopped = false;
        // 1: downloading
        this.state = 1;
        host.activeCount++;

        Thread thread = new Thread() {
            // Each getter works like the outer ones but uses this class's own key in $.
            public static String getSegmentTotalKey() { return $("fbcabef9c9d2bc31be45d3a8ce9cf9ed"); }
            public static String getAcceptRangesValue() { return $("bac8ca9d8910c32f2015ac90e97ed4ca"); }
            public static String getCompleteText() { return $("ec3a036417434e806a9754fc15dfc3d2"); }
            public static String getAltSegmentKey() { return $("942f2943ece7b7641ef5c96adeea1a45"); }
            public static String getStartedText() { return $("2d09617ebe23c2a3438dcee80d8adc35"); }
            public static String getPausedText() { return $("a79012df36885257a84d60ef47ab2d79"); }
            public static String getSegmentPositionKey() { return $("9f2f383f37d39be9baaa2d6abfbbdc51"); }
            public static String getWriteMode() { return $("a0e29c98f15e2da7a41ae10e1be4b150"); }
            public static String getValueEnd() { return $("9f5dd313c211748610691b5030ae6a66"); }
            public static String getDownloadedLabel() { return $("f87f3de5a8ac643dfca2377b646694f8"); }
            public static String getTotalLabel() { return $("ef9662662440789455a4536659dc9f79"); }
            public static String getAcceptRangesName() { return $("35eda5885bd16fe5ae35f6763018833d"); }
            public static String getSpeedPrefix() { return $("fb29dae8e73b1f09fefebc09dec42658"); }
            public static String getFinishedText() { return $("1538d6b2622fc5128a0684052f987606"); }
            public static String getSegmentMarker() { return $("ae6170ca6ab5708433b28421cf1c55a1"); }
            public static String getSegmentStartKey() { return $("7e98367f8d170c7945eef09e0a663186"); }
            public static String getSegmentEndKey() { return $("37cf18bd93cdca242ba402216672dd36"); }
            public static String getLineSeparator() { return $("055264892c1ca62b7239a98e4b6bfb94"); }
            public static String getTempFileSuffix() { return $("5c2432ecd65bef1cdef7dc984c2fd9bc"); }
            private static String $(String v) { return StringDecryptor.decrypt(v, "1b0642108fbd52ed"); }

            @Override
            public void run() {
                // The request carries no range, and it fails the task when no try gives a known
                // length.
                HttpURLConnection conn = openConnection(-1, -1);
                if (conn == null) {
                    setState(-1);
                    return;
                }

                // The coordinator keeps only the headers from this connection and disconnects
                // before any body is read.
                long contentLength = conn.getContentLength();
                totalSize = contentLength;
                lastOffset = contentLength - 1;

                String acceptRanges = conn.getHeaderField(getAcceptRangesName());
                conn.disconnect();

                // When the header does not give the expected value, the code asks for bytes
                // 32..64. It trusts ranges only if the server returns exactly that span with the
                // same total length.
                if (!getAcceptRangesValue().equals(acceptRanges)) {
                    resumable = false;
                    HttpURLConnection probe = openConnection(32, 64);
                    if (probe != null) {
                        long[] range = parseContentRange(probe);
                        if (range != null && range[0] == 32 && range[1] == 64 && range[2] == totalSize) {
                            resumable = true;
                        }
                        probe.disconnect();
                    }
                }

                File saveFile = new File(savePath);

                if (saveFile.exists()) {
                    // A file at savePath with the full length counts as done: setState(2) settles
                    // the active count and no bytes are fetched. A file with the wrong size is
                    // deleted so the rename at the end can succeed.
                    if (saveFile.length() == totalSize) {
                        setState(2);
                        downloadedSize = totalSize;
                        if (notify) {
                            showNotification(host.context, getCompleteText());
                        }
                        scanFile();
                        return;
                    } else {
                        saveFile.delete();
                    }
                }

                // host.connectRetries sets the segment count and must be nonzero here, since it
                // divides totalSize.
                threadCount = host.connectRetries;
                segmentSize = totalSize / threadCount;

                // Downloads go to this cache file; it reaches savePath only after every segment
                // has finished.
                File cacheFile = new File(host.cacheDir + fileTag + host.keyPrefix);
                boolean resume = false;

                // A cache file already at full length may hold earlier progress, so only then is
                // the saved state read. Otherwise the file is resized to totalSize so that
                // positional writes can land at any offset.
                if (cacheFile.exists() && cacheFile.length() == totalSize) {
                    resume = true;
                } else {
                    preallocate(cacheFile, totalSize);
                }

                try {
                    raf = new RandomAccessFile(cacheFile, getWriteMode());
                    channel = raf.getChannel();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    setState(-1);
                    return;
                }

                segments.clear();

                // The segment record is kept beside the cache file under the same name plus a
                // suffix.
                tempPath = host.cacheDir + fileTag + host.keyPrefix + getTempFileSuffix();

                // Only resumable downloads larger than 2097152 bytes (2 × 1024 × 1024) are split
                // into segments. Any other download is fetched as one segment from offset 0, even
                // when the cache file holds earlier bytes.
                if (resumable && totalSize > 2097152) {
                    if (resume) {
                        String str = FileUtils.readTextFile(tempPath);
                        if (str != null) {
                            String marker = getSegmentMarker();
                            if (str.contains(marker)) {
                                boolean success = true;
                                // Only lines that contain the marker or the alternate key are read
                                // as segment records, and every other line is skipped.
                                String[] lines = StringSplitter.splitOnString(str, getLineSeparator());
                                for (String it : lines) {
                                    if (it.contains(marker) || it.contains(getAltSegmentKey())) {
                                        try {
                                            long segStart = Long.parseLong(CommonUtils.substringBetween(it, getSegmentStartKey(), getValueEnd()));
                                            long segEnd = Long.parseLong(CommonUtils.substringBetween(it, getSegmentEndKey(), getValueEnd()));
                                            long segPos = Long.parseLong(CommonUtils.substringBetween(it, getSegmentPositionKey(), getValueEnd()));
                                            long segTotal = Long.parseLong(CommonUtils.substringBetween(it, getSegmentTotalKey(), getValueEnd()));
                                            // A record saved for a different total length means
                                            // the file on the server has changed, so the whole
                                            // saved state is discarded.
                                            if (segTotal != totalSize) {
                                                success = false;
                                                break;
                                            }
                                            // Its length comes out as position minus start, so
                                            // progress counting resumes from the saved bytes.
                                            segments.add(new Segment(segments.size() + 1, segStart, segEnd, segPos, segTotal));
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                            success = false;
                                            break;
                                        }
                                    }
                                }
                                // When no line matches, resume stays true with an empty list, and
                                // then no segment starts and the poll loop exits at once.
                                resume = success;
                            } else {
                                resume = false;
                            }
                        } else {
                            resume = false;
                        }
                    }

                    if (!resume) {
                        // drops the segments that a partly read state added
                        segments.clear();
                        // Segments are cut from the end backward. For totalSize 10,000,000 and 4
                        // threads, segmentSize is 2,500,000 and the segments are
                        // 7,499,999..9,999,999, 4,999,999..7,499,999, 2,499,999..4,999,999 and
                        // finally 0..2,499,999. Each neighbouring pair shares one boundary offset,
                        // and the last segment takes whatever remains down to 0.
                        long end = lastOffset;
                        int count = threadCount - 1;

                        for (int i = 0; i < count; i++) {
                            long start = end - segmentSize;
                            segments.add(new Segment(segments.size() + 1, start, end, start, totalSize));
                            end = start;
                        }

                        segments.add(new Segment(segments.size() + 1, 0, end, 0, totalSize));
                    }

                    // The record is written before any segment runs, so a pause or crash from this
                    // point on still leaves a readable state file.
                    saveState(true);

                    for (Segment seg : segments) {
                        seg.start();
                    }
                } else {
                    Segment s = new Segment(segments.size() + 1, 0, lastOffset, 0, totalSize);
                    segments.add(s);
                    saveState(true);
                    s.start();
                }

                if (notify) {
                    showNotification(host.context, getStartedText());
                }

                // Segment.start raises activeThreads before it starts its thread, so the count is
                // already positive here for each segment that has work left.
                while (activeThreads > 0) {
                    long downloadedPrev = downloadedSize;
                    try {
                        Thread.sleep(1600);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    downloadedSize = sumDownloaded();
                    // The example speed is the difference over one 1.6-second poll.
                    speed = (int)(downloadedSize - downloadedPrev);
                    // This is integer percent. For example, 5,000,000 of 10,000,000 bytes gives
                    // 50, and the multiply is done in long, so large sizes do not overflow int
                    // first.
                    progress = (int)(downloadedSize * 100 / totalSize);

                    if (notify) {
                        String info = progress + getSpeedPrefix() + formatSize(speed) + getDownloadedLabel() + formatSize(downloadedSize) + getTotalLabel() +
                                formatSize(totalSize);
                        updateNotification(info, true);
                    }
                }

                // closed on every end, so a paused or failed task holds no file either
                try {
                    // The file must be closed before the rename below, and closing it here also
                    // releases it when the task pauses or fails.
                    if (raf != null) {
                        raf.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                if (stopped) {
                    // paused, unless a segment failed
                    setState(state == -1 ? -1 : 3);
                    if (notify) {
                        updateNotification(getPausedText(), true);
                    }
                    return;
                }

                // Reached only when no segment failed or was stopped, so every range is treated as
                // complete.
                downloadedSize = totalSize;

                if (notify) {
                    updateNotification(getFinishedText(), false);
                }

                // rename cache file to real file
                if (!cacheFile.renameTo(saveFile)) {
                    // renameTo can fail, for example across file systems, so the content is copied
                    // instead and the cache file is then removed.
                    FileUtils.copyFile(cacheFile.getAbsolutePath(), saveFile.getAbsolutePath(), Boolean.TRUE);
                    cacheFile.delete();
                }

                // With the download complete, the segment record is removed so that a later run
                // cannot resume from it.
                File stateFile = new File(tempPath);

                // delete state record
                stateFile.delete();

                // mark state to done
                state = 2;

                // task is finished
                stopped = true;

                // This is the success path's match for the increment in start(), done directly
                // rather than through setState.
                host.activeCount--;

                scanFile();
            }
        };

        // The thread is named after its own id, so each task's coordinator thread is told apart in
        // thread dumps.
        String segmentName = getThreadNamePrefix() + thread.getId();
        thread.setName(segmentName);
        thread.start();
    }

    /**
     * Writes the bytes the last read put into the buffer at the given file offset. Positional
     * writes leave the channel's own position unchanged, and the method is synchronized on the
     * task, so concurrent segments never interleave their writes or state saves. It then asks for
     * a throttled state save.
     */
    public synchronized void writeSegment(long offset, ByteBuffer buffer) throws IOException {
        ((Buffer) buffer).flip();
        // flip switches the buffer from filling to draining, covering exactly the bytes the read
        // returned.
        while (buffer.hasRemaining()) {
            channel.write(buffer, offset);
        }

        saveState(false);
    }

    /**
     * One byte range of the download. start and end are inclusive offsets, position is the next
     * offset to fetch, and length is the number of bytes fetched since start.
     */
    public class Segment {
        long start;
        long end;
        long position;
        long totalSize;
        long length = 0;


        /**
         * id is not stored. length starts at position - start, so a restored record with start 100
         * and position 600 begins with 500 bytes already counted.
         */
        public Segment(int id, long start, long end, long position, long totalSize) {
            this.start = start;
            this.end = end;
            this.position = position;
            this.totalSize = totalSize;
            this.length = position - start;
        }

        public static String getSegmentThreadPrefix() { return $("1d46b1ffcf2351c91015deb56c6958ff"); }
        private static String $(String v) { return StringDecryptor.decrypt(v, "6e5bdf8e098e86fb"); }

        /**
         * Advances the position and length together, so a saved record always keeps length equal
         * to position - start.
         */
        private synchronized void addProgress(int delta) {
            this.length += delta;
            this.position += delta;
        }

        // The counters are the task's, shared by all its segments, so they take the task's lock.
        private void addThreads(int delta) {
            synchronized (DownloadTask.this) {
                threadCount += delta;
            }
        }

        private void addActiveCount(int delta) {
            synchronized (DownloadTask.this) {
                activeThreads += delta;
            }
        }

        /**
         * A range whose position is already past its end starts no thread and does not raise
         * activeThreads, so it adds nothing to the coordinator's wait.
         */
        public void start() {
            if (this.position > this.end) {
                // this segment is already downloaded
                return;
            }

            // The count is raised on the caller's thread and not inside run, so the coordinator
            // cannot see zero before this thread has begun.
            addActiveCount(1);

            Thread thread = new Thread() {

                @Override
                public void run() {
                    addThreads(-1);
                    // The request covers only the unfetched part, from position to end, so a
                    // resumed segment does not fetch its earlier bytes again.
                    HttpURLConnection conn = openConnection(position, end);
                    if (conn != null) {
                        // A 2097152-byte buffer means a single read, and so a single write, moves
                        // at most 2 MiB.
                        ByteBuffer buffer = ByteBuffer.allocate(2097152);

                        ReadableByteChannel in = null;

                        try {
                            in = Channels.newChannel(conn.getInputStream());

                            // The loop ends when stopped is set, when the stream ends, or when a
                            // read or write throws.
                            while (!stopped) {
                                int n = in.read(buffer);

                                if (n == -1)
                                    break;

                                // The write comes before addProgress, so the bytes land at the
                                // offset where this read began and the position then moves past
                                // them.
                                writeSegment(position, buffer);
                                addProgress(n);
                                ((Buffer) buffer).clear();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // A failure in one segment sets stopped for all of them, so the other
                            // segment threads also leave their loops.
                            markFailed();
                        }
                        finally {
                            if (in != null) {
                                try {
                                    in.close();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // no connection could be opened for this segment
                        markFailed();
                    }

                    // The final positions are saved before the active count drops, so the state
                    // file is current by the time the coordinator can see this segment as
                    // finished.
                    saveState(true);
                    addActiveCount(-1);
                }

            };

            // The name joins the prefix from getSegmentThreadPrefix with the thread id.
            String segmentName = getSegmentThreadPrefix() + thread.getId();
            thread.setName(segmentName);
            thread.start();
        }

    }
}
