/*
 * Video ad payload that extends AdInfo with a local video path, tracking URL lists for each event,
 * display text, and layout and click flags. It keeps its own serialVersionUID, so every field
 * added here must stay serializable as well.
 */
package com.zenrimex.android.sdk.ads.selfmedia.entity;

import com.zenrimex.android.sdk.ads.selfmedia.data.model.AdInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 视频广告的返回数据，随Intent传给全屏广告页
 *
 * 点击监测链接、事件上报地址、广告位和浏览器地址即AdInfo中的对应项，与内置浏览器、下载共用
 */
@Getter
@Setter
public class AdResponse extends AdInfo {
    private static final long serialVersionUID = 1L;

    /** 本地视频文件路径*/
    private String videoPath;
    /** 各事件的第三方监测链接*/
    private String[] startUrls;
    private String[] playUrls;
    private String[] endUrls;
    private String[] closeUrls;
    private String[] displayUrls;
    private String[] displayDownClickUrls;
    private String title;
    private String description;
    private String imageUrl;
    private String extraData;
    /** 倒计时秒数*/
    private String countdownSeconds;
    /** 为1时视频中显示下载按键*/
    private int displayMode;
    /** 1下载，2内置浏览器，3系统浏览器*/
    private int clickMode;
    /** 0横屏，1竖屏*/
    private int orientation;
    /** 落地页*/
    private String html;
    /** 视频真实时长（秒）*/
    private int duration;
    /** 是否在播放中点击下载*/
    private boolean downloadState;

    /**
     * These four getters are aliases with no fields of their own. Each returns the matching AdInfo
     * field, so a value set with setClickTrackUrls, setClickReportUrl, setSlotId or setTargetUrl
     * is what it returns.
     */
    public String[] getClickUrls() {
        return getClickTrackUrls();
    }

    public String getEvUrl() {
        return getClickReportUrl();
    }

    public String getPositionId() {
        return getSlotId();
    }

    public String getBrowserUrl() {
        return getTargetUrl();
    }
}
