/*
 * Stores municipal report rows in a local SQLite table, and the same class is both the row model
 * and the database helper for that table. Data comes in through parseJSON, which fills the fields
 * from a JSONObject. save inserts those fields as a new row and keeps the key SQLite generates,
 * while update and load use that key to write or re-read the row. The queries get, getAll,
 * getNoAtendidos and getAtendidos build a new instance for each row through parseCursor. Each
 * database method opens its own handle and closes it at the end of its normal path.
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

public class detalleReporte extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and discards every stored row before recreating it empty.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "detalleReporte";
    /**
     * Kept so that parseCursor can build each result row as a new detalleReporte, which needs a
     * Context for its own helper constructor.
     */
    private Context context;
    private static final String TABLE_NAME = "detalleReporte";
    
    /**
     * Local primary key column, filled by SQLite AUTOINCREMENT on insert; every other KEY_
     * constant below names both a table column and, except cAdicional, the JSON key read by
     * parseJSON.
     */
    private static final String KEY_INTERNALID = "internalID";
    
    
    private static final String KEY_IIDSOLICITUD = "iIDSolicitud";
	private static final String KEY_ICIUDADANO = "iCiudadano";
	private static final String KEY_CNOMBRE = "cNombre";
	private static final String KEY_CFECHAREGISTRO = "cFechaRegistro";
	private static final String KEY_ISERVICIO = "iServicio";
	private static final String KEY_CSERVICIO = "cServicio";
	private static final String KEY_CDIRECCIONUBIC = "cDireccionUbic";
	private static final String KEY_IESTATUS = "iEstatus";
	private static final String KEY_CESTATUS = "cEstatus";
	private static final String KEY_CADICIONAL = "cAdicional";
	private static final String KEY_IRECEPCION = "iRecepcion";
	private static final String KEY_CRECEPCION = "cRecepcion";
	private static final String KEY_IPERIODO = "iPeriodo";
	private static final String KEY_ITIPOREPORTE = "iTipoReporte";
	private static final String KEY_IFOLIOENCUESTA = "iFolioEncuesta";
	private static final String KEY_IUNIDADHABITACIONAL = "iUnidadHabitacional";
	private static final String KEY_CUNIDADHABITACIONAL = "cUnidadHabitacional";
	private static final String KEY_IDIR = "iDir";
	private static final String KEY_CDIR = "cDir";
	private static final String KEY_ISUBDIR = "iSubdir";
	private static final String KEY_CSUBDIR = "cSubDir";
	private static final String KEY_IDEPTO = "iDepto";
	private static final String KEY_CDEPTO = "cDepto";
	private static final String KEY_CCLASEICONOGPOSERV = "cClaseIconoGpoServ";
	private static final String KEY_CICONOGPOSERV = "cIconoGpoServ";
	private static final String KEY_CFECHAREALIZACION = "cFechaRealizacion";
	private static final String KEY_CNOTAATN = "cNotaAtn";
  
    /**
     * Zero until save assigns the generated row id, setInternalID sets it, or parseJSON reads it;
     * update and load use it to find their row, so it must hold an existing id before either is
     * called.
     */
    private int internalID;
	private int iIDSolicitud;
	private int iCiudadano;
	private String cNombre;
	private String cFechaRegistro;
	private int iServicio;
	private String cServicio;
	private String cDireccionUbic;
	private int iEstatus;
	private String cEstatus;
	private String cAdicional;
	private int iRecepcion;
	private String cRecepcion;
	private int iPeriodo;
	private int iTipoReporte;
	private int iFolioEncuesta;
	private int iUnidadHabitacional;
	private String cUnidadHabitacional;
	private int iDir;
	private String cDir;
	private int iSubdir;
	private String cSubDir;
	private int iDepto;
	private String cDepto;
	private String cClaseIconoGpoServ;
	private String cIconoGpoServ;
	private String cFechaRealizacion;
	private String cNotaAtn;
	
  /**
   * Only stores the context; the database file is not opened or created until the first
   * getWritableDatabase or getReadableDatabase call.
   */
  public detalleReporte(Context context) {
	  	super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // SQLiteOpenHelper runs this only when the database file has no version yet; the column names
    // and types here must stay in step with Create, truncate, values, parseValues and parseCursor,
    // or queries will fail on a missing column.
    String CREATE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +	
	KEY_IIDSOLICITUD + " INTEGER," + KEY_ICIUDADANO + " INTEGER," + KEY_CNOMBRE + " TEXT," + KEY_CFECHAREGISTRO + " TEXT," +  KEY_ISERVICIO + " INTEGER," + KEY_CSERVICIO + " TEXT," + KEY_CDIRECCIONUBIC + " TEXT,"
	 + KEY_IESTATUS + " INTEGER," + KEY_CESTATUS + " TEXT," + KEY_CADICIONAL + " TEXT," + KEY_IRECEPCION + " INTEGER," +  KEY_CRECEPCION + " TEXT,"
	 + KEY_IPERIODO + " INTEGER," + KEY_ITIPOREPORTE + " INTEGER," + KEY_IFOLIOENCUESTA + " INTEGER," + KEY_IUNIDADHABITACIONAL + " INTEGER," +  KEY_CUNIDADHABITACIONAL + " TEXT,"
	 + KEY_IDIR + " INTEGER," + KEY_CDIR + " TEXT," + KEY_ISUBDIR + " INTEGER," + KEY_CSUBDIR + " TEXT," +  KEY_IDEPTO + " INTEGER," + KEY_CDEPTO + " TEXT,"
	  + KEY_CCLASEICONOGPOSERV + " TEXT,"	
 + KEY_CICONOGPOSERV + " TEXT," + KEY_CFECHAREALIZACION + " TEXT," + KEY_CNOTAATN + " TEXT"		
             
         + " )";
    db.execSQL(CREATE);
  }
  
  /**
   * Builds the same table definition as onCreate, without IF NOT EXISTS, so executing it when the
   * table already exists throws an SQLException.
   */
  private void Create(SQLiteDatabase db) {
    String CREATE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +	
	KEY_IIDSOLICITUD + " INTEGER," + KEY_ICIUDADANO + " INTEGER," + KEY_CNOMBRE + " TEXT," + KEY_CFECHAREGISTRO + " TEXT," +  KEY_ISERVICIO + " INTEGER," + KEY_CSERVICIO + " TEXT," + KEY_CDIRECCIONUBIC + " TEXT,"
	 + KEY_IESTATUS + " INTEGER," + KEY_CESTATUS + " TEXT," + KEY_CADICIONAL + " TEXT," + KEY_IRECEPCION + " INTEGER," +  KEY_CRECEPCION + " TEXT,"
	 + KEY_IPERIODO + " INTEGER," + KEY_ITIPOREPORTE + " INTEGER," + KEY_IFOLIOENCUESTA + " INTEGER," + KEY_IUNIDADHABITACIONAL + " INTEGER," +  KEY_CUNIDADHABITACIONAL + " TEXT,"
	 + KEY_IDIR + " INTEGER," + KEY_CDIR + " TEXT," + KEY_ISUBDIR + " INTEGER," + KEY_CSUBDIR + " TEXT," +  KEY_IDEPTO + " INTEGER," + KEY_CDEPTO + " TEXT,"
	  + KEY_CCLASEICONOGPOSERV + " TEXT,"	
 + KEY_CICONOGPOSERV + " TEXT," + KEY_CFECHAREALIZACION + " TEXT," + KEY_CNOTAATN + " TEXT"
     	
             
         + " )";
    db.execSQL(CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Any version increase wipes the table instead of migrating it, so locally stored reports do
    // not survive a DATABASE_VERSION change.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    
    onCreate(db);
  }

  
  /**
   * Inserts the current field values as a new row and records the key SQLite assigns; for example,
   * if the highest id ever used is 7, insert returns 8 and internalID becomes 8.
   */
  public void save(){
  	
  	SQLiteDatabase db=this.getWritableDatabase();
  	ContentValues values=parseValues();
  	// The key is removed so AUTOINCREMENT chooses it; leaving it in would try to insert the
  	// current internalID, which collides once a row with that id exists.
  	values.remove(KEY_INTERNALID);
  	// insert returns the new rowid as a long, or -1 when the insert fails, so internalID becomes
  	// -1 on failure; the cast to int is exact while ids stay below 2147483648.
  	internalID = (int)db.insert(detalleReporte.TABLE_NAME, null, values);
	
  	db.close();
  	
  }
  
  /**
   * Overwrites every column of the row whose key equals internalID with the current fields; with
   * internalID 0 or -1 no row matches, because AUTOINCREMENT keys start at 1, and nothing changes.
   */
  public void update(){
	SQLiteDatabase db=this.getWritableDatabase();
  	ContentValues values=parseValues();
  	// The key is concatenated straight into the WHERE text and the number of affected rows is not
  	// checked, so callers cannot tell whether a row was written.
  	db.update(detalleReporte.TABLE_NAME, values, detalleReporte.KEY_INTERNALID + "= " + internalID, null);
	
  	
  	db.close();
  }
  
  /**
   * Empties the table by dropping and recreating it; dropping an AUTOINCREMENT table also removes
   * its sqlite_sequence entry, so ids assigned after this start again at 1.
   */
  public void truncate(){
	SQLiteDatabase db=this.getWritableDatabase();
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    // IF NOT EXISTS makes the create harmless here, since the table was just dropped on the same
    // handle.
    String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_INTERNALID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +	
	KEY_IIDSOLICITUD + " INTEGER," + KEY_ICIUDADANO + " INTEGER," + KEY_CNOMBRE + " TEXT," + KEY_CFECHAREGISTRO + " TEXT," +  KEY_ISERVICIO + " INTEGER," + KEY_CSERVICIO + " TEXT," + KEY_CDIRECCIONUBIC + " TEXT,"
	 + KEY_IESTATUS + " INTEGER," + KEY_CESTATUS + " TEXT," + KEY_CADICIONAL + " TEXT," + KEY_IRECEPCION + " INTEGER," +  KEY_CRECEPCION + " TEXT,"
	 + KEY_IPERIODO + " INTEGER," + KEY_ITIPOREPORTE + " INTEGER," + KEY_IFOLIOENCUESTA + " INTEGER," + KEY_IUNIDADHABITACIONAL + " INTEGER," +  KEY_CUNIDADHABITACIONAL + " TEXT,"
	 + KEY_IDIR + " INTEGER," + KEY_CDIR + " TEXT," + KEY_ISUBDIR + " INTEGER," + KEY_CSUBDIR + " TEXT," +  KEY_IDEPTO + " INTEGER," + KEY_CDEPTO + " TEXT,"
	  + KEY_CCLASEICONOGPOSERV + " TEXT,"	
 + KEY_CICONOGPOSERV + " TEXT," + KEY_CFECHAREALIZACION + " TEXT," + KEY_CNOTAATN + " TEXT"
     	
             
         + " )";
    db.execSQL(CREATE);
  	db.close();
  }

  /**
   * where and order are raw SQL fragments passed without selection arguments; null for either
   * means all rows or the database's natural order. Any exception is printed and swallowed, so the
   * caller receives the rows gathered so far, often an empty list.
   */
  public ArrayList<detalleReporte> get(String where, String order) {
    ArrayList<detalleReporte> data = new ArrayList<detalleReporte> ();
    try { 
    	SQLiteDatabase db=this.getReadableDatabase();
    	
    	

        // The projection from values() lists every column, so parseCursor can find each one by
        // name.
        Cursor cursor = db.query(detalleReporte.TABLE_NAME, this.values(), where, null, null, null, order);
        // moveToFirst returns false for an empty result, which skips the loop and returns an empty
        // list.
        if (cursor != null && cursor.moveToFirst()) {        	
                while (!cursor.isAfterLast()) {                	
                      // Each row becomes a separate detalleReporte; the calling instance's own
                      // fields are not changed.
                      data.add(parseCursor(cursor));                      
                      cursor.moveToNext();                      
                }
         }
        
        cursor.close();
         
        db.close();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    return data;
  }
  
  
 /**
  * Passing null for both arguments makes get return every row in the table.
  */
 public ArrayList<detalleReporte> getAll() {
  	String where = null;
  	String order = null;
  	return this.get(where, order);  	
  	
  }
  
  
/**
 * Returns rows whose status is not 5, newest registration first; a row with a NULL status would
 * match neither this query nor getAtendidos, because comparisons with NULL are not true, but save
 * always writes an int here.
 */
public ArrayList<detalleReporte> getNoAtendidos() {
	String where = detalleReporte.KEY_IESTATUS + " != 5";
	// cFechaRegistro is a TEXT column, so DESC sorts by string comparison; this matches date order
	// only when every stored date uses the same zero-padded, most-significant-first format.
	String order = detalleReporte.KEY_CFECHAREGISTRO + " DESC";
	return this.get(where, order);  	
	
}

/**
 * Returns only rows with status 5, the complement of getNoAtendidos, in the same descending text
 * order of cFechaRegistro.
 */
public ArrayList<detalleReporte> getAtendidos() {
	String where = detalleReporte.KEY_IESTATUS + " = 5";
	String order = detalleReporte.KEY_CFECHAREGISTRO + " DESC";
	return this.get(where, order);  	
	
}

	public int getInternalID() {
		return internalID;
	}
	
	public void setInternalID(int internalID) {
		this.internalID = internalID;
	}

/**
 * Copies every recognised key from json into the matching field; a key that is absent or JSON null
 * leaves the field as it was, so calling this on an already filled object merges rather than
 * resets. getInt accepts a number or a numeric string, so "12" gives 12 and 3.7 gives 3, and
 * getString turns a number 5 into "5"; a value that cannot convert throws JSONException, which is
 * printed, and parsing continues with the next key.
 */
public void parseJSON(JSONObject json) {
	
		
		// An internalID in the JSON replaces the local key, and update and load will then target
		// that row id.
		if(!json.has(this.KEY_INTERNALID)){
			
		}
		else{
			if(json.isNull(this.KEY_INTERNALID)){
				
			}
			else{
				try {
					this.setInternalID(json.getInt(this.KEY_INTERNALID));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}
	
	
	if(!json.has(this.KEY_IIDSOLICITUD)){
		
	}
	else{
		if(json.isNull(this.KEY_IIDSOLICITUD)){
			
		}
		else{
			try {
				this.setIIDSolicitud(json.getInt(this.KEY_IIDSOLICITUD));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_ICIUDADANO)){
		
	}
	else{
		if(json.isNull(this.KEY_ICIUDADANO)){
			
		}
		else{
			try {
				this.setICiudadano(json.getInt(this.KEY_ICIUDADANO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CNOMBRE)){
		
	}
	else{
		if(json.isNull(this.KEY_CNOMBRE)){
			
		}
		else{
			try {
				this.setCNombre(json.getString(this.KEY_CNOMBRE));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CFECHAREGISTRO)){
		
	}
	else{
		if(json.isNull(this.KEY_CFECHAREGISTRO)){
			
		}
		else{
			try {
				this.setCFechaRegistro(json.getString(this.KEY_CFECHAREGISTRO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_ISERVICIO)){
		
	}
	else{
		if(json.isNull(this.KEY_ISERVICIO)){
			
		}
		else{
			try {
				this.setIServicio(json.getInt(this.KEY_ISERVICIO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CSERVICIO)){
		
	}
	else{
		if(json.isNull(this.KEY_CSERVICIO)){
			
		}
		else{
			try {
				this.setCServicio(json.getString(this.KEY_CSERVICIO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CDIRECCIONUBIC)){
		
	}
	else{
		if(json.isNull(this.KEY_CDIRECCIONUBIC)){
			
		}
		else{
			try {
				this.setCDireccionUbic(json.getString(this.KEY_CDIRECCIONUBIC));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IESTATUS)){
		
	}
	else{
		if(json.isNull(this.KEY_IESTATUS)){
			
		}
		else{
			try {
				this.setIEstatus(json.getInt(this.KEY_IESTATUS));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CESTATUS)){
		
	}
	else{
		if(json.isNull(this.KEY_CESTATUS)){
			
		}
		else{
			try {
				this.setCEstatus(json.getString(this.KEY_CESTATUS));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	// the JSON field "cNotaSol" is stored as cAdicional
	if(!json.has("cNotaSol")){
		
	}
	else{
		// A JSON key named cAdicional is not read anywhere in this method; only cNotaSol reaches
		// this field.
		if(json.isNull("cNotaSol")){
			
		}
		else{
			try {
				this.setCAdicional(json.getString("cNotaSol"));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IRECEPCION)){
		
	}
	else{
		if(json.isNull(this.KEY_IRECEPCION)){
			
		}
		else{
			try {
				this.setIRecepcion(json.getInt(this.KEY_IRECEPCION));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CRECEPCION)){
		
	}
	else{
		if(json.isNull(this.KEY_CRECEPCION)){
			
		}
		else{
			try {
				this.setCRecepcion(json.getString(this.KEY_CRECEPCION));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IPERIODO)){
		
	}
	else{
		if(json.isNull(this.KEY_IPERIODO)){
			
		}
		else{
			try {
				this.setIPeriodo(json.getInt(this.KEY_IPERIODO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_ITIPOREPORTE)){
		
	}
	else{
		if(json.isNull(this.KEY_ITIPOREPORTE)){
			
		}
		else{
			try {
				this.setITipoReporte(json.getInt(this.KEY_ITIPOREPORTE));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IFOLIOENCUESTA)){
		
	}
	else{
		if(json.isNull(this.KEY_IFOLIOENCUESTA)){
			
		}
		else{
			try {
				this.setIFolioEncuesta(json.getInt(this.KEY_IFOLIOENCUESTA));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IUNIDADHABITACIONAL)){
		
	}
	else{
		if(json.isNull(this.KEY_IUNIDADHABITACIONAL)){
			
		}
		else{
			try {
				this.setIUnidadHabitacional(json.getInt(this.KEY_IUNIDADHABITACIONAL));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CUNIDADHABITACIONAL)){
		
	}
	else{
		if(json.isNull(this.KEY_CUNIDADHABITACIONAL)){
			
		}
		else{
			try {
				this.setCUnidadHabitacional(json.getString(this.KEY_CUNIDADHABITACIONAL));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IDIR)){
		
	}
	else{
		if(json.isNull(this.KEY_IDIR)){
			
		}
		else{
			try {
				this.setIDir(json.getInt(this.KEY_IDIR));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CDIR)){
		
	}
	else{
		if(json.isNull(this.KEY_CDIR)){
			
		}
		else{
			try {
				this.setCDir(json.getString(this.KEY_CDIR));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_ISUBDIR)){
		
	}
	else{
		if(json.isNull(this.KEY_ISUBDIR)){
			
		}
		else{
			try {
				this.setISubdir(json.getInt(this.KEY_ISUBDIR));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CSUBDIR)){
		
	}
	else{
		if(json.isNull(this.KEY_CSUBDIR)){
			
		}
		else{
			try {
				this.setCSubDir(json.getString(this.KEY_CSUBDIR));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_IDEPTO)){
		
	}
	else{
		if(json.isNull(this.KEY_IDEPTO)){
			
		}
		else{
			try {
				this.setIDepto(json.getInt(this.KEY_IDEPTO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CDEPTO)){
		
	}
	else{
		if(json.isNull(this.KEY_CDEPTO)){
			
		}
		else{
			try {
				this.setCDepto(json.getString(this.KEY_CDEPTO));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CCLASEICONOGPOSERV)){
		
	}
	else{
		if(json.isNull(this.KEY_CCLASEICONOGPOSERV)){
			
		}
		else{
			try {
				this.setCClaseIconoGpoServ(json.getString(this.KEY_CCLASEICONOGPOSERV));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CICONOGPOSERV)){
		
	}
	else{
		if(json.isNull(this.KEY_CICONOGPOSERV)){
			
		}
		else{
			try {
				this.setCIconoGpoServ(json.getString(this.KEY_CICONOGPOSERV));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CFECHAREALIZACION)){
		
	}
	else{
		if(json.isNull(this.KEY_CFECHAREALIZACION)){
			
		}
		else{
			try {
				this.setCFechaRealizacion(json.getString(this.KEY_CFECHAREALIZACION));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	if(!json.has(this.KEY_CNOTAATN)){
		
	}
	else{
		if(json.isNull(this.KEY_CNOTAATN)){
			
		}
		else{
			try {
				this.setCNotaAtn(json.getString(this.KEY_CNOTAATN));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
		
	// Runs after every standard key has been copied; its body is empty here, so it adds nothing to
	// the result.
	this.extraJSONParse(json);
}

private void extraJSONParse(JSONObject json){
	
}

/**
 * Returns a new array of all table columns in declaration order; get and load pass it as the query
 * projection.
 */
public String[] values(){
	String[] VALUES = { detalleReporte.KEY_INTERNALID,
			detalleReporte.KEY_IIDSOLICITUD, detalleReporte.KEY_ICIUDADANO, detalleReporte.KEY_CNOMBRE, detalleReporte.KEY_CFECHAREGISTRO, detalleReporte.KEY_ISERVICIO, detalleReporte.KEY_CSERVICIO, detalleReporte.KEY_CDIRECCIONUBIC, detalleReporte.KEY_IESTATUS, detalleReporte.KEY_CESTATUS, detalleReporte.KEY_CADICIONAL,
			detalleReporte.KEY_IRECEPCION, detalleReporte.KEY_CRECEPCION, detalleReporte.KEY_IPERIODO, detalleReporte.KEY_ITIPOREPORTE, detalleReporte.KEY_IFOLIOENCUESTA, detalleReporte.KEY_IUNIDADHABITACIONAL, detalleReporte.KEY_CUNIDADHABITACIONAL, detalleReporte.KEY_IDIR,
			detalleReporte.KEY_CDIR, detalleReporte.KEY_ISUBDIR, detalleReporte.KEY_CSUBDIR, detalleReporte.KEY_IDEPTO, detalleReporte.KEY_CDEPTO, detalleReporte.KEY_CCLASEICONOGPOSERV, detalleReporte.KEY_CICONOGPOSERV, detalleReporte.KEY_CFECHAREALIZACION, detalleReporte.KEY_CNOTAATN
				
		};
	return VALUES;
}
 
  
/**
 * Reads each column by name rather than position, so the projection order does not matter;
 * getColumnIndex returns -1 for a missing column, and reading index -1 throws. A NULL INTEGER
 * column reads as 0 and a NULL TEXT column reads as null.
 */
private detalleReporte parseCursor(Cursor cursor){
				
          // The result is a fresh instance sharing this helper's context; its fields come only
          // from the cursor's current row.
          detalleReporte item = new detalleReporte(this.context);
	          item.setInternalID(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_INTERNALID)));
	          item.setIIDSolicitud(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IIDSOLICITUD)));
	          item.setICiudadano(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_ICIUDADANO)));
	          item.setCNombre(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CNOMBRE)));
	          item.setCFechaRegistro(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CFECHAREGISTRO)));
	          item.setIServicio(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_ISERVICIO)));
	          item.setCServicio(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CSERVICIO)));
	          item.setCDireccionUbic(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CDIRECCIONUBIC)));
	          item.setIEstatus(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IESTATUS)));
	          item.setCEstatus(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CESTATUS)));
	          item.setCAdicional(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CADICIONAL)));
	          item.setIRecepcion(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IRECEPCION)));
	          item.setCRecepcion(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CRECEPCION)));
	          item.setIPeriodo(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IPERIODO)));
	          item.setITipoReporte(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_ITIPOREPORTE)));
	          item.setIFolioEncuesta(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IFOLIOENCUESTA)));
	          item.setIUnidadHabitacional(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IUNIDADHABITACIONAL)));
	          item.setCUnidadHabitacional(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CUNIDADHABITACIONAL)));
	          item.setIDir(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IDIR)));
	          item.setCDir(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CDIR)));
	          item.setISubdir(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_ISUBDIR)));
	          item.setCSubDir(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CSUBDIR)));
	          item.setIDepto(cursor.getInt(cursor.getColumnIndex(detalleReporte.KEY_IDEPTO)));
	          item.setCDepto(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CDEPTO)));
	          item.setCClaseIconoGpoServ(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CCLASEICONOGPOSERV)));
	          item.setCIconoGpoServ(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CICONOGPOSERV)));
	          item.setCFechaRealizacion(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CFECHAREALIZACION)));
	          item.setCNotaAtn(cursor.getString(cursor.getColumnIndex(detalleReporte.KEY_CNOTAATN)));

          
		  return item;
    }

/**
 * Maps every field to its column, including internalID; save removes that key before inserting,
 * while update keeps it, which rewrites the key column with the value it already holds.
 */
public ContentValues parseValues(){
	ContentValues values = new ContentValues();
	
	
	// With internalID still 0 here, a later update would match no row, since the WHERE uses the
	// same value.
	values.put(detalleReporte.KEY_INTERNALID, this.internalID);
	
	
	values.put(detalleReporte.KEY_IIDSOLICITUD, this.iIDSolicitud);
	values.put(detalleReporte.KEY_ICIUDADANO, this.iCiudadano);
	// A null String field is stored as SQL NULL, and parseCursor reads it back as null.
	values.put(detalleReporte.KEY_CNOMBRE, this.cNombre);
	values.put(detalleReporte.KEY_CFECHAREGISTRO, this.cFechaRegistro);
	values.put(detalleReporte.KEY_ISERVICIO, this.iServicio);
	values.put(detalleReporte.KEY_CSERVICIO, this.cServicio);
	values.put(detalleReporte.KEY_CDIRECCIONUBIC, this.cDireccionUbic);
	values.put(detalleReporte.KEY_IESTATUS, this.iEstatus);
	values.put(detalleReporte.KEY_CESTATUS, this.cEstatus);
	values.put(detalleReporte.KEY_CADICIONAL, this.cAdicional);
	values.put(detalleReporte.KEY_IRECEPCION, this.iRecepcion);
	values.put(detalleReporte.KEY_CRECEPCION, this.cRecepcion);
	values.put(detalleReporte.KEY_IPERIODO, this.iPeriodo);
	values.put(detalleReporte.KEY_ITIPOREPORTE, this.iTipoReporte);
	values.put(detalleReporte.KEY_IFOLIOENCUESTA, this.iFolioEncuesta);
	values.put(detalleReporte.KEY_IUNIDADHABITACIONAL, this.iUnidadHabitacional);
	values.put(detalleReporte.KEY_CUNIDADHABITACIONAL, this.cUnidadHabitacional);
	values.put(detalleReporte.KEY_IDIR, this.iDir);
	values.put(detalleReporte.KEY_CDIR, this.cDir);
	values.put(detalleReporte.KEY_ISUBDIR, this.iSubdir);
	values.put(detalleReporte.KEY_CSUBDIR, this.cSubDir);
	values.put(detalleReporte.KEY_IDEPTO, this.iDepto);
	values.put(detalleReporte.KEY_CDEPTO, this.cDepto);
	values.put(detalleReporte.KEY_CCLASEICONOGPOSERV, this.cClaseIconoGpoServ);
	values.put(detalleReporte.KEY_CICONOGPOSERV, this.cIconoGpoServ);
	values.put(detalleReporte.KEY_CFECHAREALIZACION, this.cFechaRealizacion);
	values.put(detalleReporte.KEY_CNOTAATN, this.cNotaAtn);
	
	return values;
}


public int getIIDSolicitud() {
	return iIDSolicitud;
}


public void setIIDSolicitud(int _iIDSolicitud) {
	iIDSolicitud = _iIDSolicitud;
}


public int getICiudadano() {
	return iCiudadano;
}


public void setICiudadano(int _iCiudadano) {
	iCiudadano = _iCiudadano;
}


public String getCNombre() {
	return cNombre;
}


public void setCNombre(String _cNombre) {
	cNombre = _cNombre;
}


public String getCFechaRegistro() {
	return cFechaRegistro;
}


public void setCFechaRegistro(String _cFechaRegistro) {
	cFechaRegistro = _cFechaRegistro;
}


public int getIServicio() {
	return iServicio;
}


public void setIServicio(int _iServicio) {
	iServicio = _iServicio;
}


public String getCServicio() {
	return cServicio;
}


public void setCServicio(String _cServicio) {
	cServicio = _cServicio;
}


public String getCDireccionUbic() {
	return cDireccionUbic;
}


public void setCDireccionUbic(String _cDireccionUbic) {
	cDireccionUbic = _cDireccionUbic;
}


public int getIEstatus() {
	return iEstatus;
}


/**
 * A status of 5 puts the row in getAtendidos, and any other value puts it in getNoAtendidos.
 */
public void setIEstatus(int _iEstatus) {
	iEstatus = _iEstatus;
}


public String getCEstatus() {
	return cEstatus;
}


public void setCEstatus(String _cEstatus) {
	cEstatus = _cEstatus;
}


public String getCAdicional() {
	return cAdicional;
}


public void setCAdicional(String _cAdicional) {
	cAdicional = _cAdicional;
}


public int getIRecepcion() {
	return iRecepcion;
}


public void setIRecepcion(int _iRecepcion) {
	iRecepcion = _iRecepcion;
}


public String getCRecepcion() {
	return cRecepcion;
}


public void setCRecepcion(String _cRecepcion) {
	cRecepcion = _cRecepcion;
}


public int getIPeriodo() {
	return iPeriodo;
}


public void setIPeriodo(int _iPeriodo) {
	iPeriodo = _iPeriodo;
}


public int getITipoReporte() {
	return iTipoReporte;
}


public void setITipoReporte(int _iTipoReporte) {
	iTipoReporte = _iTipoReporte;
}


public int getIFolioEncuesta() {
	return iFolioEncuesta;
}


public void setIFolioEncuesta(int _iFolioEncuesta) {
	iFolioEncuesta = _iFolioEncuesta;
}


public int getIUnidadHabitacional() {
	return iUnidadHabitacional;
}


public void setIUnidadHabitacional(int _iUnidadHabitacional) {
	iUnidadHabitacional = _iUnidadHabitacional;
}


public String getCUnidadHabitacional() {
	return cUnidadHabitacional;
}


public void setCUnidadHabitacional(String _cUnidadHabitacional) {
	cUnidadHabitacional = _cUnidadHabitacional;
}


public int getIDir() {
	return iDir;
}


public void setIDir(int _iDir) {
	iDir = _iDir;
}


public String getCDir() {
	return cDir;
}


public void setCDir(String _cDir) {
	cDir = _cDir;
}


public int getISubdir() {
	return iSubdir;
}


public void setISubdir(int _iSubdir) {
	iSubdir = _iSubdir;
}


public String getCSubDir() {
	return cSubDir;
}


public void setCSubDir(String _cSubDir) {
	cSubDir = _cSubDir;
}


public int getIDepto() {
	return iDepto;
}


public void setIDepto(int _iDepto) {
	iDepto = _iDepto;
}


public String getCDepto() {
	return cDepto;
}


public void setCDepto(String _cDepto) {
	cDepto = _cDepto;
}


public String getCClaseIconoGpoServ() {
	return cClaseIconoGpoServ;
}


public void setCClaseIconoGpoServ(String _cClaseIconoGpoServ) {
	cClaseIconoGpoServ = _cClaseIconoGpoServ;
}


public String getCIconoGpoServ() {
	return cIconoGpoServ;
}


public void setCIconoGpoServ(String _cIconoGpoServ) {
	cIconoGpoServ = _cIconoGpoServ;
}


public String getCFechaRealizacion() {
	return cFechaRealizacion;
}


public void setCFechaRealizacion(String _cFechaRealizacion) {
	cFechaRealizacion = _cFechaRealizacion;
}


public String getCNotaAtn() {
	return cNotaAtn;
}


public void setCNotaAtn(String _cNotaAtn) {
	cNotaAtn = _cNotaAtn;
}


/**
 * Refills this object from the row whose key equals internalID and returns true, or returns false
 * and leaves the fields unchanged when no such row exists; for example, with internalID 8 and row
 * 8 stored, every column of row 8 is copied in.
 */
public boolean load() {
	boolean valid = false;
	SQLiteDatabase db = this.getReadableDatabase();
	// The key is concatenated into the WHERE text as a decimal number, so a negative internalID
	// such as -1 from a failed save matches nothing.
	Cursor cursor = db.query(detalleReporte.TABLE_NAME, this.values(), detalleReporte.KEY_INTERNALID + " = " + String.valueOf(this.internalID), null, null, null, null);

	if (cursor != null) {
		// Positions the cursor on the first row before reading; on an empty result the count check
		// below stops parseCursor from reading a row that is not there.
		cursor.moveToFirst();		
		if (cursor.getCount() > 0) {
			// The row is parsed into a temporary instance and then copied field by field, so this
			// object keeps its identity and the temporary helper is discarded.
			detalleReporte item = parseCursor(cursor);
			this.setInternalID(item.getInternalID());
			this.setIIDSolicitud(item.getIIDSolicitud());
			this.setICiudadano(item.getICiudadano());
			this.setCNombre(item.getCNombre());
			this.setCFechaRegistro(item.getCFechaRegistro());
			this.setIServicio(item.getIServicio());
			this.setCServicio(item.getCServicio());
			this.setCDireccionUbic(item.getCDireccionUbic());
			this.setIEstatus(item.getIEstatus());
			this.setCEstatus(item.getCEstatus());
			this.setCAdicional(item.getCAdicional());
			this.setIRecepcion(item.getIRecepcion());
			this.setCRecepcion(item.getCRecepcion());
			this.setIPeriodo(item.getIPeriodo());
			this.setITipoReporte(item.getITipoReporte());
			this.setIFolioEncuesta(item.getIFolioEncuesta());
			this.setIUnidadHabitacional(item.getIUnidadHabitacional());
			this.setCUnidadHabitacional(item.getCUnidadHabitacional());
			this.setIDir(item.getIDir());
			this.setCDir(item.getCDir());
			this.setISubdir(item.getISubdir());
			this.setCSubDir(item.getCSubDir());
			this.setIDepto(item.getIDepto());
			this.setCDepto(item.getCDepto());
			this.setCClaseIconoGpoServ(item.getCClaseIconoGpoServ());
			this.setCIconoGpoServ(item.getCIconoGpoServ());
			this.setCFechaRealizacion(item.getCFechaRealizacion());
			this.setCNotaAtn(item.getCNotaAtn());
			
			// Only reached when the query returned at least one row; because internalID is the
			// primary key, there is never more than one.
			valid = true;
		}
		else {
			valid = false;
		}
	}
	
	cursor.close();
	db.close();
	
	
	return valid;
}

 
  
}
