/*
 * Maps this module's 22 data binding layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a local code through layoutIds, checks that the root view's tag
 * is that layout's exact tag string, and builds the matching binding, or returns null for ids not
 * in the table. getLayoutId goes the other way, from a tag string to a layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns binding variable ids into their names through
 * InnerBrLookup. collectDependencies names two further mappers. Each layout's name appears in four
 * places that must agree: layoutIds, the switch, its tag string and InnerLayoutIdLookup.
 */
package com.dalranor.cycling;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.databinding.ActivityPhotoSettingsBindingImpl;
import com.dalranor.cycling.databinding.ActivityRewardBindingImpl;
import com.dalranor.cycling.databinding.FgAboutBindingImpl;
import com.dalranor.cycling.databinding.FgSortBindingImpl;
import com.dalranor.cycling.databinding.GroupActivityBindingImpl;
import com.dalranor.cycling.databinding.GroupAddItemBindingImpl;
import com.dalranor.cycling.databinding.GroupFragBindingImpl;
import com.dalranor.cycling.databinding.GroupMemberItemBindingImpl;
import com.dalranor.cycling.databinding.GroupMsgItemBindingImpl;
import com.dalranor.cycling.databinding.ItemAmountBindingImpl;
import com.dalranor.cycling.databinding.MineFragBindingImpl;
import com.dalranor.cycling.databinding.MineNavItemBindingImpl;
import com.dalranor.cycling.databinding.PrivacyBindingImpl;
import com.dalranor.cycling.databinding.RuntimeSettingTipBindingImpl;
import com.dalranor.cycling.databinding.ShareLayoutBindingImpl;
import com.dalranor.cycling.databinding.ShopActivityBindingImpl;
import com.dalranor.cycling.databinding.ShopItemBindingImpl;
import com.dalranor.cycling.databinding.SortDivBindingImpl;
import com.dalranor.cycling.databinding.SortListItemBindingImpl;
import com.dalranor.cycling.databinding.SortMyItemBindingImpl;
import com.dalranor.cycling.databinding.WhoPraiseAtyBindingImpl;
import com.dalranor.cycling.databinding.WhoPraiseItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run 1 to 22 and must stay above zero. SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder reads 0 as "not one of these layouts".
   */
  public static final int LAYOUT_ACTIVITYPHOTOSETTINGS = 1;

  public static final int LAYOUT_ACTIVITYREWARD = 2;

  public static final int LAYOUT_FGABOUT = 3;

  public static final int LAYOUT_FGSORT = 4;

  public static final int LAYOUT_ITEMAMOUNT = 5;

  public static final int LAYOUT_MINEFRAG = 6;

  public static final int LAYOUT_MINENAVITEM = 7;

  public static final int LAYOUT_PRIVACY = 8;

  public static final int LAYOUT_RUNTIMESETTINGTIP = 9;

  public static final int LAYOUT_SHARELAYOUT = 10;

  public static final int LAYOUT_SHOPACTIVITY = 11;

  public static final int LAYOUT_SHOPITEM = 12;

  public static final int LAYOUT_SORTDIV = 13;

  public static final int LAYOUT_SORTLISTITEM = 14;

  public static final int LAYOUT_SORTMYITEM = 15;

  public static final int LAYOUT_WHOPRAISEATY = 16;

  public static final int LAYOUT_WHOPRAISEITEM = 17;

  public static final int LAYOUT_GROUPACTIVITY = 18;

  public static final int LAYOUT_GROUPADDITEM = 19;

  public static final int LAYOUT_GROUPFRAG = 20;

  public static final int LAYOUT_GROUPMEMBERITEM = 21;

  public static final int LAYOUT_GROUPMSGITEM = 22;

  /**
   * Capacity 22 matches the entry count. Adding a layout needs a constant, an entry here, a switch
   * case and a key in InnerLayoutIdLookup.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(22);

  static {
    // Keys are R.layout resource ids and values are the local codes above. For example,
    // layoutIds.get(R.layout.fg_sort) returns 4, which selects the LAYOUT_FGSORT case. A second
    // put for the same key would replace the earlier value.
    layoutIds.put(R.layout.activity_photo_settings, LAYOUT_ACTIVITYPHOTOSETTINGS);
    layoutIds.put(R.layout.activity_reward, LAYOUT_ACTIVITYREWARD);
    layoutIds.put(R.layout.fg_about, LAYOUT_FGABOUT);
    layoutIds.put(R.layout.fg_sort, LAYOUT_FGSORT);
    layoutIds.put(R.layout.item_amount, LAYOUT_ITEMAMOUNT);
    layoutIds.put(R.layout.mine_frag, LAYOUT_MINEFRAG);
    layoutIds.put(R.layout.mine_nav_item, LAYOUT_MINENAVITEM);
    layoutIds.put(R.layout.privacy, LAYOUT_PRIVACY);
    layoutIds.put(R.layout.runtime_setting_tip, LAYOUT_RUNTIMESETTINGTIP);
    layoutIds.put(R.layout.share_layout, LAYOUT_SHARELAYOUT);
    layoutIds.put(R.layout.shop_activity, LAYOUT_SHOPACTIVITY);
    layoutIds.put(R.layout.shop_item, LAYOUT_SHOPITEM);
    layoutIds.put(R.layout.sort_div, LAYOUT_SORTDIV);
    layoutIds.put(R.layout.sort_list_item, LAYOUT_SORTLISTITEM);
    layoutIds.put(R.layout.sort_my_item, LAYOUT_SORTMYITEM);
    layoutIds.put(R.layout.who_praise_aty, LAYOUT_WHOPRAISEATY);
    layoutIds.put(R.layout.who_praise_item, LAYOUT_WHOPRAISEITEM);
    layoutIds.put(R.layout.group_activity, LAYOUT_GROUPACTIVITY);
    layoutIds.put(R.layout.group_add_item, LAYOUT_GROUPADDITEM);
    layoutIds.put(R.layout.group_frag, LAYOUT_GROUPFRAG);
    layoutIds.put(R.layout.group_member_item, LAYOUT_GROUPMEMBERITEM);
    layoutIds.put(R.layout.group_msg_item, LAYOUT_GROUPMSGITEM);
  }

  /**
   * Single-root lookup: the resource id picks the case, and the view's tag must match that case's
   * string. Otherwise the method throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not put into layoutIds, such as one from a dependency module, yields 0 here
    // and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the id is known. A view from an unregistered layout with a null
      // tag therefore returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value from 1 to 22 has a case, and each case either returns a binding or throws. A
      // positive code never leaves the switch. A wrong tag, for example "layout/fg_sort_0"
      // reaching the fg_about case, throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPHOTOSETTINGS: {
          if ("layout/activity_photo_settings_0".equals(tag)) {
            return new ActivityPhotoSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARD: {
          if ("layout/activity_reward_0".equals(tag)) {
            return new ActivityRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_FGABOUT: {
          if ("layout/fg_about_0".equals(tag)) {
            return new FgAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FGSORT: {
          if ("layout/fg_sort_0".equals(tag)) {
            return new FgSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAMOUNT: {
          if ("layout/item_amount_0".equals(tag)) {
            return new ItemAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAG: {
          if ("layout/mine_frag_0".equals(tag)) {
            return new MineFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_MINENAVITEM: {
          if ("layout/mine_nav_item_0".equals(tag)) {
            return new MineNavItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_nav_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACY: {
          if ("layout/privacy_0".equals(tag)) {
            return new PrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_RUNTIMESETTINGTIP: {
          if ("layout/runtime_setting_tip_0".equals(tag)) {
            return new RuntimeSettingTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for runtime_setting_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARELAYOUT: {
          if ("layout/share_layout_0".equals(tag)) {
            return new ShareLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPACTIVITY: {
          if ("layout/shop_activity_0".equals(tag)) {
            return new ShopActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPITEM: {
          if ("layout/shop_item_0".equals(tag)) {
            return new ShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTDIV: {
          if ("layout/sort_div_0".equals(tag)) {
            return new SortDivBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_div is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTLISTITEM: {
          if ("layout/sort_list_item_0".equals(tag)) {
            return new SortListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTMYITEM: {
          if ("layout/sort_my_item_0".equals(tag)) {
            return new SortMyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_my_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHOPRAISEATY: {
          if ("layout/who_praise_aty_0".equals(tag)) {
            return new WhoPraiseAtyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for who_praise_aty is invalid. Received: " + tag);
        }
        case  LAYOUT_WHOPRAISEITEM: {
          if ("layout/who_praise_item_0".equals(tag)) {
            return new WhoPraiseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for who_praise_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPACTIVITY: {
          if ("layout/group_activity_0".equals(tag)) {
            return new GroupActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPADDITEM: {
          if ("layout/group_add_item_0".equals(tag)) {
            return new GroupAddItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_add_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPFRAG: {
          if ("layout/group_frag_0".equals(tag)) {
            return new GroupFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPMEMBERITEM: {
          if ("layout/group_member_item_0".equals(tag)) {
            return new GroupMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_member_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPMSGITEM: {
          if ("layout/group_msg_item_0".equals(tag)) {
            return new GroupMsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_msg_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds had no entry for layoutId.
    return null;
  }

  /**
   * Multi-root variant: none of the 22 layouts gets a binding here. For a known layout id it only
   * insists that the first view carries a tag, and otherwise returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Any later views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverses the tag strings used in getDataBinder. For example, "layout/privacy_0" gives
    // R.layout.privacy. The Integer is unboxed only after the null check, so a missing key returns
    // 0 instead of failing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks. With keys 0 to 5, an id of 4 gives
    // "viewModel" and an id of 6 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added. The list holds the base adapters mapper first and
    // the core module's mapper second.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalranor.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable id to name table. As a nested class it is initialized on first use, so these
   * puts run only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "provider");
      sKeys.put(3, "position");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "event");
    }
  }

  /**
   * Tag string to layout id table, initialized on the first getLayoutId call. Its keys must be the
   * same strings that the switch in getDataBinder compares against. A key that differs from the
   * switch tag would make getLayoutId and getDataBinder disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/activity_photo_settings_0", R.layout.activity_photo_settings);
      sKeys.put("layout/activity_reward_0", R.layout.activity_reward);
      sKeys.put("layout/fg_about_0", R.layout.fg_about);
      sKeys.put("layout/fg_sort_0", R.layout.fg_sort);
      sKeys.put("layout/item_amount_0", R.layout.item_amount);
      sKeys.put("layout/mine_frag_0", R.layout.mine_frag);
      sKeys.put("layout/mine_nav_item_0", R.layout.mine_nav_item);
      sKeys.put("layout/privacy_0", R.layout.privacy);
      sKeys.put("layout/runtime_setting_tip_0", R.layout.runtime_setting_tip);
      sKeys.put("layout/share_layout_0", R.layout.share_layout);
      sKeys.put("layout/shop_activity_0", R.layout.shop_activity);
      sKeys.put("layout/shop_item_0", R.layout.shop_item);
      sKeys.put("layout/sort_div_0", R.layout.sort_div);
      sKeys.put("layout/sort_list_item_0", R.layout.sort_list_item);
      sKeys.put("layout/sort_my_item_0", R.layout.sort_my_item);
      sKeys.put("layout/who_praise_aty_0", R.layout.who_praise_aty);
      sKeys.put("layout/who_praise_item_0", R.layout.who_praise_item);
      sKeys.put("layout/group_activity_0", R.layout.group_activity);
      sKeys.put("layout/group_add_item_0", R.layout.group_add_item);
      sKeys.put("layout/group_frag_0", R.layout.group_frag);
      sKeys.put("layout/group_member_item_0", R.layout.group_member_item);
      sKeys.put("layout/group_msg_item_0", R.layout.group_msg_item);
    }
  }
}
