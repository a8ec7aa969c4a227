/*
 * Immutable value for one banner page: every field is final and set once by the constructor, and
 * the getters return the values unchanged.
 */
package com.norsalin.yuyin.ui.model;

/**
 * One page of the VIP dialog's privilege banner.
 */
public class RechargeBannerModel {

    private final int image;
    private final String privilege;
    private final String privilegeDesc;
    private final int color;
    private final int bgColor;

    /**
     * The argument order is image, privilege, privilegeDesc, color, bgColor; the three ints share
     * one type, so swapping them still compiles.
     */
    public RechargeBannerModel(int image, String privilege, String privilegeDesc, int color, int bgColor) {
        this.image = image;
        this.privilege = privilege;
        this.privilegeDesc = privilegeDesc;
        this.color = color;
        this.bgColor = bgColor;
    }

    public int getImage() {
        return image;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public int getColor() {
        return color;
    }

    public int getBgColor() {
        return bgColor;
    }
}
