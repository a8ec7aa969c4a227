/*
 * Plain state of one seat. position is fixed at construction, while the user, closed and muted
 * parts change through setters.
 */
package com.norsalin.yuyin.live.model;

/**
 * One microphone seat of the room. An open seat without user_id is free.
 */
public class Seat {
    private int position;
    private String user_id;
    private String user_avatar;
    private boolean closed;
    private boolean muted;

    public Seat(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isEmpty() {
        // A user id of null, empty or "0" counts as nobody.
        return user_id == null || user_id.isEmpty() || "0".equals(user_id);
    }

    public void setUser(String userId, String avatar) {
        // Placing a user also clears muted, so a new occupant starts unmuted; passing a null id
        // frees the seat.
        this.user_id = userId;
        this.user_avatar = avatar;
        this.muted = false;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
