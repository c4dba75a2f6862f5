package cn.galnenor.android.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;

import b.a.a.a_2;
import b.a.a.c_2;
import b.a.a.j;
import b.a.a.l;
import b.a.a.p;

import java.util.Hashtable;
import java.util.Vector;

import security.strings.cipher.StringCipher;

public class BitmapDecoder {

    j reader;

    /**
     * Builds one reader for the life of this object. It always gets the 1D, product and industrial
     * format groups plus the character set from characterSet(), and every decode call reuses it.
     */
    public BitmapDecoder(Context context) {
        reader = new j();

        Hashtable<b.a.a.e, Object> hints = new Hashtable<>(2);
        Vector<a_2> decodeFormats = new Vector<>();

        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.PRODUCT_FORMATS);
            decodeFormats.addAll(BarcodeFormats.INDUSTRIAL_FORMATS);
        }
        hints.put(b.a.a.e.c, decodeFormats);

        hints.put(b.a.a.e.e, characterSet());
        reader.e(hints);
    }

    /**
     * Returns null both for a null bitmap and when the reader throws l, so callers cannot tell "no
     * input" from "nothing found".
     */
    public p decode(Bitmap bitmap) {
        p result;
        if (bitmap == null) {
            return null;
        }
        try {
            c_2 bbm = new c_2(new b.a.a.x.j(new BitmapLuminanceSource(bitmap)));
            result = reader.d(bbm);
        } catch (l e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static String characterSet() {
        return StringCipher.decrypt("81883b8dafdd3fbfd05713d74f18b00e", "908ca7065e5bc4c8");
    }
}
