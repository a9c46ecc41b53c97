/*
 * Tests static helpers of DeviceInfoUtils under Robolectric. They cover channel-id lookup from the
 * app config or from an mmiap.xml entry inside the APK, XML config parsing into nested maps and
 * lists, and package, SIM, operator and device-id queries. The channel test plants a config in the
 * private static configCache by reflection and points publicSourceDir at temporary zips. It
 * restores both in finally so that later tests load the normal config.
 */
package com.zenrimex.android.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;
import com.zenrimex.android.sdk.ads.selfmedia.activity.YumiFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void channelIdComesFromZplayConfigOrFromMmiapWhenAsked() throws Exception {
        // Without any planted config, the channel id comes from the app's own config and is
        // expected to be 100021.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("100021", DeviceInfoUtils.getChannelId(activity));

        // configCache holds a SoftReference to the parsed config map. Planting a map whose
        // USE_MM_CHANNEL is " 1 " makes getChannelId read mmiap.xml instead. The padded value
        // still switches the lookup, so surrounding spaces do not matter.
        Field cache = DeviceInfoUtils.class.getDeclaredField("configCache");
        cache.setAccessible(true);
        Map<String, String> config = new HashMap<>();
        config.put("USE_MM_CHANNEL", " 1 ");
        cache.set(null, new SoftReference<>(config));
        ApplicationInfo info = activity.getApplicationInfo();
        // The real path is saved so that finally can put it back.
        String apk = info.publicSourceDir;
        File zip = new File(activity.getCacheDir(), "app.apk");
        try {
            // getChannelId opens the file at publicSourceDir as the APK, so pointing it at the
            // test zip controls what it finds.
            info.publicSourceDir = zip.getPath();
            mmiap(zip, "<mmiap><data><channel>3003</channel></data></mmiap>");
            assertEquals("3003", DeviceInfoUtils.getChannelId(activity));
            // A truncated XML entry and then a missing file both fall back to 000000 rather than
            // throwing.
            mmiap(zip, "<mmiap><data><channel>");
            assertEquals("000000", DeviceInfoUtils.getChannelId(activity));
            info.publicSourceDir = new File(activity.getCacheDir(), "none.apk").getPath();
            assertEquals("000000", DeviceInfoUtils.getChannelId(activity));
        } finally {
            info.publicSourceDir = apk;
            // Clearing the cache to null makes the next lookup load the config again.
            cache.set(null, null);
        }
    }

    /**
     * Each call overwrites the zip with a single mmiap.xml entry. try-with-resources finishes the
     * archive so that the file is a readable zip before the lookup opens it.
     */
    private static void mmiap(File zip, String xml) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("mmiap.xml"));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void malformedXmlGivesAnEmptyMap() {
        // Unclosed tags yield an empty map instead of an exception.
        assertTrue(DeviceInfoUtils.parseXmlConfig(new ByteArrayInputStream("<root><infos>".getBytes(StandardCharsets.UTF_8))).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void parseXmlConfigKeysLeavesByParentAndListsRepeats() {
        // Traced: text is kept untrimmed (" 7 "), and an empty element maps to the string "null".
        // Repeated item elements become a top-level list under "item", one map of children each.
        // CDATA text is stored literally under its parent "root". Every group is found at the top
        // level of the returned map, keyed by the name of the parent element.
        String xml = "<root><infos><ChannelID> 7 </ChannelID><empty/></infos>"
                + "<list><item><n>1</n></item><item><n>2</n></item></list><note><![CDATA[a<b]]></note></root>";
        Map<String, Object> map = DeviceInfoUtils.parseXmlConfig(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> infos = (Map<String, Object>) map.get("infos");
        assertEquals(" 7 ", infos.get("ChannelID"));
        assertEquals("null", infos.get("empty"));
        List<Map<String, Object>> items = (List<Map<String, Object>>) map.get("item");
        assertEquals("2", items.get(1).get("n"));
        assertEquals("a<b", ((Map<String, Object>) map.get("root")).get("note"));
    }

    @Test
    public void deviceAndPackageInformation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = activity.getPackageName();
        // The version name and label are those of the test app's manifest.
        assertEquals("1.0", DeviceInfoUtils.getVersionName(activity.getPackageManager(), pkg));
        assertEquals("Kairo Game", DeviceInfoUtils.getAppLabel(activity.getPackageManager(), pkg));
        assertTrue(DeviceInfoUtils.getActivityNames(activity).contains(YumiFullScreenActivity.class.getName()));

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With two operators listed, the expected MNC "01" is what follows the three-digit country
        // code in the first entry, 46001.
        shadowOf(phone).setSimOperator("46001,46002");
        assertEquals("01", DeviceInfoUtils.getSimMnc(activity));
        shadowOf(phone).setReadPhoneStatePermission(true);
        shadowOf(phone).setSubscriberId("460011234567890");
        assertEquals(2, DeviceInfoUtils.getOperatorType(activity));
        // With no device id from the telephony service, the ANDROID_ID setting is returned
        // instead.
        shadowOf(phone).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceInfoUtils.getDeviceId(activity));
    }
}
