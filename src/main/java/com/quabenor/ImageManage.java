/*
 * Shows a rotating strip of ad images at the bottom of an Activity. Init starts a background
 * thread that asks the UI thread to add a bottom-anchored FrameLayout, builds a default entry,
 * downloads a JSON descriptor named after the game id and fills imgs_All with clickable images
 * loaded through xUtils. StartShow either shows the current image once or starts a CounterTimer,
 * whose Timer posts REFRESH messages to a Handler that calls Show and advances current_index. A
 * click sends a GET report to PHP_Url, then starts RegisterService for type "apk" or opens the
 * URL. CloseBanner clears the strip and can keep or stop the timer.
 */
package com.quabenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kairogame.cn.android.main.UnityPlayerActivity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.xutils.common.Callback;
import org.xutils.x;

public class ImageManage {
    /**
     * Entries keep the order of the JSON array, and ChoseImage picks one by current_index.
     */
    private List<ImageView> imgs_All = Collections.synchronizedList(new ArrayList<ImageView>());//初始化线程添加，UI线程读取
    /**
     * ChoseImage falls back to it when the list lookup fails, and CreateImg returns it when an
     * entry lacks a field.
     */
    private ImageView img_Defalut;//默认的广告图片


    /**
     * Set on each StartShow call; true gives Show a WRAP_CONTENT width, false a MATCH_PARENT
     * width.
     */
    private boolean is_lanSpance;


    private FrameLayout frameLayout;

    private String gameId;
    private String channelID;
    /**
     * Compared with the JSON "Img_Type"; only an exact match makes a click start RegisterService
     * instead of opening the URL.
     */
    private final String ImgType = "apk";//表示应用类型的图片

    /**
     * Wrapped to 0 in the timer handler and clamped to [0, size-1] in ChoseImage. With 3 images
     * the ticks show 0, 1, 2, then the index reaches 3, resets to 0 and the cycle repeats.
     */
    private int current_index;//当前显示的广告图片索引
    private CounterTimer timer;//计时器

    public int show_Type;//界面的显示类型
    public static String url_Dir = "https://assets.example/txt/";//链接的目录
    /**
     * ConnectPHP appends "gameid=..." straight onto this string, so it has to end with a query
     * separator.
     */
    public static String PHP_Url = "http://203.0.113.10:81/gm/android/aloneCommon/BannerClick.php?";//点击后链接的php
    private Activity context;

    /*图片类型*/
    class ImageInfo
    {
        private ImageView img;//图片视图
        /**
         * Sent to RegisterService as the "Icon" parcelable; stays null until the icon has loaded,
         * or if the view does not hold a BitmapDrawable.
         */
        private Bitmap iconBit;
        private String type;//图片类型
        private String downName;//文件名
        private String downUrl;//文件路径


        //创建图片视图
        public ImageView CreateImg() {
            try {
                // All three fields are needed before the listener is attached and img returned;
                // otherwise control falls through to img_Defalut.
                if (this.img != null && this.downName != null && this.downUrl != null) {

                    // One Intent per image is reused on every click, with putExtras merging the
                    // bundle into it again each time.
                    final Intent intent = new Intent(context, RegisterService.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("点击了图片====================");
                            // Runs on its own thread, since Android forbids network calls on the
                            // main thread; the report is sent for both branches below.
                            ConnectPHP();//链接php
                            try {
                                System.out.println(type);
                                System.out.println(ImgType);
                                // A null type makes equals throw, and the catch below swallows it,
                                // so neither branch runs.
                                if (type.equals(ImgType)) {
                                    Bundle bundle = new Bundle();
                                    System.out.println(downName);
                                    bundle.putString("DownName", downName);
                                    bundle.putString("DownURL", downUrl);
                                    bundle.putParcelable("Icon", iconBit);
                                    intent.putExtras(bundle);
                                    context.startService(intent);
                                } else {
                                    System.out.println("打开网站");
                                    // Any type other than "apk" is treated as a web address and
                                    // opened with ACTION_VIEW.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(downUrl)));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    });
                    return img;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return img_Defalut;
        }

        //创建icon图片
        public void CreateIconBit(ImageView v) {
            try {
                // A null drawable or one that is not a BitmapDrawable throws here and leaves
                // iconBit null.
                this.iconBit = ((BitmapDrawable) v.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                this.iconBit = null;
            }
        }

        //链接php
        private void ConnectPHP() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        // Only the name is URL-encoded; for example gameId "G", channelID "C",
                        // type "apk" gives PHP_Url + "gameid=G&channelid=C&type=apk&name=" +
                        // encoded name.
                        URL url = new URL(PHP_Url + "gameid=" + gameId + "&" + "channelid=" + channelID + "&" + "type=" + type  + "&" + "name=" + URLEncoder.encode(downName, "UTF-8"));
                        connection = (HttpURLConnection)url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(3000);
                        // Asking for the response code forces the request to be sent; the code and
                        // body are ignored.
                        connection.getResponseCode();
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }finally {
                        if (connection != null)
                        {
                            // The finally block releases the connection whether the request
                            // succeeded or threw.
                            connection.disconnect();
                        }
                    }
                }
            });
            thread.start();
        }

        //设置图片信息
        public void SetDefault() {
            System.out.println("设置默认的图片");
            // The built-in entry uses the "apk" type, so clicking it starts RegisterService with
            // the bundled icon resource.
            this.type = ImgType;
            this.img = new ImageView(context);
            this.img.setImageResource(R.drawable.adv_ad);
            ImageView v = new ImageView(context);
            v.setImageResource(R.drawable.adv_icon);
            CreateIconBit(v);
            this.downName = "大航海物语";
            this.downUrl = "https://gamepack.example/20180212150617_393.apk";
            System.out.println("设置默认的图片111111111111");
            // All three fields are set just above, so CreateImg returns this.img with its click
            // listener attached.
            this.img = CreateImg();
        }


    }



    //自定义装载txt文本信息
    public static String loadJson(String url) {
        // Lines are joined with no separator; on a bad URL or read error, whatever was read so far
        // is returned, possibly an empty string.
        StringBuilder json = new StringBuilder();
        try {
            URL urlObject = new URL(url);
            URLConnection uc = urlObject.openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream(), "UTF-8"))) {
                String inputLine = null;
                while ( (inputLine = in.readLine()) != null) {
                    json.append(inputLine);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }





    /**
     * Does nothing until CreateFlameLayout's UI-thread task has assigned frameLayout. Each call
     * rebuilds the 50dp bottom-centred params from is_lanSpance and puts ChoseImage's view in as
     * the only child.
     */
    private void Show() {
        if (frameLayout != null) {
            //设置显示方式
            FrameLayout.LayoutParams params = null;
            if (is_lanSpance) {params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dip2px(context, 50));}//横向排版
            else {params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(context, 50));}//竖向排版
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            frameLayout.setLayoutParams(params);
            //显示
            frameLayout.removeAllViews();
            frameLayout.addView(ChoseImage());
        }
    }


    //定时器
    class CounterTimer {
        private int index;
        /**
         * The only code the Handler reacts to; other message codes are ignored.
         */
        public static final int REFRESH = 0x01;
        Timer timer_ = new Timer();

        /**
         * Runs on the Timer's own thread, so it only posts a message and leaves the view work to
         * the Handler.
         */
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = REFRESH;
                mhandler.sendMessage(msg);
            }
        };
        /**
         * The no-argument Handler binds to the Looper of the thread that builds the CounterTimer,
         * which is StartShow's caller, so that thread must have a Looper.
         */
        public Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REFRESH:
                        try {
                            if (current_index >= imgs_All.size() ) current_index = 0;
                            //刷新的时候显示那张图片
                            System.out.println("开始转换图片");
                            Show();
                            // Incremented after Show, so the next tick shows the next image; the
                            // wrap check above resets it.
                            current_index += 1;
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        private FrameLayout layout;//层层叠加的视图
        /**
         * Waits delay ms before the first run, then runs every interval ms at a fixed delay; a
         * negative delay or an interval of zero or less makes Timer.schedule throw.
         */
        public CounterTimer(int delay,int interval)
        {
            timer_.schedule(task,delay,interval);
        }
        /**
         * A cancelled Timer cannot be scheduled again, so StartShow builds a new CounterTimer;
         * nulling timer_ makes a second call do nothing.
         */
        public void CloseTimer()
        {
            if (timer_ != null) {
                timer_.cancel();
                timer_ = null;
            }
        }
    }

    //建立一个视图
    public ImageView ChoseImage()
    {
        ImageView result = new ImageView(context);
        try {
            // With 3 images and index 5 this shows index 2; an empty list gives -1, then 0, and
            // get throws, so the default image is used.
            if (current_index >= imgs_All.size()) current_index = imgs_All.size() - 1;
            if (current_index < 0 ) current_index = 0;
            result = imgs_All.get(current_index);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = img_Defalut;
        }


        //设置视图的信息
        result.setAdjustViewBounds(true);
        result.setScaleType(ImageView.ScaleType.FIT_XY);
        return result;
    }

    //关闭展示的Banner,notRun为true时保留定时器
    public void CloseBanner(boolean notRun)
    {
        if (frameLayout != null) frameLayout.removeAllViews();
        if (timer != null) {
            // With notRun true the strip is cleared but the timer keeps firing, so the next tick
            // puts an image back.
            if (notRun == false)
            {
                //彻底关闭定时器
                timer.CloseTimer();
                timer = null;
            }
        }

    }

    //从网络中下载图片
    public ImageView downLoadImg(String url)
    {
        // xUtils loads the image in the background, so the returned view can stay empty until the
        // download finishes.
        ImageView img = new ImageView(context);
        x.image().bind(img,url);
        return img;
    }

    //创建一个最大的容器
    public void CreateFlameLayout() {

        // addContentView has to run on the UI thread, so frameLayout is assigned some time after
        // this method returns.
        this.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams params;
                    // A full-width 50dp bottom strip to start; Show replaces these params on each
                    // display.
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(context, 50));
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    context.addContentView(frameLayout, params);
            }
        });
    }

    /**
     * Returns at once; the layout, the default entry and the list are all built on the background
     * thread.
     */
    public void Init(Activity context, final String gameID,final String channelID)
    {
        this.context = context;
        this.gameId = gameID;
        this.channelID = channelID;//存储渠道id
        //开启子线程，去获取广告图
        Thread downThread;
        downThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    CreateFlameLayout();
                    ImageInfo info = new ImageInfo();
                    // Built before the JSON request, so img_Defalut exists even if the download or
                    // parsing fails.
                    info.SetDefault();
                    img_Defalut = info.img;
                    //=============获取广告图============
                    JSONObject objectOf_Img = JSONObject.fromObject(loadJson(url_Dir + gameID + ".json"));
                    //获取展示的模式
                    show_Type = objectOf_Img.getInt("show_Type");
                    //同步给UnityPlayerActivity
                    UnityPlayerActivity.Show_Type = show_Type;
                    // Each element needs Img_Type, name, Img_Url, Icon_Url and Apk_Web; a missing
                    // key throws, which ends the loop and keeps the entries already added.
                    JSONArray array = objectOf_Img.getJSONArray("Img_Info");
                    for (int i = 0; i  < array.size(); i++)
                    {
                        ImageInfo temp = new ImageInfo();
                        JSONObject temp_JSONObject = array.getJSONObject(i);
                        temp.type = temp_JSONObject.getString("Img_Type");
                        temp.downName =  temp_JSONObject.getString("name");//图片名字是
                        temp.img = downLoadImg(temp_JSONObject.getString("Img_Url"));
                        // The icon loads into an off-screen view, and its bitmap is read only in
                        // onSuccess, once the image is there.
                        final ImageView icon = new ImageView(context);
                        x.image().bind(icon, temp_JSONObject.getString("Icon_Url"), new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable result) {
                                temp.CreateIconBit(icon);//图标加载完成后再取
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                        // Must be set before CreateImg below, which attaches the click listener
                        // only when downUrl is present.
                        temp.downUrl = temp_JSONObject.getString("Apk_Web");//下载地址是
                        //创建绑定的图片
                        imgs_All.add(temp.CreateImg());
                    }
                    System.out.println("初始化完成");
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        //启动
        downThread.start();
    }



    /**
     * start and interval are milliseconds for the timer; isnow true shows the current image once
     * and leaves any running timer alone. StartShow(0, 5000, false, false) rotates full-width
     * images every 5 seconds, starting at once.
     */
    public void StartShow(int start, int interval, boolean is_lanSpance, boolean isnow)
    {
        this.is_lanSpance = is_lanSpance;
        if (isnow) Show();
        else {
            if (timer != null) timer.CloseTimer();//先停掉旧的定时器
            timer = new CounterTimer(start,interval);
        }
    }


    /**
     * Scales by display density, then the cast drops the fraction; 50dp at density 2.0 gives
     * 100px, and at 1.5 it gives 75px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
