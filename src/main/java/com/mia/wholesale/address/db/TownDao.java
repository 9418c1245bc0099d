/*
 * Lists the towns under one area from table province_city_area_town, ordered by id, as Regions
 * holding id and name. Each call closes the cursor and the shared database connection.
 */
package com.mia.wholesale.address.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TownDao {

    private AddressDatabase db;

    private String insertSql = "INSERT INTO province_city_area_town(id,name,status,prov_id,city_id,area_id) values(?,?,?,?,?,?)";

    private String deleteSql = "DELETE FROM province_city_area_town where ty_id >?";

    private String queryByIdSql = "SELECT * FROM province_city_area_town where id =?";

    private String queryByAreaSql = "SELECT * FROM province_city_area_town where area_id =? ORDER BY id ";

    private String queryByNameSql = "SELECT * FROM province_city_area_town where name=? and prov_id=? and city_id=? and area_id=? ;";


    public TownDao(Context context) {
        db = AddressDatabase.getInstance(context);
    }

    public List<Region> queryByArea(String areaId) {
        List<Region> list = new ArrayList<>();
        Region bean = null;
        String[] params = {areaId};
        Cursor c = null;
        try {
            // areaId is bound to the single placeholder of queryByAreaSql, and an empty match
            // gives an empty list. A null cursor from a failed open throws into the catch, which
            // prints the exception and returns the list empty.
            c = db.query(queryByAreaSql, params);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                bean = new Region();
                bean.id = c.getInt(c.getColumnIndex("id"));
                bean.name = c.getString(c.getColumnIndex("name"));
                list.add(bean);
                c.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                // Runs only when a cursor was obtained, and closes the connection the other DAOs
                // also use.
                close();
            }
        }
        return list;
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

}
