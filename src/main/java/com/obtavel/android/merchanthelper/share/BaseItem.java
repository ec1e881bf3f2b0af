/*
 * A Serializable bean describing what to share, so it can travel as an Intent extra;
 * ShareChoiceActivity reads the title, content, url and imageUrl_0 and builds the sent text from
 * them.
 */
package com.obtavel.android.merchanthelper.share;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class BaseItem implements Serializable {

	private String shareTitle;
	/**
	 * May be null, and the share text then falls back to shareTitle.
	 */
	private String shareContent;
	private String shareUrl;
	private String imageUrl_0;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImageUrl_0() {
		return imageUrl_0;
	}

	public void setImageUrl_0(String imageUrl_0) {
		this.imageUrl_0 = imageUrl_0;
	}
}
