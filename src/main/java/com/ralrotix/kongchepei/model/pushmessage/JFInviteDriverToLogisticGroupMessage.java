package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.pushservice.PushMessage;

import org.json.JSONObject;

/**
 * An invitation to a logistic group: "group" holds its "objectId", "name" and "photoUrl".
 */
public class JFInviteDriverToLogisticGroupMessage extends PushMessage {
	public JFInviteDriverToLogisticGroupMessage(JSONObject data) {
		super(data);
	}

	public GroupTeamInfo getGroupTeamInfo() {
		return new GroupTeamInfo(getData().optJSONObject("group"));
	}

	/** The inviting group as the message names it. */
	public static class GroupTeamInfo {
		private final JSONObject group;

		GroupTeamInfo(JSONObject group) {
			this.group = group;
		}

		public String getGroupObjectId() {
			return group.optString("objectId", null);
		}

		public String getGroupName() {
			return group.optString("name", null);
		}

		/** null when the group has no photo. */
		public String getGroupPhotoUrl() {
			return group.optString("photoUrl", null);
		}
	}
}
