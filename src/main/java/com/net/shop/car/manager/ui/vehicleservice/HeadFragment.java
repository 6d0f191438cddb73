/*
 * Shows one of four child fragments in a container under a row of four tab labels, and switches
 * between them with hide and show so each tab keeps its state once it has been created.
 * onCreateView wires up the labels and opens tab 0. A click maps the label to its index and calls
 * showTab, which reuses fragments found by tag, creates missing ones and marks the chosen label
 * selected. Back presses go to the visible child first.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;

/**
 * 车务代办首页：我的车辆、行驶证业务、驾驶证业务、违章咨询
 */
public class HeadFragment extends BackFragment implements View.OnClickListener {

	private TextView[] tabs;
	/**
	 * Slots match tab indexes 0 to 3; a slot stays null until that tab is first opened or its
	 * fragment is found again by tag.
	 */
	private BackFragment[] fragments = new BackFragment[4];
	private BackFragment mCurrentShowFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vehicle_head, container, false);
		tabs = new TextView[] { (TextView) v.findViewById(R.id.vehicle_head_xinshi),
				(TextView) v.findViewById(R.id.vehicle_head_jiashi),
				(TextView) v.findViewById(R.id.vehicle_head_zixun),
				(TextView) v.findViewById(R.id.vehicle_head_chaxun) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		showTab(0);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Matches by identity, so only the four labels from the layout switch tabs.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Tab 3 is the only gated tab: with no logged-in user the login screen opens and the
		// current tab stays shown.
		if (index == 3 && (App.i().needLogin || App.i().getUser_2() == null)) {
			// 我的车辆需要登录
			holder.gotoLogin();
			return;
		}
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// After the fragment manager recreates the children, this array is empty while fragments
		// tagged "tab0" to "tab3" already exist. They are picked up here and hidden unless they
		// are the target, because mCurrentShowFragment no longer points at them.
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				fragments[i] = (BackFragment) fm.findFragmentByTag("tab" + i);
				if (fragments[i] != null && i != index) {
					transaction.hide(fragments[i]);
				}
			}
		}
		if (fragments[index] == null) {
			switch (index) {
			case 0:
				fragments[index] = new XinshiFragment();
				break;
			case 1:
				fragments[index] = new JiashiFragment();
				break;
			case 2:
				fragments[index] = new ZixunFragment();
				break;
			default:
				fragments[index] = new ChaxunFragment();
				break;
			}
			transaction.add(R.id.vehicle_head_container, fragments[index], "tab" + index);
		}
		if (mCurrentShowFragment != null) {
			transaction.hide(mCurrentShowFragment);
		}
		transaction.show(fragments[index]).commit();
		// Recorded so the next call can hide it; choosing the current tab again hides and shows it
		// in the same transaction.
		mCurrentShowFragment = fragments[index];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public boolean goBack() {
		// A child that handles back itself (returns true) stops the event here; otherwise the
		// parent's behaviour applies.
		if (mCurrentShowFragment != null && mCurrentShowFragment.goBack()) {
			return true;
		}
		return super.goBack();
	}
}
