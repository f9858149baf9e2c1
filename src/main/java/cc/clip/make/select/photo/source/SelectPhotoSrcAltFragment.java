/*
 * Concrete form of SelectPhotoSrcHostFragment, with three source buttons. onCreate reads the
 * optional mHasPhoto flag from the arguments. onCreateView keeps the root view so findViewById can
 * search it, and falls back to inflating fragment_select_photo_src_2. a() binds the reset, video
 * and photo views to the base class's click handlers and then sets the reset button's visibility.
 * The nested builder writes the flag under the same key that onCreate reads.
 */
package cc.clip.make.select.photo.source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cc.clip.R;

public final class SelectPhotoSrcAltFragment extends SelectPhotoSrcHostFragment implements org.a.a.b.a_2, org.a.a.b.b_2
{
  private final org.a.a.b.c_2 injector;
  /**
   * Non-null only between onCreateView and onDestroyView; outside that window findViewById returns
   * null.
   */
  private View rootView;

  public SelectPhotoSrcAltFragment()
  {
    this.injector = new org.a.a.b.c_2();
  }

  public final void onCreate(Bundle paramBundle)
  {
    org.a.a.b.c_2 previousInjector = org.a.a.b.c_2.a(this.injector);
    org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    Bundle localBundle = getArguments();
    // hasPhoto keeps Java's default false unless the arguments hold mHasPhoto, and it is read
    // before super.onCreate runs.
    if ((localBundle != null) && (localBundle.containsKey("mHasPhoto")))
      this.hasPhoto = localBundle.getBoolean("mHasPhoto");
    super.onCreate(paramBundle);
    org.a.a.b.c_2.a(previousInjector);
  }

  public final View findViewById(int paramInt)
  {
    // With no view yet, or after the view is torn down, lookups yield null, and a() then leaves
    // that control unwired.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_select_photo_src_2, paramViewGroup, false);
    return this.rootView;
  }

  public final void onDestroyView()
  {
    // Cleared before super.onDestroyView, so findViewById returns null from this point on.
    this.rootView = null;
    super.onDestroyView();
  }

  public final void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    this.injector.a((org.a.a.b.a_2) this);
  }

  public final void a(org.a.a.b.a_2 paramViewFinder)
  {
    // Stored in the base class field so updateResetButton can show or hide it; a layout without
    // R.id.reset leaves it null.
    this.resetButton = ((Button)paramViewFinder.findViewById(R.id.reset));
    if (this.resetButton != null)
      this.resetButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcAltFragment.this.onResetClick();
        }
      });
    View localView1 = paramViewFinder.findViewById(R.id.video);
    if (localView1 != null)
      localView1.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcAltFragment.this.onVideoClick();
        }
      });
    View localView2 = paramViewFinder.findViewById(R.id.photo);
    if (localView2 != null)
      localView2.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcAltFragment.this.onPhotoClick();
        }
      });
    // Must run after resetButton is assigned above, or the visibility toggle would find no button.
    updateResetButton();
  }

  /**
   * Builder whose bundle a becomes the new fragment's arguments; build returns the fragment typed
   * as SelectPhotoSrcHostFragment.
   */
  public static final class SelectPhotoSrcAltFragmentBuilder extends org.a.a.a.c_2<SelectPhotoSrcAltFragmentBuilder, SelectPhotoSrcHostFragment>
  {
    public final SelectPhotoSrcHostFragment build()
    {
      SelectPhotoSrcAltFragment localSelectPhotoSrcAltFragment = new SelectPhotoSrcAltFragment();
      localSelectPhotoSrcAltFragment.setArguments(this.a);
      return localSelectPhotoSrcAltFragment;
    }

    public final SelectPhotoSrcAltFragmentBuilder withHasPhoto(boolean paramBoolean)
    {
      // The key must match the one onCreate checks, or hasPhoto stays false.
      this.a.putBoolean("mHasPhoto", paramBoolean);
      return this;
    }
  }
}
