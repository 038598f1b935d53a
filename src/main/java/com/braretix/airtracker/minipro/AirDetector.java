/*
 * Holds one sensor's latest reading exactly as the received text, with no parsing, plus the local
 * time it was recorded. The list screen builds one per packet, and the adapter reads it through
 * the getters.
 */
package com.braretix.airtracker.minipro;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AirDetector {
    private String strDeviceName;
    private String strIP;
    private String strMac;
    private String strPM25;
    private String strTemp;
    private String strHumi;
    private String strRecTime;


    /**
     * Leaves every field null.
     */
    public AirDetector() {

    }

    public AirDetector(String name, String ip, String mac, String pm25,
    String temp, String humi) {
        strDeviceName = name;
        strIP = ip;
        strMac = mac;
        strPM25 = pm25;
        strTemp = temp;
        strHumi = humi;

        // The record time comes from the phone's clock when the object is built, not from the
        // sensor. It is formatted as year-month-day, then 24-hour time to the second.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strRecTime = df.format(new Date()); // new Date()為獲取當前系統時間
    }

    public void setValue(String pm25, String temp,
               String humi) {
        strPM25 = pm25;
        strTemp = temp;
        strHumi = humi;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strRecTime = df.format(new Date()); // new Date()為獲取當前系統時間
    }

    public String getName() {
        return strDeviceName;
    }
    public String getIP() {
        return strIP;
    }
    public String getMac() { return strMac; }

    public String getPM25() {
        return strPM25;
    }

    public String getTemp() {
        return strTemp;
    }

    public String getHumi() {
        return strHumi;
    }

    public String getRecTime() {
        return strRecTime;
    }
}
