package cc.clip.io;

/**
 * A host that opens a channel in the viewer. A channel requested from the list is opened this way.
 */
public interface ViewerOpener extends RequestChannelCallback
{
	void openViewer(String url);

	@Override
	default void requestChannel(String channelId)
	{
		openViewer(channelId);
	}
}
