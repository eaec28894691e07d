/*
 * Installs itself as the process-wide uncaught exception handler, so every crash is logged and,
 * when external storage is mounted, written to a timestamped trace file. The file holds app, OS
 * and device details followed by the stack trace, and the exception is then handed to the previous
 * handler or the process is killed. getInstance returns the single eagerly built instance. init
 * must run with a Context before any crash, because the package manager and package name it stores
 * are read while writing the file. setLogDir changes the directory used by later crashes.
 */
package com.common.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.common.log.Logger;
import com.common.util2.AppConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * UncaughtException处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created at class load, so every getInstance call returns this same object.
	 */
	private static CrashHandler instance = new CrashHandler();

	/**
	 * The handler that was installed before init, kept so each crash can be passed on to it after
	 * the dump.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private PackageManager packageManager;
	private String packageName;
	/**
	 * Starts from the shared constant; setLogDir replaces it for crashes that happen afterward.
	 */
	private String logDir = AppConstants.logDir;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 捕获UncaughtException
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Read before replacing it with this instance, otherwise the earlier handler could no
		// longer be reached.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.packageManager = context.getPackageManager();
		this.packageName = context.getPackageName();
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			Logger.error("uncaughtException", throwable.getMessage(), throwable);
			writeCrashFile(throwable);
			onCrashDumped();
		} catch (IOException e) {
			e.printStackTrace();
		}
		throwable.printStackTrace();
		// Handing on to the saved handler lets the platform's usual crash handling run; with none
		// saved the process ends itself here.
		if (this.defaultHandler != null) {
			this.defaultHandler.uncaughtException(thread, throwable);
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	private void writeCrashFile(Throwable throwable) throws IOException {
		// The trace file is written only when the storage state is exactly MEDIA_MOUNTED; in any
		// other state only a debug line is logged.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.d("CrashHandler", "sdcard unmounted,skip dump exception");
		} else {
			File dir = new File(this.logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			long millis = System.currentTimeMillis();
			String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
					.format(new Date(millis));
			// A crash at 2013-01-01 12:12:12 gives "Crash20130101_121212.trace"; two crashes in
			// the same second share the name, and FileWriter replaces the earlier file.
			File crashFile = new File(this.logDir, "Crash" + timestamp + ".trace");
			PrintWriter printWriter = null;
			try {
				printWriter = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
				printWriter.println(timestamp);
				writeEnvironmentInfo(printWriter);
				printWriter.println();
				throwable.printStackTrace(printWriter);
				// Closing flushes the buffered writer; the file then reads: timestamp line,
				// environment block, blank line, stack trace.
				printWriter.close();
				Logger.e("CrashHandler", "dump crash info to " + this.logDir);
			} catch (Exception e) {
				Logger.e("CrashHandler", "dump crash info failed");
			}
		}
	}

	/**
	 * A NameNotFoundException from here reaches the catch in writeCrashFile, which logs that the
	 * dump failed.
	 */
	private void writeEnvironmentInfo(PrintWriter writer)throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = this.packageManager.getPackageInfo(
				this.packageName, 1);
		writer.print("App Version: ");
		writer.print(packageInfo.versionName);
		writer.print('_');
		writer.println(packageInfo.versionCode);
		writer.print("OS Version: ");
		writer.print(Build.VERSION.RELEASE);
		writer.print("_");
		writer.println(Build.VERSION.SDK_INT);
		writer.print("Vendor: ");
		writer.println(Build.MANUFACTURER);
		writer.print("Model: ");
		writer.println(Build.MODEL);
		writer.print("CPU ABI: ");
		
		writer.println(Build.CPU_ABI);
	}

	private void onCrashDumped() {
	}
}
