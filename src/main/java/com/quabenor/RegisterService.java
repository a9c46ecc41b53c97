/*
 * Downloads APK files on request and opens the system installer for them, with a progress
 * notification per download. Each start command reads a name, URL and icon from the intent, builds
 * a path under the external storage download folder, and then either installs an existing file,
 * shows a toast if that name is already downloading, or starts a new task. The inner task
 * registers its name in the shared name list, streams the file through the xUtils HTTP client and
 * pushes each callback into its notification. The name is removed again on success, error, cancel
 * or a thrown exception, and success hands the file to the installer.
 */
package com.quabenor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterService extends Service {
    /**
     * Next task number, also used as the notification id, so each download started in this service
     * instance gets its own notification; it only grows after a task is started.
     */
    private int taskId;
    private String downDir = "GameDownload";
    /**
     * Names of downloads in progress, used to refuse a second download of the same name until the
     * first one ends.
     */
    private List<String> nameList = new ArrayList<>();
    private NotificationManager notificationManager;
    Toast mToast = null;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    //服务创建
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("开始一个下载的服务");
    }
    //服务销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("卸载这个下载的服务");
    }
    //接受服务的信息
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获得下载的名字
        CheckAndDown(intent);
        System.out.println("运行了这个onStartCommand");
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so CheckAndDown runs again for it.
        return START_REDELIVER_INTENT;
    }

    private void CheckAndDown(Intent intent)
    {
        try
        {
            // Expects the extras DownName, DownURL and Icon; a missing bundle makes this throw,
            // and the catch below swallows it, so nothing is downloaded.
            Bundle bundle = intent.getExtras();
            String DownName= bundle.getString("DownName");
            String DownURL= bundle.getString("DownURL");
            Bitmap bm = bundle.getParcelable("Icon");
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED))
            {

                String sdCardDir = Environment.getExternalStorageDirectory().getName();
                // For DownName "Game" this is <external storage>/GameDownload/Game.apk.
                String savePath=Environment.getExternalStorageDirectory()+ File.separator + downDir  + File.separator+DownName + ".apk";
                // 下载位置
                File saveFile = new File(savePath);
                File baseDir = new File(Environment.getExternalStorageDirectory(), downDir);
                // Skips names such as "../x" whose canonical path leaves the download folder; an
                // IOException from the check is caught below.
                if (!isInsideDir(baseDir, saveFile))
                {
                    return;
                }
                // A file already at the path is installed as it is, without checking that it is
                // complete.
                if (saveFile.exists())
                {
                    InstallApk(saveFile);
                } else
                {
                    if(nameList.contains(DownName))
                    { showToastTips("正在下载中。。。"+DownName);
                    }
                    else {
                        DownLoadTask downloadtask = new DownLoadTask(taskId, DownName, DownURL);
                        downloadtask.StartDown(savePath, bm);
                        // Incremented only after StartDown returns, so a new task never reuses the
                        // id of one started earlier.
                        taskId++;
                    }
                }

            } else
            {
                showToastTips("没有装载SD卡");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    private boolean isInsideDir(File dir, File file) throws IOException
    {
        // The trailing separator keeps a sibling such as GameDownloadOld from passing the prefix
        // test.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    //安装apk文件

    private void InstallApk(File saveFile)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri=null;
        // From Android N on, a file URI can't be passed to another app, so a content URI from
        // FileProvider is used with read permission granted; older versions take the plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Service启动Activity需要新任务
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus ".fileprovider"; FileProvider throws if the
            // file lies outside the paths it is configured to share.
            apkUri = FileProvider.getUriForFile(this,getPackageName() +".fileprovider", saveFile);
        }
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = Uri.fromFile(saveFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        showToastTips("开始安装   "+saveFile.getName());
        startActivity(intent);
    }

    //简单的得到Toast提示
    private void showToastTips(String Message)
    {
        // One Toast is reused, so a new message replaces the one on screen instead of queuing
        // behind it.
        if(mToast==null)
        {
            mToast=Toast.makeText(this,Message,Toast.LENGTH_SHORT);
        }
        else {
            mToast.setText(Message);
        }
        mToast.show();
    }

    //下载apk的任务
    class DownLoadTask
    {
        private int task_Id;
        private String apkName="大航海物语";
        private String downURL="http://gamepack.example/20180212150617_393.apk";
        String str="GameDownload";
        private DownNotify downNotify;
        public DownLoadTask(int task_Id,String apkName,String downURL)
        {
            this.task_Id=task_Id;
            this.apkName=apkName;
            this.downURL=downURL;

        }

        /**
         * The notification is created before the request, because every callback of the download
         * updates it.
         */
        public void StartDown(String savePath, Bitmap bm)
        {
            downNotify= new DownNotify(task_Id,apkName,bm);
            downLoad(savePath);
        }
        //根据要下载的地址和名字来开始下载
        private void downLoad(final String filepath)
        {
            try {
                // Added before the request starts; every terminal callback and the catch below
                // remove it, so the same name can be requested again.
                nameList.add(apkName);

                RequestParams requestParams = new RequestParams(downURL);
                // xUtils writes the response straight to this path, which is also the file handed
                // to onSuccess.
                requestParams.setSaveFilePath(filepath);
                x.http().get(requestParams, new ProgressCallback<File>() {
                    // Set once progress reports current equal to total; onFinished reads it to
                    // tell a full download from an interrupted one.
                    boolean is_finish=false;
                    @Override
                    public void onWaiting() {

                        showToastTips("等待下载中  "+apkName);
                        downNotify.SetContent("等待下载中");
                    }

                    @Override
                    public void onStarted() {
                        showToastTips("开始下载  "+apkName);
                        downNotify.SetContent("开始下载");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        System.out.println("正在下载中");
                        downNotify.SetContent(current,total);
                        if(total==current)
                            is_finish=true;
                    }

                    @Override
                    public void onSuccess(File result) {
                        // The name is freed before installing, so a repeat request during
                        // installation finds the file and installs it instead of downloading
                        // again.
                        removeApkName();
                        InstallApk(result);
                        System.out.println("下载文件的名字是"+result.getName());
                        showToastTips("下载成功   "+apkName);
                        downNotify.SetContent("下载成功");
                        downNotify.closeTimer();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        removeApkName();
                        showToastTips("下载失败   "+apkName);
                        downNotify.SetContent("下载出现问题");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        removeApkName();
                        showToastTips("取消下载  "+apkName);
                        downNotify.SetContent("下载取消");
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel and overwrites their text, giving
                        // "下载完成" only if the last progress call reached the total.
                        if (is_finish)
                            downNotify.SetContent("下载完成");
                        else
                            downNotify.SetContent("下载暂停");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                // A request that fails to start never reaches a callback, so its name is freed
                // here.
                removeApkName();
            }

        }
        void removeApkName() {
            // remove(Object) drops only the first match; names are only added when not already
            // present, so there is at most one.
            if (nameList.contains(apkName)) {
                nameList.remove(apkName);
            }
        }

    }
    //下载的任务的通知
    class DownNotify {
        private Bitmap iconBit;
        private int id;
        private String title;
        private Notification.Builder builder ;
        private CounterTimer timer;
        public DownNotify(int Id, String title,Bitmap bm) {
            this.id= Id;
            this.title = title;
            this.iconBit=bm;
            // 1.获取NotificationManager  
            CreateNotify();
        }

        private void CreateNotify() {
            try
            {
                // Assigns the service-wide manager that every SetContent call uses to repost the
                // notification.
                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // 2.创建一个Notification.Builder对象
                Intent intent=new Intent(RegisterService.this, DownNotify.class);
                PendingIntent pi= PendingIntent.getActivity(RegisterService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder= new Notification.Builder(RegisterService.this);
                Notification notification =
                        builder.setSmallIcon(R.drawable.ic_notify)
                                .setLargeIcon(iconBit)
                                .setContentTitle(title)
                                .setContentText("赶紧下载吧，兄弟")
                                .setContentIntent(pi)
                                .build();

                // Posting again with the same id replaces this notification, which is how all
                // later updates appear in place.
                notificationManager.notify(id, notification);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        private float convert(long b) {
            int MB = 1024 * 1024;
            float f = 0.0f;
            try {
                // Bytes to megabytes with one decimal: 1,500,000 / 1,048,576 = 1.43, times 10 is
                // 14.3, rounds to 14, gives 1.4.
                f = Math.round((float) b / MB * 10) / 10.0f;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            return f;
        }
        /**
         * Progress is current over total, with text such as 5,767,168 of 10,485,760 bytes shown as
         * "5.5M/10.0M".
         */
        public void SetContent(long have,long total)
        {
            //进度设置
            builder.setProgress((int)total, (int)have, false);
            //设置文本
            float haveSize=convert(have);
            float totalSize=convert(total);
            builder.setContentText(haveSize+"M/"+totalSize+"M");
            // 4.调用NotificationManager的notify()发送通知
            notificationManager.notify(id, builder.build());

        }
        /**
         * Keeps the last progress bar and changes only the text, so status messages appear under
         * the bar.
         */
        public void SetContent(String text)
        {
            //设置文本

            builder.setContentText(text);
            // 4.调用NotificationManager的notify()发送通知
            notificationManager.notify(id, builder.build());

        }
        public void closeTimer()
        {

            timer=null;
        }

    }

    //计时器
    class CounterTimer {
        public float value;
        private long total_data;
        /**
         * Message codes; the constructor's type argument is an index into MessageTypes, not one of
         * these values.
         */
        public static final int MESS_CHANGEPIC=1;
        public static final int MESS_NETSPEED=2;
        public final int[] MessageTypes = {MESS_CHANGEPIC, MESS_NETSPEED};
        private final int count = 5;
        private int type;
        Timer timer = new Timer();
        /**
         * Each tick only sends a message, so the work is done by the handler rather than on the
         * Timer thread.
         */
        TimerTask task = new TimerTask(){
            public void run(){
                Message message = new Message();
                //选择传递的消息类型
                message.what = MessageTypes[type];
                mhandler.sendMessage(message);
            }
        };
        public Handler mhandler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESS_CHANGEPIC:
                        System.out.println("开始切换图片");
                        break;
                    case MESS_NETSPEED:
                        // Stores megabytes received since the previous tick in the public value
                        // field.
                        value=getNetSpeed();
                        System.out.println("计算网速");
                        break;
                }
            }
        };

        /**
         * Type is clamped into the array: -3 becomes 0 (picture switch) and 5 becomes 1 (network
         * speed); the first reading sets the baseline for speed.
         */
        public CounterTimer(int delay,int timer_speed,int type)
        {
            total_data = TrafficStats.getTotalRxBytes();
            if(type<0)
                this.type=0;
            else if(type>= MessageTypes.length)
                this.type= MessageTypes.length-1;
            else
                this.type=type;
            // Fires after delay milliseconds, then every timer_speed milliseconds until the Timer
            // is cancelled.
            timer.schedule(task, delay,timer_speed);
        }

        private float convert(long b) {
            int MB = 1024 * 1024;
            float f = 0.0f;
            try {
                f = Math.round((float) b / MB * 10) / 10.0f;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            return f;
        }

        /**
         * Returns bytes received since the last baseline in megabytes, then takes a new reading as
         * the next baseline; 10,485,760 bytes gives 10.0.
         */
        private float getNetSpeed() {
            long dataNow = TrafficStats.getTotalRxBytes();
            long speed = dataNow - total_data;
            total_data = TrafficStats.getTotalRxBytes();// 刷新total_data数值，为下一次计算做准备
            return convert(speed);
        }
    }

}
