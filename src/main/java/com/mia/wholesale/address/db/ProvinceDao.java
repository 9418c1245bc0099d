/*
 * Lists the active provinces from table province as Regions with id and name, ordered by id. The
 * cursor and the shared connection are closed once the rows are read.
 */
package com.mia.wholesale.address.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {

    private AddressDatabase db;

    private String insertSql = "INSERT INTO province(id,name,status) values(?,?,?)";

    private String deleteSql = "DELETE FROM province where ty_id >?";

    private String queryActiveSql = "SELECT * FROM province where ty_id >? and status=1 ORDER BY id ";


    private String queryByIdSql = "SELECT * FROM province where id =?";


    public ProvinceDao(Context context) {
        db = AddressDatabase.getInstance(context);
    }

    public List<Region> queryAll() {
        Cursor cursor = null;
        // Binds "0" as the ty_id bound of queryActiveSql, so only rows with ty_id above it and
        // status 1 are returned.
        String[] value = {"0"};
        List<Region> list = new ArrayList<>();
        try {
            cursor = db.query(queryActiveSql, value);
            // With no matching rows the cursor is already past the end and the list stays empty. A
            // null cursor throws here, and the printed exception also yields an empty list.
            cursor.moveToFirst();
            Region bean;
            while (!cursor.isAfterLast()) {
                bean = new Region();
                bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                bean.name = cursor.getString(cursor.getColumnIndex("name"));
                list.add(bean);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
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
