/*
 * Shows a row of background images whose drawable resource ids come from a TypedArray, and marks
 * one of them as selected. Each image is loaded by Picasso into its row, and the row's frame is
 * marked as selected when its position matches the stored selection. Tapping a row passes that
 * position to SetBackgroundFragment.setImage, stores it as the selection and rebinds every row so
 * the highlight moves. addList must be called before the list is laid out, since getItemCount and
 * binding both read the array.
 */
package com.evsarel.wabstimer.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.fragments.OptionFragment.SetBackgroundFragment;
import com.squareup.picasso.Picasso;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private SetBackgroundFragment setBackgroundFragment;
    /**
     * Index of the highlighted row. It starts at the first image and changes on a tap or through
     * setSelectedposition.
     */
    private int selectedPosition=0;
    private TypedArray mTypedArrayBackgroundList;
    private Context mContext;

    public ImageListAdapter(SetBackgroundFragment setBackgroundFragment) {
        this.setBackgroundFragment = setBackgroundFragment;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageViewbackground;

        FrameLayout mFrameLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageViewbackground = (ImageView) itemView.findViewById(R.id.imageview_background);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.framelayout_frame);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is told about the tap first. notifyDataSetChanged then rebinds
                    // every visible row, so the old row loses its highlight as well as the new row
                    // gaining it.
                    setBackgroundFragment.setImage(getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_background_list, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // Each array entry is read as a drawable resource id and loaded by Picasso with the
        // fragment's context.
        Picasso.with(setBackgroundFragment.getContext())
                .load(mTypedArrayBackgroundList.getResourceId(position, 0))
                .into(holder.mImageViewbackground);

        // Both branches are needed because a recycled holder keeps the selected state of the row
        // it showed before.
        if(position==selectedPosition){
            holder.mFrameLayout.setSelected(true);
        }else {
            holder.mFrameLayout.setSelected(false);
        }

    }

    /**
     * Only stores the index, so the list must be refreshed before the change shows.
     */
    public void setSelectedposition(int position) {
        selectedPosition=position;
    }

    /**
     * Keeps the array reference, and the number of rows is its length.
     */
    public void addList(TypedArray mTypedArray) {
        mTypedArrayBackgroundList=mTypedArray;
    }


    @Override
    public int getItemCount() {
        return mTypedArrayBackgroundList.length();
    }
}
