/*
 * Gives the DAOs raw SQL access to a region database shipped as the app asset address.db. Creating
 * the singleton copies the asset over any file of that name in the app's private files directory.
 * Each query then opens that file, copying the asset again only if the file is missing, and
 * returns a cursor. close shuts the connection stored by the latest query.
 */
package com.mia.wholesale.address.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AddressDatabase {

    private SQLiteDatabase db;

    private Context context;

    private final String dbName = "address.db";

    private static AddressDatabase instance;

    private AddressDatabase(Context context) {
        this.context = context;
        init();
    }

    public static AddressDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDatabase(context);
        }
        return instance;
    }

    private void init() {
        copyDatabase();
    }

    private SQLiteDatabase openDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            File db = context.getFileStreamPath(dbName);
            if (!db.exists()) {
                InputStream dbInput = context.getAssets().open(dbName);
                FileOutputStream dbOut = new FileOutputStream(db);
                byte[] buffer = new byte[1024 * 10];
                int offset = 0;
                // Copies in 10 KB chunks until read reports end of stream, writing only the bytes
                // each read returned.
                while ((offset = dbInput.read(buffer)) > 0) {
                    dbOut.write(buffer, 0, offset);
                }
                dbOut.close();
                dbInput.close();
            }
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(db.getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sqLiteDatabase;
    }

    private void copyDatabase() {
        File db;
        try {
            db = context.getFileStreamPath(dbName);
            // Removing the existing file first means the asset is copied in full whenever a new
            // instance is created, so the file starts from the packaged contents.
            if (db != null && db.exists()) {
                db.delete();
            }
            if (!db.exists()) {
                InputStream dbInput = context.getAssets().open(dbName);
                FileOutputStream dbOut = new FileOutputStream(db);
                byte[] buffer = new byte[1024 * 10];
                int offset = 0;
                while ((offset = dbInput.read(buffer)) > 0) {
                    dbOut.write(buffer, 0, offset);
                }
                dbOut.close();
                dbInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Cursor query(String sql, String[] values) {
        // Each call opens a fresh connection and keeps it in db in place of the previous
        // reference. The cursor reads through that connection, so close must wait until the caller
        // is done with the cursor.
        db = openDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(sql, values);
        }
        return cursor;
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
