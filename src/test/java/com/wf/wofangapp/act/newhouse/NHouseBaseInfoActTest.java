/*
 * Opens the web viewer with a title and URL as each entry point does, then checks what the page
 * shows and where back leads. The title extra selects the behaviour. The home-banner ad shows a
 * different title and a share button. News gets ?view=app appended, and consultation withholds the
 * URL until permissions are granted. The splash ad's back returns to the home screen with the
 * saved city.
 */
package com.wf.wofangapp.act.newhouse;

import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.home.HomeActivity;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wf.wofangapp.widget.MyX5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The web page viewer as the home banner, the headline, a building's consultation and the splash ad open it. */
@RunWith(RobolectricTestRunner.class)
public class NHouseBaseInfoActTest {

    /**
     * Builds the page with the two extras every entry point sets.
     */
    private static NHouseBaseInfoAct open(String title, String url) {
        return Robolectric.buildActivity(NHouseBaseInfoAct.class,
                new Intent().putExtra("topTitle", title).putExtra("weburl", url)).setup().get();
    }

    /**
     * Reads the URL last loaded into the X5 web view; null means nothing has loaded yet.
     */
    private static String page(NHouseBaseInfoAct act) {
        return ((MyX5WebView) act.findViewById(R.id.detail_web)).getUrl();
    }

    @Test
    public void adsAndNewsShowTheirPagesAndOnlyTheSplashAdGoesBackToHome() {
        NHouseBaseInfoAct ad = open("首页广告", "http://m.estate.example/activity/38-1.html");
        assertEquals("安家海南，我房补贴", text(ad, R.id.top_title));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.share_to_wx).getVisibility());
        assertEquals("http://m.estate.example/activity/38-1.html", page(ad));
        ad.findViewById(R.id.top_img_back).performClick();
        assertTrue(ad.isFinishing());
        // started() shows that back launched no other activity for the banner ad.
        assertNull(started());

        NHouseBaseInfoAct news = open("海南房产新闻", "http://m.estate.example/news/3002.html");
        assertEquals("海南房产新闻", text(news, R.id.top_title));
        // News pages get ?view=app appended to their URL.
        assertEquals("http://m.estate.example/news/3002.html?view=app", page(news));

        // The splash path reads the saved city when it returns home, so a distinct city is saved
        // just before it.
        SharePerferencUtils.getInstance().saveCity("三亚", "39", "18.253", "109.512", "网络");
        NHouseBaseInfoAct splash = open("广告", "http://m.estate.example/activity/39-1.html");
        splash.findViewById(R.id.top_img_back).performClick();
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("WelcomeActivity", home.getStringExtra(AppContant.WHICH_ACT));
        assertEquals("三亚", home.getStringExtra("cityName"));
        assertEquals("39", home.getStringExtra("cityId"));
        assertEquals("18.253", home.getStringExtra("maplat"));
        assertEquals("109.512", home.getStringExtra("maplng"));
    }

    @Test
    public void consultationAsksForCameraAndStorageBeforeItsPage() {
        NHouseBaseInfoAct chat = open("在线咨询", "http://m.estate.example/chat/101.html");
        assertEquals("在线咨询", text(chat, R.id.top_title));
        // Nothing loads before the permission request is answered.
        assertNull(page(chat));
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Three permissions are requested, camera first.
        assertEquals(3, asked.requestedPermissions.length);

        // Granting them in the shadow makes later permission checks pass; the result callback is
        // then invoked directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals("http://m.estate.example/chat/101.html", page(chat));
    }
}
