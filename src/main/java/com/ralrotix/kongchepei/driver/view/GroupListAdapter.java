/*
 * Binds the group list activity's pending invitations and joined groups to rows built from the
 * group_brief_row layout. The adapter holds no data of its own: counts and items come from the
 * activity's invitationMessages and joinedGroups lists, which the query listeners fill before
 * posting notifyDataSetChanged. Each new row gets a GroupViewHolder whose SparseArray, pre-keyed
 * with the activity's viewIds, is filled with the matching child views, and recycled rows reach it
 * again through the view tag. Invitation rows get an accept button wired to
 * InviteItemAcceptClickListener, and joined rows show an accepted label and a credit score.
 */
package com.ralrotix.kongchepei.driver.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.view.CreditScoreBinder;

/**
 * Pending invitations are listed first, then joined groups. Rows below invitationMessages.size()
 * are invitations, and later rows map to joinedGroups at position minus that size.
 */
class GroupListAdapter extends BaseAdapter {
    final GroupListAcivity activity;

    GroupListAdapter(GroupListAcivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.joinedGroups.size() + this.activity.invitationMessages.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position boxed, not the group or the message, so callers must map the
        // index themselves, as getView does.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null parent applies no layout params from the layout root, and
            // getView sets its own params at the end.
            view = this.activity.getLayoutInflater().inflate(R.layout.group_brief_row, null);
            GroupViewHolder holder = new GroupViewHolder(this.activity);
            SparseArray holderViews = holder.getViews();
            // Each id that GroupViewHolder pre-keyed is overwritten with the matching child view,
            // so viewIds must include every id that is read below.
            for (int j=0; j < holderViews.size(); ++j) {
                int viewId = holderViews.keyAt(j);
                holderViews.put(viewId, view.findViewById(viewId));
            }
            view.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        SparseArray viewArray = holder.getViews();
        ImageView icon = (ImageView) viewArray.get(R.id.group_icon);
        TextView title = (TextView) viewArray.get(R.id.group_name);
        ImageView inviteBtn = (ImageView) viewArray.get(R.id.btn_accept);
        TextView acceptedTextView = (TextView) viewArray.get(R.id.tv_accepted);
        // With 2 invitations and 3 groups, positions 0 and 1 are invitations, and position 4 reads
        // joinedGroups index 4 - 2 = 2.
        if (position >= this.activity.invitationMessages.size()) {
            JFLogisticGroup logisticGroup = (JFLogisticGroup) this.activity.joinedGroups.get(position - this.activity.invitationMessages.size());
            String groupIconUrl = logisticGroup.geStoreFrontPhotoUrl();
            if (groupIconUrl == null) {
                icon.setImageResource(R.drawable.ic_default_no_photo);
            } else {
                // Remote icons are requested as a 98 by 102 thumbnail URL, while a null URL shows
                // the default no-photo image instead.
                groupIconUrl = ImageInfo.getThumbnailUrl(this.activity, groupIconUrl, 98, 102);
                this.activity.loadPhoto(icon, groupIconUrl);
            }
            title.setText(logisticGroup.getGroupName());
            // Joined groups hide the accept button but keep its space.
            inviteBtn.setVisibility(View.INVISIBLE);
            acceptedTextView.setVisibility(View.VISIBLE);

            LinearLayout ratingsContainer = (LinearLayout)viewArray.get(R.id.credit_score);
            // Clearing first keeps a recycled row from stacking score views from its previous
            // binding.
            ratingsContainer.removeAllViews();
            CreditScoreBinder.bindCreditScore(ratingsContainer, this.activity, logisticGroup, true, false);
        }
        else {
            JFInviteDriverToLogisticGroupMessage groupMessage = (JFInviteDriverToLogisticGroupMessage) this.activity.invitationMessages.get(position);
            String groupIconUrl = groupMessage.getGroupTeamInfo().getGroupPhotoUrl();
            if (groupIconUrl == null) {
                icon.setImageResource(R.drawable.ic_default_no_photo);
            } else {
                groupIconUrl = ImageInfo.getThumbnailUrl(this.activity, groupIconUrl, 98, 102);
                this.activity.loadPhoto(icon, groupIconUrl);
            }
            title.setText(groupMessage.getGroupTeamInfo().getGroupName());
            inviteBtn.setVisibility(View.VISIBLE);
            acceptedTextView.setVisibility(View.GONE);
            // A recycled row may still hold a joined group's score views.
            ((LinearLayout) viewArray.get(R.id.credit_score)).removeAllViews();
            // A new listener is set on every bind, so a recycled button always accepts the message
            // shown in its current row.
            inviteBtn.setOnClickListener(new InviteItemAcceptClickListener(this, groupMessage));
        }
        // set height
        int heightDP = (int) (100 * this.activity.getResources().getDisplayMetrics().density + 0.5f);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        heightDP));
        view.setLayoutParams(lp);

        return view;
    }
}
