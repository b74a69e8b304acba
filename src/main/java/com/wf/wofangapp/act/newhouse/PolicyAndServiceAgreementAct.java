/*
 * Shows one user agreement or policy text picked by the "flag" intent extra. initViews starts an
 * asynchronous OkHttp GET, and its callbacks run on a background thread, so requestFailure and
 * requestSuccess both move their work to the UI thread with runOnUiThread. requestSuccess parses
 * the JSON with Gson and finds the entry whose ids equals flag. It puts that entry's title in the
 * header and shows its content, wrapped by getHtmlData, in the WebView. A failed request or a
 * non-successful status shows a short toast instead.
 */
package com.wf.wofangapp.act.newhouse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.analysis.newhouse.PolicyAndServiceAgreementBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *  项目描述：用户协议Act
 */
public class PolicyAndServiceAgreementAct extends BaseActivity implements View.OnClickListener {

    /**
     * Id taken from the "flag" extra; requestSuccess compares it with each entry's ids to choose
     * which text to show.
     */
    private String flag = "";
    private TextView tvMiddleTitle;
    private WebView webView;

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
        }
        return R.layout.act_policy_and_service_agreement;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tvMiddleTitle = findViewById(R.id.tv_middle_title);
        webView = findViewById(R.id.web_view_policy_and_service_agreement);
        // The call is enqueued rather than executed, so the network work stays off the main thread
        // and the results arrive on an OkHttp worker thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("http://app2.example/common/policy").get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                requestFailure();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // For a non-successful status the response is closed to release its connection,
                // then handled like a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    requestFailure();
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // string() reads the whole body into memory and can throw an IOException
                        // partway through; that case also ends in the failure toast.
                        String result = body.string();
                        requestSuccess(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                        requestFailure();
                    }
                }
            }
        });
    }

    private void requestFailure() {
        runOnUiThread(() -> Toast.makeText(PolicyAndServiceAgreementAct.this, "服务器连接超时", Toast.LENGTH_SHORT).show());
    }

    /**
     * Parsing and the lookup both run inside runOnUiThread so the views are touched only on the
     * main thread; the loop stops at the first matching ids, so later duplicates are ignored, and
     * if nothing matches the screen is left unchanged.
     */
    private void requestSuccess(String result) {
        runOnUiThread(() -> {
            PolicyAndServiceAgreementBean agreementBean = new Gson().fromJson(result, PolicyAndServiceAgreementBean.class);
            for (int i = 0; i < agreementBean.getData().size(); i++) {
                if (flag.equals(agreementBean.getData().get(i).getIds())) {
                    tvMiddleTitle.setText(agreementBean.getData().get(i).getTitle());
                    // The charset is named in the MIME type so the WebView decodes the Chinese
                    // text as UTF-8.
                    webView.loadData(getHtmlData(agreementBean.getData().get(i).getContent()), "text/html; charset=UTF-8", "UTF-8");
                    break;
                }
            }
        });
    }

    /**
     * Wraps an HTML fragment in a full document that declares UTF-8; the opening div is added here
     * and its closing tag is in foot, so "<p>x</p>" becomes head +
     * "<div><p>x</p></div></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta http-equiv=\"Content-Style-Type\" content=\"text/css\" /><meta name=\"generator\" content=\"Aspose.Words for .NET 15.1.0.0\" /><title></title></head><body>";
        String foot = "</div></body></html>";
        return head + "<div>" + bodyHTML + foot;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ll_left is registered in initEvents, so this case is the only one that acts; it
        // closes the screen.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
