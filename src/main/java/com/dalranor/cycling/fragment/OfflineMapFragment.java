/*
 * Lists AMap offline-map cities sorted by pinyin, with a letter side bar for jumping, a search box
 * for filtering and tap-to-download. FragBase calls initView first; it inflates the layout, loads
 * the city list from a new OfflineMapManager and wires up the widgets. initData then turns the
 * cities into SortModel rows, sorts them and installs the adapter. sortModels holds the full
 * sorted list, and filterList swaps the adapter's rows between it and filtered subsets.
 */
package com.dalranor.cycling.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.OfflineDownloadActivity;
import com.dalranor.cycling.adapter.SortAdapter;
import com.dalranor.cycling.utils.CharacterParser;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.PinyinComparator;
import com.dalranor.cycling.utils.SortModel;
import com.dalranor.views.ClearEditText;
import com.dalranor.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineMapFragment extends FragBase {
    public ListView listView;
    public OfflineMapManager mapManager = null;
    public List<OfflineMapCity> cityList;
    public SortAdapter adapter;
    public ClearEditText filterEdit;
    public CharacterParser characterParser;
    public List<SortModel> sortModels;
    public PinyinComparator pinyinComparator;
    public SideBar sideBar;
    public TextView dialogText;




    /**
     * Each row reuses SortModel fields: position holds the size in whole megabytes and sortOrder
     * holds the city's download state from getState.
     */
    private List<SortModel> buildSortModels() {
        List<SortModel> models = new ArrayList<>();


        DataCache.getOfflineCities(getActivity());

        for (int i = 0; i < cityList.size(); i++) {
            SortModel model = new SortModel();

            model.setName(cityList.get(i).getCity());
            // Divides by 1024 twice and truncates, so 52428800 gives 50 and 1048575 gives 0.
            model.setPosition((int) (cityList.get(i).getSize() / 1024f / 1024f));
            model.setSortOrder(cityList.get(i).getState());
            String pinyin = characterParser.getPinyin(cityList.get(i).getCity());
            // The first pinyin letter is the section key; for the pinyin 'beijing' the key is 'B',
            // and any first character outside A to Z becomes '#'.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {

                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            models.add(model);

        }
        return models;
    }
    private void initWidgets() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findView(R.id.sidrbar);
        dialogText = (TextView) findView(R.id.dialog);
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no row starts with that letter, so the list does not scroll.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                if ( ((SortModel) adapter.getItem(position)).getSortOrder()!=OfflineMapStatus.SUCCESS
                        &&((SortModel) adapter.getItem(position)).getSortOrder()!=OfflineMapStatus.UNZIP) {
                    // Reached only when the row's state is neither SUCCESS nor UNZIP; the size in
                    // megabytes travels in the position field.
                    OfflineDownloadActivity.start(getActivity(), ((SortModel) adapter.getItem(position)).getName(), ((SortModel) adapter.getItem(position)).getPosition());
                }



            }
        });

        filterEdit = (ClearEditText) findView(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Matching is case-sensitive: a row is kept when its name contains the query or its pinyin
     * starts with it, so the query 'bei' keeps a city whose pinyin is 'beijing'.
     */
    private void filterList(String query) {
        List<SortModel> result = new ArrayList<SortModel>();
        // An empty query reuses sortModels itself, so the sort below runs on the full list in
        // place.
        if (TextUtils.isEmpty(query)) {
            //如果，搜索框内容为空，就恢复原来的布局
            result = sortModels;
        } else {
            result.clear();
            for (SortModel model : sortModels) {
                String name = model.getName();
                if (name.indexOf(query) != -1 ||  characterParser.getPinyin(name).startsWith(query)) {
                    result.add(model);
                }
            }
        }
        if (result != null) {
            // Every result is sorted again before the adapter receives it.
            Collections.sort(result, pinyinComparator);
            adapter.setModels(result);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the rows each time the screen returns, before the superclass resume runs.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        sortModels = buildSortModels();

        Collections.sort(sortModels, pinyinComparator);
        adapter = new SortAdapter(getActivity());
        adapter.models.clear();
        adapter.models.addAll(sortModels);
        listView.setAdapter(adapter);

    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.fg_offline);
        listView = (ListView) findView(R.id.lv_tracks);
        // The manager has no download listener; restart is called before the city list is read
        // into cityList, which buildSortModels later uses.
        mapManager = new OfflineMapManager(getActivity(), null);
        mapManager.restart();
        cityList = mapManager.getOfflineMapCityList();
        // initWidgets needs listView, which was looked up just above; the adapter itself is
        // created later in initData.
        initWidgets();


    }



}
