/*
 * Callback fired after a real-name submission succeeds, so the host can reload its data.
 */
package com.mia.wholesale.module.order.indentify;

public interface IdentifyCallback {
  public void onIdentified();
}
