/*
 * Static helpers for an Android app: dp, sp and px conversions from the display metrics, path and
 * delimiter slicing, hex and message-digest strings, URL and percent encoding and decoding,
 * mime-type lookup, timestamps, color parsing and a cached device identifier. Most fixed texts
 * they use, such as format patterns, service names, prefixes and mime-table entries, come from
 * no-argument accessors that each return StringDecryptor.decrypt of two constants, called afresh
 * on every use. getMimeType asks the platform first and falls back to the mimeTypes table, which
 * getMimeTypes builds from those accessors once during class initialization. Two other static
 * fields, actionBarSize and deviceId, are filled on first use and then returned as cached.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.design.R;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.UUID;

import guard.runtime.strings.StringDecryptor;

public class CommonUtils {

	/**
	 * Holds -3 until getActionBarSize first runs; from then on it keeps either a pixel size or -2
	 * and nothing resets it, so the first context's theme decides the value for all later calls.
	 */
	private static int actionBarSize = -3;

	/**
	 * Uses scaledDensity, which also carries the user's font scale, then adds 0.5 so the int cast
	 * rounds positive values: 14 sp at 2.625 is 36.75, plus 0.5 gives 37 px. Negative values
	 * truncate toward zero, so -1.8 plus 0.5 becomes -1.
	 */
	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Returns the text after the last dot anywhere in the path; with no dot it falls back to the
	 * text after the last forward or back slash, so a bare name comes back unchanged. A null path
	 * throws NullPointerException.
	 */
	public static String getExtension(String path)
	{
		int dot = path.lastIndexOf('.');
		if (dot == -1) {
			dot = path.replace('\\', '/').lastIndexOf('/');
			if (dot == -1) {
				// With neither a dot nor a separator, the path is the file name and is returned
				// whole.
				dot = 0;
			} else {
				// Skips the separator, so "C:\\docs\\readme" yields "readme"; a path ending in a
				// slash yields an empty string.
				dot++;
			}
		} else {
			// Skips the dot: for "photo.JPG" the dot is at 5, so the substring starts at 6 and
			// gives "JPG" with its case kept; a trailing dot gives an empty string.
			dot++;
		}
		return path.substring(dot);
	}

	/**
	 * Back slashes are turned into forward slashes only to find the last separator; the substring
	 * is taken from the original path. For "C:\\a\\b.txt" the last separator is at 4, giving
	 * "b.txt"; with no separator lastIndexOf is -1, so the start is 0 and the whole path is
	 * returned.
	 */
	public static String getFileName(String path) {
		String fn = path.replace('\\', '/');
		return path.substring(fn.lastIndexOf('/') + 1);
	}

	public static void linkViews(View first, View second) {
	}

	/**
	 * Delegates to View.findViewById, which checks the view itself and its descendants and returns
	 * null when no view has the id.
	 */
	public static View findViewById(int id, View view)
	{
		return view.findViewById(id);
	}

	/**
	 * Encodes each byte as two lowercase hex digits, high nibble first, so the result is twice the
	 * array length and an empty array gives an empty string. A null array throws inside the try
	 * and comes back as null after the stack trace is printed.
	 */
	public static String bytesToHex(byte[] b) {
		char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try	{
			char[] hexChars = new char[b.length * 2];
			int v;
			for (int j = 0; j < b.length; j++) {
				// Masking with 0xFF turns the signed byte into 0..255 before splitting: byte -1
				// becomes 255, giving "ff"; 10 gives "0a".
				v = b[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			return new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts with String.getBytes() in the platform default charset and hands the bytes to
	 * md5Hex, so the result, null included, is whatever md5Hex returns.
	 */
	public static String md5String(String string)
	{
		return CommonUtils.md5Hex(string.getBytes());
	}

	/**
	 * Digests the bytes with the algorithm named by digestAlgorithm, then hex-encodes the digest
	 * the same way bytesToHex does, lowercase and two digits per byte; a 16-byte digest gives 32
	 * characters. An unknown algorithm or a null array is caught, printed and turned into a null
	 * result.
	 */
	public static String md5Hex(byte[] bytes) {
		char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try
		{
			MessageDigest digest = MessageDigest.getInstance(digestAlgorithm());
			digest.update(bytes);
			// The parameter is reassigned to the digest; the caller's array itself is not written.
			bytes = digest.digest();
			char[] hexChars = new char[bytes.length * 2];
			int v;
			for (int j = 0; j < bytes.length; j++) {
				v = bytes[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			return new String(hexChars);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the text after the first open and before the first close that follows it, or null
	 * when a given delimiter is missing. A null open starts at 0 and a null close runs to the end.
	 * Example: "a[b]c[d]" with "[" and "]" finds open at 1, start 2, close at 3, so the result is
	 * "b".
	 */
	public static String substringBetween(String str, String open, String close) {
		int start = 0;
		if(open != null) {
			start = str.indexOf(open);
			if(start == -1) {
				return null; // open delimiter muß vorhanden sein
			}
			start += open.length();
		}
		int end;
		if(close == null) {
			end = str.length();
		}
		else {
			// Searching from start keeps a close that appears before the open from matching: in
			// "]x[y]" the close at 0 is passed over, start is 3, the close is found at 4, and "y"
			// is returned.
			end = str.indexOf(close, start);
			if(end == -1) {
				return null; // close delimiter muß vorhanden sein
			}
		}
		return str.substring(start, end);
	}

	public static void registerReplacement(String originalValue, String fakeValue) {
		// Stores in DebugLog.replacements, under originalValue, fakeValue after two replace
		// passes; the second pass runs on the output of the first, so text the first pass produces
		// can be replaced again. A null fakeValue throws NullPointerException.
		DebugLog.replacements.put(originalValue, fakeValue
				.replace(replaceTargetFirst(), replaceWithFirst())
				.replace(replaceTargetSecond(), replaceWithSecond()));
	}

	public static String concat(String str1, String str2) {
		// Java string concatenation writes a null argument as the text "null".
		return str1+str2;
	}

	public static void copyToClipboard(String str, Context context) {
		// Looks the service up by the name from clipboardServiceName and casts it to
		// android.text.ClipboardManager, whose setText takes plain text; the text is stripped of
		// leading and trailing whitespace before copying, and a null str throws.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(clipboardServiceName());
		clipboard.setText(str.trim());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		// Multiplies by the density and adds 0.5 before the int cast truncates, which rounds
		// positive results to the nearest pixel: 11 dp at density 1.5 is 16.5, plus 0.5 is 17.0,
		// so 17 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// Pairs of file extension and mime type; the first match wins
	private static String[][] getMimeTypes() {
		// Each accessor runs once, when mimeTypes is initialized. Several rows reuse the same mime
		// accessor, for example mimeTypeAtRow9 for rows 9, 11, 12, 21 and more, so different
		// extensions map to one type; since lookup stops at the first equal key, an extension
		// listed twice only ever gets its earlier row.
		return new String[][]{
				{extensionAtRow0(), mimeTypeAtRow0()},
				{extensionAtRow1(), mimeTypeAtRow1()},
				{extensionAtRow2(), mimeTypeAtRow2()},
				{extensionAtRow3(), mimeTypeAtRow3()},
				{extensionAtRow4(), mimeTypeAtRow4()},
				{extensionAtRow5(), mimeTypeAtRow5()},
				{extensionAtRow6(), mimeTypeAtRow6()},
				{extensionAtRow7(), mimeTypeAtRow7()},
				{extensionAtRow8(), mimeTypeAtRow8()},
				{extensionAtRow9(), mimeTypeAtRow9()},
				{extensionAtRow10(), mimeTypeAtRow7()},
				{extensionAtRow11(), mimeTypeAtRow9()},
				{extensionAtRow12(), mimeTypeAtRow9()},
				{extensionAtRow13(), mimeTypeAtRow13()},
				{extensionAtRow14(), mimeTypeAtRow14()},
				{extensionAtRow15(), mimeTypeAtRow15()},
				{extensionAtRow16(), mimeTypeAtRow16()},
				{extensionAtRow17(), mimeTypeAtRow7()},
				{extensionAtRow18(), mimeTypeAtRow18()},
				{extensionAtRow19(), mimeTypeAtRow19()},
				{extensionAtRow20(), mimeTypeAtRow20()},
				{extensionAtRow21(), mimeTypeAtRow9()},
				{extensionAtRow22(), mimeTypeAtRow22()},
				{extensionAtRow23(), mimeTypeAtRow22()},
				{extensionAtRow24(), mimeTypeAtRow24()},
				{extensionAtRow25(), mimeTypeAtRow9()},
				{extensionAtRow26(), mimeTypeAtRow26()},
				{extensionAtRow27(), mimeTypeAtRow26()},
				{extensionAtRow28(), mimeTypeAtRow28()},
				{extensionAtRow29(), mimeTypeAtRow9()},
				{extensionAtRow30(), mimeTypeAtRow30()},
				{extensionAtRow31(), mimeTypeAtRow31()},
				{extensionAtRow32(), mimeTypeAtRow31()},
				{extensionAtRow33(), mimeTypeAtRow31()},
				{extensionAtRow34(), mimeTypeAtRow34()},
				{extensionAtRow35(), mimeTypeAtRow35()},
				{extensionAtRow36(), mimeTypeAtRow36()},
				{extensionAtRow37(), mimeTypeAtRow37()},
				{extensionAtRow38(), mimeTypeAtRow37()},
				{extensionAtRow39(), mimeTypeAtRow39()},
				{extensionAtRow40(), mimeTypeAtRow40()},
				{extensionAtRow41(), mimeTypeAtRow41()},
				{extensionAtRow42(), mimeTypeAtRow41()},
				{extensionAtRow43(), mimeTypeAtRow41()},
				{extensionAtRow44(), mimeTypeAtRow39()},
				{extensionAtRow45(), mimeTypeAtRow45()},
				{extensionAtRow46(), mimeTypeAtRow46()},
				{extensionAtRow47(), mimeTypeAtRow47()},
				{extensionAtRow48(), mimeTypeAtRow48()},
				{extensionAtRow49(), mimeTypeAtRow49()},
				{extensionAtRow50(), mimeTypeAtRow50()},
				{extensionAtRow51(), mimeTypeAtRow50()},
				{extensionAtRow52(), mimeTypeAtRow52()},
				{extensionAtRow53(), mimeTypeAtRow9()},
				{extensionAtRow54(), mimeTypeAtRow9()},
				{extensionAtRow55(), mimeTypeAtRow55()},
				{extensionAtRow56(), mimeTypeAtRow56()},
				{extensionAtRow57(), mimeTypeAtRow9()},
				{extensionAtRow58(), mimeTypeAtRow58()},
				{extensionAtRow59(), mimeTypeAtRow59()},
				{extensionAtRow60(), mimeTypeAtRow9()},
				{extensionAtRow61(), mimeTypeAtRow61()},
				{extensionAtRow62(), mimeTypeAtRow62()},
				{extensionAtRow63(), mimeTypeAtRow63()},
				{extensionAtRow64(), mimeTypeAtRow64()},
				{extensionAtRow65(), mimeTypeAtRow9()},
				{extensionAtRow66(), mimeTypeAtRow66()},
				{extensionAtRow67(), mimeTypeAtRow67()},
				{"", mimeTypeAtRow68()} };
	}

	/**
	 * Built by a static initializer when the class is first used; an exception from any accessor
	 * here surfaces as ExceptionInInitializerError at that first use.
	 */
	private static final String[][] mimeTypes = getMimeTypes();

	public static String getMimeType(File f) {
		String mimetype = null;
		// java.nio.file exists on Android only from API 26, so older devices go straight to the
		// name lookup. probeContentType may return null when it cannot tell; null and any
		// exception both fall through to getMimeTypeFromName.
		if (Build.VERSION.SDK_INT >= 26) try {
			mimetype = Files.probeContentType(Paths.get(f.toURI()));
			if (mimetype != null) return mimetype;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getMimeTypeFromName(f);
	}

	// look up the mime type by the file's extension
	private static String getMimeTypeFromName(File f) {
		String fName = f.getName();
		// Only the file's own name is searched, so directory names play no part. The substring
		// starts at the separator itself, so the extension compared against the table keeps it; it
		// is lowercased first, so "A.PNG" and "a.png" meet the same row. With no separator, or no
		// row equal to it, the result is defaultMimeType.
		int dotPos = fName.lastIndexOf(extensionSeparator());
		String fileExtension = "";
		String mimetype = defaultMimeType();
		if (dotPos >= 0)
		{
			fileExtension = fName.substring(dotPos,fName.length());
		}
		else
		{
			return mimetype;
		}

		String type = fileExtension.toLowerCase();
		if (type.length() == 0)
			return mimetype;
		// A linear scan over the rows in table order; the first equal key wins and break stops the
		// search.
		for (String[] mimeType : mimeTypes)
		{
			if (type.equals(mimeType[0]))
			{
				mimetype = mimeType[1];
				break;
			}
		}
		return mimetype;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxToDp(Context context, float pxValue) {
		// Divides by the density, adding 0.5 before truncation: 46 px at density 3 is about 15.33,
		// plus 0.5 is 15.83, so 15 dp; 47 px gives 16.17, so 16.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int pxToSp(Context context, float pxValue) {
		// Same rounding as pxToDp but with scaledDensity, so the user's font scale is divided out
		// as well: 42 px at 2.625 is exactly 16, plus 0.5 truncates back to 16 sp.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static String formatTimestamp(int style) {
		// The Calendar is set to the current time in the default time zone and passed as the
		// single format argument, so each pattern's conversions read their fields from it. A new
		// Formatter per call means no output carries over between calls.
		final Calendar calendar = Calendar.getInstance();
		long millis = new Date().getTime();
		calendar.setTimeInMillis(millis);
		// Locale.CHINA governs any locale-dependent text the patterns produce, such as names of
		// months or days.
		Formatter formatter = new Formatter(Locale.CHINA);
		if(style == 0) return formatter.format(timestampFormatStyle0(), calendar).toString();
		if(style == 1) return formatter.format(timestampFormatStyle1(), calendar).toString();
		if(style == 2) return formatter.format(timestampFormatStyle2(), calendar).toString();
		if(style == 3) return formatter.format(timestampFormatStyle3(), calendar).toString();
		// Style 4 skips formatting and returns the epoch milliseconds as a decimal string; every
		// style other than 0 to 4, negative ones included, uses the default pattern.
		if(style == 4) return String.valueOf(millis);
		return formatter.format(timestampFormatDefault(), calendar).toString();
	}

	public static String urlEncode(String input, String encoding) {
		try {
			// Form encoding as URLEncoder does it: spaces become '+', and characters other than
			// letters, digits and a few marks become %XX of their bytes in the given encoding. An
			// unsupported encoding or null input is caught, printed and gives null.
			return URLEncoder.encode(input, encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike urlEncode, characters 0 to 255 other than '%' are copied unchanged, spaces and '&'
	 * included; only '%' and characters above 255 are rewritten.
	 */
	public static String percentEncode(String value, String encoding) {
		String p = percentSignReplacement();
		StringBuffer result = new StringBuffer();

		for(int i = 0; i < value.length(); i++)
		{
			char cr = value.charAt(i);
			// A '%' alone is swapped for percentSignReplacement rather than hex-encoded.
			if(cr == '%')
				result.append(p);
			else if(cr >= 0 && cr <= 255)
				result.append(cr);
			else
			{
				byte[] bytes = null;
				try
				{
					// Encodes this one char in the given charset; a character above 255 usually
					// takes several bytes, for example '€' in UTF-8 is the three bytes E2 82 AC,
					// each written as its own group.
					bytes = String.valueOf(cr).getBytes(encoding);
				} catch(Exception e) {
					// An unsupported encoding leaves an empty array, so the character is dropped
					// from the output without an error.
					bytes = new byte[0];
				}
				for(int j = 0; j < bytes.length; j++)
				{
					int b = bytes[j];
					// Java bytes are signed; adding 256 maps -30 back to 226, which formats as E2.
					if(b < 0)
						b += 256;
					// Two digits for every byte, so a byte below 0x10 gets a leading zero.
					result.append(hexBytePrefix() + String.format("%02X", b));
				}
			}
		}
		return result.toString();
	}

	public static boolean hasKnownPrefix(String text) {
		// True when text starts with any of four accessor values, compared case-sensitively in the
		// order shown; null text throws NullPointerException.
		return text.startsWith(knownPrefixFirst())
				|| text.startsWith(knownPrefixSecond())
				|| text.startsWith(knownPrefixThird())
				|| text.startsWith(knownPrefixFourth());
	}

	// Decodes percent escapes and '+' and assembles UTF-8 sequences by hand
	public static String decodePercentUtf8(String str) {
		StringBuffer sb = new StringBuffer();
		int length = str.length();
		// anzahlBytes counts the continuation bytes still expected and anzahlBytesComplete
		// collects the code point bits; both persist across loop turns until a sequence completes.
		int anzahlBytes = -1;
		int anzahlBytesComplete = 0;
		int char_ = 0;
		for(int p = 0; p < length; ++p) {
			char_ = str.charAt(p);
			if(char_ == '%') {
				// The two characters after '%' are read as hex digits without checking them; a '%'
				// among the last two characters makes charAt throw
				// StringIndexOutOfBoundsException.
				char c1 = str.charAt(++p);
				// A digit maps to its value and a letter to its lowercase offset from 'a' plus 10,
				// so 'F' and 'f' both give 15; the mask on the next line keeps four bits.
				c1 = Character.isDigit(c1)?(char)(c1-'0'):(char)(Character.toLowerCase(c1)+10-'a');
				c1 &= 0xF;
				char c0 = str.charAt(++p);
				c0 = Character.isDigit(c0)?(char)(c0-'0'):(char)(Character.toLowerCase(c0)+10-'a');
				c0 &= 0xF;
				// Joins the nibbles: "%2B" gives 0x2B, a plus sign that stays a plus, because the
				// '+'-to-space rule below is only reached for an unescaped '+'.
				char_ = (c1<<4)|c0;
			}
			else if(char_ == '+') {
				char_ = ' ';
			}
			char decoded;
			// A byte of the form 10xxxxxx continues a sequence and adds six bits. Example
			// "%C3%A9": C3 opens a two-byte sequence keeping bits 0x03, then A9 adds (0x03 << 6) |
			// 0x29 = 0xE9, which is appended as 'é'.
			if((char_&0xC0) == 0x80) {
				anzahlBytesComplete = (anzahlBytesComplete<<6)|(char_&0x3F);
				// Ends this loop turn until the last expected byte arrives. A continuation byte
				// with no lead byte before it takes the count from -1 below zero and is dropped.
				if(--anzahlBytes != 0) {
					continue;
				}
				// A code point above 0xFFFF, from a four-byte sequence, takes a surrogate pair.
				if(Character.isSupplementaryCodePoint(anzahlBytesComplete)) {
					sb.appendCodePoint(anzahlBytesComplete);
					continue;
				}
				// Two- and three-byte sequences end at or below 0xFFFF and fit in a single char.
				decoded = (char)anzahlBytesComplete;
			}
			else {
				// Bytes with the top bit set open a sequence: 110xxxxx expects one more byte and
				// keeps five bits, 1110xxxx two and four, 11110xxx three and three, 111110xx four
				// and two, and any other pattern five with one bit; the lead byte itself appends
				// nothing.
				if((char_&0x80) != 0x0) {
					if((char_&0xE0) == 0xC0) {
						anzahlBytes = 1;
						anzahlBytesComplete = char_&0x1F;
					}
					else if((char_&0xF0) == 0xE0) {
						anzahlBytes = 2;
						anzahlBytesComplete = char_&0xF;
					}
					else if((char_&0xF8) == 0xF0) {
						anzahlBytes = 3;
						anzahlBytesComplete = char_&0x7;
					}
					else if((char_&0xFC) == 0xF8) {
						anzahlBytes = 4;
						anzahlBytesComplete = char_&0x3;
					}
					else {
						anzahlBytes = 5;
						anzahlBytesComplete = char_&0x1;
					}
					continue;
				}
				// Plain ASCII, including the space made from '+', is appended as is.
				decoded = (char)char_;
			}
			sb.append(decoded);
		}
		return sb.toString();
	}

	public static String urlDecode(String input, String encoding) {
		try {
			// Treats '+' as a space and %XX as bytes in the given encoding. A malformed escape or
			// unsupported encoding is caught, printed and gives null.
			return URLDecoder.decode(input, encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int randomInt(int min, int max) {
		// Both bounds are inclusive. Example: min 1, max 6 gives Math.random() * 6, floored to
		// 0..5, plus 1. Requires max >= min, and max + 1 - min must fit in an int.
		return min + (int) Math.floor(Math.random() * (max + 1 - min));
	}

	/**
	 * Sums the decimal digits of the array's length, not of its contents: length 1234 gives 1 + 2
	 * + 3 + 4 = 10. No array length has a digit sum above 82, reached at 1999999999, so the byte
	 * cast never wraps. A null array throws.
	 */
	public static byte digitSumByte(byte[] bytes) {
		int digitSum = 0;
		for(char c : String.valueOf(bytes.length).toCharArray())
			digitSum += Integer.parseInt(String.valueOf(c));
		return (byte) digitSum;
	}

	public static boolean containsFlag(Context context) {
		boolean found = false;
		// Searches the text that FileUtils.readAssetText returns for the asset named by flagSource
		// and reports whether flagMarker occurs anywhere in it.
		String content = String.valueOf(FileUtils.readAssetText(context, flagSource()));
		if(content.contains(flagMarker())) found = true;
		return found;
	}

	/**
	 * Mime value shared by table rows 39 and 44.
	 */
	public static String mimeTypeAtRow39() {
		return StringDecryptor.decrypt("92524c0a1366e4b1df348f85a40558ac", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow2() {
		return StringDecryptor.decrypt("7c51e2ae5f26ebad6bc36a09a567402b", "667c5244a32c1ff5");
	}

	public static String extensionAtRow39() {
		return StringDecryptor.decrypt("034cd39c2444ec17226755dce922cddc", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow47() {
		return StringDecryptor.decrypt("3d88c91be8006e701641f974ebca4400", "667c5244a32c1ff5");
	}

	public static String extensionAtRow40() {
		return StringDecryptor.decrypt("a2f1616738a011de179df35350a19652", "667c5244a32c1ff5");
	}

	public static String extensionAtRow28() {
		return StringDecryptor.decrypt("2b2434e531551f0917b634205b19ac59", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow13() {
		return StringDecryptor.decrypt("7cf2040b85b67fc705496372e478f964a4299414084fd1a56314a701f3bfd874", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow26() {
		return StringDecryptor.decrypt("3cc03815d1377f45076fd713219660bd", "667c5244a32c1ff5");
	}

	public static String extensionAtRow22() {
		return StringDecryptor.decrypt("f5c34b4c96b4fddf4fd57b32b8495dcb", "667c5244a32c1ff5");
	}

	/**
	 * Prefix that routes parseColor to Color.parseColor instead of Integer.parseInt.
	 */
	public static String colorHexPrefix() {
		return StringDecryptor.decrypt("c027c9dee3725d63052b06b1581c6433", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow15() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827dd2c7a2ff21a48f6f6f4d02448d7348bd", "667c5244a32c1ff5");
	}

	public static String extensionAtRow44() {
		return StringDecryptor.decrypt("5df6453a18358ebf5357e2bba3a9736d", "667c5244a32c1ff5");
	}

	/**
	 * Format pattern for formatTimestamp style 3.
	 */
	public static String timestampFormatStyle3() {
		return StringDecryptor.decrypt("30e6ad3cf3619332800bc79b844cb12e", "667c5244a32c1ff5");
	}

	/**
	 * Service name passed to getSystemService in copyToClipboard.
	 */
	public static String clipboardServiceName() {
		return StringDecryptor.decrypt("ff4b872311d079360b77980efa758553", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow52() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827ddd562c95270c7f583d48722c62848470e0e89c5118eace97651a99268a89876cadaabf2c9e8bfb1682abf6d784cba06353cff3bcf67bf60f15f711552a1bc1d8", "667c5244a32c1ff5");
	}

	public static String extensionAtRow17() {
		return StringDecryptor.decrypt("7b552e82f1dafb5fc7b5dbab9e7ba5bd", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow20() {
		return StringDecryptor.decrypt("2eccae3fe3a4bdb7e081191abf683c7efb88dbec02ed8d868eb95f1063d73ef0", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow28() {
		return StringDecryptor.decrypt("745abc82f4a7821a7c5d9ba0172795a8871f59ebbacf66163cd1eed95cd090ba", "667c5244a32c1ff5");
	}

	public static String extensionAtRow3() {
		return StringDecryptor.decrypt("2f5646a4bfff7782c6aaa56e74b17706", "667c5244a32c1ff5");
	}

	/**
	 * Pattern given to String.format with the app's files directory as its only argument, to build
	 * the path of the stored device id.
	 */
	public static String deviceIdFileFormat() {
		return StringDecryptor.decrypt("3c13c8bd44fc17255f2e77e0685eef55", "667c5244a32c1ff5");
	}

	public static String extensionAtRow52() {
		return StringDecryptor.decrypt("3605b80b9cca63a4af7c9be46c1f97d4", "667c5244a32c1ff5");
	}

	public static String extensionAtRow41() {
		return StringDecryptor.decrypt("0285aba8f61cd09ca37b9802319113e4", "667c5244a32c1ff5");
	}

	public static String extensionAtRow19() {
		return StringDecryptor.decrypt("f337fbf371b5301bc73196c1ac90b9ff", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow63() {
		return StringDecryptor.decrypt("97e778e6ec5cf5bdbab3d2a1527b28b4", "667c5244a32c1ff5");
	}

	public static String extensionAtRow20() {
		return StringDecryptor.decrypt("8440cd45f3a4800dbd9276c878c013f7", "667c5244a32c1ff5");
	}

	/**
	 * Result of getMimeTypeFromName when the name has no separator or no table row matches.
	 */
	public static String defaultMimeType() {
		return StringDecryptor.decrypt("2737355f72aba855178228ea529d0fef", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow37() {
		return StringDecryptor.decrypt("12c53e643324d84201392a9518f62e72", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow4() {
		return StringDecryptor.decrypt("a3faf8793ced46342e3819d16b64909b5eae4267fbfb5031dd73d54045216662", "667c5244a32c1ff5");
	}

	public static String extensionAtRow5() {
		return StringDecryptor.decrypt("a2bdfe09e58194181c3564335852878e", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow58() {
		return StringDecryptor.decrypt("7a12f5c9d91163de6ebfa53f1ce8de2d5eae4267fbfb5031dd73d54045216662", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow18() {
		return StringDecryptor.decrypt("52bd8af539d31e3eac0da35a3c0ebcf2", "667c5244a32c1ff5");
	}

	public static String extensionAtRow6() {
		return StringDecryptor.decrypt("88fdde8b8c097fe1951ef6962daec1e3", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow14() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827ddd562c95270c7f583d48722c6284847068f51b0177a8931f4dfe63ed1912a1138d30f53ad562f8922982fb5adc784a1ea693983c487417d1e1f8e89398c4de20", "667c5244a32c1ff5");
	}

	public static String extensionAtRow53() {
		return StringDecryptor.decrypt("10b09a971b7f4bd7d461c968c80d50a9", "667c5244a32c1ff5");
	}

	public static String knownPrefixFourth() {
		return StringDecryptor.decrypt("123ac3f6da03c3533945d1501aed7d7e", "667c5244a32c1ff5");
	}

	public static String extensionAtRow36() {
		return StringDecryptor.decrypt("e7c2fb36cbbb7ebb857463b24961b07f", "667c5244a32c1ff5");
	}

	/**
	 * Search text of the second replace pass in registerReplacement.
	 */
	public static String replaceTargetSecond() {
		return StringDecryptor.decrypt("9fbf7162fb372bf84391e20f49dcac51", "667c5244a32c1ff5");
	}

	public static String extensionAtRow9() {
		return StringDecryptor.decrypt("c95c6746ccae5059a1a11b90985472bf", "667c5244a32c1ff5");
	}

	public static String extensionAtRow63() {
		return StringDecryptor.decrypt("9486e33024ef71b0c9cc00a65d2d07d2", "667c5244a32c1ff5");
	}

	public static String extensionAtRow30() {
		return StringDecryptor.decrypt("5186e69aaa17a7e9966899264e5070f7", "667c5244a32c1ff5");
	}

	public static String extensionAtRow55() {
		return StringDecryptor.decrypt("f5ff4a84e1c1e9a0389e19200be4ac9f", "667c5244a32c1ff5");
	}

	/**
	 * Mime value used by the most table rows: 9, 11, 12, 21, 25, 29, 53, 54, 57, 60 and 65.
	 */
	public static String mimeTypeAtRow9() {
		return StringDecryptor.decrypt("b993a6ad6c0e7dab2e67c62c0154ac05", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow55() {
		return StringDecryptor.decrypt("5b4a13a85c5c6798443e0ffca8ccccbd60d95ec82bc7a2cfe6b13abeeae7af2a", "667c5244a32c1ff5");
	}

	public static String replaceTargetFirst() {
		return StringDecryptor.decrypt("5aa46f71279a1f2ea41611d09b95f828", "667c5244a32c1ff5");
	}

	public static String extensionAtRow46() {
		return StringDecryptor.decrypt("88415b4a808088b6022a839cb460366a", "667c5244a32c1ff5");
	}

	public static String extensionAtRow45() {
		return StringDecryptor.decrypt("8fb940782adf45819c1e19762deb93be", "667c5244a32c1ff5");
	}

	public static String extensionAtRow18() {
		return StringDecryptor.decrypt("5447e3041d82c68d3e79e0f2e4da16b8", "667c5244a32c1ff5");
	}

	/**
	 * Written before each pair of hex digits that percentEncode emits.
	 */
	public static String hexBytePrefix() {
		return StringDecryptor.decrypt("2efee08496e266f31efd8c55fb2cde57", "667c5244a32c1ff5");
	}

	public static String extensionAtRow42() {
		return StringDecryptor.decrypt("10a629605f581e4b3d43868be60f7bb2", "667c5244a32c1ff5");
	}

	public static String extensionAtRow12() {
		return StringDecryptor.decrypt("2a6fa9fa8b19e79dcc3ee5e5e4f7e7a3", "667c5244a32c1ff5");
	}

	public static String extensionAtRow32() {
		return StringDecryptor.decrypt("6fcb55ec3208faf1e7ea18ba6636be13", "667c5244a32c1ff5");
	}

	/**
	 * Replacement text of the second pass in registerReplacement; its arguments match those in
	 * keyedSuffix.
	 */
	public static String replaceWithSecond() {
		return StringDecryptor.decrypt("677fa7769a2284d2d4041602c5fda23c", "667c5244a32c1ff5");
	}

	public static String extensionAtRow43() {
		return StringDecryptor.decrypt("1ac157408e4c016fff9fabe5b75e999e", "667c5244a32c1ff5");
	}

	public static String extensionAtRow11() {
		return StringDecryptor.decrypt("47586f0cdebf59014c790f19127da69a", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow61() {
		return StringDecryptor.decrypt("19069079237dd885a60ed0b23740355a", "667c5244a32c1ff5");
	}

	public static String extensionAtRow48() {
		return StringDecryptor.decrypt("2f424da9b0bbae6776f42096f681f9bf", "667c5244a32c1ff5");
	}

	/**
	 * Start of the closing marker extractKeyed builds around the key.
	 */
	public static String keyedClosePrefix() {
		return StringDecryptor.decrypt("5b99a8916b15363c7fb15e443b3054ce", "667c5244a32c1ff5");
	}

	/**
	 * Start of the opening marker in extractKeyed; its arguments match those in replaceWithFirst.
	 */
	public static String keyedOpenPrefix() {
		return StringDecryptor.decrypt("1d3da55f058526a9768e95cd9dc95aa0", "667c5244a32c1ff5");
	}

	public static String extensionAtRow34() {
		return StringDecryptor.decrypt("83a3f0d606efc79a1618c9c7d89091b6", "667c5244a32c1ff5");
	}

	public static String extensionAtRow14() {
		return StringDecryptor.decrypt("a0344fc25574f091774ad4dc331a50f4", "667c5244a32c1ff5");
	}

	public static String extensionAtRow26() {
		return StringDecryptor.decrypt("8103b3b93484c274798e9f67a0f7ad2e", "667c5244a32c1ff5");
	}

	public static String extensionAtRow62() {
		return StringDecryptor.decrypt("953c766592e0ab483a4e8a3c8664238a", "667c5244a32c1ff5");
	}

	public static String extensionAtRow24() {
		return StringDecryptor.decrypt("e7e1058696ccf275668e1c13fcf4c64a", "667c5244a32c1ff5");
	}

	/**
	 * Searched with lastIndexOf in the file name to find where the extension begins.
	 */
	public static String extensionSeparator() {
		return StringDecryptor.decrypt("71d6bd8f29a0e0704b80b596189f8a33", "667c5244a32c1ff5");
	}

	/**
	 * Service name getDeviceId2 uses to obtain the TelephonyManager.
	 */
	public static String telephonyServiceName() {
		return StringDecryptor.decrypt("8c0f357e74f135fa8f824f5d75f9210b", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow66() {
		return StringDecryptor.decrypt("e61a7c99df888a301eb138f162134b4d5a514ca6d22fc7566671cf18ff08a0b7", "667c5244a32c1ff5");
	}

	public static String extensionAtRow4() {
		return StringDecryptor.decrypt("50ad4774176a1f840a5f5b7424328c38", "667c5244a32c1ff5");
	}

	public static String extensionAtRow16() {
		return StringDecryptor.decrypt("221ac9a184248ef6e5c47f70ff4f3228", "667c5244a32c1ff5");
	}

	public static String extensionAtRow27() {
		return StringDecryptor.decrypt("98ee3be9e131a3610745c25e75881935", "667c5244a32c1ff5");
	}

	public static String extensionAtRow15() {
		return StringDecryptor.decrypt("8a9f68f50bb1ea72840ec8f997213832", "667c5244a32c1ff5");
	}

	public static String extensionAtRow1() {
		return StringDecryptor.decrypt("5167d09564caafcf5a8bc88aed871989", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow62() {
		return StringDecryptor.decrypt("4e5e82cfdffae19f414da1a638e41372", "667c5244a32c1ff5");
	}

	public static String extensionAtRow56() {
		return StringDecryptor.decrypt("a37b28bd016f1ce00ae2ea44565e1aad", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow50() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827d332b60e63e0472db4f71306393e55867", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow0() {
		return StringDecryptor.decrypt("b57d347c4a60551f92a43206b4286806", "667c5244a32c1ff5");
	}

	public static String extensionAtRow66() {
		return StringDecryptor.decrypt("84aa52c8203eb41a0f5873001b551383", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow3() {
		return StringDecryptor.decrypt("08dfa5bfe41d9df59f08e8f0385a36e5", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow8() {
		return StringDecryptor.decrypt("e4daafc44f75278408cd5eeb3b9202d9", "667c5244a32c1ff5");
	}

	/**
	 * Written by percentEncode in place of each '%' in the input.
	 */
	public static String percentSignReplacement() {
		return StringDecryptor.decrypt("fb1194a2f8e3d5a4aa64efbf91e87e88", "667c5244a32c1ff5");
	}

	public static String extensionAtRow49() {
		return StringDecryptor.decrypt("569547aec6fa00209c7dbdddc52729c4", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow67() {
		return StringDecryptor.decrypt("5244ac0949dc3b0b1a556c0afbc6a6bd766c10fb56e67f0219eef1cfe5ec5fca", "667c5244a32c1ff5");
	}

	public static String knownPrefixThird() {
		return StringDecryptor.decrypt("c23e62b07775bff0682718c07fdae463", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow45() {
		return StringDecryptor.decrypt("a3b2d583e51bbf102d3764f726daca04", "667c5244a32c1ff5");
	}

	public static String extensionAtRow7() {
		return StringDecryptor.decrypt("1d329352e9a05bac936c95d61b29b1b3", "667c5244a32c1ff5");
	}

	public static String extensionAtRow2() {
		return StringDecryptor.decrypt("c095ad4e0f33d8e888092a37e88601b1", "667c5244a32c1ff5");
	}

	public static String extensionAtRow25() {
		return StringDecryptor.decrypt("108dfa302fa39b253badfabb5da29e5c", "667c5244a32c1ff5");
	}

	public static String extensionAtRow57() {
		return StringDecryptor.decrypt("f52db18100442c5871a8f86c72f9e8aa", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow1() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827df671db0bdd49be42ebc110252ad4e59e43561321b6c8d3dcab956726e9f16d4a", "667c5244a32c1ff5");
	}

	public static String extensionAtRow21() {
		return StringDecryptor.decrypt("a6308092fe64d10eafaaa8626246e0f3", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow48() {
		return StringDecryptor.decrypt("50420f56ba368e951e4d36f1b3a6570a", "667c5244a32c1ff5");
	}

	public static String extensionAtRow29() {
		return StringDecryptor.decrypt("4c1b89b4cb9398fe7085454067691107", "667c5244a32c1ff5");
	}

	public static String extensionAtRow67() {
		return StringDecryptor.decrypt("f7a5c9ae091d7dcc83adf5305ba851d3", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow24() {
		return StringDecryptor.decrypt("54a5e0d2b64282b7809d8be3bacf1513b767cdfeb080d3a0d21bb48359f1f797", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow40() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827da93807ffe28a4860a1e279e9c75e53b8f23e6aeb83b45fbfcc8013f62b8d9dd6", "667c5244a32c1ff5");
	}

	public static String extensionAtRow33() {
		return StringDecryptor.decrypt("db72053d582e53e6fe4170c8d0c7536c", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow36() {
		return StringDecryptor.decrypt("b737ac7403b0c3fe61ba34d94ec1691e", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow49() {
		return StringDecryptor.decrypt("1b58cdacf0f94f096c9c0b76d775e8ec", "667c5244a32c1ff5");
	}

	public static String extensionAtRow23() {
		return StringDecryptor.decrypt("24af5f54866e261a70bf147764c094c2", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow30() {
		return StringDecryptor.decrypt("5f836d3250e978bbaa5ff07ff5f3ca11", "667c5244a32c1ff5");
	}

	public static String knownPrefixFirst() {
		return StringDecryptor.decrypt("aa819fdea51b1600b53e0740ede9260f", "667c5244a32c1ff5");
	}

	public static String extensionAtRow58() {
		return StringDecryptor.decrypt("a1dfc381dc6edc60431757f640bc074e", "667c5244a32c1ff5");
	}

	/**
	 * Format pattern for formatTimestamp style 2.
	 */
	public static String timestampFormatStyle2() {
		return StringDecryptor.decrypt("b93e2976bc757a7507d4edb9be53fda421c39b1fe178234dec17e895f7c0e98c", "667c5244a32c1ff5");
	}

	public static String extensionAtRow37() {
		return StringDecryptor.decrypt("eac11fbac5445fea0ae0de1915807019", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow19() {
		return StringDecryptor.decrypt("18cbfa6a24a0ba374444fd419d38244553bb1ca660ca7f1666a7f79cede9b6e6", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow34() {
		return StringDecryptor.decrypt("36c3e76aa550831085d5641d56801c71d4391cee8262b596ea356f8aab358ddb", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow41() {
		return StringDecryptor.decrypt("7b69e135f3937bc69131a09ccf3f48d6", "667c5244a32c1ff5");
	}

	public static String extensionAtRow10() {
		return StringDecryptor.decrypt("9bfe6e9bc899903cac47c67f74213220", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow22() {
		return StringDecryptor.decrypt("0f9eec10da8d29c975ddaea12b3d36e8", "667c5244a32c1ff5");
	}

	/**
	 * Asset name that containsFlag reads through FileUtils.readAssetText.
	 */
	public static String flagSource() {
		return StringDecryptor.decrypt("69c86cff215e3fc4430bb6f562d088b9a9bec5e598c4edca4603d295f7244bbf", "667c5244a32c1ff5");
	}

	/**
	 * Settings.Secure key read by getDeviceId2 when the telephony id is unavailable.
	 */
	public static String secureIdSettingKey() {
		return StringDecryptor.decrypt("564145d10fe00833a6ae4f3c8ea45800", "667c5244a32c1ff5");
	}

	public static String extensionAtRow60() {
		return StringDecryptor.decrypt("ca3b1a91bf972b4d3208829c999c05d4", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow31() {
		return StringDecryptor.decrypt("b88821f0cfdb04fec140fe64a12f8c7d", "667c5244a32c1ff5");
	}

	public static String extensionAtRow50() {
		return StringDecryptor.decrypt("385feede9d6b6c598ade73a6adaccf6d", "667c5244a32c1ff5");
	}

	public static String extensionAtRow64() {
		return StringDecryptor.decrypt("a3f73ea169f5ea53b3e7b8a6e5dad0a6", "667c5244a32c1ff5");
	}

	public static String extensionAtRow51() {
		return StringDecryptor.decrypt("f9fe130cbb866660bbb86767468e6e77", "667c5244a32c1ff5");
	}

	public static String extensionAtRow0() {
		return StringDecryptor.decrypt("5281f135c59597ecf454321d8d4e8dcf", "667c5244a32c1ff5");
	}

	public static String extensionAtRow54() {
		return StringDecryptor.decrypt("69e99a9aa2bae285b1554d0beb8d909c", "667c5244a32c1ff5");
	}

	/**
	 * Ends both markers in extractKeyed, after the key.
	 */
	public static String keyedSuffix() {
		return StringDecryptor.decrypt("677fa7769a2284d2d4041602c5fda23c", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow56() {
		return StringDecryptor.decrypt("7192fcf3245bd4e0727cc4b9ea38b037", "667c5244a32c1ff5");
	}

	public static String extensionAtRow65() {
		return StringDecryptor.decrypt("67443ab627095d7da479d0227a245a2d", "667c5244a32c1ff5");
	}

	public static String extensionAtRow31() {
		return StringDecryptor.decrypt("3da39e3a3a466664d45392eac8141188", "667c5244a32c1ff5");
	}

	public static String extensionAtRow38() {
		return StringDecryptor.decrypt("57b0f97f31d3055a03ae4ae429a1e9b7", "667c5244a32c1ff5");
	}

	/**
	 * Format pattern for formatTimestamp style 0.
	 */
	public static String timestampFormatStyle0() {
		return StringDecryptor.decrypt("b93e2976bc757a7507d4edb9be53fda42a38a1983b6cdf0a0099acbbdf0124da", "667c5244a32c1ff5");
	}

	/**
	 * Format pattern for formatTimestamp style 1.
	 */
	public static String timestampFormatStyle1() {
		return StringDecryptor.decrypt("330bfd012ba6007877a47e668aca49682a38a1983b6cdf0a0099acbbdf0124da", "667c5244a32c1ff5");
	}

	public static String knownPrefixSecond() {
		return StringDecryptor.decrypt("d7693866dbbbb3099b24f72e00ab4d1d", "667c5244a32c1ff5");
	}

	public static String extensionAtRow35() {
		return StringDecryptor.decrypt("f43a3d0732e6170f88733647e17feeef", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow5() {
		return StringDecryptor.decrypt("ec81f653e3014a2899e402128de6c4a6", "667c5244a32c1ff5");
	}

	/**
	 * Replacement text of the first pass in registerReplacement.
	 */
	public static String replaceWithFirst() {
		return StringDecryptor.decrypt("1d3da55f058526a9768e95cd9dc95aa0", "667c5244a32c1ff5");
	}

	/**
	 * Text containsFlag looks for in the asset content.
	 */
	public static String flagMarker() {
		return StringDecryptor.decrypt("a0052d6fe55d98647afdf4995941cb978434d488747ddba9f407d44155d07824", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow6() {
		return StringDecryptor.decrypt("08cc636c1c5b9689b4d1d0e2b2bd4070", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow46() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827df32a08b34c0eb98ed314876f3f2fb792", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow64() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827dc7467c7135176f8e715ceb6259fed070", "667c5244a32c1ff5");
	}

	public static String extensionAtRow61() {
		return StringDecryptor.decrypt("a11953dfe8f525375ee54383e4bff007", "667c5244a32c1ff5");
	}

	/**
	 * Pattern formatTimestamp uses for any style outside 0 to 4.
	 */
	public static String timestampFormatDefault() {
		return StringDecryptor.decrypt("9b2953c334b0e2f10738e3840396238edc6de0350623c624880b678e79ebf1b2", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow59() {
		return StringDecryptor.decrypt("e61a7c99df888a301eb138f162134b4d631b2169cdca242fe97268d90a2f73de", "667c5244a32c1ff5");
	}

	/**
	 * Passes the same arguments as defaultMimeType and fills the last table row, whose key is the
	 * empty string.
	 */
	public static String mimeTypeAtRow68() {
		return StringDecryptor.decrypt("2737355f72aba855178228ea529d0fef", "667c5244a32c1ff5");
	}

	public static String extensionAtRow59() {
		return StringDecryptor.decrypt("26b1c551fb9472057179d30431f65c02", "667c5244a32c1ff5");
	}

	public static String extensionAtRow8() {
		return StringDecryptor.decrypt("098c6bd3c1824159a5725fa99463e415", "667c5244a32c1ff5");
	}

	/**
	 * Mime value shared by rows 7, 10 and 17.
	 */
	public static String mimeTypeAtRow7() {
		return StringDecryptor.decrypt("745bf21cedd0e4dcf9c22a610b5f69081a25dbbf7fe43288adaabd17b2b85f9b", "667c5244a32c1ff5");
	}

	public static String extensionAtRow13() {
		return StringDecryptor.decrypt("9ac6206782c001fe49e532815d851b5f", "667c5244a32c1ff5");
	}

	/**
	 * Algorithm name passed to MessageDigest.getInstance by md5Hex; a name the platform does not
	 * support makes md5Hex return null.
	 */
	public static String digestAlgorithm() {
		return StringDecryptor.decrypt("566c2a13330aacd4c3b57606897752e6", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow16() {
		return StringDecryptor.decrypt("5bee09b46792b0baff345ca85a0f827ddd562c95270c7f583d48722c628484706bf73ede50693880b521cd949bad12f8b2fc1e34bd7e4af768a1b3291586b2cc8e90b9743a307c9af976cdde6a35dcd3", "667c5244a32c1ff5");
	}

	public static String extensionAtRow47() {
		return StringDecryptor.decrypt("270e2d5e61d7c9a81e4d7306e85c0f1f", "667c5244a32c1ff5");
	}

	public static String mimeTypeAtRow35() {
		return StringDecryptor.decrypt("5a3aa1404cfc3ce091576d4162a10815", "667c5244a32c1ff5");
	}

	// -3: not resolved yet, -2: theme has no action bar size
	public static int getActionBarSize(Context context) {
		// Resolves only once per process; after the first call the context argument is ignored and
		// the cached value, possibly -2, is returned.
		if (actionBarSize == -3) {
			actionBarSize = -2;
			TypedValue typedVal = new TypedValue();
			// With true, resolveAttribute follows attribute references to the final value; it
			// returns false when the theme lacks actionBarSize, leaving the -2 set just above.
			if (context.getTheme().resolveAttribute(R.attr.actionBarSize, typedVal, true)) {
				// Converts the dimension to whole pixels with the current display metrics; for
				// example 56dp at density 3 gives 168.
				actionBarSize = TypedValue.complexToDimensionPixelSize(typedVal.data, context.getResources().getDisplayMetrics());
			}
		}
		return actionBarSize;
	}

	public static int parseColor(String color) {
		// Text starting with colorHexPrefix goes to Color.parseColor, which throws
		// IllegalArgumentException for text it cannot read.
		if (color.startsWith(colorHexPrefix())) {
			return Color.parseColor(color);
		}
		// Anything else is read as a signed decimal int: "-16777216" is 0xFF000000, opaque black.
		// Invalid text throws NumberFormatException, since nothing here catches it.
		return Integer.parseInt(color);
	}

	public static int parseIntOrDefault(String text, int fallback) {
		// Parses base 10. Null, empty or out-of-range text returns fallback.
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return fallback;
		}
	}

	// Text between the opening and the closing marker built around the key
	public static String extractKeyed(String content, String key)
	{
		// Both markers are an accessor prefix, then the key, then keyedSuffix; the closing marker
		// is searched only after the opening one ends, so the first opening marker for the key and
		// the next closing marker for it bound the result.
		String sub = substringBetween(content, keyedOpenPrefix() + key + keyedSuffix(), keyedClosePrefix() + key + keyedSuffix());
		// Missing markers give an empty string instead of null, so callers cannot tell an absent
		// key from an empty value.
		if(sub == null) return "";
		return sub;
	}

	/**
	 * Cached device id; once non-empty it is returned by every later getDeviceId2 call without
	 * querying any source again.
	 */
	private static String deviceId;

	// Falls back from the telephony id to the secure setting and then to a random id kept in a file
	@SuppressLint("HardwareIds")
	public static String getDeviceId2(Context context) {
		// An empty cached string counts as unset, so the lookup runs again.
		if(deviceId != null && deviceId.length() > 0) return deviceId;
		try {
			// getDeviceId may throw SecurityException when the app lacks phone-state permission;
			// any Throwable is swallowed and the next source is tried.
			TelephonyManager tm = (TelephonyManager)context.getSystemService(telephonyServiceName());
			if(tm != null)
			{
				deviceId = tm.getDeviceId();
			}
		} catch(Throwable e) {}
		if(deviceId == null || deviceId.length() == 0) {
			try {
				// Second source, read through the application context's content resolver; its
				// failures are swallowed the same way.
				deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), secureIdSettingKey());
			} catch(Throwable e) {}
			if(deviceId == null || deviceId.length() == 0) {
				String lastDeviceId = null;
				// String.format inserts the files directory through its toString, which is its
				// path.
				File file = new File(String.format(deviceIdFileFormat(), context.getFilesDir()));
				// An id stored earlier is reused, so the value stays the same across restarts as
				// long as the file survives.
				if(file.exists()) lastDeviceId = FileUtils.readTextFile(file.getAbsolutePath());
				if(lastDeviceId == null || lastDeviceId.length() == 0)
				{
					// A random UUID string is hashed and everything after the first 16 hex
					// characters is kept; with a 16-byte digest that leaves 16 characters.
					lastDeviceId = CommonUtils.md5String(UUID.randomUUID().toString()).substring(16);
					// Written back so later runs read the same id from the file.
					FileUtils.writeTextFile(file.getAbsolutePath(), lastDeviceId);
				}
				deviceId = lastDeviceId;
			}
		}
		return deviceId;
	}
}
