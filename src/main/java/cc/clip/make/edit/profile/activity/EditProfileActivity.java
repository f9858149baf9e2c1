/*
 * Lets the user edit a profile record and a company record, prefilled from storage or from a
 * LinkedIn fetch, and saves both when next or done is chosen with a non-empty name. onCreate
 * inflates the subclass layout, binds the views and fills the fields. A gallery pick or a LinkedIn
 * token comes back through onActivityResult. The token is acted on only in the following onResume,
 * which starts a ProfileFetchFragment whose callbacks fill the fields. logoUrl is the state shared
 * by the logo picker, the dialog, saving and instance state, while subclasses supply the layout,
 * the menu and the step after saving.
 */
package cc.clip.make.edit.profile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.a.f;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.make.edit.profile.fetch.ProfileFetchFragment;
import cc.clip.make.edit.profile.model.LinkedIn;
import cc.clip.make.model.db.Company;
import cc.clip.make.model.db.Profile;
import cc.clip.product.model.ProductType;

import com.a.a.g_2;

public abstract class EditProfileActivity extends f implements
        ProfileFetchFragment.ProfileFetchCallback {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a LinkedIn authorization.
     */
    private static final int CHOOSE_LOGO_FROM_GALLERY = 1;
    private static final int REQUEST_CODE_LINKED_IN = 2;

    @Bind(R.id.linked_in)
    ImageView mLinkedInBtn;
    @Bind(R.id.select_logo)
    TextView mSelectLogoText;
    @Bind(R.id.logo)
    ImageView mLogoImage;
    @Bind(R.id.full_name)
    EditText mFullName;
    @Bind(R.id.job_title)
    EditText mJobTitle;
    @Bind(R.id.company_name)
    EditText mCompanyName;
    @Bind(R.id.website)
    EditText mWebSite;
    @Bind(R.id.address1)
    EditText mAddress1;
    @Bind(R.id.address2)
    EditText mAddress2;
    @Bind(R.id.email)
    EditText mEmail;
    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.video_link_url)
    EditText mVideoLinkUrl;

    /**
     * Read from the "businesscard" extra in onCreate and cast to ProductType; this class only
     * holds it for subclasses.
     */
    ProductType businessCard;
    /**
     * Set in onActivityResult, then consumed and cleared in onResume, so each token starts one
     * fetch.
     */
    private String linkedInToken;
    private ProfileFetchFragment profileFragment;
    /**
     * Starts as "". setLogoUrl stores "" for any empty value, and this field is written both into
     * the saved instance state and into the company record.
     */
    private String logoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required views would not be
        // found.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        businessCard = (ProductType) getIntent().getSerializableExtra("businesscard");

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.a(R.string.edit_profile);
            ab.a(true);
        }

        // The restored logo goes into logoUrl first. If a company exists, its logo replaces it.
        // The two agree, because onSaveInstanceState also saved the company with the same logoUrl.
        if(savedInstanceState != null){
            logoUrl = savedInstanceState.getString("logo");
        }

        // Picks up a fetch fragment kept by the fragment manager across recreation, so onResume
        // can hand it to the transaction before adding a new one under the same tag.
        profileFragment = (ProfileFetchFragment) getSupportFragmentManager()
                .findFragmentByTag(ProfileFetchFragment.class.getName());

        if (Profile.hasProfile()) {
            Profile p = Profile.get();
            fillProfileFields(p);
        }

        if (Company.hasCompany()) {
            Company c = Company.get();
            if (c != null) {
                setLogoUrl(c.getLogoUrl());

                mWebSite.setText(c.getWebsiteUrl());
                mAddress1.setText(c.getStreet1());
                mAddress2.setText(c.getStreet2());
            }
        }

        // Reapplies whatever logoUrl ended up as, which also sets the first visibility. On a fresh
        // start with no company it is "", so the logo image is hidden and the select text is
        // shown.
        if(logoUrl != null){
            setLogoUrl(logoUrl);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Load the LinkedIn profile with the token received from the authorization activity
        if (!TextUtils.isEmpty(linkedInToken)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any earlier fetch fragment goes into the same transaction before the new one is
            // added under the class-name tag. The token is then cleared so the next resume does
            // not fetch again.
            if (profileFragment != null) {
                ft.b(profileFragment);
            }
            profileFragment = ProfileFetchFragment.newInstance(linkedInToken);
            ft.add(profileFragment, ProfileFetchFragment.class.getName()).b();
            linkedInToken = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // save views text
        savedInstanceState.putString("logo", logoUrl);
        // Writing both records here keeps edits in storage even when the screen is destroyed
        // without next or done, and onCreate reads them back from there.
        saveCompany();
        saveProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_LOGO_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                // The picked uri is resolved to its DATA column, a file path. The cursor is closed
                // in finally even when no row is found.
                Uri uri = data.getData();

                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                String url = null;
                try {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing DATA column gives -1 and an empty result fails moveToFirst. Either
                    // way url stays null and the logo is left unchanged.
                    if (columnIndex != -1 && cursor.moveToFirst()) {
                        url = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
                if (url != null) {
                    // Parsing and then printing gives back the same text, so /sdcard/logo.png
                    // stays /sdcard/logo.png, and that path is what setLogoUrl stores.
                    uri = Uri.parse(url);
                    setLogoUrl(uri.toString());
                }
            }
        } else if (requestCode == REQUEST_CODE_LINKED_IN) {
            if (resultCode == RESULT_OK) {
                // Only stored here; the fetch itself starts in onResume.
                linkedInToken = data.getStringExtra("token");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onProfileLoaded(Profile profile) {
        // Called by the fetch fragment on success. Hiding the LinkedIn button removes the way to
        // start a second import from this screen.
        fillProfileFields(profile);
        mLinkedInBtn.setVisibility(View.GONE);
    }

    @Override
    public final void onProfileFailed() {
        Toast.makeText(this, R.string.error_offline_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource comes from the subclass, so whether next or done appears depends on
        // it.
        getMenuInflater().inflate(getMenuId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.next:
            // Next and done share one path. With an empty full name the tap does nothing and shows
            // no message.
            case R.id.done:
                if (!TextUtils.isEmpty(mFullName.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mFullName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Both records are written before onDoneAction, so the following screen or the
                    // caller sees the edited values.
                    saveProfile();
                    saveCompany();
                    onDoneAction();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.logo)
    void onLogoImageClick() {
        final String[] items = getResources().getStringArray(R.array.pickup_logo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the gallery and item 1 clears the logo back to "". Any further
                // entry in the array does nothing.
                switch (which) {
                    case 0:
                        chooseLogoFromGallery();
                        break;
                    case 1:
                        setLogoUrl(null);
                        break;
                }
            }
        });
        builder.show();
    }

    @OnClick(R.id.select_logo)
    void chooseLogoFromGallery() {
        // Limits the pick to local images, and the result returns to onActivityResult under
        // CHOOSE_LOGO_FROM_GALLERY.
        Intent chosenLogo = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chosenLogo.setType("image/*");
        chosenLogo.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        startActivityForResult(chosenLogo, CHOOSE_LOGO_FROM_GALLERY);
    }

    @OnClick(R.id.linked_in)
    void onLinkedInBtnClick() {
        // When isLIAppCurrent returns false, the store page for the LinkedIn app opens and no
        // result comes back. Otherwise its authorization screen is started and returns a token
        // under REQUEST_CODE_LINKED_IN.
        if (!LinkedIn.isLIAppCurrent(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.linkedin.android")));
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.linkedin.android",
                    "com.linkedin.android.liauthlib.thirdparty.LiThirdPartyAuthorizeActivity");
            intent.putExtra("com.linkedin.thirdpartysdk.SCOPE_DATA", "r_basicprofile r_emailaddress");
            intent.setAction("com.linkedin.android.auth.AUTHORIZE_APP");
            intent.addCategory("com.linkedin.android.auth.thirdparty.authorize");
            startActivityForResult(intent, REQUEST_CODE_LINKED_IN);
        }
    }

    private void fillProfileFields(Profile profile) {
        // A null profile leaves every field unchanged.
        if (profile != null) {
            mEmail.setText(profile.getEmailAddress());
            mFullName.setText(profile.getName());
            mVideoLinkUrl.setText(profile.getPublicProfileUrl());
            mJobTitle.setText(profile.getJobTitle());
            mCompanyName.setText(profile.getCompanyName());
            mPhone.setText(profile.getPhone());
        }
    }

    private void saveProfile() {
        // profile change in this screen
        Profile.deleteAll();

        // All stored profiles were deleted first, so the one built here becomes the only saved
        // profile. Empty fields are saved as empty strings.
        Profile profile = new Profile();
        profile.setEmailAddress(mEmail.getText().toString());
        profile.setName(mFullName.getText().toString());
        profile.setPublicProfileUrl(mVideoLinkUrl.getText().toString());
        profile.setJobTitle(mJobTitle.getText().toString());
        profile.setCompanyName(mCompanyName.getText().toString());
        profile.setPhone(mPhone.getText().toString());
        profile.save();
    }

    private void saveCompany() {
        // Company change in this screen
        Company.deleteAll();

        // As with the profile, this record replaces all stored companies. Its logo comes from the
        // logoUrl field rather than from a view.
        Company company = new Company();
        company.setLogoUrl(logoUrl);
        company.setStreet1(mAddress1.getText().toString());
        company.setStreet2(mAddress2.getText().toString());
        company.setWebsiteUrl(mWebSite.getText().toString());
        company.save();
    }

    private void setLogoUrl(String logoUrl) {
        // Null and "" are handled the same way: logoUrl becomes "", the image is cleared and
        // hidden, and the select text is shown in its place.
        if (TextUtils.isEmpty(logoUrl)) {
            this.logoUrl = "";
            mLogoImage.setImageBitmap(null);
            mSelectLogoText.setVisibility(View.VISIBLE);
            mLogoImage.setVisibility(View.GONE);
        } else {
            // A non-empty value is kept as given and passed with mLogoImage to the g_2 call chain,
            // while the select text is hidden.
            this.logoUrl = logoUrl;
            mLogoImage.setVisibility(View.VISIBLE);
            g_2.a(this).a(logoUrl).a(mLogoImage);
            mSelectLogoText.setVisibility(View.GONE);
        }
    }

    /**
     * Layout given to setContentView in onCreate; it must contain every id the binder looks up.
     */
    protected abstract int getLayoutId();

    /**
     * Runs only after next or done has saved both records.
     */
    protected abstract void onDoneAction();

    /**
     * Menu inflated in onCreateOptionsMenu; only items with the next or done ids reach the save
     * path.
     */
    protected abstract int getMenuId();
}
