/*
 * Prints a directory listing through the interpreter. The path, or a default one, is resolved to a
 * File and checked, and its entry names are sorted. Then one line per entry is built from access
 * markers, the modification month and day, a padded size and the name. Failures print a message
 * and return without throwing.
 */
package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;
import bsh.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import obfuscation.strings.runtime.StringDecryptor;

public class dir {

	/**
	 * Indexed by Calendar.MONTH, which runs from 0 to 11, so the array needs exactly twelve
	 * entries in that order.
	 */
	static final String[] months = {
		getMonthName0(),
		getMonthName1(),
		getMonthName2(),
		getMonthName3(),
		getMonthName4(),
		getMonthName5(),
		getMonthName6(),
		getMonthName7(),
		getMonthName8(),
		getMonthName9(),
		getMonthName10(),
		getMonthName11()
	};

	public static String usage() {
		return getUsageText();
	}

	/**
	 * Without a path argument, the listing uses the fixed default path text.
	 */
	public static void invoke(Interpreter env, CallStack callstack) {
		invoke(env, callstack, getDefaultPath());
	}

	public static void invoke(Interpreter env, CallStack callstack, String path) {
		File dir = null;
		try {
			// pathToFile resolves the text through the interpreter; an IOException is printed
			// after its prefix and ends the command.
			dir = env.pathToFile(path);
		} catch (IOException e1) {
			env.println(getIoErrorPrefix() + e1);
			return;
		}

		// Checks existence and readability first, then whether the path is a directory, each
		// printing its own message and returning.
		if (!dir.exists() || !dir.canRead()) {
			env.println(getErrorPrefix() + dir);
			return;
		}
		if (!dir.isDirectory()) {
			env.println(getNotDirectoryPrefix() + path + getNotDirectorySuffix());
			return;
		}

		// Names are sorted before listing, so the output order follows bubbleSort rather than the
		// file system.
		String[] files = StringUtil.bubbleSort(dir.list());

		for (int i = 0; i < files.length; i++) {
			File file = new File(dir, files[i]);

			StringBuffer sb = new StringBuffer();
			sb.append(file.canRead() ? getReadableMarker() : getUnreadableMarker()); // readable
			// A non-writable entry gets the same marker as an unreadable one.
			sb.append(file.canWrite() ? getWritableMarker() : getUnreadableMarker()); // writable
			sb.append(getColumnSeparator());

			String bullet = getPadding();
			sb.append(bullet);

			long lm = file.lastModified();
			Date d = new Date(lm);
			// Uses the default time zone and locale, so month and day follow the local clock of
			// the running JVM.
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(d);

			int dd = gc.get(Calendar.DAY_OF_MONTH);

			sb.append(months[gc.get(Calendar.MONTH)] + bullet + dd);
			// A one-digit day gets one extra padding unit, so with a one-character padding, days 1
			// to 9 take the same width as days 10 to 31.
			if (dd < 10)
				sb.append(bullet);

			sb.append(bullet);

			// Right-aligns the size in an eight-character field: with a one-character padding b
			// and a length of 1234, the buffer goes bbbbbbbb, then 1234bbbbbbbb, then is cut to
			// 1234bbbb, and the trailing bbbb moves to the front, giving bbbb1234.
			StringBuffer sizeS = new StringBuffer();

			for (int j = 0; j < 8; j++)
				sizeS.append(bullet);

			sizeS.insert(0, file.length());
			sizeS.setLength(8);

			// A size of eight or more digits leaves no padding after the cut, so nothing moves; a
			// size of nine or more digits keeps only its first eight.
			int spaceIdx = sizeS.toString().indexOf(bullet);
			if (spaceIdx != -1) {
				String rest = sizeS.toString().substring(spaceIdx);
				sizeS.setLength(spaceIdx);
				sizeS.insert(0, rest);
			}
			sb.append(sizeS.toString()); // file size

			sb.append(bullet + file.getName());

			if (file.isDirectory())
				sb.append(getDirectorySuffix());

			// Each line goes to the interpreter's println, so nothing is returned to the caller.
			env.println(sb.toString());
		}
	}

	public static String getDefaultPath() {
		return StringDecryptor.decrypt("cc9f5e42884483fb4b2f0272f38c7ec1", "cf6fcd8e6d7681cc");
	}

	public static String getUnreadableMarker() {
		return StringDecryptor.decrypt("16318031eed70dda37a914271eb4dd71", "cf6fcd8e6d7681cc");
	}

	public static String getWritableMarker() {
		return StringDecryptor.decrypt("36617cfd1187d9281d7da0c714285ad4", "cf6fcd8e6d7681cc");
	}

	public static String getColumnSeparator() {
		return StringDecryptor.decrypt("addcba2c36557f088abcefe73954a731", "cf6fcd8e6d7681cc");
	}

	public static String getErrorPrefix() {
		return StringDecryptor.decrypt("5ab4c28403473440b263213dd16ff5be", "cf6fcd8e6d7681cc");
	}

	public static String getDirectorySuffix() {
		return StringDecryptor.decrypt("bfe4498244bd5a107eca68dd07cc30e4", "cf6fcd8e6d7681cc");
	}

	public static String getReadableMarker() {
		return StringDecryptor.decrypt("2f1ca826499470b36df32efabc3b8cc3", "cf6fcd8e6d7681cc");
	}

	public static String getNotDirectorySuffix() {
		return StringDecryptor.decrypt("51a1806ef7f2b398bbff778be01d15bdbc6da63bef3d379ade572f4a697f3b08", "cf6fcd8e6d7681cc");
	}

	public static String getPadding() {
		return StringDecryptor.decrypt("2081c3a27279af070cbfd390c54ccaf1", "cf6fcd8e6d7681cc");
	}

	public static String getUsageText() {
		return StringDecryptor.decrypt("1c0125330311d0551cec7907465b63b63fa13adedd88d089f7d6d14408a140daf6e26576bed629b162e78403ab781a58", "cf6fcd8e6d7681cc");
	}

	public static String getNotDirectoryPrefix() {
		return StringDecryptor.decrypt("bf15728ddbb4388e8b6124578be4b833", "cf6fcd8e6d7681cc");
	}

	public static String getIoErrorPrefix() {
		return StringDecryptor.decrypt("20ad0b8712f69f496cbff7eabddba375dbe8059a6d3cd049ad585fea0cd4296a", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName0() {
		return StringDecryptor.decrypt("68bb429e391efed43584d3383827212f", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName1() {
		return StringDecryptor.decrypt("ded2794f4b3d4227f5f2717c00820a4d", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName2() {
		return StringDecryptor.decrypt("82b0b135de246bc33f3727b2a7436399", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName3() {
		return StringDecryptor.decrypt("a17bfff9f44e51ec2ea362d98dc5d2c8", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName4() {
		return StringDecryptor.decrypt("9918053abd3c647024598d528edc327c", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName5() {
		return StringDecryptor.decrypt("d5c35f1da2239a7706f50aee5d9354c8", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName6() {
		return StringDecryptor.decrypt("8d51ca21df157399bce851e8080e2d16", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName7() {
		return StringDecryptor.decrypt("24a40114bbb7d407ee6d1bd2d08d8cda", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName8() {
		return StringDecryptor.decrypt("03d2a89de52ae3ec17a33ecc09f582dd", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName9() {
		return StringDecryptor.decrypt("9ceca68f114a2a584c94d481c41cfbe1", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName10() {
		return StringDecryptor.decrypt("a497fb0394413d29c0d0c3c77f363243", "cf6fcd8e6d7681cc");
	}

	public static String getMonthName11() {
		return StringDecryptor.decrypt("18f31c7f160109fa0376ae5a747100ea", "cf6fcd8e6d7681cc");
	}
}
