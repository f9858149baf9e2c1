package com.makeramen.a;

import android.content.ClipData;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for makeramen's `DragSortAdapter` (obfuscated `c`): a RecyclerView adapter whose
 * items are reordered by dragging. A holder's r() starts dragging its item (a framework
 * drag-and-drop); while it is dragged over another item, the subclass's c(from, to) moves it
 * there, the item being found again by its id through a(id). a() turns on stable ids.
 * Plain stand-in on the support stand-in's RecyclerView.
 */
public abstract class c_2<VH extends c_2.a_2> extends RecyclerView.Adapter<VH>
{
	private final RecyclerView recyclerView;
	private boolean stableIds;
	private long draggingId = RecyclerView.NO_ID;

	public c_2(RecyclerView recyclerView)
	{
		this.recyclerView = recyclerView;
		recyclerView.setOnDragListener(this::onDrag);
	}

	/** Items keep their ids while moved (setHasStableIds). */
	public void a()
	{
		stableIds = true;
	}

	/** The position of the item with this id, or -1. */
	public abstract int a(long id);

	/** Moves the item at from to to; whether it moved. */
	public abstract boolean c(int from, int to);

	final void startDrag(a_2 holder)
	{
		int position = holder.d();
		if (!stableIds || position == RecyclerView.NO_POSITION)
		{
			return;
		}
		draggingId = getItemId(position);
		View item = holder.itemView;
		if (!item.startDragAndDrop(ClipData.newPlainText("item", String.valueOf(draggingId)),
				new View.DragShadowBuilder(item), draggingId, 0))
		{
			draggingId = RecyclerView.NO_ID;
		}
	}

	private boolean onDrag(View view, DragEvent event)
	{
		switch (event.getAction())
		{
			case DragEvent.ACTION_DRAG_STARTED:
				return draggingId != RecyclerView.NO_ID;
			case DragEvent.ACTION_DRAG_LOCATION:
				View over = childAt(event.getX(), event.getY());
				if (over != null)
				{
					int to = RecyclerView.c(over);
					int from = a(draggingId);
					if (from >= 0 && to >= 0 && from != to && c(from, to))
					{
						notifyDataSetChanged();
					}
				}
				return true;
			case DragEvent.ACTION_DROP:
				return true;
			case DragEvent.ACTION_DRAG_ENDED:
				draggingId = RecyclerView.NO_ID;
				return true;
			default:
				return true;
		}
	}

	private View childAt(float x, float y)
	{
		ViewGroup group = recyclerView;
		for (int i = group.getChildCount() - 1; i >= 0; i--)
		{
			View child = group.getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom())
			{
				return child;
			}
		}
		return null;
	}

	/** `DragSortAdapter.ViewHolder`: r() starts dragging this item. */
	public abstract static class a_2 extends RecyclerView.ViewHolder
	{
		private final c_2<?> adapter;

		public a_2(c_2<?> adapter, View itemView)
		{
			super(itemView);
			this.adapter = adapter;
		}

		public final void r()
		{
			adapter.startDrag(this);
		}
	}
}
