/*
 * Hosts a single SortFragment under an action bar titled with the week sort string, with an up
 * arrow that closes the activity. onCreate must set the layout before showSortFragment, because
 * the fragment replaces whatever is in fl_content.
 */
package com.dalranor.cycling.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.dalranor.cycling.R;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.fragment.SortFragment;

public class SortActivity extends BaseAty {
	FragBase contentFragment;
	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		getSupportActionBar().setTitle(R.string.week_sort);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	/**
	 * 显示数据内容Fragment
	 */
	protected void showSortFragment() {
		// A new fragment is created on each call and replaces the container's current one.
		contentFragment = new SortFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		initActionBar();
		showSortFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
