/*
 * Holds one delivery address as a province, city, area and town chain of ids and names, plus
 * street, contact name and phone. copy(AddressInfo) writes each field, including the inherited id,
 * into a given instance, and copy() builds a new one through it. Each reset method clears its own
 * level and every level below it, so resetCity also clears area and town.
 */
package com.mia.wholesale.model;

public class AddressInfo extends MYData {

    public int area_id;
    public String area;
    public int city_id;
    public String city;
    public int prov_id;
    public String prov;
    public int town_id;
    public String town;
    public String address;
    public String name;
    public String cell;
    public int is_default;
    public String address_in_pop;

    /**
     * Overwrites the target's fields with this object's values; this object is left unchanged.
     */
    public void copy(AddressInfo info) {
        info.id = id;
        info.name = name;
        info.prov = prov;
        info.prov_id = prov_id;
        info.city = city;
        info.city_id = city_id;
        info.area = area;
        info.area_id = area_id;
        info.town = town;
        info.town_id = town_id;
        info.address = address;
        info.cell = cell;
        info.is_default = is_default;
        info.address_in_pop = address_in_pop;
    }

    public AddressInfo copy() {
        AddressInfo info = new AddressInfo();
        copy(info);
        return info;
    }


    /**
     * Returns address_in_pop unchanged; it is not assembled from prov, city, area and town.
     */
    public String fullAddress() {
        return address_in_pop;
    }

    public boolean isDefault() {
        return is_default == 1;
    }

    public void resetCity() {
        city_id = 0;
        city = "";
        resetArea();
    }

    public void resetArea() {
        area_id = 0;
        area = "";
        resetStreet();
    }

    public void resetStreet() {
        town_id = 0;
        town = "";
    }
}
