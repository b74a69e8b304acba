/*
 * Shows one web page in an X5 web view, taking the page title and URL from the launching Intent.
 * initViews picks one of three modes from the title. The consult title first checks or asks for
 * camera and storage permission groups, then loads the URL. The two ad titles show a
 * share-to-WeChat button, set a fixed heading and load the URL unchanged. Any other title loads
 * the URL with "?view=app" appended. The back key steps back through web history before leaving,
 * and for the "广告" title leaving also opens HomeActivity with the city saved in preferences.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.home.HomeActivity;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wf.wofangapp.utils.SlidrUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.MyX5WebView;
import com.wishare.fmh.util.activity.AbToastUtil;

import java.util.List;

public class NHouseBaseInfoAct  extends BaseActivity {
    private MyX5WebView detailWeb;
    /**
     * Both are replaced in initLayoutId, and getStringExtra returns null for an absent extra, so
     * every comparison puts the string literal first.
     */
    private String webUrl = "";
    private String topTitle = "";

    private TextView share_to_wx;


    @Override
    protected void initSlidable() {
        SlidrUtils.setSlidr(this, false, getResources().getColor(R.color.windows_backgroud_tran));
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }


    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if(getIntent() != null){
            topTitle = getIntent().getStringExtra("topTitle");
            webUrl = getIntent().getStringExtra("weburl");
        }
        return R.layout.nh_base_info_layout;
    }


    private RelativeLayout web_topLayout;

    @Override
    protected void initViews() {
        web_topLayout = findViewById(R.id.web_topLayout);
        share_to_wx = findViewById(R.id.share_to_wx);
        detailWeb = findViewById(R.id.detail_web);
        // With no connection nothing is loaded and the title text is never set.
        if(!NetworkUtils.isConnected()){
            AbToastUtil.showToast(getApplicationContext(),"网络未连接,请检查网络！");
        }else{
            if("在线咨询".equals(topTitle)){
                requestPerm();
                TextView tv = findViewById(R.id.top_title);
                tv.setText(topTitle);
            }else if("广告".equals(topTitle) || "首页广告".equals(topTitle)){
                // Both ad titles show the same fixed heading rather than topTitle, and only they
                // expose the share button.
                share_to_wx.setVisibility(View.VISIBLE);
                TextView tv = findViewById(R.id.top_title);
                tv.setText("安家海南，我房补贴");
                detailWeb.loadUrl(webUrl);
            }else{
                TextView tv = findViewById(R.id.top_title);
                tv.setText(topTitle);
                // The query is appended to the URL as received, so "page" becomes "page?view=app".
                detailWeb.loadUrl(webUrl+"?view=app");
            }
        }
    }

    private void requestPerm(){
        // When already granted the page loads at once; otherwise it loads only from onGranted, and
        // on denial the view stays empty.
        if(PermissionUtils.isGranted("android.permission-group.CAMERA","android.permission-group.STORAGE")) {
            detailWeb.loadUrl(webUrl);
        }else{
            PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(ShouldRequest shouldRequest) {
                            // Continuing after the rationale lets the system prompt appear again
                            // instead of cancelling the request.
                            shouldRequest.again(true);
                        }
                    }).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    detailWeb.loadUrl(webUrl);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                }
            }).request();
        }
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact "广告" title reopens the home screen, not "首页广告"; getCity() entries
                // 0 to 3 go out as name, id, latitude and longitude.
                if("广告".equals(topTitle)){
                    Intent intent = new Intent(NHouseBaseInfoAct.this, HomeActivity.class);
                    intent.putExtra("cityName", SharePerferencUtils.getInstance().getCity().get(0));
                    intent.putExtra("cityId", SharePerferencUtils.getInstance().getCity().get(1));
                    intent.putExtra("maplat", SharePerferencUtils.getInstance().getCity().get(2));
                    intent.putExtra("maplng", SharePerferencUtils.getInstance().getCity().get(3));
                    intent.putExtra(AppContant.WHICH_ACT,"WelcomeActivity");
                    startActivity(intent);
                }

                // Runs for every title, so the screen always closes.
                finish();
            }
        });

        share_to_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(Wechat.NAME);
            }
        });

    }




    /**
     * A null platform leaves the choice of target to the share UI; the button here always passes
     * WeChat.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();

        oks.setTitle("安家海南，我房补贴");
        oks.setText("购房享特惠 另享3橙礼");
        Drawable drawable = getResources().getDrawable(R.drawable.wofang_logo);
        // The cast needs R.drawable.wofang_logo to be a bitmap resource; another drawable type
        // would throw ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        oks.setImageData(bitmap);
        // The link shared is the raw URL, without the "?view=app" suffix used by the default
        // branch.
        oks.setUrl(webUrl);

        // 启动分享GUI
        oks.show(this);
    }




    @Override
    protected void onResume() {
        // Keeps the web view's own pause and resume in step with the activity.
        detailWeb.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        detailWeb.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the view is assigned in initViews, so it may still be null when the
        // activity is torn down before that runs.
        if(detailWeb != null) detailWeb.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For the "广告" title, leaving also launches the home screen with the same extras as the
        // top back button.
        if("广告".equals(topTitle)){
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("cityName", SharePerferencUtils.getInstance().getCity().get(0));
            intent.putExtra("cityId", SharePerferencUtils.getInstance().getCity().get(1));
            intent.putExtra("maplat", SharePerferencUtils.getInstance().getCity().get(2));
            intent.putExtra("maplng", SharePerferencUtils.getInstance().getCity().get(3));
            intent.putExtra(AppContant.WHICH_ACT,"WelcomeActivity");
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first moves through the page's history; only with no history left does the key
            // reach the default handling that leaves the screen.
            if(detailWeb !=null && detailWeb.canGoBack()){
                detailWeb.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
