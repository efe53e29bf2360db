/*
 * Keeps one citizen report in memory and stores it in a local SQLite table, because the same
 * object acts both as the record and as its own database helper. Data comes in through the setters
 * or parseJSON, is flattened by parseValues and written by save (new row) or update (existing
 * row). Reads go the other way: get and load query the table, and parseCursor turns each row into
 * a fresh instance. Each database method opens its own connection and closes it before returning.
 * The two boolean flags and tipoMultimedia live only in memory and are never written to the table.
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

/**
 * Every instance is a full SQLiteOpenHelper, so each row read back by get is also an object able
 * to call save, update or load itself.
 */
public class reporte extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes onUpgrade run on devices holding an older database, and onUpgrade
	 * drops the table, so every stored report is lost on that upgrade.
	 */
	private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "reporte";

    /**
     * Table and database share the name "reporte"; the database file holds only this one table.
     */
    private static final String TABLE_NAME = "reporte";

    /**
     * Each KEY_ constant is used three ways at once: as a column name, as a JSON key in parseJSON
     * and as a ContentValues key. Renaming one changes all three. The schema only changes through
     * onCreate, so the version must also be raised.
     */
    private static final String KEY_INTERNALID = "internalID";
    private static final String KEY_IDREPORTE = "idReporte";
    private static final String KEY_SIMAGEN = "sImagen";
    private static final String KEY_CCOORD = "cCoord";
    private static final String KEY_SREPORTE = "sReporte";
    private static final String KEY_FALLAGEOPORTAL = "fallaGeoPortal";
    private static final String KEY_SCORREOCD = "sCorreoCD";
    private static final String KEY_SCALLECD = "sCalleCD";
    private static final String KEY_SNUMEROCD = "sNumeroCD";
    private static final String KEY_SCRUZA1CD = "sCruza1CD";
    private static final String KEY_SCRUZA2CD = "sCruza2CD";
    private static final String KEY_STELEFONOCD = "sTelefonoCD";
    private static final String KEY_SNUMEMP = "sNumEmp";
    private static final String KEY_SNOMBRECD = "sNombreCD";
    private static final String KEY_SAPELLIDOPAT = "sApellidoPat";
    private static final String KEY_SAPELLIDOMAT = "sApellidoMat";
    private static final String KEY_SCOLONIACD = "sColoniaCD";
    private static final String KEY_SCOLONIA = "sColonia";
    private static final String KEY_SSERVICIO = "sServicio";
    private static final String KEY_SCALLE = "sCalle";
    private static final String KEY_SNUMERO = "sNumero";
    private static final String KEY_SCRUZA1 = "sCruza1";
    private static final String KEY_SCRUZA2 = "sCruza2";
    private static final String KEY_CIMAGEN = "cImagen";
    private static final String KEY_CAUDIO = "cAudio";
    private static final String KEY_CVIDEO = "cVideo";

    /**
     * Stays 0 until save, parseJSON, load or a setter changes it; update and load put this value
     * into their WHERE clause.
     */
    private int internalID;
    private String idReporte;
    private String sImagen;
    private String cCoord;
    private String sReporte;
    private String fallaGeoPortal;
    private String sCorreoCD;
    private String sCalleCD;
    private String sNumeroCD;
    private String sCruza1CD;
    private String sCruza2CD;
    private String sTelefonoCD;
    private String sNumEmp;
    private String sNombreCD;
    private String sApellidoPat;
    private String sApellidoMat;
    private String sColoniaCD;
    private  String sColonia;
    private String sServicio;
    private String sCalle;
    private String sNumero;
    private String sCruza1;
    private String sCruza2;
    private String cImagen;
    private String cAudio;
    private String cVideo;
    /**
     * Kept so parseCursor can build new instances for query results with the same Context.
     */
    private Context context;

    /**
     * Not in values() or parseValues, so these flags are neither saved nor restored. Rows returned
     * by get always have them false, and load leaves them as they were.
     */
    private boolean coordenadas;
    private boolean direccion;

    /**
     * Like the flags above, this is in memory only and starts at 0.
     */
    private int tipoMultimedia=0;

    /**
     * Opening the database is deferred to the first getWritableDatabase or getReadableDatabase
     * call, so building many instances (as parseCursor does) creates no connections.
     */
    public reporte(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        //Inicializo la variables
        sImagen = "-1";
        // sImagen and sServicio start at "-1" and sReporte at an empty string; every other text
        // field starts as null and is stored as SQL NULL by parseValues unless set.
        sServicio="-1";
        coordenadas=false;
        direccion=false;
        sReporte="";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds one TEXT column per field in the same order as values(). internalID is an
        // AUTOINCREMENT primary key, so SQLite assigns it on insert and never reuses an id, even
        // after truncate.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("+KEY_INTERNALID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+KEY_IDREPORTE+" TEXT,"+KEY_SIMAGEN+" TEXT,"+KEY_CCOORD+" TEXT,"+KEY_SREPORTE+" TEXT,"+KEY_FALLAGEOPORTAL+" TEXT,"+KEY_SCORREOCD+" TEXT,"+KEY_SCALLECD+" TEXT,"+KEY_SNUMEROCD+" TEXT,"+KEY_SCRUZA1CD+" TEXT,"+KEY_SCRUZA2CD+" TEXT,"+KEY_STELEFONOCD+" TEXT,"+KEY_SNUMEMP+" TEXT,"+KEY_SNOMBRECD+" TEXT,"+KEY_SAPELLIDOPAT+" TEXT,"+KEY_SAPELLIDOMAT+" TEXT,"+KEY_SCOLONIACD+" TEXT,"+KEY_SCOLONIA+" TEXT,"+KEY_SSERVICIO+" TEXT,"+KEY_SCALLE+" TEXT,"+KEY_SNUMERO+" TEXT,"+KEY_SCRUZA1+" TEXT,"+KEY_SCRUZA2+" TEXT,"+KEY_CIMAGEN+" TEXT,"+KEY_CAUDIO+" TEXT,"+KEY_CVIDEO+" TEXT "+")";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Runs when the stored database version is lower than DATABASE_VERSION. It keeps no data: the
     * table is dropped and rebuilt empty through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Always inserts a new row, even when this object was already saved or loaded. The rowid
     * returned by insert, cast from long to int, becomes internalID. A failed insert returns -1,
     * so internalID becomes -1.
     */
    public void save(){
        SQLiteDatabase db = this.getWritableDatabase();
        //Pongo todos los datos en el modelo para guardarlos
        ContentValues insertValues = parseValues();
        // The key is removed so that SQLite assigns it. If it were kept, a fresh object would
        // insert id 0 the first time. A second fresh object would then collide on the primary key,
        // and insert would return -1.
        insertValues.remove(KEY_INTERNALID);
        //Se inserta en la base de datos y establezco el ultimo valor insertado como internalID
        setInternalID((int) db.insert(TABLE_NAME, null, insertValues));
        db.close(); // Closing database connection
    }

    public void update(){
        SQLiteDatabase db = this.getWritableDatabase();
        //Pongo todos los datos en el modelo para guardarlos
        ContentValues updateValues = parseValues();
        // The WHERE clause is built from internalID, and parseValues also writes internalID back
        // into the row unchanged. If no row has that id, such as 0 on an unsaved object, nothing
        // changes and no error is raised; the affected-row count is not checked.
        db.update(TABLE_NAME, updateValues, KEY_INTERNALID + "= "+internalID, null);
        db.close();
    }

    public void truncate(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The "1" WHERE clause matches every row, so the table is emptied. The AUTOINCREMENT
        // counter is not reset, so the next save continues numbering from the highest id used
        // before.
        db.delete(TABLE_NAME, "1", null);
        db.close();
    }

    /**
     * where is a raw SQL fragment with no bound arguments, for example getKeyInternalid() + " >
     * 5", and order is a raw ORDER BY text such as "internalID DESC". null for both returns every
     * row. The result is a new list of new instances and is empty, never null, when nothing
     * matches.
     */
    public ArrayList<reporte> get(String where,String order){
        ArrayList<reporte> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection must contain every column, because parseCursor reads all 26 of them by
        // name.
        Cursor cursor = db.query(TABLE_NAME,values(), where, null, null, null, order);
        if (cursor != null){
            // moveToFirst returns false on an empty result, so the loop is skipped and the empty
            // list is returned.
            if (cursor.moveToFirst()){
                // iterar los resultados y guardarlos en la lista
                while(!cursor.isAfterLast()){
                    data.add(parseCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        // Each call opens and closes its own connection, so the returned objects hold no open
        // cursor or database.
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Equivalent to get(null, null): all rows in whatever order SQLite returns them.
     */
    public ArrayList<reporte> getAll(){
        return get(null,null);
    }

    public int getInternalID() {
        return internalID;
    }

    public void setInternalID(int internalID) {
        this.internalID = internalID;
    }

    /**
     * Copies each known key only when it is present and not JSON null; missing keys leave the
     * current value alone, such as the "-1" defaults. getString turns numbers into text and getInt
     * parses numeric strings. For example, {"internalID":"7","sServicio":12} gives internalID 7
     * and sServicio "12". A value that fails conversion is printed and skipped, and the remaining
     * keys are still read.
     */
    public void parseJSON(JSONObject elemento){
        if (elemento.has(KEY_INTERNALID) && !elemento.isNull(KEY_INTERNALID)){
            try {
                setInternalID(elemento.getInt(KEY_INTERNALID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_IDREPORTE) && !elemento.isNull(KEY_IDREPORTE)){
            try {
                setIdReporte(elemento.getString(KEY_IDREPORTE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SIMAGEN) && !elemento.isNull(KEY_SIMAGEN)){
            try {
               setSImagen(elemento.getString(KEY_SIMAGEN));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_CCOORD) && !elemento.isNull(KEY_CCOORD)){
            try {
               setCCoord(elemento.getString(KEY_CCOORD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SREPORTE) && !elemento.isNull(KEY_SREPORTE)){
            try {
                setSReporte(elemento.getString(KEY_SREPORTE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_FALLAGEOPORTAL) && !elemento.isNull(KEY_FALLAGEOPORTAL)){
            try {
                setFallaGeoPortal(elemento.getString(KEY_FALLAGEOPORTAL));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCORREOCD) && !elemento.isNull(KEY_SCORREOCD)){
            try {
                setSCorreoCD(elemento.getString(KEY_SCORREOCD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCALLECD) && !elemento.isNull(KEY_SCALLECD)){
            try {
                setSCalleCD(elemento.getString(KEY_SCALLECD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SNUMEROCD) && !elemento.isNull(KEY_SNUMEROCD)){
            try {
                setSNumeroCD(elemento.getString(KEY_SNUMEROCD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCRUZA1CD) && !elemento.isNull(KEY_SCRUZA1CD)){
            try {
                setSCruza1CD(elemento.getString(KEY_SCRUZA1CD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCRUZA2CD) && !elemento.isNull(KEY_SCRUZA2CD)){
            try {
                setSCruza2CD(elemento.getString(KEY_SCRUZA2CD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_STELEFONOCD) && !elemento.isNull(KEY_STELEFONOCD)){
            try {
                setSTelefonoCD(elemento.getString(KEY_STELEFONOCD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SNUMEMP) && !elemento.isNull(KEY_SNUMEMP)){
            try {
                setSNumEmp(elemento.getString(KEY_SNUMEMP));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SNOMBRECD) && !elemento.isNull(KEY_SNOMBRECD)){
            try {
                setSNombreCD(elemento.getString(KEY_SNOMBRECD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SAPELLIDOPAT) && !elemento.isNull(KEY_SAPELLIDOPAT)){
            try {
                setSApellidoPat(elemento.getString(KEY_SAPELLIDOPAT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SAPELLIDOMAT) && !elemento.isNull(KEY_SAPELLIDOMAT)){
            try {
                setSApellidoMat(elemento.getString(KEY_SAPELLIDOMAT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCOLONIACD) && !elemento.isNull(KEY_SCOLONIACD)){
            try {
                setSColoniaCD(elemento.getString(KEY_SCOLONIACD));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCOLONIA) && !elemento.isNull(KEY_SCOLONIA)){
            try {
                setSColonia(elemento.getString(KEY_SCOLONIA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SSERVICIO) && !elemento.isNull(KEY_SSERVICIO)){
            try {
                setSServicio(elemento.getString(KEY_SSERVICIO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCALLE) && !elemento.isNull(KEY_SCALLE)){
            try {
                setSCalle(elemento.getString(KEY_SCALLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SNUMERO) && !elemento.isNull(KEY_SNUMERO)){
            try {
                setSNumero(elemento.getString(KEY_SNUMERO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCRUZA1) && !elemento.isNull(KEY_SCRUZA1)){
            try {
                setSCruza1(elemento.getString(KEY_SCRUZA1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_SCRUZA2) && !elemento.isNull(KEY_SCRUZA2)){
            try {
                setSCruza2(elemento.getString(KEY_SCRUZA2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_CIMAGEN) && !elemento.isNull(KEY_CIMAGEN)){
            try {
                setCImagen(elemento.getString(KEY_CIMAGEN));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_CAUDIO) && !elemento.isNull(KEY_CAUDIO)){
            try {
                setCAudio(elemento.getString(KEY_CAUDIO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (elemento.has(KEY_CVIDEO) && !elemento.isNull(KEY_CVIDEO)){
            try {
                setCVideo(elemento.getString(KEY_CVIDEO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called last, after all standard keys have been copied; its body is empty, so it changes
        // nothing at present.
        extraJSONParse(elemento);
    }

    /**
     * Any fields read here would be applied after, and could overwrite, the ones parseJSON has
     * just set.
     */
    private void extraJSONParse(JSONObject elemento) {
    }

    public String getSImagen() {
        return sImagen;
    }

    public void setSImagen(String sImagen) {
        this.sImagen = sImagen;
    }

    public String getCCoord() {
        return cCoord;
    }

    public void setCCoord(String cCoord) {
        this.cCoord = cCoord;
    }

    public String getSReporte() {
        return sReporte;
    }

    public void setSReporte(String sReporte) {
        this.sReporte = sReporte;
    }

    public String getFallaGeoPortal() {
        return fallaGeoPortal;
    }

    public void setFallaGeoPortal(String fallaGeoPortal) {
        this.fallaGeoPortal = fallaGeoPortal;
    }

    public String getSCorreoCD() {
        return sCorreoCD;
    }

    public void setSCorreoCD(String sCorreoCD) {
        this.sCorreoCD = sCorreoCD;
    }

    public String getSCalleCD() {
        return sCalleCD;
    }

    public void setSCalleCD(String sCalleCD) {
        this.sCalleCD = sCalleCD;
    }

    public String getSNumeroCD() {
        return sNumeroCD;
    }

    public void setSNumeroCD(String sNumeroCD) {
        this.sNumeroCD = sNumeroCD;
    }

    public String getSCruza1CD() {
        return sCruza1CD;
    }

    public void setSCruza1CD(String sCruza1CD) {
        this.sCruza1CD = sCruza1CD;
    }

    public String getSCruza2CD() {
        return sCruza2CD;
    }

    public void setSCruza2CD(String sCruza2CD) {
        this.sCruza2CD = sCruza2CD;
    }

    public String getSTelefonoCD() {
        return sTelefonoCD;
    }

    public void setSTelefonoCD(String sTelefonoCD) {
        this.sTelefonoCD = sTelefonoCD;
    }

    public String getSNumEmp() {
        return sNumEmp;
    }

    public void setSNumEmp(String sNumEmp) {
        this.sNumEmp = sNumEmp;
    }

    public String getSNombreCD() {
        return sNombreCD;
    }

    public void setSNombreCD(String sNombreCD) {
        this.sNombreCD = sNombreCD;
    }

    public String getSApellidoPat() {
        return sApellidoPat;
    }

    public void setSApellidoPat(String sApellidoPat) {
        this.sApellidoPat = sApellidoPat;
    }

    public String getSApellidoMat() {
        return sApellidoMat;
    }

    public void setSApellidoMat(String sApellidoMat) {
        this.sApellidoMat = sApellidoMat;
    }

    public String getSColoniaCD() {
        return sColoniaCD;
    }

    public void setSColoniaCD(String sColoniaCD) {
        this.sColoniaCD = sColoniaCD;
    }

    public String getSServicio() {
        return sServicio;
    }

    public void setSServicio(String sServicio) {
        this.sServicio = sServicio;
    }

    public String getSCalle() {
        return sCalle;
    }

    public void setSCalle(String sCalle) {
        this.sCalle = sCalle;
    }

    public String getSNumero() {
        return sNumero;
    }

    public void setSNumero(String sNumero) {
        this.sNumero = sNumero;
    }

    public String getSCruza1() {
        return sCruza1;
    }

    public void setSCruza1(String sCruza1) {
        this.sCruza1 = sCruza1;
    }

    public String getSCruza2() {
        return sCruza2;
    }

    public void setSCruza2(String sCruza2) {
        this.sCruza2 = sCruza2;
    }

    public String getCImagen() {
        return cImagen;
    }

    public void setCImagen(String cImagen) {
        this.cImagen = cImagen;
    }

    public String getSColonia() {
        return sColonia;
    }

    public void setSColonia(String sColonia) {
        this.sColonia = sColonia;
    }

    /**
     * Exposes the key column name so callers can build WHERE or ORDER BY text for get without
     * repeating the literal.
     */
    public static String getKeyInternalid() {
        return KEY_INTERNALID;
    }

    /**
     * Reflects only what was set on this object in memory; neither save nor load touches it.
     */
    public boolean isCoordenadas() {
        return coordenadas;
    }

    public void setCoordenadas(boolean coordenadas) {
        this.coordenadas = coordenadas;
    }

    public boolean isDireccion() {
        return direccion;
    }

    public void setDireccion(boolean direccion) {
        this.direccion = direccion;
    }

    public String getIdReporte() {
        return idReporte;
    }

    public void setIdReporte(String idReporte) {
        this.idReporte = idReporte;
    }

    /**
     * Lists all 26 columns in table order and is used as the projection by get and load. A new
     * column needs an entry here as well as in onCreate, parseCursor and parseValues.
     */
    public String[] values(){
        return new String[]{
            KEY_INTERNALID,
            KEY_IDREPORTE,
            KEY_SIMAGEN,
            KEY_CCOORD,
            KEY_SREPORTE,
            KEY_FALLAGEOPORTAL,
            KEY_SCORREOCD,
            KEY_SCALLECD,
            KEY_SNUMEROCD,
            KEY_SCRUZA1CD,
            KEY_SCRUZA2CD,
            KEY_STELEFONOCD,
            KEY_SNUMEMP,
            KEY_SNOMBRECD,
            KEY_SAPELLIDOPAT,
            KEY_SAPELLIDOMAT,
            KEY_SCOLONIACD,
            KEY_SCOLONIA,
            KEY_SSERVICIO,
            KEY_SCALLE,
            KEY_SNUMERO,
            KEY_SCRUZA1,
            KEY_SCRUZA2,
            KEY_CIMAGEN,
            KEY_CAUDIO,
            KEY_CVIDEO
        };
    }

    /**
     * Reads the cursor's current row by column name, so the projection order does not matter. The
     * new instance's constructor defaults are overwritten by the row. SQL NULL becomes a null
     * String, not "-1". The cursor is neither moved nor closed here; the caller owns it.
     */
    private reporte parseCursor(Cursor cursor){
        reporte item = new reporte(context);
        item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
        item.setIdReporte(cursor.getString(cursor.getColumnIndex(KEY_IDREPORTE)));
        item.setSImagen(cursor.getString(cursor.getColumnIndex(KEY_SIMAGEN)));
        item.setCCoord(cursor.getString(cursor.getColumnIndex(KEY_CCOORD)));
        item.setSReporte(cursor.getString(cursor.getColumnIndex(KEY_SREPORTE)));
        item.setFallaGeoPortal(cursor.getString(cursor.getColumnIndex(KEY_FALLAGEOPORTAL)));
        item.setSCorreoCD(cursor.getString(cursor.getColumnIndex(KEY_SCORREOCD)));
        item.setSCalleCD(cursor.getString(cursor.getColumnIndex(KEY_SCALLECD)));
        item.setSNumeroCD(cursor.getString(cursor.getColumnIndex(KEY_SNUMEROCD)));
        item.setSCruza1CD(cursor.getString(cursor.getColumnIndex(KEY_SCRUZA1CD)));
        item.setSCruza2CD(cursor.getString(cursor.getColumnIndex(KEY_SCRUZA2CD)));
        item.setSTelefonoCD(cursor.getString(cursor.getColumnIndex(KEY_STELEFONOCD)));
        item.setSNumEmp(cursor.getString(cursor.getColumnIndex(KEY_SNUMEMP)));
        item.setSNombreCD(cursor.getString(cursor.getColumnIndex(KEY_SNOMBRECD)));
        item.setSApellidoPat(cursor.getString(cursor.getColumnIndex(KEY_SAPELLIDOPAT)));
        item.setSApellidoMat(cursor.getString(cursor.getColumnIndex(KEY_SAPELLIDOMAT)));
        item.setSColoniaCD(cursor.getString(cursor.getColumnIndex(KEY_SCOLONIACD)));
        item.setSColonia(cursor.getString(cursor.getColumnIndex(KEY_SCOLONIA)));
        item.setSServicio(cursor.getString(cursor.getColumnIndex(KEY_SSERVICIO)));
        item.setSCalle(cursor.getString(cursor.getColumnIndex(KEY_SCALLE)));
        item.setSNumero(cursor.getString(cursor.getColumnIndex(KEY_SNUMERO)));
        item.setSCruza1(cursor.getString(cursor.getColumnIndex(KEY_SCRUZA1)));
        item.setSCruza2(cursor.getString(cursor.getColumnIndex(KEY_SCRUZA2)));
        item.setCImagen(cursor.getString(cursor.getColumnIndex(KEY_CIMAGEN)));
        item.setCAudio(cursor.getString(cursor.getColumnIndex(KEY_CAUDIO)));
        item.setCVideo(cursor.getString(cursor.getColumnIndex(KEY_CVIDEO)));
        return item;
    }

    /**
     * Returns every persisted field, including internalID; save strips the key, while update keeps
     * it. A null field is put as a null value and stored as SQL NULL. The flags and tipoMultimedia
     * are not included.
     */
    public ContentValues parseValues(){
        ContentValues insertValues = new ContentValues();
        insertValues.put(KEY_INTERNALID,getInternalID());
        insertValues.put(KEY_IDREPORTE,getIdReporte());
        insertValues.put(KEY_SIMAGEN,getSImagen());
        insertValues.put(KEY_CCOORD,getCCoord());
        insertValues.put(KEY_SREPORTE,getSReporte());
        insertValues.put(KEY_FALLAGEOPORTAL,getFallaGeoPortal());
        insertValues.put(KEY_SCORREOCD,getSCorreoCD());
        insertValues.put(KEY_SCALLECD,getSCalleCD());
        insertValues.put(KEY_SNUMEROCD,getSNumeroCD());
        insertValues.put(KEY_SCRUZA1CD,getSCruza1CD());
        insertValues.put(KEY_SCRUZA2CD,getSCruza2CD());
        insertValues.put(KEY_STELEFONOCD,getSTelefonoCD());
        insertValues.put(KEY_SNUMEMP,getSNumEmp());
        insertValues.put(KEY_SNOMBRECD,getSNombreCD());
        insertValues.put(KEY_SAPELLIDOPAT,getSApellidoPat());
        insertValues.put(KEY_SAPELLIDOMAT,getSApellidoMat());
        insertValues.put(KEY_SCOLONIACD,getSColoniaCD());
        insertValues.put(KEY_SCOLONIA,getSColonia());
        insertValues.put(KEY_SSERVICIO,getSServicio());
        insertValues.put(KEY_SCALLE,getSCalle());
        insertValues.put(KEY_SNUMERO,getSNumero());
        insertValues.put(KEY_SCRUZA1,getSCruza1());
        insertValues.put(KEY_SCRUZA2,getSCruza2());
        insertValues.put(KEY_CIMAGEN,getCImagen());
        insertValues.put(KEY_CAUDIO,getCAudio());
        insertValues.put(KEY_CVIDEO,getCVideo());
        return insertValues;
    }

    public String getCAudio() {
        return cAudio;
    }

    public void setCAudio(String cAudio) {
        this.cAudio = cAudio;
    }

    public String getCVideo() {
        return cVideo;
    }

    public void setCVideo(String cVideo) {
        this.cVideo = cVideo;
    }

    /**
     * Looks up the row whose key equals the current internalID and, if found, copies every
     * persisted column into this object and returns true. If no row matches, it returns false and
     * leaves all fields as they were. Call setInternalID first.
     */
    public boolean load() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is inlined into the WHERE text as a number, so at most one row can match.
        Cursor cursor = db.query(TABLE_NAME,values(), KEY_INTERNALID+ " = " +String.valueOf(internalID), null, null, null, null);
        boolean valid = false;
        if (cursor != null){
            // The cursor must be positioned on the first row before parseCursor reads it; getCount
            // then separates a real match from an empty result.
            cursor.moveToFirst();
            if (cursor.getCount()>0){
                // parseCursor builds a temporary instance, and its values are copied field by
                // field into this object. The copied internalID equals the one used in the query.
                reporte item = parseCursor(cursor);
                setInternalID(item.getInternalID());
                setIdReporte(item.getIdReporte());
                setSImagen(item.getSImagen());
                setCCoord(item.getCCoord());
                setSReporte(item.getSReporte());
                setFallaGeoPortal(item.getFallaGeoPortal());
                setSCorreoCD(item.getSCorreoCD());
                setSCalleCD(item.getSCalleCD());
                setSNumeroCD(item.getSNumeroCD());
                setSCruza1CD(item.getSCruza1CD());
                setSCruza2CD(item.getSCruza2CD());
                setSTelefonoCD(item.getSTelefonoCD());
                setSNumEmp(item.getSNumEmp());
                setSNombreCD(item.getSNombreCD());
                setSApellidoPat(item.getSApellidoPat());
                setSApellidoMat(item.getSApellidoMat());
                setSColoniaCD(item.getSColoniaCD());
                setSColonia(item.getSColonia());
                setSServicio(item.getSServicio());
                setSCalle(item.getSCalle());
                setSNumero(item.getSNumero());
                setSCruza1(item.getSCruza1());
                setSCruza2(item.getSCruza2());
                setCImagen(item.getCImagen());
                setCAudio(item.getCAudio());
                setCVideo(item.getCVideo());
                valid = true;
            }else{
                valid = false;
            }
        }
        // Closed on both paths, so a missing row does not leave the cursor or connection open.
        cursor.close();
        db.close();
        return valid;
    }

    /**
     * Plain in-memory value, 0 unless set, never read from or written to the table.
     */
    public int getTipoMultimedia() {
        return tipoMultimedia;
    }

    public void setTipoMultimedia(int tipoMultimedia) {
        this.tipoMultimedia = tipoMultimedia;
    }
}
