/*
 * Lets a caller ask the live room screen to open its gift or fans group dialog.
 */
package com.norsalin.yuyin.live.manager;

public interface LiveRoomShowDialog {
    void showGiftDialog();

    void showFansGroupDialog();
}
