/*
 * Handles a failure and a bitmap result for CakePreviewActivity. Each path first dismisses the
 * progress dialog if it exists and is showing. Failure then shows a download-failed dialog whose
 * OK button finishes the activity, and success puts the bitmap in the image view. Both paths
 * return false.
 */
package cc.clip.make.preview.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import cc.clip.R;

import com.a.a.h.f;

final class TemplateLoadListener implements f{

	private final CakePreviewActivity activity;

	TemplateLoadListener(CakePreviewActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean a(){
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}

		activity.showErrorDialog(
			R.string.failed_to_download,
			new DialogInterface.OnClickListener()
		{
			@Override
			public final void onClick(DialogInterface di, int i){
				activity.finish();
			}
		});

		return false;
	}

	@Override
	public final boolean a(Object obj) {
		// The result is cast without a check, so any object that is not a Bitmap throws
		// ClassCastException here.
		Bitmap bitmap = (Bitmap) obj;
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}

		activity.imageView.setImageBitmap(bitmap);

		return false;
	}
}
