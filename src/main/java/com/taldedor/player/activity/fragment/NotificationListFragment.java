/*
 * Shows stored notifications in a list, lets the user open, delete or filter them, and pulls new
 * ones from the server. onCreateView inflates the layout and findViews wires the listeners.
 * reloadNotifications then reads published messages from NotificationDao, marks unread ones as
 * read and hands the list to a fresh NotificationAdapter through showList. The update button
 * fetches messages, passing the last notification id kept in PreferenceStore, saves them and
 * reloads. The notifications field is the same list the adapter shows, so positions from item
 * clicks index straight into it, and static accessors let the anonymous listeners reach private
 * members.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.widget.BandPopup;

import adapters.NotificationAdapter;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.sync.NotificationDao;

import api.ApiCallback;
import api.UserApi;

import parser.AttributeParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    private Activity activity;
    private View rootView;
    private ListView listView;
    private TextView emptyView;
    private ImageView loadingImage, updateButton, backButton;
    /**
     * The list the adapter currently shows; it is replaced whole on every reload or filter toggle
     * and shrunk in place on delete.
     */
    private ArrayList notifications;
    private NotificationAdapter adapter;
    /**
     * Decides what the next menu toggle loads. While true, the toggle loads unread messages and
     * flips this to false, so the menu alternates between unread and all.
     */
    private boolean showUnreadOnly = true;

    /**
     * Loads every published message regardless of showUnreadOnly, and writes each still-unread one
     * back as read, so opening the list clears unread state. With three messages of which one is
     * unread, exactly one update call is made.
     */
    private void reloadNotifications() {
        NotificationDao notificationDao = new NotificationDao();
        this.notifications = notificationDao.getPublished();
        // The empty view is shown explicitly here; findViews also registers it as the ListView's
        // empty view.
        if (this.notifications.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            Iterator it = this.notifications.iterator();
            while (it.hasNext()) {
                Message2 message = (Message2) it.next();
                if (!message.isRead()) {
                    message.markRead();
                    notificationDao.update(message);
                }
            }
        }
        showList(this.notifications);
    }

    /**
     * Shows a one-entry popup under the menu button. Its label reflects showUnreadOnly before the
     * toggle, and clicking the entry runs toggleUnreadFilter.
     */
    private void bindActionBarMenu(View v) {
        BandPopup popup = new BandPopup(v);
        TextView txtView = (TextView) popup.inflateContent(LayoutRes.qa_menu_basket)
                .findViewById(ViewIds.txtEnterCode);
        if (showUnreadOnly) {
            txtView.setText(getResources().getString(StringResources.notification_unread));
        } else {
            txtView.setText(getString(StringResources.notification_all));
        }
        popup.bindClickListeners(ViewIds.txtEnterCode);
        popup.setClickListener(v_ -> {
            toggleUnreadFilter();
        });
        popup.showBelowAnchor(ScreenUtils.dpToPxApp(-13), 0);
    }

    /**
     * Runs at the end of every showList and has an empty body.
     */
    private void onListUpdated() {
    }

    /**
     * The progress listener shows the spinner and hides the list during the request. On success
     * the "data" string is parsed into Message2 objects, each is saved and the list reloads; a
     * JSONException is only logged and the list is not reloaded. On an API error the message is
     * toasted and the local list reloads anyway.
     */
    private void syncNotifications() {
        UserApi.fetchNotifications(createProgressListener(), PreferenceStore.getInstance().getNotificationLastId(), new ApiCallback() {

            @Override // api.ApiCallback
            public void onSuccess(JSONObject jsonObject) {
                try {
                    ArrayList messages = AttributeParser.parseMessages(jsonObject.getString("data"));
                    NotificationDao dao = new NotificationDao();
                    for (Object msg : messages) {
                        dao.save((Message2) msg);
                    }
                    NotificationListFragment.refreshList(NotificationListFragment.this);
                } catch (JSONException e) {
                    PlayerApp.logError("NOTIFICATION_LIST_FRAGMENT", e.getMessage());
                }
            }

            @Override // api.ApiCallback
            public void onError(int i, String str) {
                PlayerApp.showShortToast(str);
                NotificationListFragment.refreshList(NotificationListFragment.this);
            }
        });
    }

    /**
     * A new adapter is built on each call instead of updating the old one, so the adapter field
     * always wraps the list passed in.
     */
    private void showList(ArrayList arrayList) {
        this.adapter = new NotificationAdapter(this.activity, arrayList);
        this.listView.setAdapter(this.adapter);
        this.listView.invalidateViews();
        onListUpdated();
    }

    /**
     * These static accessors give the anonymous listener classes access to private fields and
     * methods of the fragment.
     */
    static ImageView getLoadingImage(NotificationListFragment notificationListFragment) {
        return notificationListFragment.loadingImage;
    }

    static ListView getListView(NotificationListFragment notificationListFragment) {
        return notificationListFragment.listView;
    }

    static NotificationAdapter getAdapter(NotificationListFragment notificationListFragment) {
        return notificationListFragment.adapter;
    }

    static ArrayList getNotifications(NotificationListFragment notificationListFragment) {
        return notificationListFragment.notifications;
    }

    static TextView getEmptyView(NotificationListFragment notificationListFragment) {
        return notificationListFragment.emptyView;
    }

    static void refreshList(NotificationListFragment notificationListFragment) {
        notificationListFragment.reloadNotifications();
    }

    static void handleMenuClick(NotificationListFragment notificationListFragment, View view) {
        notificationListFragment.bindActionBarMenu(view);
    }

    /**
     * Must run after rootView is inflated and before reloadNotifications, which relies on listView
     * and emptyView being set.
     */
    private void findViews() {
        this.listView = (ListView) this.rootView.findViewById(ViewIds.lstNotification);
        this.emptyView = (TextView) this.rootView.findViewById(ViewIds.txtEmpty);
        this.loadingImage = (ImageView) this.rootView.findViewById(ViewIds.imgLoading);
        this.updateButton = (ImageView) this.rootView.findViewById(ViewIds.btnUpdate);
        this.backButton = (ImageView) this.rootView.findViewById(ViewIds.btnBack);
        View popupButton = (ImageView) this.rootView.findViewById(ViewIds.btnPopup);
        TextView txtTitle = (TextView) this.rootView.findViewById(ViewIds.txtActionBar);

        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        // A transparent cache color hint keeps scrolling from painting a solid color over the
        // layout's own background.
        this.listView.setCacheColorHint(0);
        this.listView.setEmptyView(this.emptyView);
        this.updateButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // In RTL languages the back arrow is rotated 180 degrees so it points the other way.
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            this.backButton.setRotation(180.0f);
        }
        popupButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                NotificationListFragment.handleMenuClick(NotificationListFragment.this, view);
            }
        });
        ArabicText.applyDefaultFontToView(this.rootView);
    }

    /**
     * Example: with showUnreadOnly true, unread published messages are loaded and shown, and the
     * flag becomes false; the next call loads all published messages and sets it back to true.
     * Unlike reloadNotifications, this method marks nothing as read.
     */
    private void toggleUnreadFilter() {
        NotificationDao dao = new NotificationDao();
        if (this.showUnreadOnly) {
            this.notifications = dao.getUnreadPublished();
            if (this.notifications.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            showList(this.notifications);
            this.showUnreadOnly = false;
        } else {
            this.notifications = dao.getPublished();
            if (this.notifications.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            showList(this.notifications);
            this.showUnreadOnly = true;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.updateButton) {
            syncNotifications();
        } else if (view == this.backButton) {
            this.activity.onBackPressed();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a container, nothing is inflated or loaded and the fragment has no view.
        if (viewGroup == null) {
            return null;
        }
        this.rootView = layoutInflater.inflate(LayoutRes.frg_notification_list, viewGroup, false);
        findViews();
        reloadNotifications();
        return this.rootView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position indexes notifications, the same list handed to the adapter.
        Message2 message = (Message2) this.notifications.get(position);
        // Opens NotificationContentFragment for the tapped message, passing its id under
        // "notification_id". The replace is added to the back stack, so Back returns to this list.
        Fragment fragment = new NotificationContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", message.getId());
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first two animations run for this transaction's enter and exit; the last two run
        // when the back stack pops it.
        transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right, AnimRes.slide_in_right, AnimRes.slide_out_left);
        transaction.replace(ViewIds.lytFragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView adapterView, View view, final int position, long id) {
        BandPopup popup = new BandPopup(view);
        popup.inflateContent(LayoutRes.qa_download_mgr);
        popup.bindClickListeners(ViewIds.btnDelete, ViewIds.txtDelete);
        popup.setClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Both the delete icon and its label delete. The message leaves the in-memory list
                // first and then the database. Only when the database delete reports success is
                // the adapter notified and the list reloaded, and that reload brings back all
                // published messages.
                if (view.getId() == ViewIds.btnDelete || view.getId() == ViewIds.txtDelete) {
                    Message2 message = (Message2) NotificationListFragment.getNotifications(NotificationListFragment.this).get(position);
                    NotificationListFragment.getNotifications(NotificationListFragment.this).remove(message);
                    if (new NotificationDao().delete(message)) {
                        NotificationListFragment.getAdapter(NotificationListFragment.this).notifyDataSetChanged();
                        NotificationListFragment.refreshList(NotificationListFragment.this);
                    }
                }
            }
        });
        popup.showBelowAnchor(5, -5);
        // Returning true consumes the long press, so onItemClick does not also open the message.
        return true;
    }

    /**
     * start hides the list and the empty view and runs the loading image's background, which must
     * be an AnimationDrawable or the cast throws. stop hides the loading image and shows the list
     * again.
     */
    public StartStopControl createProgressListener() {
        return new StartStopControl() {

            @Override // com.taldedor.player.utils.StartStopControl
            public void start() {
                NotificationListFragment.getLoadingImage(NotificationListFragment.this).setVisibility(View.VISIBLE);
                NotificationListFragment.getEmptyView(NotificationListFragment.this).setVisibility(View.GONE);
                NotificationListFragment.getListView(NotificationListFragment.this).setVisibility(View.GONE);
                ((AnimationDrawable) NotificationListFragment.getLoadingImage(NotificationListFragment.this).getBackground()).start();
            }

            @Override // com.taldedor.player.utils.StartStopControl
            public void stop() {
                NotificationListFragment.getLoadingImage(NotificationListFragment.this).setVisibility(View.GONE);
                NotificationListFragment.getListView(NotificationListFragment.this).setVisibility(View.VISIBLE);
            }
        };
    }
}
