/*
 * Downloads a file from the URL passed in the start intent into a folder on external storage,
 * shows its progress in a notification, and opens the package installer when the file is an APK.
 * onStartCommand prepares the notification manager. toUpdate stores the address and name and
 * creates the main-thread Handler. An AsyncTask then builds the notification and starts
 * DownloadThread, which starts a one-second Timer and streams the response to disk. maxSize and
 * currentSize are written by the download thread, turned into progress by the timer task, and
 * drawn by the Handler, which also runs the finish step on message 1.
 */
package com.garsario.ferroalloynet.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * app更新升级服务
 */

public class AppUpdateService extends Service {

    private int progress = 0;//下载进度百分比
    private long maxSize = 0;//文件总大小
    private long currentSize = 0;//当前size
    private String address;//更新文件的地址
    private String fileName;//文件名
    private NotificationManager nManager = null;//通知管理类,创建一个通知
    private Notification.Builder notificationBuilder = null;//Builder设置属性
    private Notification notification = null;//真正的实例化notification
    private File file = null;//下载的文件存储
    /**
     * Created by each DownloadThread; cancelled when progress reaches 100 or turns negative, or
     * when the download fails.
     */
    private Timer timer;
    /**
     * Built in toUpdate on the thread that calls onStartCommand, which is Android's main thread,
     * so its messages and posted runnables run there.
     */
    private Handler handler;

    /**
     * Channel id "1" must match the setChannelId call in toUpdate, or notifications on Android 8
     * and later are not shown. Sound is disabled so the once-a-second progress updates stay
     * silent.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initNotificationChannel(Context context){
        nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("1", "Channel2", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        nManager.createNotificationChannel(channel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, starts no download.
        if (intent != null){
            String address = intent.getStringExtra("url");//下载地址
            String fileName = intent.getStringExtra("fileName");//存储名字
            // Both branches set nManager, which the handler and the download thread use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                initNotificationChannel(this);
            } else {
                nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            //调用更新方法
            toUpdate(address, fileName);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取地址，开启线程
     */
    @SuppressLint("HandlerLeak")
    private void toUpdate(String address,final String fileName){

        //AsyncTask
        AsyncTask<String, Integer, String> updateAsyncTask = new AsyncTask<String, Integer, String>(){

            @Override
            protected String doInBackground(String... strings) {
                Intent intent = new Intent();
                // Wraps an empty intent, so the notification carries a content intent that names
                // no target activity.
                PendingIntent pi = PendingIntent.getActivity(AppUpdateService.this, 0,
                        intent, 0);
                notificationBuilder = new Notification.Builder(getApplicationContext());
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);//设置图标
                notificationBuilder.setTicker("Downloadable: Ferroalloy online client");//显示在屏幕上的提示文字
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    // Uses the custom dialog_notifupdate layout, whose text and progress bar the
                    // handler updates through notification.contentView.
                    notificationBuilder.setCustomContentView(new RemoteViews(getPackageName(), R.layout.dialog_notifupdate));
                }else {
                    notificationBuilder.setContent(new RemoteViews(getPackageName(), R.layout.dialog_notifupdate));
                }
                //点击通知时的跳转
                notificationBuilder.setContentIntent(pi);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    notificationBuilder.setChannelId("1");
                }
                notificationBuilder.setWhen(System.currentTimeMillis());//设置发送的时间
                // Built before DownloadThread starts, so startDownload has a notification to post.
                notification = notificationBuilder.build();
                // 下载线程
                new DownloadThread().start();
                return null;
            }
        };
        this.address = address;
        this.fileName = fileName;

        //更新信息
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 0 redraws progress; message 1 means the download is done.
                switch (msg.what) {
                    case 0:
                        if (notification != null) {
                            // Reposts the same notification id 0 with the latest percentage, e.g.
                            // "37%" and a bar at 37 of 100.
                            notification.contentView.setTextViewText(R.id.content_view_text1,progress + "%");
                            notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                            nManager.notify(0, notification);
                        }
                        break;
                    case 1:
                        Toast.makeText(AppUpdateService.this, "Download successfully", Toast.LENGTH_SHORT).show();
                        // Takes the suffix from the last dot, e.g. "update.apk" gives ".apk";
                        // fileName must contain a dot or substring throws.
                        String subStr = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                        if (subStr.equals(".apk")) {
                            //打开安装界面
                            Intent installIntent = new Intent();
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setAction(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(FileProvider.getUriForFile(AppUpdateService.this,
                                        "com.garsario.ferroalloynet.fileProvider", file), "application/vnd.android" +
                                        ".package-archive");
                            } else {
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setAction(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android" +
                                        ".package-archive");
                            }
                            startActivity(installIntent);
                        } else {
                            System.out.println("不是apk文件");
                        }
                        //取消通知
                        nManager.cancel(0);
                        break;
                }
            }
        };
        // started once the address, file name and handler that the download thread reads are set
        updateAsyncTask.execute("");
    }


    //线程一直循环的在下载
    class DownloadThread extends Thread {
        /**
         * Runs the whole download on its own thread so the blocking network and file I/O stay off
         * the main thread while the timer reports progress.
         */
        @Override
        public void run() {
            super.run();
            // The first progress report fires at once, then every 1000 ms on the timer's own
            // thread until cancelled.
            timer = new Timer();
            // 第一个参数是一个定时器任务，第二个是任务开始的时间，第三个是多久执行一次任务。
            timer.schedule(new ProgressTask(), 0, 1000);
            // Resets any percentage left from an earlier run before the download begins.
            progress = 0;
            try {
                 startDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //定时器在1秒钟执行一次
    class ProgressTask extends TimerTask {
        /**
         * Converts bytes written to a percentage: e.g. currentSize 262144 of maxSize 1048576 gives
         * 0.25 * 100 = 25. A maxSize of 0 skips the division and keeps the previous value.
         */
        @Override
        public void run() {
            Message msg = new Message();
            if (maxSize != 0) {
                progress = (int) ((currentSize / (double) maxSize) * 100);
                // A content length of -1 makes the ratio negative; the timer is then stopped and
                // the finish step is triggered at once.
                if (progress < 0){
                    timer.cancel();
                    handler.sendEmptyMessage(1);
                }
            }
            msg.what = 0;
            msg.obj = progress;
            handler.sendMessage(msg); // 发送消息
            // Reporting stops when the percentage is exactly 100, i.e. the file on disk has
            // reached the announced length; message 1 then follows the final message 0.
            if (progress == 100){
                timer.cancel();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 从服务器请求，下载资料
     */
    private void startDownload() {
        // Called on DownloadThread; blocks until the whole body is written or an exception occurs.
        try {
            URL url = new URL(address);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Waits at most 10 seconds to connect; no read timeout is set here.
            con.setConnectTimeout(10000);
            con.connect();

            int code = con.getResponseCode();
            System.out.println("responseCode:" + code);

            InputStream is = con.getInputStream();
            // HttpURLConnection reports -1 when the response has no Content-Length.
            maxSize = con.getContentLength();
            // First makes sure the directory under external storage exists, then creates the
            // target file inside it.
            this.file = new File(Environment.getExternalStorageDirectory() + Constant.PROJECT_PATH);
            if (!this.file.exists()){
                this.file.mkdirs();
            }
            this.file = new File(Environment.getExternalStorageDirectory() + Constant.PROJECT_PATH + "/" +fileName);
            if(!this.file.exists()) {
                this.file.createNewFile();
            }
            // Opening without append truncates any earlier file of the same name. The notification
            // is posted right after this, once the connection is open and the file is ready.
            FileOutputStream fos = new FileOutputStream(this.file);
            byte[] buffer = new byte[1024];
            //通知栏真正意义上的实例化
            nManager.notify(0, notification);
            while(true) {
                int nums = is.read(buffer);
                if(nums == -1) {
                    break;
                } else {
                    fos.write(buffer, 0, nums);//记载当前数据下载内容
                    // Progress is measured from the file's size on disk after each write of up to
                    // 1024 bytes, and that size is read by the timer thread.
                    currentSize = file.length();//记载当前内容大小
                }
            }
            fos.close();
            is.close();
        } catch(Exception e) {
            // Any failure here, including a connection failure, an error status that makes
            // getInputStream throw, or failed file creation, stops progress reporting and removes
            // the notification.
            e.printStackTrace();
            timer.cancel();
            timer = null;
            // 下载失败
            //删除通知器
            nManager.cancel(0);
            // shown on the main thread, so this thread ends
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUpdateService.this, "Update server, no response temporary", Toast.LENGTH_SHORT).
                            show();
                }
            });
        }
    }
}
