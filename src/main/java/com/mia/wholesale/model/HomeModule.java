/*
 * One home page module with title, color and spacing; Gson fills subModules from the JSON key
 * modules.
 */
package com.mia.wholesale.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeModule extends MYData {

    private static final long serialVersionUID = 1L;

    public String title;
    public String color;

    @SerializedName("modules")
    public ArrayList<HomeSubModule> subModules;

    public int modular_spacing;
}
