/*
 * Stores local audio tracks in a greenDAO table, using the file path as the identity check. Saving
 * inserts a track only when no row has its path, and getDbHasMusic runs the same path query to
 * answer yes or no. Deleting and listing go straight to the DAO.
 */
package com.norsalin.yuyin.live.util;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.greendao.LocalAudioBeanDao;
import com.norsalin.yuyin.live.model.LocalAudioBean;

import java.util.List;

public class MusicUtil {

    /**
     * 保存歌曲
     */
    public static void saveOrUpdateMusic(LocalAudioBean music) {
        // greenDAO's unique() returns null when no row has this path and throws if more than one
        // row does.
        LocalAudioBean stored = MyApplication.getDaoInstant().getLocalAudioBeanDao().
                queryBuilder().where(LocalAudioBeanDao.Properties
                .Path.eq(music.getPath())).unique();
        // A track already stored under this path is left unchanged; insertOrReplace runs only for
        // new paths.
        if (stored == null) {
            MyApplication.getDaoInstant().getLocalAudioBeanDao().insertOrReplace(music);
        }
    }



    public static boolean getDbHasMusic(LocalAudioBean music){
        LocalAudioBean stored = MyApplication.getDaoInstant().getLocalAudioBeanDao().
                queryBuilder().where(LocalAudioBeanDao.Properties
                .Path.eq(music.getPath())).unique();
        return stored != null;
    }

    /**
     * 删除单个歌曲
     */
    public static void deleteMusic(LocalAudioBean music){
        MyApplication.getDaoInstant().getLocalAudioBeanDao().delete(music);
    }

    /**
     * 删除所有歌曲
     */
    public static void deleteAllMusic(){
        MyApplication.getDaoInstant().getLocalAudioBeanDao().deleteAll();
    }

    /**
     * 查询歌曲
     */
    public static List<LocalAudioBean> QueryMusicListDB(){
        return MyApplication.getDaoInstant().getLocalAudioBeanDao()
                .queryBuilder().list();
    }
}
