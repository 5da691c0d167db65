/*
 * Builds the driver's trade tab. Once the host activity exists, it registers with
 * DriverMainActivity, binds the waybill, contact-history, guarantee and insurance rows, shows red
 * dots from the host's counts, and posts a user refresh to the shared work handler. refreshCredit
 * reads the user's remaining credit into remainingCredit and posts FragmentCreditTextRunnable to
 * uiHandler. Buying a guarantee is a two-step result chain: the agreement screen (request 3) leads
 * to the pay center (request 6), whose returned payOrder becomes the user's guaranty card.
 */
package com.ralrotix.kongchepei.driver.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BaseFragment;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.view.InsuranceManagerActivity;
import com.ralrotix.kongchepei.view.PayCenterActivity;

public class TradeManagementFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Assigned in bindViews; setRedDots needs both to have been found there.
	 */
	private ImageView runningRedDot = null, historyRedDot = null;
	TextView balanceText = null;
	/**
	 * Set by refreshCredit just before it posts FragmentCreditTextRunnable with this fragment.
	 */
	double remainingCredit = 0.0;
	/**
	 * Created in onActivityCreated; refreshCredit needs it to exist.
	 */
	Handler uiHandler;
	
	/**
	 * Makes this fragment the click handler for an optional row; a row absent from the layout is
	 * skipped.
	 */
	private void bindClick(int resId) {
		View v = this.getView().findViewById(resId);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}
	
	/**
	 * Unregistered installations go to signup. Registered ones open the guarantee agreement for
	 * request 3, with payReqCode true only when the user already has a guaranty card;
	 * onActivityResult continues from there.
	 */
	private void openGuarantee() {
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			Intent intent = new Intent();
			intent.setClass(this.getActivity(), GuarateeAgreementActivity.class);
			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			if (user != null) {
				String guarantyCode = user.getGuarantyCard();
				if (guarantyCode != null) {
					intent.putExtra("payReqCode", true);
				} else {
					intent.putExtra("payReqCode", false);
				}
			} else {
				intent.putExtra("payReqCode", false);
			}
			startActivityForResult(intent, 3);
			
		} else {
			Intent intent = new Intent(this.getActivity(),
					DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			startActivity(intent);
		}
	}
	
	/**
	 * Same registration gate as openGuarantee, but it opens insurance without expecting a result.
	 */
	private void openInsurance() {
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			Intent intent = new Intent();
			intent.setClass(this.getActivity(), InsuranceManagerActivity.class);
			startActivity(intent);
			
		} else {
			Intent intent = new Intent(this.getActivity(),
					DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			startActivity(intent);
		}
	}


	@Override
	public int getLayoutId() {
		return R.layout.trade_managerment;
	}

	/**
	 * Needs bindViews to have found both dot views.
	 */
	public void setRedDots(boolean runningUnread, boolean historyUnread) {
		runningRedDot.setVisibility(runningUnread ? View.VISIBLE : View.GONE);
		historyRedDot.setVisibility(historyUnread ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Posts to the shared work handler so the refresh request is made off the calling thread.
	 */
	void refreshUser() {
		BaseActivity.sWorkHandler.post(new RefreshUserRunnable(this));
	}
	
	/**
	 * Views are looked up through the activity rather than getView. This runs from both
	 * onActivityCreated and onResume, so each call replaces the listeners and starts another
	 * refresh.
	 */
	void bindViews() {
		//余额
		ViewGroup remainCreditView = (ViewGroup)this.getActivity().findViewById(R.id.credit_status_view);
		
		// 运单红点
		runningRedDot = (ImageView) getActivity().findViewById(
				R.id.my_running_reddot);
		historyRedDot = (ImageView) getActivity().findViewById(
				R.id.my_history_reddot);
		
		// The running dot follows the host's trade badge count, and the history dot follows its
		// unread freight count.
		boolean hasTradeUnread = ((DriverMainActivity) getActivity()).getTradeBadgeCount() > 0;
		boolean hasMessageUnread = ((DriverMainActivity) getActivity())
				.getUnreadFreightCount() > 0;
		
		this.setRedDots(hasTradeUnread, hasMessageUnread);
		
		// 待确认运单
		ViewGroup onWaitConfirmView = (ViewGroup) getActivity().findViewById(
				R.id.on_wait_confirm);
		// 已接收订单
		ViewGroup readyAgreeView = (ViewGroup) getActivity().findViewById(
				R.id.ready_check_awb_view);
		
		onWaitConfirmView
				.setOnClickListener(new WaitingWaybillListClickListener(this));
		readyAgreeView
				.setOnClickListener(new AcceptedWaybillListClickListener(this));
		// 历史订单
		ViewGroup awbHistory = (ViewGroup) getActivity().findViewById(
				R.id.awb_history);
		awbHistory.setOnClickListener(new FulfilledWaybillListClickListener(this));

		// 联系记录
		ViewGroup connectHist = (ViewGroup) getActivity().findViewById(
				R.id.connect_history);
		connectHist.setOnClickListener(new ContactHistoryClickListener(this));
		
		bindClick(R.id.guarantee_view);
		bindClick(R.id.insurance_view);
		bindClick(R.id.bill_guarantee_view);
		refreshUser();
	}
	
	/**
	 * Reads the credit on the calling thread and leaves the text update to uiHandler, which must
	 * already exist.
	 */
	public void refreshCredit() {
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		remainingCredit = user.getRemainingCredit();
		uiHandler.post(new FragmentCreditTextRunnable(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((DriverMainActivity) getActivity()).setTradeTab(this);
		// A Handler made this way binds to the calling thread's looper; onActivityCreated runs on
		// the main thread, so posted text updates run there.
		uiHandler = new Handler();
		balanceText = (TextView)getActivity().findViewById(R.id.text_account_balance);
		bindViews();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 is the guarantee agreement and request 6 is the pay center; any result other
		// than OK ends the chain quietly.
		switch(requestCode){
		case 3:
			if(resultCode != Activity.RESULT_OK) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(getActivity(), PayCenterActivity.class);
			// A single guarantee pay item priced 500.0. payReqCode 6 equals the request code, so
			// the result comes back to case 6 below.
			PayItem [] payItems = new PayItem[1];
			payItems[0] = new PayItem("100001", this.getString(R.string.pay_item_guaratee_total), 500.0f, 1, 1);
			intent.putExtra("payitems",payItems);
			intent.putExtra("paydesc", this.getString(R.string.pay_item_guaratee_total_desc));
			intent.putExtra("payReqCode", 6);
			startActivityForResult(intent, 6);
			break;
			
		case 6:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			// The pay center must return an extras bundle; an empty or missing payOrder leaves the
			// card unchanged.
			String payOrder = data.getExtras().getString("payOrder");
			if (TextUtils.isEmpty(payOrder)) {
				return;
			}
			// Stores the order as the guaranty card, which openGuarantee later reads to set
			// payReqCode to true.
			user.setGuarantyCard(payOrder);
			user.saveInBackground(null);
			
			break;
		
			
		default:
		}
	}

	/**
	 * Dispatches clicks from rows bound with bindClick to the matching opener.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.insurance_view:
			this.openInsurance();
			break;
		case R.id.bill_guarantee_view:
			this.openGuarantee();
			break;
		default:
		}
	}

	/**
	 * Drops the host's reference once the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((DriverMainActivity) getActivity()).setTradeTab(null);
	}

	/**
	 * Rebinding on resume redraws the dots and starts another user refresh each time the tab
	 * returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.bindViews();
	}
}
