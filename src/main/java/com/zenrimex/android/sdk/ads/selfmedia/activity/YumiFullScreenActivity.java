/*
 * Shows a full-screen video ad from a local file and, once playback completes, reveals an HTML
 * page underneath with close and replay buttons. onCreate reads the ad response from the intent
 * and builds a root layout. It holds the page layer and, above it, a video layer from
 * createVideoView, then loads the page HTML and calls playVideo. The player listeners drive
 * playback: onPrepared sizes the surface, starts playback, reports the start once and runs a
 * countdown thread. onCompletion reports, removes the video layer and releases the player. Flags
 * such as resumed, stopped, playFinished, pageReady and reported are shared by the UI thread,
 * background threads, lifecycle callbacks and PageWebViewClient, and the end report fires once
 * both playback and page load are done.
 */
package com.zenrimex.android.sdk.ads.selfmedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrimex.android.sdk.ads.self.ui.EventReporter;
import com.zenrimex.android.sdk.ads.self.utils.AdActions;
import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils.ConfirmCallback;
import com.zenrimex.android.sdk.ads.selfmedia.entity.AdResponse;
import com.zenrimex.android.sdk.ads.selfmedia.entity.ReportRequest;
import com.zenrimex.android.sdk.ads.selfmedia.platform.PlatformUtils;
import com.zenrimex.android.sdk.ads.selfmedia.utils.LogUtil;
import com.zenrimex.android.sdk.ads.selfmedia.http.HttpRequestTask;
import com.zenrimex.android.sdk.ads.self.common.store.AppInfoStore;
import com.zenrimex.android.sdk.ads.selfmedia.data.model.AdInfo;
import com.zenrimex.android.sdk.ads.selfmedia.view.ResourceUtils;
import com.zenrimex.android.sdk.ads.selfmedia.view.TouchWebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
*
* 全屏广告页
*/

public class YumiFullScreenActivity extends Activity {
	
	/**
	 * The video layer currently above the page; each replay reassigns it, and onCompletion and
	 * onResume act on whatever it holds at that moment.
	 */
	FrameLayout videoLayer;
	/**
	 * Replaced by every createVideoView call, so playVideo, the voice button, onPause, onResume
	 * and onDestroy all work on the most recent player.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Holds the source size reported by the player, then is overwritten in onPrepared with the
	 * size scaled to fit the display.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Recreated with each video layer; countdown threads write to whatever instance the field
	 * holds when a tick runs.
	 */
	TextView countdownText;
	ImageView voiceButton;
	
	/**
	 * Parent of the page layer and every video layer; video layers are added after the page so
	 * they sit on top, and removing one exposes the page.
	 */
	FrameLayout rootLayout;
	/**
	 * The page view; PageWebViewClient reads its size and touch positions when a click is
	 * intercepted.
	 */
	private WebView webView;
	/**
	 * Taken from the intent in onCreate; a null response or empty video path ends the activity
	 * before any view is built.
	 */
	AdResponse adResponse;
	
	/**
	 * 是否正在停止播放
	 */
	boolean stopped;
	
	/**
	 * 标识activity是否是活跃的
	 */
	boolean resumed;
	
	/** 暂停前是否正在播放*/
	boolean wasPlaying;

	/** 是否已经处理过播放完成*/
	private boolean closed;
	/** 当前播放器的播放完成监听*/
	private MediaPlayer.OnCompletionListener completionListener;
	/** 未恢复时到来的播放完成，恢复后再处理*/
	private boolean completionPending;
	
	/** 上次请求广告的时间值*/
	private long lastRequestTime;
	/** 插屏曝光的时间值*/
	private long playStartTime;

	/** 播放是否完成*/
	private boolean playFinished;
	/** 插屏渲染是否完成*/
	private boolean pageReady;
	/** 是否已经上报过曝光（视频播放完，插屏渲染完）*/
	private boolean reported;
	/** 对于视频广告，还要有播放开始事件曝光*/
	private boolean startReported;
	
	/**
	 * Two states toggled by the voice button; each new video layer starts again at MODE_VOICE.
	 */
	enum VoiceMode {
		MODE_VOICE, MODE_NOVOICE;
	}
	
	private VoiceMode voiceMode;
	
	/** 最后一次触摸时间*/
	long lastTouchTime;
	/**
	 * Created only when both display mode and click mode are 1, so code outside createVideoView
	 * checks it for null first.
	 */
	ImageView displayDownButton;
	
	/**
	 * Built when the activity object is instantiated on the main thread; PageWebViewClient posts
	 * its progress rechecks and load timeout here.
	 */
	private Handler handler = new Handler();

	/**
	 * Only defers to the superclass; no layout is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept so the anonymous listeners and threads below can reach the activity.
		final Activity activity = this;
		
		Intent intent = getIntent();
		
		adResponse = (AdResponse) intent.getSerializableExtra("adResponse");
		// Falls back to -1 when the extra is absent; this value is later subtracted from
		// playStartTime in the end report.
		lastRequestTime = intent.getLongExtra("last_request_time", -1);
		
		//上一级用一个布局包裹
		rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Attached before the checks below so the page and video layers created later have a
		// parent.
		addContentView(rootLayout, params);
		
		// On these early returns the activity finishes at once. No page, button or player is
		// created.
		if(adResponse == null || adResponse.getVideoPath() == null || adResponse.getVideoPath().length() == 0) {
			LogUtil.debug("YumiFullScreenActivity", "视频还没有加载好");
			finish();
			return;
		} else {
			String adPath = adResponse.getVideoPath();
			/*
			 * 判断video文件是否存在，存在则继续处理，不存在直接结束流程
			 */
			try {
				// An exception thrown during this check is only printed; setup then goes on as
				// though the file exists.
				File videoFile = new File(adPath);

				if (!videoFile.exists()) {
					LogUtil.debug("YumiFullScreenActivity", "视频文件丢失了");
					finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A final reference to the same response, for the replay listener and the page client.
			final AdResponse responseRef = adResponse;
			
			// The page layer, which lies beneath the video layer and stays hidden until the video
			// layer is removed.
			FrameLayout layerPage = new FrameLayout(this);
			//插屏落地页
			webView = new TouchWebView(this);
			
			// Some settings below are set twice and the later call wins: wide viewport and
			// built-in zoom end up enabled, with on-screen zoom controls hidden where the platform
			// supports that.
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(false);
			settings.setBuiltInZoomControls(false);
			
			webView.setHorizontalScrollbarOverlay(false);
			webView.setHorizontalScrollBarEnabled(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setBuiltInZoomControls(true);
	        // setDisplayZoomControls exists only from API level 11, hence the version check.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	settings.setDisplayZoomControls(false);
	        }
	        settings.setUseWideViewPort(true); 
	        settings.setLoadWithOverviewMode(true);
	        
			FrameLayout.LayoutParams webLayerParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			layerPage.addView(webView, webLayerParams);
			layerPage.setBackgroundColor(0xFF000000);
			//设置webView
			webView.setWebViewClient(new PageWebViewClient(responseRef));
			
			ImageView closePageBtn = new ImageView(this);
			closePageBtn.setBackgroundDrawable(ResourceUtils.getDrawable("zplayad_media_close", this));
			// Broadcasts event 2, reports the close URLs with type code 3, deletes the local video
			// file and finishes the activity.
			closePageBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					sendListenerBroadcast(2);
					
					String report[] = adResponse.getCloseUrls();
					String evUrl = adResponse.getEvUrl();
					
					AppInfoStore.getString(activity, "media_initBackData");
					EventReporter.report(activity, report, evUrl, new ReportRequest(
							AppInfoStore.getString(activity, "media_appKey"), 
							AppInfoStore.getString(activity, "media_uuid"),
							adResponse.getCreativeId(),
							adResponse.getPositionId(),
							3,
							1, 
							9999, 
							1,
							adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, 0, 0, 0, 0));
					
					if(adResponse != null) {
						// The cached video file is removed, so nothing can replay from it after
						// the activity closes.
						File file = new File(adResponse.getVideoPath());
		                if (file.exists()) {  
		                	file.delete();  
		                }
					}
					finish();
					// finish() does not stop running code, so this flag is what ends any countdown
					// loop at its next check.
					stopped = true;
				}
				
			});
			FrameLayout.LayoutParams closePageBtnParams = new FrameLayout.LayoutParams(
					AdActions.dipToPx(this, 35), AdActions.dipToPx(this, 35));
			closePageBtnParams.gravity = Gravity.TOP | Gravity.RIGHT;
			closePageBtnParams.rightMargin = AdActions.dipToPx(this, 6);
			closePageBtnParams.topMargin = AdActions.dipToPx(this, 6);
			layerPage.addView(closePageBtn, closePageBtnParams);
			
			ImageView replayBtn = new ImageView(this);
			
			replayBtn.setBackgroundDrawable(ResourceUtils.getDrawable("zplayad_media_replay", this));
			// Replay builds a new video layer, which also creates a new MediaPlayer and replaces
			// countdownText, voiceButton and voiceMode. It is added on top of the page, then a
			// countdown is started, the file is played and a display report is sent.
			replayBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// 重复播放
					videoLayer = createVideoView(responseRef);
					FrameLayout.LayoutParams videoLayerParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					rootLayout.addView(videoLayer, videoLayerParams);					
					stopped = false;//重置为计算倒计时，不会影响到页面的关闭
					// The countdown string must parse as a plain integer, or Integer.valueOf
					// throws.
					final int countdownSeconds = Integer.valueOf(adResponse.getCountdownSeconds());
					countdownText.setText(countdownSeconds + "s");
					// Each loop sleeps one second and decrements only while resumed is true, so
					// time spent paused is not counted; for 5 the label steps 5s, 4s, 3s, 2s, 1s,
					// 0s over five resumed seconds, and the loop also ends once stopped is set.
					new Thread(new Runnable() {
						int countdown;
						@Override
						public void run()
						{
							countdown = countdownSeconds;
							while ((countdown > 0) && (!stopped)) {
								try {
									Thread.sleep(1000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								
								// While the activity is paused the loop keeps sleeping without
								// counting down.
								if(resumed) {
									countdown--;
									if(activity != null) {
										// The TextView may only be changed on the UI thread, so
										// each tick is posted there.
										activity.runOnUiThread(new Runnable(){

											public void run() {
												if(countdownText != null) {
													countdownText.setText(countdown + "s");
												}
											}
											
										});
									}
								}
							}
						}
					}).start();
					// Uses the player just created by createVideoView; playback itself starts
					// later in onPrepared.
					playVideo(adResponse.getVideoPath());
					
					//插屏曝光，放在这里，只有重复点击的时候才上报，第一块地方在渲染完毕后上报
					String report[] = adResponse.getDisplayUrls();
					String evUrl = adResponse.getEvUrl();
					
					AppInfoStore.getString(activity, "media_initBackData");
					EventReporter.report(activity, report, evUrl, new ReportRequest(
							AppInfoStore.getString(activity, "media_appKey"), 
							AppInfoStore.getString(activity, "media_uuid"),
							adResponse.getCreativeId(),
							adResponse.getPositionId(),
							2,
							1, 
							9999, 
							1,
							adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, 0, 0, 0, 0));
					
					//显示按键
					if(displayDownButton != null && adResponse != null && adResponse.getDisplayMode() == 1 && adResponse.getClickMode() == 1) {
						// Called from the click handler on the UI thread, so runOnUiThread runs
						// this at once; it shows the button again because a download click hides
						// it.
						activity.runOnUiThread(new Runnable(){
							
							public void run() {
								displayDownButton.setVisibility(View.VISIBLE);
							}
							
						});
					}
				}
				
			});
			FrameLayout.LayoutParams replayBtnParams = new FrameLayout.LayoutParams(
					AdActions.dipToPx(this, 35), AdActions.dipToPx(this, 35));
			// Top-left, mirroring the close button at top-right with the same 35 dp size and 6 dp
			// margins.
			replayBtnParams.gravity = Gravity.TOP | Gravity.LEFT;
			replayBtnParams.leftMargin = AdActions.dipToPx(this, 6);
			replayBtnParams.topMargin = AdActions.dipToPx(this, 6);
			layerPage.addView(replayBtn, replayBtnParams);
			
			// Built before the page is attached but added after it, so the video layer is drawn
			// above the page.
			videoLayer = createVideoView(adResponse);
			FrameLayout.LayoutParams pageLayerParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			rootLayout.addView(layerPage, pageLayerParams);
			FrameLayout.LayoutParams videoLayerParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			rootLayout.addView(videoLayer, videoLayerParams);
			
			Log.d("YumiFullScreenActivity","adResponse.getEvUrl()" + (adResponse != null ? 0 : 1));
			
			if (webView != null && adResponse != null) {
				// A null base URL loads the HTML directly; this starts the page client's load
				// tracking and 10 second timeout.
				webView.loadDataWithBaseURL(null, adResponse.getHtml(), "text/html", "UTF-8", null);
			}
			
			// Starts preparing the first video; the rest of the start-up runs in onPrepared.
			playVideo(adPath);
		}		
		
	}
	
	/**
	 * Builds one video layer with its own SurfaceView, MediaPlayer and controls, and wires every
	 * player listener. Each call replaces the mediaPlayer, countdownText, voiceButton and
	 * voiceMode fields, and may replace displayDownButton. The returned layer is not yet attached;
	 * the caller adds it to rootLayout.
	 */
	private FrameLayout createVideoView(final AdResponse adResponse) {
		final Activity activity = this;
		/**
		 * surface用来显示视频
		 */
		final SurfaceView surface = new SurfaceView(this);
		
		// Kept for onPrepared, which scales the video to this display's size.
		final Display display = getWindowManager().getDefaultDisplay();
		
        /** surfaceHolder是SurfaceView的控制接口*/
        final SurfaceHolder surfaceHolder = surface.getHolder();
        
        /** 实例化Mediaplayer*/
        mediaPlayer = new MediaPlayer();
        
        /** 设置播放的音频类型*/
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        FrameLayout videoLayer = new FrameLayout(this);
        videoLayer.setBackgroundColor(0xFF000000);
        // Being clickable, the black layer takes touches that would otherwise reach the page
        // below.
        videoLayer.setClickable(true);
        
        //这层用于放视频的真正响应区域
        FrameLayout videoResponse = new FrameLayout(this);
        // Wraps its content and is centred, so once onPrepared resizes the surface the tap area
        // matches the visible video.
        FrameLayout.LayoutParams videoResponseParams = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoResponseParams.gravity = Gravity.CENTER;
        videoLayer.addView(videoResponse, videoResponseParams);
        // Taps on the video show or hide the voice button via toggleControls.
        videoResponse.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				toggleControls();
			}
        	
        });
        
        videoResponse.addView(surface);
        
        /**  倒计时文本*/
		countdownText = new TextView(this);
		countdownText.setTextSize(14);
		countdownText.setTextColor(0xFFFFFFFF);
		final Drawable bg = ResourceUtils.getDrawable("zplayad_media_countdownbg", this);
		countdownText.setBackgroundDrawable(bg);
		countdownText.setGravity(Gravity.CENTER);
		// 30 dp square in the bottom-left corner, 4 dp from both edges.
		FrameLayout.LayoutParams countdownTextParams = new FrameLayout.LayoutParams(
				AdActions.dipToPx(this, 30), AdActions.dipToPx(this, 30));
		countdownTextParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		countdownTextParams.bottomMargin = AdActions.dipToPx(this, 4);
		countdownTextParams.leftMargin = AdActions.dipToPx(this, 4);
		videoResponse.addView(countdownText, countdownTextParams);
		
		//声音按键
		voiceButton = new ImageView(this);
		voiceMode = VoiceMode.MODE_VOICE;//默认有声
		
		Drawable voiceBg = ResourceUtils.getDrawable("zplayad_media_voice", this);
		voiceButton.setBackgroundDrawable(voiceBg);
		// Muting sets both channel volumes to 0 and unmuting to 1 on the current player; a new
		// layer resets voiceMode to MODE_VOICE.
		voiceButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(voiceMode == VoiceMode.MODE_VOICE) {
					mediaPlayer.setVolume(0, 0);
					voiceButton.setBackgroundDrawable(ResourceUtils.getDrawable("zplayad_media_novoice", activity));
					voiceMode = VoiceMode.MODE_NOVOICE;
				} else {
					if(activity != null) {
						mediaPlayer.setVolume(1, 1);
						voiceButton.setBackgroundDrawable(ResourceUtils.getDrawable("zplayad_media_voice", activity));
						voiceMode = VoiceMode.MODE_VOICE;
					}
				}				
			}
			
		});
		FrameLayout.LayoutParams countdownVoiceParams = new FrameLayout.LayoutParams(
				AdActions.dipToPx(this, 30), AdActions.dipToPx(this, 30));
		// Bottom-right, 30 dp square, 4 dp from both edges.
		countdownVoiceParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		countdownVoiceParams.bottomMargin = AdActions.dipToPx(this, 4);
		countdownVoiceParams.rightMargin = AdActions.dipToPx(this, 4);
		videoResponse.addView(voiceButton, countdownVoiceParams);
		
		// Reads the activity field rather than the parameter; onCreate passes that same object.
		if(this.adResponse != null && this.adResponse.getDisplayMode() == 1 && this.adResponse.getClickMode() == 1) {
			displayDownButton = new ImageView(this);
			Drawable displayBg = ResourceUtils.getDrawable("zplayad_media_displayDown", this);
			displayDownButton.setBackgroundDrawable(displayBg);
			// Broadcasts event 3 and reports the download-click URLs with type code 5. On Wi-Fi
			// the download starts at once; otherwise it starts only after the user confirms. The
			// button is hidden once the download starts.
			displayDownButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					LogUtil.info("YumiFullScreenActivity", "aaa onDisplayingMediaPageClick");
					sendListenerBroadcast(3);
					
					String report[] = adResponse.getDisplayDownClickUrls();
					String evUrl = adResponse.getEvUrl();
					
					AppInfoStore.getString(activity, "media_initBackData");
					EventReporter.report(activity, report, evUrl, new ReportRequest(
							AppInfoStore.getString(activity, "media_appKey"), 
							AppInfoStore.getString(activity, "media_uuid"),
							adResponse.getCreativeId(),
							adResponse.getPositionId(),
							5,
							1, 
							9999, 
							1,
							adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, 0, 0, 0, 0));
					
					boolean isWifi = HttpRequestTask.isWifiConnected(activity);
					
					// Set to true here, whereas a click on the page sets it to false before
					// downloading.
					adResponse.setDownloadState(true);
					
					if(isWifi) {
						LogUtil.debug("YumiFullScreenActivity", "播放中点击下载");
						AdActions.startDownload(activity, adResponse, false);
						activity.runOnUiThread(new Runnable(){
							
							public void run() {
								displayDownButton.setVisibility(View.GONE);
							}
							
						});
					} else {
						AdInfo.confirmDownload(activity, new ConfirmCallback(){

							@Override
							public void onResult(boolean confirm) {
								
								if(confirm) {
									AdActions.startDownload(activity, adResponse, false);
									activity.runOnUiThread(new Runnable(){
										
										public void run() {
											displayDownButton.setVisibility(View.GONE);
										}
										
									});
								} 
							}
							
						});
					}
					
				}
				
			});
			FrameLayout.LayoutParams displayDownParams = new FrameLayout.LayoutParams(
					AdActions.dipToPx(this, 88), AdActions.dipToPx(this, 30));
			displayDownParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			displayDownParams.bottomMargin = AdActions.dipToPx(this, 4);
			// A 54 dp right margin places this 88 dp button left of the voice button, which ends 4
			// + 30 = 34 dp from the edge, leaving a 20 dp gap.
			displayDownParams.rightMargin = AdActions.dipToPx(this, 54);
			videoResponse.addView(displayDownButton, displayDownParams);
			displayDownButton.setVisibility(View.VISIBLE);
		}
        
        /** 
         * SurfaceHolder.Callback监听器
         */
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}

			// The player draws into the surface only once it exists and has been handed to it
			// here.
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				LogUtil.debug("YumiFullScreenActivity", "surfaceDestroyed Surface销毁");
			}
		});

        /** 
         * 设置surfaceHolder对象，指定Surface作为它的预览Surface
         */
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        /**
         * mediaPlayer的OnCompletionListener监听器
         */
		mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer player) {
						// Completions that arrive while the activity is not resumed are held back and
						// handled by the delayed task in onResume once `resumed` is set again.
						if(!resumed) {
							//不可以处理，恢复后再处理
							completionPending = true;
							return;
						}
						
						LogUtil.debug("YumiFullScreenActivity", "播放完成");						
						
						// closed is set on the first completion and never cleared, so the play
						// URLs are reported once even when the video is replayed.
						if (!closed){
							//只有未上报过时才上报播放完成
							String report[] = adResponse.getPlayUrls();
							String evUrl = adResponse.getEvUrl();
							
							AppInfoStore.getString(activity, "media_initBackData");
							EventReporter.report(activity, report, evUrl, new ReportRequest(
									AppInfoStore.getString(activity, "media_appKey"), 
									AppInfoStore.getString(activity, "media_uuid"),
									adResponse.getCreativeId(),
									adResponse.getPositionId(),
									1,
									1, 
									9999, 
									1,
									adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, 0, 0, 0, 0));
						}
						closed = true;
						// Removing the current video layer is what reveals the page beneath.
						rootLayout.removeView(YumiFullScreenActivity.this.videoLayer);
						
						// The same check runs in onPageFinished, so whichever of playback end and
						// page load comes second sends the end report, with type code 4. Its
						// elapsed value is playStartTime - lastRequestTime, e.g. 31000 - 1000 =
						// 30000 ms.
						playFinished = true;
						//如果曝光条件已经满足了，这个要上报
						if(playFinished && pageReady && !reported) {
							//已经上报了曝光 防止重复上报
							reported = true;
							
							// Also becomes the base from which the page client measures click
							// delay.
							playStartTime = System.currentTimeMillis();
							
							String report[] = adResponse.getEndUrls();
							String evUrl = adResponse.getEvUrl();
							
							AppInfoStore.getString(activity, "media_initBackData");
							EventReporter.report(activity, report, evUrl, new ReportRequest(
									AppInfoStore.getString(activity, "media_appKey"), 
									AppInfoStore.getString(activity, "media_uuid"),
									adResponse.getCreativeId(),
									adResponse.getPositionId(),
									4,
									1, 
									9999, 
									1,
									adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, playStartTime - lastRequestTime, 0, 0, 0));
						}
						
						stopped = false;
						
						// The released player cannot be reused; a replay creates a new one through
						// createVideoView.
						player.release();
					}
				});

        /**
         * mediaPlayer的OnErrorListener监听器
         */
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				LogUtil.debug("YumiFullScreenActivity", "Play Error:::onError called");
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					LogUtil.debug("YumiFullScreenActivity", "Play Error:::MEDIA_ERROR_SERVER_DIED");
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					LogUtil.debug("YumiFullScreenActivity", "Play Error:::MEDIA_ERROR_UNKNOWN");
					break;
				default:
					break;
				}
				// Returning false makes MediaPlayer call the completion listener, so an error ends
				// playback through the same path as a normal finish.
				return false;
			}
		});

        /** 
         * mediaPlayer的OnInfoListener监听器
         */
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mediaPlayer, int whatInfo,
							int extra) {
						// Returning false leaves info events unhandled.
						return false;
					}
				});

        /** 
         * mediaPlayer的OnPreparedListener监听器
         */
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			// Runs after prepareAsync succeeds; the duration is stored in whole seconds, e.g.
			// 15500 ms becomes 15.
			@Override
			public void onPrepared(MediaPlayer player) {
				int duration = mediaPlayer.getDuration();
 				if(duration > 0 && adResponse != null) {
 					//保存视频的真实时长
 					adResponse.setDuration(duration / 1000);
 				}
			   /** 
			    * 获取视频的宽和高
			    */
				videoWidth = mediaPlayer.getVideoWidth();
				videoHeight = mediaPlayer.getVideoHeight();

				// Each ratio compares the video to the display on one axis, and dividing by the
				// larger one fits the video inside the screen while keeping its aspect. A 1280 x
				// 720 video on a 1080 x 1920 display gives ratios of about 1.185 and 0.375, so it
				// becomes about 1080 x 608. A smaller video is scaled up the same way. If the
				// player reports 0 x 0 the ratio is 0, both divisions give NaN and the cast yields
				// a 0 x 0 surface.
				float specificityHeight = (float) videoHeight / (float) display
						.getHeight();
				float specificityWidth = (float) videoWidth / (float) display
						.getWidth();
				float maxSpecificity = Math.max(specificityWidth,
						specificityHeight);

				videoWidth = (int) Math.ceil((float) videoWidth / maxSpecificity);
				videoHeight = (int) Math.ceil((float) videoHeight / maxSpecificity);
				
				/** 
				 * 根据视频的高、宽设置容器的参数
				 */
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						videoWidth, videoHeight);
				params.gravity = Gravity.CENTER;

				surface.setLayoutParams(params);
			    /**
			     * mediaPlayer调用start()开始播放
			     */
				mediaPlayer.start();
				
				// Broadcasts event 1 once playback has started.
				sendListenerBroadcast(1);
				
				// startReported is never cleared, so the start URLs are reported only for the
				// first playback, not for replays.
				if(!startReported) {
					startReported = true;
					String report[] = adResponse.getStartUrls();
					String evUrl = adResponse.getEvUrl();
					
					AppInfoStore.getString(activity, "media_initBackData");
					EventReporter.report(activity, report, evUrl, new ReportRequest(
							AppInfoStore.getString(activity, "media_appKey"), 
							AppInfoStore.getString(activity, "media_uuid"),
							adResponse.getCreativeId(),
							adResponse.getPositionId(),
							0,
							1, 
							9999, 
							1,
							adResponse.getTitle(), adResponse.getDescription(), adResponse.getImageUrl(), null, adResponse.getExtraData(), null, 0, 0, 0, 0));
				}
				
				//显示控制按钮，3秒后自动隐藏
				showControls();
				
				YumiFullScreenActivity.this.videoLayer.removeView(null);
				
				// Starts the same one-second countdown as the replay handler, pausing while the
				// activity is not resumed.
				final int countdownSeconds = Integer.valueOf(adResponse.getCountdownSeconds());
				
				// Clears any earlier stop so the new countdown loop can run.
				stopped = false;
				countdownText.setText(countdownSeconds + "s");
				new Thread(new Runnable() {
					int countdown;
					@Override
					public void run()
					{
						countdown = countdownSeconds;
						while ((countdown > 0) && (!stopped)) {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							if(resumed) {
								countdown--;
								if(activity != null) {
									activity.runOnUiThread(new Runnable(){

										public void run() {
											if(countdownText != null) {
												countdownText.setText(countdown + "s");
											}
										}
										
									});
								}
							}
						}
					}
				}).start();
			}
		});

        /**
         * mediaPlayer的OnSeekCompleteListener监听器
         */
		mediaPlayer
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer player) {
						LogUtil.debug("YumiFullScreenActivity", "Seek Completion" + " onSeekComplete called");
					}
				});

		/**
		 * mediaPlayer的VideoSizeChangedListener监听器
		 */
		mediaPlayer
				.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mediaPlayer,
							int width, int height) {
						LogUtil.debug("YumiFullScreenActivity", "Video Size Change" + " onVideoSizeChanged called");
					}
				});
		
		return videoLayer;
	}
	
	/**
	 * Sends a broadcast with the fixed listener action and the event code under the key "number".
	 */
	private void sendListenerBroadcast(final int event) {
		Intent intent = new Intent();
		intent.putExtra("number", event);
		intent.setAction("com.zplay.android.action.LISTENER");
		this.sendBroadcast(intent);
	}
	
	/**
	 * Leaving the body empty means the back key does nothing, so the close button is the only way
	 * out.
	 */
	@Override
	public void onBackPressed() {
        //没有任何操作代表一定不能消失
    } 
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Clearing `resumed` freezes the countdown threads and makes onCompletion hold events back
		// until the delayed task in onResume runs.
		resumed = false;
    	// wasPlaying is set only when the player was really playing. Exceptions are swallowed, as
    	// isPlaying throws on a player already released by the completion listener.
    	try {
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.pause();
                wasPlaying = true;
            }
        } catch (Exception e) {
        }
	}

	@Override
    protected void onResume() {
		//朝向使用response中的数据
		if(adResponse != null) {
			// Orientation 0 requests landscape and 1 requests portrait; any other value leaves the
			// orientation alone. A request is made only when it differs from the current one.
			if(adResponse.getOrientation() == 0 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (adResponse.getOrientation() == 1 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		
        super.onResume();
		
		// Created in onResume on the main thread, so the posted task runs there.
		Handler h = new Handler();
		
		// `resumed` turns true only 300 ms after onResume. Until then, countdown ticks and
		// completion handling are held back; a completion held back is handled here. Video paused
		// by onPause is brought in front of the page before it restarts.
		h.postDelayed(new Runnable(){

			public void run() {
				resumed = true;
				//从后台回来时，把视频层调整到最前再继续播放
				try {
			        if ((mediaPlayer != null) && (wasPlaying)) {
			        	// The video layer is raised above the page before playback restarts.
			        	videoLayer.bringToFront();
			        	wasPlaying = false;
	                    mediaPlayer.start();
			        }
				} catch (Exception e) {
	            }
				//处理暂停期间到来的播放完成
				if (completionPending) {
					completionPending = false;
					// The held-back completion is handled with the current player field.
					completionListener.onCompletion(mediaPlayer);
				}
			}
			
		}, 300);

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放播放器
		if (mediaPlayer != null) {
			// Releases whatever player the field holds last.
			mediaPlayer.release();
		}
	}

	/**
	 * 关闭和自动隐藏按钮组
	 */
	final void toggleControls() {
		// Only the voice button is shown or hidden; the countdown label stays visible.
		if(voiceButton.getVisibility() == View.VISIBLE) {
			voiceButton.setVisibility(View.GONE);
		} else {
			showControls();
		}
	}
	
	/**
	 * Shows the voice button and starts a thread that hides it after 3 seconds, unless a later
	 * call stamped a newer lastTouchTime first. For taps at 0 s and 2 s, the first thread sees a
	 * newer stamp at 3 s and does nothing; the second hides the button at 5 s. The stamp is taken
	 * when each thread starts running.
	 */
	final void showControls() {
		voiceButton.setVisibility(View.VISIBLE);
		final Activity activity = this;
		//记录这个点击时间的前3秒后执行，如果这个时间已经过期了就不理会
		new Thread(new Runnable(){

			public void run() {
				lastTouchTime = System.currentTimeMillis();
				final long touchTime = lastTouchTime;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(activity != null  && touchTime == lastTouchTime) {
					LogUtil.debug("YumiFullScreenActivity", "执行自动隐藏");
					activity.runOnUiThread(new Runnable(){

						public void run() {
							voiceButton.setVisibility(View.GONE);
						}
						
					});
				} else {
					LogUtil.debug("YumiFullScreenActivity", "本次自动隐藏失效");
				}
			}
			
		}).start();
	}
	
	/**
	 * Tracks each page load, marks pageReady when the page reaches 100 percent, and intercepts all
	 * navigation as ad clicks.
	 */
	public final class PageWebViewClient extends WebViewClient {

		/**
		 * The response passed in by onCreate, the same object as the activity's field, which the
		 * methods below also read directly.
		 */
		private final AdResponse adResponse;
		private boolean pageLoaded;
		private boolean timedOut;
		private YumiFullScreenActivity activity = YumiFullScreenActivity.this;
		public PageWebViewClient(final AdResponse adResponse) {
			super();
			this.adResponse = adResponse;
		}

		/**
		 * 视频落地页超时兼容式处理
		 * 
		 * @param view
		 */
		public final void onLoadTimeout(final WebView view) {
			// Runs 10 seconds after a page start. If the page has not fully loaded by then,
			// loading is stopped and onPageFinished ignores that page, so pageReady stays false
			// and the page side never sends the end report.
			if (!pageLoaded) {
				timedOut = true;				
				view.stopLoading();

				LogUtil.debug("YumiFullScreenActivity", "插屏加载超时");
			}
		}
		
		/**
		 * 监听页面加载是否完毕
		 */
		@Override
		public final void onPageFinished(final WebView view,final String url) {
			if (timedOut) {
				return;
			}
			
			// onPageFinished can arrive before progress reaches 100, so it rechecks itself every
			// second; at 80 percent it tries again one second later.
			int progress = view.getProgress();
			LogUtil.debug("YumiFullScreenActivity", "视频落地页进度=" + progress + "%");
			if(progress < 100) {
				handler.postDelayed(new Runnable(){

					public void run() {
						LogUtil.debug("YumiFullScreenActivity", "过1秒后再次检测进度");
						onPageFinished(view, url);																
					}}, 1000);
			} else if(!pageLoaded)  {
				pageLoaded = true;
				pageReady = true;
				//如果曝光条件已经满足了，这个要上报
				if(playFinished && pageReady && !reported) {
					//已经上报了曝光 防止重复上报
					reported = true;
					
					playStartTime = System.currentTimeMillis();
					
					String report[] = activity.adResponse.getEndUrls();
					String evUrl = activity.adResponse.getEvUrl();
					
					AppInfoStore.getString(activity, "media_initBackData");
					EventReporter.report(activity, report, evUrl, new ReportRequest(
							AppInfoStore.getString(activity, "media_appKey"), 
							AppInfoStore.getString(activity, "media_uuid"),
							activity.adResponse.getCreativeId(),
							activity.adResponse.getPositionId(),
							4,
							1, 
							9999, 
							1,
							activity.adResponse.getTitle(), activity.adResponse.getDescription(), activity.adResponse.getImageUrl(), null, activity.adResponse.getExtraData(), null, playStartTime - lastRequestTime, 0, 0, 0));
				}
			}
		}

		/**
		 * 监听页面加载的超时情况
		 */
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Resets the per-load state and schedules that load's timeout check.
			pageLoaded = false;
			timedOut = false;
			
			handler.postDelayed(new Runnable(){

				public void run() {
					onLoadTimeout(view);
				}
				
			}, 10 * 1000);
			
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Returning true means the page never navigates; every link tap is handled here as an ad
		 * click.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (adResponse != null) {
				LogUtil.info("YumiFullScreenActivity", "aaa onMediaPageClick");
				sendListenerBroadcast(3);
				
				Map<String, String> extra = null;
				//用于处理的点击区域
				if(webView != null) {
					extra = new HashMap<String, String>();
					ViewGroup.LayoutParams params = webView.getLayoutParams();
					// The page was added with FILL_PARENT, whose value -1 is not a real size, so
					// the measured width and height are used instead.
					int width = params.width;
					int height = params.height;
					if(width <= 0) {
						width = webView.getWidth();
					}
					if(height <= 0) {
						height = webView.getHeight();
					}
					extra.put("showAreaWidth", String.valueOf(width));
					extra.put("showAreaHeight", String.valueOf(height));
					
					float[] clickPosition = ((TouchWebView)webView).getClickPosition();
					extra.put("clickX", String.valueOf(clickPosition[0]));
					extra.put("clickY", String.valueOf(clickPosition[1]));
					
					float[] downPosition = ((TouchWebView)webView).getDownPosition();
					extra.put("downX", String.valueOf(downPosition[0]));
					extra.put("downY", String.valueOf(downPosition[1]));
				}	
				//获取点击时刻
				long clickTime = System.currentTimeMillis();
				
				//在活动页的情况下，任意点击都会上报
				String report[] = activity.adResponse.getClickUrls();
				String evUrl = activity.adResponse.getEvUrl();
				
				AppInfoStore.getString(activity, "media_initBackData");
				// Reports with type code 5 and a click delay of clickTime - playStartTime, e.g.
				// 45000 - 40000 = 5000 ms. playStartTime stays 0 until the end report, so a click
				// before then carries the raw clock value.
				EventReporter.report(activity, report, evUrl, new ReportRequest(
						AppInfoStore.getString(activity, "media_appKey"), 
						AppInfoStore.getString(activity, "media_uuid"),
						activity.adResponse.getCreativeId(),
						activity.adResponse.getPositionId(),
						5,
						1, 
						9999, 
						1,
						activity.adResponse.getTitle(), activity.adResponse.getDescription(), activity.adResponse.getImageUrl(), null, activity.adResponse.getExtraData(), extra, 0, clickTime - playStartTime, 0, 0));
				
				int clickMode = activity.adResponse.getClickMode();
				
				/** 特殊机型赋值*/
				if(PlatformUtils.isSpecialDevice() && clickMode == 1) {
					clickMode = 3;
				}
				
				// Mode 1 downloads, directly on Wi-Fi or after confirmation otherwise. Mode 2
				// shows a download dialog, mode 3 opens the browser URL, and any other mode does
				// nothing beyond the click report.
				switch (clickMode) {
				case 1:
					
					// Set to false here, whereas the download button on the video sets it to true.
					adResponse.setDownloadState(false);
					
					boolean isWifi = HttpRequestTask.isWifiConnected(activity);
					if(isWifi) {
						LogUtil.debug("YumiFullScreenActivity", "点击下载");
						AdActions.startDownload(activity, adResponse, false);
					} else {
						AdInfo.confirmDownload(activity, new ConfirmCallback(){

							@Override
							public void onResult(boolean confirm) {
								
								if(confirm) {
									LogUtil.debug("YumiFullScreenActivity", "点击下载");
									AdActions.startDownload(activity, adResponse, false);
								} 
							}
							
						});
					}
					break;
				case 2:
					AdInfo.showDownloadDialog(activity, adResponse, null);
					break;
				case 3:
					//浏览器打开
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.adResponse.getBrowserUrl()));
					LogUtil.debug("YumiFullScreenActivity", "总共有" + activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() + "个打浏览器可以打开 ");
					
					// startActivity throws when no app can handle the intent; the exception is
					// caught and the download dialog is shown instead.
					try {
						activity.startActivity(intent);
					} catch (Exception e) {
						LogUtil.debug("YumiFullScreenActivity", "无法找到系统浏览器，使用内置浏览器");
						//说明没有找到专用浏览器，尝试内置浏览器
						AdInfo.showDownloadDialog(activity, adResponse, null);
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
		
	}
    
    /**
     * This uses whatever player the mediaPlayer field holds at the moment. Errors from
     * setDataSource or prepareAsync go through the completion listener, as a playback error does.
     */
    private void playVideo(String videoPath) {
    	// setDataSource needs a player that has not yet been given a source, which each
    	// createVideoView call supplies; prepareAsync returns at once and playback begins in
    	// onPrepared.
    	try {
            /**
             * 设置需要播放的视频
             */
    		mediaPlayer.setDataSource(videoPath);

            /**
             * mediaPlayer进行缓冲
             */
    		mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            completionListener.onCompletion(mediaPlayer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            completionListener.onCompletion(mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            completionListener.onCompletion(mediaPlayer);
        }
    }
	
}
