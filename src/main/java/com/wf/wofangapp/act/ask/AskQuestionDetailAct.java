/*
 * Shows one question's detail screen: a list of hot answers with the question in a header row, and
 * a footer holding a "see more" link and a list of related questions. The question id comes from
 * the "askId" intent extra. getData fetches the detail on every onResume, and initDataToUI clears
 * and refills the two backing lists before notifying their adapters. Each answer row's vote
 * checkboxes call thumbsUpAndDown, and a "201" status makes it reload through getData. Tapping a
 * related question swaps id and reloads, and the submit button posts an answer with commitAnswer,
 * which closes the screen on "201". initEvents uses moreAnswer and contentList, which initViews
 * creates.
 */
package com.wf.wofangapp.act.ask;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.ask.AskQuestionDetailBean;
import com.wf.wofangapp.analysis.ask.AskQuestionDetailBean.AskHotAnswerBean;
import com.wf.wofangapp.analysis.ask.AskQuestionDetailBean.AskRelatedBean;
import com.wf.wofangapp.analysis.newhouse.QuestResultBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.GlideCircleTransform;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullListView;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import retrofit2.Response;

public class AskQuestionDetailAct extends BaseActivity {

    private TextView questTitle, askName, questFrom, questTime,moreAnswer;
    private ListView listView;
    private FullListView contentList;
    private AllPurposeAdapter<AskHotAnswerBean.DataBeanX> hotAnswerAdapter;
    /**
     * Backing list of hotAnswerAdapter, which renders it directly. It is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<AskHotAnswerBean.DataBeanX> hotAnswers = new ArrayList<>();
    private EditText enterAnswer;
    private AllPurposeAdapter<AskRelatedBean.DataBeanXX> relateAdapter;
    /**
     * Backing list of relateAdapter for the footer's related-question list, refilled by
     * initDataToUI.
     */
    private List<AskRelatedBean.DataBeanXX> relateds = new ArrayList<>();
    /**
     * Holds the first five hot answers when a question has more than five.
     */
    private List<AskHotAnswerBean.DataBeanX> shortList = new ArrayList<>();
    /**
     * Holds every hot answer after the fifth; the "see more" link appends these to hotAnswers.
     */
    private List<AskHotAnswerBean.DataBeanX> longList = new ArrayList<>();
    /**
     * Question id sent by getData and commitAnswer. It starts from the intent extra and is
     * replaced when a related question is tapped.
     */
    private String id;
    /**
     * Most recent dialog built by getDialog; each call overwrites it.
     */
    Dialog sharedialong;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // The id is read here, before any view is built, so the first getData in onResume already
        // has it. Without the extra, id stays null.
        if (getIntent() != null){
            id = getIntent().getStringExtra("askId");
        }
        return R.layout.ask_question_detail_act_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("问答详情");
        enterAnswer = (EditText) findViewById(R.id.edit_answer);
        listView = (ListView) findViewById(R.id.answer_list);

        // The header and footer are inflated without a parent and attached through
        // addHeaderView/addFooterView before setAdapter, which older Android releases require.
        View headView = this.getLayoutInflater().inflate(R.layout.ask_detail_header_layotu, null);

        questTitle = (TextView) headView.findViewById(R.id.question_title);
        askName = (TextView) headView.findViewById(R.id.asker_name);
        questFrom = (TextView) headView.findViewById(R.id.question_from);
        questTime = (TextView) headView.findViewById(R.id.question_time);
        listView.addHeaderView(headView);

        View footerView = getLayoutInflater().inflate(R.layout.ask_detail_footer_layout, null);

        moreAnswer = (TextView) footerView.findViewById(R.id.see_more_answer);
        contentList = (FullListView) footerView.findViewById(R.id.content_question_list);
        contentList.setDivider(null);
        // Each related row reads "[label]title". The label is currentName, falling back to
        // subcateName when currentName is empty, and only the bracketed label is colored. For a
        // label "AB" the span runs from 0 to 2 + 2 = 4, covering "[AB]", since the two brackets
        // add two characters.
        relateAdapter = new AllPurposeAdapter<AskRelatedBean.DataBeanXX>(this,relateds,R.layout.content_question_list_item_layotu) {
            @Override
            public void bindData(final int position, ViewHolder holder) {
                TextView questionText = (TextView) holder.findViewById(R.id.question_text);
                TextView msgCount = (TextView) holder.findViewById(R.id.msg_count);
                View line = holder.findViewById(R.id.line);
                if (relateds != null){
                    AskRelatedBean.DataBeanXX dataBeanXX = relateds.get(position);
                    SpannableStringBuilder builder ;
                    if (TextUtils.isEmpty(dataBeanXX.getCurrentName())){
                        String givePrice = "[" + dataBeanXX.getSubcateName()+ "]" + dataBeanXX.getTitle();
                        builder = new SpannableStringBuilder(givePrice);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")), 0, dataBeanXX.getSubcateName().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }else{
                        String givePrice = "[" + dataBeanXX.getCurrentName()+ "]" + dataBeanXX.getTitle();
                        builder = new SpannableStringBuilder(givePrice);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")), 0, dataBeanXX.getCurrentName().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    questionText.setText(builder);
                    msgCount.setText(dataBeanXX.getReplys());
                    // Rows are recycled, so both branches set the visibility. The last row hides
                    // its separator, and every other row shows it again.
                    if (position == relateds.size()-1){
                        line.setVisibility(View.GONE);
                    }else {
                        line.setVisibility(View.VISIBLE);
                    }

                }

            }
        };
        contentList.setAdapter(relateAdapter);
        listView.addFooterView(footerView);

        listView.setDivider(null);
        // Binds one hot answer per row: avatar, name, company, content, time, vote counts, a call
        // button and two vote checkboxes.
        hotAnswerAdapter = new AllPurposeAdapter<AskHotAnswerBean.DataBeanX>(this,hotAnswers,R.layout.ask_question_item_layout) {
            @Override
            public void bindData(final int position, ViewHolder holder) {
                ImageView askerPortrait = (ImageView) holder.findViewById(R.id.asker_portrait);
                TextView answererName = (TextView) holder.findViewById(R.id.answerer_name);
                TextView answererCompany = (TextView) holder.findViewById(R.id.answerer_company);
                ImageView callPhone = (ImageView) holder.findViewById(R.id.call_phone);
                TextView answererContent = (TextView) holder.findViewById(R.id.answerer_content);
                TextView answerTime = (TextView) holder.findViewById(R.id.answer_time);
                CheckBox thumbsUp = (CheckBox) holder.findViewById(R.id.thumbs_up);
                CheckBox thumbsDown = (CheckBox) holder.findViewById(R.id.thumbs_down);
                View line = holder.findViewById(R.id.line);
                if (hotAnswers != null){
                    final AskHotAnswerBean.DataBeanX dataBeanX = hotAnswers.get(position);

                    // The same default head image serves as placeholder and error image, and every
                    // avatar is cropped to a circle.
                    Glide.with(AskQuestionDetailAct.this).load(dataBeanX.getPathUrl()).placeholder(R.drawable.ic_bt_head_portrait).error(R.drawable.ic_bt_head_portrait).
                            transform(new GlideCircleTransform(AskQuestionDetailAct.this)).into(askerPortrait);
                    answererName.setText(dataBeanX.getUname());
                    answererCompany.setText(dataBeanX.getCompany());
                    answererContent.setText(dataBeanX.getContent());
                    answerTime.setText(dataBeanX.getCreatedAt());
                    // The support and oppose counts are shown as the checkbox labels rather than
                    // in separate views.
                    thumbsUp.setText(dataBeanX.getSupports());
                    thumbsDown.setText(dataBeanX.getOpposes());

                    // dataBeanX is captured per bind, so a recycled row always dials the number of
                    // the answer it currently shows.
                    callPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(dataBeanX.getTel());
                        }
                    });

                    if (position == hotAnswers.size()-1){
                        line.setVisibility(View.GONE);
                    }else {
                        line.setVisibility(View.VISIBLE);
                    }

                    // Listeners are cleared before the check state is reset, so a recycled row
                    // never fires a vote for another answer while its views are being bound.
                    thumbsUp.setOnCheckedChangeListener(null);
                    thumbsDown.setOnCheckedChangeListener(null);
                    // Both boxes are set unchecked on every bind, so a vote's checked look lasts
                    // only until the row is rebound, for example after the reload that a
                    // successful vote triggers.
                    thumbsUp.setChecked(false);
                    thumbsDown.setChecked(false);
                    thumbsUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only checking the box sends a vote; "1" means thumbs up, and the
                            // thumbs-down box sends "0".
                            if (isChecked) {
                                thumbsUpAndDown(dataBeanX.getId(),"1");
                            }
                        }
                    });

                    thumbsDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                thumbsUpAndDown(dataBeanX.getId(),"0");
                            }
                        }
                    });
                }

            }
        };
        listView.setAdapter(hotAnswerAdapter);
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void call(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, so the phone
        // permission group has to be granted first.
        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When the permission is missing, it is requested, and the call starts only in onGranted.
        // A denial does nothing. When it is already granted, the call starts at once.
        if (!PermissionUtils.isGranted(Manifest.permission_group.PHONE)) {
            PermissionUtils.permission(Manifest.permission_group.PHONE)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            // The rationale step always continues the request without showing any
                            // explanation.
                            shouldRequest.again(true);
                        }
                    })
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }).request();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field. The confirm button dismisses
     * the dialog it belongs to.
     */
    public void getDialog(String message) {
        sharedialong = new Dialog(this,
                R.style.Dialog);
        // The listener dismisses this local reference, so a later getDialog call that replaces
        // sharedialong does not redirect which dialog this button closes.
        final Dialog dialog = sharedialong;
        View view = View.inflate(this, R.layout.mycilen_dialong, null);
        TextView text_src = (TextView) view.findViewById(R.id.text_src);
        TextView text_sure = (TextView) view.findViewById(R.id.text_sure);
        text_src.setText(message);
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sharedialong.setContentView(view);
        Window window = sharedialong.getWindow();
        // The dialog is centered on screen using the custom Dialog style.
        window.setGravity(Gravity.CENTER);
        sharedialong.show();
    }

    /**
     * Sends one vote for an answer, keyed by the device id from SharePerferencUtils: isLike is "1"
     * for up and "0" for down. The request runs on the io scheduler and results arrive on the main
     * thread.
     */
    private void thumbsUpAndDown(String answerId, final String isLike) {
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .thumbsUpOrDown(SharePerferencUtils.getInstance().getDevicesId(),answerId, isLike).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QuestResultBean bean) {
                        if (bean != null) {
                            // Status "201" means the vote was accepted, and getData reloads the
                            // whole detail so the new counts appear. Any other status shows the
                            // server's message in a dialog.
                            if (bean.getStatus_code().equals("201")) {
                                getData();
                            } else {
                                getDialog(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Only an HTTP 403 that carries an error body produces feedback, a fixed
                        // "already voted" dialog. Every other failure is only printed.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Response<?> response = httpException.response();
                            if (response.errorBody() != null) {
                                if (403 == code) {
                                    getDialog("您已经表态过了!");
                                    Log.e("onError", code + "\n" + response.errorBody().toString());

                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the link and appends the stored longList after the five shown answers. With 8
        // answers the list grows from 5 rows to 8.
        moreAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAnswer.setVisibility(View.GONE);
                hotAnswers.addAll(longList);
                hotAnswerAdapter.notifyDataSetChanged();
            }
        });

        // contentList has no header, so the click position indexes relateds directly. The screen
        // then loads the tapped question in place and scrolls the answer list back to the top.
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AskRelatedBean.DataBeanXX dataBeanXX = relateds.get(position);
                AskQuestionDetailAct.this.id = dataBeanXX.getId();
                getData();
                listView.setSelection(0);
            }
        });
        // Tapping the field makes its cursor visible.
        enterAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterAnswer.setCursorVisible(true);
            }
        });
        // throttleFirst keeps the first tap and drops further taps for one second, so a fast
        // double tap posts the answer once. The text is trimmed before sending.
        RxView.clicks(findViewById(R.id.answer_commit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = enterAnswer.getText().toString().trim();
                        commitAnswer(content);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail reloads on every resume, including the first start and a return from a phone
        // call, so counts and answers stay current.
        getData();
    }

    /**
     * Fetches the detail for the current id off the main thread and hands a non-null result to
     * initDataToUI. Errors are only printed, so the screen keeps whatever it last showed.
     */
    private void getData() {
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .getNHouseAskDetailData(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AskQuestionDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AskQuestionDetailBean bean) {
                        if (bean != null) {
                            initDataToUI(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the answer text for the current question id; the response handling runs on the main
     * thread.
     */
    private void commitAnswer(String content) {
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .commitAnswer(id,content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QuestResultBean bean) {
                        if (bean != null) {
                            // finish() does not end this method, so the server's message toast
                            // still shows after a "201" closes the screen. Other statuses keep the
                            // screen open and show the message.
                            if (bean.getStatus_code().equals("201")){
                                finish();
                            }
                            AbToastUtil.showToast(AskQuestionDetailAct.this,bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure of the request, network or HTTP, shows the same fixed retry
                        // toast.
                        AbToastUtil.showToast(AskQuestionDetailAct.this,"提交失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Rebuilds the screen from one detail response. Both backing lists are cleared first so each
     * load replaces rather than appends, which matters when a related question is opened in place.
     */
    private void initDataToUI(AskQuestionDetailBean questDetailBean) {
        if (hotAnswers != null){
            hotAnswers.clear();
        }
        if (relateds != null){
            relateds.clear();
        }
        // Header texts change only when the detail and its data are present; otherwise the
        // previous question's texts remain.
        if (questDetailBean.getAskDetail() != null){
            if (questDetailBean.getAskDetail().getData() != null){
                AskQuestionDetailBean.AskDetailBean.DataBean dataBean = questDetailBean.getAskDetail().getData();

                questTitle.setText(dataBean.getTitle());
                // Fixed labels are prepended to the asker name and to the origin text from
                // getIpadress.
                askName.setText("提问者：" + dataBean.getUname());
                questFrom.setText("问题来自：" + dataBean.getIpadress());
                questTime.setText(dataBean.getCreatedAt());
            }
        }
        if (questDetailBean.getAskRelated() != null){
            // Related questions are added only when the list is non-empty, and the adapter is
            // notified only then.
            if (questDetailBean.getAskRelated().getData() != null&&questDetailBean.getAskRelated().getData().size()!=0){
                relateds.addAll(questDetailBean.getAskRelated().getData());
                relateAdapter.notifyDataSetChanged();
            }
        }
        // dataHot is null when the response has no hot-answer section. In that case neither the
        // answers nor the footer link's visibility change.
        List<AskHotAnswerBean.DataBeanX> dataHot = questDetailBean.getAskHotAnswer() != null ? questDetailBean.getAskHotAnswer().getData() : null;
        if (questDetailBean.getAskHotAnswer() != null){
            if (dataHot != null){
                // Five or fewer answers are shown in full with no "more" footer. With more than
                // five, only the first five go into shortList and the rest into longList.
                if (dataHot.size() <= 5){
                    hotAnswers.addAll(questDetailBean.getAskHotAnswer().getData());
                    hotAnswerAdapter.notifyDataSetChanged();
                }else {
                    // shortList and longList are emptied on each refresh so that a reload, or a
                    // jump to a related question, does not carry over the previous question's
                    // answers. They are only cleared on this path, so with five or fewer answers
                    // the old longList remains.
                    if (shortList != null){
                        shortList.clear();
                        longList.clear();
                    }
                    // With 8 answers, indexes 0 to 4 go into shortList and 5 to 7 into longList.
                    // hotAnswers then shows 5 rows, and the footer link below becomes visible.
                    for (int i = 0; i < dataHot.size(); i++) {
                        if (i < 5){
                            shortList.add(dataHot.get(i));
                        }else {
                            longList.add(dataHot.get(i));
                        }
                    }
                    hotAnswers.addAll(shortList);
                    hotAnswerAdapter.notifyDataSetChanged();
                }
                // The footer visibility follows the same threshold of five used above, so the
                // "see more" link appears whenever the answers were split.
                if (dataHot.size() > 5){
                    moreAnswer.setVisibility(View.VISIBLE);
                }else {
                    moreAnswer.setVisibility(View.GONE);
                }
            }
        }
    }
}
