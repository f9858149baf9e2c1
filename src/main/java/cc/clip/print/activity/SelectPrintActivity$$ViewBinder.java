/*
 * A ButterKnife binder for SelectPrintActivity: bind finds the required view with id recycler in
 * source and puts it in mRecyclerView, failing when it is absent, and unbind sets the field to
 * null.
 */
package cc.clip.print.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class SelectPrintActivity$$ViewBinder<T extends cc.clip.print.activity.SelectPrintActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
