/*
 * Base for the Nenga address form: it holds the address, both stamps and the template id, and
 * receives the outcome of SaveNengaImageFragment through its Callback. On success it returns the
 * address and stamps to the caller with RESULT_OK and finishes; on failure it shows an error
 * dialog and stays open.
 */
package cc.clip.make.edit.text.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.f;
import android.widget.EditText;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.edit.text.fragment.SaveNengaImageFragment;
import cc.clip.make.select.template.model.NengaAddressStamp;
import cc.clip.make.select.template.model.NengaCommentStamp;
import cc.clip.preference.Configure;
import cc.clip.product.model.nenga.Address;

public class EditNengaFormActivity extends f implements SaveNengaImageFragment.Callback {

    Address address;
    NengaAddressStamp addressStamp;
    NengaCommentStamp commentStamp;
    String templateId;

    EditText zipField, address1Field, address2Field, nameField, telField, emailField, commentField;
    SaveNengaImageFragment textEditFragment;

    Configure configure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.edit_text);
            actionBar.a(true);
        }

        // Uses the same class-name tag the Done handler adds the fragment under, so a fragment
        // added before the activity was re-created is held again in textEditFragment.
        textEditFragment = (SaveNengaImageFragment) getSupportFragmentManager().a(SaveNengaImageFragment.class.getName());

        configure = new Configure();
    }

    @Override
    public final void onImageReady() {
        // The result carries the possibly edited address and both stamps under the keys address,
        // address_stamp and comment_stamp.
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("address_stamp", addressStamp);
        intent.putExtra("comment_stamp", commentStamp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onImageError(ApiException e) {
        // Network failures get the localized offline text; every other type shows the exception's
        // own message.
        switch (e.type) {
            case NETWORK:
                showErrorMessage(getString(R.string.error_offline_network));
                break;
            default:
                showErrorMessage(e.getMessage());
                break;
        }
    }

    private void showErrorMessage(String message) {
        // The body always starts with the try-again line, then a newline, then the specific
        // message.
        String body = getString(R.string.try_again_later) + "\n" + message;
        new android.support.v7.a.e.a_2(this)
                .c(android.R.drawable.stat_sys_warning)
                .a(getString(R.string.error))
                .b(body)
                .a(android.R.string.ok, null)
                .c();
    }

}
