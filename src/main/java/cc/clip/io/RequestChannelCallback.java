package cc.clip.io;

/**
 * What a host of MyStickerListFragment does when a row is tapped: open the channel with that id.
 */
public interface RequestChannelCallback
{
	void requestChannel(String channelId);
}
