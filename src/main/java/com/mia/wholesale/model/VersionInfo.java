package com.mia.wholesale.model;

/**
 * Upgrade notice data. isForceUpdate is true only when type is 1; 0, unset or any other value
 * means an ordinary update.
 */
public class VersionInfo extends MYData {

    public boolean upgrade;
    public String download_url;
    public String notice_title;
    public String notice_content;
    public int type; // 1：强制更新， 默认或者0：普通更新

    public boolean isForceUpdate() {
        return type == 1;
    }
}
