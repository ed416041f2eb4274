/*
 * Lets the user pick a background image from a horizontal RecyclerView of thumbnails
 * (R.array.background_list) shown under a large preview drawn from R.array.background_list_main.
 * On creation the last saved index is read from the "background" preferences file, previewed
 * through setImage and marked as selected in the ImageListAdapter, which is given this fragment.
 * setImage keeps backgroundPositon in step with the preview. The Done button writes that index
 * back and opens WelcomeActivity, while Back defers to the activity's own back handling. Both
 * TypedArrays live from onCreateView until onDestroyView.
 */
package com.evsarel.wabstimer.fragments.OptionFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.activity.WelcomeActivity;
import com.evsarel.wabstimer.adapters.ImageListAdapter;
import com.squareup.picasso.Picasso;

public class SetBackgroundFragment extends Fragment{

    /**
     * Hidden when the view is built and shown only once Done is pressed, while the choice is saved
     * and the next activity starts.
     */
    public ProgressBar mProgressBar;
    ImageButton imageButtonDone;
    TypedArray mTypedArrayBackgroundList, mTypedArrayMainBackground;
    ImageView imageViewMainImage;
    /**
     * Index into both background arrays of the image now previewed. Only setImage changes it, and
     * Done persists it.
     */
    int backgroundPositon=0;


    public static SetBackgroundFragment newInstance() {
        return new SetBackgroundFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_background, container, false);

        imageViewMainImage = (ImageView) view.findViewById(R.id.imageview_mainimage);
        imageButtonDone = (ImageButton) view.findViewById(R.id.imagebutton_done);
        RelativeLayout mRelativeLayoutDone = (RelativeLayout) view.findViewById(R.id.relativeLayout_done);
        RelativeLayout mRelativeLayoutBack = (RelativeLayout) view.findViewById(R.id.relativeLayout_back);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        final ImageButton imageButtonBack = (ImageButton) view.findViewById(R.id.imagebutton_back);
        RecyclerView.LayoutManager mLayoutManager;

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        RecyclerView recyclerViewBackgroundList = (RecyclerView) view.findViewById(R.id.recyclerview_background_list);

        ImageListAdapter imageListAdapter = new ImageListAdapter(this);
        mTypedArrayBackgroundList = getResources().obtainTypedArray(R.array.background_list);
        mTypedArrayMainBackground = getResources().obtainTypedArray(R.array.background_list_main);
        imageListAdapter.addList(mTypedArrayBackgroundList);
        recyclerViewBackgroundList.setLayoutManager(mLayoutManager);
        recyclerViewBackgroundList.setAdapter(imageListAdapter);
        // Same file and key that the Done handler writes. The default 0 selects the first image
        // when nothing has been saved yet.
        SharedPreferences prefs = getActivity().getSharedPreferences("background", getContext().MODE_PRIVATE);
        int position = prefs.getInt("background", 0);
        // Previews the stored choice and sets backgroundPositon, so pressing Done without picking
        // anything saves the same index again.
        setImage(position);
        imageListAdapter.setSelectedposition(position);
        // The surrounding layouts forward taps to their buttons with performClick, so a tap
        // anywhere in the larger area runs the same handler.
        mRelativeLayoutDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonDone.performClick();
            }
        });
        mRelativeLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonBack.performClick();
            }
        });
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        imageButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                SharedPreferences prefs = getActivity().getSharedPreferences("background", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("background", backgroundPositon);
                // commit writes synchronously and returns only after the change is persisted,
                // which happens before WelcomeActivity is started.
                editor.commit();
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
            }
        });




        return view;
    }

    @Override
    public void onDestroyView() {
        // Returns both arrays to the system. setImage reads mTypedArrayMainBackground, so it can
        // only be called between onCreateView and this point.
        mTypedArrayBackgroundList.recycle();
        mTypedArrayMainBackground.recycle();
        super.onDestroyView();
    }


    /**
     * Loads the full-size image at position from the main array with Picasso, scaled to fill the
     * ImageView and cropped at its centre, then records position as the current choice.
     * getResourceId returns 0 when that entry holds no resource.
     */
    public void setImage(int position) {
        Picasso.with(getContext())
                .load(mTypedArrayMainBackground.getResourceId(position, 0))
                .fit()
                .centerCrop()
                .into(imageViewMainImage);
        backgroundPositon = position;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_home's items to the menu before the superclass handles it.
        inflater.inflate(R.menu.menu_home,menu);
        menu.findItem(R.id.action_go);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
