package cn.galnenor.android.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

import security.strings.cipher.StringCipher;

public class BitmapDecoder {

    MultiFormatReader reader;

    /**
     * Builds one reader for the life of this object. It always gets the 1D, QR code and Data Matrix
     * format groups plus the character set from characterSet(), and every decode call reuses it.
     */
    public BitmapDecoder(Context context) {
        reader = new MultiFormatReader();

        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();

        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        hints.put(DecodeHintType.CHARACTER_SET, characterSet());
        reader.setHints(hints);
    }

    /**
     * Returns null both for a null bitmap and when the reader throws NotFoundException, so callers cannot tell "no
     * input" from "nothing found".
     */
    public Result decode(Bitmap bitmap) {
        Result result;
        if (bitmap == null) {
            return null;
        }
        try {
            BinaryBitmap bbm = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            result = reader.decodeWithState(bbm);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static String characterSet() {
        return StringCipher.decrypt("81883b8dafdd3fbfd05713d74f18b00e", "908ca7065e5bc4c8");
    }
}
