/*
 * Keeps one process-wide set of the province, city, area and town DAOs, built from the first
 * Context passed in. Each DAO gets the same AddressDatabase singleton, so all four read one shared
 * copy of the bundled database.
 */
package com.mia.wholesale.address.db;

import android.content.Context;

import java.util.HashMap;

/**
 * 数据库存放sqlite位置: data/data/package/files/address.db 直接使用cursor 处理
 */

public class AddressDaos {

    public ProvinceDao provinceDao;

    public CityDao cityDao;

    public AreaDao areaDao;

    public TownDao townDao;

    private static AddressDaos instance;

    private HashMap<Integer, String> provinceNameCache = new HashMap<>();

    private HashMap<Integer, String> cityNameCache = new HashMap<>();

    private HashMap<Integer, String> areaNameCache = new HashMap<>();

    private HashMap<Integer, String> townNameCache = new HashMap<>();

    private AddressDaos(Context context) {
        provinceDao = new ProvinceDao(context);
        cityDao = new CityDao(context);
        areaDao = new AreaDao(context);
        townDao = new TownDao(context);
    }

    /**
     * Later calls return the first instance and ignore their Context. The second null check inside
     * the lock stops two racing first callers from each building DAOs.
     */
    public static AddressDaos getInstance(Context context) {
        if (instance == null) {
            synchronized (AddressDaos.class) {
                if (instance == null) {
                    instance = new AddressDaos(context);
                }
            }
        }
        return instance;
    }

}
