/*
 * On the first start command, spawns one reader thread that runs logcat with time stamps and
 * appends each output line to a dated file in the current Glog's root folder. Later start commands
 * reuse the running thread. onDestroy interrupts the thread and kills the logcat process, which
 * ends the read loop. LogcatManager.start must have run beforehand, or the thread exits at once
 * without writing anything.
 */
package com.galveza.component.logcat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import glog.android.Glog;

/**
 * Copies the device log (logcat) into the current log of LogcatManager, named
 * "<log folder>/<name>-yyyyMMdd.glog", until the service is stopped. Runs in the foreground.
 */
public class LogcatService extends Service {

    private static final String CHANNEL = "logcat";

    private Process logcat;
    private Thread reader;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel and foreground notification are only set up on Android 8.0 and later; older
        // versions run as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "logcat", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_menu_info_details)
                    .setContentTitle("logcat").build());
        }
        // Guarded so a second start command does not spawn a second copier.
        if (reader == null) {
            reader = new Thread(this::copyLog, "logcat");
            reader.start();
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void copyLog() {
        // Both values are read once when the thread starts, so a later LogcatManager.start does
        // not redirect this copy.
        Glog glog = LogcatManager.getLogcatGlog();
        String name = LogcatManager.getCurrentName();
        if (glog == null) {
            return;
        }
        // The yyyyMMdd stamp is taken once, from the day the thread starts, so the file does not
        // roll over at midnight.
        String file = glog.getRootDirectory() + "/" + name + "-"
                + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".glog";
        // Append mode keeps earlier lines of the same day; try-with-resources closes the file when
        // the loop ends or fails.
        try (Writer out = new FileWriter(file, true)) {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            // The interrupt flag is checked only between lines; a blocked readLine ends when the
            // destroyed process closes its stream.
            while (!Thread.currentThread().isInterrupted() && (line = in.readLine()) != null) {
                out.write(line);
                out.write('\n');
            }
        } catch (Exception e) {
            // Any failure, including the stream closing on destroy, only logs a warning.
            Log.w("LogcatService", "logcat copy stopped: " + e);
        }
    }

    @Override
    public void onDestroy() {
        if (reader != null) {
            reader.interrupt();
        }
        if (logcat != null) {
            logcat.destroy();
        }
        super.onDestroy();
    }
}
