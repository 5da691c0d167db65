package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.R;

/**
 * The rules of the money tree: how referrals and credit points are earned.
 */
public class MoneyRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_rule);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_money_rule_title);
		pulldownMenu.setVisibility(View.INVISIBLE);
	}
}
