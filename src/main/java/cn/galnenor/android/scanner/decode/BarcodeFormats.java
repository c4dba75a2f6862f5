/*
 * Groups ZXing barcode formats into reusable sets: QR code alone, Data Matrix alone, product codes
 * (UPC, EAN and RSS variants), and a 1D set of five linear symbologies plus every product code.
 * The static initializer builds all four sets once, and the decoders merge them into their
 * POSSIBLE_FORMATS hints.
 */
package cn.galnenor.android.scanner.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

import security.strings.cipher.StringCipher;

final class BarcodeFormats {

    static final Collection<BarcodeFormat> QR_CODE_FORMATS;
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS;
    static final Collection<BarcodeFormat> PRODUCT_FORMATS;
    static final Collection<BarcodeFormat> ONE_D_FORMATS;

    static {
        Pattern.compile(patternSource());
        QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
        PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
        ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        // This must run after PRODUCT_FORMATS is assigned, and it makes the 1D set hold 5 + 6 = 11
        // formats.
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

    public static String patternSource() {
        return StringCipher.decrypt("0528d6da00858200eeef5225d8961214", "1353496436ee5ced");
    }
}
