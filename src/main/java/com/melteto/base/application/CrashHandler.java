/*
 * Installs itself as the process-wide uncaught-exception handler and turns each crash into a text
 * report. The report holds the device model, SDK level, device name and full stack trace, with a
 * uid line in front when a user id is stored. assembleError logs that text, appends it on a
 * background thread to a timestamp-named file under LOG_FILE_DIR, and passes it to VsBizUtil's
 * reportList. init must run before crashes are caught, because it records the earlier handler that
 * uncaughtException later forwards to.
 */
package com.melteto.base.application;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melteto.base.common.FileUtils;
import com.melteto.base.common.VsBizUtil;
import com.melteto.base.dataprovider.VsUserConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private static CrashHandler INSTANCE;

	private Context mContext;
	
	private static String LOG_FILE_DIR_NAME = "TDLog";
	
	public static String LOG_FILE_DIR = FileUtils.getSaveFilePath()
			+ LOG_FILE_DIR_NAME + File.separator;
	
	private String	AndroidDeviceModel;

	public static CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	public void init(Context context, String deviceModel) {
		mContext = context;
		AndroidDeviceModel	= deviceModel;
		// The earlier default handler is saved before it is replaced, so the crash can still be
		// passed on to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handlerException always returns false, so a previous handler, when present, always gets
		// the crash, three seconds later. Otherwise the process waits three seconds and then kills itself.
		if (!handlerException(ex) && mDefaultHandler != null) {
			try {
				// The previous handler may end the process: first let the log file and report go out.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// With no earlier handler, the same wait gives the background file write and the
				// report time to finish before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private boolean handlerException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		StringBuffer sbf 	= new StringBuffer();
		sbf.append("device:" + AndroidDeviceModel + "\n");
		sbf.append("SDK_INT:" + android.os.Build.VERSION.SDK_INT + "\n");
		sbf.append("Build.DEVICE:" + android.os.Build.DEVICE+ "\n");
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		// Printing into a StringWriter captures the whole trace, including causes, as a single
		// string.
		ex.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		sbf.append("\n" + error + "\n");
		
		
		// When the stored id is null or empty, the report is sent without the uid line.
		String uid = VsUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		if(uid!=null && !"".equals(uid)){
			assembleError("uid:" + uid +"\n" + sbf.toString(),"error");
		}else{
			assembleError(sbf.toString(),"error");
		}
		
		return false;
	}
	
	public static void assembleError(String errorContent, String level){
		Log.e(TAG, "assembleError = " + errorContent);
		Context mContext = VsApplication.getContext();
        write("level = " + level + "\n", errorContent);
        VsBizUtil.getInstance().reportList(mContext, errorContent, "program_crashes");
	}
	
	private static void write(final String tag, final String format) {
		// The timestamp names the file and also prefixes the line, so errors within the same
		// second share one file, because the FileWriter appends; later errors start a new file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String cur = sdf.format(new Date(System.currentTimeMillis()));
		final String titleName = cur +".txt";
		final String str = cur + "   " + tag + "   " + format + "\n";
		// The file work runs on a new thread, so write returns at once, and any IO failure is only
		// printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtils.createFile(LOG_FILE_DIR + titleName);
					FileWriter fileWriter = new FileWriter(LOG_FILE_DIR + titleName, true);
					fileWriter.write(str, 0, str.length());
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
