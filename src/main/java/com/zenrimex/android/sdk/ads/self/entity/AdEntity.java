/*
 * Collects an ad event's fields as strings in insertion order; EventReporter.reportClick sends
 * them and skips entries whose value is null.
 */
package com.zenrimex.android.sdk.ads.self.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告点击上报的数据，按字段名上报（event 6：直接上报点击）
 */
public class AdEntity {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public AdEntity(String appKey, String uuid, String mediaId, String adId, int event, int adType, int platformId,
            int count, String planId, String creativeId, String slotId, Map<String, String> extra, long showDelay,
            long clickDelay, int playPosition, int playDuration) {
        // The common fields go in first and the ids after them; a null id is still stored, and the
        // sender leaves it out.
        this(appKey, uuid, event, adType, platformId, count, extra, showDelay, clickDelay, playPosition, playDuration);
        put("mediaId", mediaId);
        put("adId", adId);
        put("planId", planId);
        put("creativeId", creativeId);
        put("slotId", slotId);
    }

    /**
     * 各种上报共有的字段，extra为点击区域和点击位置等附加字段
     */
    protected AdEntity(String appKey, String uuid, int event, int adType, int platformId, int count,
            Map<String, String> extra, long showDelay, long clickDelay, long playPosition, long playDuration) {
        put("appKey", appKey);
        put("uuid", uuid);
        put("event", String.valueOf(event));
        put("adType", String.valueOf(adType));
        put("platformId", String.valueOf(platformId));
        put("count", String.valueOf(count));
        // Extras are merged after the common fields, so an extra key such as event overwrites the
        // value just put. The delay and play fields put afterwards in turn overwrite any extras
        // with the same keys.
        if (extra != null) {
            fields.putAll(extra);
        }
        put("showDelay", String.valueOf(showDelay));
        put("clickDelay", String.valueOf(clickDelay));
        put("playPosition", String.valueOf(playPosition));
        put("playDuration", String.valueOf(playDuration));
    }

    protected final void put(String key, String value) {
        fields.put(key, value);
    }

    /** 上报的字段，值为null的不上报*/
    public Map<String, String> getFields() {
        // The live map is returned, so a caller that changes it changes what is later reported.
        return fields;
    }
}
