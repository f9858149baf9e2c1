/*
 * Serializable set of three permission flags, combined by isCreatable.
 */
package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

public class Manage implements Serializable {
	private boolean created;
	private boolean card;
	private boolean edit;

	/**
	 * クリップの作成者かチェックする
	 *
	 * @return true:作成者/同上以外の場合は false
	 */
	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	public boolean isCard() {
		return card;
	}

	public void setCard(boolean card) {
		this.card = card;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/**
	 * True only when card and edit are set and created is not; for example card=true, edit=true,
	 * created=true yields false.
	 */
	public boolean isCreatable() {
		return isCard() && !isCreated() && isEdit();
	}
}
