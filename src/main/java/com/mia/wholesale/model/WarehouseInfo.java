/*
 * A warehouse's name and type, both kept as strings.
 */
package com.mia.wholesale.model;

public class WarehouseInfo extends MYData {
    public String name;
    public String type;
}
