/*
 * Collects a phone number and a captcha in a modal dialog and sends them, with a building id and a
 * type, in a notice request. createDialog must be called after construction: it stores the inputs,
 * sets and shows the layout, and registers the dialog itself as click, check-change and text
 * listener, so onClick and afterTextChanged depend on the views it looks up. The get-captcha
 * button is enabled only while the phone field holds exactly 11 characters. A successful captcha
 * request starts a CaptchaCountDownTimer that relabels and disables that button each tick. The
 * timer is the shared state that cancel, back, a successful submit and a new captcha response all
 * stop through captchaDestroy. Confirm checks the fields locally before posting and, on success,
 * tells the Confirm callback and closes.
 */
package com.wf.wofangapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.newhouse.PolicyAndServiceAgreementAct;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.ExceptionHandle;
import com.wf.wofangapp.utils.SharePerferencUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 开盘 、变价通知dialog
 */

public class PriceChangeAndOpeningPriceRemindDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,TextWatcher {

    /**
     * Context passed to createDialog, used for toasts and for starting activities, and cast to
     * Activity for runOnUiThread; anything that is not an Activity makes those casts throw
     * ClassCastException.
     */
    private Context context;
    private EditText etIphone;
    private EditText etCaptcha;
    private Button btnAchieveCaptcha;
    private CheckBox checkBox;
    /**
     * Mirrors the agreement check box and starts true, so confirm passes the agreement check
     * unless the user unticks the box.
     */
    private boolean checkBoxChecked = true;
    private String buildingId;
    /**
     * Passed unchanged to the notice request together with buildingId; the dialog itself never
     * interprets it.
     */
    private int type;
    /**
     * Running captcha countdown, or null when none runs; only captchaDestroy cancels it and sets
     * it back to null.
     */
    private CaptchaCountDownTimer captchaCountDownTimer = null;


    /**
     * Callback told about a successful submit; it receives a fixed success text.
     */
    public interface Confirm{
        void setPositiveButton(String content);
    }

    private Confirm confirm;

    /**
     * Only applies the dialog style; the views and fields stay unset until createDialog runs.
     */
    public PriceChangeAndOpeningPriceRemindDialog(@NonNull Context context) {
        super(context, R.style.price_change_and_opening_price_remind_dialog);
    }

    /**
     * Must run before any user interaction, because every listener and view field used by onClick
     * and afterTextChanged is assigned here.
     */
    public void createDialog(Context context,String title,String content,String buildingId,int type,Confirm confirm ){
        this.context = context;
        this.confirm = confirm;
        this.buildingId = buildingId;
        this.type = type;
        setContentView(R.layout.dialog_price_change_and_opening_price_remind);
        // Outside touches are ignored, so the ways to close shown here are cancel, back and a
        // successful submit, and each of them stops the countdown first.
        setCanceledOnTouchOutside(false);
        show();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        etIphone = findViewById(R.id.et_iphone_dialog_price_change_and_opening_price);
        // The dialog watches the phone field so that afterTextChanged can enable or disable the
        // captcha button based on its length.
        etIphone.addTextChangedListener(this);
        etCaptcha = findViewById(R.id.et_captcha_dialog_price_change_and_opening_price_remind);
        checkBox = findViewById(R.id.check_box_dialog_price_change_and_opening_price_remind);
        checkBox.setOnCheckedChangeListener(this);
        btnAchieveCaptcha = findViewById(R.id.btn_achieve_captcha_dialog_price_change_and_opening_price_remind);
        btnAchieveCaptcha.setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        findViewById(R.id.btn_cancel_dialog_price_change_and_opening_price_remind).setOnClickListener(this);
        findViewById(R.id.btn_confirm_dialog_price_change_and_opening_price_remind).setOnClickListener(this);
        // Only the back key cancels the captcha countdown. Returning false lets the
        // dialog still handle the key, so back still dismisses it.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                captchaDestroy();
            }
            return false;
        });
    }

    /**
     * Does nothing when no timer exists, so repeated calls are harmless; clearing the field lets a
     * later response start a fresh timer.
     */
    private void captchaDestroy(){
        if (captchaCountDownTimer != null){
            captchaCountDownTimer.cancel();
            captchaCountDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so both the captcha branch and the confirm branch use the phone
        // text as it is at click time.
        String phoneNum = etIphone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_achieve_captcha_dialog_price_change_and_opening_price_remind:
                // Sends the device id and the raw phone text to a fixed captcha host. There is no
                // length check here because the button is enabled only for 11 characters. Results
                // are observed on the main thread.
                RetrofitFactory.getSimpleRetrofit("https://app2.house-service.example/").create(NewHouseInterf.class).getNHouseCaptcha(SharePerferencUtils.getInstance().getDevicesId(),phoneNum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Object responseBody) {
                                try {
                                    // The observer is typed Object, so the body is parsed from its
                                    // toString(). A missing data entry throws JSONException, which
                                    // is only printed, so neither the countdown nor the toast
                                    // follows.
                                    JSONObject jsonObject = new JSONObject(responseBody.toString());
                                    JSONObject jsonData = (JSONObject) jsonObject.get("data");
                                    // Defaults to empty when data has no message, in which case
                                    // the toast shows an empty text.
                                    String statusMessage = "";
                                    if (jsonData.has("message")) {
                                        statusMessage = jsonData.optString("message");
                                    }
                                    final String finalStatusMessage = statusMessage;
                                    ((Activity) context).runOnUiThread(() -> {
                                        // Starts a 60 000 ms countdown with a 1 000 ms tick, so
                                        // the button shows about 60 ticks. The countdown starts
                                        // only after a successful response. A second success
                                        // cancels the earlier timer before replacing it.
                                        captchaDestroy();
                                        captchaCountDownTimer = new CaptchaCountDownTimer(btnAchieveCaptcha,etIphone,60*1000,1000);
                                        captchaCountDownTimer.start();
                                        Toast.makeText(context, finalStatusMessage, Toast.LENGTH_SHORT).show();
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable error) {
                                // For an HTTP error, the body's data object is mapped to
                                // ExceptionHandle to get its message. Any other error, such as a
                                // network failure, gets a fixed toast instead.
                                if (error instanceof HttpException) {
                                    ResponseBody errorResponseBody = ((HttpException) error).response().errorBody();
                                    if (errorResponseBody != null) {
                                        try {
                                            // string() reads the whole error body at once; the
                                            // text is then parsed for a data object.
                                            String errorBody = errorResponseBody.string();

                                            JSONObject jsonObject = new JSONObject(errorBody);
                                            JSONObject jsonData = null;
                                            if (jsonObject.has("data") ) {
                                                jsonData = (JSONObject) jsonObject.get("data");
                                            }
                                            if (jsonData != null) {
                                                Gson gson = new Gson();
                                                ExceptionHandle exceptionHandle = gson.fromJson(jsonData.toString(), ExceptionHandle.class);
                                                ((Activity) context).runOnUiThread(() -> {
                                                    Toast.makeText(context, exceptionHandle.getMessage(), Toast.LENGTH_SHORT).show();
                                                });
                                            }

                                        } catch (Exception e) {
                                            // Any read, parse or mapping failure is only printed,
                                            // so the user sees no toast for that error.
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ((Activity) context).runOnUiThread(() -> {
                                        Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
                                    });
                                }
                                error.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.btn_cancel_dialog_price_change_and_opening_price_remind:
                // The timer is cancelled before dismissing, so it does not keep running after the
                // dialog closes.
                captchaDestroy();
                dismiss();
                break;
            case R.id.btn_confirm_dialog_price_change_and_opening_price_remind:
                // The checks run in order and stop at the first failure with a toast: empty phone,
                // phone not 11 characters, empty captcha, agreement unticked. For example, a
                // 10-digit number passes the first check and stops at the second.
                String captcha = etCaptcha.getText().toString();
                if (TextUtils.isEmpty(phoneNum)){
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phoneNum.length()!= 11){
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(captcha)){
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkBoxChecked){
                    Toast.makeText(context, "请勾选同意协议内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Posts device id, phone, captcha, building id and type through the default
                // Retrofit instance, not through the captcha host.
                RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getPriceChangeAndOpeningPrice(SharePerferencUtils.getInstance().getDevicesId(),phoneNum,captcha,buildingId,type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull ResponseBody responseBody) {
                                try {
                                    // string() consumes the body only to log it. An IOException
                                    // while reading skips the success path, so the callback is not
                                    // told and the dialog stays open.
                                    Log.v("=======",responseBody.string());
                                    ((Activity) context).runOnUiThread(() -> {
                                        // The callback runs first, then the timer is cancelled and
                                        // the dialog closed.
                                        confirm.setPositiveButton("提交成功");
                                        captchaDestroy();
                                        dismiss();
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable error) {
                                if (error instanceof HttpException) {
                                    ResponseBody errorResponseBody = ((HttpException) error).response().errorBody();
                                    if (errorResponseBody != null) {
                                        try {
                                            Gson gson = new Gson();
                                            // Unlike the captcha branch, the whole error body is
                                            // mapped to ExceptionHandle, not a data child.
                                            ExceptionHandle exceptionHandle = gson.fromJson(errorResponseBody.string(), ExceptionHandle.class);
                                            ((Activity) context).runOnUiThread(() -> {
                                                Toast.makeText(context, exceptionHandle.getMessage(), Toast.LENGTH_SHORT).show();
                                            });

                                        } catch (IOException | RuntimeException e) {
                                            // Read or parse failures are only printed, and no
                                            // toast appears.
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ((Activity) context).runOnUiThread(() -> {
                                        Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
                                    });
                                }
                                error.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.tv_policy:
                // Both links open the same activity; only the flag extra chooses between the
                // policy content and the agreement content.
                Intent policyIntent = new Intent(context, PolicyAndServiceAgreementAct.class);
                policyIntent.putExtra("flag","wfapp_privacy_policy");
                context.startActivity(policyIntent);
                break;
            case R.id.tv_service_agreement:
                Intent protocolIntent = new Intent(context, PolicyAndServiceAgreementAct.class);
                protocolIntent.putExtra("flag","wofangapp");
                context.startActivity(protocolIntent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps checkBoxChecked in step with the box, because confirm reads the field rather than
        // the view.
        if (isChecked){
            checkBox.setChecked(true);
            checkBoxChecked = true;
        }else{
            checkBox.setChecked(false);
            checkBoxChecked = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any 11 characters enable the button, digits or not; for example 10 characters disable it
        // and 11 enable it. Editing the phone while a countdown runs can enable the button until
        // the next tick disables it again.
        String phoneNum = etIphone.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            btnAchieveCaptcha.setEnabled(false);
        } else {
            btnAchieveCaptcha.setEnabled(true);
        }
    }

    /**
     * Holds the button and phone field through weak references so the running countdown does not
     * keep them reachable; each callback checks the button reference before using it.
     */
    private static class CaptchaCountDownTimer extends CountDownTimer {

        private WeakReference<Button> weakButton;
        private WeakReference<EditText> weakEditText;

        private CaptchaCountDownTimer(Button button,EditText editText, long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
            weakButton = new WeakReference<>(button);
            weakEditText = new WeakReference<>(editText);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (weakButton.get()!= null){
                // Shows whole seconds left, rounded down: 59 999 ms left shows 59 S.
                String str = "已发送" +millisUntilFinished/1000+"S";
                weakButton.get().setEnabled(false);
                weakButton.get().setText(str);
            }

        }

        @Override
        public void onFinish() {
            if (weakButton.get()!= null){
                // Restores the label; the final enabled state depends only on whether the phone
                // field is empty, not on its length.
                weakButton.get().setText("获取验证码");
                weakButton.get().setEnabled(true);
                if (!TextUtils.isEmpty(weakEditText.get().getText().toString())){
                    weakButton.get().setEnabled(true);
                }else{
                    weakButton.get().setEnabled(false);
                }
            }
        }
    }
}
