/*
 * Keeps service categories in a local SQLite database, and each instance serves both as one
 * category row (internalID, icon URL, nID, name) and as the helper that opens that database. A row
 * is usually filled from JSON by parseJSON or from a cursor, stored with save, changed with update
 * and read back with load. get and getAll return new instances built from query results. Each
 * database method opens the database, does one operation and closes it again, and getServicios
 * links a category to its services through nID.
 */
package com.zenveza.meridamovil2.modelos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class categoriaServicio extends SQLiteOpenHelper {
    //DATABASE DETAILS
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "categoriaServicio";
    private static final String TABLE_NAME = "categoriaServicio";
    private ArrayList<servicio> Servicios = new ArrayList<servicio>();
    private int internalID;
    private String cURLicono;
    private String nID;
    private String cNombre;
    private static final String KEY_INTERNALID = "internalID";
    private static final String KEY_CURLICONO = "cURLicono";
    private static final String KEY_NID = "nID";
    private static final String KEY_CNOMBRE = "cNombre";

    //CONTEXT
    private Context context;

    public categoriaServicio(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE categoriaServicio(internalID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,cURLicono TEXT,nID TEXT,cNombre TEXT )";
        database.execSQL(CREATE_TABLE);
    }

    /**
     * Runs when DATABASE_VERSION is higher than the stored version; the table is dropped and
     * recreated, so every stored category is lost.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    /**
     * internalID is removed so that SQLite's AUTOINCREMENT picks the key, and the new row id is
     * stored back in internalID; insert returns -1 when the row cannot be added.
     */
    public void save() {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = parseValues();
        values.remove(KEY_INTERNALID);
        this.internalID = (int) database.insert(TABLE_NAME, null, values);
        database.close();
    }

    public void update() {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = parseValues();
        // Matches the row by internalID, so save, load or setInternalID must have set it first;
        // with no matching row, nothing changes.
        database.update(TABLE_NAME, values, "internalID= " + this.internalID, null);
        database.close();
    }

    public void truncate() {
        String table = TABLE_NAME;
        // The condition 1 holds for every row, so all categories are deleted while the table
        // itself stays.
        String whereClause = "1";
        String[] whereArgs = null;
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(table, whereClause, whereArgs);
        database.close();
    }

    /**
     * where and order are raw SQL fragments used as given, with no bound arguments, and null for
     * either means no filter or the default order. For example, get("cNombre = 'Agua'", "cNombre
     * ASC") returns the matching rows sorted by name.
     */
    public ArrayList<categoriaServicio> get(String where, String order) {
        ArrayList<categoriaServicio> data = new ArrayList<categoriaServicio>();
        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.query(TABLE_NAME, this.values(), where, null, null, null,
                order);

        if (cursor != null && cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {
                data.add(parseCursor(cursor));
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return data;
    }

    public ArrayList<categoriaServicio> getAll() {
        String where = null;
        String order = null;
        return this.get(where, order);
    }

    public int getInternalID() {
        return internalID;
    }

    public void setInternalID(int internalID) {
        this.internalID = internalID;
    }

    /**
     * Only keys that exist and are not JSON null are copied, so absent keys keep their current
     * values. A value that cannot be converted, such as text for internalID, throws JSONException,
     * which is printed and leaves that field unchanged.
     */
    public void parseJSON(JSONObject json) {
        if (json.has("internalID") && !json.isNull("internalID")) {
            try {
                this.setInternalID(json.getInt("internalID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("cURLicono") && !json.isNull("cURLicono")) {
            try {
                this.setCURLicono(json.getString("cURLicono"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("nID") && !json.isNull("nID")) {
            try {
                this.setNID(json.getString("nID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("cNombre") && !json.isNull("cNombre")) {
            try {
                this.setCNombre(json.getString("cNombre"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        extraJSONParse(json);
    }

    @SuppressWarnings("unused")
    private void extraJSONParse(JSONObject json) {
    }

    public String[] values() {
        String[] values = {KEY_INTERNALID, KEY_CURLICONO, KEY_NID, KEY_CNOMBRE};
        return values;
    }

    /**
     * Reads the columns by name, so their order in values() does not matter; each row becomes a
     * new helper bound to the same context.
     */
    private categoriaServicio parseCursor(Cursor cursor) {
        categoriaServicio item = new categoriaServicio(context);
        item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
        item.setCURLicono(cursor.getString(cursor.getColumnIndex(KEY_CURLICONO)));
        item.setNID(cursor.getString(cursor.getColumnIndex(KEY_NID)));
        item.setCNombre(cursor.getString(cursor.getColumnIndex(KEY_CNOMBRE)));
        return item;
    }

    public ContentValues parseValues() {
        ContentValues values = new ContentValues();
        // internalID is always included here: save removes it, while update keeps it and so
        // rewrites the key with the same value.
        values.put(KEY_INTERNALID, this.internalID);
        values.put(KEY_CURLICONO, this.cURLicono);
        values.put(KEY_NID, this.nID);
        values.put(KEY_CNOMBRE, this.cNombre);
        return values;
    }


    public String getCURLicono() {
        return cURLicono;
    }

    public void setCURLicono(String cURLicono) {
        this.cURLicono = cURLicono;
    }


    public String getNID() {
        return nID;
    }

    public void setNID(String nID) {
        this.nID = nID;
    }


    public String getCNombre() {
        return cNombre;
    }

    public void setCNombre(String cNombre) {
        this.cNombre = cNombre;
    }


    /**
     * Looks up the row whose internalID equals this object's and copies its fields in; it returns
     * false when no such row exists and leaves the fields as they were.
     */
    public boolean load() {
        boolean valid = false;
        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.query(TABLE_NAME, this.values(), KEY_INTERNALID + " = "
                + this.internalID, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                categoriaServicio item = parseCursor(cursor);
                this.setInternalID(item.getInternalID());
                this.setCURLicono(item.getCURLicono());
                this.setNID(item.getNID());
                this.setCNombre(item.getCNombre());
                valid = true;
            } else {
                valid = false;
            }
        }

        cursor.close();
        database.close();
        return valid;
    }

    public void addServicio(servicio Servicio) {
        this.Servicios.add(Servicio);
    }

    /**
     * Queries afresh on each call: a new servicio helper is asked through getByNidPAdre for the
     * services tied to this category's nID.
     */
    public ArrayList<servicio> getServicios() {
        servicio obj = new servicio(this.context);
        return obj.getByNidPAdre(this.nID);
    }
}
