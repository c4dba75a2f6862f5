/*
 * Loads drawables for views on background threads and hands them to the main thread, keyed by a
 * string the caller supplies. Requests go into a queue guarded by the loader's lock, and one
 * dispatcher thread starts a LoadThread per request, starting a new one only while fewer than
 * three are counted as running. Each load either decodes a local file or downloads a URL into a
 * file under the app's files directory and then decodes it. Results go into a soft-reference
 * cache, and a handler on the main looper either refreshes the attached adapter (modes 1 and 1000)
 * or sets the drawable on the requesting view (modes 2 and 3). A request for a key that is already
 * pending is parked in modes 2 and 3 and served by the running load; in other modes it is dropped.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import protect.strings.crypto.StringDecryptor;

public class ImageLoader {
	/**
	 * Shared loader used by display, which creates it in mode 2 on first use; clearCache sets it
	 * back to null.
	 */
	public static ImageLoader instance;

    /**
     * Soft references let the collector drop drawables under memory pressure, so a hit needs both
     * a map entry and a non-null get(). Load threads fill it while the main thread reads it.
     */
    public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Requests waiting for the dispatcher, which takes from the front, or from the back in mode
     * 1000.
     */
    private ArrayList<LoadRequest> requestStack = new ArrayList<LoadRequest>();
    /**
     * Holds the keys of queued requests and of loads still running; a load removes its key when
     * it ends. The lists are changed under this loader's lock.
     */
    private ArrayList<String> pendingList = new ArrayList<String>();
    /**
     * Parked requests, index-aligned with deferredKeys: entry i is waiting for key i. They are
     * filled only in modes 2 and 3, when a request arrives for a key that is already pending.
     */
    private ArrayList<LoadRequest> bitmapRequests = new ArrayList<LoadRequest>();
    /**
     * Keys of parked requests in the same order as bitmapRequests, so the same key can appear
     * several times.
     */
    private ArrayList<String> deferredKeys = new ArrayList<String>();
    /**
     * Each adapter constructor sets its own adapter; the mode-only constructor leaves all three
     * null.
     */
    private BaseAdapter listAdapter = null;
    private android.support.v7.widget.RecyclerView.Adapter recyclerAdapter = null;
    private FragmentStatePagerAdapter pagerAdapter = null;
    public Context context;
    private Handler handler = null;
    /**
     * 1 = adapter refresh, 2 or 3 = direct view update, 1000 = adapter refresh with the dispatcher
     * taking the newest request first.
     */
    private int loadMode = 0;
    /**
     * Static, so the files directory of the first context that initializes a loader is kept for
     * every later loader.
     */
    private static String cacheDir = null;
    /**
     * Counts LoadThreads that have started and not yet finished: the dispatcher adds one before
     * start, and each LoadThread subtracts one at the end of run.
     */
    private AtomicInteger threadCount = new AtomicInteger(0);
    /**
     * True while a dispatcher thread runs; it is read and set only under the loader's lock, so
     * each loader has at most one dispatcher.
     */
    private boolean workerRunning = false;

    /**
     * Attaches no adapter, so a refresh message (what 1) notifies nothing and only the direct view
     * updates of modes 2 and 3 reach the screen.
     */
    public ImageLoader(Context context, int mode) {
        this.context = context;
        this.loadMode = mode;
        this.initialize();
    }

    public ImageLoader(Context context, FragmentStatePagerAdapter pagerAdapter, int loadMode) {
        this.context = context;
        this.pagerAdapter = pagerAdapter;
        this.loadMode = loadMode;
        this.initialize();
    }

    public ImageLoader(Context context, android.support.v7.widget.RecyclerView.Adapter recyclerAdapter, int loadMode) {
        this.context = context;
        this.recyclerAdapter = recyclerAdapter;
        this.loadMode = loadMode;
        this.initialize();
    }

    public ImageLoader(Context context, BaseAdapter listAdapter, int loadMode) {
        this.context = context;
        this.listAdapter = listAdapter;
        this.loadMode = loadMode;
        this.initialize();
    }

    /**
     * Format that is filled with the cache directory and the md5String of a URL to build the local
     * file path for a download.
     */
    public static String getCachePathFormat() { return (StringDecryptor.decrypt("df060f50a16fcce3f384fd098080ea01", "09aee1ea33d82947")); }

    /**
     * A cached drawable is applied at once on the calling thread; otherwise the view is queued for
     * a load under key. When asBackground is false and the target is not an ImageView, a cache hit
     * sets nothing.
     */
    public static void display(Context context, View target, String url, String key, boolean asBackground) {
        if (instance == null) {
            instance = new ImageLoader(context, 2);
        }
        SoftReference<Drawable> ref = instance.imageCache.get(key);
        Drawable dr = (ref == null ? null : ref.get());
        if (dr != null) {
            if (asBackground) {
                target.setBackgroundDrawable(dr);
            } else if (target instanceof ImageView) {
                ImageView imageView = (ImageView) target;
                imageView.setImageDrawable(dr);
            }
            return;
        }
        // url and key go to queueLoad as its url and path arguments, so key is both the pending
        // key and the cache key.
        instance.queueLoad(target, url, key, asBackground);
    }

    /**
     * One load job. Path requests carry their key in alternateKey and leave url null, while URL
     * requests carry it in key; LoadThread chooses the file branch or the download branch by
     * whether url is null.
     */
    public class LoadRequest {
        public String url = null;
        public String localPath = null;
        public String key = null;
        public String alternateKey = null;
        public ImageView imageView = null;
        public View view = null;
        public Drawable drawable = null;
        public boolean background = false;

        public LoadRequest(ImageView iv, String path, String key) {
            imageView = iv;
            localPath = path;
            alternateKey = key;
        }

        public LoadRequest(String url, String key, View view, boolean background) {
            this.url = url;
            this.key = key;
            this.view = view;
            this.background = background;
        }

        public LoadRequest(String url, String key, ImageView iv) {
            this.url = url;
            this.key = key;
            imageView = iv;
        }
    }

    /**
     * Empties this loader's cache and lists and, when a shared instance exists, those of that
     * instance too, then drops the shared instance so display builds a new one. Loads that are
     * already running are not stopped and can still fill the cache and post to views.
     */
    public synchronized void clearCache() {
        imageCache.clear();
        requestStack.clear();
        pendingList.clear();
        bitmapRequests.clear();
        deferredKeys.clear();
        if (instance != null) {
            instance.imageCache.clear();
            instance.requestStack.clear();
            instance.pendingList.clear();
            instance.bitmapRequests.clear();
            instance.deferredKeys.clear();
            instance = null;
        }
    }

    /**
     * Queues a load from a local file. A null path clears the image and queues nothing. The
     * background flag only clears the current image first: this request's background field stays
     * false, so the result is set as the image.
     */
    public synchronized void loadImage(ImageView iv, String path, String key, boolean background) {
        if (path == null) {
            iv.setImageDrawable(null);
            return;
        }
        if (background) {
            iv.setImageDrawable(null);
        }
        // A key that is queued or loading is not loaded twice. In modes 2 and 3 the view is parked
        // to receive that load's drawable; in other modes the call ends here.
        if (pendingList.contains(key)) {
            if (loadMode == 2 || loadMode == 3) {
                bitmapRequests.add(new LoadRequest(iv, path, key));
                deferredKeys.add(key);
            }
        } else {
            requestStack.add(new LoadRequest(iv, path, key));
            pendingList.add(key);
            startDispatcher();
        }
    }

    /**
     * Follows the same queue rules as loadImage, but for a URL and any View; path is used only as
     * the pending key and the cache key, never as a file path.
     */
    public synchronized void queueLoad(View view, String url, String path, boolean asBackground) {
        if (pendingList.contains(path)) {
            if (loadMode == 2 || loadMode == 3) {
                bitmapRequests.add(new LoadRequest(url, path, view, asBackground));
                deferredKeys.add(path);
            }
        } else {
            requestStack.add(new LoadRequest(url, path, view, asBackground));
            pendingList.add(path);
            startDispatcher();
        }
    }

    /**
     * URL variant of loadImage for an ImageView; as there, background only clears the shown image
     * before queueing.
     */
    public synchronized void loadImageFromUrl(ImageView iv, String url, String key, boolean background) {
        if (url == null) {
            iv.setImageDrawable(null);
            return;
        }
        if (background) {
            iv.setImageDrawable(null);
        }
        if (pendingList.contains(key)) {
            if (loadMode == 2 || loadMode == 3) {
                bitmapRequests.add(new LoadRequest(url, key, iv));
                deferredKeys.add(key);
            }
        } else {
            requestStack.add(new LoadRequest(url, key, iv));
            pendingList.add(key);
            startDispatcher();
        }
    }

    /**
     * Used by the dispatcher to wait; an interrupt is printed and ends the wait early.
     */
    private void pause(long v) {
        try {
            Thread.sleep(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every constructor runs this before any request can be made, because loads and the dispatcher
     * post through handler.
     */
    private void initialize() {
        if (cacheDir == null) {
            cacheDir = context.getFilesDir().getAbsolutePath();
        }
        // The handler is bound to the main looper, so adapter and view changes requested from load
        // threads run on the UI thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoadRequest req;
                ImageView iview;
                switch (msg.what) {
                    case 1: // update list views
                        notifyAdapters();
                        break;
                    case 2: // apply a loaded drawable as image or background
                        req = (LoadRequest) (msg.obj);
                        // For a background request, the drawable goes to imageView when it is set,
                        // else to view. For an image request, view is used only if it is an
                        // ImageView.
                        if (req.background) {
                            if (req.imageView != null) {
                                req.imageView.setBackgroundDrawable(req.drawable);
                            } else if (req.view != null) {
                                req.view.setBackgroundDrawable(req.drawable);
                            }
                        } else {
                            iview = req.imageView;
                            if (iview == null) {
                                if (req.view instanceof ImageView) {
                                    iview = (ImageView) req.view;
                                }
                            }
                            if (iview != null) {
                                iview.setImageDrawable(req.drawable);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Gives dr to every parked request for key and removes each from both lists. Example: with
     * deferredKeys [a, b, a] and key a, index 0 is taken, leaving [b, a], then index 1, leaving
     * [b]. The method is synchronized, so it also holds the lock when loadFromPath and
     * downloadBitmap call it outside a locked block.
     */
    private synchronized void deliverDelayed(String key, Drawable dr) {
        int idx = deferredKeys.indexOf(key);
        while (idx != -1) {
            LoadRequest req = bitmapRequests.get(idx);
            bitmapRequests.remove(req);
            deferredKeys.remove(key);
            req.drawable = dr;
            postMessage(2, req);
            idx = deferredKeys.indexOf(key);
        }
    }

    /**
     * Runs one request, then takes its key off the pending list and frees its slot in threadCount.
     */
    public class LoadThread extends Thread {
        private LoadRequest req;

        public LoadThread(LoadRequest r) {
            req = r;
        }

        @Override
        public void run() {
            if (req.url == null) {
                loadFromPath(req);
            } else {
                downloadBitmap(req);
            }
            // The key stays pending until here, so a request for it meanwhile waits for this
            // load instead of loading the same file again; those parked after this load delivered
            // its drawable get it now.
            String key = req.url == null ? req.alternateKey : req.key;
            synchronized (ImageLoader.this) {
                pendingList.remove(key);
                if (req.drawable != null && deferredKeys.contains(key)) {
                    deliverDelayed(key, req.drawable);
                }
            }
            // Also reached when a download returns early on a negative result, so the dispatcher's
            // slot count still drops.
            threadCount.addAndGet(-1);
        }
    }

    /**
     * Decodes the file at localPath with loadBitmapAuto and caches the result under alternateKey.
     * In modes 1 and 1000 the adapter is refreshed only when a bitmap came back. In modes 2 and 3
     * the drawable is posted to the request's view and to parked requests, even when it wraps a
     * null bitmap. Other modes load nothing.
     */
    private void loadFromPath(LoadRequest req) {
        Bitmap bm = null;
        Drawable drawable;

        // Mode 1000 refreshes the adapter as mode 1 does, and only the dispatch order differs.
        if (loadMode == 1 || loadMode == 1000) {
            bm = ResourceHelper.loadBitmapAuto(context, req.localPath);
            drawable = new BitmapDrawable(context.getResources(), bm);
            imageCache.put(req.alternateKey, new SoftReference<Drawable>(drawable));
            if (bm != null) {
                handler.sendEmptyMessage(1);
            }
        } else if (loadMode == 2 || loadMode == 3) {
            bm = ResourceHelper.loadBitmapAuto(context, req.localPath);
            drawable = new BitmapDrawable(context.getResources(), bm);
            imageCache.put(req.alternateKey, new SoftReference<Drawable>(drawable));
            req.drawable = drawable;
            postMessage(2, req);
            if (deferredKeys.contains(req.alternateKey)) {
                deliverDelayed(req.alternateKey, drawable);
            }
        }
    }

    private void downloadBitmap(LoadRequest req) {
        Bitmap bm;
        Drawable drawable;

        if (loadMode == 1 || loadMode == 1000) {
            // The path depends only on the cache directory and the md5String of the URL, so later
            // loads of the same URL look for this same file.
            req.localPath = String.format(getCachePathFormat(), cacheDir, CommonUtils.md5String(req.url));
            File f = new File(req.localPath);
            boolean ok = true;
            // Downloads when the file is missing or was modified more than 1,800,000 ms (30 min)
            // ago.
            if (!f.exists() || (new Date().getTime() - f.lastModified() > 30 * 60 * 1000)) {
                // A negative result leaves ok false: an older file on disk is then not decoded,
                // and this load neither caches nor refreshes.
                int r = HttpUtils.downloadFile(req.url, req.localPath, false);
                if (r < 0) {
                    ok = false;
                }
            }
            if (ok) {
                // Modes 1 and 1000 decode with decodeBitmap; modes 2 and 3 use loadBitmapAuto.
                bm = ResourceHelper.decodeBitmap(context, req.localPath);
                drawable = new BitmapDrawable(context.getResources(), bm);
                imageCache.put(req.key, new SoftReference<Drawable>(drawable));
                if (bm != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (loadMode == 2 || loadMode == 3) {
            req.localPath = String.format(getCachePathFormat(), cacheDir, CommonUtils.md5String(req.url));
            File f = new File(req.localPath);
            if (!f.exists() || (new Date().getTime() - f.lastModified() > 30 * 60 * 1000)) {
                int r = HttpUtils.downloadFile(req.url, req.localPath, false);
                if (r < 0) {
                    // Nothing is cached or posted here, and parked requests for the key stay
                    // parked until a later load of that key delivers to them.
                    return;
                }
            }
            bm = ResourceHelper.loadBitmapAuto(context, req.localPath);
            drawable = new BitmapDrawable(context.getResources(), bm);
            imageCache.put(req.key, new SoftReference<Drawable>(drawable));
            req.drawable = drawable;
            postMessage(2, req);
            if (deferredKeys.contains(req.key)) {
                deliverDelayed(req.key, drawable);
            }
        }
    }

    /**
     * Only the first non-null adapter is notified, checked in the order list, recycler, pager.
     */
    private void notifyAdapters() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        } else {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            } else if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Callers hold the loader's lock, which makes the check and set of workerRunning one step. The
     * dispatcher keeps starting LoadThreads while requests remain, waits 300 ms whenever three are
     * running, and sends one refresh when the queue is empty.
     */
    private void startDispatcher() {
        if (workerRunning) {
            return;
        }
        workerRunning = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                int count = queuedCount();
                while (count > 0) {
                    if (threadCount.get() < 3) {
                        // Taken under the loader's lock; a clear since the count was read leaves
                        // nothing to take.
                        synchronized (ImageLoader.this) {
                            count = requestStack.size();
                            if (count > 0) {
                                threadCount.addAndGet(1);
                                int idx = 0;
                                // Example: with queued requests [a, b, c], mode 1000 takes c and
                                // every other mode takes a.
                                if (loadMode == 1000) {
                                    idx = count - 1;
                                }
                                LoadRequest req = requestStack.get(idx);
                                requestStack.remove(idx);
                                new LoadThread(req).start();
                            }
                        }
                    } else {
                        pause(300);
                    }
                    count = queuedCount();
                }
                // Sent in every mode when the dispatcher ends; with no adapter attached it changes
                // nothing.
                handler.sendEmptyMessage(1);
            }
        };
        t.start();
    }

    /**
     * The number of queued requests. An empty queue ends the dispatcher in the same locked step,
     * so a request queued after it starts a new dispatcher.
     */
    private synchronized int queuedCount() {
        int count = requestStack.size();
        if (count == 0) {
            workerRunning = false;
        }
        return count;
    }

    /**
     * Wraps code and data in a new Message for the main-thread handler; the only calls here pass
     * code 2 with a LoadRequest.
     */
    private void postMessage(int code, Object data) {
        Message m = new Message();
        m.what = code;
        m.obj = data;
        handler.sendMessage(m);
    }
}
