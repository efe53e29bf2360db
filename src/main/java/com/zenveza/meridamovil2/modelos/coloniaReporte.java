/*
 * Each instance is both the SQLite helper for a one-table database and one row of that table,
 * holding IDUH, Nombre and RawNombre plus the row's internalID. Values come in through setters or
 * parseJSON, are written with save (insert) or update, and are read back by get, getByIDUH, getAll
 * or load. Each of these opens the database and closes it before returning. parseValues and
 * parseCursor map fields to columns and back, and values lists the columns every query reads.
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

public class coloniaReporte extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="coloniaReporte";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so every stored row is lost
     * on the next open.
     */
    private static final int DATABASE_VERSION=2;
    private static final String TABLE_NAME="coloniaReporte";
    private static final String KEY_INTERNALID="internalID";
    private static final String KEY_IDUH="IDUH";
    private static final String KEY_NOMBRE="Nombre";
    private static final String KEY_RAWNOMBRE="RawNombre";
    /**
     * Passed on to each row object that parseCursor builds, so those objects open the same
     * database file.
     */
    private Context context;
    private int internalID;
    private String IDUH;
    private String Nombre;
    private String RawNombre;
    public coloniaReporte(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context =context;
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        String CREATE="CREATE TABLE "+TABLE_NAME+"("
                +KEY_INTERNALID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                +KEY_IDUH+" TEXT,"
                +KEY_NOMBRE+" TEXT,"
                +KEY_RAWNOMBRE+" TEXT"
                +" )";
        db.execSQL(CREATE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        // There is no migration: whatever the old and new versions are, the table and its rows are
        // discarded and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
    /**
     * internalID is dropped from the values so AUTOINCREMENT assigns it. The id that insert
     * returns is stored back, or -1 if the insert fails, so a later update or load on this object
     * targets that row.
     */
    public void save(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=parseValues();
        values.remove(KEY_INTERNALID);
        this.internalID=(int) db.insert(TABLE_NAME,null,values);
        db.close();
    }
    public void update(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=parseValues();
        // The id is appended as a number, e.g. internalID 7 gives "internalID= 7"; if no row has
        // that id, nothing changes.
        db.update(TABLE_NAME,values,KEY_INTERNALID+"= "+this.internalID,null);
        db.close();
    }
    public void truncate(){
        SQLiteDatabase db=this.getWritableDatabase();
        // The clause "1" is true for every row, so all rows are deleted while the table itself
        // stays.
        db.delete(TABLE_NAME,"1",null);
        db.close();
    }
    /**
     * where and order are raw SQL clauses, and either may be null for no filter or the default
     * order. Each row becomes a new object through parseCursor, and no rows give an empty list.
     */
    public ArrayList<coloniaReporte> get(String where,String order){
        ArrayList<coloniaReporte> data=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_NAME,values(),where,null,null,null,order);
        coloniaReporte item;
        if(cursor!=null&&cursor.moveToFirst()){
            while(!cursor.isAfterLast()){
                item=this.parseCursor(cursor);
                data.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return data;
    }
    public ArrayList<coloniaReporte> getByIDUH(int id){
        // The number is put in unquoted, e.g. 15 gives "IDUH = 15", and compared against the TEXT
        // column.
        String where=KEY_IDUH+" = "+String.valueOf(id);
        String order=null;
        return get(where,order);
    }
    public ArrayList<coloniaReporte> getAll(){
        String where=null;
        String order=null;
        return get(where,order);
    }
    public int getInternalID() {
        return internalID;
    }
    public void setInternalID(int internalID) {
        this.internalID = internalID;
    }
    /**
     * Each key is read only when it is present and not JSON null. A missing or null key leaves
     * that field as it was, and a value that cannot be converted is only printed and skipped.
     * RawNombre is not read here.
     */
    public void parseJSON(JSONObject json){
        if(json.has(KEY_INTERNALID)&&!json.isNull(KEY_INTERNALID)){
            try{
                setInternalID(json.getInt(KEY_INTERNALID));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_IDUH)&&!json.isNull(KEY_IDUH)){
            try{
                setIDUH(json.getString(KEY_IDUH));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_NOMBRE)&&!json.isNull(KEY_NOMBRE)){
            try{
                setNombre(json.getString(KEY_NOMBRE));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        this.extraJSONParse(json);
    }
    private void extraJSONParse(JSONObject json){
    }
    public String[] values(){
        return new String[]{
                KEY_INTERNALID,
                KEY_IDUH,
                KEY_NOMBRE,
                KEY_RAWNOMBRE
        };
    }
    private coloniaReporte parseCursor(Cursor cursor){
        coloniaReporte item;
        item=new coloniaReporte(context);
        // Columns are looked up by name, so each must be in the projection from values(), but
        // their order there does not matter.
        item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
        item.setIDUH(cursor.getString(cursor.getColumnIndex(KEY_IDUH)));
        item.setNombre(cursor.getString(cursor.getColumnIndex(KEY_NOMBRE)));
        item.setRawNombre(cursor.getString(cursor.getColumnIndex(KEY_RAWNOMBRE)));
        return item;
    }
    /**
     * Only internalID, IDUH and Nombre are put, so save and update never write the RawNombre
     * column; it is filled only when rows are read back.
     */
    public ContentValues parseValues(){
        ContentValues values=new ContentValues();
        values.put(KEY_INTERNALID,this.internalID);
        values.put(KEY_IDUH,this.IDUH);
        values.put(KEY_NOMBRE,this.Nombre);
        return values;
    }
    public String getIDUH() {
        return IDUH;
    }
    public void setIDUH(String IDUH) {
        this.IDUH = IDUH;
    }
    public String getNombre() {
        return Nombre;
    }
    public void setNombre(String nombre) {
        Nombre = nombre;
    }
    public String getRawNombre() {
        return RawNombre;
    }
    public void setRawNombre(String rawNombre) {
        RawNombre = rawNombre;
    }
    /**
     * Copies the row whose id equals this object's internalID into these fields and returns true.
     * With no match, the fields are left as they were and false is returned.
     */
    public boolean load(){
        boolean valid;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_NAME,values(),KEY_INTERNALID+" = "+String.valueOf(this.internalID),null,null,null,null);
        if(cursor!=null) {
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                coloniaReporte item=this.parseCursor(cursor);
                this.setInternalID(item.getInternalID());
                this.setIDUH(item.getIDUH());
                this.setNombre(item.getNombre());
                this.setRawNombre(item.getRawNombre());
                valid=true;
            }else{
                valid=false;
            }
        }else{
            valid=false;
        }
        cursor.close();
        db.close();
        return valid;
    }
}
