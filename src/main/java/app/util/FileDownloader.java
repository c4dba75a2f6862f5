/*
 * Downloads files from URLs on background threads. addTask and addTaskWithPath queue each request
 * as a map in the shared task list. start then runs a monitor thread that, about once a second,
 * starts a download thread for each entry whose status equals -3, while activeCount stays below
 * maxThreads. Each download thread calls downloadFile, which streams the body into a randomly
 * named file under tempDir and renames or copies it to the save path, then records the result code
 * in the task map and reports it through the listener. The listener must be set before start,
 * because it is called without a null check.
 */
package app.util;

import android.net.Uri;

import com.iapp.interfaces.OnFileDownStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import secure.strings.runtime.StringCipher;

public class FileDownloader {

	private OnFileDownStatusListener listener;
	private String tempDir;
	private String saveDir;
	/**
	 * The monitor only starts a task while activeCount is below this bound.
	 */
	private int maxThreads=3;
	/**
	 * Milliseconds, passed to setConnectTimeout on every connection opened here.
	 */
	private int connectTimeout=25000;
	/**
	 * start refuses a second run while this is set, and the monitor thread clears it when a pass
	 * ends without reaching the thread limit.
	 */
	private boolean running=false;
	/**
	 * When false, downloadFile returns 1 without writing if the existing file's length already
	 * equals the remote length.
	 */
	private boolean overwrite=false;
	/**
	 * Shared between the monitor and the download threads: incremented before each thread starts
	 * and decremented after its listener call.
	 */
	private final AtomicInteger activeCount=new AtomicInteger();
	public Object tag=null;
	public Object completeTag=null;
	/**
	 * Each map holds the URL, kind, extra object, save path, a false flag and status -3 under
	 * decrypted keys, and threads address a map by its index in this list.
	 */
	private ArrayList<HashMap<Object,Object>> tasks=new ArrayList<HashMap<Object,Object>>();
	/**
	 * Replaced by each add call, so it only refers to the most recently queued task.
	 */
	private HashMap<Object,Object> pendingTask;

	/**
	 * Backslashes become forward slashes and File.separator is appended unless the path already
	 * ends in the decrypted suffix, so temp and save directory are one folder.
	 */
	public FileDownloader(String fDir)
	{
		fDir=fDir.replace('\\','/');
		if(!fDir.endsWith(decrypt("64909e35ce59c26042c63cd381c042d8","bdedfa820967ea06")))
			fDir+=File.separator;
		tempDir=fDir;
		saveDir=fDir;
		FileUtils.createParentDirs(saveDir, true);
	}

	/**
	 * Same normalisation as the one-argument constructor, but temp files and finished files go to
	 * separate folders.
	 */
	public FileDownloader(String fTempDir, String fSaveDir)
	{
		String fileSep=decrypt("64909e35ce59c26042c63cd381c042d8","bdedfa820967ea06");
		fTempDir=fTempDir.replace('\\','/');
		if(!fTempDir.endsWith(fileSep))
			fTempDir+=File.separator;
		fSaveDir=fSaveDir.replace('\\','/');
		if(!fSaveDir.endsWith(fileSep))
			fSaveDir+=File.separator;
		tempDir=fTempDir;
		saveDir=fSaveDir;
		FileUtils.createParentDirs(tempDir, true);
		FileUtils.createParentDirs(saveDir, true);
	}

	/**
	 * Also overrides the defaults of 3 threads, a 25000 ms timeout and no overwrite.
	 */
	public FileDownloader(String fTempDir, String fSaveDir, int maxThreads, int connectTimeout, boolean overwrite)
	{
		fTempDir=fTempDir.replace('\\','/');
		if(!fTempDir.endsWith(decrypt("64909e35ce59c26042c63cd381c042d8","bdedfa820967ea06")))
			fTempDir+=File.separator;
		fSaveDir=fSaveDir.replace('\\','/');
		if(!fSaveDir.endsWith(decrypt("64909e35ce59c26042c63cd381c042d8","bdedfa820967ea06")))
			fSaveDir+=File.separator;
		tempDir=fTempDir;
		saveDir=fSaveDir;
		this.maxThreads=maxThreads;
		this.connectTimeout=connectTimeout;
		this.overwrite=overwrite;
		FileUtils.createParentDirs(tempDir, true);
		FileUtils.createParentDirs(saveDir, true);
	}

	/**
	 * One decrypted substring in the URL is replaced by another before encoding. For example, a
	 * 10-char URL with one char that encodes to 3 bytes gives 12 bytes, which triggers the
	 * per-character pass.
	 */
	public void addTask(String url, int kind, Object extra)
	{
		if(url.contains(decrypt("63ac6a946a27823ab1bac36342b4306f","bdedfa820967ea06")))
			url=url.replace(decrypt("63ac6a946a27823ab1bac36342b4306f","bdedfa820967ea06"), decrypt("1e758fbce81eda129747fbe357032f7e","bdedfa820967ea06"));
		// percent-encode every character that takes more than one byte
		if(url.getBytes().length!=url.length())
		{
			String result="";
			char[] ch = url.toCharArray();
			for (char c:ch) {
				String str=String.valueOf(c);
				if (str.getBytes().length==1) {
					result+=c;
				} else {
					result+= Uri.encode(str);
				}
			}
			url=result;
		}
		pendingTask=new HashMap<Object,Object>();
		pendingTask.put(decrypt("c36af2ba27b1c32e5b5897ef61b120d5","bdedfa820967ea06"), url);
		pendingTask.put(decrypt("7f6e4aab351872c3140d561d5f20f105","bdedfa820967ea06"), kind);
		pendingTask.put(decrypt("55da60a207f12da57e4768e65dbb5b24","bdedfa820967ea06"), extra);
		// Null here, where addTaskWithPath stores savePath; a null path makes startDownload derive
		// one from the URL.
		pendingTask.put(decrypt("c62543bc5c0e33356f2c3b77cd9d9097","bdedfa820967ea06"), null);
		pendingTask.put(decrypt("dbb8fe97e9fb06fa966be36a18f6577d","bdedfa820967ea06"), false);
		// -3 is the value the monitor looks for before starting a task.
		pendingTask.put(decrypt("f74ec42621e3cf7a4eabc761c4f902d5","bdedfa820967ea06"), -3);
		tasks.add(pendingTask);
	}

	/**
	 * Same URL handling as addTask, but parent directories of savePath are created at queue time
	 * and the path is kept in the task.
	 */
	public void addTaskWithPath(String url, int kind, Object extra, String savePath)
	{
		if(url.contains(decrypt("63ac6a946a27823ab1bac36342b4306f","bdedfa820967ea06")))
			url=url.replace(decrypt("63ac6a946a27823ab1bac36342b4306f","bdedfa820967ea06"), decrypt("1e758fbce81eda129747fbe357032f7e","bdedfa820967ea06"));
		// percent-encode every character that takes more than one byte
		if(url.getBytes().length!=url.length())
		{
			String str="";
			char[] ch = url.toCharArray();
			for (char c:ch) {
				String s=String.valueOf(c);
				if (s.getBytes().length==1) {
					str+=c;
				} else {
					str+= Uri.encode(s);
				}
			}
			url=str;
		}
		FileUtils.createParentDirs(savePath, false);
		pendingTask=new HashMap<Object,Object>();
		pendingTask.put(decrypt("c36af2ba27b1c32e5b5897ef61b120d5","bdedfa820967ea06"), url);
		pendingTask.put(decrypt("7f6e4aab351872c3140d561d5f20f105","bdedfa820967ea06"), kind);
		pendingTask.put(decrypt("55da60a207f12da57e4768e65dbb5b24","bdedfa820967ea06"), extra);
		pendingTask.put(decrypt("c62543bc5c0e33356f2c3b77cd9d9097","bdedfa820967ea06"), savePath);
		pendingTask.put(decrypt("dbb8fe97e9fb06fa966be36a18f6577d","bdedfa820967ea06"), false);
		pendingTask.put(decrypt("f74ec42621e3cf7a4eabc761c4f902d5","bdedfa820967ea06"), -3);
		tasks.add(pendingTask);
	}

	/**
	 * Returns the list itself, so callers see the result codes that download threads write into
	 * each map.
	 */
	public ArrayList<HashMap<Object,Object>> getTasks()
	{
		return tasks;
	}
	
	public void setListener(OnFileDownStatusListener listener)
	{
		this.listener=listener;
	}
	
	public boolean start()
	{
		if (running) {
			return false;
		}
		running=true;
		Thread monitorThread=new Thread()
		{
			@Override
			public void run()
			{
				// Counts every task started during this run and is passed to complete at the end.
				int launched=0;
				while (running) {
					if (activeCount.get() < maxThreads) {
						// stop once a full pass over the task list ends without hitting the thread limit
						boolean allFinish=true;
						for (int i = 0; i < tasks.size(); i++) {
							if (activeCount.get() >= maxThreads) {
								allFinish=false;
								break;
							}
							if (tasks.get(i).get(decrypt("34207fe3b6506ef7cc3068c51b33b333","6d3a326120cbed54")).equals(-3)) {
								// -4 marks a started task, so a later pass does not start it again;
								// its result replaces the mark.
								tasks.get(i).put(decrypt("34207fe3b6506ef7cc3068c51b33b333","6d3a326120cbed54"), -4);
								startDownload(i);
								launched+=1;
							}
						}
						// Tasks added after this point are not started by this run.
						if(allFinish)
							running=false;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// complete must not fire while downloads are still reporting, so the monitor waits
				// for activeCount to reach zero.
				while(activeCount.get()>0)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				listener.complete(launched,completeTag);
			}
		};
		// Each thread is named with a decrypted prefix plus its thread id.
		monitorThread.setName(decrypt("b62e0b1c395019710e0772485a971ac6","bdedfa820967ea06") + monitorThread.getId());
		monitorThread.start();
		return true;
	}

	/**
	 * id is an index into tasks, so entries must not be removed or reordered while downloads run.
	 */
	private void startDownload(int id) {
		// Counted before the thread starts, so the monitor's next check already sees it.
		activeCount.incrementAndGet();
		Thread downloadThread = new Thread()
		{
			@Override
			public void run()
			{
				HashMap<Object, Object> hashMapTask = tasks.get(id);
				String taskUrl = (String) hashMapTask.get(decrypt("2e6b8c3e1e48d60db3e55e1f815f00b0","ede709a8f8f39e09"));
				String taskSavePath = (String) hashMapTask.get(decrypt("fb62ea939318891ac7f3dc6f4434b3f6","ede709a8f8f39e09"));
				if (taskSavePath == null) {
					// For example, a URL with extension zip saves to saveDir plus the URL's MD5
					// string plus ".zip".
					taskSavePath = saveDir + CommonUtils.md5String(taskUrl) + "." + CommonUtils.getExtension(taskUrl);
				} else {
					FileUtils.createParentDirs(taskSavePath, false);
				}
				int result;
				// When the flag equals true the file is always fetched. Otherwise an existing file
				// counts as result 1 without contacting the server.
				if (hashMapTask.get(decrypt("606384aa4ccba8165b6141a6cf11ffd0","ede709a8f8f39e09")).equals(true)) {
					result = downloadFile(taskUrl, taskSavePath, overwrite);
				} else {
					File savedFile = new File(taskSavePath);
					if (savedFile.exists()) {
						result = 1;
					} else {
						result = downloadFile(taskUrl, taskSavePath, overwrite);
					}
				}
				tasks.get(id).put(decrypt("6dfe2697b4ec89d712a5deef1561ccd5", "ede709a8f8f39e09"), result);
				// Only results of 0 or more record the final path, so a failed task keeps its
				// previous path value.
				if (result >= 0)
					tasks.get(id).put(decrypt("fb62ea939318891ac7f3dc6f4434b3f6", "ede709a8f8f39e09"), taskSavePath);
				listener.resultStatus(id, result, tag);
				// Decremented after the listener call, so the monitor's final wait also covers
				// listener work.
				activeCount.decrementAndGet();
			}
		};
		downloadThread.setName(decrypt("b62e0b1c395019710e0772485a971ac6","bdedfa820967ea06") + downloadThread.getId());
		downloadThread.start();
	}

	// returns 0 when downloaded, 1 when the existing file already has the remote size,
	// -1 on failure and -2 on an unsuccessful HTTP status
	private int downloadFile(String urlStr, String filePath, boolean overwrite) {

		File file = new File(filePath);
		boolean isReDown = false;
		URLConnection conn = null;
		URL url;
		int fileSize;
		try {
			url = new URL(urlStr);
			conn = url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			int code = ((HttpURLConnection) conn).getResponseCode();
			// -1 means no valid HTTP status was read. 2xx and 3xx codes continue, while a code
			// such as 404 gives -2.
			if (code != -1 && (code < 200 || code >= 400)) {
				((HttpURLConnection) conn).disconnect();
				return -2;
			}
			if (!overwrite && file.exists())
			{
				fileSize = conn.getContentLength();
				// When the length is unknown, the length header is tried, then a separate
				// request in fetchContentLength.
				if (fileSize == -1 && (fileSize = ((HttpURLConnection) conn).getContentLength()) == -1) {
					String temp = conn.getHeaderField(decrypt("a543d6aeebf0d1442fa997f6695403b3","bdedfa820967ea06"));
					if (temp != null) {
						fileSize = Integer.parseInt(temp);
					}
					if (fileSize == -1) {
						fileSize = fetchContentLength(url);
					}
				}

				// For example, a remote length of 2048 and a local file of 2048 bytes returns 1.
				// An unknown length of -1 never matches, so the file is downloaded again.
				if (fileSize == file.length())
				{
					((HttpURLConnection) conn).disconnect();
					return 1;
				}
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException | NumberFormatException e) {
			// A length header that is no number counts as no length.
			e.printStackTrace();
		}
		// Only a malformed URL or a failed openConnection leaves conn null. Other exceptions above
		// fall through and still try to read the body.
		if (conn == null) {
			return -1;
		}
		InputStream in = null;
		try {
			in = conn.getInputStream();
		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		// A random long in the name makes clashes between parallel downloads into the same tempDir
		// unlikely.
		File tempFile = new File(tempDir + decrypt("64909e35ce59c26042c63cd381c042d8","bdedfa820967ea06") + new Random().nextLong() + decrypt("40ac688a9f7c10b05cd807e1188e96a4","bdedfa820967ea06"));
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return -1;
		}
		OutputStream out = null;
		try {
			int len;
			byte[] buf = new byte[1024];
			out = new FileOutputStream(tempFile);
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// A failed read removes the partial temp file and returns -1 below, leaving any
				// existing target untouched.
				tempFile.delete();
			} catch (Exception e1) {
				e.printStackTrace();
			}
			isReDown = true;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (isReDown) {
			return -1;
		}
		// The target is deleted first because renameTo onto an existing file can fail on some
		// platforms.
		if(file.exists())
			file.delete();
		try {
			// A rename across storage volumes fails; the file is copied there instead.
			if (!tempFile.renameTo(file)) {
				boolean copied = FileUtils.copyFile(tempFile.getPath(), file.getPath(), true);
				tempFile.delete();
				if (!copied)
					return -1;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
		
	/**
	 * Opens a fresh connection with a decrypted request property, then tries getContentLength and
	 * after that the decrypted header. Returns -1 when neither yields a number, and disconnects
	 * HTTP connections in every case.
	 */
	private int fetchContentLength(URL url) {
		int length = -1;
		URLConnection conn = null;
		try {
			conn = url.openConnection();
			conn.setRequestProperty(decrypt("f198d4879d10c7aa4de4d907f7119eef","bdedfa820967ea06"), decrypt("02191df3fe456c7bb05532014e03a91e","bdedfa820967ea06"));
			conn.setConnectTimeout(connectTimeout);
			if ((length = conn.getContentLength()) != -1) {
				return length;
			}
			String temp = conn.getHeaderField(decrypt("a543d6aeebf0d1442fa997f6695403b3","bdedfa820967ea06"));
			if (temp != null)
			{
				length = Integer.parseInt(temp);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		} finally {
			if (conn instanceof HttpURLConnection)
				((HttpURLConnection) conn).disconnect();
		}
		return length;
	}

	/**
	 * Every decrypted constant in this class goes through this wrapper around
	 * StringCipher.decrypt.
	 */
	public static String decrypt(String data,String key){
		return StringCipher.decrypt(data,key);
	}
}
