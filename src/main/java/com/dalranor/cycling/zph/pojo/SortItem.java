package com.dalranor.cycling.zph.pojo;

import com.dalranor.cycling.pojo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of CycAction!getRankListV2: a rider with this week's rank and distance.
 */
public class SortItem extends User {
	/**
	 * 排名, set from the row's place in the list
	 */
	private int no;
	/**
	 * 本周骑行里程
	 */
	private float weekDistance;
	/**
	 * Ids, as strings, of the users who praised this rider
	 */
	public List<String> parise = new ArrayList<>();

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public float getWeekDistance() {
		return weekDistance;
	}
}
