/*
 * Event report that hands the shared fields (keys, event and ad type, counts, timings, extra map)
 * to AdEntity and adds the creative's own fields as named entries.
 */
package com.zenrimex.android.sdk.ads.selfmedia.entity;

import com.zenrimex.android.sdk.ads.self.entity.AdEntity;

import java.util.Map;

/**
 * 视频广告事件上报的数据，按字段名上报
 *
 * event：0开始播放，1播放完成，2曝光，3关闭，4播放结束曝光，5点击
 */
public class ReportRequest extends AdEntity {

    public ReportRequest(String appKey, String uuid, String creativeId, String positionId, int event, int adType,
            int platformId, int count, String title, String description, String imageUrl, String iconUrl,
            String extraData, Map<String, String> extra, long showDelay, long clickDelay, long playPosition,
            long playDuration) {
        // Java requires super to run first, so the put calls layer the creative fields on top of
        // whatever the AdEntity constructor already stored.
        super(appKey, uuid, event, adType, platformId, count, extra, showDelay, clickDelay, playPosition, playDuration);
        put("creativeId", creativeId);
        put("positionId", positionId);
        put("title", title);
        put("description", description);
        put("imageUrl", imageUrl);
        put("iconUrl", iconUrl);
        put("extraData", extraData);
    }
}
