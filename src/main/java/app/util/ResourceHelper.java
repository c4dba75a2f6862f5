/*
 * Static helpers that let script-facing code read, copy, measure, list, unpack and play resources
 * given as path strings, where a decrypted prefix chooses between packaged assets and the file
 * system, and FileUtils.resolvePath turns the string into the real location. Most of the prefixes,
 * keys, log names and reflection targets come from small getters that call StringCipher.decrypt on
 * each use. Other methods forward script calls to ScriptBridge or mian, inject a DexClassLoader
 * through reflection, and bind values to list views. appendLog keeps an in-memory log in
 * DebugLog.logText and can mirror it to an external file.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iapp.app.Aid_YuCodeX;
import com.iapp.app.AppPaths;
import com.iapp.app.HostFunctions;
import com.iapp.app.R;
import com.iapp.app.ScriptBridge;
import com.iapp.app.run.mian;

import dalvik.system.DexClassLoader;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import protection.strings.cipher.StringCipher;

/**
 * 资源管理辅助类
 * 提供文件/资源路径拼接、ClassLoader 注入、NDK 加载等静态工具方法
 */
public class ResourceHelper {
	
	
	/**
	 * Builds each entry as line prefix, formatted current time, separator and the message, then
	 * puts it in front of the existing text, so the newest entry is always first.
	 */
	public static void appendLog(Object log) {
		// A debugMode of 0 disables logging entirely, including the logcat copy below.
		if (DebugLog.debugMode == 0) return;
		// Because newer entries sit at the front, cutting to the first 3000 characters keeps the
		// newest part; for example a 6500-character log drops to 3000 before the new entry is
		// added.
		if(DebugLog.logText.length()>6000)DebugLog.logText = DebugLog.logText.substring(0, 3000);
		DebugLog.logText = new StringBuffer(getLogLinePrefix())
				.append(new SimpleDateFormat(getLogDatePattern())
						.format(new Date()))
				.append(getLogSeparator())
				.append(log)
				.append('\n')
				.append(DebugLog.logText)
				.toString();
		final String msg = String.valueOf(log);
		Log.v(getLogTag(), msg);
		// Mode 2 also writes the whole log to a file on external storage, throttled to at most one
		// write per second; entries logged inside that window reach the file only on a later call
		// that passes the check.
		if (DebugLog.debugMode == 2) {
			final long time = new Date().getTime();
			if ((time - lastLogTime) > 1000) {
				FileUtils.writeTextFile(FileUtils.externalDir + getLogDirSegment()
						+ AppPaths.appDirName + getLogFileName(), DebugLog.logText);
				lastLogTime = time;
			}
		}
	}
	public static int defaultIconId = 2131230940;
	public static int loadingIconId = R.drawable.logo;
	public static int emptyIconId = 2131558431;
	/**
	 * Time in milliseconds of the last log-file write; it starts at 0, so the first mode-2 call
	 * always writes.
	 */
	private static long lastLogTime;
	/**
	 * Wraps one string in a new Bundle under the key from getStringBundleKey.
	 */
	public static Bundle newStringBundle(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(getStringBundleKey(), value);
		return bundle;
	}
	/**
	 * Every path-taking method below runs its argument through this, and it is the resolved path
	 * that reaches assets or the file system.
	 */
	public static String resolvePath(Context context,String path) {
		return FileUtils.resolvePath(context, path);
	}
	/**
	 * The prefix is tested on the raw path before resolution; a path with the prefix is read from
	 * assets, any other path from a file.
	 */
	public static byte[] readBytes(Context context,String path){
		if(path.startsWith(getEmbeddedPrefix()))
			return FileUtils.readAssetBytes(context, resolvePath(context, path));
		else
			return FileUtils.readFileBytesAt(resolvePath(context,path));
	}
	public static String readText(Context context,String path){
		if(path.startsWith(getAssetFlagPrefixForText()))
			return FileUtils.readAssetText(context, resolvePath(context, path));
		else
			return FileUtils.readTextFile(resolvePath(context, path));
	}
	public static String readTextWithCharset(Context context,String path,String charset) {
		if(path.startsWith(getAssetTextPrefix()))
			return FileUtils.readAssetText(context, resolvePath(context, path), charset);
		else
			return FileUtils.readTextFile(resolvePath(context, path), charset);
	}
	public static boolean copyFile(Context context,String src,String dest,boolean overwrite){
		if(src.startsWith(getAssetTextPrefixForCopy()))
			return FileUtils.copyAsset(context, resolvePath(context, src), resolvePath(context, dest), overwrite);
		else
			return FileUtils.copyFile(resolvePath(context, src), resolvePath(context, dest), overwrite);
	}
	/**
	 * For assets, existence is checked by opening and closing the entry; an IOException is printed
	 * and reported as false.
	 */
	public static boolean fileExists(Context context,String path){
		if(path.startsWith(getAssetExistsPrefix())){
			try{
				context.getAssets().open(resolvePath(context, path)).close();
				return true;
			}catch(IOException e){
				e.printStackTrace();
				return false;
			}
		}else{
			return new File(resolvePath(context, path)).exists();
		}
	}
	/**
	 * Returns null both when listing an asset folder throws and when a local path does not exist;
	 * a local path that exists but is not a directory also gives null through File.list.
	 */
	public static String[] listFiles(Context context,String path){
		if(path.startsWith(getAssetListPrefix())){
			try{
				return context.getAssets().list(resolvePath(context, path));
			}catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}else{
			File file = new File(resolvePath(context, path));
			return file.exists() ? file.list() : null;
		}
	}
	public static boolean removeResource(Context context,String path,boolean deleteData){
		return SqlHelper.removeResource(context, path, deleteData);
	}
	/**
	 * Returns -1 when the asset cannot be opened or the local file is missing.
	 */
	public static long fileSize(Context context,String path){
		if(path.startsWith(getSizeAssetPrefix())){
			long fileSize = -1;
			try{
				InputStream is = context.getAssets().open(resolvePath(context, path));
				// For assets the size is the stream's available() count, not a length read from
				// the file system.
				fileSize = is.available();
				is.close();
			}catch (IOException e){
				e.printStackTrace();
			}
			return fileSize;
		}else{
			File file = new File(resolvePath(context, path));
			return file.exists() ? file.length() : -1;
		}
	}
	/**
	 * Asset archives are opened here as a stream, other sources go to ZipUtil by resolved path;
	 * the int result comes straight from ZipUtil, and an IOException opening the asset is passed
	 * to the caller.
	 */
	public static int extractArchive(Context context,String srcPath,String targetPath,String password,boolean deleteData) throws IOException{
		if(srcPath.startsWith(getZipAssetPrefix())){
			InputStream is = context.getAssets().open(resolvePath(context, srcPath));
			return ZipUtil.extractMatchingStream(is, targetPath, password, deleteData);
		}else{
			return ZipUtil.extractMatchingFile(resolvePath(context, srcPath), targetPath, password, deleteData);
		}
	}
	/**
	 * Same asset-versus-file split as extractArchive, but calling ZipUtil's extract methods
	 * without a password and returning nothing.
	 */
	public static void writeArchive(Context context,String srcPath,String targetPath,boolean deleteData) throws IOException{
		if(srcPath.startsWith(getArchiveAssetPrefix())){
			InputStream is = context.getAssets().open(resolvePath(context, srcPath));
			ZipUtil.extractStream(is, targetPath, deleteData);
		}else{
			ZipUtil.extractFile(resolvePath(context, srcPath), targetPath, deleteData);
		}
	}
	public static SQLiteDatabase openDatabase(Context context,String path,boolean dropTableIfExists){
		return SqlHelper.openDatabase(context, path, dropTableIfExists);
	}
	public static boolean checkResource(Context context,String path,boolean isDataDir){
		return SqlHelper.checkResource(context, path, isDataDir);
	}
	/**
	 * Returns false when a local file does not exist, or when setDataSource or prepare fails (the
	 * failure is printed and the player is not started).
	 */
	public static boolean playMedia(Context context,final MediaPlayer mp,String data) {
		// Data matching one of CommonUtils' known prefixes, tested in lower case, is given to the
		// player unchanged as a data source string.
		if (CommonUtils.hasKnownPrefix(data.toLowerCase())) {
			try {
				mp.setDataSource(data);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else if(data.startsWith(getAssetUriPrefix())) {
			try {
				// Assets are read through a file descriptor with a start offset and length, since
				// the entry lives inside the package file; the descriptor is closed once the data
				// source is set.
				AssetFileDescriptor descriptor = context.getAssets().openFd(resolvePath(context, data));
				mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			File file = new File(resolvePath(context, data));
			// A missing local file returns false before the player is touched.
			if (!file.exists())
				return false;
			try {
				mp.setDataSource(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		mp.start();
		// The listener releases the player when playback completes, so the caller must not use mp
		// again after that.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		return true;
	}
	/**
	 * The method name is lowercased before use. For an Aid_YuCodeX caller a sixth argument is
	 * added: if the name ends with the script suffix, that argument is the name minus its last
	 * four characters, otherwise the whole name; other callers pass five arguments.
	 */
	public static void dispatchCallback(Object obj,Context context,String method,Object argAttributes,int command,Object param1,Object param2) {
		method = method.toLowerCase();
		ScriptBridge.invoke(context, method,
				obj instanceof Aid_YuCodeX ? (method.endsWith(getScriptSuffix()) ? new Object[]{obj, argAttributes, command, param1,
					param2, method.substring(0, method.length()-4)} : new Object[]{obj, argAttributes, command, param1,param2,
					method}) : 
					new Object[]{obj, argAttributes, command, param1, param2});
	}
	/**
	 * Like dispatchCallback but always passes seven arguments, with no special case for the
	 * caller's type.
	 */
	public static void dispatchLongCall(Object obj,Context context,String method,Object argAttributes,int command,Object argStr,Object argStr2,Object argStr3,Object argStr4) {
		method = method.toLowerCase();
		ScriptBridge.invoke(context, method, new Object[]{obj, argAttributes, command, argStr, argStr2, argStr3, argStr4});
	}
	/**
	 * Prefixed data is loaded from assets, anything else from a file, both through BitmapLoader.
	 */
	public static Bitmap loadBitmapAuto(final Context context,final String data) {
		if(data.startsWith(getResourceAssetPrefix())) {
			return BitmapLoader.loadFromAssets(context,resolvePath(context, data));
		} else {
			return BitmapLoader.loadFromFile(resolvePath(context, data));
		}
	}
	/**
	 * Works the same way as loadBitmapAuto, using the drawable prefix.
	 */
	public static Bitmap loadDrawable(Context context,String data) {
		if(data.startsWith(getDrawableAssetPrefix())) {
			return BitmapLoader.loadFromAssets(context,resolvePath(context, data));
		} else {
			return BitmapLoader.loadFromFile(resolvePath(context, data));
		}
	}
	/**
	 * Returns null for a null path, an asset that cannot be opened or a missing file; the decoded
	 * image is downscaled by a factor chosen from the input size.
	 */
	public static Bitmap decodeBitmap(Context context,String path) {
		Bitmap bitmap = null;
		if (path == null)
			return null;
		InputStream is;
		final String resolvedPath = resolvePath(context, path);
		long length;
		boolean isAssets=path.startsWith(getBitmapAssetPrefix());
		if (isAssets) {
			try {
				is = context.getAssets().open(resolvedPath);
				length = is.available();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			is = null;
			File file = new File(resolvedPath);
			if (!file.exists())
				return null;
			length = file.length();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// For example, a 150 KB source gives 2 (below 200 KB), a 700 KB source gives 5 (below 1
		// MB) and a 2 MB source gives 10. inJustDecodeBounds is reset to false before decoding, so
		// a full decode is done.
		options.inSampleSize = length < 66 * 1024 ? 1 : length < 200 * 1024 ? 2 : length < 500 * 1024 ? 3 : length < 1024 * 1024 ? 5 : 10;
		options.inDensity = 120;
		options.inPreferredConfig=Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		try{
			// Any Throwable from decoding, OutOfMemoryError included, is swallowed and leaves the
			// result null; the asset stream is still closed below.
			bitmap = isAssets ? BitmapFactory.decodeStream(is, null, options) : BitmapFactory.decodeFile(resolvedPath, options);
		}catch(Throwable e){}
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * Gets the runtime singleton through a static no-argument method, reads its packages map,
	 * looks up the weakly held record for this package and replaces that record's class-loader
	 * field with dexClassLoader. Any failure, including a missing entry, is printed and ignored.
	 */
	public static void injectClassLoader(Context context,DexClassLoader dexClassLoader) {
		try{
			final Class<?> runtimeClass = Class.forName(getRuntimeClassName());
			final Class<?> packageRecordClass = Class.forName(getPackageRecordClassName());
			final Object runtimeInstance = runtimeClass.getMethod(getRuntimeInstanceMethodName()).invoke(null);
			Field field = runtimeClass.getDeclaredField(getPackagesFieldName());
			field.setAccessible(true);
			Map<?,?> packagesMap = (Map<?,?>)field.get(runtimeInstance);
			WeakReference<?> weakReference = (WeakReference<?>)packagesMap.get(context.getPackageName());
			field = packageRecordClass.getDeclaredField(getClassLoaderFieldName());  
			field.setAccessible(true);
			// Null is passed to field.set if the weak reference has already been cleared.
			field.set(weakReference.get(), dexClassLoader);
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * When mian.sh is set the method runs through DebugLog; otherwise it runs through mian.call
	 * with a new Aid_YuCodeX.
	 */
	public static void callScript(Context context,Activity activity,String className,String methodName) {
		if(mian.sh){
			new DebugLog(context,activity).run(methodName);
		}else{
			final Aid_YuCodeX aiDroidCoder = new Aid_YuCodeX(context, activity);
			// className must contain a dot: the part before the first dot is the first argument,
			// and the rest joined with methodName is the second, so "a.b" with "m" gives call("a",
			// "bm").
			int classNameEndIndex = className.indexOf('.');
			mian.call(className.substring(0,classNameEndIndex),
					className.substring(classNameEndIndex+1)+methodName, aiDroidCoder);
		}
	}
	public static void callScriptWithArgs(Context context,Activity activity,String[] names,Object[] values,String className,String methodName) {
		if(mian.sh){
			DebugLog log=new DebugLog(context,activity);
			// names needs at least values.length entries. Each name is trimmed before it is bound to
			// the matching value.
			for(int i=0;i<values.length;i++){
				log.dim(names[i].trim(), values[i]);
			}
			log.run(methodName);
		}else{
			final Aid_YuCodeX aiDroidCoder = new Aid_YuCodeX(context, activity);
			// Values are bound on the coder before mian.call, so the called code can see them.
			for(int i=0;i<values.length;i++){
				aiDroidCoder.dim(names[i].trim(), values[i]);
			}
			int classNameEndIndex=className.indexOf('.');
			mian.call(className.substring(0,classNameEndIndex),
					className.substring(classNameEndIndex+1)+methodName, aiDroidCoder);
		}
	}

	/**
	 * Inflates a compiled layout XML from the assets under the layout prefix, with no parent; the
	 * parser is closed in the finally block and any failure gives null.
	 */
	public static View inflateLayout(Context context,String layoutName) {
		AssetManager am = context.getResources().getAssets();
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			XmlResourceParser xmlPullParser = am.openXmlResourceParser(getLayoutAssetPrefix()+layoutName);
			try {
				return inflater.inflate(xmlPullParser, null);
			} finally {
				xmlPullParser.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * This and resolveAssetKey both lowercase the key and call ScriptBridge.resolve.
	 */
	public static String resolveFileKey(Context context,String key) {
		return ScriptBridge.resolve(context, key.toLowerCase());
	}
	public static String resolveAssetKey(Context context,String key) {
		return ScriptBridge.resolve(context, key.toLowerCase());
	}
	public static String resolveLowerCaseKey(Context context,String key) {
		return ScriptBridge.resolveName(context, key.toLowerCase());
	}
	/**
	 * Stores DebugLog.globalData under the lowercased key through ScriptBridge.store.
	 */
	public static void invalidateKey(Context context,String key) {
		ScriptBridge.store(context, key.toLowerCase(), DebugLog.globalData);
	}
	/**
	 * Calls the named static method on HostFunctions through HostBridge with a null target.
	 */
	public static Object invokeHostMethod(String methodName, Object[] args) {
		return HostBridge.invoke(null, HostFunctions.class, methodName, args);
	}

	/**
	 * Copies a resource found on the app's own class loader into the data dir and loads it from
	 * there with a separate optimized-output directory; both directories are created first.
	 */
	public static DexClassLoader createDexClassLoader(Context context,String soPath,ClassLoader parent) {
		final String outputDir = AppPaths.getDataDir(context)+getOptimizedDirSuffix();
		final String dexPath = AppPaths.getDataDir(context)+getDexCacheDirName();
		FileUtils.createParentDirs(outputDir, true);
		FileUtils.createParentDirs(dexPath, true);
		byte[] bytes=FileUtils.readStreamBytes(context.getClassLoader()
				.getResourceAsStream(getBundledResourcePrefix() + soPath));
		File file = new File(dexPath+getDexSubdirName() + soPath);
		// 已存在的文件内容不同则删除后重新写入
		if(file.exists()&&!CommonUtils.md5Hex(bytes).equals(CommonUtils.md5Hex(FileUtils.readFileBytes(file)))) {
			file.delete();
		}
		if (!file.exists())
			FileUtils.writeBytes(dexPath+getDexSubdirName() + soPath, bytes);
		// The native library path is null, so only the parent class loader supplies native code
		// lookups.
		return new DexClassLoader(dexPath+getDexSubdirName() + soPath, outputDir, null, parent);
	}

	public static void loadNativeLibrary(final String name) {
		System.loadLibrary(name);
	}

	/**
	 * Each of these getters decrypts its string on every call with the same key; several
	 * asset-prefix getters pass identical ciphertext, so they return the same prefix.
	 */
	public static String getBitmapAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getResourceAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getThirdUrlImagePrefix(){
		return StringCipher.decrypt("8b0f9105f38ec7bbc7b853d667d5bb44", "c5678b1ce8461dd8");
	}

	public static String getUrlImagePrefix(){
		return StringCipher.decrypt("d1dff877ac6573a8d49a33a3b7ed56cc", "c5678b1ce8461dd8");
	}

	public static String getDrawableAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getAssetUriPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getBundledResourcePrefix(){
		return StringCipher.decrypt("2908680cadc8f4b8c457ea71fc903300", "c5678b1ce8461dd8");
	}

	public static String getAssetListPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getAssetTextPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getAssetTextPrefixForCopy(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getAssetFlagPrefixForText(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getAssetExistsPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getSizeAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getZipAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getArchiveAssetPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getScriptSuffix(){
		return StringCipher.decrypt("ec4aba54f604072cc5cb1f8be973ea15", "c5678b1ce8461dd8");
	}

	public static String getLayoutAssetPrefix(){
		return StringCipher.decrypt("970177dda67da2f7789e5b0c05d21c32", "c5678b1ce8461dd8");
	}

	public static String getHtmlTagPrefix(){
		return StringCipher.decrypt("0d713236dcf0db1bfdbafac6c01cc5a3", "c5678b1ce8461dd8");
	}

	public static String getEmbeddedPrefix(){
		return StringCipher.decrypt("b1fb923547da72307780a07d97885ac0", "c5678b1ce8461dd8");
	}

	public static String getStringBundleKey(){
		return StringCipher.decrypt("af3e3594d28241ed43ab3f26a8fbecbc", "c5678b1ce8461dd8");
	}

	public static String getLogTag(){
		return StringCipher.decrypt("49627597f4f79d1ec94bc35ebbfbb3df", "c5678b1ce8461dd8");
	}

	public static String getLogLinePrefix(){
		return StringCipher.decrypt("6ab795db5c37be1cd5aaa0eeeb11bd90", "c5678b1ce8461dd8");
	}

	public static String getLogDatePattern(){
		return StringCipher.decrypt("c4d59a434900058595f2a114761b0d97", "c5678b1ce8461dd8");
	}

	public static String getLogSeparator(){
		return StringCipher.decrypt("f8ed904267bd9b85bc40d43e52d27f64", "c5678b1ce8461dd8");
	}

	public static String getLogDirSegment(){
		return StringCipher.decrypt("85296b78b2df2195420cce42e9a65832", "c5678b1ce8461dd8");
	}

	public static String getLogFileName(){
		return StringCipher.decrypt("9d7249f4c95ffd4010c0942c2fbe17e4", "c5678b1ce8461dd8");
	}

	public static String getOptimizedDirSuffix(){
		return StringCipher.decrypt("7d2cd1592862415cde13951680799df9", "c5678b1ce8461dd8");
	}

	public static String getDexCacheDirName(){
		return StringCipher.decrypt("624401e90a89fa3f8132ffb390f00908", "c5678b1ce8461dd8");
	}

	public static String getDexSubdirName(){
		return StringCipher.decrypt("8e00760b3e569e527aa188e1723d7662", "c5678b1ce8461dd8");
	}

	public static String getPackageRecordClassName(){
		return StringCipher.decrypt("d777d6b60b96bf1e8ff8e3435b2332426cad6890681812ced505491714e9a0f5", "c5678b1ce8461dd8");
	}

	public static String getClassLoaderFieldName(){
		return StringCipher.decrypt("27b1600133dad557504d845d29470c2b", "c5678b1ce8461dd8");
	}

	public static String getRuntimeClassName(){
		return StringCipher.decrypt("343e04053567cc7d7d6bbd0dda43f787a8554835ebd969198c8e11cc7242c7f2", "c5678b1ce8461dd8");
	}

	public static String getRuntimeInstanceMethodName(){
		return StringCipher.decrypt("58683e80f0e74f70bcd652282c505c147285f84258b23dd62a51efe917bf4999", "c5678b1ce8461dd8");
	}

	public static String getPackagesFieldName(){
		return StringCipher.decrypt("5f2f7d08266b9b0fbd00c36f718c8029", "c5678b1ce8461dd8");
	}

	public static String getSecondUrlImagePrefix(){
		return StringCipher.decrypt("908258d2b16302680595258b84fb6b98", "c5678b1ce8461dd8");
	}
	/**
	 * 将值绑定到视图：文本、选中状态或图片
	 */
	public static void bindViewValue(View view, Object value,
			HashMap<Integer, Object> listeners, ImageLoader imageLoader) {
		if (view == null)
			return;
		// The view's tag must already be an Object[] with at least four slots; slot 3 is
		// overwritten with listeners on every call, including a null value.
		Object[] obj = (Object[]) view.getTag();
		obj[3] = listeners;
		view.setTag(obj);
		// A null value clears the text or image and returns without checking the HTML marker.
		if (value == null) {
			if (view instanceof RadioButton) {
				((RadioButton) view).setText("");
			} else if (view instanceof CheckBox) {
				((CheckBox) view).setText("");
			} else if (view instanceof TextView) {
				((TextView) view).setText("");
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			return;
		}
		final String htmlMarker = getHtmlTagPrefix();
		// RadioButton and CheckBox extend TextView, so they are checked first; Boolean values set
		// the checked state, other values become text, and text starting with the marker has its
		// first six characters removed before the rest is parsed as HTML.
		if (view instanceof RadioButton) {
			if (value instanceof Boolean)
				((RadioButton) view).setChecked(value
						.equals(Boolean.TRUE));
			else {
				String str = String.valueOf(value);
				boolean containsHtml = str.startsWith(htmlMarker);
				((RadioButton) view).setText(containsHtml ? Html
						.fromHtml(str.substring(6)) : str);
			}
		} else if (view instanceof CheckBox) {
			if (value instanceof Boolean)
				((CheckBox) view).setChecked(value
						.equals(Boolean.TRUE));
			else {
				String str = String.valueOf(value);
				boolean containsHtml = str.startsWith(htmlMarker);
				((CheckBox) view).setText(containsHtml ? Html
						.fromHtml(str.substring(6)) : str);
			}
		} else if (view instanceof TextView) {
			String str = String.valueOf(value);
			boolean containsHtml = str.startsWith(htmlMarker);
			((TextView) view).setText(containsHtml ? Html.fromHtml(str
					.substring(6)) : str);
		} else if (view instanceof ImageView) {
			// Bitmaps and Drawables are set directly; without an imageLoader the value's string
			// form is loaded at once through loadBitmapAuto.
			if (value instanceof Bitmap) {
				((ImageView) view).setImageBitmap((Bitmap) value);
			} else if (value instanceof Drawable) {
				((ImageView) view).setImageDrawable((Drawable) value);
			} else if (imageLoader == null)
				((ImageView) view).setImageBitmap(loadBitmapAuto(
						view.getContext(), String.valueOf(value)));
			else {
				final boolean isSimple = true;
				final ImageView imageView = (ImageView) view;
				String key = value.toString();
				String lowerKey = key.toLowerCase();
				// The cache is keyed by the lowercased string, and its soft references may have
				// been cleared, which counts as a miss.
				SoftReference<Drawable> softRef = imageLoader.imageCache
						.get(lowerKey);
				Drawable drawable = softRef == null ? null : softRef.get();
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				} else if (lowerKey.startsWith(getUrlImagePrefix())
						|| lowerKey.startsWith(getSecondUrlImagePrefix())
						|| lowerKey.startsWith(getThirdUrlImagePrefix())) {
					imageLoader.loadImageFromUrl(imageView, key, lowerKey,
							isSimple);
				} else {
					imageLoader.loadImage(imageView, key, lowerKey, isSimple);
				}
			}
		}
	}
}
