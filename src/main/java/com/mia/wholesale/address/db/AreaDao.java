/*
 * Lists the districts under one city from table province_city_area, turning each row into a Region
 * with only its id and name. Every call closes its cursor and the shared database connection
 * before returning.
 */
package com.mia.wholesale.address.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AreaDao {

    private AddressDatabase db;

    private String insertSql = "INSERT INTO province_city_area(id,name,status,prov_id,city_id) values(?,?,?,?,?)";

    private String deleteSql = "DELETE FROM province_city_area where ty_id >?";

    private String queryByIdSql = "SELECT * FROM province_city_area where id =?";

    private String queryByCitySql = "SELECT * FROM province_city_area where city_id =? ORDER BY id ";

    private String queryByNameSql = "SELECT * FROM province_city_area where name=? and prov_id=? and city_id=?";


    public AreaDao(Context context) {
        db = AddressDatabase.getInstance(context);
    }

    public List<Region> queryByCity(String cId) {

        List<Region> list = new ArrayList<>();
        Region bean = null;
        String[] params = {cId};
        Cursor c = null;
        try {
            // An empty result leaves the cursor past the last row after moveToFirst, which gives
            // an empty list. If the database could not open, query returns null, the resulting
            // exception is printed and the list also comes back empty.
            c = db.query(queryByCitySql, params);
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
                // Also closes the AddressDatabase connection, so the next query from any DAO opens
                // a new one.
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
