package cc.clip.product.activity;

import cc.clip.preference.Configure;
import cc.clip.product.model.nenga.Address;

/**
 * The API base and the New Year card sender's address, as the app's settings (Configure) hold them
 * when this class is first used.
 */
public class ServerEnvironment {
    public static final String host = new Configure().host;
    public static final Address address = new Configure().address;
}
