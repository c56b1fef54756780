/*
 * An immutable holder for one tip. The constructor sets the numeric id, the name and the content
 * once, and the getters only read them back, so no code changes a tip after it is created.
 */
package com.pelrorex.xtipsyour.utils;

/**
 * One tip of the feed: its id, name and content.
 */
public class MyTips {

    private final int tipId;
    private final String tipName;
    private final String tipContent;

    public MyTips(int tipId, String tipName, String tipContent) {
        this.tipId = tipId;
        this.tipName = tipName;
        this.tipContent = tipContent;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTipName() {
        return tipName;
    }

    public String getTipContent() {
        return tipContent;
    }
}
