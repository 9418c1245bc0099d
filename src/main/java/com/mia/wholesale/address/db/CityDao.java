/*
 * Lists the cities of one province from table province_city, ordered by id, as Regions carrying
 * just id and name. The cursor and the shared connection are closed after each call.
 */
package com.mia.wholesale.address.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CityDao {

    private AddressDatabase db;

    private String insertSql = "INSERT INTO province_city(id,name,status,prov_id) values(?,?,?,?)";

    private String deleteSql = "DELETE FROM province_city where ty_id >?";

    private String queryByIdSql = "SELECT * FROM province_city where id =?";

    private String queryByProvSql = "SELECT * FROM province_city where prov_id =? ORDER BY id ";

    private String queryByNameSql;

    public CityDao(Context context) {
        db = AddressDatabase.getInstance(context);
        queryByNameSql = "SELECT * FROM province_city where name=? and prov_id=?;";
    }

    public List<Region> queryByProvince(String proId) {
        List<Region> list = new ArrayList<>();
        Region bean = null;
        String[] params = {proId};
        Cursor c = null;
        try {
            // The province id is bound as a string parameter. On an empty match the loop never
            // runs, and on a null cursor the printed exception leaves the list empty.
            c = db.query(queryByProvSql, params);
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
                // Closes the connection shared with the other DAOs; whichever query runs next
                // reopens it.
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
