/*
 * Runs a file download in the background while showing progress in a notification that the user
 * cannot swipe away, and can then hand the finished file to the package installer. onStartCommand
 * builds the notification and a DownloadHandler, works out three file paths from the URL, starts a
 * DownloadThread if a file name was found, and queues a status message to the handler. Range state
 * is saved as the text of DownloadRange.toString(), which loadRanges later parses as JSON with
 * currentPos and endPos keys. The thread, handler and save methods share the file fields,
 * downloadRange and randomAccessFile.
 */
package com.mj.sdk.playsdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.PlaySdkStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;

import org.json.JSONObject;

public class DownMojingService extends Service {
    /* 
     * 通知 
     */
    Notification notification;
    NotificationManager notificationManager;
    /**
     * Fixed id, so every notify call with it updates the same notification instead of adding a new
     * one.
     */
    int notificationId = 1234;
    RemoteViews remoteViews;
    RandomAccessFile randomAccessFile;
    
    DownloadHandler downloadHandler;
    
    /**
     * 缓冲区大小
     */
    final int bufferSize = 8192;
    // 缓存到本地的文件名
    File rangesFile = null;
    File downloadFile = null;
    File tempFile = null;
    
    /**
     * Set only while updateProgress is saving, so a call that arrives during a save is skipped.
     */
    boolean running = false;
    private long lastUpdateTime = 0;
    
    String url = "";
    private String fileName = "";
    String downloadName = "Demo";
    
    /**
     * Null until loadRanges builds it from the saved range file.
     */
    DownloadRange downloadRange = null;
    String userAgent = "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
    private boolean paused = false;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // Runs on every start of the service, so the notification and the handler are rebuilt each
        // time.
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(PlaySdkStrings.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_NO_CLEAR;
        remoteViews = new RemoteViews(getPackageName(), PlaySdkLayouts.layout_mjsdk_update_status);//自定义的布局文件
        notification.contentView = remoteViews;
        
        notificationManager.notify(notificationId, notification);
        
        // The handler uses the looper of the thread that calls onStartCommand, so its messages are
        // handled on that thread.
        downloadHandler = new DownloadHandler(this, Looper.myLooper(), this);
        
        try
            {
                url = intent.getStringExtra("url");
                initFileNames();
                // fileName stays "" when initFileNames returns early for an empty URL, a URL with
                // no path, or a URL with no '/' piece, and then no download thread starts.
                if(!fileName.equals(""))
                    {
                    startDownloadThread();
                }
                // Queued whether or not a thread was started, with Integer 0 as the message
                // object.
                Message message=downloadHandler.obtainMessage(3, 0);
                downloadHandler.sendMessage(message);
                // A missing "name" extra gives null here, which replaces the default "Demo".
                downloadName = intent.getStringExtra("name");
            }
        catch(Exception e)
            {
                // Any exception above, including a null intent, sends message 4 instead of 3.
                Message message=downloadHandler.obtainMessage(4, 0);
                downloadHandler.sendMessage(message);
                e.printStackTrace();
            }

        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * 用range创建一个Http头表示http请求的range
     * 格式为: Range: bytes=0-499，即“Range:bytes=(start)-(end)”
     */
    String buildRangeHeader(DownloadRange range) {
        long start = range.getStartPos();
        long end = range.getEndPos();//结束的range也是要下载的
        long currentPos = range.getCurrentPos();
        if(end>-1 && end>=start && end>=currentPos) {
            return "bytes=" + range.getResumePos() + "-" + end;
        } else {
            return null;
        }
    }
    
    /**
     * 初始化文件名
     * 包括用来缓存range状态的文件，下载中的文件和下载完成后的文件
     */
    private void initFileNames() {
        if(url==null || url.equals("")) {
            return;
        }
        String file = URI.create(url).getPath();
        if(file==null || "".equals(file.trim())) {
            return;
        }
        // The name comes from the last '/' piece of the whole URL string, not from the parsed
        // path.
        String[] temps = url.split("/");
        int index = temps.length;
        if(index<=1) {
            return;
        }
        this.fileName = temps[index-1];
        String[] temps_2 = this.fileName.split("\\.");
        if(temps_2.length<=1) {
            return;
        }
        file = "";
        // Rejoins every dot-separated piece except the last, so only the final extension is
        // dropped.
        for(int i=0;i<temps_2.length-1;i++) {
            if(file.equals("")) {
                file = temps_2[i];
            } else {
                file += ("." + temps_2[i]);
            }
        }
        rangesFile = new File(com.jalvarix.core.util.DownloadPaths.getFilePath(file+".ranges", "down"));
        downloadFile = new File(com.jalvarix.core.util.DownloadPaths.getFilePath(file+".download", "down"));
        tempFile = new File(com.jalvarix.core.util.DownloadPaths.getFilePath(this.fileName, "down"));
    }
    
    /**
     * 启动下载线程
     */
    private void startDownloadThread() {
        DownloadThread downloadThread = new DownloadThread(this);
        downloadThread.start();
    }
    
    /**
     * 缓存现在的range，最多每两秒一次
     */
    final void updateProgress(DownloadRange range) {
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastUpdateTime > 2000 && !running) {
            running = true;
            lastUpdateTime = currentTime;
            saveRanges(range.toString());
            running = false;
        }
    }
    
    /**
     * 保存range信息
     * 以json形式存到文件
     */
    private synchronized void saveRanges(String rangText) {
        if("".equals(rangText)) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(rangesFile);
            out.write(rangText.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(out!=null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 读取range信息
     */
    final void loadRanges() {
        BufferedReader br = null;
        long currentPos = 0;
        long endPos = 0;
        // Any earlier finished file with the final name is removed before the download starts
        // again.
        if(tempFile.exists()) {
            tempFile.delete();
        }
        if(rangesFile.exists() && downloadFile.exists()) {
            try {
                br = new BufferedReader(new FileReader(rangesFile));
                String s = "";
                String line = null;
                while((line=br.readLine())!=null) {
                    // Each line is prefixed with a newline. JSONObject skips that whitespace, and
                    // an empty file leaves s empty, which is treated as no progress.
                    s += ("\n"+line);
                }
                if(s.equals("")) {
                    currentPos = 0;
                    endPos = 0;
                } else {
                    JSONObject object = new JSONObject(s);
                    currentPos = object.getLong("currentPos");
                    endPos = object.getLong("endPos") + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(br!=null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // When only one of the two files exists, only that one is deleted. When neither
            // exists, nothing is deleted.
            if(rangesFile.exists()) {
                rangesFile.delete();
            } else if(downloadFile.exists()) {
                downloadFile.delete();
            }
        }
        Log.d("test2" , currentPos + "--------" + endPos);
        downloadRange = new DownloadRange(currentPos, endPos-1);
    }
    
    /**
     * Sets the field to null after closing, so a second call does nothing.
     */
    final void closeFile() {
        if(randomAccessFile!=null) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
            }
            randomAccessFile = null;
        }
    }
    
    void closeStream(InputStream in) {
        if(in!=null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
    /** 安装新的应用 */
      final void installApk(File file, Context context){
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file),
              "application/vnd.android.package-archive");
      context.startActivity(intent);
    }
}
