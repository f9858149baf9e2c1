/*
 * One shared b_2 whose call drops its argument, for an error that needs no handling.
 */
package cc.clip.activity;

import d.c.b_2;

final class IgnoreErrorAction implements b_2 {
    private static final IgnoreErrorAction instance = new IgnoreErrorAction();
    
    private IgnoreErrorAction() {
    }
    
    public static b_2 getInstance() {
        return instance;
    }
     
    @Override
    public final void call(Object error) {
    }
}
