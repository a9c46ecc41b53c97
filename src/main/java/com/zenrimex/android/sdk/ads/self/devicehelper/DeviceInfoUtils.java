/*
 * Gathers device, screen, SIM, network and package facts, reads settings from XML, and shows an
 * in-app download browser with a mobile-data confirm dialog. XML is turned by parseXmlConfig into
 * nested maps and lists keyed by each leaf's parent element name. loadChannelConfig keeps the
 * infos section of ZplayConfig.xml in a soft-referenced static cache that getChannelId and
 * getConfigValue read. showDownloadBrowser stores its progress bar and screen width in static
 * fields that its WebChromeClient reads, so the most recent call owns them. Each instance also
 * acts as a plain data holder whose fields are reached only through accessors.
 */
package com.zenrimex.android.sdk.ads.self.devicehelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrimex.android.sdk.ads.self.config.DownloadSettings;
import com.zenrimex.android.sdk.ads.self.ui.BrowserView;
import com.zenrimex.android.sdk.ads.self.ui.EventReporter;
import com.zenrimex.android.sdk.ads.self.common.AdsLogger;
import com.zenrimex.android.sdk.ads.self.common.store.AppInfoStore;
import com.zenrimex.android.sdk.ads.self.entity.AdEntity;
import com.zenrimex.android.sdk.ads.selfmedia.data.model.AdInfo;
import com.zenrimex.android.sdk.ads.selfmedia.http.HttpRequestTask;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.location.LocationLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Android设备信息工具类
 *
 */
public class DeviceInfoUtils {
    /**
     * Holds the infos section of ZplayConfig.xml as key-to-text pairs. The soft reference lets the
     * collector drop it under memory pressure, and loadChannelConfig then parses the asset again
     * on the next read.
     */
    private static SoftReference<Map<String, String>> configCache = null;
    /**
     * Pixel width captured by showDownloadBrowser; the progress callback scales the bar against
     * it.
     */
    private static int screenWidth; // 屏幕宽度
    /**
     * Shared static, so each showDownloadBrowser call replaces the bar that any earlier browser's
     * progress callback would resize.
     */
    private static View progressBar; // 下载浏览器顶部的进度条

    // 将px值转换为dip或dp值，保证尺寸大小不变
    public static int pxToDip(Context context, int px) {
        // For example, 75 px at density 2.0 gives 75 / 2 + 0.5 = 38.0, which becomes 38. Adding
        // 0.5 before the int cast rounds positive results to the nearest integer instead of
        // truncating them.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取Apk包内文件
     */
    public static InputStream openApkEntry(Context context, String path) {
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            // Opens the installed APK itself (publicSourceDir) as a zip, so a file at the package
            // root such as mmiap.xml can be read by its entry path.
            zipFile = new ZipFile(context.getApplicationInfo().publicSourceDir);
            ZipEntry zipEntry = zipFile.getEntry(path);
            InputStream entryStream = zipFile.getInputStream(zipEntry);
            // zip文件关闭后条目流不可再读，先将内容读入内存
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = entryStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            inputStream = new ByteArrayInputStream(buffer.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is closed on every path; the caller is unaffected because the entry's bytes
            // were already copied into the returned array stream.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }

    /**
     * 获取配置文件参数
     */
    public static String getChannelId(Context context) {
        // Parses and caches the config if needed, so the USE_MM_CHANNEL switch below can be read.
        loadChannelConfig(context);
        boolean flag = false;
        // 是否优先通过mmiap.xml获取渠道号
        if (null != configCache && null != configCache.get()) {
            String str = configCache.get().get("USE_MM_CHANNEL");
            // Only the value "1", after trimming, enables the mmiap.xml route. A missing, empty or
            // different value falls through to ChannelID.
            if (null != str && str.length() > 0 && str.trim().equals("1")) {
                flag = true;
            }
        }
        if (flag) {
            InputStream inputStream = openApkEntry(context, "mmiap.xml");
            if (inputStream == null) {
                return "000000";
            }

            Map<String, Object> dataMaps = DeviceInfoUtils.parseXmlConfig(inputStream);
            if (dataMaps.get("data") == null) {
                // mmiap.xml无法解析或没有data时同样返回默认渠道号
                return "000000";
            }
            // Reads the channel entry of the map built for the data element. For example,
            // <data><channel>123</channel></data> yields "123", and a data element without channel
            // yields null.
            return (String) ((Map) dataMaps.get("data")).get("channel");
        }

        // 再次读取配置
        loadChannelConfig(context);
        if (null != configCache && null != configCache.get() && null != configCache.get().get("ChannelID")) {
            // Returns null when the config asset could not be loaded or has no ChannelID. The value
            // is trimmed because the XML text may carry surrounding whitespace.
            return configCache.get().get("ChannelID").trim();
        }
        return null;
    }

    /**
     * 读取ZplayConfig.xml中infos下的配置项，没有时返回null
     */
    public static String getConfigValue(Context context, String key) {
        // Shares configCache with getChannelId, so any key under infos can be read here, ChannelID
        // and USE_MM_CHANNEL included. For example, <infos><Foo> bar </Foo></infos> returns "bar"
        // for key "Foo".
        loadChannelConfig(context);
        if (null != configCache && null != configCache.get() && null != configCache.get().get(key)) {
            return configCache.get().get(key).trim();
        }
        return null;
    }

    // 获取应用的版本号
    public static int getVersionCode(PackageManager packManager, String pkg) {
        try {
            // Flag 0 asks for no extra sections. An unknown package is logged and reported as
            // version 0.
            PackageInfo packageInfo = packManager.getPackageInfo(pkg, 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 获取应用的版本名称
    public static String getVersionName(PackageManager packManager, String pkg) {
        try {
            PackageInfo packageInfo = packManager.getPackageInfo(pkg, 0);
            // An unknown package is logged and reported as the empty string.
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取应用的appName
    public static String getAppLabel(PackageManager packManager, String pkg) {
        try {
            ApplicationInfo applicationInfo = packManager.getApplicationInfo(pkg, 0);
            // Loads the label through the package manager, so a string resource resolves to its
            // text. An unknown package gives "".
            return applicationInfo.loadLabel(packManager).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从Xml文件中读取信息
     */
    public static Map<String, Object> parseXmlConfig(InputStream inStream) {
        // Result shape: each leaf element's text is stored under its own name, inside a map keyed
        // by its parent's name. For example,
        // <root><infos><ChannelID>abc</ChannelID></infos></root> becomes {infos={ChannelID=abc}}.
        Map<String, Object> params = new HashMap<String, Object>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用默认设置
        }
        DocumentBuilder builder = null;
        Document doc = null;
        NodeList nodeList;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            // Parse errors are only printed here; the stream is still closed below either way.
            doc = builder.parse(inStream);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the root's children are walked, so the root element's own name never becomes a key.
        // 解析失败时doc为null，返回空结果
        if (doc != null) {
            nodeList = doc.getDocumentElement().getChildNodes();
            // Non-element children, such as the whitespace text between tags, are passed along
            // too; parseXmlNode ignores anything that is not an element.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                parseXmlNode(node, params, null);
            }
        }

        try {
            // The method closes inStream on every path that reaches this point, so callers must
            // not read the stream afterwards.
            inStream.close();
        } catch (Exception e) {
            // 关闭读取流产生的异常无需外部调用处理
        }
        return params;
    }

    /**
     * Builds a one-pair map from the first slot of each array; any further array slots are
     * ignored.
     */
    private static Map<String, Object> toSingleEntryMap(String[] keys, String[] values) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(keys[0], values[0]);
        return map;
    }

    /**
     * Stores one leaf element under its parent's name in params, turning the parent's entry from a
     * map into a list of maps when a child name repeats. valueKind 0 and 2 both take the first
     * child's text (plain text or CDATA). Kind 1 stores the literal string "null" for an empty
     * element, which isValidValue later rejects.
     */
    private static void putXmlValue(Element element, Map<String, Object> params, int valueKind) {
        String value = null;
        // Keyed by the parent element rather than the leaf, so sibling leaves gather into one map.
        String node = element.getParentNode().getNodeName();

        switch (valueKind) {
        case 0:
            value = element.getChildNodes().item(0).getNodeValue();
            break;
        case 1:
            value = "null";
            break;
        case 2:
            value = element.getChildNodes().item(0).getNodeValue();
            break;
        }

        // 获得对应Key值所对应的Value
        if (params.get(node) != null) {
            // Value为List类型的处理方式
            if (params.get(node) instanceof java.util.List) {
                List<Map<String, Object>> valueList = (List<Map<String, Object>>) params.get(node);
                // Only the last map of the list is extended, and a repeated name starts a new map.
                // For example, after <a>1</a><a>2</a> the list is [{a=1},{a=2}], and a following
                // <b>3</b> makes it [{a=1},{a=2,b=3}].
                Map<String, Object> valueMap = valueList.get(valueList.size() - 1);
                // 添加新元素
                if (valueMap.containsKey(element.getNodeName())) {
                    valueList.add(toSingleEntryMap(new String[]{element.getNodeName()}, new String[]{value}));
                } else {
                    // 重赋值
                    valueList.get(valueList.size() - 1).put(element.getNodeName(), value);
                }
            }
            // Value为Map类型的处理方式
            if (params.get(node) instanceof Map) {
                // This check runs after the List branch, so a map converted to a list here is not
                // processed a second time.
                Map<String, Object> valueMap = (Map<String, Object>) params.get(node);
                // 添加元素
                if (valueMap.containsKey(element.getNodeName())) {
                    // A repeated child name turns the single map into a list holding the old map
                    // plus a new one. So <data><a>1</a><a>2</a></data> yields
                    // {data=[{a=1},{a=2}]}.
                    params.remove(node);
                    List<Map<String, Object>> valueList = new ArrayList<Map<String, Object>>();
                    valueList.add(valueMap);
                    valueList.add(toSingleEntryMap(new String[] {element.getNodeName()}, new String[] {value}));
                    params.put(node, valueList);
                } else {
                    // 重赋值
                    valueMap.put(element.getNodeName(), value);
                }
            }
        } else {
            // 第一次赋值
            params.put(node, toSingleEntryMap(new String[]{element.getNodeName()}, new String[]{value}));
        }
    }

    private static void putNestedXmlValue(Element element, Map<String, Object> params, int valueKind, String filterParent) {
        String value = element.getChildNodes().item(0).getNodeValue();
        List<String> params_key = new ArrayList<String>();
        String params_node = "";

        do {
            // 获得父节点名称
            params_node = element.getParentNode().getNodeName();
            // 如果父节点名称等于过滤名称
            if (params_node.equals(filterParent)) {
                params_key.add(filterParent);
                break;
            }
            params_key.add(params_node);
        } while (true);

        // 将params_key转换为数组
        String[] s = new String[params_key.toArray().length];
        s = params_key.toArray(s);
        // 获得原始Map
        Map<String, Object> resultMap = params;

        // Map初始化
        for (int j = s.length - 1; j >= 0; j--) {
            if (resultMap.get(s[j]) == null) {
                resultMap.put(s[j], new HashMap<String, Object>());
            }
            resultMap = (Map<String, Object>) resultMap.get(s[j]);
        }

        // 添加或更改相应值
        if (resultMap.containsKey(element.getNodeName())) {
            Map<String, Object> swapMap = new HashMap<String, Object>();
            for (int j = s.length - 2; j >= 0; j--) {
                if (j == 0) {
                    swapMap.put(s[j], value);
                } else {
                    swapMap.put(s[j], new HashMap<String, Object>());
                }
            }

            Object dataObject = params.get(filterParent);
            if (dataObject instanceof Map) {
                List<Map<String, Object>> valueList = new ArrayList<Map<String, Object>>();
                valueList.add((Map<String, Object>) dataObject);
                valueList.add(swapMap);
                params.remove(filterParent);
                params.put(filterParent, valueList);
            }
            if (dataObject instanceof List<?>) {
                ((List<Map<String, Object>>) dataObject).add(swapMap);
            }
        } else {
            resultMap.put(element.getNodeName(), value);
        }
    }

    /**
     * Handles one node. Elements with a single text or CDATA child, or with no children, become
     * leaf values through putXmlValue. Any other element is descended into child by child, with
     * null passed as filterParent.
     */
    private static void parseXmlNode(Node rootNode, Map<String, Object> params, String filterParent) {
        Element element = null;
        if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
            element = (Element) rootNode;
            boolean isChildParent = false;

            // 判定是否需要为该过滤父节点下的子节点
            if (filterParent != null) {
                // Climbs all ancestors, not just the direct parent, so an element nested at any
                // depth under filterParent counts.
                Node currentParent = element.getParentNode();
                while (null != currentParent) {
                    if (currentParent.getNodeName().equals(filterParent)) {
                        isChildParent = true;
                        break;
                    }
                    currentParent = currentParent.getParentNode();
                }
            }

            // 处理不需要为子节点的情况
            if (!isChildParent) {
                // 父节点为<key>xxx</key>结构
                if (element.getChildNodes().getLength() == 1 && element.getChildNodes().item(0).getNodeType() == Node.TEXT_NODE) {
                    // Only an element with exactly one text child is a leaf. An element whose
                    // child elements are surrounded by indentation has several children and is
                    // recursed into, so formatting does not change the result.
                    putXmlValue(element, params, 0);
                } else if (element.getChildNodes().getLength() == 0) {
                    // 父节点为<key></key><key />结构
                    putXmlValue(element, params, 1);
                } else if (element.getChildNodes().getLength() == 1 && element.getChildNodes().item(0).getNodeType() == Node.CDATA_SECTION_NODE) {
                    // 父节点为<key><![CDATA[abc]]</key>结构
                    putXmlValue(element, params, 2);
                } else {
                    // Map或List或多内嵌Map或List
                    for (int i = 0; i < element.getChildNodes().getLength(); i++) {
                        // 需要递归遍历子节点
                        parseXmlNode(element.getChildNodes().item(i), params, null);
                    }
                }
            } else {
                // 处理充当子节点的情况
                // 判定是否为末尾子节点下
                if ((element.getChildNodes().getLength() == 1 && element.getChildNodes().item(0).getNodeType() == Node.TEXT_NODE)
                        || element.getChildNodes().getLength() == 0
                        || (element.getChildNodes().getLength() == 1 && element.getChildNodes().item(0).getNodeType() == Node.CDATA_SECTION_NODE)) {
                    // 属于末尾子节点赋值，由点分割的父节点结构
                    putNestedXmlValue(element, params, 0, filterParent);
                }
                // 继续按过滤父节点处理该节点
                parseXmlNode(element, params, filterParent);
            }
        }
    }

    /**
     * null and size 0 both count as empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && collection.size() > 0;

    }

    /**
     * Map counterpart with the same rule: null or size 0 is empty.
     */
    public static boolean isNotEmpty(Map<?, ?> collection) {
        return collection != null && collection.size() > 0;
    }

    /**
     * Index 0 is width and index 1 is height, in pixels. From API 17, getRealSize includes system
     * decoration such as the navigation bar. Older versions fall back to the display's getWidth
     * and getHeight.
     */
    public static int[] getScreenRealSize(Activity activity) {
        int[] size = new int[2];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point sizeTemp = new Point();
            defaultDisplay.getRealSize(sizeTemp);
            size[0] = sizeTemp.x;
            size[1] = sizeTemp.y;
        } else {
            size[0] = activity.getWindowManager().getDefaultDisplay().getWidth();
            size[1] = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        return size;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dipToPx(Context context, int dipValue) {
        // For example, 10 dp at density 1.5 gives 10 * 1.5 + 0.5 = 15.5, which is cast to 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static Set<String> getActivityNames(Context context) {
        Set<String> activityNameCol = new HashSet<String>();
        try {
            // GET_ACTIVITIES fills info.activities. When the manifest declares none, that array is
            // null; the resulting exception is logged and an empty set is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = info.activities;

            for (ActivityInfo activityInfo : activityInfos) {
                activityNameCol.add(activityInfo.name);
            }
        } catch (Exception e) {
            ZplayDebug.e("PackageInfoGetter", "", e, true);
        }

        return activityNameCol;
    }

    public static boolean isTablet(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getRealSize(size);

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // 160 * density approximates dots per inch, so the pixel diagonal divided by it gives
            // inches. For example, 1200x1920 at density 1.5 gives about 2264 / 240 ≈ 9.4, which
            // meets the 8-inch threshold.
            double displayDpi = 160 * displayMetrics.density;

            return (Math.sqrt(Math.pow(size.x, 2) + Math.pow(size.y, 2)) / displayDpi) >= 8;
        } else {
            // Before API 17 there is no getRealSize, so the metrics-based check is used instead.
            return isTabletScreen(activity.getApplicationContext());
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // Checks the grant for this app's own package through the package manager, so only a
        // Context is needed.
        return PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(permission, context.getPackageName());
    }

    public static Set<String> getServiceNames(Context context) {
        Set<String> servicesNameCol = new HashSet<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo[] services = info.services;

            for (ServiceInfo service : services) {
                servicesNameCol.add(service.name);
            }
        } catch (Exception e) {
            ZplayDebug.e("PackageInfoGetter", "", e, true);
        }

        return servicesNameCol;
    }

    /**
     * 验证指定位置信息是否处在可用状态
     */
    public static boolean isLocationProviderEnabled(Context context, String locationProviderName) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            // Returns false when the location service is absent or the provider query throws
            // SecurityException.
            try {
                return locationManager.isProviderEnabled(locationProviderName);
            } catch (SecurityException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取设备识别码
     */
    public static String getDeviceId(Context context) {
        // Falls back to the Android ID only when the telephony call returns null. If the call
        // throws, or no telephony service exists, the empty string is returned instead.
        String deviceId = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != phoneManager) {
                deviceId = phoneManager.getDeviceId();
                if (deviceId == null) {
                    return getAndroidId(context);
                }
            }
        } catch (Exception e) {

        }
        return deviceId;
    }

    /**
     * 获取机器IMEI码
     */
    public static String getImei(Context context) {
        // Same telephony call as getDeviceId but with no Android ID fallback: null, a missing
        // service or any exception yields "".
        String imei = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != phoneManager) {
                imei = phoneManager.getDeviceId();
                if (imei == null) {
                    return "";
                }
            }
        } catch (Exception e) {

        }
        return imei;
    }

    /**
     * 获取IMSI值，用于标识SIM卡
     *
     * @return String imsi
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != phoneManager) {
                // Subscriber ID of the SIM, whose prefix getOperatorType reads. Null, a missing
                // service or any exception gives "".
                imsi = phoneManager.getSubscriberId();
                if (imsi == null) {
                    return "";
                }
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 获取屏幕密度
     */
    public static float getScreenDensity(Context context) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        return mDisplayMetrics.density;
    }

    /**
     * 检查数据的有效性
     *
     */
    public static boolean isValidValue(String value) {
        // Rejects null, "" and the literal "null", which putXmlValue stores for empty elements.
        return value != null && value.length() > 0 && !"null".equals(value);
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Unlike getScreenDensity, this is the integer dots-per-inch value, for example 320 where
        // density is 2.0.
        return dm.densityDpi;
    }

    /**
     * 获取屏幕尺寸
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Current width and height in pixels, which follow the present orientation; isPortrait
        // compares them.
        return new int[]{mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels};
    }

    /**
     * 获取网卡MAC地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = "";
        // A missing connection info or MAC string yields "".
        if (null != wifiInfo) {
            String savedMac = wifiInfo.getMacAddress();
            if (null != savedMac) {
                mac = savedMac;
            }
        }
        return mac;
    }

    /**
     * 获取sim卡运营商
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager == null) {
                return "";
            }

            String simOperator = tManager.getSimOperator();
            if (simOperator == null || simOperator.equals("")) {
                return "";
            }
            // A value longer than six characters is treated as a comma-separated list, and only
            // the first entry is kept, so "46001,46002" becomes "46001". Commas still present are
            // then stripped, so the six-character "460,01" becomes "46001".
            if (simOperator.length() > 6) {
                simOperator = simOperator.split(",")[0];
            }

            simOperator = simOperator.replace(",", "");
            return simOperator;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * 获取sim卡mnc
     */
    public static String getSimMnc(Context context) {

        String simeOperatorIds = getSimOperator(context);

        // The first three digits are the mobile country code, so everything after them is the
        // network code; "46001" gives "01". Shorter strings, including the "" from
        // getSimOperator's failure paths, give "".
        if (simeOperatorIds.length() >= 5) {
            return simeOperatorIds.substring(3);
        } else {
            return "";
        }

    }

    /**
     * sim卡国籍
     */
    public static String getSimCountryCode(Context context) {
        String simCountyCode = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (null != phoneManager) {
                // ISO country code of the SIM provider. Null, a missing service or any exception
                // gives "".
                simCountyCode = phoneManager.getSimCountryIso();
                if (simCountyCode == null) {
                    return "";
                }

            }
        } catch (Exception e) {

        }
        return simCountyCode;
    }

    public static String getUserAgent(Context context) {
        // Builds a WebView only to read its default user-agent string.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        return settings.getUserAgentString();
    }

    /**
     * 获取设备AndroidID
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null Android ID is replaced by a fixed sixteen-character string, so callers,
        // getDeviceId included, always get a non-null value.
        return androidId == null ? "0000000000000000" : androidId;
    }

    public static int getOperatorType(Context context) {
        // Groups IMSI prefixes into codes 1 to 4. An invalid IMSI, including "" from getImsi's
        // failure paths, or an unlisted prefix returns 0. For example, "460011234567890" starts
        // with "46001" and returns 2.
        String imsi = getImsi(context);
        if (isValidValue(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                return 1;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return 2;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                return 3;
            } else if (imsi.startsWith("46020")) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * 判断手机屏幕是竖屏还是横屏
     *
     */
    public static boolean isPortrait(Context context) {
        int[] size = getScreenSize(context);
        // A square screen counts as portrait, since equal sides pass the <= test.
        return size[0] <= size[1];
    }

    /**
     * 判断手机设备是否为平板
     *
     */
    public static boolean isTabletScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        double displayDpi = 160 * density;

        // 横向尺寸
        double x = Math.pow(widthPixels, 2);
        // 纵向尺寸
        double y = Math.pow(heightPixels, 2);

        // The pixel diagonal over 160 * density approximates inches. For example, 1080x1920 at
        // density 3.0 gives about 2203 / 480 ≈ 4.6, below 8, so the device is not a tablet.
        double screenSize = Math.sqrt(x + y) / displayDpi;

        // 不小于指定尺寸判定为平板
        return screenSize >= 8;
    }

    public static boolean isLocationAvailable(Context context) {

        // True if either GPS or network location is switched on. Each check returns false when the
        // provider query throws SecurityException.
        return DeviceInfoUtils.isLocationProviderEnabled(context, LocationManager.GPS_PROVIDER)
                || DeviceInfoUtils.isLocationProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    public static LocationLevel getLocationLevel(Context context) {

        // Fine permission is checked first, so an app holding both permissions reports LEVEL_FINE.
        if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return LocationLevel.LEVEL_FINE;
        }

        if (hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return LocationLevel.LEVEL_COARSE;
        }

        return LocationLevel.LEVEL_OFF;
    }

    private static void loadChannelConfig(Context context) {
        // Loads only when nothing is cached or the soft reference was cleared. A missing asset
        // returns with the cache unchanged, so callers see null values. A file without infos
        // stores a reference to null, so every later call parses the asset again.
        if (null == configCache || null == configCache.get()) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("ZplayConfig.xml");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Map<String, Object> dataMaps = DeviceInfoUtils.parseXmlConfig(inputStream);
            // Only the infos section is kept; its values are the leaf texts that putXmlValue
            // stored as strings.
            configCache = new SoftReference<Map<String, String>>((Map<String, String>) dataMaps.get("infos"));
        }
    }

    /**
     * 直接上报点击
     */
    public static void startAdDownload(Activity activity, AdInfo info) {
        // Reports a click without starting a download. The app key and id come from AppInfoStore;
        // the media, ad, plan, creative and slot ids come from info; the remaining numeric
        // arguments are fixed values. showDownloadBrowser calls it when the user declines
        // downloading over mobile data.
        String actKeyString = AppInfoStore.getValue(activity, "appkey");
        String actMediaId = AppInfoStore.getValue(activity, "uuid");
        String mediaId = info.getMediaId();
        String adId = info.getAdId();
        AppInfoStore.getValue(activity, "initBackData");
        AdEntity entity = new AdEntity(actKeyString, actMediaId, mediaId, adId, 6, 1, 9999, 1, info.getPlanId(), info.getCreativeId(), info.getSlotId(), null, 0L, 0L, 0, 0);
        // 直接进行点击
        EventReporter.reportClick(activity, info.getClickTrackUrls(), info.getClickReportUrl(), entity);
    }

    /**
     * WebView点击APK下载事件的处理，调用浏览器打开链接
     */
    @SuppressWarnings("deprecation")
    public static void showDownloadBrowser(final Activity activity, final AdInfo adInfo, final DialogInterface.OnDismissListener listener) {
        // The dialog is not cancelable, so it closes only through dismiss() calls made by the
        // browser's close listener or the download handling below.
        final Dialog dialog = EventReporter.createDialog(activity);
        dialog.setCancelable(false);
        final FrameLayout containerLayout = new FrameLayout(activity);
        final BrowserView surfaceView = new BrowserView(activity);
        containerLayout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout topLayout = new FrameLayout(activity);
        // A 5 dp strip across the top holds the progress bar, which starts at width 0 and widens
        // as the page loads.
        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, EventReporter.dipToPx(activity, 5));
        progressBar = new View(activity);
        progressBar.setBackgroundColor(0xFF1FBAF2);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
        barParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        topLayout.addView(progressBar, barParams);
        containerLayout.addView(topLayout, topLayoutParams);

        dialog.setContentView(containerLayout);

        // 监听事件，当对话框关闭时删除组件防止内存泄露
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Views are removed and the BrowserView released before the caller's listener
                    // runs. Teardown errors are logged and do not stop that listener.
                    containerLayout.removeAllViews();
                    surfaceView.removeAllViews();
                    surfaceView.release();
                } catch (Exception e) {
                    AdsLogger.error("DownloadAPkBrowserHandler", "", e);
                }

                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });

        surfaceView.setUrlListener(new BrowserView.UrlListener() {
            @Override
            public boolean shouldOverrideUrl(WebView webView, String url) {
                AdsLogger.debug("DownloadAPkBrowserHandler", url);
                // Links with any scheme other than http or https are swallowed: returning true
                // without loading them keeps the current page. Web links load in the same view
                // rather than being handed to another app.
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String schema = uri.getScheme();
                    if (!"http".equals(schema) && !"https".equals(schema)) {
                        return true;
                    }
                }
                webView.loadUrl(url);
                return true;
            }
        });

        surfaceView.setCloseListener(new BrowserView.CloseListener() {

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });

        surfaceView.setChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, progress 40 on a 1080-pixel-wide screen gives 40 * 1080 / 100 = 432
                // pixels; at 100 the bar is hidden. Multiplying before dividing keeps integer
                // precision.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);

                int width = newProgress * screenWidth / 100;

                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                linearParams.width = width;
                progressBar.setLayoutParams(linearParams);
                super.onProgressChanged(view, newProgress);
            }
        });

        surfaceView.setFileDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AdsLogger.debug("DownloadAPkBrowserHandler", "点击了一个下载链接：" + url);
                // The file extension is everything after the last dot, so ".../game.apk" gives
                // "apk". A URL ending in a dot, or with no dot past index 0, keeps the single
                // space, which trims to "" and is not treated as apk. A query after the extension,
                // as in "game.apk?x=1", also fails the apk test.
                int dotIndex = url.lastIndexOf('.');
                int length = url.length();
                String fileEnd = " ";
                if (dotIndex > 0 && ++dotIndex != length) {
                    fileEnd = url.substring(dotIndex, url.length());
                }

                AdsLogger.debug("DownloadAPkBrowserHandler", "链接指向的文件后缀为：" + fileEnd);
                if (fileEnd.trim().toLowerCase().equals("apk")) {
                    // With the system-browser setting, the ad's target URL (not the clicked
                    // download URL) opens in an external app via ACTION_VIEW. The browser dialog
                    // stays open because the method returns before any dismiss.
                    if (DownloadSettings.useSystemBrowser()) {
                        AdsLogger.debug("DownloadAPkBrowserHandler", "点击打开系统浏览器");
                        try {
                            // 调用系统浏览器
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getTargetUrl()));
                            activity.startActivity(webIntent);
                        } catch (Exception e) {
                            // no operation
                        }
                        return;
                    }

                    // On Wi-Fi the download starts at once with the clicked URL. Otherwise the
                    // user is asked first, and declining only reports the click through
                    // startAdDownload.
                    if (HttpRequestTask.isWifiConnected(activity)) {
                        AdsLogger.debug("DownloadAPkBrowserHandler", "指向一个apk文件，开始进行下载...");
                        adInfo.setDownloadUrl(url);
                        EventReporter.startDownload(activity, adInfo, false);
                        dialog.dismiss();
                    } else {
                        showTrafficConfirmDialog(activity, new ConfirmCallback() {

                            @Override
                            public void onResult(boolean confirm) {
                                if (confirm) {
                                    AdsLogger.debug("DownloadAPkBrowserHandler", "指向一个apk文件，开始进行下载...");
                                    adInfo.setDownloadUrl(url);
                                    EventReporter.startDownload(activity, adInfo, false);
                                } else {
                                    startAdDownload(activity, adInfo);
                                }
                            }
                        });
                        // The browser is dismissed right after the confirm dialog is shown, so the
                        // user's choice is handled after this dialog and its BrowserView are torn
                        // down.
                        dialog.dismiss();
                    }
                } else {
                    AdsLogger.debug("DownloadAPkBrowserHandler", "非指向一个apk文件，不进行任何处理...");
                }

            }
        });

        // The page starts loading before the dialog appears.
        surfaceView.openUrl(adInfo.getTargetUrl());
        dialog.show();
    }

    /**
     * 弹出应用下载确认对话框
     *
     */
    public static void showTrafficConfirmDialog(Activity activity, final ConfirmCallback callback) {
        // Not cancelable, so the dialog ends only through its two buttons. Each button dismisses
        // it before reporting false (cancel) or true (confirm) to callback; with a null callback
        // the dialog just closes.
        final Dialog dialog = EventReporter.createDialog(activity);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        // Semi-transparent black fills the dialog behind the centered card.
        layout.setBackgroundColor(0x88000000);
        LinearLayout mLayout = new LinearLayout(activity);
        Drawable mDrable = EventReporter.loadNinePatchDrawable("zplayad_btn_confirm_bg.9", activity);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundDrawable(mDrable);
        mLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mlParam.setMargins(EventReporter.dipToPx(activity, 20), 0, EventReporter.dipToPx(activity, 30), 0);

        TextView tText = new TextView(activity);
        tText.setTextSize(16f);
        tText.setTextColor(0xff333333);
        tText.setGravity(Gravity.CENTER);
        tText.setText("当前使用流量\n确认下载？");
        tText.setPadding(0, EventReporter.dipToPx(activity, 20), 0, EventReporter.dipToPx(activity, 10));
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.CENTER;
        mLayout.addView(tText, tParams);

        LinearLayout bLayout = new LinearLayout(activity);
        bLayout.setOrientation(LinearLayout.HORIZONTAL);
        bLayout.setGravity(Gravity.CENTER);
        bLayout.setPadding(0, EventReporter.dipToPx(activity, 10), 0, EventReporter.dipToPx(activity, 20));

        TextView cText = new TextView(activity);
        cText.setClickable(true);
        cText.setText("取消");
        cText.setTextColor(0xff486382);
        cText.setPadding(0, EventReporter.dipToPx(activity, 8), 0, EventReporter.dipToPx(activity, 8));
        cText.setGravity(Gravity.CENTER);
        cText.setTextSize(16f);
        cText.setBackgroundDrawable(EventReporter.loadDrawable("zplayad_btn_cancel", activity));
        // Width 0 with weight 1 on both buttons splits the row's width equally between them.
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        cParams.weight = 1;
        cParams.setMargins(EventReporter.dipToPx(activity, 30), 0, EventReporter.dipToPx(activity, 30), 0);
        bLayout.addView(cText, cParams);
        cText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        TextView oText = new TextView(activity);
        oText.setClickable(true);
        oText.setText("确认");
        oText.setTextColor(Color.WHITE);
        oText.setPadding(0, EventReporter.dipToPx(activity, 8), 0, EventReporter.dipToPx(activity, 8));
        oText.setGravity(Gravity.CENTER);
        oText.setTextSize(16f);
        oText.setBackgroundDrawable(EventReporter.loadDrawable("zplayad_btn_confirm", activity));
        LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        oParams.weight = 1;
        oParams.setMargins(EventReporter.dipToPx(activity, 30), 0, EventReporter.dipToPx(activity, 30), 0);
        bLayout.addView(oText, oParams);
        oText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        mLayout.addView(bLayout);
        layout.addView(mLayout, mlParam);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 弹出应用下载确认回调
     *
     */
    public interface ConfirmCallback {

        /**
         * Receives true from the confirm button and false from the cancel button.
         */
        public void onResult(boolean confirm);
    }

    /**
     * Per-instance data that the static helpers above never touch; it is set and read only through
     * the accessors below.
     */
    private String appKey;
    private String adId;
    private int count;
    private String appName;
    private String downloadUrl;
    /**
     * Created empty with the instance and never replaced. The getters return these same lists, so
     * callers fill them in place.
     */
    private ArrayList<String> trackingUrls = new ArrayList<String>();
    private ArrayList<String> clickUrls = new ArrayList<String>();
    private ArrayList<String> closeUrls = new ArrayList<String>();

    /**
     * Leaves string fields null and numeric fields 0 until the setters run.
     */
    public DeviceInfoUtils() {

    }

    private String packageName;
    private String versionName;
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getStatus() {
        return status;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ArrayList<String> getTrackingUrls() {
        return trackingUrls;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ArrayList<String> getCloseUrls() {
        return closeUrls;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getCount() {
        return count;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

}
