package cc.clip.product.model;

import android.content.Context;

import cc.clip.product.model.nenga.Address;

import java.io.File;

/**
 * A New Year card: a greeting card whose template also holds the sender's address and a comment,
 * drawn from images the server renders.
 */
public class Nenga extends GreetingCard {
    private static final String FILENAME_COMMENT = "comment.png";
    private static final String FILENAME_ADDRESS = "address.png";

    private Address mAddress;

    public Nenga(Context context) {
        super(context);
    }

    public static Nenga newInstance(Context context, String name, String displayName, int printWidth, int printHeight, Address address) {
        Nenga nenga = new Nenga(context);
        nenga.setName(name);
        nenga.setDisplayName(displayName);
        nenga.setSize(printWidth, printHeight);
        nenga.setCutEdgeSize(0);
        nenga.setAddress(address);
        return nenga;
    }

    public File getCommentFile() {
        return new File(mRoot, FILENAME_COMMENT);
    }

    public File getAddressFile() {
        return new File(mRoot, FILENAME_ADDRESS);
    }

    /**
     * Null when none was ever entered.
     */
    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }
}
