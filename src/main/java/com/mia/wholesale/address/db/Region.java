/*
 * Plain holder that the DAOs fill with one row's id and name.
 */
package com.mia.wholesale.address.db;

public class Region {

    public int id;

    public String name;
}
