package app.util;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

import app.strings.cipher.StringCipher;

/**
 * Percent-encodes a string: letters, digits and "-_.*" are kept, space becomes
 * getSpaceReplacement(), and every other char becomes %XX bytes in the chosen charset.
 */
public class UrlEncoder {

    static BitSet dontNeedEncoding;

    /**
     * Subtracting this from a lowercase hex digit gives its uppercase form: 'e' - 32 = 'E'.
     */
    static final int caseDiff = ('a' - 'A');

    static String dfltEncName = null;

    static {

        /*
         * Characters that are not percent-encoded: letters, digits,
         * space, '-', '_', '.' and '*'.
         */

        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set(' '); /*
                                    * a space is replaced in
                                    * encodeWithCharset()
                                    */
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');

        // The default charset name is resolved once at class load and used by encode().
        dfltEncName = getEncodingName();
    }

    public static String getEncodingName() {
        return StringCipher.decrypt("005ad54bcbb5edef3ac864ce9242725d", "bf74b0ed2c82fe05");
    }

    /**
     * You can encode a string which contains any characters you want
     *
     * @param s the String to encode
     * @return an encoded version of s, or null if the encoding could not be performed.
     */
    @Deprecated
    public static String encode(final String s) {
        // Returns null instead of throwing when the default charset is unsupported.
        String ret = null;
        try {
            ret = encodeWithCharset(s, dfltEncName);
        } catch (UnsupportedEncodingException uee) {

        }
        return ret;
    }

    public static String encodeWithCharset(final String s, final String enc) throws UnsupportedEncodingException {

        StringBuffer out = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        // A null s has already thrown NullPointerException at the buffer allocation, before enc is
        // checked.
        if (enc == null)
            throw new NullPointerException(getNullCharsetMessage());

        Charset charset;
        try {
            charset = Charset.forName(enc);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(enc);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(enc);
        }

        boolean needToChange = false;
        for (int i = 0; i < s.length(); ) {
            int c = (int) s.charAt(i);

            if (dontNeedEncoding.get(c)) {
                if (c == ' ') {
                    out.append(getSpaceReplacement());
                    needToChange = true;
                } else {
                    out.append((char) c);
                }
                i++;
            } else {
                // convert to external encoding before hex conversion
                do {
                    // A whole run of chars that need encoding is gathered first, so a surrogate
                    // pair is converted as one code point rather than two broken halves.
                    charArrayWriter.write(c);
                    /*
                     * If this character represents the start of a Unicode
                     * surrogate pair, then pass in two characters. An
                     * unpaired surrogate is treated like any other character.
                     */
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ((i + 1) < s.length()) {
                            int d = (int) s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !dontNeedEncoding.get((c = (int) s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // The mask drops sign extension. Byte 0xE9 is -23, -23 >> 4 is -2, and -2 &
                    // 0xF is 14, which gives 'e', then 'E', so the output is "%E9".
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                // Cleared so the next run does not re-encode these chars.
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        // Returns the same instance when nothing was replaced.
        return (needToChange ? out.toString() : s);
    }

    public static String getNullCharsetMessage() {

        return StringCipher.decrypt("680e29f8e2c1682ded4064b494fa659d", "bf74b0ed2c82fe05");
    }

    public static String getSpaceReplacement() {

        return StringCipher.decrypt("d2b538cdc8974a4788dac7a72aca9bca", "bf74b0ed2c82fe05");
    }
}
