/*
 * Shows the photo album of one building, fetched with the id passed in the starting Intent. One
 * request fills albumDatas, sorts it by numeric type and builds imgList, a name-and-URL entry per
 * photo in the same order. A row tap hands imgList and the row position to BuildingAlbumShowAct.
 * Six tabs filter the shown list: tapping one recolors the tabs, rebinds the list to the matching
 * entries and rebuilds imgList from them, so imgList tracks the rows on screen. The pending album
 * request is disposed in onDestroy.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.showpicture.BuildingAlbumShowAct;
import com.wf.wofangapp.act.showpicture.ShowPictureAnalysis;
import com.wf.wofangapp.adapter.newhouse.BuildingAlbumAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NHBuildingAlbumAct extends BaseActivity implements View.OnClickListener {

    private TextView                                                     allType, effect, traffic, realScene, samplePlate, other;
    private ImageView                                                    allTypeImg, effectImg, trafficImg, realSceneImg, samplePlateImg, otherImg;
    /**
     * Filled in tab order by initViews: index 0 is all types, then effect, traffic, real scene,
     * sample plate and other. tabImgs uses the same indices, and selectCurrentTab relies on both
     * lists lining up.
     */
    private List<TextView>                                               tabs;
    private List<ImageView>                                              tabImgs;
    private ListView                                                     albumList;
    private BuildingAlbumAdapter                                         adapter;
    /**
     * Becomes null when the Intent has no buildingId extra, because getStringExtra returns null
     * then. It is passed unchanged to the album request.
     */
    private String                                                       buildingId      = "";
    /**
     * Full album, sorted by numeric type once loaded. The all-types tab binds the list to this
     * object directly.
     */
    private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX>          albumDatas      = new ArrayList<>();
    /**
     * Entries of one type, refilled by setCurrentTypeData on each filter tap. The same list object
     * is reused, so an adapter bound to it sees its contents change.
     */
    private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX>          currentTypeData = new ArrayList<>();
    /**
     * Viewer entries parallel to the rows on screen: index i holds the name and href of row i,
     * which is why the row position is sent as POSITION.
     */
    private List<ShowPictureAnalysis>                                    imgList         = new ArrayList<>();
    /**
     * Key of the last tapped tab, sent to the viewer. It stays empty until a tab is tapped.
     */
    private String                                                       titleName       = "";
    /**
     * Kept from onSubscribe so onDestroy can stop the request, and its callback then no longer
     * touches this screen's views.
     */
    private Disposable                                                   albumDisposable;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
        }

        // The tab lists are created here because initViews adds to them and would fail on null
        // lists.
        tabs = new ArrayList<>();
        tabImgs = new ArrayList<>();

        return R.layout.nh_building_album_act_layout;
    }

    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.top_title)).setText("楼盘相册");

        allType = findViewById(R.id.nh_all_type);
        allTypeImg = findViewById(R.id.nh_all_type_img);
        tabs.add(allType);
        tabImgs.add(allTypeImg);

        effect = findViewById(R.id.nh_effect);
        effectImg = findViewById(R.id.nh_effect_img);
        tabs.add(effect);
        tabImgs.add(effectImg);

        traffic = findViewById(R.id.nh_traffic);
        trafficImg = findViewById(R.id.nh_traffic_img);
        tabs.add(traffic);
        tabImgs.add(trafficImg);

        realScene = findViewById(R.id.nh_real_scene);
        realSceneImg = findViewById(R.id.nh_real_scene_img);
        tabs.add(realScene);
        tabImgs.add(realSceneImg);

        samplePlate = findViewById(R.id.nh_sample_plate);
        samplePlateImg = findViewById(R.id.nh_sample_plate_img);
        tabs.add(samplePlate);
        tabImgs.add(samplePlateImg);

        other = findViewById(R.id.nh_other);
        otherImg = findViewById(R.id.nh_other_img);
        tabs.add(other);
        tabImgs.add(otherImg);

        albumList = findViewById(R.id.album_list);
        // setDivider(null) sets the divider height to zero, so the 10px height has to be set after
        // it.
        albumList.setDivider(null);
        albumList.setDividerHeight(10);
        // The first adapter shows the full album. A filter tap swaps in a new adapter over the
        // filtered entries.
        adapter = new BuildingAlbumAdapter(this, albumDatas);
        albumList.setAdapter(adapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps are ignored while imgList is empty, that is before the album arrives or
                // after a filter matched nothing.
                if (imgList != null && imgList.size() != 0) {
                    Intent intent = new Intent(NHBuildingAlbumAct.this, BuildingAlbumShowAct.class);
                    intent.putExtra("photoList", (Serializable) imgList);
                    // albumDatas goes along as the full sorted album, whichever tab is selected.
                    intent.putExtra("albumDatas", (Serializable) albumDatas);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("titleName", titleName);
                    startActivity(intent);
                }
            }
        });

        // Runs once per screen creation. A tab tapped before the response arrives filters whatever
        // albumDatas holds at that moment.
        getBuildingAlbumResult();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

        // Clicks are registered on the tab containers (all_type, effect and so on), not on the nh_
        // text views. onClick switches on these container ids.
        findViewById(R.id.top_img_back).setOnClickListener(this);

        findViewById(R.id.all_type).setOnClickListener(this);
        findViewById(R.id.effect).setOnClickListener(this);
        findViewById(R.id.traffic).setOnClickListener(this);
        findViewById(R.id.real_scene).setOnClickListener(this);
        findViewById(R.id.sample_plate).setOnClickListener(this);
        findViewById(R.id.other).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (albumDisposable != null) {
            albumDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getBuildingAlbumResult() {

        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getNHBuildingAlbumData(buildingId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NHouseDetailBean.BuildingAlbumBean>() {
                            @Override
                            public void onNext(@NonNull NHouseDetailBean.BuildingAlbumBean buildingAlbumBean) {

                                // Both lists are cleared before refilling, so a repeated response
                                // replaces the album instead of appending to it.
                                if (buildingAlbumBean != null) {
                                    if (albumDatas != null) {
                                        albumDatas.clear();
                                    }

                                    if (imgList != null) {
                                        imgList.clear();
                                    }

                                    // getData() must not return null, because addAll throws on a
                                    // null collection.
                                    albumDatas.addAll(buildingAlbumBean.getData());

                                    // Each type string must parse as a decimal int. The order is
                                    // ascending by type: for example types "3", "1", "2" end up as
                                    // 1, 2, 3. Collections.sort is stable, so photos of one type
                                    // keep their server order.
                                    Collections.sort(albumDatas, (o1, o2) -> {
                                        if (Integer.parseInt(o1.getType()) > Integer.parseInt(o2.getType())) {
                                            return 1;
                                        } else if (Integer.parseInt(o1.getType()) == Integer.parseInt(o2.getType())) {
                                            return 0;
                                        } else {
                                            return -1;
                                        }
                                    });

                                    // imgList is rebuilt after sorting so its indices match the
                                    // rows.
                                    for (int i = 0; i < albumDatas.size(); i++) {
                                        ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                                        analysis.setName(albumDatas.get(i).getName());
                                        analysis.setImgUrl(albumDatas.get(i).getHref());
                                        imgList.add(analysis);
                                    }

                                    // Only the adapter bound at this moment is refreshed. It reads
                                    // albumDatas unless a filter tab was tapped before the
                                    // response arrived.
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failure is only logged: the list stays as it was and no
                                // message is shown.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                albumDisposable = d;
                            }
                        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.top_img_back:
                finish();
                break;

            // All types binds a new adapter to the full album and rebuilds imgList from it. This
            // mirrors setCurrentTypeData without the filter.
            case R.id.all_type:
                titleName = "all_type";
                selectCurrentTab(0);
                adapter = new BuildingAlbumAdapter(NHBuildingAlbumAct.this, albumDatas);
                albumList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (imgList != null) {
                    imgList.clear();
                }

                for (int i = 0; i < albumDatas.size(); i++) {
                    ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                    analysis.setName(albumDatas.get(i).getName());
                    analysis.setImgUrl(albumDatas.get(i).getHref());
                    imgList.add(analysis);
                }
                break;

            case R.id.effect:
                titleName = "effect";
                selectCurrentTab(1);
                // Tab index and type number are separate arguments. They are equal only for
                // effect, traffic and real scene (1 to 3).
                setCurrentTypeData(1);
                break;

            case R.id.traffic:
                titleName = "traffic";
                selectCurrentTab(2);
                setCurrentTypeData(2);
                break;

            case R.id.real_scene:
                titleName = "real_scene";
                selectCurrentTab(3);
                setCurrentTypeData(3);
                break;

            case R.id.sample_plate:
                titleName = "sample_plate";
                selectCurrentTab(4);
                // Sample plate is tab 4 but filters type 5, and other is tab 5 but filters type 6.
                // No tab filters type 4.
                setCurrentTypeData(5);
                break;

            case R.id.other:
                titleName = "other";
                selectCurrentTab(5);
                setCurrentTypeData(6);
                break;
        }
    }

    /**
     * Gives tab position the selected color and shows its indicator. Every other tab gets the
     * plain color and an INVISIBLE indicator, which still keeps its space in the layout. position
     * runs 0 to 5 in the order of tabs.
     */
    private void selectCurrentTab(int position) {

        for (int j = 0; j < tabs.size(); j++) {

            if (position == j) {
                tabs.get(j).setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
                tabImgs.get(j).setVisibility(View.VISIBLE);

            } else {
                tabs.get(j).setTextColor(getResources().getColor(R.color.characteristic_title_color));
                tabImgs.get(j).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Matches by string equality with the decimal form of type, so type 5 matches "5" only; "05"
     * or " 5" would not match. currentTypeData and imgList are both emptied first, so each tap
     * rebuilds them from albumDatas.
     */
    private void setCurrentTypeData(int type) {

        if (currentTypeData != null) {
            currentTypeData.clear();
        }

        if (imgList != null) {
            imgList.clear();
        }

        for (int i = 0; i < albumDatas.size(); i++) {
            String t = albumDatas.get(i).getType();

            if (String.valueOf(type).equals(t)) {
                currentTypeData.add(albumDatas.get(i));
            }
        }

        if (currentTypeData != null) {

            // With no match, the list is bound to the empty currentTypeData and a toast is
            // shown. The emptied imgList then blocks the viewer.
            if (currentTypeData.size() == 0) {
                currentTypeData.clear();
                adapter = new BuildingAlbumAdapter(NHBuildingAlbumAct.this, currentTypeData);
                albumList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                AbToastUtil.showToast(NHBuildingAlbumAct.this, "暂无匹配楼盘图片！");

            } else {
                // A new adapter over currentTypeData is set on each tap. imgList is then filled in
                // the same order, so a tapped row's position finds its picture.
                adapter = new BuildingAlbumAdapter(NHBuildingAlbumAct.this, currentTypeData);
                albumList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                for (int j = 0; j < currentTypeData.size(); j++) {
                    ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                    analysis.setName(currentTypeData.get(j).getName());
                    analysis.setImgUrl(currentTypeData.get(j).getHref());
                    imgList.add(analysis);
                }
            }
        }
    }

}
