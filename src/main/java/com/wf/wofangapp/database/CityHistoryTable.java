/*
 * Holds the schema of the city-history table: its column names, the create statement
 * DatabaseHelper runs, and the cursor positions for full-row queries.
 */
package com.wf.wofangapp.database;

public class CityHistoryTable {

    public static final String TABLENAME = "CityHistoryTable";
    public static final String ID = "id";
    /**
     * As the primary key, each city name appears in at most one row.
     */
    public static final String CITYNAME = "cityname";//城市名
    public static final String CITYID = "cityid";//城市id
    public static final String TIME = "time";//时间
    public static final String MAP_LNG = "map_lng";//经度
    public static final String MAP_LAT = "map_lat";//纬度

    /**
     * 创建表
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLENAME
            + "(" + ID + " text auto_increment, " + CITYNAME + " text primary key, " + CITYID + " text, "
            + TIME + " text, "  + MAP_LNG + " text, "  + MAP_LAT + " text) ";
    /**
     * Positions follow the column order in CREATE_TABLE; reordering the columns there would make
     * CityHistoryDao read the wrong fields.
     */
    public static final int ID_ID = 0;
    public static final int ID_CITY_NAME = 1;
    public static final int ID_CITY = 2;
    public static final int ID_TIME = 3;
    public static final int ID_MAP_LNG = 4;
    public static final int ID_MAP_LAT = 5;
}
