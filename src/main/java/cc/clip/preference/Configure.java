/*
 * Declares the persisted settings read through this @Pref class: the API host, an address, a
 * locale, a pushed message id and a first-boot flag.
 */
package cc.clip.preference;

import cc.clip.product.model.nenga.Address;

import com.os.operando.garum.annotations.Pref;
import com.os.operando.garum.annotations.d_2;
import com.os.operando.garum.annotations.e;
import com.os.operando.garum.annotations.g;

@Pref
public class Configure extends com.os.operando.garum.a.a_2 {
    /**
     * PurchaseFragment builds its ApiEndpoints from this host.
     */
    @e(a = "https://api.service.example")
    @g
    public String host;

    @g
    public Address address;

    @e(a = "")
    @g
    public String locale;

    @d_2(a = 0)
    @g
    public long pushedMsgId;

    @com.os.operando.garum.annotations.a_2(a = true)
    @g
    public boolean isFirstBoot;

}
