/*
 * Base activity holding the A4 product, material and image view that a subclass fills in. onCreate
 * passes true and R.string.select_photo to what c() returns, when that is non-null.
 */
package cc.clip.make.select.photo.activity;

import android.os.Bundle;
import android.support.v7.a.f;
import android.widget.ImageView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.A4;

public class BasePhotoActivity extends f
{
    A4 product;
    ConvertMaterial material;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        android.support.v7.a.a_2 supportActionBar = c();
        if (supportActionBar != null)
        {
            supportActionBar.a(true);
            supportActionBar.a(R.string.select_photo);
        }
    }
}
