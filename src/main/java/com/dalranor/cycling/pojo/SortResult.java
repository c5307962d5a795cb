/*
 * Ranking response that extends Result with a payload holding the caller's own total distance and
 * rank plus the list of ranked entries.
 */
package com.dalranor.cycling.pojo;

import java.util.List;

public class SortResult extends Result {

	private Res result;

	public Res getResult() {
		return result;
	}

	public void setResult(Res result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so each Res belongs to an enclosing SortResult; getRanks hands back
	 * the stored list itself.
	 */
	public class Res {
		/**
		 * 个人合计骑行里程
		 */
		private float myDistance;
		/**
		 * 个人排名
		 */
		private int myRank;

		private List<SortItem> ranks;

		public float getMyDistance() {
			return myDistance;
		}

		public int getMyRank() {
			return myRank;
		}

		public List<SortItem> getRanks() {
			return ranks;
		}

		public void setMyDistance(float myDistance) {
			this.myDistance = myDistance;
		}

		public void setMyRank(int myRank) {
			this.myRank = myRank;
		}

		public void setRanks(List<SortItem> ranks) {
			this.ranks = ranks;
		}
	}
}
