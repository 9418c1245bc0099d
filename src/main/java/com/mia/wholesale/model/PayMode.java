/*
 * A payment option's internal name and display name.
 */
package com.mia.wholesale.model;

public class PayMode extends MYData {

    public String name;
    public String displayName;
}
