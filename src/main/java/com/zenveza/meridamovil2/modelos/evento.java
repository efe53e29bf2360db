/*
 * Stores event records in a one-table SQLite database, each instance being both the helper that
 * opens that database and one event row. An event holds a title, two image references, start and
 * end date and time, cost, place text and description, all as TEXT. Data usually enters through
 * parseJSON, which may also build a nested lugarEvento from a "lugar" object, and leaves through
 * save or update. get, getAll and load read rows back, into fresh instances or into this one.
 * parseValues and parseCursor map fields to columns and back, and every database method opens and
 * closes its own connection.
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

public class evento extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="evento";
    /**
     * Bumping this makes onUpgrade drop the table, wiping every saved event.
     */
    private static final int DATABASE_VERSION=2;
    private static final String TABLE_NAME="evento";
    private static final String KEY_INTERNALID="internalID";
    private static final String KEY_IIDEVENTO="iIdEvento";
    private static final String KEY_CTITULO="cTitulo";
    private static final String KEY_CIMAGENHORIZONTAL="cImagenHorizontal";
    private static final String KEY_CIMAGENVERTICAL="cImagenVertical";
    private static final String KEY_CFECHAINI="cFechaIni";
    private static final String KEY_CHORAINI="cHoraIni";
    private static final String KEY_CFECHAFIN="cFechaFin";
    private static final String KEY_CHORAFIN="cHoraFin";
    private static final String KEY_CCOSTO="cCosto";
    private static final String KEY_CLUGAR="cLugar";
    private static final String KEY_CDESCRIPCION="cDescripcion";
    /**
     * Handed to every evento built by parseCursor and to the lugarEvento made in extraJSONParse.
     */
    private Context context;
    /**
     * Local row id, separate from iIdEvento; on a new instance it is 0 until save, load, a setter
     * or a JSON value gives it one.
     */
    private int internalID;
    private String iIdEvento;
    private String cTitulo;
    private String cImagenHorizontal;
    private String cImagenVertical;
    private String cFechaIni;
    private String cHoraIni;
    private String cFechaFin;
    private String cHoraFin;
    private String cCosto;
    private String cLugar;
    private String cDescripcion;
    /**
     * Set only from the JSON "lugar" object or setLugar, and it has no column, so save and update
     * never store it. parseCursor never sets it, so it is null on objects returned by get and
     * getAll, and load leaves it unchanged.
     */
    private lugarEvento Lugar;
    public evento(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context =context;
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        // Every field is stored as TEXT, dates, times and cost included, so ordering by them in
        // get compares strings.
        String CREATE="CREATE TABLE "+TABLE_NAME+"("
                +KEY_INTERNALID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                +KEY_IIDEVENTO+" TEXT,"
                +KEY_CTITULO+" TEXT,"
                +KEY_CIMAGENHORIZONTAL+" TEXT,"
                +KEY_CIMAGENVERTICAL+" TEXT,"
                +KEY_CFECHAINI+" TEXT,"
                +KEY_CHORAINI+" TEXT,"
                +KEY_CFECHAFIN+" TEXT,"
                +KEY_CHORAFIN+" TEXT,"
                +KEY_CCOSTO+" TEXT,"
                +KEY_CLUGAR+" TEXT,"
                +KEY_CDESCRIPCION+" TEXT"
                +" )";
        db.execSQL(CREATE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        // Whatever the versions, the table and its rows are dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
    public void save(){
        SQLiteDatabase db=this.getWritableDatabase();
        // The id is left out of the insert, so AUTOINCREMENT gives each saved event a new one.
        ContentValues values=parseValues();
        values.remove(KEY_INTERNALID);
        // insert gives back the new row id, or -1 on failure, and that number becomes internalID
        // for later update and load calls.
        this.internalID=(int) db.insert(TABLE_NAME,null,values);
        db.close();
    }
    public void update(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=parseValues();
        // Matches by internalID, e.g. 12 gives "internalID= 12". This must be the id from save or
        // load, otherwise no row or the wrong row is changed. internalID is also among the values
        // and is rewritten with the same number.
        db.update(TABLE_NAME,values,KEY_INTERNALID+"= "+this.internalID,null);
        db.close();
    }
    public void truncate(){
        SQLiteDatabase db=this.getWritableDatabase();
        // "1" matches each row, so the table is emptied but kept.
        db.delete(TABLE_NAME,"1",null);
        db.close();
    }
    /**
     * where and order are raw SQL clauses passed straight to query; null for both means all rows
     * in the database's own order. Each row becomes a new evento through parseCursor, and no rows
     * give an empty list.
     */
    public ArrayList<evento> get(String where,String order){
        ArrayList<evento> data=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_NAME,values(),where,null,null,null,order);
        evento item;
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
    public ArrayList<evento> getAll(){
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
     * Reads each known key only when it exists and is not JSON null. A missing or null key keeps
     * the field's earlier value, so calling this on a loaded object merges in only what the JSON
     * carries. A JSONException is printed and only that field is skipped. The nested place is
     * handled last, by extraJSONParse.
     */
    public void parseJSON(JSONObject json){
        if(json.has(KEY_INTERNALID)&&!json.isNull(KEY_INTERNALID)){
            try{
                // internalID may come from the JSON as well; if it does, a later update or load
                // targets the row with that id.
                setInternalID(json.getInt(KEY_INTERNALID));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_IIDEVENTO)&&!json.isNull(KEY_IIDEVENTO)){
            try{
                setIIdEvento(json.getString(KEY_IIDEVENTO));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CTITULO)&&!json.isNull(KEY_CTITULO)){
            try{
                setCTitulo(json.getString(KEY_CTITULO));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CIMAGENHORIZONTAL)&&!json.isNull(KEY_CIMAGENHORIZONTAL)){
            try{
                setCImagenHorizontal(json.getString(KEY_CIMAGENHORIZONTAL));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CIMAGENVERTICAL)&&!json.isNull(KEY_CIMAGENVERTICAL)){
            try{
                setCImagenVertical(json.getString(KEY_CIMAGENVERTICAL));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CFECHAINI)&&!json.isNull(KEY_CFECHAINI)){
            try{
                setCFechaIni(json.getString(KEY_CFECHAINI));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CHORAINI)&&!json.isNull(KEY_CHORAINI)){
            try{
                setCHoraIni(json.getString(KEY_CHORAINI));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CFECHAFIN)&&!json.isNull(KEY_CFECHAFIN)){
            try{
                setCFechaFin(json.getString(KEY_CFECHAFIN));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CHORAFIN)&&!json.isNull(KEY_CHORAFIN)){
            try{
                setCHoraFin(json.getString(KEY_CHORAFIN));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CCOSTO)&&!json.isNull(KEY_CCOSTO)){
            try{
                setCCosto(json.getString(KEY_CCOSTO));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CLUGAR)&&!json.isNull(KEY_CLUGAR)){
            try{
                setCLugar(json.getString(KEY_CLUGAR));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(json.has(KEY_CDESCRIPCION)&&!json.isNull(KEY_CDESCRIPCION)){
            try{
                setCDescripcion(json.getString(KEY_CDESCRIPCION));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        this.extraJSONParse(json);
    }
    private void extraJSONParse(JSONObject json){
        // A new lugarEvento is made each time a non-null "lugar" value is found, replacing any
        // earlier one. If "lugar" is not an object, getJSONObject throws and the error is only
        // printed, but Lugar has already been replaced by the new, unfilled instance.
        if(json.has("lugar")&&!json.isNull("lugar")){
            try{
                Lugar=new lugarEvento(context);
                Lugar.parseJSON(json.getJSONObject("lugar"));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

    }
    public String getIIdEvento() {
        return iIdEvento;
    }
    public void setIIdEvento(String iIdEvento) {
        this.iIdEvento = iIdEvento;
    }
    public String getCTitulo() {
        return cTitulo;
    }
    public void setCTitulo(String cTitulo) {
        this.cTitulo = cTitulo;
    }
    public String getCImagenHorizontal() {
        return cImagenHorizontal;
    }
    public void setCImagenHorizontal(String cImagenHorizontal) {
        this.cImagenHorizontal = cImagenHorizontal;
    }
    public String getCImagenVertical() {
        return cImagenVertical;
    }
    public void setCImagenVertical(String cImagenVertical) {
        this.cImagenVertical = cImagenVertical;
    }
    public String getCFechaIni() {
        return cFechaIni;
    }
    public void setCFechaIni(String cFechaIni) {
        this.cFechaIni = cFechaIni;
    }
    public String getCHoraIni() {
        return cHoraIni;
    }
    public void setCHoraIni(String cHoraIni) {
        this.cHoraIni = cHoraIni;
    }
    public String getCFechaFin() {
        return cFechaFin;
    }
    public void setCFechaFin(String cFechaFin) {
        this.cFechaFin = cFechaFin;
    }
    public String getCHoraFin() {
        return cHoraFin;
    }
    public void setCHoraFin(String cHoraFin) {
        this.cHoraFin = cHoraFin;
    }
    public String getCCosto() {
        return cCosto;
    }
    public void setCCosto(String cCosto) {
        this.cCosto = cCosto;
    }
    public String getCLugar() {
        return cLugar;
    }
    public void setCLugar(String cLugar) {
        this.cLugar = cLugar;
    }
    /**
     * Projection used by get and load. It must list every column parseCursor reads by name, since
     * getColumnIndex gives -1 for a column not in the cursor.
     */
    public String[] values(){
        return new String[]{
                KEY_INTERNALID,
                KEY_IIDEVENTO,
                KEY_CTITULO,
                KEY_CIMAGENHORIZONTAL,
                KEY_CIMAGENVERTICAL,
                KEY_CFECHAINI,
                KEY_CHORAINI,
                KEY_CFECHAFIN,
                KEY_CHORAFIN,
                KEY_CCOSTO,
                KEY_CLUGAR,
                KEY_CDESCRIPCION
        };
    }
    /**
     * Builds a fresh evento with this context from the cursor's current row without moving the
     * cursor; Lugar is left unset.
     */
    private evento parseCursor(Cursor cursor){
        evento item;
        item=new evento(context);
        item.setInternalID(cursor.getInt(cursor.getColumnIndex(KEY_INTERNALID)));
        item.setIIdEvento(cursor.getString(cursor.getColumnIndex(KEY_IIDEVENTO)));
        item.setCTitulo(cursor.getString(cursor.getColumnIndex(KEY_CTITULO)));
        item.setCImagenHorizontal(cursor.getString(cursor.getColumnIndex(KEY_CIMAGENHORIZONTAL)));
        item.setCImagenVertical(cursor.getString(cursor.getColumnIndex(KEY_CIMAGENVERTICAL)));
        item.setCFechaIni(cursor.getString(cursor.getColumnIndex(KEY_CFECHAINI)));
        item.setCHoraIni(cursor.getString(cursor.getColumnIndex(KEY_CHORAINI)));
        item.setCFechaFin(cursor.getString(cursor.getColumnIndex(KEY_CFECHAFIN)));
        item.setCHoraFin(cursor.getString(cursor.getColumnIndex(KEY_CHORAFIN)));
        item.setCCosto(cursor.getString(cursor.getColumnIndex(KEY_CCOSTO)));
        item.setCLugar(cursor.getString(cursor.getColumnIndex(KEY_CLUGAR)));
        item.setCDescripcion(cursor.getString(cursor.getColumnIndex(KEY_CDESCRIPCION)));
        return item;
    }
    /**
     * internalID is included here; save removes it before inserting, while update writes it back
     * unchanged. Lugar is not part of the values.
     */
    public ContentValues parseValues(){
        ContentValues values=new ContentValues();
        values.put(KEY_INTERNALID,this.internalID);
        values.put(KEY_IIDEVENTO,this.iIdEvento);
        values.put(KEY_CTITULO,this.cTitulo);
        values.put(KEY_CIMAGENHORIZONTAL,this.cImagenHorizontal);
        values.put(KEY_CIMAGENVERTICAL,this.cImagenVertical);
        values.put(KEY_CFECHAINI,this.cFechaIni);
        values.put(KEY_CHORAINI,this.cHoraIni);
        values.put(KEY_CFECHAFIN,this.cFechaFin);
        values.put(KEY_CHORAFIN,this.cHoraFin);
        values.put(KEY_CCOSTO,this.cCosto);
        values.put(KEY_CLUGAR,this.cLugar);
        values.put(KEY_CDESCRIPCION,this.cDescripcion);
        return values;
    }
    public String getCDescripcion() {
        return cDescripcion;
    }
    public void setCDescripcion(String cDescripcion) {
        this.cDescripcion = cDescripcion;
    }
    /**
     * Copies the matching row into this object field by field, through a temporary object from
     * parseCursor, and returns true. With no match, the fields stay as they were and false comes
     * back.
     */
    public boolean load(){
        boolean valid;
        SQLiteDatabase db=this.getReadableDatabase();
        // The id goes in as a plain number, e.g. internalID 3 gives "internalID = 3".
        Cursor cursor=db.query(TABLE_NAME,values(),KEY_INTERNALID+" = "+String.valueOf(this.internalID),null,null,null,null);
        if(cursor!=null) {
            // Only the first row is used; since internalID is the primary key, at most one row can
            // match.
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                evento item=this.parseCursor(cursor);
                this.setInternalID(item.getInternalID());
                this.setIIdEvento(item.getIIdEvento());
                this.setCTitulo(item.getCTitulo());
                this.setCImagenHorizontal(item.getCImagenHorizontal());
                this.setCImagenVertical(item.getCImagenVertical());
                this.setCFechaIni(item.getCFechaIni());
                this.setCHoraIni(item.getCHoraIni());
                this.setCFechaFin(item.getCFechaFin());
                this.setCHoraFin(item.getCHoraFin());
                this.setCCosto(item.getCCosto());
                this.setCLugar(item.getCLugar());
                this.setCDescripcion(item.getCDescripcion());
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

    public lugarEvento getLugar() {
        return Lugar;
    }

    public void setLugar(lugarEvento lugar) {
        Lugar = lugar;
    }
}
