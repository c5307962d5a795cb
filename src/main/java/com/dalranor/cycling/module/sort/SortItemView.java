/*
 * Binds one ranking entry to a leaderboard row: username, weekly distance, rank number, VIP badge,
 * avatar, sex icon and a ring drawable behind the icon. Positions 0 to 2 replace the rank number
 * with the ic_gold, ic_yin or ic_tong icon. Ring choice is offset by randomBase, which is picked
 * once per view instance. As a result, consecutive positions step through the rings from a random
 * starting point.
 */
package com.dalranor.cycling.module.sort;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.list.ItemView;
import com.dalranor.cycling.pojo.SortItem;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.img.GlideCircleTransform;

public class SortItemView extends ItemView {
    /**
     * getRandomColor indexes this palette. Its 19 entries also set the range of randomBase.
     */
    public final String[] colors = new String[]{
            "#e51c23",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#5677fc",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#259b24",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b",
    };
    public final int[] rings = new int[]{
            R.drawable.sp_ring_1,
            R.drawable.sp_ring_2,
            R.drawable.sp_ring_3,
            R.drawable.sp_ring_4,
            R.drawable.sp_ring_5,
            R.drawable.sp_ring_6,
            R.drawable.sp_ring_7,
            R.drawable.sp_ring_8,
            R.drawable.sp_ring_9,
            R.drawable.sp_ring_a,
    };
    /**
     * randomBase is fixed for each view instance and falls in 0 to 18 because it scales by
     * colors.length. The modulo in getRandomRing keeps ring indices in range even though there are
     * only 10 rings.
     */
    public final int randomBase = (int) (Math.random() * colors.length);

    public TextView tvUserName;
    public TextView tvWeekDistance;
    public TextView tvSortNum;
    public TextView tvVipLevel;
    public ImageView ivAvatar;
    public ImageView ivSex;
    public ImageView ivGold;
    public View vIcoBg;
    public int[] goldsIcos = new int[]{
            R.drawable.ic_gold,
            R.drawable.ic_yin,
            R.drawable.ic_tong,
    };


    public SortItemView(Context context, Object[] args) {
        super(context, args);
    }

    @Override

    public void bindData(Object data, int position) {
        SortItem sortItem = (SortItem) data;
        vIcoBg.setBackgroundResource(getRandomRing(position));
        tvUserName.setText(sortItem.getUsername() == null ? "" : sortItem.getUsername().trim());
        tvWeekDistance.setText(CyclingUtil.formatDistance(sortItem.getWeekDistance()));
        tvSortNum.setText(sortItem.getNo() + "");
        tvVipLevel.setText("V" + sortItem.getVipLevel());
        tvVipLevel.setVisibility(sortItem.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
        // The expired background needs both the expired flag and a nonzero expire time. A zero
        // expire time keeps the normal badge even when isVipExpired is true.
        tvVipLevel.setBackgroundResource(sortItem.isVipExpired() && sortItem.getVipExpireTime() != 0 ? R.drawable.sp_vip_expired : R.drawable.sp_vip);
        // A null or empty avatar skips Glide and sets the default image directly. When Glide does
        // load, the default image is the placeholder and the result passes through
        // GlideCircleTransform.
        if (!TextUtils.isEmpty(sortItem.getAvatar())) {
            Glide.with(context).load(sortItem.getAvatar()).placeholder(R.drawable.ic_user_default).transform(new GlideCircleTransform(context)).into(ivAvatar);
        } else
            ivAvatar.setImageResource(R.drawable.ic_user_default);
        // Sex 0 hides the icon. A value of 1 shows ic_female, and any other nonzero value shows
        // ic_male.
        ivSex.setVisibility(sortItem.getSex() != 0 ? View.VISIBLE : View.GONE);
        ivSex.setImageResource(sortItem.getSex() == 1 ? R.drawable.ic_female : R.drawable.ic_male);
        // Positions 0 to 2 index goldsIcos, which has exactly three entries. INVISIBLE hides the
        // rank text but keeps its layout space.
        if (position < 3) {
            ivGold.setVisibility(View.VISIBLE);
            ivGold.setImageResource(goldsIcos[position]);
             tvSortNum.setVisibility(View.INVISIBLE);
        } else {
            // Both branches set both views, so a recycled row never keeps a medal from an earlier
            // bind.
            ivGold.setVisibility(View.INVISIBLE);
            tvSortNum.setVisibility(View.VISIBLE);
        }
    }

    public int getRandomColor(int position) {
        // For example, randomBase 17 and position 5 give 22 % 19 = 3, the fourth colour.
        return Color.parseColor(colors[(randomBase + position) % colors.length]);
    }

    public int getRandomRing(int position) {
        // For example, randomBase 17 and position 5 give 22 % 10 = 2, which is sp_ring_3.
        // Neighbouring positions get consecutive rings and wrap to sp_ring_1 after sp_ring_a.
        return rings[(randomBase + position) % rings.length];
    }

    @Override
    public void initView() {
        setItemView(R.layout.sort_list_item);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvWeekDistance = (TextView) findViewById(R.id.tvWeekDistance);
        tvSortNum = (TextView) findViewById(R.id.tvSortNum);
        tvVipLevel = (TextView) findViewById(R.id.tvVipLevel);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        vIcoBg = findViewById(R.id.icoBg);
        ivGold = (ImageView) findViewById(R.id.ivGold);
    }
}
