package com.norsalin.yuyin.manager;

import android.graphics.Color;
import android.util.Xml;

import com.norsalin.yuyin.utils.MLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads danmaku in the Bilibili XML form from the loaded data source:
 * {@code <i><d p="time,type,size,color,...">text</d>...</i>}, where time is in seconds, type is the
 * danmaku type (1 scroll right-to-left, 4 bottom, 5 top, 6 left-to-right), size the font size at
 * density 1 and color a decimal RGB value. Malformed entries are skipped; a broken stream ends the
 * list at the last good entry.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (!(data instanceof InputStream)) {
            return result;
        }
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        float density = getDisplayer().getDensity();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) data, "UTF-8");
            int index = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(parser.getName())) {
                    continue;
                }
                String attrs = parser.getAttributeValue(null, "p");
                String text = parser.nextText();
                BaseDanmaku item = createItem(factory, attrs, text, density);
                if (item != null) {
                    item.index = index++;
                    result.addItem(item);
                }
            }
        } catch (Exception e) {
            MLog.e("BiliDanmukuParser", "parse stopped: " + e);
        }
        return result;
    }

    private BaseDanmaku createItem(DanmakuFactory factory, String attrs, String text, float density) {
        if (attrs == null || text == null) {
            return null;
        }
        String[] values = attrs.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float size = Float.parseFloat(values[2]);
            int color = (int) ((0xFF000000L | Long.parseLong(values[3])) & 0xFFFFFFFFL);
            BaseDanmaku item = factory.createDanmaku(type);
            item.setTime(time);
            item.setTimer(mTimer);
            // Same scaling the match screen uses for the danmaku it adds itself.
            item.textSize = size * (density - 0.6f);
            item.textColor = color;
            item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
            item.text = text;
            item.lines = text.split("\n");
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
