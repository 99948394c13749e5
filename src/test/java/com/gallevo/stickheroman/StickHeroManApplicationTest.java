/*
 * Calls the default uncaught-exception handler that the application installs and checks that it
 * starts an email intent with the crash report and then kills the process. Robolectric's
 * ShadowProcess only records the kill, so the test can still inspect the results afterwards.
 */
package com.gallevo.stickheroman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StickHeroManApplicationTest {

    @Test
    public void uncaughtExceptionMailsTheReportAndKillsTheProcess() {
        Throwable crash = new RuntimeException("outer", new IllegalStateException("inner"));
        // Calling the handler directly, rather than throwing, keeps the test thread alive.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The intent is started from the application, not from an activity, so NEW_TASK is
        // required; the mask checks only that flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both recipients must be there, in this order.
        assertArrayEquals(new String[]{"dev1@mail.example", "dev2@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[VOC for Stick Hero Man Application] FC_Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Debug-infos:"));
        // A "++++" line comes before the stack trace, and the nested cause is printed further down
        // as "Caused by".
        assertTrue(text.contains("++++\njava.lang.RuntimeException: outer"));
        assertTrue(text.contains("\nCaused by: java.lang.IllegalStateException: inner"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
