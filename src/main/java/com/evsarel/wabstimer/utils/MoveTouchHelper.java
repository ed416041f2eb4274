/*
 * Passes ItemTouchHelper gestures to a ReorderlistAdapter. Vertical drags call swap with the two
 * adapter positions, and swipes towards the start or end call remove with the swiped position.
 */
package com.evsarel.wabstimer.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evsarel.wabstimer.adapters.ReorderlistAdapter;

/**
 * Dragging a row up or down swaps it with its neighbour; a sideways swipe removes it.
 */
public class MoveTouchHelper extends ItemTouchHelper.Callback {

    private final ReorderlistAdapter mReorderlistAdapter;

    public MoveTouchHelper(ReorderlistAdapter reorderlistAdapter) {
        mReorderlistAdapter = reorderlistAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mReorderlistAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so dragging continues from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes in both directions are treated the same.
        mReorderlistAdapter.remove(viewHolder.getAdapterPosition());
    }
}
