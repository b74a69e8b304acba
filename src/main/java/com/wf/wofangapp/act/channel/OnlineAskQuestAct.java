/*
 * Collects a visitor's question about one building, gates it behind a numeric image captcha, then
 * gathers a name and mobile number in a dialog and posts all four values with Retrofit.
 * initLayoutId reads buildingId from the intent, initData draws the first captcha, and initEvents
 * wires the length counter, the keyboard send key and the throttled buttons. The send key and the
 * commit button both run the same question and captcha checks before opening the contact dialog,
 * whose confirm button calls commitData. The latest network subscription is kept in
 * commitDisposable so onDestroy can cancel it.
 */
package com.wf.wofangapp.act.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.analysis.newhouse.QuestResultBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.RxCaptcha;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class OnlineAskQuestAct extends BaseActivity implements View.OnClickListener {

    private TextView topTitle;
    private EditText questionIn;
    private TextView length;
    private TextView warning;
    private EditText code_edit;
    private ImageView code_img;
    private TextView commit;
    /**
     * The empty default is overwritten by whatever getStringExtra returns, which is null when the
     * intent lacks the extra, and that value is passed unchanged to commitQuest.
     */
    private String buildingId = "";
    /**
     * askTel and askName are refilled, trimmed, from the dialog on every commitData call, so they
     * hold the values of the last attempt.
     */
    private String askTel = "";
    private String askName = "";
    /**
     * name_in and phone_in point into the most recently inflated contact dialog; each
     * showContactDialog call replaces them, and they are null until the dialog has been shown
     * once.
     */
    private EditText name_in;
    private EditText phone_in;
    private Dialog alertDialog;
    private TextView topRight;
    /**
     * Holds only the latest submission's disposable; submitting again overwrites the earlier one.
     */
    private Disposable commitDisposable;

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callbacks from dismissing the dialog or showing
        // toasts after the activity is gone.
        if (commitDisposable != null) {
            commitDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
        }
        return R.layout.online_ask_quest_act_layout;
    }

    @Override
    protected void initViews() {
        topTitle = findViewById(R.id.top_title);
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText("在线提问");
        warning = findViewById(R.id.length_warning);
        questionIn = findViewById(R.id.online_ask_in);
        length = findViewById(R.id.in_length);
        // The counter starts at 0/50, matching what onTextChanged shows for an empty field.
        length.setText("0/50");
        code_edit = findViewById(R.id.code_edit);
        code_img = findViewById(R.id.code_img);
        commit = (TextView) findViewById(R.id.bottom_commit);
    }

    @Override
    protected void initData() {
        // Draws the first captcha into code_img so there is a code to type before any check runs.
        getCodeImg();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        questionIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below 50 characters the real count shows in gray and the warning hides, e.g. 12
                // characters gives "12/50"; at 50 or more the text is pinned to "50/50" in red
                // with the warning visible, so any longer input also reads 50/50.
                if (questionIn.length() < 50) {
                    length.setText(questionIn.length() + "/50");
                    warning.setVisibility(View.GONE);
                    length.setTextColor(getResources().getColor(R.color.gray_txt));
                } else if (questionIn.length() >= 50) {
                    length.setText("50/50");
                    length.setTextColor(getResources().getColor(R.color.red_price));
                    warning.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        questionIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is the value of EditorInfo.IME_ACTION_SEND, so only the send key runs the
                // checks; returning true for every action consumes the editor's default handling
                // even when nothing else happens.
                if (actionId == 4) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                    }

                    // Like the commit button, this path first checks that the question is not
                    // empty. The typed code is trimmed first, so spaces around it are ignored;
                    // otherwise the match must be exact.
                    if (TextUtils.isEmpty(questionIn.getText().toString().trim())) {
                        AbToastUtil.showToast(OnlineAskQuestAct.this, "请输入您的问题！");
                    } else if (RxCaptcha.build().getCode().equals(code_edit.getText().toString().trim())) {
                        showContactDialog();
                    } else {
                        AbToastUtil.showToast(OnlineAskQuestAct.this, "请输入正确的验证码！");
                    }
                }
                return true;
            }
        });
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a quick double tap opens one contact dialog, not two.
        RxView.clicks(commit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (KeyboardUtils.isSoftInputVisible(OnlineAskQuestAct.this)) {
                            KeyboardUtils.hideSoftInput(OnlineAskQuestAct.this);
                        }
                        // The question is checked before the captcha, so an empty question is
                        // reported even when the code is also wrong; the code must equal getCode()
                        // exactly after trimming.
                        if (!TextUtils.isEmpty(questionIn.getText().toString().trim())) {
                            if (RxCaptcha.build().getCode().equals(code_edit.getText().toString().trim())) {
                                showContactDialog();
                            } else {
                                AbToastUtil.showToast(OnlineAskQuestAct.this, "请输入正确的验证码！");
                            }
                        } else {
                            AbToastUtil.showToast(OnlineAskQuestAct.this, "请输入您的问题！");
                        }
                    }
                });
        // Tapping the image redraws the captcha with the same settings, throttled like the commit
        // button.
        RxView.clicks(code_img).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getCodeImg();
                    }
                });

    }

    private void getCodeImg() {
        // Four numeric characters on a 200 by 70 image with two lines and font size 60; changing
        // codeLength changes how many digits the user must type.
        RxCaptcha.build()
                .backColor(0xffffff)
                .codeLength(4)
                .fontSize(60)
                .lineNumber(2)
                .size(200, 70)
                .type(RxCaptcha.TYPE.NUMBER)
                .into(code_img);
    }

    private void showContactDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.ask_contant_dialog_layout, null, false);
        name_in = (EditText) dialog.findViewById(R.id.name_in);
        phone_in = (EditText) dialog.findViewById(R.id.phone_in);
        Button cancelBtn = (Button) dialog.findViewById(R.id.ask_contant_cancel);
        Button commitBtn = (Button) dialog.findViewById(R.id.ask_contant_yes);

        MyUtils.setEditTextInhibitInputSpaChat(name_in);
        MyUtils.setEditTextInhibitInputSpaChat(phone_in);

        // A fresh dialog is built on each call and replaces the field, so only the newest dialog
        // is dismissed by cancel, onNext or onError.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // The custom view is set on the window after show() because AlertDialog installs its own
        // content when first shown, which would replace a view set earlier.
        alertDialog.getWindow().setContentView(dialog);

        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // let the dialog's EditTexts bring up the soft keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the question and captcha stay filled, so
                // committing again reopens it without retyping.
                alertDialog.dismiss();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; it hides the keyboard before
        // closing the screen.
        if (v.getId() == R.id.top_img_back) {
            if (KeyboardUtils.isSoftInputVisible(OnlineAskQuestAct.this)) {
                KeyboardUtils.hideSoftInput(OnlineAskQuestAct.this);
            }
            finish();
        }
    }

    private void commitData() {
        askTel = phone_in.getText().toString().trim();
        askName = name_in.getText().toString().trim();
        // Checks run in order name, phone presence, then RegexUtils.isMobileExact; the first
        // failure toasts and returns without any request, so with both fields empty only the
        // missing name is reported.
        if (askName.equals("")) {
            AbToastUtil.showToast(this, "姓名未填写！");
            return;
        } else if (askTel.equals("")) {
            AbToastUtil.showToast(this, "手机号未填写！");
            return;
        } else if (!RegexUtils.isMobileExact(askTel)) {
            AbToastUtil.showToast(this, "请输入正确的手机号码！");
            return;
        } else {
            // The loading dialog is hidden by each terminal path below.
            showRequestDialog("正在提交问题！");
            NewHouseInterf newHouseInterf = RetrofitFactory.getRETROFIT().create(NewHouseInterf.class);
            // The question is sent untrimmed although only its trimmed form was checked, so
            // leading and trailing spaces reach the server.
            Observable<QuestResultBean> observable = newHouseInterf.commitQuest(questionIn.getText().toString(), buildingId, askName, askTel);
            // The request runs on the io scheduler while callbacks return to the main thread,
            // since they touch dialogs, toasts and finish().
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QuestResultBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            commitDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull QuestResultBean responseBody) {
                            // A null body skips everything here, including hideRequestDialog;
                            // onComplete still hides the loading dialog afterwards.
                            if (responseBody != null) {
                                // Only the status string "201" counts as success; any other value,
                                // null included, shows a failure toast and leaves the contact
                                // dialog open for another try.
                                if ("201".equals(responseBody.getStatus_code())) {
                                    AbToastUtil.showToast(OnlineAskQuestAct.this, "提交成功！");
                                    alertDialog.dismiss();
                                    finish();
                                } else {
                                    AbToastUtil.showToast(OnlineAskQuestAct.this, "提交失败！");
                                }
                                hideRequestDialog();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // HTTP errors are logged with their status code and message before the
                            // success-or-failure decision below.
                            if (e instanceof HttpException) {
                                HttpException exception = (HttpException) e;
                                Log.d("HttpException", "问答：code=" + exception.code() + "\n msg=" + exception.message());
                            }
                            // an empty response body surfaces as a NullPointerException and still counts as success
                            if (e instanceof NullPointerException) {
                                AbToastUtil.showToast(OnlineAskQuestAct.this, "提交成功！");
                                alertDialog.dismiss();
                                finish();
                            } else {
                                AbToastUtil.showToast(OnlineAskQuestAct.this, "提交失败！");
                            }
                            hideRequestDialog();
                        }

                        @Override
                        public void onComplete() {
                            // On normal completion this runs after onNext, so hideRequestDialog
                            // can be called twice; on success finish() has already been requested
                            // by then.
                            hideRequestDialog();

                        }
                    });

        }
    }
}
