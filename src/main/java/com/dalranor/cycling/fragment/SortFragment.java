/*
 * Shows a paged ranking list with the current user's avatar and name in a header, and binds the
 * user's own rank from each response. initView builds the list, the header and a footer holding
 * the loading and end-of-list views, and initData creates the adapter and requests page 0. When
 * scrolling comes to rest on the last item, the next page is requested while the loading flag is
 * clear. Each non-empty page is appended and advances pageIndex, and an empty page shows the end
 * view.
 */
package com.dalranor.cycling.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.list.MultiItemAdapter;
import com.dalranor.cycling.module.sort.SortItemView;
import com.dalranor.cycling.pojo.SortItem;
import com.dalranor.cycling.pojo.SortResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataBinder;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.img.GlideCircleTransform;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SortFragment extends FragBase implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private SortAdapter adapter;
	private DataBinder dataBinder;
	private View loadingFooter;
	private View loadingView;
	private boolean loading;
	private View headView;
	private int lastVisibleItem;
	private int totalItemCount;
	@SuppressWarnings("rawtypes")
	class SortAdapter extends MultiItemAdapter {

		public SortAdapter(Context context) {
			super(context);
		}

		@Override
		public void registerItemTypes(SparseArray<Class> itemTypes, SparseArray<Object[]> itemArgs) {
			itemTypes.put(0, SortItemView.class);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHead:
			UserInfoActivity.launch(this.getActivity());
			break;
		case R.id.btn_login:
			LoginAty.start(getActivity());
			break;
		}
	}

	/**
	 * Values are stored only when the response carries a nonzero rank, for example the distance
	 * formatted by CyclingUtil.formatDistance under "totalMile". bindViews still runs every time
	 * and pushes whatever the binder holds onto the fragment's views.
	 */
	private void bindMyRankInfo(SortResult.Res res) {
		if (res.getMyRank() != 0) {
			int no = res.getMyRank();
			String distance = CyclingUtil.formatDistance(res.getMyDistance());
			dataBinder.putValue("my_sort_num", no != 0 ? no : "暂无排名");
			dataBinder.putValue("totalMile", distance);
		}
		dataBinder.bindViews(this.getView());
	}

	/**
	 * pageIndex advances only here. A null or empty page leaves it unchanged, so the next scroll
	 * to the end asks for the same page again. Example: two pages of 10 rows move it from 0 to 2.
	 */
	private void appendRanks(List<SortItem> ranks) {
		if (null != ranks && ranks.size() > 0) {
			this.adapter.items.addAll(ranks);
			this.adapter.notifyDataSetChanged();
			pageIndex++;
		}
	}

	private void initHeader() {
		// The header shows the cached user, and without an avatar URL the image keeps the layout's
		// own drawable.
		this.headView = getLayoutInflater().inflate(R.layout.sort_head, null);
		listView.addHeaderView(headView);
		ImageView iv = headView.findViewById(R.id.ivHead);
		iv.setOnClickListener(this);
		User user = DataCache.getUser(getActivity());
		String avatar = user.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			Glide.with(getActivity()).load(avatar).transform(new GlideCircleTransform(getActivity())).placeholder(R.drawable.ic_user_default).into(iv);
		}
		TextView userNameView = headView.findViewById(R.id.tvUsr);
		userNameView.setText(user.getUsername());
	}

	/**
	 * Shows the footer spinner, hides the end marker and sets loading before posting. onFinish
	 * clears loading and hides the spinner, so the scroll listener starts no new request until
	 * this one ends.
	 */
	private void requestRankList(final int pageIndex) {
		this.loadingView.setVisibility(View.VISIBLE);
		endView.setVisibility(View.INVISIBLE);
		// 对多次请求时屏蔽
		loading = true;
		OkWrap.create(Accessor.apiUrl + "CycAction!getRankList")
			  .addParam("pageIndex", pageIndex + "")
			  .addParam("pageSize", pageSize + "")
			  .addParam("user.userId", DataCache.getUser(getActivity()).getUserId() + "")
			  .enqueuePost(new GsonCallBack<SortResult>() {

				@Override
				public void onSuccess(Call call, Response response, SortResult result, boolean fromCache) {
					SortResult.Res res = result.getResult();
					if (null != res) {
						List<SortItem> ranks = res.getRanks();
						appendRanks(ranks);
						bindMyRankInfo(res);
						// The end marker appears only when a page returned no rows.
						endView.setVisibility(null==ranks||ranks.size()==0?View.VISIBLE:View.INVISIBLE);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					// On error only a "network error" toast is shown, and because pageIndex is
					// unchanged the same page is retried on the next scroll to the end.
					CyclingUtil.showShortToast(getActivity(), "网络异常");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					loadingView.setVisibility(View.INVISIBLE);
					loading = false;
				}
			});

	}

	private final int pageSize=10;//每次请求的数据量
	private int pageIndex=0;// 页面号，从0开始
	/**
	 * Needs initView to have run, since it uses listView and the footer views. It restarts paging
	 * at page 0 with a new, empty adapter.
	 */
	private void setupAdapterAndLoad() {
		adapter = new SortAdapter(getActivity());
		listView.setAdapter(adapter);
		pageIndex = 0;
		requestRankList(pageIndex);
	}

	private View endView;
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fg_sort_legacy);
		listView = (ListView) findView(R.id.lv_sort);
		// The header and footer are added here, before any adapter is set on the list, because
		// older ListView versions reject addHeaderView after setAdapter.
		initHeader();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The transparent selector hides the row press highlight. The divider height of
		// 0 hides dividers despite the colour set on them.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDivider(new ColorDrawable(0xffe5e5e5));
		listView.setDividerHeight(0);
		loadingFooter = getLayoutInflater().inflate(R.layout.list_loading, null);
		loadingView=loadingFooter.findViewById(R.id.ll_loading);
		endView = loadingFooter.findViewById(R.id.clEnd);
		listView.addFooterView(loadingFooter);
		dataBinder=new DataBinder();
	}

	@Override
	public void initData() {
		super.initData();
		setupAdapterAndLoad();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The counts include the header and footer rows. Example: a header, 10 ranks and a footer
		// give totalItemCount 12, and the bottom is reached when lastVisibleItem is 11.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount=totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the list comes to rest at its last item
		if (adapter != null && lastVisibleItem==totalItemCount-1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
			requestRankList( pageIndex);
		}
	}
	
}
