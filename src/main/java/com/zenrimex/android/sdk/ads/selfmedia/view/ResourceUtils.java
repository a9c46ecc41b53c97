/*
 * Loads PNG assets by base name and wraps them as drawables. Plain images become a BitmapDrawable.
 * Raw nine-patch sources are parsed from their one-pixel marker border: black runs become stretch
 * and padding ranges, which are packed into the chunk that NinePatchDrawable takes. loadBitmap is
 * the only reader, so both paths return null when an asset is missing or cannot be decoded.
 */
package com.zenrimex.android.sdk.ads.selfmedia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.zenrimex.android.sdk.ads.selfmedia.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 从assets按名称读取图片（名称可含大写字母，res中不允许）
 */
public class ResourceUtils {

    /**
     * 读取assets中的 name.png，失败返回null
     */
    public static Drawable getDrawable(String name, Context context) {
        Bitmap bitmap = loadBitmap(name, context);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 读取assets中未经编译的九宫格图片 name.png（如 xxx.9 即 xxx.9.png）：
     * 1像素边框上的黑点标记拉伸区（上、左）和内容区（下、右），去掉边框后生成NinePatchDrawable
     */
    public static Drawable getNinePatchDrawable(String name, Context context) {
        Bitmap raw = loadBitmap(name, context);
        if (raw == null) {
            return null;
        }
        // This is the size without the one-pixel border on each side, so a 22x12 source gives
        // 20x10. All ranges below use these cropped coordinates.
        int width = raw.getWidth() - 2;
        int height = raw.getHeight() - 2;
        int[] top = new int[width];
        int[] bottom = new int[width];
        int[] left = new int[height];
        int[] right = new int[height];
        // Rows start at x=1 and columns start at y=1, so index 0 of each array is the first pixel
        // inside the border.
        raw.getPixels(top, 0, width, 1, 0, width, 1);
        raw.getPixels(bottom, 0, width, 1, height + 1, width, 1);
        raw.getPixels(left, 0, 1, 0, 1, 1, height);
        raw.getPixels(right, 0, 1, width + 1, 1, 1, height);
        int[] xDivs = markedRanges(top);
        int[] yDivs = markedRanges(left);
        int[] xContent = markedRanges(bottom);
        // Only the first start and the last end of each content list are used, so several marked
        // runs merge into one span. For example, a bottom row marked [3,17) in a 20-wide image
        // gives left padding 3 and right padding 20-17=3.
        int[] yContent = markedRanges(right);
        // 未标记内容区时内容区为整张图
        Rect padding = new Rect(
                xContent.length > 0 ? xContent[0] : 0, yContent.length > 0 ? yContent[0] : 0,
                xContent.length > 0 ? width - xContent[xContent.length - 1] : 0,
                yContent.length > 0 ? height - yContent[yContent.length - 1] : 0);
        // Each grid cell gets one slot. One top run gives two x boundaries and three columns, one
        // left run gives three rows, so there are 9 colors.
        int colors = (xDivs.length + 1) * (yDivs.length + 1);

        // Res_png_9patch 的序列化格式：4字节计数，3个偏移和4个内边距，其后为各分割点和颜色
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        // Each count is stored in a single byte, so it must fit in one.
        chunk.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        chunk.putInt(32).putInt(32 + 4 * xDivs.length);
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        chunk.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int x : xDivs) {
            chunk.putInt(x);
        }
        for (int y : yDivs) {
            chunk.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            chunk.putInt(1); // NO_COLOR
        }
        // Cropping removes the marker border so it is never drawn. The div positions already
        // assume this origin.
        Bitmap bitmap = Bitmap.createBitmap(raw, 1, 1, width, height);
        return new NinePatchDrawable(context.getResources(), bitmap, chunk.array(), padding, name);
    }

    /**
     * 黑色标记的连续区段，依次为 [起点, 终点) 对
     */
    private static int[] markedRanges(int[] line) {
        // The loop runs one index past the end so that a run touching the last pixel is closed.
        // Each toggle records its index, so [white, black, black, white, black] gives [1, 3, 4,
        // 5]. Only pixels exactly equal to opaque black count.
        List<Integer> ranges = new ArrayList<Integer>();
        boolean inRange = false;
        for (int i = 0; i <= line.length; i++) {
            boolean marked = i < line.length && line[i] == Color.BLACK;
            if (marked != inRange) {
                ranges.add(i);
                inRange = marked;
            }
        }
        int[] result = new int[ranges.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ranges.get(i);
        }
        return result;
    }

    /**
     * Appends .png before opening. A missing asset is logged and returns null. A null from
     * decodeStream for undecodable data passes straight through, and the stream is closed on both
     * paths.
     */
    private static Bitmap loadBitmap(String name, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name + ".png");
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.debug("ResourceUtils", "图片不存在：" + name);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }
}
