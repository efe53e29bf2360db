package com.zenveza.meridamovil2.modelos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is both one place row and its own database helper; every query, save and load
 * opens the database named by TABLE_NAME and closes it again before returning.
 */
public class lugarEvento extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "lugarEvento";
    private Context context;

    /**
     * Raising this number runs onUpgrade, which drops the table and deletes every stored place.
     */
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "lugarEvento";

    // columns of the lugarEvento table
    private static final String KEY_INTERNALID = "internalID";
    private static final String KEY_IIDLUGAR = "iIdLugar";
    private static final String KEY_CNOMBRE = "cNombre";
    private static final String KEY_CDIRECCION = "cDireccion";
    private static final String KEY_CFOTO = "cFoto";
    private static final String KEY_CLATITUD = "cLatitud";
    private static final String KEY_CLONGITUD = "cLongitud";

    // All columns values
    private int internalID; 
    private String iIdLugar; 
    private String cNombre; 
    private String cDireccion; 
    private String cFoto; 
    private String cLatitud; 
    private String cLongitud; 

    // constructor
    public lugarEvento(Context context) {
        // The file name passed is TABLE_NAME, so DATABASE_NAME is never read; both hold
        // "lugarEvento" here.
        super(context, TABLE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," // internalID INTEGER
            + KEY_IIDLUGAR + " TEXT," // iIdLugar TEXT
            + KEY_CNOMBRE + " TEXT," // cNombre TEXT
            + KEY_CDIRECCION + " TEXT," // cDireccion TEXT
            + KEY_CFOTO + " TEXT," // cFoto TEXT
            + KEY_CLATITUD + " TEXT," // cLatitud TEXT
            + KEY_CLONGITUD + " TEXT )"; // cLongitud TEXT
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped and rebuilt empty from the current column
        // list.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // Method for save the lugarEvento
    // The lugarEvento is saved into the local database
    public void save() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        // The id column is left out so SQLite assigns it; sending the current value would reuse it
        // on a second save and break the primary key.
        values.remove("internalID");
        // insert returns -1 on failure, so internalID becomes -1 and a later update or load
        // matches no row.
        this.internalID = (int) db.insert(TABLE_NAME, null, values);
        db.close(); 
    }

    // Method for update the lugarEvento
    public void update() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        // The id is built into the WHERE text; the row with this internalID is overwritten in
        // full, including fields still null.
        db.update(TABLE_NAME, values, "internalID= " + this.internalID, null);
        db.close(); 
    }

    // Method for truncate the lugarEvento table
    public void truncate() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The "1" clause makes every row count as deleted and removes all places, keeping the
        // table.
        db.delete(TABLE_NAME, "1", null); 
        db.close(); 
    }

    // Method for get the lugarEventos matching where, sorted by order
    public ArrayList<lugarEvento> get(String where, String order) {
        ArrayList<lugarEvento> data = new ArrayList<lugarEvento>();
        SQLiteDatabase db = this.getReadableDatabase();

        // where and order go into the SQL as raw text, so callers must give valid SQL fragments;
        // null for both returns every row in storage order.
        Cursor cursor = db.query(TABLE_NAME, this.values(), where, null, null, null, order);

        // moveToFirst is false on an empty result, so an empty list comes back.
        if (cursor != null && cursor.moveToFirst()) {
          while (cursor.isAfterLast() == false) {
            data.add(parseCursor(cursor));
            cursor.moveToNext();
          }
        }
        // cursor.close runs even when the cursor is null, so a null cursor would throw here.
        cursor.close();
        db.close(); 
        return data;
    }

    // Method for get all of the lugarEventos
    public ArrayList<lugarEvento> getAll() {
        return this.get(null, null);
    }

    /**
     * Method that returns the value for internalID
     * @return
     */
    public int getInternalID() {
        return this.internalID;
    }

    /**
     * Method that set the value for internalID
     */
    public void setInternalID(int internalID) {
        this.internalID = internalID;
    }

    // parseJSON the json with the lugarEvento values
    public void parseJSON(JSONObject json) {
        // Keys that are missing or JSON null leave the current field value unchanged, so parsing
        // can layer onto an already loaded object.
        if (json.has("internalID") && !json.isNull("internalID")) { 
            try { 
                this.setInternalID(json.getInt("internalID")); 
            } 
            catch (JSONException e) { 
                // A value of the wrong type is only printed, and the rest of the keys are still
                // read.
                e.printStackTrace(); 
            } 
        } 
        if (json.has("iIdLugar") && !json.isNull("iIdLugar")) { 
            try { 
                this.setIIdLugar(json.getString("iIdLugar")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("cNombre") && !json.isNull("cNombre")) { 
            try { 
                this.setCNombre(json.getString("cNombre")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("cDireccion") && !json.isNull("cDireccion")) { 
            try { 
                this.setCDireccion(json.getString("cDireccion")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("cFoto") && !json.isNull("cFoto")) { 
            try { 
                this.setCFoto(json.getString("cFoto")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("cLatitud") && !json.isNull("cLatitud")) { 
            try { 
                this.setCLatitud(json.getString("cLatitud")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("cLongitud") && !json.isNull("cLongitud")) { 
            try { 
                this.setCLongitud(json.getString("cLongitud")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        // Runs after all known keys, so anything it sets would win over them.
        extraJSONParse(json);
    }

    private void extraJSONParse(JSONObject json) {
    }

    /**
     * Method that returns the string array for all the values
     * @return values
     */
    public String[] values() {
        // Order and names must match the columns created in onCreate, because parseCursor looks
        // each column up by name.
        String[] values = { 
            "internalID", 
            "iIdLugar", 
            "cNombre", 
            "cDireccion", 
            "cFoto", 
            "cLatitud", 
            "cLongitud" 
        };

        return values;
    }

    /**
     * Method that parses the Cursor into a new lugarEvento
     * @param cursor
     * @return lugarEvento
     */
    private lugarEvento parseCursor(Cursor cursor) {
        // Each row gets a new helper on the same context, so rows from get can call save, update
        // or load on their own.
        lugarEvento item = new lugarEvento(this.context);

        // Columns stored as NULL come back from getString as null.
        item.setInternalID(cursor.getInt(cursor.getColumnIndex("internalID")));
        item.setIIdLugar(cursor.getString(cursor.getColumnIndex("iIdLugar")));
        item.setCNombre(cursor.getString(cursor.getColumnIndex("cNombre")));
        item.setCDireccion(cursor.getString(cursor.getColumnIndex("cDireccion")));
        item.setCFoto(cursor.getString(cursor.getColumnIndex("cFoto")));
        item.setCLatitud(cursor.getString(cursor.getColumnIndex("cLatitud")));
        item.setCLongitud(cursor.getString(cursor.getColumnIndex("cLongitud")));
        return item;
    }

    /**
     * Method that parsea the ContentsValues for the lugarEvento
     * @return values
     */
    public ContentValues parseValues() {
        // internalID is always included; save strips it and update writes it back unchanged.
        ContentValues values = new ContentValues();

        // internalID

        values.put("internalID", this.internalID);
        // iIdLugar

        values.put("iIdLugar", this.iIdLugar);

        // cNombre

        values.put("cNombre", this.cNombre);

        // cDireccion

        values.put("cDireccion", this.cDireccion);

        // cFoto

        values.put("cFoto", this.cFoto);

        // cLatitud

        values.put("cLatitud", this.cLatitud);

        // cLongitud

        values.put("cLongitud", this.cLongitud);
        return values;
    }

    /**
     * Method that returns the value for iIdLugar
     * @return
     */
    public String getIIdLugar() {
        return this.iIdLugar;
    }

    /**
     * Method that set the value for iIdLugar
     */
    public void setIIdLugar(String iIdLugar) {
        this.iIdLugar = iIdLugar;
    }

    /**
     * Method that returns the value for cNombre
     * @return
     */
    public String getCNombre() {
        return this.cNombre;
    }

    /**
     * Method that set the value for cNombre
     */
    public void setCNombre(String cNombre) {
        this.cNombre = cNombre;
    }

    /**
     * Method that returns the value for cDireccion
     * @return
     */
    public String getCDireccion() {
        return this.cDireccion;
    }

    /**
     * Method that set the value for cDireccion
     */
    public void setCDireccion(String cDireccion) {
        this.cDireccion = cDireccion;
    }

    /**
     * Method that returns the value for cFoto
     * @return
     */
    public String getCFoto() {
        return this.cFoto;
    }

    /**
     * Method that set the value for cFoto
     */
    public void setCFoto(String cFoto) {
        this.cFoto = cFoto;
    }

    /**
     * Method that returns the value for cLatitud
     * @return
     */
    public String getCLatitud() {
        return this.cLatitud;
    }

    /**
     * Method that set the value for cLatitud
     */
    public void setCLatitud(String cLatitud) {
        this.cLatitud = cLatitud;
    }

    /**
     * Method that returns the value for cLongitud
     * @return
     */
    public String getCLongitud() {
        return this.cLongitud;
    }

    /**
     * Method that set the value for cLongitud
     */
    public void setCLongitud(String cLongitud) {
        this.cLongitud = cLongitud;
    }

    /**
     * Returns true only when a row with the current internalID exists; otherwise every field keeps
     * its value.
     */
    public boolean load() {
      boolean valid = false;
      // Load the row with this internalID
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query(TABLE_NAME, this.values(), "internalID = " + String.valueOf(this.internalID), null, null, null, null);
      if (cursor != null) {
        // moveToFirst's result is not checked; the count test below decides whether the row is
        // read.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
          lugarEvento parseItem = this.parseCursor(cursor);
          this.setInternalID(parseItem.getInternalID());
          this.setIIdLugar(parseItem.getIIdLugar());
          this.setCNombre(parseItem.getCNombre());
          this.setCDireccion(parseItem.getCDireccion());
          this.setCFoto(parseItem.getCFoto());
          this.setCLatitud(parseItem.getCLatitud());
          this.setCLongitud(parseItem.getCLongitud());
          valid = true;
        } else {
          valid = false;
        }
      }
      cursor.close();
      db.close();
      return valid;
    }
}
