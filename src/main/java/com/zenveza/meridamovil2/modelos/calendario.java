/*
 * Holds one calendar day as a millisecond timestamp, with a selected flag that stays false unless
 * set.
 */
package com.zenveza.meridamovil2.modelos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class calendario {
    long fecha;
    boolean selected;//true:si , false:no

    public calendario(long fecha){
        this.selected=false;//default
        this.fecha=fecha;
    }
    public  calendario(long fecha,boolean selected){
        this.selected=selected;
        this.fecha=fecha;
    }


    public  long getFecha(){
        return this.fecha;
    }
    public  void setFecha(long fecha){
        this.fecha=fecha;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Formats fecha with the device's default locale and time zone; getDayWeek gives the short
     * weekday name and getDayNumber the two-digit day of month, so the 5th gives "05".
     */
    public String getDayWeek(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        Date date = new Date(this.fecha);
        String weekday = sdf.format(date);
        return weekday;
    }
    public String getDayNumber(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date date = new Date(this.fecha);
        String dayNumber = sdf.format(date);
        return dayNumber;
    }
}
