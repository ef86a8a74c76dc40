/*
 * Shows one stored notification, chosen by the notification_id argument. It loads the message from
 * NotificationDao, marks it read, removes the matching system notification, and then displays the
 * body. A body starting with http makes the screen go back and opens the body's first line through
 * UrlHelper. A body without HTML markup goes into a TextView, and anything else is rendered in a
 * WebView whose link taps also go to UrlHelper. When the host intent carries dialogMode, the box
 * is sized to the screen and a close button appears. The host must be an AvaaActivity.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.PreferenceStore;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import app.sync.NotificationDao;

import app.notification.ConversationNotifier;
import app.notification.NotificationHelper;

public class NotificationContentFragment extends Fragment
        implements View.OnClickListener {

    private ImageView refreshButton;
    private TextView titleView;
    private TextView bodyText;
    private ImageView backButton;
    private WebView webView;
    private View bodyContainer;
    private AvaaActivity activity;
    /**
     * Id of the message shown, taken from the arguments. A value of 0 means none, and the screen
     * is closed.
     */
    int notificationId;
    private View rootView;

    /**
     * Maps view id to their view objects in {@link #rootView}
     */
    private void bindViews() {
        // The back button is optional in the layout. When present, it is turned 180 degrees for
        // RTL languages so the arrow points the other way.
        View btn_back = rootView.findViewById(ViewIds.btnBack);
        if (btn_back != null) {
            backButton = (ImageView) btn_back;
            backButton.setOnClickListener(this);

            if (PreferenceStore.getInstance().isRtlLanguage()) {
                backButton.setRotation(180);
            }
        }

        titleView = rootView.findViewById(ViewIds.txtActionBar);
        webView = rootView.findViewById(ViewIds.wbvBody);
        bodyText = rootView.findViewById(ViewIds.txtBody);
        bodyContainer = rootView.findViewById(ViewIds.lytBody);
        refreshButton = rootView.findViewById(ViewIds.btnRefresh);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Each navigation inside the WebView is sent to UrlHelper.openUrl, and returning true stops
     * the WebView from loading the page itself. loadNotification also calls this client directly
     * for bodies that are a bare link.
     */
    private WebViewClient createLinkClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wView, String url) {
                UrlHelper.openUrl(
                        NotificationContentFragment.this.getActivity(),
                        url);
                return true;
            }

        };
    }

    /**
     * Reads the message by notificationId and shows it; if no row is found, nothing on screen
     * changes. The refresh button calls it again, which is why every body view is hidden first,
     * leaving only the branch chosen this time visible.
     */
    private void loadNotification() {
        NotificationDao notificationDao = new NotificationDao();
        Message2 notification = notificationDao
                .getById(notificationId);
        if (notification != null) {
            NotificationHelper.markAsRead(notification);

            NotificationManager notificationManager =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Bubble messages are cancelled by the hash of the bubble title string. Other types
            // are cancelled by the message id.
            if (notification.getType() == Message2.DisplayType.BUBBLE) {
                notificationManager.cancel(ConversationNotifier.getBubbleTitle(getContext()).hashCode());
            } else {
                notificationManager.cancel(notification.getId());
            }

            titleView.setText(notification.getSubject());
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setSingleLine(true);
            // The title scrolls as a marquee five times, which needs the single line and the
            // selected state set here.
            titleView.setMarqueeRepeatLimit(5);
            titleView.setSelected(true);
            String body = notification.getBody();
            webView.setVisibility(View.GONE);
            bodyContainer.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            if (body != null) {
                WebViewClient layout = createLinkClient();
                // For a link body, the screen is left first and then only the first line is
                // opened. A link followed by a newline and a caption opens just the link.
                if (body.startsWith("http")) {
                    activity.onBackPressed();
                    String url = body.contains("\n")
                            ? (body.substring(0, body.indexOf("\n")))
                            : body;
                    layout.shouldOverrideUrlLoading(webView, url);
                } else if (body.trim().equals(
                        StringUtils.stripHtml(body).trim())) {
                    bodyContainer.setVisibility(View.VISIBLE);
                    bodyText.setText(body);
                    ArabicText.applyDefaultFontToView(bodyText);
                } else {
                    // The refresh button appears only for messages flagged online while no network
                    // is available.
                    if (notification.isOnlineFlag() &&
                            !UrlHelper.isNetworkAvailable())
                        refreshButton.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.setWebViewClient(layout);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // The asset folder is the base URL, so relative references in the HTML resolve
                    // to files bundled in the app's assets.
                    webView.loadDataWithBaseURL("file:///android_asset/", body,
                            "text/html", "UTF-8", "");
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AvaaActivity) activity;
    }

    /**
     * Back goes back, and refresh reloads the message. With no network, refresh still reloads
     * after showing the connection dialog. The close button has no field, so it is matched by view
     * id, and it finishes the whole activity.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton)
            activity.onBackPressed();
        else if (view == refreshButton) {
            if (!UrlHelper.isNetworkAvailable())
                activity.showConnectionErrorDialog();
            loadNotification();
        } else if (view.getId() == ViewIds.btnClose) {
            activity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null)
            return null;
        // dialogMode is read once and then reset to false on the host intent. A later view of this
        // fragment in the same activity therefore opens in normal mode.
        boolean isInDialog;

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            isInDialog = intent.getBooleanExtra("dialogMode", false);
            intent.putExtra("dialogMode", false);
        } else
            isInDialog = false;

        rootView = inflater
                .inflate(LayoutRes.frg_notification_content,
                        container, false);

        // In dialog mode the outer layout turns transparent, and the box takes the app screen
        // width and the height minus the title bar. The title bar height is the content view top
        // minus the status bar height. With a screen height of 1920, a content top of 210 and a
        // status bar of 63, the title bar is 147 and the box is 1773 high.
        if (isInDialog) {
            rootView.findViewById(ViewIds.lytMain)
                    .setBackgroundColor(activity.getColorCompat(ColorRes.transparent));
            View lytBox = rootView
                    .findViewById(ViewIds.lytBox);
            ViewGroup.LayoutParams params = lytBox.getLayoutParams();
            int width = ScreenUtils.getAppScreenWidth();
            int height = ScreenUtils.getAppScreenHeight();

            Rect rectangle = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            int contentViewTop = window.findViewById(
                    android.R.id.content).getTop();
            int titleBarHeight = contentViewTop - statusBarHeight;
            if (width < height) {
                params.width = width;
                params.height = height - titleBarHeight;
            } else {
                params.width = width;
                params.height = height - titleBarHeight;
            }
            // The close button is shown and wired only in dialog mode.
            View btnClose = rootView.findViewById(ViewIds.btnClose);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(this);
        }

        // Bound after the dialog setup and before loadNotification, which writes into these views.
        bindViews();

        Bundle args = getArguments();
        // A missing bundle and an id of 0 both count as no notification, since getInt returns 0
        // for an absent key.
        if (args == null || args.getInt("notification_id") == 0) {
            activity.onBackPressed();
        } else {
            notificationId = args.getInt("notification_id");
            loadNotification();
        }

        // The default font is applied after the content is filled, so it also reaches the body
        // text and title.
        ArabicText.applyDefaultFontToView(rootView);

        return rootView;
    }
}
