/*
 * Maps bracketed emoji tags such as "[微笑]" to drawable resource ids for one classic emoji set. The
 * static initializer fills the map once, when the class loads. getImgByName looks up a single tag
 * by set type and name and turns a miss into -1. getEmojiMap returns the whole map for a type, or
 * the shared empty map for any type other than EMOTION_CLASSIC_TYPE. Both public maps are handed
 * out by reference, so anything a caller puts into a returned map is seen by every later lookup.
 */
package com.norsalin.yuyin.utils;

import androidx.collection.ArrayMap;

import com.norsalin.yuyin.R;

/**
 * 表情帮助类
 *
 */

public class EmotionUtils {

    /**
     * Public and non-final, and returned to callers as is, so it only stays empty as long as no
     * caller adds to it or reassigns it.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();
    /**
     * The only type that both switches recognise; any other int takes the default branch in
     * getImgByName and the EMPTY_MAP return in getEmojiMap.
     */
    public static final int EMOTION_CLASSIC_TYPE = 0x0001;
    /**
     * Keys include the square brackets and are matched exactly, so "[吃]" and "[吃惊]" are separate
     * entries and a name without brackets never matches.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();

    static {

        // 经典型表情
        EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.pb_weixiao);
        EMOTION_CLASSIC_MAP.put("[撇嘴]", R.drawable.pb_biezui);
        EMOTION_CLASSIC_MAP.put("[色]", R.drawable.pb_se);
        EMOTION_CLASSIC_MAP.put("[呆鸡]", R.drawable.pb_daiji);
        EMOTION_CLASSIC_MAP.put("[得意]", R.drawable.pb_deyi);
        EMOTION_CLASSIC_MAP.put("[落泪]", R.drawable.pb_luolei);
        EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.pb_haixiu);
        EMOTION_CLASSIC_MAP.put("[爱慕]", R.drawable.pb_aimu);
        EMOTION_CLASSIC_MAP.put("[闭嘴]", R.drawable.pb_bizui);
        EMOTION_CLASSIC_MAP.put("[休息]", R.drawable.pb_xiuxi);
        EMOTION_CLASSIC_MAP.put("[难过]", R.drawable.pb_nanguo);
        EMOTION_CLASSIC_MAP.put("[尬笑]", R.drawable.pb_gaxiao);
        EMOTION_CLASSIC_MAP.put("[愤怒]", R.drawable.pb_fennu);
        EMOTION_CLASSIC_MAP.put("[调皮]", R.drawable.pb_tiaopi);
        EMOTION_CLASSIC_MAP.put("[大笑]", R.drawable.pb_daxiao);
        EMOTION_CLASSIC_MAP.put("[吃惊]", R.drawable.pb_jingya);
        EMOTION_CLASSIC_MAP.put("[愁眉]", R.drawable.pb_choumei);
        EMOTION_CLASSIC_MAP.put("[傲慢]", R.drawable.pb_aoman);
        EMOTION_CLASSIC_MAP.put("[汗]", R.drawable.pb_han);
        EMOTION_CLASSIC_MAP.put("[偷笑]", R.drawable.pb_tiaoxiao);
        EMOTION_CLASSIC_MAP.put("[眨眼]", R.drawable.pb_zhayan);
        EMOTION_CLASSIC_MAP.put("[脸红]", R.drawable.pb_lianhong);
        EMOTION_CLASSIC_MAP.put("[吃]", R.drawable.pb_chi);
        EMOTION_CLASSIC_MAP.put("[打鼾]", R.drawable.pb_dahan);
        EMOTION_CLASSIC_MAP.put("[头晕]", R.drawable.pb_touyun);
        EMOTION_CLASSIC_MAP.put("[呲牙]", R.drawable.pb_ciya);
        EMOTION_CLASSIC_MAP.put("[亲]", R.drawable.pb_qin);
        EMOTION_CLASSIC_MAP.put("[飞吻]", R.drawable.pb_feiwen);
        EMOTION_CLASSIC_MAP.put("[冻僵]", R.drawable.pb_dongjiangle);
        EMOTION_CLASSIC_MAP.put("[扫视]", R.drawable.pb_saoshi);
        EMOTION_CLASSIC_MAP.put("[皱眉]", R.drawable.pb_zhoumei);
        EMOTION_CLASSIC_MAP.put("[乐翻]", R.drawable.pb_lefanle);
        EMOTION_CLASSIC_MAP.put("[吐舌]", R.drawable.pb_tushe);
        EMOTION_CLASSIC_MAP.put("[无语]", R.drawable.pb_wuyu);
        EMOTION_CLASSIC_MAP.put("[生气]", R.drawable.pb_shengqi);
        EMOTION_CLASSIC_MAP.put("[泪奔]", R.drawable.pb_leibeng);
        EMOTION_CLASSIC_MAP.put("[死亡]", R.drawable.pb_siwang);
        EMOTION_CLASSIC_MAP.put("[财迷]", R.drawable.pb_caimi);
        EMOTION_CLASSIC_MAP.put("[星迷]", R.drawable.pb_xingmi);
        EMOTION_CLASSIC_MAP.put("[说谎]", R.drawable.pb_shuohuang);
        EMOTION_CLASSIC_MAP.put("[打喷嚏]", R.drawable.pb_dapenti);
        EMOTION_CLASSIC_MAP.put("[美味]", R.drawable.pb_meiwei);
        EMOTION_CLASSIC_MAP.put("[舔舌]", R.drawable.pb_tianshe);
        EMOTION_CLASSIC_MAP.put("[生病]", R.drawable.pb_shengbing);
        EMOTION_CLASSIC_MAP.put("[便便]", R.drawable.pb_bianbian);
    }


    /**
     * 根据表情类型和表情名称，得到表情图片对应的id，找不到时返回-1
     */
    public static int getImgByName(int emojiType, String emojiName) {
        // Starts as null so that an unknown type, which assigns nothing, ends in the -1 return
        // below.
        Integer imageId = null;
        switch (emojiType) {
            case EMOTION_CLASSIC_TYPE:
                // ArrayMap.get returns null for a name that is not a key, which also leads to -1.
                imageId = EmotionUtils.EMOTION_CLASSIC_MAP.get(emojiName);
                break;
            default:
                // Only an unknown type is logged; a known type with an unknown name returns -1
                // silently.
                MLog.e("the emojiMap is null!! Handle Yourself ");
                break;

        }

        // Unboxing a null Integer would throw NullPointerException, so null is turned into -1
        // first; e.g. (1, "[汗]") gives R.drawable.pb_han, while (2, "[汗]") logs and gives -1.
        return imageId == null ? -1 : imageId;
    }

    /**
     * 获取表情的Map集合
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emojiType) {
        // With no default case, every other type falls through to EMPTY_MAP.
        switch (emojiType) {
            case EMOTION_CLASSIC_TYPE:
                return EMOTION_CLASSIC_MAP;
        }
        return EMPTY_MAP;
    }
}
