/*
 * Keeps the application context in a static for global access and installs a process-wide uncaught
 * exception handler. While isUTMode is true, which nothing here changes, a crash builds a report
 * of device build properties followed by the stack trace, hands it to an email send intent and
 * kills the process. Otherwise the crash goes to the handler that was installed before this one.
 */
package com.gallevo.stickheroman;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class StickHeroManApplication extends Application {

    /**
     * Assigned on the first onCreate only, so anyone who calls the getter before
     * Application.onCreate runs gets null.
     */
    private static Context mContext;
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    private boolean isUTMode = true;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mContext == null) {
            mContext = getApplicationContext();
        }

        // The previous default handler is saved before it is replaced, so the non-UT branch can
        // delegate to it.
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerApplication());
    }

    public static Context getStickHeroManAppContext() {
        return mContext;
    }

    class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String stackString = getStackTrace(ex);
            stackString = getDeviceSuperInfo() + stackString;
            if (isUTMode) {
                // use an intent to send the crash log by email
                String[] mails = new String[]{"dev1@mail.example", "dev2@mail.example"};
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, mails);
                intent.putExtra(Intent.EXTRA_SUBJECT, "[VOC for Stick Hero Man Application] FC_Log");
                intent.putExtra(Intent.EXTRA_TEXT, stackString);
                // NEW_TASK is required because startActivity is called on the application context,
                // not on an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                //kill process after starting the mail intent
                int pid = android.os.Process.myPid();
                try {
                    android.os.Process.killProcess(pid);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } else {
                // fall back to the default handler
                uncaughtHandler.uncaughtException(thread, ex);
            }// end if
        }// end method
    }

    /**
     * Builds a header of build properties. If anything throws while building it, an empty header
     * is returned and the stack trace is still reported.
     */
    private String getDeviceSuperInfo() {
        String res = "";
        try {
            res = "Debug-infos:";
            res += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            res += "\n OS API Level: " + Build.VERSION.SDK_INT;
            res += "\n Device: " + Build.DEVICE;
            res += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
            res += "\n DISPLAY: " + Build.DISPLAY;
            res += "\n UNKNOWN: " + "unknown";
            res += "\n MANUFACTURER: " + Build.MANUFACTURER;
            res += "\n SERIAL: " + Build.SERIAL;
            res += "\n USER: " + Build.USER;
            res += "\n HOST: " + Build.HOST;
            res += "++++++++++++++++++++++++++++++++++++++\n";
        } catch (Exception ex) {
            res = "";
        }
        return res;
    }

    /**
     * Renders the full printStackTrace output, including chained causes, into a string through a
     * StringWriter.
     */
    private String getStackTrace(Throwable th) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        th.printStackTrace(printWriter);
        final String stacktraceAsString = result.toString();
        printWriter.close();
        return stacktraceAsString;
    }
}
