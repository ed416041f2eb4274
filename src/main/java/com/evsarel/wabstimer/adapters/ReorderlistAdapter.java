/*
 * Shows a list of Timer sessions as cards with the exercise name and a color swatch, for
 * reordering. The constructor keeps the caller's list, so swap and remove change that list in
 * place and then notify the RecyclerView to animate. swap also tells the host activity, through
 * CardTapListener, that the order changed. A long press gives a short vibration, using a Vibrator
 * fetched on the first bind.
 */
package com.evsarel.wabstimer.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.interfaces.CardTapListener;
import com.evsarel.wabstimer.model.Timer;
import com.evsarel.wabstimer.utils.Constants;
import com.evsarel.wabstimer.utils.TextViewTypeFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReorderlistAdapter
        extends RecyclerView.Adapter<ReorderlistAdapter.ViewHolderClass> {

    /**
     * Replaced by the constructor with the caller's list, so every change here is seen by the
     * caller.
     */
    List<Timer> timerList= new ArrayList<>();
    CardTapListener mCardTapListener;
    Vibrator vibrator;


    public ReorderlistAdapter(List<Timer> timerList) {
        this.timerList = timerList;
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder {

        CardView mCardViewItem;

        CardView mCardViewColor;

        TextView mTextViewItem;



        public ViewHolderClass(View itemView) {
            super(itemView);

            // The typeface is set once per holder, not on every bind.
            mTextViewItem = (TextViewTypeFace) itemView.findViewById(R.id.textview_item);
            mTextViewItem.setTypeface(Constants.getTypeface(itemView.getContext(), "montserrat_light"));

            mCardViewItem = (CardView) itemView.findViewById(R.id.relativeLayout_item_parent);

            mCardViewColor = (CardView) itemView.findViewById(R.id.cardview_color);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Vibrates for 50 ms. Returning true consumes the long press, so no ordinary
                    // click follows it.
                    vibrator.vibrate(50);
                    return true;

                }
            });

        }
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.item_element_reorder, parent, false);
        // The host activity must implement CardTapListener, or this cast throws.
        mCardTapListener = (CardTapListener) parent.getContext();
        return new ViewHolderClass(customView);
    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        // Fetched once from the first bound item's context and reused by every holder's long-press
        // handler.
        if(vibrator==null){
            vibrator = (Vibrator) holder.itemView.getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
        holder.mTextViewItem.setText(timerList.get(position).timerIntro.exerciseName);
        holder.mCardViewColor.setCardBackgroundColor(timerList.get(position).timerColors.cardColor);
    }

    @Override
    public int getItemCount() {
        return timerList.size();
    }

    /**
     * Exchanges two entries; for example, swapping 0 and 2 in [A, B, C] gives [C, B, A]. Each call
     * reports true to the listener before notifyItemMoved animates the move.
     */
    public void swap(int firstPosition, int secondPosition){
        Collections.swap(timerList, firstPosition, secondPosition);
        mCardTapListener.snakbarReorderUpdated(true);
        notifyItemMoved(firstPosition, secondPosition);
    }

    /**
     * Later entries shift down one position, and notifyItemRemoved keeps the RecyclerView in step.
     */
    public void remove(int position){
        timerList.remove(position);
        notifyItemRemoved(position);
    }


}
