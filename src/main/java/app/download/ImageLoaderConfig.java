/*
 * Holds the settings an ImageLoader shares with its DownloadTasks: cache and disk directories,
 * concurrency, retry and timeout limits, the cache flag, and activeCount, which the loader's
 * worker compares with maxConcurrent before starting another task.
 */
package app.download;

import android.content.Context;

import stringcrypt.core.runtime.StringDecryptor;

public class ImageLoaderConfig {

    public String cacheDir = null;
    public String diskDir = null;
    public String keyPrefix = getDefaultTag();
    public int maxConcurrent = 3;
    public int connectRetries = 3;
    public int readRetries = 3;
    public int timeoutMillis = 20000;
    public int activeCount = 0;
    public boolean useCache = true;
    public Context context = null;
    public ImageLoader loader = null;

    public static String getDefaultTag()              { return StringDecryptor.decrypt("b021dc43fde8f40fc1b2bfde723d9b10", "64811a1cba031179"); }
}
