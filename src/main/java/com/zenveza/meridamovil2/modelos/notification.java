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
 * Each instance is both one notification row and its own database helper, opening and closing its
 * database on every call.
 */
public class notification extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "notification";
    private Context context;

    /**
     * Any change here drops all stored notifications, including their read flags, through
     * onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "notification";

    // columns of the notification table
    private static final String KEY_INTERNALID = "internalID";
    private static final String KEY_TIPO = "tipo";
    private static final String KEY_TEXTO = "texto";
    private static final String KEY_URL = "url";
    private static final String KEY_FOLIO = "folio";
    private static final String KEY_FECHA = "fecha";    
    private static final String KEY_MENSAJE = "mensaje";
    private static final String KEY_READED = "readed";

    // All columns values
    private int internalID; 
    private String tipo; 
    private String texto; 
    private String url; 
    private int folio; 
    private int fecha;
    private boolean readed;
    private String mensaje;

    // constructor
    public notification(Context context) {
        // The file name passed is TABLE_NAME; DATABASE_NAME is never read.
        super(context, TABLE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // A new notification starts as unread, so getNoReaded lists it once saved unless parseJSON
        // sets readed.
        this.readed = false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // readed is INTEGER because SQLite has no boolean type; it holds 1 or 0.
        String CREATE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," // internalID INTEGER
            + KEY_TIPO + " TEXT," // tipo TEXT
            + KEY_TEXTO + " TEXT," // texto TEXT
            + KEY_URL + " TEXT," // url TEXT
            + KEY_FOLIO + " INTEGER," // folio INTEGER
                +KEY_FECHA + " INTEGER," // fecha INTEGER
            + KEY_READED + " INTEGER,"
            + KEY_MENSAJE + " TEXT )"; // mensaje
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored notification and its read state, then recreates the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // Method for save the notification
    // The notification is saved into the local database
    public void save() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        // Leaving out the id lets AUTOINCREMENT give a new one; without this a second save of the
        // same object would clash on the key.
        values.remove("internalID");
        // insert returns -1 on failure, which then becomes internalID, so later update or load
        // calls match nothing.
        this.internalID = (int) db.insert(TABLE_NAME, null, values);
        db.close(); 
    }

    // Method for update the notification
    public void update() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        // Writes every column, including readed, to the row whose id matches internalID.
        db.update(TABLE_NAME, values, "internalID= " + this.internalID, null);
        db.close(); 
    }

    // Method for truncate the notification table
    public void truncate() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The "1" clause deletes every row but keeps the table.
        db.delete(TABLE_NAME, "1", null); 
        db.close(); 
    }

    // Method for get the notifications matching where, sorted by order
    public ArrayList<notification> get(String where, String order) {
        ArrayList<notification> data = new ArrayList<notification>();
        SQLiteDatabase db = this.getReadableDatabase();

        // where and order are joined into the SQL as raw text.
        Cursor cursor = db.query(TABLE_NAME, this.values(), where, null, null, null, order);

        // An empty result gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
          while (cursor.isAfterLast() == false) {
            data.add(parseCursor(cursor));
            cursor.moveToNext();
          }
        }
        // A null cursor would fail here, because close is called outside the null check.
        cursor.close();
        db.close(); 
        return data;
    }

    // Method for get all of the notifications
    public ArrayList<notification> getAll() {
        String where = null;
        // Newest first, as long as fecha values increase with time.
        String order = KEY_FECHA + " DESC";
        return this.get(where, order);
    }

    // Method for get the unread notifications
    public ArrayList<notification> getNoReaded() {
        // Matches the 0 stored for false in the readed column; rows where readed is NULL are not
        // listed.
        String where = KEY_READED + " = 0";
        String order = KEY_FECHA + " DESC";
        return this.get(where, order);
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

    // parseJSON the json with the notification values
    public void parseJSON(JSONObject json) {
        // Missing or JSON null keys leave the field as it was, so readed keeps its false default
        // unless the JSON sets it.
        if (json.has("internalID") && !json.isNull("internalID")) { 
            try { 
                this.setInternalID(json.getInt("internalID")); 
            } 
            catch (JSONException e) { 
                // A wrong type is only printed, and the other keys are still read.
                e.printStackTrace(); 
            } 
        } 
        if (json.has("tipo") && !json.isNull("tipo")) { 
            try { 
                this.setTipo(json.getString("tipo")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("texto") && !json.isNull("texto")) { 
            try { 
                this.setTexto(json.getString("texto")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("url") && !json.isNull("url")) { 
            try { 
                this.setUrl(json.getString("url")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("folio") && !json.isNull("folio")) { 
            try { 
                this.setFolio(json.getInt("folio")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("fecha") && !json.isNull("fecha")) { 
            try { 
                // getInt cuts the value to an int, so anything past the int range stored here will
                // not keep its value.
                this.setFecha(json.getInt("fecha")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("readed") && !json.isNull("readed")) { 
            try { 
                // getBoolean also takes the strings "true" and "false"; any other type ends in the
                // catch below.
                this.setReaded(json.getBoolean("readed")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        if (json.has("mensaje") && !json.isNull("mensaje")) { 
            try { 
                this.setMensaje(json.getString("mensaje")); 
            } 
            catch (JSONException e) { 
                e.printStackTrace(); 
            } 
        } 
        // Runs last, so anything it sets would win over the values above.
        extraJSONParse(json);
    }

    private void extraJSONParse(JSONObject json) {
    }

    /**
     * Method that returns the value for tipo
     * @return
     */
    public String getTipo() {
        return this.tipo;
    }

    /**
     * Method that set the value for tipo
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Method that returns the value for texto
     * @return
     */
    public String getTexto() {
        return this.texto;
    }

    /**
     * Method that set the value for texto
     */
    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * Method that returns the value for url
     * @return
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Method that set the value for url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Method that returns the value for folio
     * @return
     */
    public int getFolio() {
        return this.folio;
    }

    /**
     * Method that set the value for folio
     */
    public void setFolio(int folio) {
        this.folio = folio;
    }

    /**
     * Method that returns the value for fecha
     * @return
     */
    public int getFecha() {
        return this.fecha;
    }

    /**
     * Method that set the value for fecha
     */
    public void setFecha(int fecha) {
        this.fecha = fecha;
    }

    /**
     * Method that returns the value for readed
     * @return
     */
    public boolean getReaded() {
        return this.readed;
    }

    /**
     * Method that set the value for readed
     */
    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * Method that returns the string array for all the values
     * @return values
     */
    public String[] values() {
        // Names and order must match the columns in onCreate; parseCursor finds each one by name.
        String[] values = { 
            "internalID", 
            "tipo", 
            "texto", 
            "url", 
            "folio", 
            "fecha",
            "readed",
            "mensaje" };

        return values;
    }

    /**
     * Method that parses the Cursor into a new notification
     * @param cursor
     * @return notification
     */
    private notification parseCursor(Cursor cursor) {
        // Every row gets its own helper on the same context, so it can be updated or loaded on its
        // own.
        notification item = new notification(this.context);

        item.setInternalID(cursor.getInt(cursor.getColumnIndex("internalID")));
        item.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
        item.setTexto(cursor.getString(cursor.getColumnIndex("texto")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        // A NULL folio or fecha comes back from getInt as 0.
        item.setFolio(cursor.getInt(cursor.getColumnIndex("folio")));
        item.setFecha(cursor.getInt(cursor.getColumnIndex("fecha")));
        // Any nonzero stored value counts as read; NULL comes back as 0 and therefore unread.
        item.setReaded(cursor.getInt(cursor.getColumnIndex("readed")) != 0);
        item.setMensaje(cursor.getString(cursor.getColumnIndex("mensaje")));
        return item;
    }

    /**
     * Method that parsea the ContentsValues for the notification
     * @return values
     */
    public ContentValues parseValues() {
        // internalID is always included here; save removes it and update writes the same value
        // back.
        ContentValues values = new ContentValues();

        // internalID

        values.put("internalID", this.internalID);
        // tipo

        values.put("tipo", this.tipo);

        // texto

        values.put("texto", this.texto);

        // url

        values.put("url", this.url);

        // folio

        values.put("folio", this.folio);

                // fecha

        values.put("fecha", this.fecha);

        // ContentValues stores the boolean as 1 or 0, which getNoReaded compares against.
        values.put("readed", this.readed);
        values.put("mensaje", this.mensaje);
        return values;
    }

    /**
     * Method that returns the value for mensaje
     * @return
     */
    public String getMensaje() {
        return this.mensaje;
    }

    /**
     * Method that set the value for mensaje
     */
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    /**
     * Returns true only if a row with this internalID exists; otherwise the fields stay as they
     * were.
     */
    public boolean load() {
      boolean valid = false;
      // Load the row with this internalID
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query(TABLE_NAME, this.values(), "internalID = " + String.valueOf(this.internalID), null, null, null, null);
      if (cursor != null) {
        // The result of moveToFirst is ignored; the count check decides whether the row is read.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
          notification parseItem = this.parseCursor(cursor);
          this.setInternalID(parseItem.getInternalID());
          this.setTipo(parseItem.getTipo());
          this.setTexto(parseItem.getTexto());
          this.setUrl(parseItem.getUrl());
          this.setFolio(parseItem.getFolio());
          this.setFecha(parseItem.getFecha());
          this.setReaded(parseItem.getReaded());
          this.setMensaje(parseItem.getMensaje());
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
