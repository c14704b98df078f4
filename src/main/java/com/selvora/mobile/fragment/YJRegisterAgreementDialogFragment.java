/*
 * Shows the agreement url in a WebView instead of the yj_form layout; setUrl must come first,
 * since the view loads url as it is created.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvora.mobile.dialog.YJForm;

public class YJRegisterAgreementDialogFragment extends YJBaseDialogFragment {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not calling super means onCreateForm never runs and form stays null.
        WebView webView = new WebView(getActivity());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    protected YJForm onCreateForm(View view) {
        return null;
    }

    @Override
    public void onClick(View view) {
    }
}
