/*
 * Shows the fragment_hint_movable_texture hint layout. It takes no arguments and binds no fields.
 * newBuilder and Builder.build create it with an empty arguments bundle. After the view is
 * created, the helper is handed this fragment.
 */
package cc.clip.make.edit.video.hint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.c_2;

public final class HintMovableTextureFragment extends BaseHintFragment implements a_2 {
    /**
     * Exists only between onCreateView and onDestroyView.
     */
    private View view;
    private final c_2 helper = new c_2();

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        c_2 token = c_2.a(this.helper);
        super.onCreate(savedInstanceState);
        c_2.a(token);
    }

    @Override
    public final View findViewById(int id) {
        // Without a view, for example after onDestroyView, lookups return null.
        if (this.view == null) {
            return null;
        }
        return this.view.findViewById(id);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        if (this.view == null) {
            // Inflated only when the superclass returns no view, and not attached, because the
            // fragment manager adds it.
            this.view = inflater.inflate(R.layout.fragment_hint_movable_texture, container, false);
        }
        return this.view;
    }

    @Override
    public final void onDestroyView() {
        this.view = null;
        super.onDestroyView();
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.helper.a(this);
    }

    public static final class Builder extends org.a.a.a.c_2<Builder, BaseHintFragment> {
        /**
         * Sets the builder's bundle as the arguments. No setters exist, so nothing is ever added
         * to it.
         */
        public final BaseHintFragment build() {
            HintMovableTextureFragment fragment = new HintMovableTextureFragment();
            fragment.setArguments(this.a);
            return fragment;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
