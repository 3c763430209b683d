/*
 * Catches exceptions that no thread handles, logs a report of time, package name and stack traces
 * through Logger2, and then passes the exception on to the handler that was the default before.
 * init must be called to install it; until then nothing is caught here. The singleton is created
 * eagerly, and buildCrashInfo builds the report text for both uncaughtException and reportCrash.
 */
package com.evrovan.tmoversea.app;

import android.content.Context;

import com.evrovan.tmoversea.utils.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
        // The earlier default is saved before this one replaces it, so the crash can still reach
        // it after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String crashInfo = "\n\n\n";
        crashInfo += "test crash ";
        crashInfo += buildCrashInfo(throwable);
        crashInfo += "\n\n\n";
        Logger2.d(TAG + "_CRASH", crashInfo);
        boolean result = reportCrash(throwable);
        // reportCrash returns true on every path shown, so the saved handler runs whenever init
        // found one.
        if (result && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public boolean reportCrash(Throwable throwable) {
    	if (throwable == null) {
    		throwable = new Exception("异常信息为空");
    	}
        String crashInfo = buildCrashInfo(throwable);
        crashInfo = crashInfo + "test crash ";
        Logger2.d(TAG + "_CRASH", crashInfo);
        return true;
    }

    public String buildCrashInfo(Throwable e) {

        StringBuffer sb = new StringBuffer();
        String datetime = dateFormat.format(new Date());
        sb.append(datetime).append("\n");

        // Takes the package name from AppContextLike's context, not from the one passed to init.
        String packageName = AppContextLike.getContext().getPackageName();
        sb.append(packageName).append("\n");

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        Throwable t = e.getCause();
        while (t != null) {
            t.printStackTrace(pw);
            t = t.getCause();
        }

        pw.close();
        String sStackTrace = sw.toString();

        sb.append(sStackTrace);
        return sb.toString();
    }
}
