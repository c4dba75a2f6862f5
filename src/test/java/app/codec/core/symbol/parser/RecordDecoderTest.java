/*
 * Tests MaxiCode record decoding against expected values computed here from the same codewords.
 * codewords yields 94 symbols counting 0 to 49 over and over. text maps a range of them through
 * the decoder's first alphabet, and bits gathers numbered bit positions into a number, so the
 * structured header of modes 2 and 3 can be predicted without the decoder.
 */
package app.codec.core.symbol.parser;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.DecoderResult;
import java.text.DecimalFormat;
import org.junit.Test;

/** MaxiCode records decoded from codewords built here (six bits each). */
public class RecordDecoderTest {

    private static byte[] codewords() {
        byte[] bytes = new byte[94];
        for (int i = 0; i < bytes.length; i++) {
            // Values stay below 50, so each fits in six bits (a maximum of 63).
            bytes[i] = (byte) (i % 50);
        }
        return bytes;
    }

    /** The text that the decoder's first alphabet gives for symbols from..to-1. */
    private static String text(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(RecordDecoder.alphabetOne().charAt(bytes[i]));
        }
        return sb.toString();
    }

    /** Joins bits numbered from 1 (six to a codeword, most significant first), as MaxiCode lays them. */
    private static int bits(byte[] bytes, int... positions) {
        int result = 0;
        for (int pos : positions) {
            int i = pos - 1;
            // Position 1 is codeword 0, bit 5 (its top bit); position 7 is codeword 1, bit 5. Each
            // position shifts the result left, so the first one listed becomes the most
            // significant.
            result = (result << 1) | ((bytes[i / 6] >> (5 - i % 6)) & 1);
        }
        return result;
    }

    @Test
    public void modesFourAndFiveCarryTextOnly() {
        byte[] bytes = codewords();
        DecoderResult four = RecordDecoder.decodeRecord(bytes, 4);
        // Mode 4 turns symbols 1 to 93 into text with EC level "4"; mode 5 stops before symbol 78,
        // and mode 6 gives empty text.
        assertEquals(text(bytes, 1, 94), four.getText());
        assertEquals("4", four.getECLevel());
        assertEquals(text(bytes, 1, 78), RecordDecoder.decodeRecord(bytes, 5).getText());
        assertEquals("", RecordDecoder.decodeRecord(bytes, 6).getText());
    }

    @Test
    public void modesTwoAndThreePutTheHeaderBeforeTheText() {
        byte[] bytes = codewords();
        DecimalFormat count = new DecimalFormat(RecordDecoder.countPattern());
        String header = (char) 29 + count.format(bits(bytes, 53, 54, 43, 44, 45, 46, 47, 48, 37, 38)) + (char) 29
                + count.format(bits(bytes, 55, 56, 57, 58, 59, 60, 49, 50, 51, 52)) + (char) 29;

        int length = bits(bytes, 39, 40, 41, 42, 31, 32);
        int number = bits(bytes, 33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16,
                17, 18, 7, 8, 9, 10, 11, 12, 1, 2);
        // The serial keeps as many places of the digit pattern as the six-bit length field gives.
        String serial = new DecimalFormat(RecordDecoder.digitPattern().substring(0, length)).format(number);
        assertEquals(serial + header + text(bytes, 10, 94), RecordDecoder.decodeRecord(bytes, 2).getText());

        String postcode = "";
        int[][] chars = {{39, 40, 41, 42, 31, 32}, {33, 34, 35, 36, 25, 26}, {27, 28, 29, 30, 19, 20},
                {21, 22, 23, 24, 13, 14}, {15, 16, 17, 18, 7, 8}, {9, 10, 11, 12, 1, 2}};
        for (int[] c : chars) {
            postcode += RecordDecoder.alphabetOne().charAt(bits(bytes, c));
        }
        assertEquals(postcode + header + text(bytes, 10, 94), RecordDecoder.decodeRecord(bytes, 3).getText());
    }
}
