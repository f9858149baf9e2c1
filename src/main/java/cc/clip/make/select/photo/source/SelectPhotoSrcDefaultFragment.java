/*
 * Concrete form of SelectPhotoSrcFragment, the one newInstance returns. onCreate copies the
 * optional mHasPhoto argument into hasPhoto before the base onCreate. onCreateView uses the base
 * view, or inflates fragment_select_photo_src when there is none, and keeps it for findViewById.
 * a() hooks the photo, reset and video views to the base handlers and ends with updateResetButton.
 */
package cc.clip.make.select.photo.source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cc.clip.R;

public final class SelectPhotoSrcDefaultFragment extends SelectPhotoSrcFragment implements org.a.a.b.a_2, org.a.a.b.b_2
{
  private final org.a.a.b.c_2 injector;
  /**
   * Set by onCreateView and cleared in onDestroyView; findViewById searches only this view.
   */
  private View rootView;

  public SelectPhotoSrcDefaultFragment()
  {
    this.injector = new org.a.a.b.c_2();
  }

  public final void onCreate(Bundle paramBundle)
  {
    org.a.a.b.c_2 previousInjector = org.a.a.b.c_2.a(this.injector);
    org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    Bundle localBundle = getArguments();
    // A missing bundle or key leaves hasPhoto false; the value is in place before super.onCreate.
    if ((localBundle != null) && (localBundle.containsKey("mHasPhoto")))
      this.hasPhoto = localBundle.getBoolean("mHasPhoto");
    super.onCreate(paramBundle);
    org.a.a.b.c_2.a(previousInjector);
  }

  public final View findViewById(int paramInt)
  {
    // Before onCreateView or after onDestroyView every lookup gives null.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_select_photo_src, paramViewGroup, false);
    return this.rootView;
  }

  public final void onDestroyView()
  {
    // Nulled first so that later lookups through findViewById fail softly with null.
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
    // The reset button is the only view kept in a field, since updateResetButton needs it later;
    // any view id absent from the layout simply gets no listener.
    this.resetButton = ((Button)paramViewFinder.findViewById(R.id.reset));
    View localView1 = paramViewFinder.findViewById(R.id.photo);
    if (localView1 != null)
      localView1.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcDefaultFragment.this.onPhotoClick();
        }
      });
    if (this.resetButton != null)
      this.resetButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcDefaultFragment.this.onResetClick();
        }
      });
    View localView2 = paramViewFinder.findViewById(R.id.video);
    if (localView2 != null)
      localView2.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramView)
        {
          SelectPhotoSrcDefaultFragment.this.onVideoClick();
        }
      });
    // Runs last, once resetButton is known, so the button is visible only when hasPhoto is true.
    updateResetButton();
  }

  /**
   * Fills bundle a with the flag, and build attaches that bundle as the new fragment's arguments.
   */
  public static final class SelectPhotoSrcDefaultFragmentBuilder extends org.a.a.a.c_2<SelectPhotoSrcDefaultFragmentBuilder, SelectPhotoSrcFragment>
  {
    public final SelectPhotoSrcFragment build()
    {
      SelectPhotoSrcDefaultFragment localSelectPhotoSrcDefaultFragment = new SelectPhotoSrcDefaultFragment();
      localSelectPhotoSrcDefaultFragment.setArguments(this.a);
      return localSelectPhotoSrcDefaultFragment;
    }

    public final SelectPhotoSrcDefaultFragmentBuilder withHasPhoto(boolean paramBoolean)
    {
      // Uses the same mHasPhoto key that onCreate reads.
      this.a.putBoolean("mHasPhoto", paramBoolean);
      return this;
    }
  }
}
