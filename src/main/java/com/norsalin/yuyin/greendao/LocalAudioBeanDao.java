/*
 * Maps LocalAudioBean to the LOCAL_AUDIO_BEAN table, with the id in column 0 and the path in
 * column 1. Statement bind indexes count from 1, while cursor offsets count from 0 plus the offset
 * where the entity's columns begin. The two bindValues overloads and the two readEntity forms must
 * stay in step with createTable and Properties.
 */
package com.norsalin.yuyin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norsalin.yuyin.live.model.LocalAudioBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_AUDIO_BEAN".
 */
public class LocalAudioBeanDao extends AbstractDao<LocalAudioBean, Long> {

    public static final String TABLENAME = "LOCAL_AUDIO_BEAN";

    /**
     * Properties of entity LocalAudioBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by the cursor offsets; true marks the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
    }

    public LocalAudioBeanDao(DaoConfig config) {
        super(config);
    }

    public LocalAudioBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means SQLite never reuses an id, and UNIQUE on PATH makes a second row
        // with the same path fail its insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_AUDIO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT UNIQUE );"); // 1: path
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalAudioBean entity) {
        // Clearing first makes a null field bind as NULL instead of keeping the value from the
        // previous entity on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalAudioBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so it can be non-zero when
        // the row holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalAudioBean readEntity(Cursor cursor, int offset) {
        return new LocalAudioBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // path
        );
    }

    @Override
    public void readEntity(Cursor cursor, LocalAudioBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalAudioBean entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so getId is set after an insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalAudioBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalAudioBean entity) {
        // False until the entity has an id, so an entity never inserted has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
