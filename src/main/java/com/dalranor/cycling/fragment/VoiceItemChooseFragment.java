/*
 * Lists the possible voice announcement items, each with a check state. Selections are kept in
 * memory while the screen is shown and saved to DataCache in onPause. loadItems rebuilds the list
 * on each resume from the voice_items resource array, checking each name that appears in the
 * stored items and pairing it with the entry at the same index in voice_items_condition. Checking
 * an item at position 3 or later needs a logged-in user whose VIP has not expired. The list can
 * never end up with every item unchecked.
 */
package com.dalranor.cycling.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.adapter.DataBindAdapter;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.VipTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceItemChooseFragment extends FragBase implements AdapterView.OnItemClickListener {
    public List<Map<String, Object>> items;
    public ListView listView;
    public DataBindAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The new state is the opposite of the current one; the VIP check below runs only when
        // checking an item, so unchecking is always allowed.
        boolean checked = !(boolean) items.get(position).get("checked");
        //播报功能限制
        if (position >= 3 && checked){
            // If access fails, checkVipAccess has already opened the VIP tip or the login screen,
            // and the item keeps its state.
            if (!checkVipAccess()){
                return;
            }
        }


        items.get(position).put("checked", checked);
        boolean isAllDisabled = true;
        for (Map<String, Object> item : items) {
            boolean isChecked = (boolean) item.get("checked");
            if (isChecked) {
                isAllDisabled = false;
            }
        }
        // If this change would leave nothing checked, the item is checked again and a toast says
        // at least one item is needed. The adapter is not refreshed, so the row still shows the
        // state it had.
        if (isAllDisabled) {
            items.get(position).put("checked", true);
            CyclingUtil.showShortToast(getActivity(), "至少选择一项。");
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean checkVipAccess() {
        // A missing user goes to login, and an expired VIP shows the tip. Only a current VIP
        // returns true.
        if (DataCache.hasUser(getActivity())){
            if (!DataCache.getUser(getActivity()).isVipExpired()){
                return true;
            }
            else{
                VipTip.show(getActivity());
            }
        }else {
            LoginAty.start(getActivity());
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checked item names are saved in list order, which follows the voice_items resource
        // order.
        ArrayList<String> voiceItems = new ArrayList<>();
        for (Map<String, Object> item : items) {
            boolean isChecked = (boolean) item.get("checked");
            if (isChecked) {
                voiceItems.add(item.get("item").toString());
            }
        }
        DataCache.setVoiceItems(getActivity(), voiceItems.toArray(new String[]{}));
    }

    @Override
    public void onResume() {
        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle("播报内容");
        super.onResume();
        // The list is rebuilt from storage on each resume, so unsaved in-memory changes are
        // replaced by what onPause saved.
        loadItems();
    }

    private void loadItems() {
        items = new ArrayList<>();
        adapter = new DataBindAdapter(getActivity(), items, R.layout.voice_item_choose_item) {
            @Override
            public void bindItem(View convertView, Map<String, Object> map, int position, Map<String, Object> extra) {
                View vipView = (View) map.get("vip");
                // The vip view is shown only from position 3 on, the same positions onItemClick
                // checks for VIP access.
                vipView.setVisibility(position >= 3 ? View.VISIBLE : View.GONE);
            }
        };
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        String[] voiceItems = DataCache.getVoiceItems();
        String[] itemNames = getResources().getStringArray(R.array.voice_items);
        String[] conditions = getResources().getStringArray(R.array.voice_items_condition);
        int index = 0;
        for (String item : itemNames) {
            Map<String, Object> data = new HashMap<>();
            data.put("item", item);
            data.put("checked", false);
            data.put("vip", "V1");
            // Stored names are compared exactly to resource names; a stored name not in the array
            // has no row and is dropped on the next save.
            for (String voiceItem : voiceItems) {
                if (voiceItem.equals(item)) {
                    data.put("checked", true);
                    break;
                }
            }
            // conditions is indexed in step with itemNames, so both arrays must be the same length
            // or longer.
            data.put("condition", conditions[index]);
            this.items.add(data);
            index++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.fg_voice_item_choose);
        // listView is set here and must exist before loadItems runs from onResume.
        listView = (ListView) findView(R.id.lv_voice_list);
        listView.setOnItemClickListener(this);
    }

}
