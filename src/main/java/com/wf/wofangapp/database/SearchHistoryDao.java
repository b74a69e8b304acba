/*
 * Stores searched keywords in SQLite through the handle DatabaseHelper gives at construction, and
 * reads them back newest first. Every write stamps the keyword with the current time through
 * values(), so a caller checks queryisExist and then calls update for a known keyword or add for a
 * new one. queryAll orders by that stamp and then by rowid.
 */
package com.wf.wofangapp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.TimeUtils;
import com.wf.wofangapp.analysis.search.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the search history table: one row per keyword, the last searched first.
 */
public class SearchHistoryDao {
    private SQLiteDatabase db;

    public SearchHistoryDao() {
        db = DatabaseHelper.getDatabase();
    }

    public boolean add(String keyWord) {
        // insert returns -1 on failure, so the result is true only when a row was written.
        return db.insert(SearchHistoryTable.TABLENAME, null, values(keyWord)) != -1;
    }

    /**
     * Searched again: the row is written anew with the current time, so it comes first.
     */
    public boolean update(String keyWord) {
        // replace deletes any row that conflicts on a unique constraint before inserting, so the
        // old row goes only if the table declares the keyword unique.
        return db.replace(SearchHistoryTable.TABLENAME, null, values(keyWord)) != -1;
    }

    public boolean queryisExist(String keyWord) {
        Cursor cursor = db.query(SearchHistoryTable.TABLENAME, null, SearchHistoryTable.KEYWORD + "=?",
                new String[]{keyWord}, null, null, null);
        // moveToNext is true when at least one row matches, and the cursor is closed before
        // returning.
        boolean exist = cursor.moveToNext();
        cursor.close();
        return exist;
    }

    public List<SearchHistoryBean> queryAll() {
        Cursor cursor = db.query(SearchHistoryTable.TABLENAME, null, null, null, null, null,
                SearchHistoryTable.TIME + " desc, rowid desc");
        List<SearchHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            SearchHistoryBean vo = new SearchHistoryBean();
            // All columns are queried, so ID_KEYWORD must equal the keyword column's position in
            // the table.
            vo.setKeyWord(cursor.getString(SearchHistoryTable.ID_KEYWORD));
            list.add(vo);
        }
        cursor.close();
        return list;
    }

    public boolean deleteAll() {
        // delete returns the number of rows removed, so this is true even when the table was
        // already empty.
        return db.delete(SearchHistoryTable.TABLENAME, null, null) != -1;
    }

    private ContentValues values(String keyWord) {
        ContentValues cv = new ContentValues();
        cv.put(SearchHistoryTable.KEYWORD, keyWord);
        // milliseconds, 13 digits, so the text order is the time order
        cv.put(SearchHistoryTable.TIME, String.valueOf(TimeUtils.getNowMills()));
        return cv;
    }
}
