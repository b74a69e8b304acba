package com.wf.wofangapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.configs.UpDateApkAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.home.HomeBannerBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.task.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The app's calls reach the server stand-in through the proxy setting, over plain HTTP and TLS. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void configsAndCitiesComeFromTheDataFiles() {
        HomeActInterf main = RetrofitFactory.getRETROFIT().create(HomeActInterf.class);
        List<String> cities = new ArrayList<>();
        for (CityAnalysis.DataBean city : main.getCityAnalysis().blockingFirst().getData()) {
            cities.add(city.getId() + city.getName() + city.getFename());
        }
        assertTrue(cities.toString(), cities.contains("38海口H") && cities.contains("39三亚S"));

        ConfigsAnalysis.DataBean configs = main.getConfigsData().blockingFirst().getData();
        assertEquals("海口", configs.getValueAllCitys().get(configs.getKeyAllCitys().indexOf("38")));
        assertTrue(configs.getValueAllCitys().contains("北京"));
        assertEquals(6, configs.getHnCitys().size());

        FxConfigsAnalysis fx = RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/")
                .create(HomeActInterf.class).getFxConfigsData().blockingFirst();
        assertEquals("10000", fx.getCode());
        List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = fx.getResult().getFxCitys();
        assertEquals("海口", fxCitys.get(1).getName());
        assertEquals("200", fxCitys.get(1).getId());
        assertEquals("龙华区", fxCitys.get(1).getCountys().get(0).getName());
        assertEquals("50万以下", fx.getResult().getValuepriceS().get(0));
    }

    @Test
    public void updateCheckAnswersTheAppAskedForAndItsApkDownloads() throws Exception {
        HomeActInterf update = RetrofitFactory.getSimpleRetrofit("http://update.example/admin.php/").create(HomeActInterf.class);
        UpDateApkAnalysis found = update.getUpdateData("wofangapp", "1").blockingFirst();
        assertEquals("10000", found.getCode());
        assertEquals("1.0.1", found.getResult().getVersion());
        assertEquals("10001", update.getUpdateData("otherapp", "1").blockingFirst().getCode());

        byte[] apk = RetrofitFactory.getSimpleRetrofit(Task.UPDATE_APK_BASE_URL).create(HomeActInterf.class)
                .download(found.getResult().getPath()).map(body -> body.bytes()).blockingFirst();
        assertEquals("PK", new String(apk, 0, 2, "US-ASCII"));
    }

    @Test
    public void httpsReachesTheServerOverTls() throws Exception {
        // the home page's own https host
        HomeBannerBean home = RetrofitFactoryFX.getRETROFIT("https://app2.estate-portal.example/api/")
                .create(HomeActInterf.class).getHomeData("38").blockingFirst();
        assertEquals("新房", home.getModules().getData().get(0).getTitle());

        // Glide 3 loads images through HttpURLConnection
        HttpURLConnection c = (HttpURLConnection) new URL("https://img.realty.example/photos/1.jpg").openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertTrue(image.getWidth() > 0);
        }
    }
}
