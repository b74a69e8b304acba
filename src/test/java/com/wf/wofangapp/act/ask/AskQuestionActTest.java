package com.wf.wofangapp.act.ask;

import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Q&A list from the home grid, hot and new tabs page by page. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActTest {

    /** The text of view id in each question row (row 0 is the pull header). */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the pull header; getView with a null convertView builds each row
        // afresh.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void hotAndNewTabsPageAndOpenAQuestionOrTheAskForm() throws Exception {
        TestServer.start();
        AskQuestionAct ask = Robolectric.setupActivity(AskQuestionAct.class);
        PullToRefreshListView pull = ask.findViewById(R.id.nh_online_ask_pullrefresh);
        ListView rows = pull.getRefreshableView();
        // Waits for more than six entries, so at least six questions.
        until(() -> rows.getAdapter().getCount() > 6);
        List<String> views = column(rows, R.id.online_see_count);
        for (int i = 1; i < views.size(); i++) { // the most viewed first
            // substring(3) drops a three-character prefix before the count, and each count must be
            // no larger than the one above it.
            assertTrue(views.toString(), Integer.parseInt(views.get(i - 1).substring(3)) >= Integer.parseInt(views.get(i).substring(3)));
        }
        int count = rows.getAdapter().getCount();
        // Pulling up past the last page keeps the count unchanged.
        ask.onPullUpToRefresh(pull);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, rows.getAdapter().getCount());

        ask.findViewById(R.id.new_quest_text).performClick();
        until(() -> rows.getAdapter().getCount() == count);
        List<String> times = column(rows, R.id.online_update_time);
        for (int i = 1; i < times.size(); i++) { // the last asked first
            // Times are compared as plain strings, so descending order holds only while every time
            // has the same fixed-width format.
            assertTrue(times.toString(), times.get(i - 1).compareTo(times.get(i)) >= 0);
        }
        String title = column(rows, R.id.online_ask_item_title).get(0);
        rows.performItemClick(null, 1, 1);
        Intent detail = started();
        assertEquals(AskQuestionDetailAct.class.getName(), detail.getComponent().getClassName());
        TextView shown = Robolectric.buildActivity(AskQuestionDetailAct.class, detail).setup().get().findViewById(R.id.question_title);
        // The list title carries a bracketed prefix; the detail shows only the text after the
        // closing bracket.
        until(() -> title.endsWith("]" + shown.getText()));
        ask.findViewById(R.id.nh_wo_yao_ask).performClick();
        assertEquals(OnlineAskQuestAct.class.getName(), started().getComponent().getClassName());
    }
}
