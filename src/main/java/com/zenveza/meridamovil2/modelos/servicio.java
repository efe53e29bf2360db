/*
 * Each instance is both one row of the servicio table and the SQLite helper that opens the
 * database holding it. Data comes in through parseJSON or the setters, is written by save (insert,
 * keeping the generated key) or update (by that key), and is read back by get, which builds a new
 * instance for each cursor row through parseCursor. load refills the current instance from the
 * first row with the same nID. Each database method opens and closes its own connection, so
 * instances share only the stored table.
 */
package com.zenveza.meridamovil2.modelos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class servicio extends SQLiteOpenHelper {

	private static final String KEY_NIDPADRE = "nIDPadre";
	private static final String KEY_NID = "nID";
	private static final String KEY_CNOMBRE = "cNombre";
	private static final String KEY_ICONO = "icono";
	private static final String KEY_LGPO = "lGpo";
	private static final String TABLE_NAME = "servicio";

	private static final String KEY_INTERNALID = "internalID";
	private static final String DATABASE_NAME = "servicio";
	/**
	 * Raising this number runs onUpgrade, which discards every stored row.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Kept so that instances built by parseCursor can open the same database.
	 */
	private Context context;

	public servicio(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// lGpo is stored as an INTEGER, which parseCursor turns back into a boolean by testing for
		// nonzero.
		String CREATE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_INTERNALID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ KEY_NIDPADRE + " TEXT," + KEY_NID + " TEXT," + KEY_CNOMBRE
				+ " TEXT," + KEY_ICONO + " TEXT," + KEY_LGPO + " INTEGER "
				+ ")";
		db.execSQL(CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped and rebuilt rather than migrated, so an upgrade loses all rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void save() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = parseValues();
		// The key is removed so AUTOINCREMENT assigns it; insert returns the new row id, or -1 on
		// failure, and that value becomes internalID.
		values.remove(KEY_INTERNALID);
		internalID = (int) db.insert(TABLE_NAME, null, values);
		db.close();
	}

	public void update() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = parseValues();
		// Every column is written, including internalID itself, to the row whose key equals the
		// current internalID.
		db.update(TABLE_NAME, values, KEY_INTERNALID + "= " + internalID, null);
		db.close();
	}

	public void truncate() {
		SQLiteDatabase db = this.getWritableDatabase();
		// The where clause "1" is true for every row, so all rows are deleted while the table
		// stays.
		db.delete(TABLE_NAME, "1", null);
		db.close();
	}

	public ArrayList<servicio> get(String where, String order) {
		ArrayList<servicio> data = new ArrayList<servicio>();
		SQLiteDatabase db = this.getReadableDatabase();
		// where goes into the SQL as it stands, so callers must escape any values in it, as
		// getByNidPAdre does.
		Cursor cursor = db.query(TABLE_NAME, values(), where, null, null, null,
				order);
		if (cursor != null && cursor.moveToFirst())
			while (!cursor.isAfterLast()) {
				data.add(parseCursor(cursor));
				cursor.moveToNext();
			}
		cursor.close();
		db.close();
		return data;
	}

	public ArrayList<servicio> getByNidPAdre(String nIDPadre) {
		// For nIDPadre "5" the clause is nIDPadre= '5'; a null argument becomes the text 'null',
		// matching that string rather than SQL NULL.
		String where = KEY_NIDPADRE + "= "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(nIDPadre));
		String order = null;
		return get(where, order);
	}

	public ArrayList<servicio> getAll() {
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
	 * A key is applied only when present and non-null, so absent keys leave fields unchanged; a
	 * value of the wrong type is logged and skipped, and parsing goes on.
	 */
	public void parseJSON(JSONObject json) {
		if (json.has(KEY_INTERNALID) && !json.isNull(KEY_INTERNALID))
			try {
				setInternalID(json.getInt(KEY_INTERNALID));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (json.has(KEY_NIDPADRE) && !json.isNull(KEY_NIDPADRE))
			try {
				setNIDPadre(json.getString(KEY_NIDPADRE));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (json.has(KEY_NID) && !json.isNull(KEY_NID))
			try {
				setNID(json.getString(KEY_NID));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (json.has(KEY_CNOMBRE) && !json.isNull(KEY_CNOMBRE))
			try {
				setCNombre(json.getString(KEY_CNOMBRE));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (json.has(KEY_ICONO) && !json.isNull(KEY_ICONO))
			try {
				setIcono(json.getString(KEY_ICONO));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (json.has(KEY_LGPO) && !json.isNull(KEY_LGPO))
			try {
				// Booleans and the strings "true" or "false" are accepted; a number such as 1
				// throws and leaves lGpo unchanged.
				setLGpo(json.getBoolean(KEY_LGPO));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		extraJSONParse(json);
	}

	private void extraJSONParse(JSONObject json) {
	}

	public String getNIDPadre() {
		return nIDPadre;
	}

	public void setNIDPadre(String nIDPadre) {
		this.nIDPadre = nIDPadre;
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

	public String getIcono() {
		return icono;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	/**
	 * The projection includes internalID so that parseCursor can restore the key.
	 */
	public String[] values() {
		return new String[] { KEY_INTERNALID, KEY_NIDPADRE, KEY_NID,
				KEY_CNOMBRE, KEY_ICONO, KEY_LGPO, };
	}

	private servicio parseCursor(Cursor cursor) {
		servicio item = new servicio(context);
		// Columns are found by name, so the order in values() does not matter.
		item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
		item.setNIDPadre(cursor.getString(cursor.getColumnIndex(KEY_NIDPADRE)));
		item.setNID(cursor.getString(cursor.getColumnIndex(KEY_NID)));
		item.setCNombre(cursor.getString(cursor.getColumnIndex(KEY_CNOMBRE)));
		item.setIcono(cursor.getString(cursor.getColumnIndex(KEY_ICONO)));
		item.setLGpo(cursor.getInt(cursor.getColumnIndex(KEY_LGPO)) != 0);
		return item;
	}

	public ContentValues parseValues() {
		ContentValues values = new ContentValues();
		values.put(KEY_INTERNALID, internalID);
		values.put(KEY_NIDPADRE, nIDPadre);
		values.put(KEY_NID, nID);
		values.put(KEY_CNOMBRE, cNombre);
		values.put(KEY_ICONO, icono);
		values.put(KEY_LGPO, lGpo);
		return values;
	}

	public boolean getLGpo() {
		return lGpo;
	}

	public void setLGpo(boolean lGpo) {
		this.lGpo = lGpo;
	}

	private int internalID;
	private String nIDPadre;
	private String nID;
	private String cNombre;
	private String icono;
	private boolean lGpo;

	/**
	 * Returns true only when a row matched; otherwise the fields keep their values. If several
	 * rows share the nID, the first one the query returns is used.
	 */
	public boolean load() {
		boolean valid = false;
		SQLiteDatabase db = getReadableDatabase();
		// a null nID matches no row, as an unquoted null literal
		Cursor cursor = db.query(TABLE_NAME, values(), KEY_NID + " = "
				+ (nID == null ? "null" : DatabaseUtils.sqlEscapeString(nID)),
				null, null, null, null);
		if (cursor != null) {
			// The cursor must be on the first row before parseCursor reads from it.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				servicio item = parseCursor(cursor);
				setInternalID(item.getInternalID());
				setNIDPadre(item.getNIDPadre());
				setNID(item.getNID());
				setCNombre(item.getCNombre());
				setIcono(item.getIcono());
				setLGpo(item.getLGpo());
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
