/*
 * Builds a decode hint map and runs a looper thread whose DecodeHandler decodes frames with those
 * hints. The constructor merges baseHints with a format set, the optional character set and the
 * result point callback. The format set comes from the argument or, if that is null or empty, from
 * three boolean preferences. run() creates the handler on this thread and then releases the latch,
 * so getHandler() blocks until the thread has been started and run() has assigned the handler.
 */
package cn.galnenor.android.scanner.decode;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import cn.galnenor.android.scanner.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import security.strings.cipher.StringCipher;

final class DecoderThread extends Thread {

    private final CaptureActivity activity;
    private Handler handler;
    private final CountDownLatch handlerLatch;
    private final Map<DecodeHintType, Object> hints;

    public static String tag() {
        return StringCipher.decrypt("20891113d3b5f97b2c2ec53aa47e3a16", "17644ee0f2de11ee");
    }

    public static String logPrefix() {
        return StringCipher.decrypt("d1d0499129a96bf22934d639fedf6477", "17644ee0f2de11ee");
    }

    public static String prefKeyOneD() {
        return StringCipher.decrypt("3602ac8619f73aa7c79c7721c8b72f0ebdf015804700807f701f2ac7c906e97f",
                "17644ee0f2de11ee");
    }

    public static String prefKeyQrCode() {
        return StringCipher.decrypt("3602ac8619f73aa7c79c7721c8b72f0e4aaf802734df78c0a1af38e8713d03f0",
                "17644ee0f2de11ee");
    }

    public static String prefKeyDataMatrix() {
        return StringCipher.decrypt("3602ac8619f73aa7c79c7721c8b72f0e432af7e6061016c7aa5d78735085cd26",
                "17644ee0f2de11ee");
    }

    DecoderThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                  Map<DecodeHintType, ?> baseHints, String characterSet,
                  ResultPointCallback resultPointCallback) {
        this.activity = activity;
        handlerLatch = new CountDownLatch(1);

        // A new EnumMap receives copies of the baseHints entries, so later changes to the caller's
        // map do not reach these hints.
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }

        // Each preference defaults to false. If none is set, the format set stays empty and is
        // still stored under POSSIBLE_FORMATS.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            if (prefs.getBoolean(prefKeyOneD(), false)) {
                decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            }
            if (prefs.getBoolean(prefKeyQrCode(), false)) {
                decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            }
            if (prefs.getBoolean(prefKeyDataMatrix(), false)) {
                decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // A null characterSet keeps whatever value baseHints already supplied for CHARACTER_SET.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // EnumMap accepts null values, so a null callback is stored as is.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        Log.i(tag(), logPrefix() + hints);
    }

    Handler getHandler() {
        try {
            // If this wait is interrupted, the exception is swallowed and handler is returned as
            // it stands, which is null if run() has not yet assigned it.
            handlerLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The count drops only after handler is assigned, and the latch gives a waiting caller a
        // view that includes that assignment.
        handlerLatch.countDown();
        // This call blocks the thread until DecodeHandler handles a quit message.
        Looper.loop();
    }

}
