/*
 * Dialog that shows server-provided HTML for terms, privacy policy or attribution in a WebView.
 * The TermsType given at construction picks which UserApi fetch onCreate makes. A successful
 * response's html_content is loaded into the WebView, and the close button dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.utils.StartStopControl;

import api.ApiCallback;
import api.UserApi;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsDialog extends AppDialog {
	private WebView webView;
    /**
     * Static, so every TermsDialog shares it. If a response lacks html_content, the WebView does
     * not load anything for that response.
     */
    private static String                                htmlContent  = "";
    private TermsType termsType;

    /**
     * Each value selects one fetch call in onCreate.
     */
    public enum TermsType {
		conditions,
		privacy,
		attribution;
	}

	public TermsDialog(Context context, TermsType type) {
		super(context);
		termsType = type;
	}

	/**
	 * The image is looked up in the instance initializer, which runs when this method is called.
	 * The method must therefore be called after setContentView, as onCreate does.
	 */
	private StartStopControl createLoadingIndicator() {
        return new StartStopControl() {
            ImageView loadingImage;
            {
                loadingImage = findViewById(ViewIds.imgLoading);
            }
            @Override
            public void start() {
                loadingImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }
            @Override
            public void stop() {
                loadingImage.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_terms_condition);
        setCancelable(true);

        webView = findViewById(ViewIds.wbvTermsAndConditions);

        final Button btnClose = findViewById(ViewIds.btnClose);
		AvaaActivity.applyLocale(getContext());
		btnClose.setText(getContext().getResources().getString(StringResources.public_lbl_close));


        ApiCallback termCallback = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    htmlContent = jsonObject.getString("html_content");
                } catch (JSONException e) {
                    PlayerApp.logException("TERMS_CONDITION_DIALOG", e.getMessage(), e.fillInStackTrace());
                    return;
                }

                // The asset-folder base URL makes relative references in the HTML resolve against
                // the app's bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", "");
            }

            @Override
            public void onError(int code, String errorMessage) {
                // An error only shows a toast, and the dialog stays open.
                PlayerApp.showLongToast(errorMessage);
            }
        };

        // A null type matches none of these branches, so no request is made and the loading
        // indicator is never created.
        if(termsType == TermsType.conditions) {
            UserApi.fetchTerms(createLoadingIndicator(), termCallback);
        }else if(termsType == TermsType.privacy)
            UserApi.fetchPrivacyPolicy(createLoadingIndicator(), termCallback);
        else if(termsType == TermsType.attribution){
			UserApi.fetchAgreement(createLoadingIndicator(), termCallback);
		}

        btnClose.setOnClickListener(view -> dismiss());
    }
}
