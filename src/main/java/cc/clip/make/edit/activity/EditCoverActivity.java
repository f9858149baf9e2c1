/*
 * Screen for editing a cover's title, subtitle and number. createIntent packs a VideoBook's values
 * into the launch intent, onCreate reads them back into two text fields and a number picker, and
 * the done menu item rejects emoji and returns the edited values as an activity result. Picker
 * positions are the number plus one, because slot 0 shows "---".
 */
package cc.clip.make.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.product.model.VideoBook;
import cc.clip.util.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

public class EditCoverActivity extends android.support.v7.a.f {

    @Bind(R.id.title) EditText mTitleEditText;
    @Bind(R.id.sub_title) EditText mSubTitleEditText;
    @Bind(R.id.number_picker) NumberPicker mNumberPicker;

    private String title;
    private String subTitle;
    private int number;

    /**
     * Picker labels: index 0 is "---" and indexes 1 to 100 show "0" to "99", giving 101 entries;
     * picker index i stands for number i - 1, so index 0 means -1.
     */
    private static List<String> displayedValues = new ArrayList<String>() {
        {
            add("---");
            for (int i = 0; i < 100; i++)
                add(String.valueOf(i));
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cover);
        ButterKnife.bind(this);

        final android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.edit_cover);
            actionBar.a(true);
        }

        // init data
        title = getIntent().getStringExtra("title");
        subTitle = getIntent().getStringExtra("subtitle");
        // A missing extra defaults to 0, which puts the picker on the "0" label.
        number = getIntent().getIntExtra("number", 0);
        // The range 0 to 100 matches the 101 labels; NumberPicker rejects a label array shorter
        // than max - min + 1.
        mNumberPicker.setMaxValue(displayedValues.size() - 1);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        // Shifts past the "---" slot, e.g. number 5 selects index 6, labelled "5", and a stored -1
        // selects "---".
        mNumberPicker.setValue(number + 1);
        mTitleEditText.setText(title);
        mSubTitleEditText.setText(subTitle);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.done:
                // hide keyboard
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mTitleEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // get cover data
                final String newTitle = mTitleEditText.getText().toString();
                final String newSubTitle = mSubTitleEditText.getText().toString();
                // Undoes the +1 shift from onCreate, so choosing "---" yields -1.
                final int newNumber = mNumberPicker.getValue() - 1;

                // validate title and subtitle
                Resources res = getResources();
                // If either field has emoji, an error is shown and the break keeps the screen open
                // without setting a result.
                if (EmojiUtils.containsEmoji(res, newTitle) || EmojiUtils.containsEmoji(res, newSubTitle)) {
                    EmojiUtils.showEmojiError(this);
                    break;
                }

                // return data
                final Intent intent = new Intent();
                intent.putExtra("key_title", newTitle);
                intent.putExtra("key_subtitle", newSubTitle);
                intent.putExtra("key_number", newNumber);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // Reached for every item, including after finish(), so the superclass still sees each
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The extra names written here must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, VideoBook videoBook) {
        Intent intent = new Intent(context, EditCoverActivity.class);
        intent.putExtra("title", videoBook.getTitle());
        intent.putExtra("subtitle", videoBook.getSubTitle());
        intent.putExtra("number", videoBook.getNumber());
        return intent;
    }

}
