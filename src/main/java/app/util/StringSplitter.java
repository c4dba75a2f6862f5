/*
 * Splits strings into arrays in three ways: on whitespace or any character of a set, on a single
 * character, or on a whole delimiter string. Every splitter returns null for null input and the
 * shared EMPTY array for empty input, and otherwise collects substrings in one pass over the
 * string. The public entry points use no piece limit and drop empty pieces, except
 * splitOnStringKeepEmpty. The static block compiles the decrypted defaultPattern() when the class
 * loads, so a pattern that fails to compile makes class loading fail.
 */
package app.util;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.strings.cipher.StringCipher;

public class StringSplitter {
    /**
     * One zero-length array can be shared by all callers because it has no elements to change.
     */
    public static final String[] EMPTY = new String[0];

    /**
     * Decrypts on every call. In this file its only caller is the static block.
     */
    public static String defaultPattern() {
        return StringCipher.decrypt("f135a5021236a1f67eea667d38355caceb0e34720f415881e192e8488b2a6c6f", "823535415df6ac83");
    }

    /**
     * Splits on whitespace and drops empty pieces, so " a\tb " gives "a" and "b".
     */
    public static String[] split(String s) {
        return splitAnyOf(s, null, -1, false);
    }

    public static String[] splitOnChar(String s, char delim) {
        return splitWorker(s, delim, false);
    }

    /**
     * A null delims splits on whitespace, one character is compared directly, and a longer string
     * works as a set via indexOf. doMatch records whether the current piece has any non-delimiter
     * character, so runs of delimiters yield no empty pieces unless keepEmpty is true. m counts
     * pieces, and the max-th piece takes the rest of the string. For example, "a b c" with max 2
     * gives "a" and "b c". A max of 0 or less is never reached, so there is no limit.
     */
    private static String[] splitAnyOf(String s, String delims, int max, boolean keepEmpty) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        if (len == 0) {
            return EMPTY;
        }
        final java.util.List<String> list = new ArrayList<String>();
        int i = 0;
        int start = 0;
        boolean doMatch = false;
        boolean match = false;
        int m = 1;

        if (delims == null) {
            while (i < len) {
                if (Character.isWhitespace(s.charAt(i))) {
                    if (doMatch || keepEmpty) {
                        if (m++ == max) {
                            i = len;
                            match = false;
                        } else {
                            match = true;
                        }
                        list.add(s.substring(start, i));
                        doMatch = false;
                    }
                    start = ++i;
                    continue;
                }
                doMatch = true;
                match = false;
                i++;
            }
        } else if (delims.length() == 1) {
            char delim = delims.charAt(0);
            while (i < len) {
                if (s.charAt(i) == delim) {
                    if (doMatch || keepEmpty) {
                        if (m++ == max) {
                            i = len;
                            match = false;
                        } else {
                            match = true;
                        }
                        list.add(s.substring(start, i));
                        doMatch = false;
                    }
                    start = ++i;
                    continue;
                }
                doMatch = true;
                match = false;
                i++;
            }
        } else
            while (i < len) {
                if (delims.indexOf(s.charAt(i)) >= 0) {
                    if (doMatch || keepEmpty) {
                        if (m++ == max) {
                            i = len;
                            match = false;
                        } else {
                            match = true;
                        }
                        list.add(s.substring(start, i));
                        doMatch = false;
                    }
                    start = ++i;
                    continue;
                }
                doMatch = true;
                match = false;
                i++;
            }
        // Adds the trailing piece when it has content. With keepEmpty, it also adds a final ""
        // when the string ended on a delimiter, which is what match records.
        if (doMatch || (keepEmpty && match)) {
            list.add(s.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Public form that drops empty pieces. A max of 1 returns everything after any leading
     * delimiters, so "  a b" gives "a b".
     */
    public static String[] splitAnyOf(String s, String delim, int max) {
        return splitAnyOf(s, delim, max, false);
    }

    /**
     * Same scan as the single-character branch above but with no piece limit. For example,
     * splitOnChar("a,,b,", ',') gives "a" and "b".
     */
    private static String[] splitWorker(String s, char delim, boolean keepEmpty) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        if (len == 0) {
            return EMPTY;
        }
        final java.util.List<String> list = new ArrayList<String>();
        int i = 0;
        int start = 0;
        boolean doMatch = false;
        boolean match = false;

        while (i < len) {
            if (s.charAt(i) == delim) {
                if (doMatch || keepEmpty) {
                    list.add(s.substring(start, i));
                    doMatch = false;
                    match = true;
                }
                start = ++i;
                continue;
            }
            doMatch = true;
            i++;
            match = false;
        }
        if (doMatch || (keepEmpty && match)) {
            list.add(s.substring(start, i));
        }
        return list.toArray(new String[list.size()]);

    }

    // Splits on every occurrence of the whole delimiter string; an empty or null delimiter splits on whitespace.
    private static String[] splitOnWholeDelimiter(final String s, final String delim, int max, final boolean keepEmpty) {
        if (s == null) {
            return null;
        }
        int length = s.length();
        if (length == 0) {
            return EMPTY;
        }
        if (delim != null && !"".equals(delim)) {
            int delimLength = delim.length();
            final java.util.List<String> list = new ArrayList<String>();
            int end = 0;
            int start = 0;
            // nMatch counts pieces toward max. Public callers pass -1, which it never reaches, so
            // every delimiter splits.
            int nMatch = 0;

            while (end < length) {
                // The end <= start branch is a delimiter at the current start, which is an empty
                // piece. It is counted toward max only when keepEmpty is true.
                end = s.indexOf(delim, start);
                if (end > -1) {
                    if (end <= start) {
                        if (keepEmpty) {
                            if (++nMatch == max) {
                                list.add(s.substring(start));
                                end = length;
                            } else {
                                list.add("");
                            }
                        }
                        // Jumps past the whole delimiter. This is why "" is never used as delim,
                        // since a zero step would loop forever.
                        start = end + delimLength;
                        continue;
                    }
                    if (++nMatch != max) {
                        list.add(s.substring(start, end));
                        start = end + delimLength;
                        continue;
                    }
                }
                // Runs when no delimiter is left or the max-th piece is reached, and takes the
                // remainder. A trailing delimiter therefore always leaves a final "" even when
                // keepEmpty is false: "a," on "," gives "a" and "".
                list.add(s.substring(start));
                end = length;
            }
            return list.toArray(new String[list.size()]);
        }
        // A null or empty delimiter falls back to whitespace splitting, passing max and keepEmpty
        // through unchanged.
        return splitAnyOf(s, null, max, keepEmpty);
    }

    /**
     * Drops empty pieces between and before delimiters: "::a::::b" on "::" gives "a" and "b".
     */
    public static String[] splitOnString(String s, String delim) {
        return splitOnWholeDelimiter(s, delim, -1, false);
    }

    /**
     * Keeps empty pieces: "::a" on "::" gives "" and "a". The leading delimiter adds "", and the
     * remainder after it is "a".
     */
    public static String[] splitOnStringKeepEmpty(String s, String delim) {
        return splitOnWholeDelimiter(s, delim, -1, true);
    }

    static {
        // The compiled pattern is not kept.
        Pattern.compile(defaultPattern());
    }
}
