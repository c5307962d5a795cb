/*
 * Orders SortModel items by their sortLetters, placing "@" before every other value and "#" after
 * every other, and comparing all remaining strings with String.compareTo.
 */
package com.dalranor.cycling.utils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> 
{
	@Override
	public int compare(SortModel o1, SortModel o2)
	{
		if (o1.getSortLetters().equals(o2.getSortLetters()))
		{
			return 0;
		}
		else if (o1.getSortLetters().equals("@")|| o2.getSortLetters().equals("#"))
	    {
	        return -1;
	    } 
		else if (o1.getSortLetters().equals("#")|| o2.getSortLetters().equals("@"))
	    {
	        return 1;
	    } 
	    else
		{
	        return o1.getSortLetters().compareTo(o2.getSortLetters());//普通情况
	    }
	}
}
