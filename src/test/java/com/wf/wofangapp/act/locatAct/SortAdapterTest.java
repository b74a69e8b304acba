/*
 * Checks SortAdapter's grouped rows without an activity. Four cities with sort letters are fed in,
 * each row is inflated into a bare FrameLayout parent, and the visible catalog letter and the
 * title are joined into one string per row. A row shows its letter only when it starts a new
 * letter group, so the two S cities yield "S 三亚" and then "三沙".
 */
package com.wf.wofangapp.act.locatAct;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.configs.CityAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The city list's A-Z order: a letter heads the first city of its letter, and the side bar jumps there. */
@RunWith(RobolectricTestRunner.class)
public class SortAdapterTest {

    @Test
    public void letterHeadsTheFirstCityOfItsLetter() {
        List<CityAnalysis.DataBean> cities = new ArrayList<>();
        for (String[] c : new String[][]{{"海口", "H"}, {"琼海", "Q"}, {"三亚", "S"}, {"三沙", "S"}}) {
            CityAnalysis.DataBean city = new CityAnalysis.DataBean();
            city.setName(c[0]);
            city.setFename(c[1]);
            cities.add(city);
        }
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), cities);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            TextView letter = row.findViewById(R.id.catalog);
            // A hidden letter adds nothing, so a row inside a group reads as its title alone.
            shown.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + ((TextView) row.findViewById(R.id.title)).getText());
        }
        assertEquals("[H 海口, Q 琼海, S 三亚, 三沙]", shown.toString());
        // 三亚 is the first S entry, at index 2; a letter with no city gives -1.
        assertEquals(2, adapter.getPositionForSection('S'));
        assertEquals(-1, adapter.getPositionForSection('#'));
    }
}
