/*
 * Schema of the search keyword history table, which DatabaseHelper creates on first open and on
 * upgrades from versions 1 to 4.
 */
package com.wf.wofangapp.database;

public class SearchHistoryTable {

    public static final String TABLENAME = "SearchHistoryTable";
    public static final String ID = "id";
    public static final String KEYWORD = "keyWord";//关键字
    public static final String TIME = "time";//时间

    /**
     * 创建表
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLENAME
            + "(" + ID + " text auto_increment, " + KEYWORD + " text primary key, " + TIME + " text) ";
    /**
     * Column positions for whole-row queries.
     */
    public static final int ID_ID = 0;
    public static final int ID_KEYWORD = 1;
    public static final int ID_TIME = 2;

}
