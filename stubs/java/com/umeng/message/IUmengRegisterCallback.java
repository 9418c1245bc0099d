// Stand-in for com.umeng.message.IUmengRegisterCallback of Umeng push 6.0.1, whose other classes
// fail JVM verification under Robolectric: the register callback the app implements.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
