/*
 * Holds an error response with a numeric status, error text and optional Manage permissions.
 * getMessage gives "not found(404)" for error "not found" and status 404. Both permission checks
 * answer false when manage is null.
 */
package cc.clip.viewer.model.channel;

import cc.clip.viewer.model.channel.setting.Manage;

public class ChannelError {
	private int status;
	private String error;
	private Manage manage;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public String getMessage() {
		return error + "(" + status + ")";
	}

	public void setError(String error) {
		this.error = error;
	}

	public Manage getManage() {
		return manage;
	}

	public void setManage(Manage manage) {
		this.manage = manage;
	}

	public boolean channelCreatable() {
		return manage != null && manage.isCreatable();
	}

	public boolean channelEditable() {
		return manage != null && manage.isEdit();
	}
}
