/*
 * A notice with title, content, url and an int type.
 */
package com.mia.wholesale.model;

public class OrderNotice extends MYData {
    public String title;
    public String content;
    public String url;
    public int type;
}
