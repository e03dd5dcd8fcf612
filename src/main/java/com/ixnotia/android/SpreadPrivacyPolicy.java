/*
 * Shows a cancelable dialog whose web view loads the privacy policy URL read through
 * DGAdUtils.getMetaData under the key PrivacyPolicy_URL. Closing by the button, the back key or
 * hidePP first asks UISupport to hide the system UI. showPrivacyPolicy creates a fresh dialog and
 * shows it, and onCreate then wires the layout, title, close button and web view.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bigcake.android.colorblock.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.UISupport;

public class SpreadPrivacyPolicy extends Dialog 
{
	protected Context context;
	private Window window = null;
	
	protected static final String PrivacyPolicy_URL_META_DATA_KEY = "PrivacyPolicy_URL";
	
	/**
	 * The spread_dialog style sets the dialog theme; context is kept for the meta-data lookup in
	 * onCreate.
	 */
	public SpreadPrivacyPolicy(Context context) {
		super(context, R.style.spread_dialog);
		this.context = context;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.spread_privacy_policy);
        setCancelable(true);

        Button close_button = findViewById(R.id.pp_close_button);
        // The button goes through the overridden dismiss, so it also hides the system UI.
        close_button.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				SpreadPrivacyPolicy.this.dismiss();
			}

        });

        TextView pp_title_textview = findViewById(R.id.pp_title_textview);
        pp_title_textview.setText(R.string.privacy_policy);

        ppWebView = findViewById(R.id.ppWebView);
        // The URL comes from meta-data, so changing the policy page needs no code change here.
        String pp_url = DGAdUtils.getMetaData(context, PrivacyPolicy_URL_META_DATA_KEY);
	    ppWebView.loadUrl(pp_url);
	    
	    // Set after loadUrl; every later link is loaded inside this same WebView and true marks
	    // the navigation as handled.
	    ppWebView.setWebViewClient(new WebViewClient() {
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	    view.loadUrl(url);
	    	    return true;
	    	}
        });
	}
	
	@Override
	public void onBackPressed()
	{
		// Hides the system UI before the default back handling cancels the dialog.
		UISupport.getInstance().hideSystemUI();
		super.onBackPressed();
	}
	
	@Override
	public void dismiss() {
		UISupport.getInstance().hideSystemUI();
		super.dismiss();
	}	

	protected WebView ppWebView;
	
	public void showPP(){
		this.window = getWindow();
		
		this.show(); 	
	}
	
	/**
	 * hide only makes the dialog invisible, unlike dismiss, so the same instance can be shown
	 * again.
	 */
	public void hidePP(){
		UISupport.getInstance().hideSystemUI();
		this.hide(); 	
	}

    /**
     * Each call builds a new dialog instance, so repeated calls stack separate dialogs.
     */
    public static void showPrivacyPolicy(Context context) {

        SpreadPrivacyPolicy ppDialog = new SpreadPrivacyPolicy(context);
        ppDialog.showPP();
    }
}
