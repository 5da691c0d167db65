package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFInsuranceTransactionProxy;
import com.ralrotix.kongchepei.view.menu.MenuEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list fragment over the server, paged as DriverFreightFragment pages (which waits for its map). */
@RunWith(RobolectricTestRunner.class)
public class JFObjectListFragmentTest {
	@Rule
	public ParseReset parse = new ParseReset();

	public static class Purchases extends JFObjectListFragment {
		final JFInsuranceFilter filter = new JFInsuranceFilter();

		public Purchases() {
			super(JFInsuranceTransaction.class);
			filter.setNumberOfResults(2);
			filter.setOrderBy(new OrderBy[] { JFFilter.ORDER_BY_CREATED_TIME });
		}

		@Override
		public int getLayoutResource() {
			return R.layout.frag_list_map_view;
		}

		@Override
		protected int getItemLayoutResource() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected Integer[] getViewIds() {
			return new Integer[] { android.R.id.text1 };
		}

		@Override
		protected void bindItem(RowViewHolder holder, int position, JFObject item) {
			((TextView) holder.getViews().get(android.R.id.text1))
					.setText(((JFInsuranceTransaction) item).getLocatorId());
		}

		@Override
		protected void onItemClicked(int position, JFObject item) {
		}

		@Override
		protected void loadData(JFQueryResultListener listener) {
			filter.setSkip(0);
			filter.setClearCachedResult(true);
			JFUserFactory.getInstance().getCurrentLoginUser().queryInsuranceTransactions(filter, listener);
		}

		@Override
		protected void loadMore(JFQueryResultListener listener) {
			filter.increaseSkip();
			filter.setClearCachedResult(false);
			JFUserFactory.getInstance().getCurrentLoginUser().queryInsuranceTransactions(filter, listener);
		}

		@Override
		public MenuEntry[] getMenuEntries() {
			return new MenuEntry[0];
		}
	}

	@Test
	public void theListPagesThroughTheServersRows() throws Exception {
		Outcome.signUpDriver(TestSupport.freshPhone());
		String table = JFObjectFactory.getInstance().interfaceToDBTable(JFInsuranceTransaction.class);
		for (int i = 0; i < 3; i++) {
			ParseObject purchase = new ParseObject(table);
			purchase.put(JFInsuranceTransactionProxy.USER, ParseUser.getCurrentUser());
			purchase.put(JFInsuranceTransactionProxy.LOCATOR_ID, "L" + i);
			purchase.save();
		}

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Purchases list = new Purchases();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		// Two rows fit the screen, so the third comes as the next page at once.
		TestSupport.waitFor("the second page", () -> list.adapter != null && list.adapter.getCount() == 3);
		assertEquals("L2", ((JFInsuranceTransaction) list.adapter.getItem(0)).getLocatorId());
		assertEquals("L0", ((JFInsuranceTransaction) list.adapter.getItem(2)).getLocatorId());
	}
}
