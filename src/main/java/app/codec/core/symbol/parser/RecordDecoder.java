/*
 * Decodes a record of six-bit symbol values into text and returns it in a zxing DecoderResult
 * tagged with the record type. decodeRecord picks the layout: types 2 and 3 pack a serial number,
 * a count and an amount into the bits of symbols 0 to 9 and carry text from symbol 10, and the
 * three fields, each followed by char 29, are inserted into that text. Types 4 and 5 hold text
 * only, starting at symbol 1. decodeText maps each symbol through one of six alphabets built once
 * in the static initializer. Control characters in those alphabets switch alphabets, either for a
 * few characters or until the next switch.
 */
package app.codec.core.symbol.parser;

import com.google.zxing.common.DecoderResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import protect.strings.runtime.StringCipher;

final class RecordDecoder {
    /**
     * Looked up by symbol value in decodeText and readChars; the array order, not the method
     * names, decides which table a control character selects, so index 1 holds alphabetSix and
     * index 4 holds alphabetThree.
     */
    private static final String[] alphabets;
    /**
     * Formats the number embedded in text after the 65531 control character.
     */
    private static final NumberFormat amountFormat;
    /**
     * Formats both the count and the amount header fields of record types 2 and 3.
     */
    private static final NumberFormat countFormat;

    static {
        String amountPattern = amountPattern();
        amountFormat = new DecimalFormat(amountPattern);
        String countPattern = countPattern();
        countFormat = new DecimalFormat(countPattern);
        alphabets = new String[]{alphabetOne(), alphabetSix(), alphabetFour(), alphabetFive(), alphabetThree(), alphabetTwo()};
    }

    public static String alphabetOne() {
        return StringCipher.decrypt("9ad5ae244da8009892c682e2fcb8e68563286adb0c4d0deb80a3f3f016c230125d30bcd315611229cc9bcf855a5accbb4941256527171929d609288ad8db0e3935ee485ddb884b99a93d8b883430cdfa0502d54754b4607f43687d5f2d4ccfeb", "2aa9f594232b770f");
    }

    public static String alphabetTwo() {
        return StringCipher.decrypt("9c2ee15011468dbe2ef991d41d1d061b6ad781354e3062eaf3fefacd9f145aa05bbcff0f42b748ecae68caf12f58b256f8f3c2c15b1cba2fb745c507b82f70310502d54754b4607f43687d5f2d4ccfeb", "2aa9f594232b770f");
    }

    public static String alphabetThree() {
        return StringCipher.decrypt("9c2ee15011468dbe2ef991d41d1d061b5da2895ba5c866686f168d316645eb9bad985969d9872cc833322f5684ef002f90fbe2565acf3871ee8f15822d6a75f455d969288fd401f2a02b228d3a6df4ec91194627ab30719cc39d305e679b5cf8a44292f52b582aea176de05f6ebd3b2e", "2aa9f594232b770f");
    }

    public static String alphabetFour() {
        return StringCipher.decrypt("ffc289b830eb51374533626c935bbe6493e799ced4f610a23803986e3bd7c0ba96bba77218c89de34501b9acfaeafb4bad5bcc6823d8b5d12850ae6d4e2e7b47cbd1320dfe32895cd7bc1a204908fd85856c9b3c8ce3d3e175b077397ce969db44ee0cdb7db22519068fd0f10d7b6eba9d6da3ac3c18d9144d315edbef3d90060502d54754b4607f43687d5f2d4ccfeb", "2aa9f594232b770f");
    }

    public static String alphabetFive() {
        return StringCipher.decrypt("3d0aa6654012458a5bac7ea6dd9bda9e231822bb3be921070b988b90b020052b7a81922e519989eea919a974f70d098235216418b7dca670c40b50a3a752e5462f24e12da4e50ac90c6ce7ffda7db88576a0c9aef21c9cf8719cb71e017cc422ad0c782e49093d596aa3089f3d82f99abc5af4d84e319af35ce03285ae17515b1975b3a7aa87f1be95e61a9dfb6f45fa", "2aa9f594232b770f");
    }

    public static String alphabetSix() {
        return StringCipher.decrypt("49c62e849fba1aa2d04752e0338cad7f9bd1eda01f193b050c67ed6a7cef51a251bce475700cc41cb785c95b3a2282ff8e2cd3586e09b33f89d8022b83f7f20931658ac6038e393bd3ab5a6b96548ecccdbe2ca7e7121dd81699cd137c1ec967", "2aa9f594232b770f");
    }

    public static String amountPattern() {
        return StringCipher.decrypt("229befab5bb94a61ba2596ae78a3cc2d", "2aa9f594232b770f");
    }

    public static String digitPattern() {
        return StringCipher.decrypt("383878130fb75507559e8b9b00ee610a", "2aa9f594232b770f");
    }

    public static String countPattern() {
        return StringCipher.decrypt("a8e9c20318815467268b2fe25c529644", "2aa9f594232b770f");
    }

    // Bits are numbered from 1, six to a byte, most significant bit first.
    private static int bitAt(int pos, byte[] bytes) {
        // Example: pos 7 gives i 6, so byte 1 is read with mask 1 << 5, its highest of six bits;
        // bits above the sixth in a byte are never tested.
        int i = pos - 1;
        byte b = bytes[i / 6];
        return ((1 << (5 - (i % 6))) & b) == 0 ? 0 : 1;
    }

    // Joins the listed bits into one number, the first listed bit being the most significant.
    private static int readBits(byte[] bytes, byte[] posArray) {
        // An empty position list is rejected instead of yielding 0.
        if (posArray.length == 0) {
            throw new IllegalArgumentException();
        }
        int result = 0;
        for (int i = 0; i < posArray.length; i++) {
            // Example: positions {3, 1} with bit 3 set and bit 1 clear add 1 << 1 and then 0 << 0,
            // giving 2.
            result += bitAt(posArray[i], bytes) << ((posArray.length - i) - 1);
        }
        return result;
    }

    private static String readChars(byte[] bytes) {
        // Each of the six characters comes from a six-bit value made of the low four bits of one
        // symbol followed by the top two bits of the symbol before it. The first uses bits 39 to
        // 42 and 31 to 32, which are symbol 6's low bits and symbol 5's top bits. The last ends
        // with symbol 0's top two bits, so characters come out from the higher symbols down.
        return String.valueOf(new char[]{alphabets[0].charAt(readBits(bytes, new byte[]{39, 40, 41, 42, 31, 32})), alphabets[0].charAt(readBits(bytes, new byte[]{33, 34, 35, 36, 25, 26})), alphabets[0].charAt(readBits(bytes, new byte[]{27, 28, 29, 30, 19, 20})), alphabets[0].charAt(readBits(bytes, new byte[]{21, 22, 23, 24, 13, 14})), alphabets[0].charAt(readBits(bytes, new byte[]{15, 16, 17, 18, 7, 8})), alphabets[0].charAt(readBits(bytes, new byte[]{9, 10, 11, 12, 1, 2}))});
    }

    private static int readNumeric(byte[] bytes) {
        // Reads 30 bits in the same pattern as the last five characters of readChars, so the
        // result lies between 0 and 2^30 - 1 and fits an int without touching the sign bit.
        return readBits(bytes, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
    }

    private static int readLength(byte[] bytes) {
        // Same six bits as the first character of readChars; for type 2 they give how many pattern
        // characters the serial number uses, from 0 to 63.
        return readBits(bytes, new byte[]{39, 40, 41, 42, 31, 32});
    }

    private static int readCount(byte[] bytes) {
        // Ten bits, most significant first: the low two of symbol 8, all of symbol 7 and the top
        // two of symbol 6, giving 0 to 1023.
        return readBits(bytes, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38});
    }

    private static int readAmount(byte[] bytes) {
        // Ten bits: all of symbol 9 followed by the top four of symbol 8, giving 0 to 1023; with
        // readCount and readLength the header fills symbols 0 to 9 exactly, which is why text for
        // types 2 and 3 starts at 10.
        return readBits(bytes, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52});
    }

    private static String decodeText(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // activeAlphabet is the table in use, latchAlphabet the one to return to after a temporary
        // shift, and shiftCount counts characters left in that shift; any negative value means no
        // shift is pending, since the counter keeps falling and only 0 triggers a return.
        int activeAlphabet = 0;
        int latchAlphabet = 0;
        int shiftCount = -1;
        for (int i = offset; i < offset + length; i++) {
            // Each symbol value is an index into the current alphabet.
            char currentChar = alphabets[activeAlphabet].charAt(bytes[i]);
            switch (currentChar) {
                case (char) 65520:
                case (char) 65521:
                case (char) 65522:
                case (char) 65523:
                case (char) 65524:
                    // Switch to another alphabet for the next character only.
                    latchAlphabet = activeAlphabet;
                    // Example: 65522 selects alphabets[2] for one character.
                    activeAlphabet = currentChar - 65520;
                    shiftCount = 1;
                    break;
                case 65525:
                    // Use the first alphabet for the next two characters.
                    shiftCount = 2;
                    latchAlphabet = activeAlphabet;
                    activeAlphabet = 0;
                    break;
                case 65526:
                    // Use the first alphabet for the next three characters.
                    shiftCount = 3;
                    latchAlphabet = activeAlphabet;
                    activeAlphabet = 0;
                    break;
                // 65527 and 65528 switch to alphabet 0 or 1 until the next switch and drop any
                // pending temporary shift, so no return to latchAlphabet follows.
                case 65527:
                    activeAlphabet = 0;
                    shiftCount = -1;
                    break;
                case 65528:
                    activeAlphabet = 1;
                    shiftCount = -1;
                    break;
                // Drops a pending shift, so a temporarily selected alphabet stays in use from then
                // on.
                case 65529:
                    shiftCount = -1;
                    break;
                case 65531:
                    // The next five symbols hold a number, six bits each.
                    int amount = (bytes[i + 1] << 24) + (bytes[i + 2] << 18) + (bytes[i + 3] << 12) + (bytes[i + 4] << 6) + bytes[i + 5];
                    sb.append(amountFormat.format(amount));
                    i += 5;
                    break;
                default:
                    sb.append(currentChar);
                    break;
            }
            // A temporary shift ends once its characters are used up.
            if (shiftCount == 0) {
                activeAlphabet = latchAlphabet;
            }
            shiftCount--;
        }
        // Only trailing 65532 characters are removed; the same character elsewhere stays in the
        // text.
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == 65532) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    static DecoderResult decodeRecord(byte[] bytes, int recordType) {
        String tail;
        StringBuilder sb = new StringBuilder(144);
        if (recordType == 2 || recordType == 3) {
            String serialNumber;
            if (recordType == 2) {
                int num = readNumeric(bytes);
                int len = readLength(bytes);
                // The pattern from digitPattern() is cut to its first len characters, so the
                // record decides how much of the pattern formats the serial number.
                serialNumber = new DecimalFormat(digitPattern().substring(0, len)).format(num);
            } else {
                // Type 3 reads the same bits as six characters instead of a number and a length.
                serialNumber = readChars(bytes);
            }
            String formattedCount = countFormat.format(readCount(bytes));
            String formattedAmount = countFormat.format(readAmount(bytes));
            // Text covers symbols 10 to 93, after the ten header symbols.
            String decodedText = decodeText(bytes, 10, 84);
            sb.append(decodedText);
            // The header fields go after the marker when the text starts with it.
            int i = (sb.toString().startsWith(prefixMarker()) ? 9 : 0);
            StringBuilder sb2 = new StringBuilder();
            sb.insert(i, sb2.append(serialNumber).append((char) 29).append(formattedCount).append((char) 29).append(formattedAmount).append((char) 29).toString());
        } else if (recordType != 4) {
            if (recordType == 5) {
                // Type 5 text spans symbols 1 to 77 and type 4 spans 1 to 93; symbol 0 is not
                // decoded for either.
                tail = decodeText(bytes, 1, 77);
                sb.append(tail);
            }
        } else {
            tail = decodeText(bytes, 1, 93);
            sb.append(tail);
        }
        // The record type goes in the argument where DecoderResult takes its error-correction
        // level.
        return new DecoderResult(bytes, sb.toString(), null, String.valueOf(recordType));
    }

    public static String prefixMarker() {
        return StringCipher.decrypt("a669cd8bdcc33e8ee43e10b6c7ed49fc", "2aa9f594232b770f");
    }
}
