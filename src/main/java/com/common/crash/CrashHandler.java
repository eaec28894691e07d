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
	 * Created eagerly, so getInstance never returns null, but init must run before a crash is
	 * handled.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private PackageManager packageManager;
	private String packageName;
	private String logDir = AppConstants.logDir;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 捕获UncaughtException
	 * 
	 * @param paramContext
	 */
	public void init(Context paramContext) {
		// Keeps the previous handler so the crash still reaches it after logging.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.packageManager = paramContext.getPackageManager();
		this.packageName = paramContext.getPackageName();
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	/**
	 * Logging and the file dump run first; control then passes to the saved handler, or the
	 * process is killed when there is none.
	 */
	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		try {
			Logger.error("uncaughtException", paramThrowable.getMessage(), paramThrowable);
			writeCrashFile(paramThrowable);
			onCrashDumped();
		} catch (IOException e) {
			e.printStackTrace();
		}
		paramThrowable.printStackTrace();
		if (this.defaultHandler != null) {
			this.defaultHandler.uncaughtException(paramThread, paramThrowable);
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	private void writeCrashFile(Throwable paramThrowable) throws IOException {
		// Skips the dump entirely when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Logger.d("CrashHandler", "sdcard unmounted,skip dump exception");
		} else {
			File localFile1 = new File(this.logDir);
			if (!localFile1.exists()) {
				localFile1.mkdirs();
			}
			long millis = System.currentTimeMillis();
			// The file name has second resolution, e.g. Crash20130101_121212.trace, so two crashes
			// in the same second write the same file.
			String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
					.format(new Date(millis));
			File localFile2 = new File(this.logDir, "Crash" + str + ".trace");
			PrintWriter printWriter = null;
			try {
				// FileWriter without append truncates an existing file of that name.
				printWriter = new PrintWriter(new BufferedWriter(new FileWriter(localFile2)));
				printWriter.println(str);
				writeEnvironmentInfo(printWriter);
				printWriter.println();
				paramThrowable.printStackTrace(printWriter);
				// Close flushes the buffered writer; an exception before this point leaves the
				// file partly written.
				printWriter.close();
				Logger.e("CrashHandler", "dump crash info to " + this.logDir);
			} catch (Exception localException) {
				Logger.e("CrashHandler", "dump crash info failed");
			}
		}
	}

	private void writeEnvironmentInfo(PrintWriter paramPrintWriter)throws PackageManager.NameNotFoundException {
		// Flag 1 is passed to getPackageInfo; only versionName and versionCode are read.
		PackageInfo localPackageInfo = this.packageManager.getPackageInfo(
				this.packageName, 1);
		paramPrintWriter.print("App Version: ");
		paramPrintWriter.print(localPackageInfo.versionName);
		paramPrintWriter.print('_');
		paramPrintWriter.println(localPackageInfo.versionCode);
		paramPrintWriter.print("OS Version: ");
		paramPrintWriter.print(Build.VERSION.RELEASE);
		paramPrintWriter.print("_");
		paramPrintWriter.println(Build.VERSION.SDK_INT);
		paramPrintWriter.print("Vendor: ");
		paramPrintWriter.println(Build.MANUFACTURER);
		paramPrintWriter.print("Model: ");
		paramPrintWriter.println(Build.MODEL);
		paramPrintWriter.print("CPU ABI: ");
		
		paramPrintWriter.println(Build.CPU_ABI);
	}

	private void onCrashDumped() {
	}
}
