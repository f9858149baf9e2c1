/*
 * Mutable holder for a list of ChannelListItem; the list is stored and returned as given and is
 * null until set.
 */
package cc.clip.model;

import java.util.List;

public class Channels {
    private List<ChannelListItem> channels;

    public List<ChannelListItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelListItem> channels) {
        this.channels = channels;
    }
}
