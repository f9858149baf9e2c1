/*
 * A4 video picker that prepares the chosen video in a PrepareVideoFragment. A tap removes the old
 * fragment and adds a new one built from product, material and the clicked Video. The fragment
 * reports back through onPrepared, which opens the portrait editor with the same product and
 * material, or through onError, which shows a warning dialog.
 */
package cc.clip.make.select.video.activity;

import android.os.Bundle;
import android.support.v4.app.o;
import android.view.View;
import android.widget.AdapterView;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.make.select.video.prepare.PrepareVideoFragment;
import cc.clip.product.model.A4;

public class VideoSelectActivity extends BaseSelectVideoActivity implements PrepareVideoFragment.Callback {

	A4 product;
	ConvertMaterial material;

	private PrepareVideoFragment mediaFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result may be null. It is kept so the next click can pass the old fragment to
		// transaction.b before the new one is added under the same class name.
		mediaFragment = (PrepareVideoFragment) getSupportFragmentManager().a(PrepareVideoFragment.class.getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Video clickedItem = adapter.getItem(position);

		o transaction = getSupportFragmentManager().a();
		if (mediaFragment != null) transaction.b(mediaFragment);

		mediaFragment = PrepareVideoFragment.newInstance(product, material, clickedItem);
		transaction.a(mediaFragment, PrepareVideoFragment.class.getName()).b();
	}

	@Override
	public final void onPrepared() {
		EditVideoPortraitActivity_.intentBuilder(this).withProduct(product).withMaterial(material).a(-1);
	}

	@Override
	public final void onError(final ApiException reason) {
		// Java string concatenation turns a null exception message into the text null.
		String message = getString(R.string.try_again_later) + '\n' + reason.getMessage();
		new android.support.v7.a.e.a_2(this)
				.c(android.R.drawable.stat_sys_warning)
				.a(R.string.error)
				.b(message)
				.a(android.R.string.ok, null)
				.c();
	}
}
