/*
 * Writes files and directory trees into zip archives and extracts archives from a file or stream
 * into a directory. Compression runs through addToZip, which recurses into directories and names
 * entries relative to the source's parent; files whose lowercased names end with one of nine
 * suffixes are stored uncompressed with a CRC from computeCrc. Each extraction method first ends
 * the destination with a separator string, then resolves every entry through entryPath, which
 * rejects names leading outside the destination, and hands the current entry to writeEntry. The
 * matching variants take only entries whose names start with a prefix and return how many they
 * took.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import protect.strings.runtime.StringCipher;

public class ZipUtil {

    /**
     * Returns the result of mkdirs, which is false when nothing new was created, including when
     * the directories already exist; writeEntry ignores it.
     */
    private static boolean makeParentDirs(String path, boolean isDirectory) {
        File target = new File(path);
        if (!isDirectory) {
            File parentDir = new File(target.getParent());
            return parentDir.mkdirs();
        }
        return target.mkdirs();
    }

    private static String entryPath(String destination, ZipEntry entry) throws IOException {
        // The concatenation needs destination to end with a separator, which each extraction
        // method appends first when missing.
        String outputPath = destination + entry.getName();
        String basePath = new File(destination).getCanonicalPath();
        // Canonical paths resolve .. segments, so an entry ../x under /data/out/ resolves to
        // /data/x, fails the check below and stops the whole extraction with an IOException.
        String resolvedPath = new File(outputPath).getCanonicalPath();
        // Adding the separator keeps a sibling such as /data/out2 from passing a plain prefix test
        // against /data/out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!resolvedPath.equals(basePath) && !resolvedPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target directory: " + entry.getName());
        }
        // The unresolved concatenation is returned; canonical paths serve only the check.
        return outputPath;
    }

    public static void compressPath(String srcPath, String dstPath, boolean zipContent) throws IOException {
        ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(dstPath));
        try {
            File source = new File(srcPath);
            // A file, or a directory with zipContent false, is added under its own name; a
            // directory with zipContent true adds each child at the archive root, leaving out the
            // directory's own name.
            if (!zipContent || source.isFile()) {
                addToZip(source.getParent() + File.separator, source.getName(), outputStream);
            } else {
                for (File child : source.listFiles()) {
                    addToZip(child.getParent() + File.separator, child.getName(), outputStream);
                }
            }
            // finish writes the archive's closing records; close in the finally block releases the
            // file even when adding fails.
            outputStream.finish();
        } finally {
            outputStream.close();
        }
    }

    public static void extractFile(String zipPath, String destination, boolean overwrite) throws IOException {
        String safeDestination = destination.replace('\\', '/');
        String separator = archiveSeparator();
        // The test runs on a copy with backslashes turned into slashes, while any append goes to
        // the original string.
        if (!safeDestination.endsWith(separator)) {
            destination += separator;
        }
        File zipFile = new File(zipPath);
        ZipInputStream zipInput = null;
        try {
            zipInput = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry = zipInput.getNextEntry();
            while (entry != null) {
                // Each entry is resolved and written before the next is requested, since
                // ZipInputStream exposes only the current entry's data.
                writeEntry(zipInput, entry, entryPath(destination, entry), overwrite);
                entry = zipInput.getNextEntry();
            }
        } finally {
            if (zipInput != null) {
                zipInput.close();
            }
        }
    }

    public static void writeEntry(ZipInputStream zipInput, ZipEntry entry, String outputPath, boolean overwrite) throws IOException {
        makeParentDirs(outputPath, false);
        File outFile = new File(outputPath);
        // An existing file is either replaced by an empty new one or left untouched; skipping
        // returns without reading the entry, and the next getNextEntry call passes over its data.
        if (outFile.exists()) {
            if (overwrite) {
                outFile.delete();
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            // For directory entries nothing is copied and no file is opened.
            if (!entry.isDirectory()) {
                fos = new FileOutputStream(outFile);
                int n = -1;
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the current entry, so only this entry's bytes are
                // copied.
                while ((n = zipInput.read(buf)) != -1) {
                    fos.write(buf, 0, n);
                }
            }
        } catch (FileNotFoundException e2) {
            // Errors are printed and thrown on, so the extraction stops instead of reporting a
            // truncated or missing file as extracted.
            e2.printStackTrace();
            throw e2;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close failures are printed, not thrown.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static int extractMatchingStream(InputStream source, String targetPath, String destination, boolean overwrite) throws IOException {
        String cleanDestination = destination.replace('\\', '/');
        String separator = entrySeparator();
        if (!cleanDestination.endsWith(separator)) {
            destination = destination + separator;
        }
        ZipInputStream zipInput = null;
        int matchCount = 0;
        try {
            zipInput = new ZipInputStream(source);
            for (ZipEntry entry = zipInput.getNextEntry(); entry != null; entry = zipInput.getNextEntry()) {
                // Plain string prefix: targetPath a matches both a/x and ab/y, and directory
                // entries count too.
                if (entry.getName().startsWith(targetPath)) {
                    // Counted before writing, so entries skipped because their file exists and
                    // overwrite is false are included.
                    matchCount++;
                    writeEntry(zipInput, entry, entryPath(destination, entry), overwrite);
                }
            }
            return matchCount;
        } finally {
            if (zipInput != null) {
                // Closing the ZipInputStream also closes the caller's source stream.
                zipInput.close();
            }
        }
    }

    public static void extractStream(InputStream source, String destination, boolean overwrite) throws IOException {
        String cleanDestination = destination.replace('\\', '/');
        String separator = trailingSeparator();
        if (!cleanDestination.endsWith(separator)) {
            destination = destination + separator;
        }
        ZipInputStream zipInput = null;
        try {
            // Same loop as extractFile, but over a stream supplied by the caller, with no prefix
            // filter and no count.
            zipInput = new ZipInputStream(source);
            for (ZipEntry entry = zipInput.getNextEntry(); entry != null; entry = zipInput.getNextEntry()) {
                writeEntry(zipInput, entry, entryPath(destination, entry), overwrite);
            }
        } finally {
            if (zipInput != null) {
                zipInput.close();
            }
        }
    }

    public static int extractMatchingFile(String zipPath, String targetPath, String destination, boolean overwrite) throws IOException {
        String cleanDestination = destination.replace('\\', '/');
        String separator = pathSeparator();
        if (!cleanDestination.endsWith(separator)) {
            destination = destination + separator;
        }
        File zipFile = new File(zipPath);
        ZipInputStream zipInput = null;
        int matchCount = 0;
        try {
            zipInput = new ZipInputStream(new FileInputStream(zipFile));
            for (ZipEntry entry = zipInput.getNextEntry(); entry != null; entry = zipInput.getNextEntry()) {
                // Same prefix filter and counting as extractMatchingStream, reading from a file
                // instead.
                if (entry.getName().startsWith(targetPath)) {
                    matchCount++;
                    writeEntry(zipInput, entry, entryPath(destination, entry), overwrite);
                }
            }
            return matchCount;
        } finally {
            if (zipInput != null) {
                zipInput.close();
            }
        }
    }

    /**
     * entrySeparator, trailingSeparator, pathSeparator and archiveSeparator pass identical
     * arguments to StringCipher.decrypt; each extraction method uses one of them to end the
     * destination.
     */
    public static String entrySeparator() {
        return StringCipher.decrypt("f5c07f584d51381647a0a540f14cf649", "4620e3ea430a82da");
    }

    public static String trailingSeparator() {
        return StringCipher.decrypt("f5c07f584d51381647a0a540f14cf649", "4620e3ea430a82da");
    }

    public static String pathSeparator() {
        return StringCipher.decrypt("f5c07f584d51381647a0a540f14cf649", "4620e3ea430a82da");
    }

    public static String archiveSeparator() {
        return StringCipher.decrypt("f5c07f584d51381647a0a540f14cf649", "4620e3ea430a82da");
    }

    public static String storedSuffixFour() {
        return StringCipher.decrypt("42821536cd177c47586549099b12a480", "4620e3ea430a82da");
    }

    public static void addToZip(String basePath, String fileName, ZipOutputStream outputStream) throws IOException {
        // A null stream makes the call do nothing.
        if (outputStream == null) {
            return;
        }
        File file = new File(basePath + fileName);
        if (file.isFile()) {
            // The entry name is fileName, the path relative to basePath, so nested names carry
            // File.separator between levels.
            ZipEntry entry = new ZipEntry(fileName);
            boolean storedEntry = false;
            String lowerName = file.getName().toLowerCase();
            // The nine suffix tests only set storedEntry, so their order does not change the
            // outcome.
            if (lowerName.endsWith(storedSuffixSeven())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixOne())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixFour())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixSix())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixEight())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixFive())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixTwo())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixThree())) {
                storedEntry = true;
            } else if (lowerName.endsWith(storedSuffixNine())) {
                storedEntry = true;
            }
            // Files with these suffixes are written uncompressed.
            if (storedEntry) {
                // ZipOutputStream rejects a STORED entry without a CRC and size, so the file is
                // read once by computeCrc before being read again for its data.
                long crc = computeCrc(file);
                entry.setCrc(crc);
                entry.setMethod(ZipEntry.STORED);
                entry.setCompressedSize(file.length());
            }
            outputStream.putNextEntry(entry);
            int n = -1;
            byte[] buf = new byte[4096];
            // Opened here and closed whether or not the copy fails.
            try (FileInputStream fis = new FileInputStream(file)) {
                while ((n = fis.read(buf)) != -1) {
                    outputStream.write(buf, 0, n);
                }
            }
            outputStream.closeEntry();
            return;
        }
        // Anything that is not a regular file is listed as a directory.
        String[] fileList = file.list();
        // An empty directory gets its own entry named with a trailing File.separator so it still
        // appears in the archive; non-empty ones appear only through their files.
        if (fileList.length <= 0) {
            ZipEntry entry2 = new ZipEntry(fileName + File.separator);
            outputStream.putNextEntry(entry2);
            outputStream.closeEntry();
        }
        for (int i = 0; i < fileList.length; i++) {
            // basePath stays fixed while fileName grows, e.g. basePath /data/, fileName docs and
            // child a.txt give entry name docs/a.txt where File.separator is /.
            addToZip(basePath, fileName + File.separator + fileList[i], outputStream);
        }
    }

    public static long computeCrc(File file) throws IOException {
        CRC32 crc = new CRC32();
        // Feeds the file to CRC32 in 1024-byte chunks and returns the value once read returns -1;
        // try-with-resources closes the stream on return or failure.
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buf = new byte[1024];
            while (true) {
                int n = bis.read(buf);
                if (n == -1) {
                    return crc.getValue();
                }
                crc.update(buf, 0, n);
            }
        }
    }

    /**
     * Name endings compared with lowercased file names in addToZip; any match makes the file a
     * STORED entry.
     */
    public static String storedSuffixSix() {
        return StringCipher.decrypt("c1ba0db5b92dc68a52c935bbe8961ba4", "4620e3ea430a82da");
    }

    public static String storedSuffixEight() {
        return StringCipher.decrypt("89402e9ecec31d16c7192b846ac243d4", "4620e3ea430a82da");
    }

    public static String storedSuffixOne() {
        return StringCipher.decrypt("a3fea36512faabb5124fd8ab12693f3b", "4620e3ea430a82da");
    }

    public static String storedSuffixTwo() {
        return StringCipher.decrypt("8fdd1cd2f8967f86ebab2dea5f9d97be", "4620e3ea430a82da");
    }

    public static String storedSuffixThree() {
        return StringCipher.decrypt("f65678a37e0724b7513fba6253bc4037", "4620e3ea430a82da");
    }

    public static String storedSuffixFive() {
        return StringCipher.decrypt("375729cc3c0ea7ccdd8b4b481c20ec5b", "4620e3ea430a82da");
    }

    public static String storedSuffixNine() {
        return StringCipher.decrypt("68b4b01ddacb911e341643820b9e3beb", "4620e3ea430a82da");
    }

    public static String storedSuffixSeven() {
        return StringCipher.decrypt("681b87286147a7f06dfb6f44fb8cf70e", "4620e3ea430a82da");
    }
}
