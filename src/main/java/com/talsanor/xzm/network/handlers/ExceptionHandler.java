/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * log file that is later uploaded. init records the previous default handler and must run before
 * any crash, because uncaughtException forwards to that handler afterwards. A crash flows through
 * handleException. It shows a toast on a helper thread, gathers package and device details into
 * the shared infos map, writes the map plus the full cause chain to a .log file under
 * ServerHost.LOCAL_LOG_PATH, then hands every .log file there to its own UploadLogTask. A file is
 * deleted only once its upload reports success, so failed uploads are retried by the next crash or
 * by sendPreviousReportsToServer.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.UploadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "ExceptionHandler";
	private static final String VERSION_NAME = "versionName";  
    private static final String VERSION_CODE = "versionCode";  
    private static final String STACK_TRACE = "STACK_TRACE";  
    private static final String CRASH_REPORTER_EXTENSION = ".log"; 
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Created on the first getInstance call; the private constructor makes getInstance the only
	 * way to get an instance.
	 */
	public static ExceptionHandler INSTANCE;
	private Context mContext;
	/**
	 * Shared by collectCrashDeviceInfo and saveCrashInfoToFile: collection writes the keys and the
	 * file text is built from them, and repeated calls overwrite entries with the same key.
	 */
	private Map<String, String> infos = new HashMap<String, String>();  
	private UploadLogTask uploadLogTask = null;

	private ExceptionHandler() {
	}

	public static ExceptionHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ExceptionHandler();
		}
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		// Captured before being replaced so the crash can still reach the platform's handler,
		// which normally ends the process.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Shows the notice, saves the log and sends the saved logs, then forwards to the handler
		// captured in init, so init must have run first.
		handleException(ex);
		mDefaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 信息获取
	 * 
	 * @param ex
	 */
	private boolean handleException(Throwable ex) {
		// After the checks below, the steps run in a fixed order: device info must be in infos
		// before the file text is built, and the new file must be on disk before the directory is
		// listed, so this crash's log is sent along with any older ones.
		if (ex == null) {
			Log.w(TAG, "handleException --- ex==null");
			return true;
		}
		// 导致异常的描述信息,如果不存在，直接退出
		final String msg = ex.getLocalizedMessage();
		// An exception whose localized message is null is neither shown, saved nor uploaded;
		// uncaughtException ignores the returned flag and forwards the crash either way.
		if (msg == null) {
			return false;
		}
		
		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the thread that shows it, so one is prepared on this
				// helper thread; loop() keeps the thread running so the toast can be displayed
				// while handling continues on the crashing thread.
				Looper.prepare();
				Toast.makeText(mContext, mContext.getString(R.string.project_exception), Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		
		// 收集设备参数信息 
		collectCrashDeviceInfo(mContext);
		// 保存日志文件 
		saveCrashInfoToFile(ex);
		// 发送奔溃日志到指定的服务器
		sendCrashReportsToServer(mContext);
		 
		return true;
	}

	/** 
     * 启动日志上传任务 
     *  
     * @param file 
     */  
	public void startUploadLogTask(File file) {
    	// Each file gets its own upload task. Tasks run one after another, and only the most
    	// recent one is kept in the field.
    	uploadLogTask = new UploadLogTask();
		uploadLogTask.execute(file);
    }  
  
    /** 
     * 上传日志文件 
     *  
     * @param uploadFile 
     * @return 
     */  
    public boolean uploadFile(File uploadFile) {  
        // Stays false when the file is null, when building or sending the request throws, or when
        // getResult rejects the response; only true lets UploadLogTask delete the file.
        boolean flag = false;  
        if (uploadFile != null) {
        	UploadFile http = null;  
            try {  
            	// Each call builds a new UploadFile aimed at ServerHost.UPLOAD_LOG_API and
            	// attaches the file's absolute path under the parameter name upload.
            	http = new UploadFile(ServerHost.UPLOAD_LOG_API);  

            	http.addFileParameter("upload", uploadFile.getAbsolutePath());
  
                flag = http.getResult(http.send());  
            } catch (Exception e) {  
                e.printStackTrace();  
            } finally { 
            	// Runs whether or not the send succeeded: the connection is disconnected, and ds
            	// is closed and then set to null.
            	if (http != null) {
            		if (http.conn != null) {
                		http.conn.disconnect();
            		}
            		
            		if (http.ds != null) {
            			try { 
            				http.ds.close();
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
            			
            			http.ds = null;
            		}
            	}
            }  
        }  
        
        return flag;  
    }  
  
    /**
     * 日志上传异步任务类
     */
    public class UploadLogTask extends AsyncTask<File, Void, Void> {  
  
        private File uploadFile;  
  
        @Override  
        protected Void doInBackground(File... params) {  
            try {  
            	uploadFile = params[0];
                // Only the first file passed to execute is handled, and it is deleted only after a
                // true upload result, so a failed upload leaves the file in LOCAL_LOG_PATH for the
                // next send.
                if (uploadFile(uploadFile)) {  
                    Log.d("UploadLog", "delete");  
                    if (uploadFile != null)  
                        uploadFile.delete();  
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
  
            return null;  
        }
    }  
    
    /** 
     * 发送以前保存的日志文件到服务器 
     */  
    public void sendPreviousReportsToServer() {  
        // Resends every .log file still in LOCAL_LOG_PATH, for instance those whose upload failed
        // earlier.
        sendCrashReportsToServer(mContext);  
    }  
  
	/** 
	 * 发送以前保存的日志文件
	 * 
	 * @param ctx 
	 */  
    private void sendCrashReportsToServer(Context ctx) {  
	    String[] crFiles = getCrashReportFiles(ctx);  
	    
	    // list returns null when the directory does not exist or cannot be read, so both null and
	    // an empty array mean there is nothing to send.
	    if (crFiles != null && crFiles.length > 0) {  
	        // TreeSet sorts the names as strings; each name is crash_, the model, then a 14-digit
	        // yyyyMMddHHmmss stamp, so files from the same model come out oldest first.
	        TreeSet<String> sortedFiles = new TreeSet<String>();  
	        sortedFiles.addAll(Arrays.asList(crFiles));  
	        for (String fileName : sortedFiles) {  
	            File cr = new File(ServerHost.LOCAL_LOG_PATH, fileName);  
	            postReport(cr);  
	        }  
	    }  
    }  
  
    /** 
     * 发送日志文件 
     *  
     * @param file 
     */  
    private void postReport(File file) {  
		// 异步进行上传
		startUploadLogTask(file);
	}  

    /** 
     * 获取文件夹下面的所有相关日志文件
     *  
     * @param ctx 
     * @return 
     */ 
    private String[] getCrashReportFiles(Context ctx) {  
        File filesDir = new File(ServerHost.LOCAL_LOG_PATH); 
        FilenameFilter filter = new FilenameFilter() {  
            public boolean accept(File dir, String name) {  
                // Only names ending in .log count, which matches the extension saveCrashInfoToFile
                // gives its files.
                return name.endsWith(CRASH_REPORTER_EXTENSION);  
            }  
        };
        return filesDir.list(filter);  
    }  
    
    /** 
     * 保存错误信息到文件中 
     *  
     * @param ex 
     * @return 返回文件名称,便于将文件传送到服务器 
     */ 
    private String saveCrashInfoToFile(Throwable ex) { 
    	// 收集需要的好用参数信息  
        StringBuffer sb = new StringBuffer(); 
        // The file text starts with one key=value line per infos entry, in HashMap order, so the
        // version and Build lines appear in no fixed order.
        for (Map.Entry<String, String> entry : infos.entrySet()) {  
            String key = entry.getKey();  
            String value = entry.getValue();  
            sb.append(key + "=" + value + "\n");  
        }  
        
        // 收集异常信息
        Writer info = new StringWriter(); 
        PrintWriter printWriter = new PrintWriter(info); 
        
        // 加上异常信息
        ex.printStackTrace(printWriter); 
        // ex.printStackTrace already includes the Caused by chain; this loop then appends each
        // cause's own full trace as well, following getCause until it reaches null.
        Throwable cause = ex.getCause();
        while (cause != null) { 
            cause.printStackTrace(printWriter); 
             
            cause = cause.getCause(); 
        } 

        // 获取异常信息
        String result = info.toString(); 
        sb.append(result);
        Log.e("Excepton", result);
       
        printWriter.close();  
        
        FileOutputStream trace = null;
        // These two entries are added after the file text was built, so they are not in this file.
        infos.put("EXEPTION", ex.getLocalizedMessage());  
        infos.put(STACK_TRACE, result);
        
        String fileName = null;
        
        try {
        	// 保存文件名字
    		String date = getCurrentFormartDate();  
            // The name is crash_, Const.MODEL, an underscore and a 14-digit stamp from
            // getCurrentFormartDate, then .log; two crashes within the same second get the same
            // name, and the later write replaces the earlier file.
            fileName = "crash_" + Const.MODEL + "_" + date + CRASH_REPORTER_EXTENSION; 
        	
        	// 保存文件
        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		File dir = new File(ServerHost.LOCAL_LOG_PATH); 
        		if (!dir.exists()) {  
        			dir.mkdirs();  
        		}
            		
        		trace = new FileOutputStream(ServerHost.LOCAL_LOG_PATH + fileName);  
        		// getBytes encodes the text in the platform default charset.
        		trace.write(sb.toString().getBytes());  
        		trace.close();
        	}
        	
        	if (trace != null) {
        		trace.flush();
        		trace.close();
        	}
        } catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			if (trace != null) {
				try {
					trace.close();
				} catch (IOException ignored) {
				}
			}
			// Any failure while writing makes the method return null instead of the name.
			fileName = null;
		}

        return fileName; 
    } 

	/**
	 * 格式化时间
	 * 
	 * @return String
	 */ 
    private String getCurrentFormartDate() {
    	long timestamp = System.currentTimeMillis();   
        // A new formatter is built on each call and uses the device's default time zone; the
        // pattern gives 14 digits, year first, so the names sort by time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  
        String date = sdf.format(Long.valueOf(timestamp));

        return date;
	} 

    /** 
     * 收集设备参数信息
     *  
     * @param ctx 
     */  
    public void collectCrashDeviceInfo(Context ctx) {  
        try {  
            PackageManager pm = ctx.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);  
            if (pi != null) {  
                // A missing versionName is recorded as not set; versionCode becomes a string by
                // concatenation.
                infos.put(VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);  
                infos.put(VERSION_CODE, "" + pi.versionCode);  
            }  
        } catch (PackageManager.NameNotFoundException e) {  
            Log.e(TAG, "Error while collect package info", e);  
        }  
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,   
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息  
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {  
            try {  
                field.setAccessible(true);
                infos.put(field.getName(), "" + field.get(null));  
                Log.d(TAG, field.getName() + " : " + field.get(null));  
            } catch (Exception e) {  
                Log.e(TAG, "Error while collect crash info", e);  
            }  
        } 
    }
}
