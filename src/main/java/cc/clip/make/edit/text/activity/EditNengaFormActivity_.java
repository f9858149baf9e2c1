/*
 * Concrete form activity: it copies intent extras into the inherited fields, sets the form layout,
 * binds seven EditTexts and fills them from the address. On Done it writes the field text back
 * into the same Address, sets each stamp's attach flag by whether its fields have text, saves the
 * address in Configure and starts a SaveNengaImageFragment, whose callbacks in the parent finish
 * the activity or show an error. IntentBuilder writes extras under the same keys loadExtras reads.
 */
package cc.clip.make.edit.text.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.o;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cc.clip.R;
import cc.clip.make.edit.text.fragment.SaveNengaImageFragment;
import cc.clip.make.select.template.model.NengaAddressStamp;
import cc.clip.make.select.template.model.NengaCommentStamp;
import cc.clip.product.model.nenga.Address;

public final class EditNengaFormActivity_ extends EditNengaFormActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {
	
    /**
     * One per instance; each setContentView overload passes this activity to it once the layout is
     * in place.
     */
    private final org.a.a.b.c_2 injector;
    
    public EditNengaFormActivity_() {
        injector = new org.a.a.b.c_2();
    }
    
    @Override
    public final void onCreate(Bundle aSavedInstanceState) {
        // The value returned here is put back right after super.onCreate, so the swap to this
        // activity only spans the parent's onCreate.
        org.a.a.b.c_2 oldHelper = org.a.a.b.c_2.a(injector);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Extras are loaded before the parent's onCreate and before any view binding, since a(...)
        // reads address.
        loadExtras();
        super.onCreate(aSavedInstanceState);
        org.a.a.b.c_2.a(oldHelper);
        setContentView(R.layout.activity_edit_nenga_form);
    }
    
    @Override
    public final void setContentView(int layoutResId) {
        // Each overload calls injector.a(this) only after the superclass has installed the views,
        // because the binding in a(...) finds views by id.
        super.setContentView(layoutResId);
        injector.a((org.a.a.b.a_2) this);
    }
    
    @Override
    public final void setContentView(View aView, ViewGroup.LayoutParams aParams) {
        super.setContentView(aView, aParams);
        injector.a((org.a.a.b.a_2) this);
    }
    
    @Override
    public final void setContentView(View aView) {
        super.setContentView(aView);
        injector.a((org.a.a.b.a_2) this);
    }
    
    public static EditNengaFormActivity_.IntentBuilder intentBuilder(Context aContext) {
        return new EditNengaFormActivity_.IntentBuilder(aContext);
    }
    
    @Override
    public final boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        // A first, non-repeated Back press goes to onBackPressed when b_2.a() is below ECLAIR; the
        // key event still reaches the superclass either way.
        if (((org.a.a.b_2.a() < Build.VERSION_CODES.ECLAIR) && (aKeyCode == KeyEvent.KEYCODE_BACK) && (aEvent.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(aKeyCode, aEvent);
    }
    
    @Override
    public final void a(org.a.a.b.a_2 aViewFinder) {
        commentField = (EditText) aViewFinder.findViewById(R.id.comment);
        zipField = (EditText) aViewFinder.findViewById(R.id.zip);
        emailField = (EditText) aViewFinder.findViewById(R.id.email);
        address1Field = (EditText) aViewFinder.findViewById(R.id.address1);
        nameField = (EditText) aViewFinder.findViewById(R.id.name);
        address2Field = (EditText) aViewFinder.findViewById(R.id.address2);
        telField = (EditText) aViewFinder.findViewById(R.id.tel);
        zipField.setText(address.getZipCode());
        address1Field.setText(address.getAddress1());
        address2Field.setText(address.getAddress2());
        nameField.setText(address.getName());
        telField.setText(address.getTel());
        emailField.setText(address.getEmail());
        commentField.setText(address.getComment());
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu aMenu) {
        getMenuInflater().inflate(R.menu.done, aMenu);
        return super.onCreateOptionsMenu(aMenu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem aItem) {
        boolean returnValue = true;
        switch (aItem.getItemId()) {
            case (R.id.done) : {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                o fragmentTransaction = getSupportFragmentManager().a();
                // A save fragment from an earlier Done, or the one found in onCreate, is passed to
                // this same transaction before the new one is made.
                if ((textEditFragment != null)) {
                    fragmentTransaction.b(textEditFragment);
                }
                // isModify becomes true if any of the six address fields has text; the comment is
                // tracked apart. For example, only tel filled gives isModify true, while all six
                // empty plus a comment gives the address stamp false and the comment stamp true.
                boolean isModify = false;
                String zip = zipField.getText().toString();
                if ((!(TextUtils.isEmpty(zip)))) {
                    isModify = true;
                }
                // Every field is written back even when empty, so clearing a field also clears it
                // in the stored address.
                this.address.setZipCode(zip);
                String address1 = address1Field.getText().toString();
                if ((((!(TextUtils.isEmpty(address1))) && (!(isModify))))) {
                    isModify = true;
                }
                this.address.setAddress1(address1);
                String address2 = address2Field.getText().toString();
                if ((((!(TextUtils.isEmpty(address2))) && (!(isModify))))) {
                    isModify = true;
                }
                this.address.setAddress2(address2);
                String name = nameField.getText().toString();
                if ((((!(TextUtils.isEmpty(name))) && (!(isModify))))) {
                    isModify = true;
                }
                this.address.setName(name);
                String tel = telField.getText().toString();
                if ((((!(TextUtils.isEmpty(tel))) && (!(isModify))))) {
                    isModify = true;
                }
                this.address.setTel(tel);
                String email = emailField.getText().toString();
                if ((((!(TextUtils.isEmpty(email))) && (!(isModify))))) {
                    isModify = true;
                }
                this.address.setEmail(email);
                boolean isComment = false;
                String comment = commentField.getText().toString();
                if ((!(TextUtils.isEmpty(comment)))) {
                    isComment = true;
                }
                this.address.setComment(comment);
                addressStamp.setAttachProduct(isModify);
                commentStamp.setAttachProduct(isComment);
                // The edited address is put in Configure and saved before the image fragment
                // starts.
                configure.address = this.address;
                configure.save();
                // The new fragment gets the address, template id and both stamps' image files, and
                // is added under the class-name tag that onCreate looks up.
                textEditFragment = SaveNengaImageFragment.newInstance(this.address, templateId, addressStamp.getImageFile(), commentStamp.getImageFile());
                fragmentTransaction.a(textEditFragment, SaveNengaImageFragment.class.getName()).b();
                break;
            }
            case (android.R.id.home) : {
                onBackPressed();
                break;
            }
            default : {
                returnValue = super.onOptionsItemSelected(aItem);
            }
        }
        return returnValue;
    }
    
    /**
     * Each key is optional: a missing key leaves its field as it was, which is null on first load;
     * with no extras nothing is read.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null)) {
            if (extras_.containsKey("mCommentStamp")) {
                commentStamp = ((NengaCommentStamp) extras_.getSerializable("mCommentStamp"));
            }
            if (extras_.containsKey("mAddressStamp")) {
                addressStamp = ((NengaAddressStamp) extras_.getSerializable("mAddressStamp"));
            }
            if (extras_.containsKey("mAddress")) {
                address = ((Address) extras_.getSerializable("mAddress"));
            }
            if (extras_.containsKey("mTemplateId")) {
                templateId = extras_.getString("mTemplateId");
            }
        }
    }
    
    @Override
    public final void setIntent(Intent aIntent) {
        // A replacement intent re-reads extras, overwriting only the fields whose keys it
        // contains.
        super.setIntent(aIntent);
        loadExtras();
    }
    
    public static final class IntentBuilder
        extends org.a.a.a.a_2<EditNengaFormActivity_.IntentBuilder>
    {
    
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;
        
        public IntentBuilder(Context aContext) {
            super(aContext, EditNengaFormActivity_.class);
        }
        
        @Override
        public final void a(int aRequestCode) {
            if ((supportFragment!= null)) {
                supportFragment.startActivityForResult(c, aRequestCode);
            } else {
                if ((fragment!= null)) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                        fragment.startActivityForResult(c, aRequestCode, a);
                    } else {
                        fragment.startActivityForResult(c, aRequestCode);
                    }
                } else {
                    if ((b instanceof Activity)) {
                        android.support.v4.app.a_2.a(((Activity) b), c, aRequestCode, a);
                    } else {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                            b.startActivity(c, a);
                        } else {
                            b.startActivity(c);
                        }
                    }
                }
            }
        }
        
        /**
         * The four setters use exactly the keys loadExtras checks (mCommentStamp, mAddressStamp,
         * mAddress, mTemplateId); renaming one side alone leaves that field unset.
         */
        public final EditNengaFormActivity_.IntentBuilder commentStamp(NengaCommentStamp aCommentStamp) {
            return super.a("mCommentStamp", aCommentStamp);
        }
        
        public final EditNengaFormActivity_.IntentBuilder addressStamp(NengaAddressStamp aAddressStamp) {
            return super.a("mAddressStamp", aAddressStamp);
        }
        
        public final EditNengaFormActivity_.IntentBuilder address(Address aAddress) {
            return super.a("mAddress", aAddress);
        }
        
        public final EditNengaFormActivity_.IntentBuilder templateId(String aTemplateId) {
            return super.a("mTemplateId", aTemplateId);
        }
        
    }
    
}
