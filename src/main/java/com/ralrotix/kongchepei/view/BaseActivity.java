package com.ralrotix.kongchepei.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.widget.SlidCheckBox;

/**
 * A screen with the app's own top bar. The bar's views are bound in onCreate, so a subclass may
 * use them before its setContentView, whose layout goes under the bar.
 */
public abstract class BaseActivity extends FragmentActivity {

	/** Runs work off the main thread; shared by all screens. */
	public static Handler sWorkHandler;

	static {
		HandlerThread workThread = new HandlerThread("kongchepei-work");
		workThread.start();
		sWorkHandler = new Handler(workThread.getLooper());
	}

	public View topBarView;
	public TextView pageTitle;
	public ImageView returnButton;
	public ImageView rightButton;
	public ImageView pulldownMenu;
	public EditText editTxt;
	/** A toggle in the bar, hidden unless a screen shows it. */
	public SlidCheckBox pageIcon;

	public Handler mMainHandler;

	private ViewGroup contentView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainHandler = new Handler();

		super.setContentView(R.layout.base_frame);
		contentView = (ViewGroup) findViewById(R.id.base_content);
		topBarView = findViewById(R.id.top_bar);
		pageTitle = (TextView) findViewById(R.id.top_bar_title);
		returnButton = (ImageView) findViewById(R.id.top_bar_return);
		rightButton = (ImageView) findViewById(R.id.top_bar_right);
		pulldownMenu = (ImageView) findViewById(R.id.top_bar_menu);
		editTxt = (EditText) findViewById(R.id.top_bar_edit);
		pageIcon = (SlidCheckBox) findViewById(R.id.top_bar_page_icon);

		returnButton.setOnClickListener(new ReturnButtonClickListener(this));
	}

	/** Puts the layout under the top bar. */
	@Override
	public void setContentView(int layoutResID) {
		contentView.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentView, true);
	}

	public void setTopTitle(int resId) {
		pageTitle.setText(resId);
	}

	/** Shows an icon left of the title; 0 removes it. */
	public void setTopTitleIcon(int resId) {
		pageTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setMenuVisible(boolean visible) {
		pulldownMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** The top bar's return button; closes the screen. */
	public void returnButtonEvent() {
		finish();
	}

	public void createDialog() {
		createDialog(getString(R.string.view_progress_message));
	}

	/** Shows a progress dialog with the message until cancelDialog. */
	public void createDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
