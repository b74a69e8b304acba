/*
 * Keeps the same kind of city history as CityHistoryDao, but in HnCityHistoryTable, using the
 * shared handle from DatabaseHelper.getDatabase. Rows are keyed by cityname, so a city already
 * stored needs update rather than add. Each write stamps the current time in seconds, which orders
 * queryAll newest first. Upgrades from database versions 1 and 2 empty this table.
 */
package com.wf.wofangapp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.TimeUtils;
import com.wf.wofangapp.analysis.configs.CityHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class HnCityHistoryDao {
    private SQLiteDatabase db;

    public HnCityHistoryDao(){
        db = DatabaseHelper.getDatabase();
    }

    public boolean add(String city, String cityId, String map_lng, String map_lat) {
        ContentValues cv = new ContentValues();
        cv.put(HnCityHistoryTable.CITYNAME, city);
        cv.put(HnCityHistoryTable.CITYID, cityId);
        cv.put(HnCityHistoryTable.TIME, String.valueOf(TimeUtils.getNowMills()/1000));
        cv.put(HnCityHistoryTable.MAP_LNG,map_lng);
        cv.put(HnCityHistoryTable.MAP_LAT,map_lat);

        // A duplicate cityname violates the primary key; insert then returns -1 and add returns
        // false.
        return db.insert(HnCityHistoryTable.TABLENAME, null, cv) != -1;
    }

    public List<CityHistoryBean> queryAll() {
        // Sorting uses the time column as text, and the whole row is fetched so the ID_ indices of
        // HnCityHistoryTable line up with the cursor columns.
        Cursor cursor = db.query(HnCityHistoryTable.TABLENAME, null, null, null, null, null, "time desc");
        List<CityHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            CityHistoryBean vo = new CityHistoryBean();
            vo.setCityId(cursor.getString(HnCityHistoryTable.ID_CITY));
            vo.setCityName(cursor.getString(HnCityHistoryTable.ID_CITY_NAME));
            vo.setTime(cursor.getString(HnCityHistoryTable.ID_TIME));
            vo.setMap_lng(cursor.getString(HnCityHistoryTable.ID_MAP_LNG));
            vo.setMap_lat(cursor.getString(HnCityHistoryTable.ID_MAP_LAT));
            list.add(vo);
        }
        cursor.close();
        return list;
    }

    public boolean querryExit(String city) {
        // Returns true as soon as one matching row exists, and the cursor is closed on both paths.
        Cursor cursor = db.query(HnCityHistoryTable.TABLENAME, null, "cityname=?", new String[]{city}, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean delete(String city) {
        return db.delete(HnCityHistoryTable.TABLENAME, "cityname=?", new String[]{city}) != -1;
    }

    public boolean update(String cityName, String cityId, String map_lng, String map_lat) {
        ContentValues cv = new ContentValues();
        cv.put(HnCityHistoryTable.CITYNAME, cityName);
        cv.put(HnCityHistoryTable.CITYID, cityId);
        cv.put(HnCityHistoryTable.TIME, String.valueOf(TimeUtils.getNowMills()/1000));
        cv.put(HnCityHistoryTable.MAP_LNG, map_lng);
        cv.put(HnCityHistoryTable.MAP_LAT, map_lat);
        // Refreshing time here moves an existing city to the top of queryAll.
        return db.update(HnCityHistoryTable.TABLENAME, cv, "cityname=?", new String[]{cityName}) != -1;
    }

    /**
     * 删除所有数据
     *
     * @return boolean
     */
    public boolean deleteAll() {
        return db.delete(HnCityHistoryTable.TABLENAME, null, null) != -1;
    }

}
