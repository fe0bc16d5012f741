/*
 * Shows a static about screen: the host activity's title and the inflated layout's description
 * text are both filled from string resources when the view is created.
 */
package com.brivovan.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.MainActivity;
import com.brivovan.R;

public class AboutUsFragment extends Fragment{
    View rootView;

    TextView tvDescription;

    Context context;

    Activity activity;

    MainActivity instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.about_us_fragment,container,false);
        context=getActivity();
        activity=getActivity();
        tvDescription=rootView.findViewById(R.id.tvDescription);
        // The title view belongs to the activity, so getInstance() must return a live MainActivity
        // here, because tvTitle is dereferenced at once.
        instance=MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.about));
        tvDescription.setText(getString(R.string.about_us_description));
        return rootView;
    }
}
