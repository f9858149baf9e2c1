/*
 * A titled group for a directory list: the group's name, its item count and the file used as its
 * thumbnail. Media.getMediaHeadersDirectory starts each header at 1 and increments it per further
 * item.
 */
package cc.clip.make.model;

import java.io.File;

public class MediaHeader {

	private String mTitle;

	private int mSizeOfElements;

	private File mThumbnailFile;

	public MediaHeader(String title, int sizeOfElements, File thumbnailFile) {
		this.mTitle = title;
		this.mSizeOfElements = sizeOfElements;
		this.mThumbnailFile = thumbnailFile;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getSizeOfElements() {
		return mSizeOfElements;
	}

	public void setSizeOfElements(int sizeOfElements) {
		this.mSizeOfElements = sizeOfElements;
	}

	public void incrementSizeOfElements() {
		mSizeOfElements++;
	}

	public File getThumbnail() {
		return mThumbnailFile;
	}

}
