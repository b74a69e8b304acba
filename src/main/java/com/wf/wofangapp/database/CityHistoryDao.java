/*
 * Reads and writes recently chosen cities in CityHistoryTable through the one shared handle from
 * DatabaseHelper.getDatabase. Because cityname is the primary key, a caller checks querryExit and
 * then uses update for a known city or add for a new one. Both stamp the current time, so queryAll
 * lists the latest city first.
 */
package com.wf.wofangapp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.TimeUtils;
import com.wf.wofangapp.analysis.configs.CityHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryDao {
    private SQLiteDatabase db;

    public CityHistoryDao(){
        db = DatabaseHelper.getDatabase();
    }

    public boolean add(String city, String cityId, String map_lng, String map_lat) {
        ContentValues cv = new ContentValues();
        cv.put(CityHistoryTable.CITYNAME, city);
        cv.put(CityHistoryTable.CITYID, cityId);
        // Stores whole seconds as text: 12345678 ms becomes "12345".
        cv.put(CityHistoryTable.TIME, String.valueOf(TimeUtils.getNowMills()/1000));
        cv.put(CityHistoryTable.MAP_LNG,map_lng);
        cv.put(CityHistoryTable.MAP_LAT,map_lat);

        // SQLiteDatabase.insert returns -1 on failure, including a second row with an existing
        // cityname, so that case yields false.
        return db.insert(CityHistoryTable.TABLENAME, null, cv) != -1;
    }

    public List<CityHistoryBean> queryAll() {
        // A null column list selects every column in table order, which the ID_ cursor indices
        // rely on.
        Cursor cursor = db.query(CityHistoryTable.TABLENAME, null, null, null, null, null, "time desc");
        List<CityHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            CityHistoryBean vo = new CityHistoryBean();
            vo.setCityId(cursor.getString(CityHistoryTable.ID_CITY));
            vo.setCityName(cursor.getString(CityHistoryTable.ID_CITY_NAME));
            vo.setTime(cursor.getString(CityHistoryTable.ID_TIME));
            vo.setMap_lng(cursor.getString(CityHistoryTable.ID_MAP_LNG));
            vo.setMap_lat(cursor.getString(CityHistoryTable.ID_MAP_LAT));
            list.add(vo);
        }
        // The cursor is closed only after every row has been copied into a bean.
        cursor.close();
        return list;
    }

    public boolean querryExit(String city) {
        Cursor cursor = db.query(CityHistoryTable.TABLENAME, null, "cityname=?", new String[]{city}, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean delete(String city) {
        return db.delete(CityHistoryTable.TABLENAME, "cityname=?", new String[]{city}) != -1;
    }

    public boolean update(String cityName, String cityId, String map_lng, String map_lat) {
        ContentValues cv = new ContentValues();
        cv.put(CityHistoryTable.CITYNAME, cityName);
        cv.put(CityHistoryTable.CITYID, cityId);
        cv.put(CityHistoryTable.TIME, String.valueOf(TimeUtils.getNowMills()/1000));
        cv.put(CityHistoryTable.MAP_LNG, map_lng);
        cv.put(CityHistoryTable.MAP_LAT, map_lat);
        // Matches on cityName and writes the same name back, so only cityid, the coordinates and
        // the time change.
        return db.update(CityHistoryTable.TABLENAME, cv, "cityname=?", new String[]{cityName}) != -1;
    }

    /**
     * 删除所有数据
     *
     * @return boolean
     */
    public boolean deleteAll() {
        return db.delete(CityHistoryTable.TABLENAME, null, null) != -1;
    }

}
