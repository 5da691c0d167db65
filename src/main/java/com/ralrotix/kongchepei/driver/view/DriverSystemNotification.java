/*
 * Handles taps in the driver's notification list. A freight-publish notification toggles its
 * detail text, and a tap while that text is already visible also opens the freight detail screen.
 * Other message types fall back to the base class. Rows without a detail view are ignored, and any
 * exception is printed and swallowed.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.view.SystemNotifactionSetting;

public class DriverSystemNotification extends SystemNotifactionSetting {
	
	@Override
	protected void onNotificationItemClick(AdapterView parent, View view, int position, long id) {
		try {
			
			TextView descView = (TextView)view.findViewById(R.id.detail);
			// Rows whose layout has no detail view are skipped entirely and never reach the base
			// handler.
			if ( descView != null ) {
				PushMessage pushMessage = adapter.getItem(position);
				if ( pushMessage.getMessageType().equals(JFPushMessageType.PublishFreight) ) {
					// A second tap on an expanded freight notification opens its details
					if ( descView.getVisibility() == View.VISIBLE ) {
						Intent intent = new Intent(getApplicationContext(), DriverFreightDetailActivity.class);
						intent.putExtra("objectId", ((JFPublishFreightMessage)pushMessage).getFreightInfo().getObjectId() );
						intent.putExtra("messageId", pushMessage.getMessageId());
						startActivity(intent);
					} 	
					// Only GONE expands, so a VISIBLE or INVISIBLE detail becomes GONE.
					int visibility = descView.getVisibility() == View.GONE?View.VISIBLE:View.GONE;
					descView.setVisibility(visibility);
				} else {
					super.onNotificationItemClick(parent, view, position, id);
				}
				
			}
		} catch (Exception e) {
			// Any failure, such as a message whose class does not match the cast, is printed and
			// the tap does nothing more.
			e.printStackTrace();
		}
	}
}
