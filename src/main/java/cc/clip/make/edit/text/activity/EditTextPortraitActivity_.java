/*
 * Portrait text-stamp editor: it reads position, product size, product type and TextStamp from
 * intent extras into inherited fields, sets the portrait layout, binds the alignment group, font
 * picker, text input and done button, points the done button at saveStamp and then calls
 * loadStamp. The builder from create writes extras under the same keys isLandscape reads, so
 * launching through it is what fills those fields.
 */
package cc.clip.make.edit.text.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.text.view.FontPickerView;
import cc.clip.make.edit.text.view.TextAlignRadioGroup;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.product.model.ProductType;

public final class EditTextPortraitActivity_ extends EditTextPortraitActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {
	
    /**
     * One per instance; every setContentView overload hands this activity to it after the views
     * exist.
     */
    private final org.a.a.b.c_2 injector;
    
    public EditTextPortraitActivity_() {
        injector = new org.a.a.b.c_2();
    }
    
    @Override
    public final void onCreate(Bundle aSavedInstanceState) {
        // The returned value is put back after super.onCreate, so the swap covers only the
        // parent's onCreate.
        org.a.a.b.c_2 oldHelper = org.a.a.b.c_2.a(injector);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Extras go in before the parent's onCreate, so stamp, stampIndex, productType and
        // screenSize are already set there.
        isLandscape();
        super.onCreate(aSavedInstanceState);
        org.a.a.b.c_2.a(oldHelper);
        setContentView(R.layout.activity_edit_text);
    }
    
    @Override
    public final void setContentView(int layoutResId) {
        // The injector call must follow the superclass's setContentView, since the binding finds
        // views by id.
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
    
    public static EditTextPortraitActivity_.IntentBuilder create(Context aContext) {
        return new EditTextPortraitActivity_.IntentBuilder(aContext);
    }
    
    @Override
    public final boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        // A first, non-repeated Back press triggers onBackPressed when b_2.a() is below ECLAIR;
        // the event is still passed on to the superclass.
        if (((org.a.a.b_2.a() < Build.VERSION_CODES.ECLAIR) && (aKeyCode == KeyEvent.KEYCODE_BACK) && (aEvent.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(aKeyCode, aEvent);
    }
    
    @Override
    public final void a(org.a.a.b.a_2 aViewFinder) {
        gravityPanel = ((TextAlignRadioGroup) aViewFinder.findViewById(R.id.text_align_radio));
        colorPicker = ((FontPickerView) aViewFinder.findViewById(R.id.bottom_tab));
        textInput = ((EditText) aViewFinder.findViewById(R.id.edit_text));
        doneButton = ((TextView) aViewFinder.findViewById(R.id.complete));
        if ((doneButton != null)) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(android.view.View aView) {
                    EditTextPortraitActivity_.this.saveStamp();
                }
                
            }
            );
        }
        loadStamp();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem aItem) {
        boolean returnValue = true;
        switch (aItem.getItemId()) {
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
    
    private void isLandscape() {
        // Every key is optional; an absent key keeps its field's current value, including
        // stampIndex when mPosition is missing.
        Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null)) {
            if (extras_.containsKey("mPosition")) {
                stampIndex = extras_.getInt("mPosition");
            }
            if (extras_.containsKey("mProductSize")) {
                screenSize = ((Point) extras_.getParcelable("mProductSize"));
            }
            if (extras_.containsKey("mProductType")) {
                productType = ((ProductType) extras_.getSerializable("mProductType"));
            }
            if (extras_.containsKey("mStamp")) {
                stamp = ((TextStamp) extras_.getSerializable("mStamp"));
            }
        }
    }
    
    @Override
    public final void setIntent(Intent aIntent) {
        // A new intent re-runs the extras load, replacing only fields whose keys are present.
        super.setIntent(aIntent);
        isLandscape();
    }
    
    public static final class IntentBuilder
        extends org.a.a.a.a_2<EditTextPortraitActivity_.IntentBuilder>
    {
    
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;
        
        public IntentBuilder(Context aContext) {
            super(aContext, EditTextPortraitActivity_.class);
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
         * Setter keys mPosition, mProductSize, mProductType and mStamp must stay equal to those
         * isLandscape reads.
         */
        public final EditTextPortraitActivity_.IntentBuilder position(int aPosition) {
            return super.a("mPosition", aPosition);
        }
        
        public final EditTextPortraitActivity_.IntentBuilder productSize(Point aProductSize) {
            return super.a("mProductSize", aProductSize);
        }
        
        public final EditTextPortraitActivity_.IntentBuilder product(ProductType aProductType) {
            return super.a("mProductType", aProductType);
        }
        
        public final EditTextPortraitActivity_.IntentBuilder stamp(TextStamp aStamp) {
            return super.a("mStamp", aStamp);
        }
        
    }
    
}
