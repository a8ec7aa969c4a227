package com.norsalin.yuyin.ui.model;

/**
 * A speed-dating tag (voiceduser_speedDatingTags).
 */
public class MatchTag {

    private String title;

    public String getTitle() {
        return title;
    }
}
