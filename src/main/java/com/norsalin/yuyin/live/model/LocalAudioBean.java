/*
 * greenDAO entity for one local audio file. id is the auto-incremented row key and path carries a
 * unique constraint, so the database refuses a second row with the same path.
 */
package com.norsalin.yuyin.live.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A local audio file kept in the database, identified by its path.
 */
@Entity
public class LocalAudioBean {

    @Id(autoincrement = true)
    private Long id;

    @Unique
    private String path;

    /**
     * A null id lets the database assign one on insert.
     */
    public LocalAudioBean(Long id, String path) {
        this.id = id;
        this.path = path;
    }

    public LocalAudioBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
