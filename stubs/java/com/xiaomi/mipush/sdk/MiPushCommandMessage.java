// Stand-in for com.xiaomi.mipush.sdk.MiPushCommandMessage of the Xiaomi push client (not served by
// any registry): the result of a command such as "register"; only the members the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final long resultCode;

    MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
