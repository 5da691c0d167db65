/*
 * Shows one logistic group's description and its first store photo. onCreate takes the group from
 * AppStateHolder's shared slot when the group's object id equals the "objectId" extra, and then
 * clears the slot. If there is no match, it posts LoadGroupTask; the result comes back through
 * onQueryResult, which stores the first group and posts a show task or a no-result task to the
 * main handler. updateDescription and loadGroupPhoto both read the logisticGroup field.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

import java.util.List;

public class LogisticgroupAboutActivity extends BasePhotoActivity implements JFQueryResultListener{
    JFLogisticGroup logisticGroup = null;

    /**
     * A null group clears the text. An empty description shows label_empty.
     */
    final void updateDescription() {
        TextView descriptionView = (TextView) findViewById(R.id.id_logisticgroup_description);

        if (logisticGroup == null) {
            descriptionView.setText("");
        } else {
            String description = logisticGroup.getDescription();
            String display = TextUtils.isEmpty(description) ? getString(R.string.label_empty) : description;
            descriptionView.setText(display);
        }
    }

    public void loadGroupPhoto() {
        // Store photos are keyed by index strings, and key "0" selects the first one. Requires a
        // non-null logisticGroup.
        String imageUrl = logisticGroup.getStorePhotoUrls().get(Integer.toString(0));

        ImageInfo imageInfo = new ImageInfo(this, logisticGroup.getObjectId(), ImageKind.GroupPic, 0, imageUrl);
        // The photo is requested at 98 by 102 through ImageInfo.getUrl.
        loadImage(R.id.image1, imageInfo.getUrl(98, 102));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logisticgroup_about);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.logisticgroup_description);
        pulldownMenu.setVisibility(View.INVISIBLE);

        JFLogisticGroup appLogisticGroup = null;
        Object shared = AppStateHolder.getSharedObject();
        if (shared != null && shared instanceof JFLogisticGroup) {
            appLogisticGroup = (JFLogisticGroup) shared;
            String objectId = getIntent().getStringExtra("objectId");
            // The shared slot is cleared only on a match. A mismatched group stays in the holder
            // and is not used here.
            if (appLogisticGroup.getObjectId() != null && appLogisticGroup.getObjectId().equals(objectId)) {
                AppStateHolder.clearSharedObject();
            } else {
                appLogisticGroup = null;
            }
        }
        // The default image is set before loadGroupPhoto can run later in this method.
        setDefaultImage(R.drawable.ic_default_no_photo);
        logisticGroup = appLogisticGroup;

        if (logisticGroup == null) {
            // initialize it
            mMainHandler.post(new LoadGroupTask(this));
        } else {
            loadGroupPhoto();
        }

        // Runs right away. If the group is still loading, this clears the text until a result
        // arrives.
        updateDescription();
    }

    @Override
    public void onQueryResult(List results) {
        // A null or empty result posts NoGroupResultTask. Otherwise only the first element is
        // kept.
        if (results == null || results.size() == 0) {
            mMainHandler.post(new NoGroupResultTask(this));
        } else {
            logisticGroup = (JFLogisticGroup) results.get(0);
            mMainHandler.post(new ShowGroupResultTask(this));
        }
    }

    @Override
    public void onQueryFailed(JFException e) {
    }
}
