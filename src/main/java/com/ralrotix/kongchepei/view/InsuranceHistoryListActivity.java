/*
 * Lists past insurance purchases as rows showing locator id, date, unit count, route and truck
 * plate. The class is built on BaseListActivity: onCreate maps the integer "type" extra to an
 * InsuranceType and calls select(), and the base then calls loadData, queryNextPage and bindItem.
 * loadData posts a query task to the main handler when the installation is registered, and a
 * not-registered task when it is not. Next-page loading posts a filtered query task, but only once
 * insuranceFilter is set.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InsuranceHistoryListActivity extends BaseListActivity {
    /**
     * Set in onCreate from the "type" extra; it stays null for a type outside 1 to 5.
     */
    JFInsuranceTransaction.InsuranceType insuranceType;
    /**
     * While this is null, queryNextPage posts nothing.
     */
    JFInsuranceFilter insuranceFilter;
    /**
     * Returned by getColumnIds; fillTransactionRow looks up each of these ids in the row holder's
     * views.
     */
    private final Integer[] columnIds = {
        R.id.id_tv,
        R.id.date_tv,
        R.id.cnt_tv,
        R.id.route_tv,
        R.id.plate_tv,
    };

    OrderBy orderBy = JFUserFilter.ORDER_BY_CREATED_TIME;

    @Override
    protected int getItemLayoutId() {
        return R.layout.pay_history_lite_item;
    }

    @Override
    protected void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected void loadData(com.ralrotix.kongchepei.controller.JFQueryResultListener listener) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            // The query work is posted to the main handler rather than run inside this call.
            mMainHandler.post(new InstalledQueryTask(this, listener));
        } else {
            mMainHandler.post(new NotRegisteredTask(this));
        }
    }

    /* fill insurance transaction row */
    protected void fillTransactionRow(RowViewHolder viewHolder, int position, JFInsuranceTransaction insuranceTransaction) {
        // The views are keyed by the ids in columnIds; a row layout missing any of them gives a
        // null view here.
        SparseArray<View> views = viewHolder.getViews();

        TextView idTV = (TextView) views.get(R.id.id_tv);
        TextView dateTV = (TextView) views.get(R.id.date_tv);
        TextView cntTV = (TextView) views.get(R.id.cnt_tv);
        TextView routeTV = (TextView) views.get(R.id.route_tv);
        TextView plateTV = (TextView) views.get(R.id.plate_tv);

        idTV.setText(insuranceTransaction.getLocatorId());
        System.out.println("Locator " + insuranceTransaction.getLocatorId());
        Date createTime = insuranceTransaction.getCreatedAt();
        // A missing creation time leaves the date view untouched. Otherwise the pattern gives a
        // four-digit year, then a two-digit month and day, separated by dots.
        if (createTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            dateTV.setText(sdf.format(createTime));
        }

        // The unit count is inserted into the insurance_buy_cnt format string.
        cntTV.setText(getString(R.string.insurance_buy_cnt, insuranceTransaction.getInsuranceUnits()));

        // The plate view shows the text of a JFPlate built from the stored truck plate value.
        JFPlate plate = new JFPlate(insuranceTransaction.getTruckPlate());
        plateTV.setText(plate != null ? plate.toString() : "");

        String endCity = "";
        // The stored city value is resolved through CityQueryBuilder and formatted by
        // AppStateHolder. A null value shows the placeholder "待定".
        if (insuranceTransaction.getEndCity() != null) {
            endCity = AppStateHolder.formatCityName(CityQueryBuilder.getInstance().find(insuranceTransaction.getEndCity()).getName());
        } else {
            endCity = "待定";
        }

        String startCity = "";
        if (insuranceTransaction.getStartCity() != null) {
            startCity = AppStateHolder.formatCityName(CityQueryBuilder.getInstance().find(insuranceTransaction.getStartCity()).getName());
        } else {
            startCity = "待定";
        }

        // The route is start and end joined by a hyphen. With no start city and end city X, it
        // reads "待定-X".
        String route = (startCity).concat("-").concat(endCity);
        routeTV.setText(route);
    }

    @Override
    protected void bindItem(RowViewHolder viewHolder, int position, Object item) {
        // Every list item is assumed to be a JFInsuranceTransaction; any other type throws
        // ClassCastException.
        JFInsuranceTransaction insuranceTransaction = (JFInsuranceTransaction) item;
        fillTransactionRow(viewHolder, position, insuranceTransaction);
    }

    @Override
    protected void queryNextPage(com.ralrotix.kongchepei.controller.JFQueryResultListener listener) {
        if (insuranceFilter != null) {
            mMainHandler.post(new FilteredQueryTask(this, listener));
        }
    }


    @Override
    protected Integer[] getColumnIds() {
        return columnIds;
    }

    @Override
    protected int getDisplayMode() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.insurance_buy_histroy);
        pulldownMenu.setVisibility(View.INVISIBLE);

        // A missing extra gives 1, which maps to FullTruckLose.
        int type = this.getIntent().getIntExtra("type", 1);
        if (type == 1) {
            insuranceType = JFInsuranceTransaction.InsuranceType.FullTruckLose;
        } else if (type == 2) {
            insuranceType = JFInsuranceTransaction.InsuranceType.FreightDamage;
        } else if (type == 3) {
            insuranceType = JFInsuranceTransaction.InsuranceType.FreightFruit;
        } else if (type == 4) {
            insuranceType = JFInsuranceTransaction.InsuranceType.FreightLTL;
        } else if (type == 5) {
            insuranceType = JFInsuranceTransaction.InsuranceType.DriverResp;
        }
        // Called only after insuranceType is set, so the loading that the base class starts can
        // see it.
        select();
    }
}
