/*
 * Static helpers that read files, assets and streams into byte arrays or text, write bytes or text
 * to files, copy files and assets, turn prefixed script paths into absolute paths, start apps or
 * an apk install, and call declared methods by reflection. Charsets, path prefixes, a path format,
 * an intent action, a provider authority and error text come from getters that decrypt a fixed
 * ciphertext through StringCipher with one shared key on every call. Methods that write files
 * first call createParentDirs so that missing folders exist. Most methods catch I/O errors, print
 * the stack trace and signal failure by returning null or false instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.iapp.app.AppPaths;
import com.iapp.app.logoActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.text.cipher.StringCipher;

public class FileUtils {
    /**
     * Evaluated once when the class loads. resolvePath uses it as the base for relative paths, and
     * for prefixed external paths below SDK 30.
     */
    public static String externalDir = Environment.getExternalStorageDirectory().toString();

    /**
     * Each getter decrypts at every call and caches nothing. This getter, getWriteCharset and
     * getReadCharset pass identical arguments, so all three return the same charset name.
     */
    public static String getDefaultCharset(){
    	return StringCipher.decrypt("f051ae709eabaaa96c3b8758546b0a1e", "6254120bf14990db");
    };
    public static String getSdcardRoot(){
    	return StringCipher.decrypt("1d8a249bc436a67e943a0ededd23b749", "6254120bf14990db");
    };
    public static String getWriteCharset(){
    	return StringCipher.decrypt("f051ae709eabaaa96c3b8758546b0a1e", "6254120bf14990db");
    };
    public static String getReadCharset(){
    	return StringCipher.decrypt("f051ae709eabaaa96c3b8758546b0a1e", "6254120bf14990db");
    };
    public static String getExternalFilesFormat(){
    	return StringCipher.decrypt("3d2136fa85abb1f3445125ad2ade5ddc", "6254120bf14990db");
    };
    public static String getFileProviderAuthority(){
    	return StringCipher.decrypt("e8ce4659e0520112a50469a49d7efac87f1c821a3dbd84860d33fd12395b6e7fe43ebf1d11bb5b7095edc1cd577846eb", "6254120bf14990db");
    };
    public static String getPrefixSdcard(){
    	return StringCipher.decrypt("8ecb151bb5df2b33b2a039c140ea5fd8", "6254120bf14990db");
    };

    public static String getPrefixExternal(){
    	return StringCipher.decrypt("6ec9dcd22c36d5f92ff13b4a2362fac4", "6254120bf14990db");
    };
    public static String getPrefixPackageRoot(){
    	return StringCipher.decrypt("3f6ff68529344fbabab9e425f4b31eaf", "6254120bf14990db");
    };
    
    public static String getAbsolutePrefix(){
    	return StringCipher.decrypt("b1bf58c70e08f3a3d29b104ff58a5249", "6254120bf14990db");
    };

    public static String getErrorSeparator(){
    	return StringCipher.decrypt("649beecdb8797c11bd168e863767e9bd", "6254120bf14990db");
    }

    public static String getErrorPrefix(){
    	return StringCipher.decrypt("43c802b1988d27112b8a0c60655e0729", "6254120bf14990db");
    }
    public static String getInstallAction(){
    	return StringCipher.decrypt("418ff8ece7144485507dfbbe98913a1a0f6648716abcbb0ba2d1862d919a286f", "6254120bf14990db");
    }

    /**
     * Returns null when nothing exists at path. Otherwise the result is whatever readFileBytes
     * returns, which can also be null after a read error.
     */
    public static byte[] readFileBytesAt(String path){
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return readFileBytes(file);

    }
    /**
     * Sizes the buffer from file.length() cast to int and copies the file in 1024-byte chunks
     * until read returns -1. If an IOException occurs, both streams are closed and bytes stays
     * null, so the caller gets null instead of a partial array.
     */
    public static byte[] readFileBytes(File file) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream bufferedInputStream = null;
        byte[] bytes = null;
        try {
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 1024);
                    if (-1 == read) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                bytes = byteArrayOutputStream.toByteArray();
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return bytes;
        } catch (Throwable th) {
            try {
                bufferedInputStream.close();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e7) {
                e7.printStackTrace();
            }
            throw th;
        }
    }

    
    /**
     * Any exception from opening the asset, such as a missing name, is swallowed, and the method
     * returns null.
     */
    public static byte[] readAssetBytes(Context context, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
        } catch (Exception e) {
        }
        if (inputStream == null) {
            return null;
        }
        return readStreamBytes(inputStream);
    }
    /**
     * The caller's stream is wrapped and closed here, so the caller must not use it afterwards.
     * available() only sets the initial capacity; the buffer grows as needed. If available()
     * throws, the method returns null before reading anything.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        BufferedInputStream bufferedInputStream = null;
        byte[] bytes = null;
        int estimatedSize = 0;
        try {
            estimatedSize = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(estimatedSize);
        try {
            try {
                bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 1024);
                    if (-1 == read) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                bytes = byteArrayOutputStream.toByteArray();
                try {
                    bufferedInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                try {
                    bufferedInputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            return bytes;
        } catch (Throwable th) {
            try {
                bufferedInputStream.close();
            } catch (IOException e7) {
                e7.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e8) {
                e8.printStackTrace();
            }
            throw th;
        }
    }
    
    /**
     * For a reflective call, the wrapper's own message is not the useful one, so the invoked
     * method's exception is unwrapped to get the real message. The result is null when that inner
     * exception is null or has no message.
     */
    private static String getExceptionMessage(Exception exc) {
        String message = null;
        if (exc instanceof InvocationTargetException) {
            Throwable msg = ((InvocationTargetException) exc).getTargetException();
            if (msg != null) {
                message = msg.getMessage();
            }
        } else {
            message = exc.getMessage();
        }
        return message;
    }

    public static boolean launchApp(Context context, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void launchLogoActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, logoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * A null args selects the no-parameter lookup and parameterTypes is then ignored.
     * getDeclaredMethod only finds methods declared on cls itself, not inherited ones;
     * setAccessible lets private methods be called. Every failure returns null, the same as a
     * method that returns null.
     */
    public static Object invokeMethod(Object target, Class<?> cls, String name, Class<?>[] parameterTypes,Object[] args) {
        // msg does two jobs. It starts as null and, when set, shows that the lookup step failed,
        // so the invoke step is skipped.
        Method method = null;
        String msg = null;
        try {
            if (args == null) {
                method = cls.getDeclaredMethod(name);
                method.setAccessible(true);

            } else {
                method = cls.getDeclaredMethod(name,parameterTypes);
                method.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.toString();
        }

        if (msg == null) {
            try {
                if (args == null) {
                    return method.invoke(target);
                } else {
                    return method.invoke(target, args);
                }
            } catch (Exception e) {
                // A failure whose message is null returns null silently without reaching DebugLog.
                // Only failures that carry a message are reported.
                msg = getExceptionMessage(e);
                if (msg == null) {
                    return null;
                }
                // The report is built as error prefix, then the class, then the separator, then
                // the cause. For example, a missing method produces the prefix, the class name,
                // the separator and the NoSuchMethodException text.
                msg = getErrorPrefix()+ cls + getErrorSeparator()+msg;
            }
        } else {
            msg =  getErrorPrefix()+ cls + getErrorSeparator()+msg;
        }
        DebugLog.reportError(msg);
        return null;
    }

    /**
     * Returns false when the source is missing, or when the target exists and overwriteIfExists is
     * false. Otherwise it returns true only if every chunk was written. The parent folders of the
     * target are created even when the copy is then refused.
     */
    public static boolean copyFile(String oldPathName,String newPathName,Boolean overwriteIfExists){
    	FileInputStream fi = null;
        FileOutputStream fo = null;
        boolean result = false;
        FileUtils.createParentDirs(newPathName, false);
        File newfile = new File(newPathName);
	 	File srcfile = new File(oldPathName);
	 	if(srcfile.exists()){	
	 		if(newfile.exists()){
	 			if(overwriteIfExists){
	 				newfile.delete();
				}else
					return false;
	 		}
	     	try {
	     		fi = new FileInputStream(srcfile);
		     	newfile.createNewFile();
		     	fo = new FileOutputStream(newfile);
			    int length = -1;
			    byte[] buf = new byte[512];  
			    // The loop stops once read returns -1 at end of file. 0 cannot come back here
			    // because the buffer is never empty.
			    while((length = fi.read(buf)) > 0){
			    	fo.write(buf,0,length);
			    }
			    result = true;
			 } catch (IOException e) {
				e.printStackTrace();
			 } finally {
				if(fo != null){
					try {
						fo.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if(fi != null){
					try {
						fi.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
	 	}
	 	return result;
    }

    /**
     * Any existing file is deleted first and then rewritten from offset 0. The result is true only
     * if both the write and the close succeed, so a failed close turns an earlier success into
     * false.
     */
    public static boolean writeBytes(String path,byte[] bytes){
    	createParentDirs(path,false);
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
        boolean result = false;
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            fo.write(bytes, 0, bytes.length);
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        try {
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * If onPath is true, path itself is created as a folder; otherwise its parent is. mkdirs
     * returns false when the folder already exists, so false does not always mean failure. Every
     * caller in this class ignores the result.
     */
    public static boolean createParentDirs(String path,boolean onPath){
        File file = null;
        if(onPath){
            file = new File(path);
        }else
            file = new File(new File(path).getParent());

        if(file.mkdirs())
            return true;
        else
            return false;
    }

    /**
     * Unlike copyFile, the existence check runs before the parent folders are created, so a
     * refused copy creates no folders. True means the whole asset was written.
     */
    public static boolean copyAsset(Context context,String assetName,String newPathName,boolean overwriteIfExists){
    	boolean result = false;
    	File newfile = new File(newPathName);
	 	if(newfile.exists()){
	 		if(overwriteIfExists){
	 			newfile.delete();
			}else{
				return false;
	 		}
		}
    	InputStream fi = null;
		FileUtils.createParentDirs(newPathName, false);
        FileOutputStream fo = null;
     	try {
     		fi = context.getAssets().open(assetName);
	     	newfile.createNewFile();
	     	fo = new FileOutputStream(newfile);
		    int length = -1;
		    byte[] buf = new byte[512];  
		    while((length = fi.read(buf)) > 0){
		    	fo.write(buf,0,length);
		    }
		    result = true;
		 }catch (IOException e) {
			e.printStackTrace();
		 } finally {
			if(fo != null){
				try {
					fo.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if(fi != null){
				try {
					fi.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	 	return result;
    }

    /**
     * The apk is parsed for its package name before anything starts. A missing or unparsable file
     * returns null and no install screen opens. On success, the package name is returned as soon
     * as the install activity is started, not when the install ends.
     */
    public static String installApk(Context context,String filePath) {
    	File apk = new File(filePath);
    	if(apk.exists()){
    		String packageName = getPackageNameFromApk(context, filePath);
    		if(packageName == null){
    			return null;
    		}else{
		    	Intent intent = new Intent();
		    	intent.setAction(getInstallAction());
		    	// The apk is attached to the intent through FileUriUtils together with the
		    	// authority decrypted by getFileProviderAuthority.
		    	FileUriUtils.setFileIntentData(context, intent, apk, getFileProviderAuthority());
		    	context.startActivity(intent);
		    	return packageName;
    		}
    	}else
    		return null;
    }
    
    public static String getPackageNameFromApk(Context context,String apkPath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the archive cannot be parsed. That null is
        // passed on to the caller.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(info != null) {
            return info.packageName;
        }else
        	return null;
    }

    public static String readTextFile(String filePath){
        return readTextFile(filePath, getReadCharset());
    }
    
    /**
     * Returns null when the file is missing or when reading or decoding fails, for example with an
     * unknown charEncoding name. An empty file yields an empty string.
     */
    public static String readTextFile(String filePath,String charEncoding){
        File file = new File(filePath);
        
        if (!file.exists())
            return null;
     
        StringBuffer sb = new StringBuffer();
        
        FileInputStream fi = null;
        InputStreamReader isr = null;
        String fileString = null;
 
        try {
        	fi = new FileInputStream(file);
	        isr = new InputStreamReader(fi,charEncoding);
	        
	        int ch;
	        char buffer[] = new char[512];
	        // Appends only the ch chars actually read. For example, a 700-char file is read as 512
	        // chars, then 188, then -1 ends the loop.
	        while ((ch = isr.read(buffer)) > 0) {
            	sb.append(buffer,0, ch);
	        }
	        fileString = new String(sb);
        } catch(UnsupportedEncodingException e1){
        	e1.printStackTrace();
        } catch(FileNotFoundException e2){
        	e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }finally {
            if(fi != null){
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileString;
    }
    
    public static String readAssetText(Context context,String assetFileName){
        return readAssetText(context, assetFileName, getDefaultCharset());
    }
    
    /**
     * Returns null when the asset cannot be opened or when reading fails. Both the raw stream and
     * the reader are closed in finally.
     */
    public static String readAssetText(Context context,String assetFileName,String charEncoding){
        InputStream fi = null;
        try {
            fi = context.getAssets().open(assetFileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        InputStreamReader isr = null;
        String fileString = null;
        StringBuffer sb = new StringBuffer();
        try {
            isr = new InputStreamReader(fi,charEncoding);
            
            int ch;
            char buffer[] = new char[512];
            while ((ch = isr.read(buffer)) > 0) {
                sb.append(buffer,0, ch);
            }
            fileString = new String(sb);
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            if(fi != null){
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileString;
    }
    
    public static void writeTextFile(String filePath,String content){
        writeTextFile(filePath, content, getWriteCharset());
    }
    /**
     * FileOutputStream truncates an existing file before content is written. Errors are only
     * printed, and nothing is returned, so the caller cannot tell whether the write succeeded.
     */
    public static void writeTextFile(String filePath,String content,String charEncoding){
        File file = new File(filePath);
        createParentDirs(filePath, false);
        
        OutputStreamWriter outWriter=null;
        try {
        
            outWriter=new OutputStreamWriter(new FileOutputStream(file),charEncoding);
            
            outWriter.write(content);
            
            outWriter.flush();
 
        } catch (UnsupportedEncodingException e1) {
        	e1.printStackTrace();
        }catch (FileNotFoundException e1){
        	e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally{
            if(outWriter!=null){
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Turns a prefixed script path into an absolute file path.
    public static String resolvePath(Context context,String path){
		// The prefixes are tested in a fixed order: sdcard, external, package root, absolute, and
		// then a fallback. Each prefixed branch drops only the first character of path before
		// joining it to its base.
		if(path.startsWith(getPrefixSdcard())){
			return getSdcardRoot() + path.substring(1);
		}else if(path.startsWith(getPrefixExternal())){
			String pathAbs = path.substring(1);
			// Backslashes become forward slashes. For example, a\b.txt becomes a/b.txt before the
			// absolute check and the join.
			if(pathAbs.indexOf('\\') != -1){
		        pathAbs = pathAbs.replace('\\', '/');
		    }
			if(pathAbs.startsWith(getAbsolutePrefix())){
				return pathAbs;
			}			
			// From SDK 30 onward, the path is built inside the app's own external files folder
			// using the decrypted format. Older versions join it to the shared externalDir.
			if(Build.VERSION.SDK_INT >= 30){
                return String.format(
                        getExternalFilesFormat(),
                        context.getExternalFilesDir(""),pathAbs);
			}else
				return externalDir + "/" + pathAbs;
		}else if(path.startsWith(getPrefixPackageRoot())){
			return  AppPaths.getPackageRoot(context) + path.substring(1);
		}else if(path.startsWith(getAbsolutePrefix())){
			// A path that matches none of the prefixes is treated as relative to externalDir. For
			// example, if no prefix matches data.txt, the result is externalDir + "/data.txt".
			return path;
		}else
			return externalDir + "/" + path;
	}
}
