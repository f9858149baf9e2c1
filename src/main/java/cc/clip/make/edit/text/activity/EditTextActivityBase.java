/*
 * Lets the user edit a TextStamp's text, color, font and alignment, then renders the text into a
 * PNG and returns the updated stamp as the activity result. onCreate makes sure one retained font
 * loader fragment exists; that fragment calls back onFontDirReady so the picker can list fonts.
 * loadStamp dereferences textInput, colorPicker, gravityPanel, productType and stamp, so those
 * must be set before it runs; it wires the callbacks and copies the stamp into the editor.
 * saveStamp, reached through the done view, reads the editor back, draws the text at a fitted
 * size, rescales the stamp and finishes with RESULT_OK, while back press finishes with
 * RESULT_CANCELED.
 */
package cc.clip.make.edit.text.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v7.a.f;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.text.fragment.FontLoaderFragment;
import cc.clip.make.edit.text.fragment.ThreadedFontLoaderFragment;
import cc.clip.make.edit.text.view.FontPickerView;
import cc.clip.make.edit.text.view.TextAlignRadioGroup;
import cc.clip.make.model.Font;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.product.model.ProductType;
import cc.clip.util.EmojiUtils;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public abstract class EditTextActivityBase extends f implements FontLoaderFragment.FontsCallback {
  EditText textInput;
  FontPickerView colorPicker;
  Point screenSize;
  TextAlignRadioGroup gravityPanel;
  TextView doneButton;
  ProductType productType;
  TextStamp stamp;
  /**
   * Returned unchanged in the result intent under key_position.
   */
  int stampIndex;
  /**
   * Path of the chosen font file, or null for the default typeface; saveStamp rebuilds the
   * typeface from it and stores it in the stamp.
   */
  private String fontPath;

  private Fragment fontFragment;
  /**
   * Keeps the done view enabled only while the input holds at least one character; it dereferences
   * doneButton, so that view must be set before the user types.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
      doneButton.setEnabled(s.length() > 0);
    }
  };

  /**
   * Color picks restyle the input, opening the font tab hides the keyboard, and a null font means
   * the default typeface with no font path to save.
   */
  private FontPickerView.Callback colorCallback = new FontPickerView.Callback() {
    @Override
    public void onColorSelected(int color) {
      applyTextColor(color);
    }

    @Override
    public void onFontTabSelected() {
      hideKeyboard();
    }

    @Override
    public void onFontSelected(Font font) {
      if (font == null) {
        fontPath = null;
        textInput.setTypeface(Typeface.DEFAULT);
      } else {
        fontPath = font.getFontPath();
        textInput.setTypeface(font.getTypeface());
      }
    }
  };

  /**
   * Maps the three alignment buttons to input gravity; saveStamp later reads the gravity back from
   * textInput and stores it in the stamp.
   */
  private TextAlignRadioGroup.Listener gravityCallback = new TextAlignRadioGroup.Listener() {
    @Override
    public void onLeftSelected() {
      textInput.setGravity(Gravity.START);
    }

    @Override
    public void onCenterSelected() {
      textInput.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onRightSelected() {
      textInput.setGravity(Gravity.END);
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    android.support.v7.a.a_2 ab = c();
    if (ab != null) {
      ab.a(R.string.edit_text);
      ab.a(true);
    }

    l fm = getSupportFragmentManager();
    // A retained fragment survives recreation, so an existing loader is found by its tag and
    // reused; only when none exists is a new one built, retained and added under that tag.
    fontFragment = fm.a(FontLoaderFragment.class.getName());
    if (fontFragment == null) {
      fontFragment = ThreadedFontLoaderFragment.builder().build();
      fontFragment.setRetainInstance(true);
      fm.a().a(fontFragment, FontLoaderFragment.class.getName()).b();
    }
  }

  final void loadStamp() {
    colorPicker.setCallback(colorCallback);
    gravityPanel.setListener(gravityCallback);
    // With no stamp given, a new one gets a random name, a PNG file under the product root, the
    // fractional rectangle (0.2, 0.2)–(0.4, 0.4), empty text, black color, start alignment and no
    // font.
    if (stamp == null) {
      String stampName = "text_" + Math.random();
      File nengaImageFile = new File(productType.getRoot(), stampName + ".png");
      RectF stampPosition = new RectF(0.2f, 0.2f, 0.4f, 0.4f);
      stamp = new TextStamp(stampName, nengaImageFile, "", Color.BLACK, Gravity.START, null,
          stampPosition);
    }

    // Only a non-null font path replaces the input's typeface; otherwise the typeface already on
    // the view stays.
    fontPath = stamp.getFontPath();
    if (fontPath != null) {
      textInput.setTypeface(Typeface.createFromFile(fontPath));
    }
    textInput.setText(stamp.getText());
    int gravity = stamp.getGravity();
    TextAlignRadioGroup gp = gravityPanel;
    // Only the horizontal bits pick a button: the default START stamp masks to the LEFT value and
    // selects left, and a value matching no case leaves the panel unchanged.
    switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.NO_GRAVITY:
        gp.selectLeft();
        break;
      case Gravity.LEFT:
        gp.selectLeft();
        break;
      case Gravity.RIGHT:
        gp.selectRight();
        break;
      case Gravity.START:
        gp.selectLeft();
        break;
      case Gravity.END:
        gp.selectRight();
        break;
      case Gravity.CENTER_VERTICAL:
        gp.selectCenter();
        break;
      case Gravity.CENTER:
        gp.selectCenter();
        break;
      case Gravity.CENTER_HORIZONTAL:
        gp.selectCenter();
        break;
    }
    applyTextColor(stamp.getTextColor());
    FontPickerView cp = colorPicker;
    // Checks the grid cell whose adapter position holds the input's current color, so the picker
    // shows the stamp's color.
    cp.colorGrid.setItemChecked(cp.colorAdapter.getPosition(textInput.getCurrentTextColor()), true);

    // Starts disabled on empty text; the watcher is added only after setText, so loading the
    // stamp's text does not trigger it.
    if (textInput.getText().length() <= 0 && doneButton != null) {
      doneButton.setEnabled(false);
    }
    textInput.addTextChangedListener(textWatcher);
  }

  @Override public void onPause() {
    super.onPause();

    hideKeyboard();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // the done action view is only inflated in landscape
    if (isLandscape()) {
      getMenuInflater().inflate(R.menu.done_action_view, menu);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Fetches the done action view from the menu item, styles it, enables it only for non-empty
    // text and wires it to saveStamp; this is where doneButton gets assigned in landscape.
    if (isLandscape()) {
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
      doneButton = (TextView) android.support.v4.view.l.a(menu.findItem(R.id.done));
      doneButton.setPadding(padding, 0, padding, 0);
      doneButton.setText(getString(R.string.done));
      doneButton.setEnabled(!TextUtils.isEmpty(textInput.getText().toString()));
      doneButton.setOnClickListener(DoneClickListener.create(this));
    }

    return super.onPrepareOptionsMenu(menu);
  }

  public final void saveStamp() {
    // Text containing emoji is refused with an error dialog, and neither the stamp nor the result
    // changes.
    if (EmojiUtils.containsEmoji(getResources(), textInput.getText().toString())) {
      EmojiUtils.showEmojiError(this);
      return;
    }

    try {
      String text = textInput.getText().toString();
      int color = colorPicker.getSelectedColorItem();
      int gravity = textInput.getGravity();
      File imageFile = stamp.getImageFile();

      // Renders through an offscreen TextView given the same text, color, gravity and font as the
      // editor; the bitmap takes the view's measured size.
      TextView tmpTextView = new TextView(this);
      tmpTextView.setText(text);
      tmpTextView.setTextColor(color);
      tmpTextView.setGravity(gravity);
      if (fontPath != null) {
        tmpTextView.setTypeface(Typeface.createFromFile(fontPath));
      }

      // The size is in pixels and is the largest that keeps the text narrower than the screen
      // width.
      float size = fitTextSize(tmpTextView, screenSize.x);
      tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      tmpTextView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      Bitmap nengaImage = Bitmap.createBitmap(tmpTextView.getMeasuredWidth(),
          tmpTextView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(nengaImage);
      tmpTextView.layout(0, 0, tmpTextView.getMeasuredWidth(), tmpTextView.getMeasuredHeight());
      tmpTextView.draw(canvas);

      // Keeps the stamp's width scale and derives the height scale from the image's aspect ratio:
      // a 400x100 image gives ratio 4, so a width of 360 from getScaledWidth yields height 90, and
      // on a 1280-pixel-high screen the height scale is 90/1280 ≈ 0.07.
      float ratio = (float) nengaImage.getWidth() / nengaImage.getHeight();
      float maxWidth = stamp.getScaledWidth(screenSize.x);
      float height = maxWidth / ratio;
      stamp.setScale(stamp.getWidthScale(), height / screenSize.y);

      // If the PNG write fails, the error dialog shows and the activity stays open, with text,
      // color, gravity and font not yet copied into the stamp.
      ImageUtils.savePng(nengaImage, imageFile);
      stamp.setText(text);
      stamp.setTextColor(color);
      stamp.setGravity(gravity);
      stamp.setFontPath(fontPath);
      Intent intent = new Intent();
      intent.putExtra("key_stamp", stamp);
      intent.putExtra("key_position", stampIndex);
      setResult(RESULT_OK, intent);
      finish();
    } catch (IOException ex) {
      ex.printStackTrace();
      new android.support.v7.a.e.a_2(this).c(android.R.drawable.stat_sys_warning)
          .a(R.string.error).b(R.string.error_something)
          .a(android.R.string.ok, null)
          .c();
    }
  }

  @Override
  public void onBackPressed() {
    // Marks the result canceled before the default back handling finishes the activity.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override public final void onFontDirReady(File dir) {
    colorPicker.loadFonts(dir);
  }

  /**
   * White text gets the dark gray background color; any other color clears the background
   * drawable.
   */
  private void applyTextColor(int color) {
    textInput.setTextColor(color);
    if (color == Color.WHITE) {
      int colorBg = getResources().getColor(R.color.dark_gray);
      textInput.setBackgroundColor(colorBg);
    } else {
      textInput.setBackgroundDrawable(null);
    }
  }

  private boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Called on pause and whenever the font tab is selected.
   */
  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(textInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  // Largest integer text size whose text width stays below maxWidth.
  private static float fitTextSize(TextView textView, int maxWidth) {
    // Sizes grow by one starting at 1, and the view's own paint is mutated. The loop stops at the
    // first size whose width reaches maxWidth and returns the size before it: with maxWidth 300, a
    // width of 290 at size 40 and 305 at size 41 returns 40.
    Paint paint = textView.getPaint();
    String text = textView.getText().toString();

    float minSize = -1f;
    float size = -1f;
    int testSize = 0;

    while (maxWidth > size) {
      minSize = testSize++;
      paint.setTextSize(testSize);
      size = paint.measureText(text);
    }

    return minSize;
  }
}
