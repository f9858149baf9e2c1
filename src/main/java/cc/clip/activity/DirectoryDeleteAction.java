/*
 * Single shared action that casts each value it receives to GreetingCard and deletes that card's
 * directory; any other type throws ClassCastException.
 */
package cc.clip.activity;

import cc.clip.product.model.GreetingCard;

import d.c.b_2;

final class DirectoryDeleteAction implements b_2 {
    private static final DirectoryDeleteAction instance = new DirectoryDeleteAction();
    
    private DirectoryDeleteAction() {
    }
    
    public static b_2 getInstance() {
        return instance;
    }
     
    @Override
    public final void call(Object product) {
        ((GreetingCard) product).deleteDirectory();
    }
}
