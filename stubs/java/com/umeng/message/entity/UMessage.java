// Stand-in for com.umeng.message.entity.UMessage of Umeng push 6.0.1 (the served classes fail JVM
// verification under Robolectric): a push message with the fields the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + ", extra=" + extra + "}";
    }
}
