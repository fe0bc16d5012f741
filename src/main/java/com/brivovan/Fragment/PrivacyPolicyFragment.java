/*
 * Displays the privacy policy page from a fixed URL in a WebView and sets the shared MainActivity
 * title for this screen.
 */
package com.brivovan.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivovan.MainActivity;
import com.brivovan.R;

public class PrivacyPolicyFragment extends Fragment {

    WebView wvPrivacyPolicy;
    Context context;
    Activity activity;
    MainActivity instance;
    View rootView;

    /**
     * The address loaded into the WebView each time the view is created.
     */
    String Url = "http://policy-site.example/privacy-policy";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.privacy_policy_fragment, container, false);

        context = getActivity();
        activity = getActivity();

        instance = MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.privacy_policy));

        wvPrivacyPolicy = rootView.findViewById(R.id.wvPrivacyPolicy);

        // JavaScript is enabled before loadUrl so scripts on the page run from the first load.
        wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        wvPrivacyPolicy.loadUrl(Url);

        return rootView;
    }
}
