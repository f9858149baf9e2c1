/*
 * Extends SaveNengaImageFragment: it fills the parent's address, template id and file fields from
 * its argument bundle before the parent's onCreate starts generation. notifyResult, showProgress
 * and hideProgress are posted to a Handler on the main looper, while generateImage hands the
 * parent's generateImage to org.a.a.a_2.a. NengaImageBuilder writes the same argument keys that
 * onCreate reads. The fragment also tracks its inflated content view, so findViewById returns null
 * before onCreateView and after onDestroyView.
 */
package cc.clip.make.edit.text.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.product.model.nenga.Address;

import java.io.File;

public final class NengaImageFragment extends SaveNengaImageFragment implements org.a.a.b.a_2 {
  private View contentView_;

  private final org.a.a.b.c_2 notifier_ = new org.a.a.b.c_2();

  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // notifier_ is passed in before the parent's onCreate, and the returned value is passed back
    // afterwards.
    org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(notifier_);
    Bundle args = getArguments();
    // Arguments must be read before super.onCreate, because the parent's onCreate calls
    // generateImage, which uses address, templateId and both files.
    if (args != null) {
      if (args.containsKey("mAddressFile")) {
        addressFile = (File) args.getSerializable("mAddressFile");
      }
      if (args.containsKey("mTemplateId")) {
        templateId = args.getString("mTemplateId");
      }
      if (args.containsKey("mCommentFile")) {
        commentFile = (File) args.getSerializable("mCommentFile");
      }
      if (args.containsKey("mAddress")) {
        address = (Address) args.getSerializable("mAddress");
      }
    }
    super.onCreate(savedInstanceState);
    org.a.a.b.c_2.a(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    return contentView_ == null ? null : contentView_.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifier_.a(this);
  }

  @Override
  public final void notifyResult() {
    // Posting makes the parent's notifyResult run later on the main thread, even when generation
    // calls it; the parent's called flag still limits delivery to one callback.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        NengaImageFragment.super.notifyResult();
      }
    });
  }

  @Override
  public final void showProgress() {
    // The dialog is created and shown on the main thread whatever thread asks for it.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        NengaImageFragment.super.showProgress();
      }
    });
  }

  @Override
  public final void hideProgress() {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        NengaImageFragment.super.hideProgress();
      }
    });
  }

  @Override
  public final void generateImage() {
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
      @Override
      public void a() {
        try {
          NengaImageFragment.super.generateImage();
        } catch (Throwable e) {
          // Any throwable from generation goes to the default uncaught exception handler of the
          // running thread instead of being dropped.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static final class NengaImageBuilder
      extends org.a.a.a.c_2<NengaImageBuilder, SaveNengaImageFragment> {

    /**
     * The fragment gets the bundle that the setters fill as its arguments, under the keys onCreate
     * reads.
     */
    public final SaveNengaImageFragment build() {
      NengaImageFragment fragment_ = new NengaImageFragment();
      fragment_.setArguments(a);
      return fragment_;
    }

    public final NengaImageBuilder setAddressFile(File addressFile) {
      a.putSerializable("mAddressFile", addressFile);
      return this;
    }

    public final NengaImageBuilder setTemplateId(String templateId) {
      a.putString("mTemplateId", templateId);
      return this;
    }

    public final NengaImageBuilder setCommentFile(File commentFile) {
      a.putSerializable("mCommentFile", commentFile);
      return this;
    }

    public final NengaImageBuilder setAddress(Address address) {
      a.putSerializable("mAddress", address);
      return this;
    }
  }
}
