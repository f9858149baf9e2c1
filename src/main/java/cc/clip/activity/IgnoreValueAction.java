/*
 * One shared b_2 whose call ignores the value it receives, so SplashActivity reacts only to
 * completion or failure.
 */
package cc.clip.activity;

import d.c.b_2;

final class IgnoreValueAction implements b_2 {
    private static final IgnoreValueAction instance = new IgnoreValueAction();
    
    private IgnoreValueAction() {
    }
    
    public static b_2 getInstance() {
        return instance;
    }
     
    @Override
    public final void call(Object value) {
    }
}
