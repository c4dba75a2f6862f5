package cn.galnenor.android.scanner.decode;

import b.a.a.a_2;

import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

import security.strings.cipher.StringCipher;

final class BarcodeFormats {

    static final Collection<a_2> PRODUCT_FORMATS;
    static final Collection<a_2> INDUSTRIAL_FORMATS;
    static final Collection<a_2> SECONDARY_FORMATS;
    static final Collection<a_2> ONE_D_FORMATS;

    static {
        Pattern.compile(patternSource());
        PRODUCT_FORMATS = EnumSet.of(a_2.l);
        INDUSTRIAL_FORMATS = EnumSet.of(a_2.f);
        SECONDARY_FORMATS = EnumSet.of(a_2.o, a_2.p, a_2.h, a_2.g, a_2.m, a_2.n);
        ONE_D_FORMATS = EnumSet.of(a_2.c, a_2.d, a_2.e, a_2.i, a_2.b);
        ONE_D_FORMATS.addAll(SECONDARY_FORMATS);
    }

    public static String patternSource() {
        return StringCipher.decrypt("0528d6da00858200eeef5225d8961214", "1353496436ee5ced");
    }
}
