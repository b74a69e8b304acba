/*
 * Robolectric test of SearchHistoryDao that adds two keywords and checks three things: a repeat
 * add is refused, the list comes back newest first, and update moves a keyword to the front.
 * deleteAll then empties it.
 */
package com.wf.wofangapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wf.wofangapp.analysis.search.SearchHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search history: one row per keyword, the last searched first, cleared all at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void keepsEachKeywordOnceWithTheLastSearchedFirst() {
        SearchHistoryDao dao = new SearchHistoryDao();
        dao.add("椰海城");
        dao.add("三亚湾");
        assertTrue(dao.queryisExist("椰海城"));
        // add returns false for a keyword already stored, and the list still holds one row for it.
        assertFalse(dao.add("椰海城"));
        assertEquals("[三亚湾, 椰海城]", keywords(dao));

        // update, not add, is what moves an existing keyword to the front.
        dao.update("椰海城");
        assertEquals("[椰海城, 三亚湾]", keywords(dao));

        dao.deleteAll();
        assertEquals("[]", keywords(dao));
        assertFalse(dao.queryisExist("椰海城"));
    }

    /**
     * Reduces queryAll's beans to their keywords in order, so the order can be compared as a
     * string like "[a, b]".
     */
    private static String keywords(SearchHistoryDao dao) {
        List<String> list = new ArrayList<>();
        for (SearchHistoryBean bean : dao.queryAll()) {
            list.add(bean.getKeyWord());
        }
        return list.toString();
    }
}
