package com.yl.hawkintl.entiy;

/**
 * Posted on EventBus to make the family card list reload; isShow false reloads without the loading
 * dialog.
 */
public class FamilyCardEventMessage {

    private boolean isShow;

    public FamilyCardEventMessage(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
