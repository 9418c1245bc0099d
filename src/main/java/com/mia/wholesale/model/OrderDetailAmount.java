/*
 * One label and value row of the order amounts, with spacing and last-row flags.
 */
package com.mia.wholesale.model;

public class OrderDetailAmount extends MYData {
    public String label;
    public String value;

    public boolean isLastItem;
    public boolean topSpace;
    public boolean bottomSpace;
}
