/*
 * A menu of eight product tiles, each of which opens ProductWebViewActivity for a fixed product
 * name. Click handling is wired by ButterKnife through SelectProductFragment$$ViewBinder when the
 * view is created.
 */
package cc.clip.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.product.activity.ProductWebViewActivity;

public class SelectProductFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_product, container, false);
        // Binding has to follow the inflate, because the binder finds the tiles inside this view.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The handlers are package-private so the binder, in the same package, can call them.
     */
    @OnClick(R.id.photo)
    void onPhotoClick(View v) {
        startProductActivity("photo");
    }

    @OnClick(R.id.photobook)
    void onPhotoBookClick(View v) {
        // The tile id and the product name differ here, as with greetingcard and "postcard". The
        // name becomes the URL path segment in ProductWebViewActivity.
        startProductActivity("book");
    }

    @OnClick(R.id.businesscard)
    void onBusinessCardClick(View v) {
        startProductActivity("business_card");
    }

    @OnClick(R.id.namecard)
    void onNameCardClick(View v) {
        startProductActivity("name_card");
    }

    @OnClick(R.id.cake)
    void onCakeClick(View v) {
        startProductActivity("cake");
    }

    @OnClick(R.id.calendar)
    void onCalendarClick(View v) {
        startProductActivity("calendar");
    }

    @OnClick(R.id.greetingcard)
    void onGreetingCardClick(View v) {
        startProductActivity("postcard");
    }

    @OnClick(R.id.sticker)
    void onStickerClick(View v) {
        startProductActivity("sticker");
    }

    private void startProductActivity(String productName) {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached; a click that arrives then is ignored.
        if (activity != null) {
            Intent intent = ProductWebViewActivity.createIntent(activity, productName);
            activity.startActivity(intent);
        }
    }
}
