/*
 * Queues file download requests and starts them from one background worker thread, at most one
 * start per 300 ms pass, while the shared config reports fewer active downloads than
 * maxConcurrent. createRequest, createTypedRequest and createRequestInDir all end in addRequest.
 * addRequest cleans the URL, prepares the save directory, builds a DownloadTask and then calls
 * startWorker. The requests list and the running flag are shared with the worker and guarded by
 * the loader's own lock. Task fields are read and written by string key through getTaskValue and
 * setTaskValue, using keys from the static getters.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.util.BitmapLoader;
import app.util.CommonUtils;
import app.util.FileUtils;

import com.iapp.app.R;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

import stringcrypt.core.runtime.StringDecryptor;

public class ImageLoader {

    /**
     * Settings object handed to every DownloadTask this loader builds; it points back to this
     * loader through config.loader.
     */
    private ImageLoaderConfig config = null;

    /**
     * Every task added, in insertion order; a task's taskId is its index here at the moment it was
     * added, and both adding and the worker's scan happen under synchronized(this).
     */
    public ArrayList<DownloadTask> requests = new ArrayList<>();
    private Context context = null;

    /**
     * startWorker launches a thread only when this is false; initDirs sets it false at the end of
     * construction, and the worker sets it false again just before it exits.
     */
    private boolean running = true;

    /**
     * Unlike setDefaultConfig, this neither turns backslashes into slashes nor checks for an
     * existing trailing separator before appending File.separator.
     */
    public ImageLoader(Context context, String cacheDir, String diskDir, int maxConcurrent,
                       int connectRetries, int readRetries, int timeoutMillis, boolean useCache) {
        config = new ImageLoaderConfig();
        config.cacheDir = cacheDir + File.separator;
        config.diskDir = diskDir + File.separator;
        config.maxConcurrent = maxConcurrent;
        config.connectRetries = connectRetries;
        config.readRetries = readRetries;
        config.timeoutMillis = timeoutMillis;
        config.useCache = useCache;
        config.context = context;
        config.loader = this;

        this.context = context;
        initDirs();
    }

    /**
     * Each getter returns what StringDecryptor.decrypt yields for its own fixed arguments; the
     * results serve as field keys for getTaskValue and setTaskValue, suffixes for icon choice, URL
     * and path prefixes, label parts and the worker name prefix.
     */
    public static String getTotalSizeKey()            { return StringDecryptor.decrypt("1a1d3016afa1ec255b171044c5f3ab31", "b0e6b6a6ae5d931f"); }
    public static String getLabelSuffix()             { return StringDecryptor.decrypt("8732b5f93449708cbcd62492f928bfdf", "b0e6b6a6ae5d931f"); }
    public static String getTitleKey()                { return StringDecryptor.decrypt("27c0b6a6ed9c927f8d4382c14416cbc5", "b0e6b6a6ae5d931f"); }
    public static String getIcon345SecondExtension()  { return StringDecryptor.decrypt("79281a60064e8d1522cc794e6fc85372", "b0e6b6a6ae5d931f"); }
    public static String getIconKey()                 { return StringDecryptor.decrypt("f5bbd6a50547f5014a4f2f8caed69328", "b0e6b6a6ae5d931f"); }
    public static String getStateWriteKey()           { return StringDecryptor.decrypt("30efb60840e566810aa1b71272e42317", "b0e6b6a6ae5d931f"); }
    public static String getIntegerPattern()          { return StringDecryptor.decrypt("218d7c94b4202ea0a1eefb2211bdd0d9", "b0e6b6a6ae5d931f"); }
    public static String getThreadNamePrefix()        { return StringDecryptor.decrypt("b58267289593835835bac929d231db2e", "b0e6b6a6ae5d931f"); }
    public static String getDirKey()                  { return StringDecryptor.decrypt("1c8ab6b1a7c53d25ef4bc4766324703c", "b0e6b6a6ae5d931f"); }
    public static String getProgressKey()             { return StringDecryptor.decrypt("f43d7eca30ee6eefa8cf1162dde0112898590fa053790a5d9028ebcf4f3c2ab7", "b0e6b6a6ae5d931f"); }
    public static String getFileTagKey()              { return StringDecryptor.decrypt("aaa39e8a268f1aa0989e22f545b9b2d7", "b0e6b6a6ae5d931f"); }
    public static String getUrlReplaceTarget()        { return StringDecryptor.decrypt("58c7bc1f424663156c807e231160652c", "b0e6b6a6ae5d931f"); }
    public static String getAppIconExtension()        { return StringDecryptor.decrypt("c2aa8908bc9d21c16296387c110cf7e4", "b0e6b6a6ae5d931f"); }
    public static String getNotifyWriteKey()          { return StringDecryptor.decrypt("cebab5c5c525f3c91764dadd9ef7f7cf033bccd414d2d690ba0ecfc23c82531a", "b0e6b6a6ae5d931f"); }
    public static String getSeparatorSuffix()         { return StringDecryptor.decrypt("7ee8c9a6bc3b9875b47ae4f67c69bfa4", "b0e6b6a6ae5d931f"); }
    public static String getTagKey()                  { return StringDecryptor.decrypt("e8efcf8fa1be9981c82f8a583d01d93c", "b0e6b6a6ae5d931f"); }
    public static String getTaskIdKey()               { return StringDecryptor.decrypt("43e71d83c12e8f0b919d07ec5e76b05d", "b0e6b6a6ae5d931f"); }
    public static String getSavePathKey()             { return StringDecryptor.decrypt("333c914e19f581c987deff424d41cb00", "b0e6b6a6ae5d931f"); }
    public static String getDownloadedSizeKey()       { return StringDecryptor.decrypt("9e22195062c1ccc9c98cf64176dd3ca4", "b0e6b6a6ae5d931f"); }
    public static String getIcon345Extension()        { return StringDecryptor.decrypt("b3dd37c1c96e4e40400ee107f2910a8c", "b0e6b6a6ae5d931f"); }
    public static String getIconWriteKey()            { return StringDecryptor.decrypt("f5bbd6a50547f5014a4f2f8caed69328", "b0e6b6a6ae5d931f"); }
    public static String getNotifyKey()               { return StringDecryptor.decrypt("cebab5c5c525f3c91764dadd9ef7f7cf033bccd414d2d690ba0ecfc23c82531a", "b0e6b6a6ae5d931f"); }
    public static String getContextSourcePrefix()     { return StringDecryptor.decrypt("ed50321f3a9b688cd5edcfcef9fbf3fb", "b0e6b6a6ae5d931f"); }
    public static String getIcon347Extension()        { return StringDecryptor.decrypt("1f77f0bbecf7d40d6d0daba831018614", "b0e6b6a6ae5d931f"); }
    public static String getIcon349Extension()        { return StringDecryptor.decrypt("608f95b20af6ada0d0e42a6707b860f4", "b0e6b6a6ae5d931f"); }
    public static String getTagWriteKey()             { return StringDecryptor.decrypt("e8efcf8fa1be9981c82f8a583d01d93c", "b0e6b6a6ae5d931f"); }
    public static String getStateKey()                { return StringDecryptor.decrypt("30efb60840e566810aa1b71272e42317", "b0e6b6a6ae5d931f"); }
    public static String getPathSourcePrefix()        { return StringDecryptor.decrypt("ce2c26ebf6481e1829650187a6e47016", "b0e6b6a6ae5d931f"); }
    public static String getTrailingSeparator()       { return StringDecryptor.decrypt("7ee8c9a6bc3b9875b47ae4f67c69bfa4", "b0e6b6a6ae5d931f"); }
    public static String getSpeedKey()                { return StringDecryptor.decrypt("3aa2271d019a8529cbf5eee5ecd9f04e", "b0e6b6a6ae5d931f"); }
    public static String getReplacementText()         { return StringDecryptor.decrypt("0890b2f46dad0b041dd923c13df11b24", "b0e6b6a6ae5d931f"); }
    public static String getIcon348Extension()        { return StringDecryptor.decrypt("a624e64c66e77877e1acb5ef4dd59459", "b0e6b6a6ae5d931f"); }
    public static String getIcon344Extension()        { return StringDecryptor.decrypt("5a06d3a6b62d0a2bccfbb9a2c74754ed", "b0e6b6a6ae5d931f"); }
    public static String getIcon343Extension()        { return StringDecryptor.decrypt("7c963dcc66dd1d6e60411e4b1818c61a", "b0e6b6a6ae5d931f"); }
    public static String getIcon345ThirdExtension()   { return StringDecryptor.decrypt("a8740596b57f931c78e44ba35a593f62", "b0e6b6a6ae5d931f"); }
    public static String getUrlKey()                  { return StringDecryptor.decrypt("455fe3412efe4064f43b4c396117811a", "b0e6b6a6ae5d931f"); }
    public static String getLabelPrefix()             { return StringDecryptor.decrypt("4c114641a1dc284400b906c618ec8a3c", "b0e6b6a6ae5d931f"); }
    public static String getIcon349ThirdExtension()   { return StringDecryptor.decrypt("10bc5e3a29dadf05d21181c9ec30aa53", "b0e6b6a6ae5d931f"); }
    public static String getIcon349SecondExtension()  { return StringDecryptor.decrypt("0e94d5dc7ecf7e47bdc473b2c199e50f", "b0e6b6a6ae5d931f"); }
    public static String getFileNameKey()             { return StringDecryptor.decrypt("c3286a30bb89a1da97e5870e259ef4cb", "b0e6b6a6ae5d931f"); }
    public static String getOtherPathSourcePrefix()   { return StringDecryptor.decrypt("69a09727ab306a199a27ae911c5fce25", "b0e6b6a6ae5d931f"); }
    public static String getTitleWriteKey()           { return StringDecryptor.decrypt("27c0b6a6ed9c927f8d4382c14416cbc5", "b0e6b6a6ae5d931f"); }

    /**
     * The tag is used as both tag and key, so the file goes to the disk directory with an icon
     * picked from the tag's ending.
     */
    public DownloadTask createRequest(String url, String tag, Object priority) {
        return createTypedRequest(url, tag, tag, priority);
    }

    // Picks the default icon resource from the name's ending.
    public DownloadTask createTypedRequest(String url, String tag, String key, Object priority) {
        // Every branch below overwrites this value; the checks run top to bottom, so the first
        // matching suffix decides, and a tag matching none gets file_icon_346.
        int defaultIcon = R.drawable.file_icon_345;

        if (tag.endsWith(getIcon349Extension()) || tag.endsWith(getIcon349SecondExtension()) || tag.endsWith(getIcon349ThirdExtension()))
            defaultIcon = R.drawable.file_icon_349;
        else if (tag.endsWith(getIcon343Extension()))
            defaultIcon = R.drawable.file_icon_343;
        else if (tag.endsWith(getIcon344Extension()))
            defaultIcon = R.drawable.file_icon_344;
        else if (tag.endsWith(getIcon348Extension()))
            defaultIcon = R.drawable.file_icon_348;
        else if (tag.endsWith(getIcon347Extension()))
            defaultIcon = R.drawable.file_icon_347;
        else if (tag.endsWith(getIcon345Extension()) || tag.endsWith(getIcon345SecondExtension()))
            defaultIcon = R.drawable.file_icon_345;
        else if (tag.endsWith(getAppIconExtension()))
            defaultIcon = android.R.drawable.sym_def_app_icon;
        else if (tag.endsWith(getIcon345ThirdExtension()))
            defaultIcon = R.drawable.file_icon_345;
        else
            defaultIcon = R.drawable.file_icon_346;

        // Saves into config.diskDir with the config's current cache flag; note that tag fills
        // addRequest's key slot and key fills its tag slot.
        return addRequest(url, config.diskDir, tag, key, defaultIcon, config.useCache, priority);
    }

    /**
     * Like createRequest but into a caller-chosen directory, with defaultIcon passed through as
     * given for resolveSource to interpret.
     */
    public DownloadTask createRequestInDir(String url, String dir, String tag, Object defaultIcon, Object priority) {
        return addRequest(url, dir, tag, tag, defaultIcon, config.useCache, priority);
    }

    public DownloadTask addRequest(String url, String dir, String key, String tag,
                                   Object defaultIcon, boolean cached, Object priority) {
        String finalUrl = url;
        // The substitution runs before the encoding step, so the replacement text is itself
        // subject to percent-encoding.
        if (url.contains(getUrlReplaceTarget())) {
            finalUrl = url.replace(getUrlReplaceTarget(), getReplacementText());
        }

        // Percent-encode every character that is not a single byte.
        if (finalUrl.getBytes().length != finalUrl.length()) {
            // Reached only when the default-charset byte count differs from the char count; with
            // UTF-8, "a/é" is 4 bytes for 3 chars, so 'a' and '/' are kept and 'é' becomes %C3%A9
            // via Uri.encode, while single-byte chars such as spaces stay as they are.
            StringBuilder sb = new StringBuilder();
            for (char c : finalUrl.toCharArray()) {
                String s = String.valueOf(c);
                if (s.getBytes().length == 1) {
                    sb.append(c);
                } else {
                    sb.append(Uri.encode(s));
                }
            }
            finalUrl = sb.toString();
        }

        // Backslashes become forward slashes, a separator is appended only when dir lacks
        // getSeparatorSuffix(), and the directory is created before the task exists.
        dir = dir.replace('\\', '/');
        String saveDir = !dir.endsWith(getSeparatorSuffix()) ? dir + File.separator : dir;
        FileUtils.createParentDirs(saveDir, true);

        // The hash is taken of the lowercased URL and passed to the task as md5Key, so URLs
        // differing only in letter case yield the same value.
        String lowerCase = finalUrl.toLowerCase();
        String md5Key = CommonUtils.md5String(lowerCase);

        DownloadTask task = null;
        try {
            // If the DownloadTask constructor throws MalformedURLException, the trace is printed,
            // task stays null, nothing is queued, no worker is started and the caller gets null.
            Object icon = resolveSource(defaultIcon);
            task = new DownloadTask(config, 0, finalUrl, saveDir, key, md5Key, priority, tag, icon, cached);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (task != null) {
            // The worker scans requests under the same lock.
            synchronized (this) {
                requests.add(task);
                // Assigned while still holding the lock, so two concurrent adds cannot receive the
                // same index.
                task.taskId = requests.size() - 1;
            }
            // Called after the lock is released; startWorker takes the same lock itself and
            // returns at once if a worker is already running.
            startWorker();
        }
        return task;
    }

    /**
     * Returns the task field named by key, boxing primitive fields; an unknown key yields null,
     * and a null key throws NullPointerException from key.equals.
     */
    public Object getTaskValue(DownloadTask task, String key) {
        if      (key.equals(getTaskIdKey()))          return task.taskId;
        else if (key.equals(getUrlKey()))             return task.url;
        else if (key.equals(getSavePathKey()))        return task.savePath;
        else if (key.equals(getFileTagKey()))         return task.fileTag;
        else if (key.equals(getDirKey()))             return task.dir;
        else if (key.equals(getFileNameKey()))        return task.fileName;
        else if (key.equals(getTotalSizeKey()))       return task.totalSize;
        else if (key.equals(getDownloadedSizeKey()))  return task.downloadedSize;
        else if (key.equals(getSpeedKey()))           return task.speed;
        else if (key.equals(getProgressKey()))        return task.progress;
        else if (key.equals(getStateKey()))           return task.state;
        else if (key.equals(getNotifyKey()))          return task.notify;
        else if (key.equals(getTagKey()))             return task.tag;
        else if (key.equals(getTitleKey()))           return task.title;
        else if (key.equals(getIconKey()))            return task.icon;
        else                                          return null;
    }

    /**
     * Turns an icon source into a Bitmap, an Integer resource id or null; Bitmap and Integer pass
     * straight through, while anything else, null included, becomes text via String.valueOf and is
     * tested against the prefixes and the integer pattern.
     */
    private Object resolveSource(Object source) {

        if (source instanceof Bitmap) return source;
        if (source instanceof Integer) return source;

        String tag = String.valueOf(source);
        // The context-source prefix is tested before the two path prefixes, and both loading
        // branches run the tag through FileUtils.resolvePath first.
        if (tag.startsWith(getContextSourcePrefix()))
            return BitmapLoader.loadFromAssets(context, FileUtils.resolvePath(context, tag));
        else if (tag.startsWith(getPathSourcePrefix()) || tag.startsWith(getOtherPathSourcePrefix()))
            return BitmapLoader.loadFromFile(FileUtils.resolvePath(context, tag));
        else if (tag.matches(getIntegerPattern()))
            return Integer.parseInt(tag);
        else return null;
    }

    /**
     * Being synchronized on the loader, the running check and set cannot interleave with another
     * startWorker call or with the worker's exit decision, so at most one worker thread exists at
     * a time.
     */
    public synchronized void startWorker() {

        if (running) return;
        running = true;

        Thread worker = new Thread() {
            @Override
            public void run() {
                // Each pass starts at most one task and then sleeps 300 ms; with five idle tasks
                // and maxConcurrent 3, launches come one per pass until activeCount reaches 3, and
                // this loop only reads activeCount, so at the limit it keeps sleeping rather than
                // exiting.
                while (running) {
                    if (config.activeCount < config.maxConcurrent) {
                        // The scan and the decision to end hold the loader's lock, as addRequest
                        // and startWorker do, so a request added meanwhile is either seen here or
                        // launches a new worker.
                        synchronized (ImageLoader.this) {
                            // start the first idle task that has not been stopped
                            boolean shouldExit = true;
                            for (DownloadTask task : requests) {
                                // Setting state to 1 before start() keeps the next scan from
                                // starting the same task a second time.
                                if (task.state == 0 && !task.stopped) {
                                    task.state = 1;
                                    task.start();
                                    shouldExit = false;
                                    break;// break for and continue while
                                }
                            }
                            // The worker also leaves when the list still holds tasks that are
                            // stopped or not in state 0; only a later addRequest call brings a
                            // worker back.
                            if (shouldExit) {
                                running = false;
                                break;// break while
                            }
                        }
                    }
                    // An interrupt is only printed; the loop carries on and ends solely through
                    // the empty-scan branch.
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Appending the thread id gives successive workers distinct names.
        worker.setName(getThreadNamePrefix() + worker.getId());
        worker.start();
    }

    /**
     * Unknown keys are ignored. State goes through String.valueOf and Integer.parseInt, so 2 and
     * "2" both work, but non-numeric text throws NumberFormatException, and the value is passed to
     * task.onStateChanged rather than assigned. notify becomes true only for Boolean.TRUE: the
     * string "true" gives false, and null data throws NullPointerException.
     */
    public void setTaskValue(DownloadTask task, String key, Object data) {
        if (key.equals(getStateWriteKey()))
            task.onStateChanged(Integer.parseInt(String.valueOf(data)));
        else if (key.equals(getNotifyWriteKey()))
            task.notify = data.equals(true);
        else if (key.equals(getTagWriteKey()))
            task.tag = data;
        else if (key.equals(getTitleWriteKey())) {
            task.title = String.valueOf(data);
            // Rebuilding the label from the new title keeps title and label in step when the title
            // is set through this method.
            task.label = getLabelPrefix() + task.title + getLabelSuffix();
        } else if (key.equals(getIconWriteKey()))
            task.icon = resolveSource(data);
    }

    /**
     * Replaces the settings after construction: backslashes become slashes, for example "a\\b"
     * becomes "a/b", and File.separator is appended only when the path lacks
     * getTrailingSeparator(); context, loader, keyPrefix and activeCount are left untouched.
     */
    public void setDefaultConfig(String cacheDir, String diskDir, int maxConcurrent, int connectRetries,
                                 int readRetries, int timeoutMillis, boolean useCache) {

        cacheDir = cacheDir.replace('\\', '/');
        if (!cacheDir.endsWith(getTrailingSeparator())) cacheDir += File.separator;
        diskDir = diskDir.replace('\\', '/');
        if (!diskDir.endsWith(getTrailingSeparator())) diskDir += File.separator;
        config.cacheDir = cacheDir;
        config.diskDir = diskDir;
        // Both directories are created here, so later requests aimed at diskDir find it already in
        // place.
        FileUtils.createParentDirs(cacheDir, true);
        FileUtils.createParentDirs(diskDir, true);
        config.maxConcurrent = maxConcurrent;
        config.connectRetries = connectRetries;
        config.readRetries = readRetries;
        config.timeoutMillis = timeoutMillis;
        config.useCache = useCache;
    }

    /**
     * Called only from the constructor; besides creating both directories, it sets running to
     * false, which is what first lets startWorker launch a thread.
     */
    private void initDirs() {
        FileUtils.createParentDirs(config.cacheDir, true);
        FileUtils.createParentDirs(config.diskDir, true);
        running = false;
    }
}
