/*
 * Maps script paths to database files through FileUtils.resolvePath, and opens, checks or deletes
 * them with SQLiteDatabase. It creates parent folders before opening.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** SQLite databases at script paths. */
public class SqlHelper {

	/** Opens the database at the script path, creating it; dropTableIfExists starts it anew. */
	public static SQLiteDatabase openDatabase(Context context, String path, boolean dropTableIfExists) {
		File file = new File(FileUtils.resolvePath(context, path));
		// deleteDatabase removes the whole database file and its journal files, not a single
		// table, so every table starts empty.
		if (dropTableIfExists && file.exists()) {
			SQLiteDatabase.deleteDatabase(file);
		}
		// The parent folders must exist first, because openOrCreateDatabase creates the file but
		// not its directories.
		FileUtils.createParentDirs(file.getPath(), false);
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/** Whether the database exists: by name in the app's database folder, or at a script path. */
	public static boolean checkResource(Context context, String path, boolean isDataDir) {
		// With isDataDir, path is a name inside the app's own database folder and is not resolved
		// as a script path.
		File file = isDataDir ? context.getDatabasePath(path) : new File(FileUtils.resolvePath(context, path));
		return file.exists();
	}

	/** Deletes the database at the script path; deleteData also deletes its journal files. */
	public static boolean removeResource(Context context, String path, boolean deleteData) {
		File file = new File(FileUtils.resolvePath(context, path));
		// Without deleteData only the main file is deleted, and journal files such as -journal or
		// -wal stay beside it.
		return deleteData ? SQLiteDatabase.deleteDatabase(file) : file.delete();
	}
}
