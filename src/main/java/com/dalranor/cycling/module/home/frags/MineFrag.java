/*
 * Bottom-sheet fragment on the home screen that shows the account header, total distance, weather,
 * a closable ad banner and a grid of navigation entries. initArguments sets up the layout, ad
 * request and grid once. Each time the fragment becomes visible, it refreshes the header and total
 * and registers for weather updates, and it unregisters when hidden. A grid tap usually starts the
 * entry's target activity, but route books first ask the hosting MainAty for location permission,
 * the ranking entry is opened through MainAty and the shop entry also clears its red dot.
 */
package com.dalranor.cycling.module.home.frags;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.activity.HistoryAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.cycling.databinding.MineFragBinding;
import com.dalranor.cycling.databinding.MineNavItemBinding;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.module.home.MainAty;
import com.dalranor.cycling.module.home.pojo.AdResp;
import com.dalranor.cycling.module.home.pojo.NavItem;
import com.dalranor.cycling.module.routeplan.BooksAty;
import com.dalranor.cycling.module.shop.ShopActivity;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.WeatherLoader;
import com.dalranor.cycling.utils.img.GlideCircleTransform;
import com.dalranor.cycling.zph.ZPHActivity;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MineFrag extends FragBase {
    /**
     * Root binding for mine_frag. The ad, weather and user refresh callbacks all write their views
     * through it.
     */
    public MineFragBinding binding;
    public MineAdapter adapter;

    @Override
    public void initArguments(Bundle args) {
        super.initArguments(args);
        // Has to be created first, because the click handlers and loaders set up below reach views
        // through it.
        binding = (MineFragBinding) bindContentView(R.layout.mine_frag);
        /*
         * 用户登录 信息
         */
        binding.ivAccount.setOnClickListener(v -> {
            // A tap on the avatar opens the user info screen whether or not a user is stored. The
            // host activity must be a BaseAty for the cast below.
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserInfoActivity.class);
            ((BaseAty) getActivity()).launchActivity(intent);
        });
        /*
         * 关闭广告
         */
        initCloseButton();
        /*
         * 异步加载广告
         */
        loadAds();

        /*
         * 导航栏
         */
        adapter = new MineAdapter(getActivity());
        // The grid shows entries in this order, and each entry's targetCls decides what a tap does
        // in the listener below.
        adapter.items.add(new NavItem("排行榜", R.drawable.ic_rank_black, ZPHActivity.class));
        adapter.items.add(new NavItem("历史", R.drawable.ic_history_black_24dp, HistoryAty.class));
        adapter.items.add(new NavItem("路书", R.drawable.ic_library_books_black_24dp, BooksAty.class));
        // The shop entry's red dot starts from the flag stored in SystemInfo, and tapping the
        // entry clears it.
        adapter.items.add(new NavItem("配件", R.drawable.ic_about, ShopActivity.class).setShowRedDot(SystemInfo.getInstance().isShopRedDot()));
        adapter.items.add(new NavItem("设置", R.drawable.ic_settings_black_24dp, SettingsActivity.class));
        adapter.items.add(new NavItem("关于", R.drawable.ic_about, AboutActivity.class));
        binding.gv.setAdapter(adapter);

        binding.gv.setOnItemClickListener((parent, view, position, id) -> {
            // Looked up by position in the adapter's own list, so this listener and getView agree
            // on which entry is which.
            NavItem item = (NavItem) adapter.items.get(position);
            if (item.targetCls == BooksAty.class) {
/**
 *  路书 获取定位权限
 */
                ((MainAty) getActivity()).getPermissionManager().requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, () -> BooksAty.start(getContext()));
                // Returning here means the route books screen is opened only by the permission
                // callback, never also by the generic start below.
                return;
            }
/**
 *  排行榜
 */
            if (item.targetCls == ZPHActivity.class) {
                ((MainAty) getActivity()).openZPHActivity();
                // Returning keeps the ranking screen from also being started by the generic path
                // below.
                return;
            }
/**
 *  配件
 */
            if (item.targetCls == ShopActivity.class) {
                // Clears the dot on the item, stores that in SystemInfo and redraws the grid, then
                // falls through to start the shop like the other entries.
                item.setShowRedDot(false);
                SystemInfo.getInstance().setShopRedDot(false);
                adapter.notifyDataSetChanged();
            }

            // Generic path, reached by the history, shop, settings and about entries, which starts
            // the target class directly.
            Intent intent = new Intent(getActivity(), item.targetCls);
            getActivity().startActivity(intent);
        });

    }

    private void initCloseButton() {
        // Closing only hides the banner. An ad request that succeeds after the close makes it
        // visible again.
        findView(R.id.ivClose).setOnClickListener(view -> binding.llAd.setVisibility(View.GONE));
    }

    private void loadAds() {

        // Fetched asynchronously. An error leaves the banner as the layout defines it.
        OkWrap.create(Accessor.apiUrl + "AdAction!getAds").enqueueGet(new GsonCallBack<AdResp>() {
            @Override
            public void onSuccess(Call call, Response response, AdResp ads, boolean fromCache) {

                // Only the first ad in the result is used, and an empty display text hides the
                // banner.
                AdResp.Ad ad = ads.result.get(0);

                if (TextUtils.isEmpty(ad.displayText)) {
                    binding.llAd.setVisibility(View.GONE);
                } else {
                    binding.tvAd.setText(ad.displayText);
                    binding.llAd.setVisibility(View.VISIBLE);
                    // A tap copies copyText and opens uri through the router, each only when it is
                    // non-empty, so an ad may do either, both or neither.
                    binding.llAd.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(ad.copyText)) {
                            copyText(ad.copyText);
                        }
                        if (!TextUtils.isEmpty(ad.uri)) {
                            Rt.instance.open(ad.uri);
                        }
                    });

                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void refreshUserInfo() {
        if (DataCache.hasUser(getActivity())) {
            User user = DataCache.getUser(getActivity());
            if (!TextUtils.isEmpty(user.getLoginAccount())) {
                binding.tvAccount.setText("帐号：" + user.getLoginAccount());
            } else {
                binding.tvAccount.setText("三方登录");
            }
            binding.tvAccount.setText(user.getUsername());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // The avatar is loaded only when a URL exists, cropped to a circle and showing the
                // default icon while loading. Without a URL, the image already shown stays.
                Glide.with(getActivity()).load(user.getAvatar())
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.drawable.ic_user_default)
                        .into(binding.ivAccount);
            }


            /*
             *
             * 当有效的VIP等级 >0
             *
             */
            if (user.getVipLevel() > 0) {
                binding.tvVip.setVisibility(View.VISIBLE);
                binding.tvVip.setText("V" + user.getVipLevel());
                // An expired VIP keeps its level number but gets the expired background.
                binding.tvVip.setBackgroundResource(user.isVipExpired() ? R.drawable.sp_vip_expired : R.drawable.sp_vip);
            } else {
                binding.tvVip.setVisibility(View.GONE);
            }

        } else {
            /*
             * 隐藏VIP等级
             *
             */
            binding.tvVip.setVisibility(View.GONE);
            // With no stored user, the header goes back to the login prompt and the default
            // avatar, and the VIP badge stays hidden.
            binding.tvAccount.setText("立即登录/注册");
            binding.ivAccount.setImageResource(R.drawable.ic_user_default);
        }
    }

    private void refreshAll() {
        // Runs on every onSupportVisible, so the header and total pick up changes made in other screens.
        refreshUserInfo();
        binding.tvTotal.setText(CyclingUtil.formatKmWithUnit(RealInfo.instance.pace));

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Removed here and added in onSupportVisible, so callbacks only touch binding while shown and the
        // listener is never added twice.
        WeatherLoader.instance.removeListener(weatherListener);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshAll();
        WeatherLoader.instance.addListener(weatherListener);
    }

    /**
     * Kept in one field so the same instance is added and removed, which lets removeListener find
     * it.
     */
    public WeatherLoader.OnWeatherLoadedListener weatherListener = new WeatherLoader.OnWeatherLoadedListener() {
        @Override
        public void onWeatherLoaded(int status, List<WeatherLoader.Weather> weathers) {
            // Any status other than 1 is ignored and leaves the last weather shown. Otherwise only
            // the first entry of the list is displayed.
            if (status != 1) return;
            WeatherLoader.Weather weather = weathers.get(0);
            binding.ivWeather.setImageResource(WeatherLoader.getWeatherIcon(weather.description));
            // For example, direction 东, power 3 and temperature 20 give "东风 3级" on one line and
            // "20℃" on the next.
            binding.tvWeather.setText(weather.windDirection + "风 " + weather.windPower + "级\n" + weather.temperature + "℃");

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void copyText(String s) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", s));
        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Grid adapter for NavItem entries. Each cell's views are filled by data binding through
     * setItem.
     */
    private class MineAdapter extends BaseAdapter {
        public List<Object> items = new ArrayList<>();
        public final LayoutInflater inflater;
        public Context context;

        public MineAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineNavItemBinding binding;
            if (convertView == null) {
                // Inflated without a parent, and the binding is stored as the root's tag, so
                // recycled cells get their binding back from the tag.
                binding = DataBindingUtil.inflate(inflater, R.layout.mine_nav_item, null, false);
                binding.getRoot().setTag(binding);
            } else {
                binding = (MineNavItemBinding) convertView.getTag();
            }
            // Binding the item on every call is what makes a cleared red dot disappear after
            // notifyDataSetChanged.
            binding.setItem((NavItem) getItem(position));
            return binding.getRoot();
        }

    }
}
