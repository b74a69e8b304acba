/*
 * Books a house viewing. The user picks one of the next seven days from a horizontal strip, then
 * an hour and minute from a picker in a bottom dialog, and fills in name, phone, SMS code and
 * notes. Tapping send requests an SMS code and, on a "1000" status, runs a 60-second countdown
 * that locks the send button. Tapping sign-up checks that name, phone, code and time are filled
 * in, verifies the code with the server, and only after it passes posts the booking and closes the
 * screen. The building id and type from the intent go into the booking.
 */
package com.wf.wofangapp.act.secondhouse;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.es.WeekListAdapter;
import com.wf.wofangapp.analysis.esbean.RequestBackDataBean;
import com.wf.wofangapp.analysis.esbean.SubscribeBody;
import com.wf.wofangapp.analysis.esbean.WeekBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A single onClick method handles the back button, the send and sign-up buttons and taps on the
 * input fields, choosing the action by view id.
 */
public class SubscribeSeeHouseAct extends BaseActivity implements View.OnClickListener {

    private EditText subscribeName, subscribePhone, subscribeCode, requireIn;
    private TextView sendMsg, timeDetail;
    private String buildingId;
    private TimePickerView timePickerView;
    /**
     * Created in initViews, started only after an SMS code is sent, and cancelled in onDestroy.
     */
    private CountDownTimer cd;
    private RecyclerView weekRecy;
    /**
     * Shared with WeekListAdapter; onResume clears it and refills the same instance, so the
     * adapter sees the current seven days.
     */
    private List<WeekBean> weeks = new ArrayList<>();
    private WeekListAdapter weekAdatper;
    /**
     * Built once in initViews and reused by sendMsg and checkMsgCode.
     */
    private Retrofit retrofit;
    /**
     * Passed unchanged into the booking request.
     */
    private String type = "";

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle bundle) {
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
            // Missing extras leave these fields null, and those values are what the booking sends.
            type = getIntent().getStringExtra("type");
        }
        return R.layout.subscribe_see_house_layout;
    }

    @Override
    protected void initViews() {
        TextView titleTxt = findViewById(R.id.top_title);
        titleTxt.setText("马上预约看房");

        subscribeName = findViewById(R.id.subscribe_name);
        subscribePhone = findViewById(R.id.subscribe_phone);
        subscribeCode = findViewById(R.id.subscribe_code);
        timeDetail = findViewById(R.id.subscribe_time_detail);
        requireIn = findViewById(R.id.subscribe_require_in);
        sendMsg = findViewById(R.id.send_msg);
        weekRecy = findViewById(R.id.subscribe_time_recy);
        // Turns off nested scrolling so the horizontal strip does not take part in the parent's
        // vertical scrolling.
        weekRecy.setNestedScrollingEnabled(false);
        weekRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weekAdatper = new WeekListAdapter(this, weeks);
        weekRecy.setAdapter(weekAdatper);
        // timePickerView stays null until the first day is tapped, so the picker is rebuilt for
        // the tapped day before it is shown, and each tap narrows its range to that day.
        weekAdatper.setOnItemClickListener(((view, positon) -> {
            weekAdatper.setSelect(positon);
            initTimePicker(positon);
            timePickerView.show();
        }));

        // The null check keeps one client for the activity. It uses 10-second connect, read and
        // write timeouts, Gson conversion, and an RxJava2 adapter, so that the service methods
        // return Observables.
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.realty.example/app/")
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        // Runs 60,000 ms in total and ticks every 1,000 ms; while it runs the send button is not
        // clickable.
        cd = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendMsg.setClickable(false);
                // Shows whole seconds left through integer division, so 45,300 ms remaining is
                // displayed as "45s".
                sendMsg.setText(millisUntilFinished / 1000 + "s");
                sendMsg.setTextColor(getResources().getColor(R.color.location_text_color));
            }

            @Override
            public void onFinish() {
                // Makes the button clickable again and changes its label to a resend prompt once
                // the minute is over.
                sendMsg.setClickable(true);
                sendMsg.setText("重新发送");
                sendMsg.setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
            }
        };
    }

    /**
     * selected is the day offset from today, the same index the tapped strip item has in weeks, so
     * 0 means today and 6 means six days ahead.
     */
    private void initTimePicker(int selected) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Moves the lower bound forward by the offset, so selected 2 makes it the day after
        // tomorrow.
        selectedDate.add(Calendar.DATE, selected);
        if (selected == 0) {
            // Today keeps the current hour, minute and second as the lower bound, so past times of
            // today cannot be picked.
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), selectedDate.get(Calendar.SECOND));
        } else {
            // For later days, the bound is reset to 00:00:00 of that day, so any hour of it can be
            // picked.
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }
        // Calendar months are zero-based, so 11 makes the upper bound the 31st of December.
        endDate.set(2038, 11, 31);
        // The type array enables only the fourth and fifth columns, which are hour and minute in
        // this picker's year-month-day-hour-minute-second order. The chosen Date is written to
        // timeDetail, which the sign-up check needs to be non-empty.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                timeDetail.setText(getTime(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setRangDate(selectedDate, endDate)
                .isDialog(true)
                .build();
        // With isDialog(true) the picker lives in a dialog, and the block below moves that dialog
        // to the bottom of the screen.
        Dialog mDialog = timePickerView.getDialog();

        if (mDialog != null) {

            // A full-width container with wrap-content height and bottom gravity, with zero side
            // margins, lets the picker fill the screen width along the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            // The window can be null, so the animation and gravity are set only when it exists.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    /**
     * Formats the picked moment as year-month-day hour:minute, and this is the text later sent as
     * the appointment time.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void initEvents() {
        // The send and sign-up buttons go through the same onClick dispatcher as the back button.
        findViewById(R.id.top_img_back).setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        findViewById(R.id.subscribe_sign_up_now).setOnClickListener(this);

        subscribeName.setOnClickListener(this);
        //点击 输入
        subscribePhone.setOnClickListener(this);
        subscribePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        subscribeCode.setOnClickListener(this);
        requireIn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * The day strip is rebuilt on every resume, so returning after midnight moves it forward. It
     * also shows today's date as the hint of timeDetail, leaving any time picked before leaving in
     * place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without clearing, each resume would append another seven days to the strip.
        if (weeks != null) {
            weeks.clear();
        }
        Date date = new Date(System.currentTimeMillis());
        // One date format serves both the hint and each day's stored time string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        timeDetail.setHint(format.format(date));

        // Builds seven entries, from today (i = 0) through six days ahead, each from a fresh
        // Calendar moved forward by i days.
        for (int i = 0; i < 7; i++) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.add(Calendar.DATE, i);
            WeekBean today = new WeekBean();
            today.setDay(String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH)));
            // Calendar numbers the days of the week from 1 for Sunday through 7 for Saturday, and
            // each number is mapped to its Chinese weekday label.
            switch (selectedDate.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    today.setWeek("星期天");
                    break;
                case 2:
                    today.setWeek("星期一");
                    break;
                case 3:
                    today.setWeek("星期二");
                    break;
                case 4:
                    today.setWeek("星期三");
                    break;
                case 5:
                    today.setWeek("星期四");
                    break;
                case 6:
                    today.setWeek("星期五");
                    break;
                case 7:
                    today.setWeek("星期六");
                    break;
            }

            // Adds 1 because Calendar months start at 0; a day in month index 4 is labelled "5 月".
            today.setMonth((selectedDate.get(Calendar.MONTH) + 1) + " 月");
            today.setTime(format.format(selectedDate.getTime()));

            weeks.add(today);
        }
        // Redraws the strip after the shared list has been refilled.
        weekAdatper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.send_msg:
                // Sending a code needs a phone number; an empty trimmed field shows a toast and
                // makes no request.
                if (TextUtils.isEmpty(subscribePhone.getText().toString().trim())) {
                    AbToastUtil.showToast(SubscribeSeeHouseAct.this, "请填写您的联系方式！");
                    return;
                }
                sendMsg();
                break;
            case R.id.subscribe_sign_up_now:
                // Checks run in order (name, phone, code, time), and the first empty one stops
                // submission with its own toast.
                if (TextUtils.isEmpty(subscribeName.getText().toString().trim())) {
                    AbToastUtil.showToast(SubscribeSeeHouseAct.this, "请填写您的称呼！");
                    return;
                }
                if (TextUtils.isEmpty(subscribePhone.getText().toString().trim())) {
                    AbToastUtil.showToast(SubscribeSeeHouseAct.this, "请填写您的联系方式！");
                    return;
                }
                if (TextUtils.isEmpty(subscribeCode.getText().toString().trim())) {
                    AbToastUtil.showToast(SubscribeSeeHouseAct.this, "请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(timeDetail.getText().toString().trim())) {
                    AbToastUtil.showToast(SubscribeSeeHouseAct.this, "请选择看房时间！");
                    return;
                }
                // Submission goes on only through code verification, which calls commitData on
                // success.
                checkMsgCode();
                break;
            case R.id.subscribe_name:
                // A tap on a text field turns its cursor on.
                subscribeName.setCursorVisible(true);
                break;
            case R.id.subscribe_phone:
                subscribePhone.setCursorVisible(true);
                break;
            case R.id.subscribe_code:
                subscribeCode.setCursorVisible(true);
                break;
        }
    }

    private void sendMsg() {
        // Uses the shared client built in initViews, so it depends on initViews having run first.
        EsInterf service = retrofit.create(EsInterf.class);
        service.sendMsg(subscribePhone.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestBackDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestBackDataBean value) {
                        if (value != null) {
                            // Only status "1000" starts the countdown; any other status shows the
                            // server message, and the button stays usable.
                            if ("1000".equals(value.getStatus_code())) {
                                cd.start();
                                AbToastUtil.showToast(SubscribeSeeHouseAct.this, "短信已发送成功，请注意查收！");
                            } else {
                                AbToastUtil.showToast(SubscribeSeeHouseAct.this, value.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures show the exception message as a toast.
                        AbToastUtil.showToast(SubscribeSeeHouseAct.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void checkMsgCode() {
        EsInterf service = retrofit.create(EsInterf.class);
        // Sends the trimmed phone number together with the trimmed code for server-side checking.
        service.checkMsgCode(subscribePhone.getText().toString().trim(), subscribeCode.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestBackDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestBackDataBean value) {
                        if (value != null) {
                            if ("1000".equals(value.getStatus_code())) {
                                // The booking is posted only after the server accepts the code
                                // with status "1000".
                                commitData();
                            } else {
                                AbToastUtil.showToast(SubscribeSeeHouseAct.this, value.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AbToastUtil.showToast(SubscribeSeeHouseAct.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the booking with web trace type "1". SubscribeBody is filled but not sent;
     * postSubscribe receives the same values as separate arguments. On "1000" the screen closes.
     * Errors are logged and shown to the user as a toast.
     */
    private void commitData() {
        SubscribeBody body = new SubscribeBody();
        body.setSource_id(buildingId);
        body.setAppointment_at(timeDetail.getText().toString().trim());
        body.setAppointment_content(requireIn.getText().toString().trim());
        body.setMobile(subscribePhone.getText().toString().trim());
        body.setName(subscribeName.getText().toString().trim());
        body.setWeb_trace_type("1");
        body.setType(type);

        // A new client with the same timeouts and converters as the shared one is built for each
        // booking.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.realty.example/app/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        EsInterf service = retrofit.create(EsInterf.class);
        // The arguments go in this order: building id, the web trace type "1", name, appointment
        // time, phone, notes, and type.
        service.postSubscribe(buildingId, "1", subscribeName.getText().toString().trim(), timeDetail.getText().toString().trim(), subscribePhone.getText().toString().trim(),
                requireIn.getText().toString().trim(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestBackDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestBackDataBean value) {
                        // A "1000" status confirms the booking with a toast and closes the screen;
                        // any other status shows the server message and keeps the form open.
                        if (value.getStatus_code().equals("1000")) {
                            AbToastUtil.showToast(SubscribeSeeHouseAct.this, "预约成功！");
                            finish();
                        } else {
                            AbToastUtil.showToast(SubscribeSeeHouseAct.this, value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AbToastUtil.showToast(SubscribeSeeHouseAct.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer does not update sendMsg after the activity
        // is gone.
        if (cd != null) {
            cd.cancel();
        }
    }
}
