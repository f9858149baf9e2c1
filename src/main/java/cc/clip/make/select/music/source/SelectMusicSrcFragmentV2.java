/*
 * A source picker that extends SelectMusicSrcFragmentBase and inflates
 * fragment_select_music_src_2. Clicks on the my_music and national views go to selectMyMusic and
 * selectNational. During onCreate, c_2 briefly holds this fragment's delegate and then gets the
 * old one back. Lookups through findViewById go only to the root view held between onCreateView
 * and onDestroyView, and return null outside that span. builder() creates instances, and build
 * copies the builder's field a into the fragment's arguments.
 */
package cc.clip.make.select.music.source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class SelectMusicSrcFragmentV2 extends SelectMusicSrcFragmentBase implements a_2, b_2 {
    private final c_2 delegate = new c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeping the old value and putting it back after super.onCreate limits the swap to that
        // one call.
        c_2 old = c_2.a(this.delegate);
        c_2.a((b_2)this);
        super.onCreate(savedInstanceState);
        c_2.a(old);
    }

    /**
     * Held only while the view exists; findViewById depends on this being null outside that
     * window.
     */
    private View rootView;

    @Override
    public final View findViewById(final int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns null, and not attached to the
        // container here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_music_src_2, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared first, so any lookup during the superclass teardown already returns null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView has been assigned, so lookups from here
        // can find children.
        this.delegate.a((a_2) this);
    }

    @Override
    public final void a(final a_2 view) {
        {
            final View view2 = view.findViewById(R.id.my_music);
            // Each view is wired only if present; a layout lacking one id still gets the other
            // listener.
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        SelectMusicSrcFragmentV2.this.selectMyMusic();
                    }
                });
            }
        }
        {
            final View view2 = view.findViewById(R.id.national);
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        SelectMusicSrcFragmentV2.this.selectNational();
                    }
                });
            }
        }
    }

    public static SelectMusicSrcFragmentV2.Builder builder() { return new SelectMusicSrcFragmentV2.Builder(); }

    public static final class Builder extends org.a.a.a.c_2<Builder, SelectMusicSrcFragmentBase> {

        /**
         * Returns the SelectMusicSrcFragmentBase type, hiding the concrete class from callers.
         */
        public final SelectMusicSrcFragmentBase build() {
            SelectMusicSrcFragmentV2 v = new SelectMusicSrcFragmentV2();
            v.setArguments(this.a);
            return v;
        }

    }

}
