/*
 * Shows the current driver's logistic-group invitations followed by the groups they have joined,
 * and turns group-invite push messages into join requests. On create it reads invitations from the
 * driver, fetches joined groups through a listener and, if the intent names an invite message,
 * posts a runnable to handle it. handleInviteMessage skips groups already joined or already being
 * joined, then submits a GroupJoinRequest to the shared queue with this activity as listener. The
 * join callbacks drop the request from the static pending list, mark matching invitations
 * Processed on success, and reload. The JFCallback methods close the progress dialog and settle
 * pendingMessageId.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.common.JoinRequestQueue;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.driver.task.GroupJoinListener;
import com.ralrotix.kongchepei.driver.task.GroupJoinRequest;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.view.BasePhotoActivity;
import com.ralrotix.kongchepei.view.LogisticgroupDetailActivity;
import com.ralrotix.kongchepei.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupListAcivity
	extends BasePhotoActivity
	implements
	AdapterView.OnItemClickListener,
	JFCallback,
	GroupJoinListener
{
	private ListView 				groupListView;
	
	GroupListAdapter				groupAdapter;
	
	int[]							viewIds = new int[] {
	                                                R.id.group_icon,
	                                                R.id.credit_score,
	                                                R.id.btn_accept,
	                                                R.id.tv_accepted,
	                                                R.id.group_name,
										        };
	/**
	 * Filled by the group-fetch listeners; read by isAlreadyJoined and onItemClick.
	 */
	List							joinedGroups = new ArrayList<JFLogisticGroup>();
	List							invitationMessages = new ArrayList<>();
	
	JFUserDriver					currentDriver = null;
	
	String							groupMessageId = null;
	
	String							pendingMessageId; 
	
	/**
	 * Static, so join requests outlive any one instance of this screen; created lazily in
	 * handleInviteMessage.
	 */
	public static List				pendingJoinRequests = null;
	
	/**
	 * Re-reads invitations at once but fetches joined groups asynchronously, so the two lists can
	 * briefly disagree.
	 */
	final void reloadGroups()
	{
		JFPushMessageFilter	filter = new JFPushMessageFilter();
		invitationMessages = currentDriver.getLogisticGroupInvitationNotifications(filter);
		currentDriver.fetchMyLogisticGroups(new GroupListReloadListener(this));
	}

	public void setPhotoPlaceholder(int resId) {
		imageLoader.setPlaceholder(resId);
	}
	
	/**
	 * Returns true only when the view is an ImageView; anything else is logged and gives false.
	 */
	public boolean loadPhoto(View image, String url) {
		boolean done = false;
		
		if( image!=null && image instanceof ImageView ) {
			imageLoader.load(url, (ImageView)image);
			done = true;
		}else {
			AppLog.log( "viewLoadPhoto failed, image=" + image );
		}
		
		return done;
	}
	
	@Override
	public void onJoinSucceeded(GroupJoinRequest joinRequest)
	{
		// Detached first so this request reports to this activity only once.
		joinRequest.removeListener(this);
		
		// Requests not in the pending list, for example ones dropped in onDestroy, skip the
		// message updates but still trigger a reload.
		if(pendingJoinRequests != null && pendingJoinRequests.contains(joinRequest))
		{
			try
			{
				// The value from getGroupId is looked up as a message id in the push store.
				String messageId = joinRequest.getGroupId();
				JFInviteDriverToLogisticGroupMessage invitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(messageId));
				String objectId = invitation.getGroupTeamInfo().getGroupObjectId();
				
				// Every listed invitation for the same group object id is marked Processed, not
				// only the one that was accepted.
				for(JFInviteDriverToLogisticGroupMessage m : (List<JFInviteDriverToLogisticGroupMessage>)invitationMessages)
				{
					messageId = m.getMessageId();
					invitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(messageId));
					String oid = invitation.getGroupTeamInfo().getGroupObjectId();
					
					if(oid.equals(objectId))
					{
						PushManager.getInstance().getMessageStore().setMessageState(messageId, MessageState.Processed);
					}
				}
				
				messageId = joinRequest.getGroupId();
				PushManager.getInstance().getMessageStore().setMessageState(messageId, MessageState.Processed);
			}
			catch(IllegalArgumentException iae)
			{
				
			}
			
			// Removed even when a store lookup threw, so a failure never leaves the request
			// pending.
			pendingJoinRequests.remove(joinRequest);
		}

		AppLog.log("Join the group succeed!");
		
		reloadGroups();
	}
	
	void showInviteDialog(String messageId)
	{
		try
		{
			// If the store throws IllegalArgumentException the catch below ends the call and no
			// dialog appears.
			JFInviteDriverToLogisticGroupMessage invitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(messageId));
			invitation.getGroupTeamInfo().getGroupObjectId();
			String groupName = invitation.getGroupTeamInfo().getGroupName();
			
			final MessageDialog dialog = new MessageDialog(this, android.R.string.ok, R.string.cancel, 0, false);
			dialog.setMessage(getResources().getString(R.string.push_invite_lg_driver_msg, groupName));
			dialog.setButtonClickListener(new GroupSelectClickListener(this, dialog, messageId));
			dialog.show();
		}
		catch(IllegalArgumentException iae)
		{
			
		}
	}
	
	@Override
	public void onJoinFailed(GroupJoinRequest joinRequest)
	{
		joinRequest.removeListener(this);
		
		if(pendingJoinRequests != null && pendingJoinRequests.contains(joinRequest))
		{
			pendingJoinRequests.remove(joinRequest);
		}
		
		AppLog.log("Join the group failed!");
	}

	/**
	 * Returns true when the invitation's group object id matches a joined group. It also returns
	 * true when the store lookup throws, so an unknown message counts as joined.
	 */
	boolean isAlreadyJoined(String messageId)
	{
		boolean alreadyJoined = true;
		
		try
		{
			JFInviteDriverToLogisticGroupMessage invitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(messageId));
			String objectId = invitation.getGroupTeamInfo().getGroupObjectId();
			
			AppLog.log("The object-id of the group will be joined in is:" + objectId);
			
			for(JFLogisticGroup group : (List<JFLogisticGroup>)joinedGroups)
			{
				String joinId = group.getObjectId();
				
				AppLog.log("The object-id of the group joined is:" + joinId);
				
				if(joinId.equals(objectId))
				{
					return true;
				}
			}
			
			return false;
		}
		catch(IllegalArgumentException iae)
		{
			
		}
		
		return alreadyJoined;
	}
	
	void handleInviteMessage(final String messageId)
	{
		if(!TextUtils.isEmpty(messageId))
		{
			// Already a member: show a notice with a listener that receives the message id.
			if(isAlreadyJoined(messageId) == true)
			{
		        final MessageDialog dialog = new MessageDialog(this, R.string.confirm, 0, 0, false);
		        dialog.setMessage(R.string.msg_already_jointo_group);
		        dialog.show();
		        dialog.setButtonClickListener(new AlreadyJoinedClickListener(this, dialog, messageId));
			}
			else
			{
				if(pendingJoinRequests == null)
				{
					pendingJoinRequests = new ArrayList<GroupJoinRequest>();
				}
				
				if(pendingJoinRequests != null)
				{
					for(GroupJoinRequest joinRequest : (List<GroupJoinRequest>)pendingJoinRequests)
					{
						// Same message already has a request in flight: show the joining notice
						// and stop.
						if(joinRequest.getGroupId().equals(messageId))
						{
				            final MessageDialog dialog = new MessageDialog(this, R.string.confirm, 0, 0, false);
				            dialog.setMessage(R.string.msg_now_jointo_group);
				            dialog.show();
				            
				            return;
						}
					}
					
					JFInviteDriverToLogisticGroupMessage invitation = null;
					
					try
					{
						// A message the store rejects is dropped without any dialog.
						invitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(messageId));
					}
					catch(IllegalArgumentException iae)
					{
						return;
					}
					
					// Invitations already Processed are ignored silently.
					if(invitation.getMessageState() != MessageState.Processed)
					{
						String objectId = invitation.getGroupTeamInfo().getGroupObjectId();
						
						AppLog.log("The object-id of the group will be joined in is:" + objectId);
						
						for(GroupJoinRequest joinRequest : (List<GroupJoinRequest>)pendingJoinRequests)
						{
							String msgId = joinRequest.getGroupId();
							
							try
							{
								JFInviteDriverToLogisticGroupMessage pendingInvitation = ((JFInviteDriverToLogisticGroupMessage)PushManager.getInstance().getMessageStore().getMessage(msgId));
								String joinId = pendingInvitation.getGroupTeamInfo().getGroupObjectId();
								
								AppLog.log("The object-id of the group to been joining in is:" + joinId);
								
								// A different message for the same group is already pending: offer
								// the joining notice instead of sending a second request.
								if(messageId.equals(msgId) == false && joinId.equals(objectId))
								{
				                    final MessageDialog dialog = new MessageDialog(this, R.string.confirm, 0, 0, false);
				                    dialog.setMessage(R.string.msg_now_jointo_group);
				                    dialog.show();
				                    
				                    dialog.setButtonClickListener(new JoinPendingClickListener(this, dialog, messageId));
				                    
				                    return;
								}
							}
							catch(IllegalArgumentException iae)
							{
								
							}
						}
						
	                    // Only reached when no pending request targets this group; the request is
	                    // listed so later invites and onDestroy can find it.
	                    final GroupJoinRequest joinRequest = new GroupJoinRequest(currentDriver, messageId);
	                    
	                    joinRequest.setListener(this);
	                    JoinRequestQueue.getInstance().submit(joinRequest);
						pendingJoinRequests.add(joinRequest);
					}
				}
			}
		}
		
	}
	
	/**
	 * Only success marks pendingMessageId Processed; both error callbacks clear it without
	 * marking, so the message can be handled again.
	 */
	@Override
	public void onSuccess()
	{
		Toast.makeText(this, R.string.operation_succeed, Toast.LENGTH_SHORT).show();
		cancelDialog();
		
		if(pendingMessageId != null)
		{
			PushManager.getInstance().getMessageStore().setMessageState(pendingMessageId, MessageState.Processed);
			pendingMessageId = null;
		}
		reloadGroups();
	}
	
	@Override
	public void onServerError(JFIOException e) {
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
		cancelDialog();
		pendingMessageId = null;
	}
	
	@Override
	public void onUserError(JFUserException e) {
		Toast.makeText(this, R.string.operation_user_error, Toast.LENGTH_LONG).show();
		cancelDialog();
		pendingMessageId = null;
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.group_list);
		
		groupListView 	= (ListView)findViewById(R.id.group_list_view);
		
		groupAdapter	= new GroupListAdapter(this);
		
		pageTitle.setText(R.string.title_my_group);
		
        currentDriver = (JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser();
        
        // Created before any request whose callback calls cancelDialog.
        createDialog();
        
		JFPushMessageFilter	filter = new JFPushMessageFilter();
		invitationMessages = currentDriver.getLogisticGroupInvitationNotifications(filter);
        
		currentDriver.fetchMyLogisticGroups(new GroupListQueryListener(this));
		
		groupListView.setAdapter(groupAdapter);
		
		pageTitle.setVisibility(View.VISIBLE);
		pulldownMenu.setVisibility(View.INVISIBLE);
		returnButton.setOnClickListener(new CloseGroupListClickListener(this));
		
		groupListView.setOnItemClickListener(this);
		
		setPhotoPlaceholder(R.drawable.has_no_photo);
		
		// Set when the screen is opened from a group-invite push message.
		groupMessageId = getIntent().getStringExtra("intent.receive.LogisticGroupMessage.id");
		
		
		if(!TextUtils.isEmpty(groupMessageId))
		{
			// Posted instead of run here so it runs after onCreate has returned.
			mMainHandler.post(new GroupListLoadRunnable(this));
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		AppLog.log("GroupListActivity onDestroy called!");
		
		// Only requests whose listener is this instance are removed; those owned by other
		// instances stay pending.
		if(pendingJoinRequests != null)
		{
			// Removing through the iterator avoids ConcurrentModificationException while scanning
			// the list.
			for(Iterator it = pendingJoinRequests.iterator(); it.hasNext(); )
			{
				GroupJoinRequest joinRequest = (GroupJoinRequest)it.next();
				
				if(joinRequest.getListener() == this)
				{
					joinRequest.removeListener(this);
					it.remove();
				}
			}
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent	intent = new Intent(this, LogisticgroupDetailActivity.class);
		
		// invitations are listed first, joined groups after them
		if(position < invitationMessages.size())
		{
			intent.putExtra("objectId", ((JFInviteDriverToLogisticGroupMessage)invitationMessages.get(position)).getGroupTeamInfo().getGroupObjectId());
		}
		else
		{
			// Joined groups come after the invitations, e.g. with 2 invitations, position 3 gives
			// joinedGroups.get(1).
			intent.putExtra("objectId", ((JFLogisticGroup)joinedGroups.get(position - invitationMessages.size())).getObjectId());
			// The group object is also handed over through AppStateHolder for the detail screen.
			AppStateHolder.setSharedObject(joinedGroups.get(position - invitationMessages.size()));
		}
		
		startActivity(intent);
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		
		// Replaces groupMessageId, so only the newest invite message is handled.
		groupMessageId = intent.getStringExtra("intent.receive.LogisticGroupMessage.id");
		
		if(!TextUtils.isEmpty(groupMessageId))
		{
			// Uses the refresh runnable here, not the load runnable used in onCreate.
			mMainHandler.post(new GroupListRefreshRunnable(this));
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		AppLog.log("GroupListActivity onPause called!");
	}
}
