/*
 * Holds one user record and also manages the SQLite table that stores it, because the class
 * extends SQLiteOpenHelper. Each field matches one column, and the KEY_ constants name both the
 * columns and the JSON keys. Values come in through parseJSON, parseCursor (one row) or load (the
 * row whose id is internalID), and go out through parseValues to save, which inserts, or update.
 * The constructor fills in device data and the Firebase push token, so every instance runs it,
 * including each instance built per row by get. save or setInternalID must come before update or
 * load, because both select the row by internalID.
 */
package com.zenveza.meridamovil2.modelos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class usuario extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and every stored row.
     */
    private  static final  int DATABASE_VERSION = 2;
    private  static  final String DATABASE_NAME = "usuario";
    private static final String TABLE_NAME = "usuario";

    /**
     * Each KEY_ constant is used as a column name in onCreate, values, parseCursor and
     * parseValues, and as a JSON key in parseJSON, so renaming one changes the table schema and
     * the JSON format together.
     */
    private static final String KEY_INTERNALID = "internalID";
    private static final String KEY_CMEDIOREGISTRO = "cMedioRegistro";
    private static final String KEY_CCORREO = "cCorreo";
    private static final String KEY_CCONTRASENIA = "cContrasenia";
    private static final String KEY_CNOMBRE = "cNombre";
    private static final String KEY_CAPELLIDO1 = "cApellido1";
    private static final String KEY_CAPELLIDO2 = "cApellido2";
    private static final String KEY_CTELEFONO = "cTelefono";
    private static final String KEY_CCALLE = "cCalle";
    private static final String KEY_CNUMERO = "cNumero";
    private static final String KEY_CCRUZAMIENTO1 = "cCruzamiento1";
    private static final String KEY_CCRUZAMIENTO2 = "cCruzamiento2";
    private static final String KEY_IIDCOLONIA = "iIdColonia";
    private static final String KEY_CCOLONIA = "cColonia";
    private static final String KEY_CAPLICACION = "cAplicacion";
    private static final String KEY_DTFECHANACIMIENTO = "dtfechaNacimiento";
    private static final String KEY_CSEXO = "cSexo";
    private static final String KEY_CDISPOSITIVO = "cDispositivo";
    private static final String KEY_CDEVIDEID = "cDevideId";
    private static final String KEY_CPUSHKEY = "cPushKey";
    private static final String KEY_NOMBRECOLONIA = "nombreColonia";
    private static final String KEY_LGESTOR = "lGestor";
    private static final String KEY_CTOKEN = "cToken";

    /**
     * Defaults to 0 until save stores the row id from insert or a caller sets it; update and load
     * use it to pick the row.
     */
    private int internalID;
    private String cMedioRegistro;
    private String cCorreo;
    private String cContrasenia;
    private String cNombre;
    private String cApellido1;
    private String cApellido2;
    private String cTelefono;
    private String cCalle;
    private String cNumero;
    private String cCruzamiento1;
    private String cCruzamiento2;
    private int iIdColonia;
    private String cColonia;
    private String cAplicacion;
    /**
     * Kept as an int: parseJSON reads it with getInt and the column is INTEGER.
     */
    private int dtfechaNacimiento;
    private String cSexo;
    private String cDispositivo;
    private String cDevideId;
    private String cPushKey;
    private String nombreColonia;
    private String lGestor;
    private String cToken;

    /**
     * Kept so parseCursor can build a new usuario for each row.
     */
    private Context context;

    /**
     * No database is opened here; SQLiteOpenHelper opens it lazily on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public usuario (Context context)
    {
        // The helper's database file is named by TABLE_NAME, so the file and the table share one
        // name.
        super(context, TABLE_NAME, null, DATABASE_VERSION);
        this.context = context;

        // Fixed defaults; parseJSON or a stored row can overwrite them later.
        cAplicacion = "MMv2";
        cDispositivo = "A";
        // Read from Settings.Secure through the content resolver of the passed context.
        cDevideId =  Settings.Secure.getString(this.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // initializeApp runs before FirebaseInstanceId.getInstance so that a default app exists;
        // getToken can return null while no token has been issued yet, so cPushKey may be null.
        FirebaseApp.initializeApp(context);
        cPushKey = FirebaseInstanceId.getInstance().getToken();

        // Address and contact fields start as empty strings rather than null, so reportesValid can
        // call isEmpty on a fresh instance; cMedioRegistro, cCorreo, cContrasenia and cSexo are
        // not set and stay null.
        lGestor = "";
        cToken = "";
        cNombre = "";
        cApellido1 = "";
        cApellido2 = "";
        cTelefono = "";
        cCalle = "";
        cNumero = "";
        cCruzamiento1 = "";
        cCruzamiento2 = "";
        nombreColonia = "";
        cColonia = "";
        // -1 marks that no colonia has been chosen; reportesValid tests for it.
        iIdColonia = -1;

    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created, and called directly
     * by onUpgrade and truncate to rebuild the table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. By SQLite type
        // affinity, text such as "A" written to the INTEGER columns cSexo and cDispositivo stays
        // text, while text that looks numeric is stored as an integer; getString reads both back
        // as strings.
        String CREATE = "CREATE TABLE " + TABLE_NAME + "(" +
                KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                KEY_CMEDIOREGISTRO + " TEXT," +
                KEY_CCORREO + " TEXT," +
                KEY_CCONTRASENIA + " TEXT," +
                KEY_CNOMBRE + " TEXT," +
                KEY_CAPELLIDO1 + " TEXT," +
                KEY_CAPELLIDO2 + " TEXT," +
                KEY_CTELEFONO + " TEXT," +
                KEY_CCALLE + " TEXT," +
                KEY_CNUMERO + " TEXT," +
                KEY_CCRUZAMIENTO1 + " TEXT," +
                KEY_CCRUZAMIENTO2 + " TEXT," +
                KEY_IIDCOLONIA + " INTEGER," +
                KEY_NOMBRECOLONIA + " TEXT," +
                KEY_CCOLONIA + " TEXT," +
                KEY_CAPLICACION + " TEXT," +
                KEY_DTFECHANACIMIENTO + " INTEGER," +
                KEY_CSEXO + " INTEGER," +
                KEY_CDISPOSITIVO + " INTEGER," +
                KEY_CDEVIDEID + " TEXT," +
                KEY_CPUSHKEY + " TEXT," +
                KEY_LGESTOR + " TEXT," +
                KEY_CTOKEN + " TEXT )";

        db.execSQL(CREATE);
    }

    /**
     * No data is migrated: every upgrade drops the table and rebuilds an empty one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP);
        onCreate(db);
    }

    /**
     * Inserts this object as a new row and records the row id the database assigned.
     */
    public void save() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        // Removing the id lets AUTOINCREMENT assign a new one; without this, the current
        // internalID (0, or the id of a stored row) would be inserted and could collide with an
        // existing primary key.
        values.remove(KEY_INTERNALID);
        // SQLiteDatabase.insert returns -1 on failure, so internalID becomes -1 in that case.
        internalID = (int) db.insert(TABLE_NAME, null, values);
        // The connection is closed after each call; the next call reopens it through the helper.
        db.close(); // Closing database connection
    }

    /**
     * Rewrites every column of the row whose id equals internalID, including the id itself with
     * the same value; if no row matches, nothing changes and no row is created.
     */
    public void update() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = parseValues();
        db.update(TABLE_NAME, values, KEY_INTERNALID + "= " + internalID, null);
        db.close();
    }

    /**
     * Removes all rows by dropping and rebuilding the table. The fields in memory stay as they
     * were, internalID included, so a later update matches no row until save runs again.
     */
    public void truncate(){
        SQLiteDatabase db = this.getWritableDatabase();
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP);
        onCreate(db);
        db.close();
    }

    /**
     * The where and order strings go straight into the SELECT as the selection and ORDER BY
     * clauses, with no arguments bound; null for either gives all rows or the database's default
     * order. Returns an empty list when nothing matches.
     */
    public ArrayList<usuario> get(String where, String order) {
        ArrayList<usuario> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, values(), where, null, null, null, order);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Each row becomes a new usuario, so each one runs the constructor again,
                // including the Firebase setup.
                data.add(parseCursor(cursor));
                cursor.moveToNext();
            }
        }

        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();

        return data;
    }

    /**
     * Passes null for both clauses, so every row comes back in the default order.
     */
    public ArrayList<usuario> getAll() {
        String where = null;
        String order = null;
        return get(where, order);
    }

    public int getInternalID() {
        return internalID;
    }

    public void setInternalID(int internalID) {
        this.internalID = internalID;
    }

    /**
     * Only keys that are present and not JSON null overwrite a field; absent keys keep their
     * current values. Each key has its own try block, so one bad value skips only that field.
     * Example: {"iIdColonia":"12"} sets 12, because org.json's getInt converts numeric strings,
     * while {"iIdColonia":"x"} throws JSONException, prints the stack trace, and leaves the
     * colonia at -1.
     */
    public void parseJSON(JSONObject json) {

        if (json.has(KEY_INTERNALID) && !json.isNull(KEY_INTERNALID)) {
            try {
                setInternalID(json.getInt(KEY_INTERNALID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CMEDIOREGISTRO) && !json.isNull(KEY_CMEDIOREGISTRO)) {
            try {
                setCMedioRegistro(json.getString(KEY_CMEDIOREGISTRO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCORREO) && !json.isNull(KEY_CCORREO)) {
            try {
                setCCorreo(json.getString(KEY_CCORREO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCONTRASENIA) && !json.isNull(KEY_CCONTRASENIA)) {
            try {
                setCContrasenia(json.getString(KEY_CCONTRASENIA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CNOMBRE) && !json.isNull(KEY_CNOMBRE)) {
            try {
                setCNombre(json.getString(KEY_CNOMBRE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CAPELLIDO1) && !json.isNull(KEY_CAPELLIDO1)) {
            try {
                setCApellido1(json.getString(KEY_CAPELLIDO1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CAPELLIDO2) && !json.isNull(KEY_CAPELLIDO2)) {
            try {
                setCApellido2(json.getString(KEY_CAPELLIDO2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CTELEFONO) && !json.isNull(KEY_CTELEFONO)) {
            try {
                setCTelefono(json.getString(KEY_CTELEFONO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCALLE) && !json.isNull(KEY_CCALLE)) {
            try {
                setCCalle(json.getString(KEY_CCALLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CNUMERO) && !json.isNull(KEY_CNUMERO)) {
            try {
                setCNumero(json.getString(KEY_CNUMERO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCRUZAMIENTO1) && !json.isNull(KEY_CCRUZAMIENTO1)) {
            try {
                setCCruzamiento1(json.getString(KEY_CCRUZAMIENTO1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCRUZAMIENTO2) && !json.isNull(KEY_CCRUZAMIENTO2)) {
            try {
                setCCruzamiento2(json.getString(KEY_CCRUZAMIENTO2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_IIDCOLONIA) && !json.isNull(KEY_IIDCOLONIA)) {
            try {
                setIIdColonia(json.getInt(KEY_IIDCOLONIA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_NOMBRECOLONIA) && !json.isNull(KEY_NOMBRECOLONIA)) {
            try {
                setNombreColonia(json.getString(KEY_NOMBRECOLONIA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CCOLONIA) && !json.isNull(KEY_CCOLONIA)) {
            try {
                setCColonia(json.getString(KEY_CCOLONIA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CAPLICACION) && !json.isNull(KEY_CAPLICACION)) {
            try {
                setCAplicacion(json.getString(KEY_CAPLICACION));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_DTFECHANACIMIENTO) && !json.isNull(KEY_DTFECHANACIMIENTO)) {
            try {
                setDtfechaNacimiento(json.getInt(KEY_DTFECHANACIMIENTO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CSEXO) && !json.isNull(KEY_CSEXO)) {
            try {
                setCSexo(json.getString(KEY_CSEXO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CDISPOSITIVO) && !json.isNull(KEY_CDISPOSITIVO)) {
            try {
                setCDispositivo(json.getString(KEY_CDISPOSITIVO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CDEVIDEID) && !json.isNull(KEY_CDEVIDEID)) {
            try {
                setCDevideId(json.getString(KEY_CDEVIDEID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has(KEY_CPUSHKEY) && !json.isNull(KEY_CPUSHKEY)) {
            try {
                setCPushKey(json.getString(KEY_CPUSHKEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // cToken is not read from JSON; it changes only through setcToken or when a stored row is
        // read.
        if (json.has(KEY_LGESTOR) && !json.isNull(KEY_LGESTOR)) {
            try {
                setlGestor(json.getString(KEY_LGESTOR));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after all the standard keys, so anything it sets takes precedence over them.
        extraJSONParse(json);
    }

    private void extraJSONParse(JSONObject json)
    {
        // el modelo puede usar esta función para parsear atributos que no entran en los estandar,
        // asì como también operaciones extras
    }
    public String getCMedioRegistro() {
        return cMedioRegistro;
    }

    public void setCMedioRegistro(String cMedioRegistro) {
        this.cMedioRegistro = cMedioRegistro;
    }

    public String getCCorreo() {
        return cCorreo;
    }

    public void setCCorreo(String cCorreo) {
        this.cCorreo = cCorreo;
    }

    public String getCContrasenia() {
        return cContrasenia;
    }

    public void setCContrasenia(String cContrasenia) {
        this.cContrasenia = cContrasenia;
    }

    public String getCNombre() {
        return cNombre;
    }

    public void setCNombre(String cNombre) {
        this.cNombre = cNombre;
    }

    public String getCApellido1() {
        return cApellido1;
    }

    public void setCApellido1(String cApellido1) {
        this.cApellido1 = cApellido1;
    }

    public String getCApellido2() {
        return cApellido2;
    }

    public void setCApellido2(String cApellido2) {
        this.cApellido2 = cApellido2;
    }

    public String getCTelefono() {
        return cTelefono;
    }

    public void setCTelefono(String cTelefono) {
        this.cTelefono = cTelefono;
    }

    public String getCCalle() {
        return cCalle;
    }

    public void setCCalle(String cCalle) {
        this.cCalle = cCalle;
    }

    public String getCNumero() {
        return cNumero;
    }

    public void setCNumero(String cNumero) {
        this.cNumero = cNumero;
    }

    public String getCCruzamiento1() {
        return cCruzamiento1;
    }

    public void setCCruzamiento1(String cCruzamiento1) {
        this.cCruzamiento1 = cCruzamiento1;
    }

    public String getCCruzamiento2() {
        return cCruzamiento2;
    }

    public void setCCruzamiento2(String cCruzamiento2) {
        this.cCruzamiento2 = cCruzamiento2;
    }

    public int getIIdColonia() {
        return iIdColonia;
    }

    public void setIIdColonia(int iIdColonia) {
        this.iIdColonia = iIdColonia;
    }

    public String getCColonia() {
        return cColonia;
    }

    public void setCColonia(String cColonia) {
        this.cColonia = cColonia;
    }

    public String getCAplicacion() {
        return cAplicacion;
    }

    public void setCAplicacion(String cAplicacion) {
        this.cAplicacion = cAplicacion;
    }

    public int getDtfechaNacimiento() {
        return dtfechaNacimiento;
    }

    public void setDtfechaNacimiento(int dtfechaNacimiento) {
        this.dtfechaNacimiento = dtfechaNacimiento;
    }

    public String getCSexo() {
        return cSexo;
    }

    public void setCSexo(String cSexo) {
        this.cSexo = cSexo;
    }

    public String getCDispositivo() {
        return cDispositivo;
    }

    public void setCDispositivo(String cDispositivo) {
        this.cDispositivo = cDispositivo;
    }

    public String getCDevideId() {
        return cDevideId;
    }

    public void setCDevideId(String cDevideId) {
        this.cDevideId = cDevideId;
    }

    public String getCPushKey() {
        return cPushKey;
    }

    public void setCPushKey(String cPushKey) {
        this.cPushKey = cPushKey;
    }

    public void setlGestor(String lGestor) {
        this.lGestor = lGestor;
    }

    /**
     * Returns "false" when the stored value is null or empty, and any other value unchanged.
     * Example: a fresh instance has lGestor "", so this returns "false".
     */
    public String getlGestor(){
        String aux = this.lGestor;
        if(aux== null || aux.equals("")){
            aux="false";
        }
        return aux;

    }
    public void setcToken(String cToken) {
        this.cToken = cToken;
    }

    public String getcToken(){
        return this.cToken;
    }

    /**
     * The query projection for get and load. parseCursor looks columns up by name, so this array
     * must list every column parseCursor reads, but its order does not matter.
     */
    public String[] values() {
        return new String[]{
                KEY_INTERNALID,
                KEY_CMEDIOREGISTRO,
                KEY_CCORREO,
                KEY_CCONTRASENIA,
                KEY_CNOMBRE,
                KEY_CAPELLIDO1,
                KEY_CAPELLIDO2,
                KEY_CTELEFONO,
                KEY_CCALLE,
                KEY_CNUMERO,
                KEY_CCRUZAMIENTO1,
                KEY_CCRUZAMIENTO2,
                KEY_IIDCOLONIA,
                KEY_NOMBRECOLONIA,
                KEY_CCOLONIA,
                KEY_CAPLICACION,
                KEY_DTFECHANACIMIENTO,
                KEY_CSEXO,
                KEY_CDISPOSITIVO,
                KEY_CDEVIDEID,
                KEY_CPUSHKEY,
                KEY_LGESTOR,
                KEY_CTOKEN
        };
    }

    /**
     * Reads the row at the cursor's current position; the caller positions the cursor and closes
     * it. getColumnIndex returns -1 for a column missing from the projection, which is why get and
     * load pass values().
     */
    private usuario parseCursor(Cursor cursor) {
        // The new item runs the constructor first; every column read below then overwrites its
        // defaults, including the device id and push key.
        usuario item = new usuario(context);
        item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
        item.setCMedioRegistro(cursor.getString(cursor.getColumnIndex(KEY_CMEDIOREGISTRO)));
        item.setCCorreo(cursor.getString(cursor.getColumnIndex(KEY_CCORREO)));
        item.setCContrasenia(cursor.getString(cursor.getColumnIndex(KEY_CCONTRASENIA)));
        item.setCNombre(cursor.getString(cursor.getColumnIndex(KEY_CNOMBRE)));
        item.setCApellido1(cursor.getString(cursor.getColumnIndex(KEY_CAPELLIDO1)));
        item.setCApellido2(cursor.getString(cursor.getColumnIndex(KEY_CAPELLIDO2)));
        item.setCTelefono(cursor.getString(cursor.getColumnIndex(KEY_CTELEFONO)));
        item.setCCalle(cursor.getString(cursor.getColumnIndex(KEY_CCALLE)));
        item.setCNumero(cursor.getString(cursor.getColumnIndex(KEY_CNUMERO)));
        item.setCCruzamiento1(cursor.getString(cursor.getColumnIndex(KEY_CCRUZAMIENTO1)));
        item.setCCruzamiento2(cursor.getString(cursor.getColumnIndex(KEY_CCRUZAMIENTO2)));
        item.setIIdColonia(cursor.getInt(cursor.getColumnIndex(KEY_IIDCOLONIA)));
        item.setNombreColonia(cursor.getString(cursor.getColumnIndex(KEY_NOMBRECOLONIA)));
        item.setCColonia(cursor.getString(cursor.getColumnIndex(KEY_CCOLONIA)));
        item.setCAplicacion(cursor.getString(cursor.getColumnIndex(KEY_CAPLICACION)));
        item.setDtfechaNacimiento(cursor.getInt(cursor.getColumnIndex(KEY_DTFECHANACIMIENTO)));
        item.setCSexo(cursor.getString(cursor.getColumnIndex(KEY_CSEXO)));
        item.setCDispositivo(cursor.getString(cursor.getColumnIndex(KEY_CDISPOSITIVO)));
        item.setCDevideId(cursor.getString(cursor.getColumnIndex(KEY_CDEVIDEID)));
        item.setCPushKey(cursor.getString(cursor.getColumnIndex(KEY_CPUSHKEY)));

        item.setlGestor(cursor.getString(cursor.getColumnIndex(KEY_LGESTOR)));
        item.setcToken(cursor.getString(cursor.getColumnIndex(KEY_CTOKEN)));
        return item;
    }

    /**
     * Includes internalID: save removes it before inserting, while update keeps it. A null field
     * is stored as SQL NULL.
     */
    public ContentValues parseValues() {
        ContentValues values = new ContentValues();
        values.put(KEY_INTERNALID, internalID);
        values.put(KEY_CMEDIOREGISTRO, cMedioRegistro);
        values.put(KEY_CCORREO, cCorreo);
        values.put(KEY_CCONTRASENIA, cContrasenia);
        values.put(KEY_CNOMBRE, cNombre);
        values.put(KEY_CAPELLIDO1, cApellido1);
        values.put(KEY_CAPELLIDO2, cApellido2);
        values.put(KEY_CTELEFONO, cTelefono);
        values.put(KEY_CCALLE, cCalle);
        values.put(KEY_CNUMERO, cNumero);
        values.put(KEY_CCRUZAMIENTO1, cCruzamiento1);
        values.put(KEY_CCRUZAMIENTO2, cCruzamiento2);
        values.put(KEY_IIDCOLONIA, iIdColonia);
        values.put(KEY_NOMBRECOLONIA, nombreColonia);
        values.put(KEY_CCOLONIA, cColonia);
        values.put(KEY_CAPLICACION, cAplicacion);
        values.put(KEY_DTFECHANACIMIENTO, dtfechaNacimiento);
        values.put(KEY_CSEXO, cSexo);
        values.put(KEY_CDISPOSITIVO, cDispositivo);
        values.put(KEY_CDEVIDEID, cDevideId);
        values.put(KEY_CPUSHKEY, cPushKey);
        values.put(KEY_LGESTOR, lGestor);
        values.put(KEY_CTOKEN, cToken);

        return values;
    }

    public String getNombreColonia() {
        return nombreColonia;
    }

    public void setNombreColonia(String nombreColonia) {
        this.nombreColonia = nombreColonia;
    }

    /**
     * Requires internalID to name a row. Returns true and copies every column into this object
     * when the row exists; otherwise returns false and leaves the fields unchanged. Example: after
     * save sets internalID to 3, a new usuario given setInternalID(3) gets back the stored values
     * from load.
     */
    public boolean load(){
        boolean valid = false;

        SQLiteDatabase db = this.getReadableDatabase();
        // The id is concatenated into the selection, so the query matches at most the one row with
        // that primary key.
        Cursor cursor = db.query(TABLE_NAME, values(), KEY_INTERNALID + " = " + String.valueOf(internalID), null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Hay registros en la base de datos
                usuario item = parseCursor(cursor);
                setInternalID(item.getInternalID());
                setCMedioRegistro(item.getCMedioRegistro());
                setCCorreo(item.getCCorreo());
                setCContrasenia(item.getCContrasenia());
                setCNombre(item.getCNombre());
                setCApellido1(item.getCApellido1());
                setCApellido2(item.getCApellido2());
                setCTelefono(item.getCTelefono());
                setCCalle(item.getCCalle());
                setCNumero(item.getCNumero());
                setCCruzamiento1(item.getCCruzamiento1());
                setCCruzamiento2(item.getCCruzamiento2());
                setIIdColonia(item.getIIdColonia());
                setNombreColonia(item.getNombreColonia());
                setCColonia(item.getCColonia());
                setCAplicacion(item.getCAplicacion());
                setDtfechaNacimiento(item.getDtfechaNacimiento());
                setCSexo(item.getCSexo());
                setCDispositivo(item.getCDispositivo());
                setCDevideId(item.getCDevideId());
                setCPushKey(item.getCPushKey());
                // Copied through getlGestor, so an empty or null stored value becomes "false" in
                // this object.
                setlGestor(item.getlGestor());
                setcToken(item.getcToken());

                valid = true;
            }else{
                valid = false;
            }
        }
        cursor.close();
        db.close();
        return valid;
    }

    /**
     * True only when street, number, first crossing and phone are non-empty and a colonia id has
     * been set; cCruzamiento2 is not checked. Each checked string must be non-null, or isEmpty
     * throws NullPointerException. Example: cCalle "60", cNumero "", others filled, gives false.
     */
    public boolean reportesValid(){

        boolean value = (!this.cCalle.isEmpty())
                        && (!this.cNumero.isEmpty())
                        && (!this.cCruzamiento1.isEmpty())
                        & (this.iIdColonia != -1)
                        && (!this.cTelefono.isEmpty());
        return value;
    }

}
