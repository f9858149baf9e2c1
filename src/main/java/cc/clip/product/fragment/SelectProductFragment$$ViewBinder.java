/*
 * Connects each of eight product tiles in the fragment's view to its click handler on
 * SelectProductFragment. bind looks up every id as a required view and attaches a debouncing
 * listener that forwards the clicked view to the handler. unbind does nothing, since no views are
 * stored on the target.
 */
package cc.clip.product.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

/**
 * Bounded by SelectProductFragment so the handler calls compile for that class and its subclasses.
 */
public class SelectProductFragment$$ViewBinder<T extends SelectProductFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; only the listener keeps a reference to each view.
        View view;
        // ButterKnife's findRequiredView throws when the id is absent, and its error message uses
        // the description string given here.
        view = finder.findRequiredView(source, R.id.photo, "method 'onPhotoClick'");
        // ButterKnife's DebouncingOnClickListener drops a click while an earlier click from any
        // such listener is still pending, so a double tap starts the product page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPhotoClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.photobook, "method 'onPhotoBookClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPhotoBookClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.businesscard, "method 'onBusinessCardClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBusinessCardClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.namecard, "method 'onNameCardClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNameCardClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cake, "method 'onCakeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCakeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.calendar, "method 'onCalendarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCalendarClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.greetingcard, "method 'onGreetingCardClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onGreetingCardClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sticker, "method 'onStickerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onStickerClick(p0);
            }
        });
    }

    /**
     * Empty because bind stores no fields on target; the listeners stay on the views.
     */
    @Override public void unbind(T target) {
    }
}
