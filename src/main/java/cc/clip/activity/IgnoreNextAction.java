/*
 * One shared b_2 whose call discards each value, for use where only completion or failure matters.
 */
package cc.clip.activity;

import d.c.b_2;

final class IgnoreNextAction implements b_2 {
    private static final IgnoreNextAction instance = new IgnoreNextAction();
    
    private IgnoreNextAction() {
    }
    
    public static b_2 getInstance() {
        return instance;
    }
     
    @Override
    public final void call(Object _previousValue) {
    }
}
