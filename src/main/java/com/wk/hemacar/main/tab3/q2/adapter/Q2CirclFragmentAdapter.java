/*
 * Pages through two circle fragments, and both are built with the id given to the constructor.
 * getCount follows the length of the title array, while getItem only builds pages for positions 0
 * and 1.
 */
package com.wk.hemacar.main.tab3.q2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.main.tab3.q2.fragment.Q2CircleFragment01;
import com.wk.hemacar.main.tab3.q2.fragment.Q2CircleFragment02;

public class Q2CirclFragmentAdapter extends FragmentStatePagerAdapter {

	private String[] tabTilte;
	private  String id="";

	/**
	 * tabTitle only sets the page count here. id is handed unchanged to each fragment that getItem
	 * creates.
	 */
	public Q2CirclFragmentAdapter(FragmentManager fm, String[] tabTitle, String id) {
		super(fm);
		this.tabTilte = tabTitle;
		this.id=id;

	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new Q2CircleFragment01(id);
			break;
		case 1:
			fragment = new Q2CircleFragment02(id);

			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return tabTilte.length;
	}

}
