/*
 * Detail page for one logistic group: name, address, member driver count, description, credit
 * score, an optional promise link and four photos, plus actions to call the group and open a map.
 * The group comes from AppStateHolder's shared slot when it matches the "objectId" extra.
 * Otherwise LoadDetailGroupTask is posted, and onQueryResult or onQueryFailed post a show task or
 * a no-result task to the main handler. makeCall and startBaiduMap fetch related objects
 * asynchronously through listener classes that are given this activity.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.List;

public class LogisticgroupDetailActivity extends BasePhotoActivity implements JFQueryResultListener{
    /**
     * Null until a matching shared group is found or a query returns one.
     */
    public JFLogisticGroup logisticGroup = null;

    /**
     * With a null group nothing is changed, so the views keep their layout defaults.
     */
    final void updateViews() {
        TextView nameView =(TextView)findViewById(R.id.logisticgroup_name_view1);
        TextView addressView = (TextView) findViewById(R.id.logisticgroup_address_view1);
        TextView trucksView = (TextView) findViewById(R.id.logisticgroup_trucks_view1);
        TextView descriptionView = (TextView) findViewById(R.id.logisticgroup_description_view1);
        View driverDetailView = findViewById(R.id.driver_detail_view);

        // Each empty text field falls back to this label.
        String empty = getString(R.string.label_empty);

        if (logisticGroup != null) {
            LinearLayout creditScore = (LinearLayout)findViewById(R.id.credit_score);
            CreditScoreBinder.bindCreditScore(creditScore, this, logisticGroup, true, false);

            String name = logisticGroup.getGroupName();
            String display = TextUtils.isEmpty(name) ? empty : name;
            nameView.setText(display);

            String address = logisticGroup.getAddress();
            display = TextUtils.isEmpty(address) ? empty : address;
            addressView.setText(display);

            int cntOfTrucks = logisticGroup.getNumberOfMemberDrivers();
            // The member driver count is inserted into logisticgroup_truckunit_format.
            trucksView.setText(getString(R.string.logisticgroup_truckunit_format, cntOfTrucks));

            String description = logisticGroup.getDescription();
            display = TextUtils.isEmpty(description) ? empty : description;
            descriptionView.setText(display);

            driverDetailView.setOnClickListener(new OpenDriverDetailListener(this));

            String promise = logisticGroup.getServiceAgreement();
            View promiseView = findViewById(R.id.logisticgroup_promise_view);
            // The promise row is hidden when there is no service agreement text. It becomes
            // visible and clickable only when text exists.
            if (TextUtils.isEmpty(promise)) {//没有承诺时
                promiseView.setVisibility(View.GONE);
            } else {
                promiseView.setVisibility(View.VISIBLE);
                promiseView.setOnClickListener(new OpenPromiseListener(this));
            }
        }
    }

    /**
     * Loads four images: owner, storefront, business permit and shipping permit. Each is built
     * from the group's object id, its own ImageKind and index 0, requested at 98 by 102, with its
     * own default drawable. Requires a non-null logisticGroup.
     */
    public void loadImages() {
        String imageUrl = logisticGroup.geOwnerPhotoUrl();

        ImageInfo imageInfo = new ImageInfo(this, logisticGroup.getObjectId(), ImageKind.DispatcherPic, 0, imageUrl);
        loadImageWithDefault(R.id.manager_image, imageInfo.getUrl(98, 102),
                R.drawable.ic_default_logistic_manager);

        imageUrl = logisticGroup.geStoreFrontPhotoUrl();

        imageInfo = new ImageInfo(this, logisticGroup.getObjectId(), ImageKind.DpStorePic, 0, imageUrl);
        loadImageWithDefault(R.id.facade_image, imageInfo.getUrl(98, 102),
                R.drawable.ic_default_logistic_facade);

        imageUrl = logisticGroup.getBizPermitUrl();

        imageInfo = new ImageInfo(this, logisticGroup.getObjectId(), ImageKind.DpLicensePic, 0, imageUrl);
        loadImageWithDefault(R.id.license_image, imageInfo.getUrl(98, 102),
                R.drawable.ic_default_logistic_license);

        imageUrl = logisticGroup.getShippingPermitUrl();

        imageInfo = new ImageInfo(this, logisticGroup.getObjectId(), ImageKind.DpPermitPic, 0, imageUrl);
        loadImageWithDefault(R.id.permit_image, imageInfo.getUrl(98, 102),
                R.drawable.ic_default_logistic_transport_permit);
    }

    /**
     * Only the first service phone entry is used. Its user object id is fetched as a
     * JFUserDispatcher, and DispatcherFetchListener receives the result. With no group or no phone
     * entries, nothing happens.
     */
    public void makeCall(View v) {
        if (logisticGroup != null) {
            List<JFUserLightInfo> servicePhones = logisticGroup.getServicePhoneNumbers();
            if (servicePhones != null && servicePhones.size() > 0) {
                String dispatcherId = servicePhones.get(0).getUserObjectId();
                DispatcherFetchListener listener = new DispatcherFetchListener(this);
                JFObjectFactory.getInstance().fetchObject(JFUserDispatcher.class,
                        new String[]{dispatcherId}, listener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logisticgroup_detail);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.logisticgroup_detail);
        pulldownMenu.setVisibility(View.INVISIBLE);

        JFLogisticGroup appLogisticGroup = null;
        Object shared = AppStateHolder.getSharedObject();
        if (shared != null && shared instanceof JFLogisticGroup) {
            appLogisticGroup = (JFLogisticGroup) shared;
            String objectId = getIntent().getStringExtra("objectId");
            if (appLogisticGroup.getObjectId() != null && appLogisticGroup.getObjectId().equals(objectId)) {
                // The field is set only on a match; the branch below resets it to null in every
                // other case.
                this.logisticGroup =  appLogisticGroup;
                AppStateHolder.clearSharedObject();
            } else {
                appLogisticGroup = null;
            }
        }

        // Without a matching shared group, the field is cleared and the load is posted instead of
        // loading images.
        if (appLogisticGroup == null) {
            this.logisticGroup = null;
            // initialize it
            mMainHandler.post(new LoadDetailGroupTask(this));
        } else {
            loadImages();
        }

        // With a group still loading, this leaves the views untouched until the show task runs.
        updateViews();

        // Set after loadImages; the four images there pass their own defaults.
        setDefaultImage(R.drawable.ic_default_logistic_manager);
    }

    @Override
    public void onQueryResult(List results) {
        // A null or empty result is handled as no group found. Otherwise only the first element is
        // kept.
        if (results == null || results.size() == 0) {
            mMainHandler.post(new NoDetailResultTask(this));
        } else {
            logisticGroup = (JFLogisticGroup) results.get(0);
            mMainHandler.post(new ShowDetailResultTask(this));
        }
    }

    @Override
    public void onQueryFailed(JFException e) {
        // A failed query is handled the same way as an empty result.
        mMainHandler.post(new NoDetailResultTask(this));
    }

    /**
     * The group's creator is fetched asynchronously, and CreatorFetchListener handles the result.
     * With no group loaded, nothing happens.
     */
    public void startBaiduMap(View v) {
        if (logisticGroup != null) {
            CreatorFetchListener listener = new CreatorFetchListener(this);
            logisticGroup.fetchCreator(listener);
        }
    }



}
