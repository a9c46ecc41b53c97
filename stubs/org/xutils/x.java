/*
 * Stand-in for xUtils 3's entry class org.xutils.x (not served on Maven Central): only http() and image(),
 * backed by the small working HttpManager and ImageManager beside it.
 */
package org.xutils;

public final class x {
    private static final HttpManager http = new HttpManager();
    private static final ImageManager image = new ImageManager();

    private x() {
    }

    public static HttpManager http() {
        return http;
    }

    public static ImageManager image() {
        return image;
    }
}
