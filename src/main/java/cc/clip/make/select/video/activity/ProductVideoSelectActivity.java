/*
 * Video picker whose item click passes the tapped Video to the product. The product must implement
 * ProductType.SelectedVideoIntentNavigator, or the cast throws ClassCastException.
 */
package cc.clip.make.select.video.activity;

import android.view.View;
import android.widget.AdapterView;

import cc.clip.make.model.Video;
import cc.clip.product.model.ProductType;

public class ProductVideoSelectActivity extends BaseSelectVideoActivity implements AdapterView.OnItemClickListener {

	ProductType product;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Video selectedItem = adapter.getItem(position);
		((ProductType.SelectedVideoIntentNavigator) product).showActivity(this, selectedItem);
	}
}
