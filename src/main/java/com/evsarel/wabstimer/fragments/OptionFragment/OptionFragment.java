/*
 * Builds the options screen. It inflates the layout and shows the app title with its second word
 * in red, plus a fixed version label. It also fills a vertical RecyclerView through an
 * OptionAdapter with option labels and icons read from two resource arrays. All work happens in
 * onCreateView, and the fields only hold view and data references from that pass.
 */
package com.evsarel.wabstimer.fragments.OptionFragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.adapters.OptionAdapter;

import java.util.Arrays;
import java.util.List;

public class OptionFragment extends Fragment {


    private CoordinatorLayout mCoordinateLayout;
    private RecyclerView mRecyclerViewOptions;
    private TextView mTextViewAppName;
    private TextView mTextViewVersionName;
    private OptionAdapter mOptionAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<String> mOptionList;
    /**
     * Icon array from R.array.option_icons, handed to the adapter alongside the label list and
     * obtained again on every onCreateView call.
     */
    private TypedArray img;
    private RelativeLayout mRelativeLayoutAboutUs;


    public OptionFragment() {

    }

    public static OptionFragment newInstance() {
        return new OptionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options,container, false);
        mRelativeLayoutAboutUs = (RelativeLayout) view.findViewById(R.id.relativeLayoutAbout);
        // Forced visible whatever the layout's own default is.
        mRelativeLayoutAboutUs.setVisibility(View.VISIBLE);
        img = getResources().obtainTypedArray(R.array.option_icons);
        mCoordinateLayout = (CoordinatorLayout) view.findViewById(R.id.coordinateLayout);
        mRecyclerViewOptions = (RecyclerView) view.findViewById(R.id.recyclerview_options);
        mTextViewAppName = (TextView)  view.findViewById(R.id.textview_app_name);
        mTextViewVersionName = (TextView)  view.findViewById(R.id.textview_version_name);
        mOptionAdapter = new OptionAdapter();
        // Arrays.asList gives a fixed-size list backed by the string array, so adding or removing
        // items in it throws UnsupportedOperationException.
        mOptionList = Arrays.asList(getResources().getStringArray(R.array.options));
        SpannableString spannableString = new SpannableString("WABS TIMER");
        // Characters 5 to 10, end exclusive, of "WABS TIMER" run from index 5 'T' to index 9 'R',
        // so only "TIMER" turns red. The flags argument is 0.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),5,10,0);
        // Always yields "Version 0.5", because the number is a literal here.
        mTextViewVersionName.setText(String.format("Version %s", "0.5"));
        mTextViewAppName.setText(spannableString , TextView.BufferType.SPANNABLE);
        // The adapter gets both lists before it is attached to the RecyclerView below.
        mOptionAdapter.addOptionList(mOptionList);
        mOptionAdapter.addIconList(img);
        mRecyclerViewOptions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewOptions.setAdapter(mOptionAdapter);

        return view;
    }
}
