/*
 * Shows the app's settings screen and writes each change straight to the PreferenceStore
 * singleton. onCreate finds the views, then fills them from the stored values. Clicks are routed
 * through onClick to one handler per row. Picking a different language or country marks the screen
 * as changed, sets RESULT_OK and stores the flag in the launch intent before recreate(), so the
 * rebuilt instance reads the flag back in onCreate and still returns RESULT_OK.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.Country;
import com.taldedor.player.Language;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.UserUtils;

import app.dialog.ChooseItemsDialog;

import app.resources.ArrayRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.profile.Attribute;
import io.appmetrica.analytics.profile.UserProfile;

public class SettingsActivity extends AvaaActivity {

    private LinearLayout defaultRouteLayout;
    private View externalButtonDivider;
    private ImageView backButton;
    private CheckBox defaultRouteCheck, defaultRingtoneCheck, publicNotificationsCheck;
    private TextView languageText, countryText;
    /**
     * Written into the intent as the "changeStatus" extra before recreate(), because a plain field
     * would be lost when the instance is rebuilt.
     */
    protected boolean changed = false; // Set when the language or country changes; passed back as the activity result

    /**
     * Opens a single-choice dialog of country titles with the current country preselected by its
     * ordinal, which assumes the title array is in the same order as the Country constants.
     */
    private void showCountryDialog() {
        final PreferenceStore preferences = PreferenceStore.getInstance();
        final Country current = preferences.getAppCountry();
        new ChooseItemsDialog(this, StringResources.player_lbl_choose_country, ArrayRes.countryTitles, current.ordinal(), (parent, v, pos, id) -> {
            // The index comes from matching the chosen text against the title array, not from pos.
            // For example, picking the third title gives selectedIndex 2 and Country.byOrdinal(2);
            // text matching no title leaves -1 and nothing is saved.
            String selected = parent.getAdapter().getItem(pos).toString();
            String[] items = getApplicationContext().getResources().getStringArray(ArrayRes.countryTitles);
            int selectedIndex = -1;
            for (int i = 0; i < items.length; i++) {
                if (selected.equals(items[i])) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex >= 0) {
                PreferenceStore.getInstance().setAppCountry(Country.byOrdinal(selectedIndex));
                // Re-selecting the current country saves the same value but skips the result and
                // the recreate.
                if(!current.equals(preferences.getAppCountry())){
                    changed = true;
                    setResult(Activity.RESULT_OK);
                    getIntent().putExtra("changeStatus", changed);
                    // recreate() rebuilds the screen so the new setting is shown; the
                    // "changeStatus" extra put on the intent just above carries the flag across.
                    recreate();
                }
            }
        }).show();
    }

    /**
     * Works the same way as showCountryDialog, but for the Language preference and its title
     * array.
     */
    private void showLanguageDialog() {
        final PreferenceStore preferences = PreferenceStore.getInstance();
        final Language current = preferences.getAppLanguage();
        new ChooseItemsDialog(
                this,
                StringResources.player_lbl_choose_language,
                ArrayRes.languageTitles,
                current.ordinal(),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View v, int pos, long id) {
                        String selected = parent.getAdapter().getItem(pos).toString();
                        String[] items =
                                getApplicationContext().getResources().getStringArray(ArrayRes.languageTitles);
                        int selectedIndex = -1;
                        for (int i = 0; i < items.length; i++) {
                            if (selected.equals(items[i])) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        if (selectedIndex >= 0) {
                            PreferenceStore.getInstance().setAppLanguage(Language.byOrdinal(selectedIndex));
                            // Only a real change rebuilds the activity; choosing the current
                            // language again does nothing visible.
                            if(!current.equals(preferences.getAppLanguage())) {
                                changed = true;
                                setResult(Activity.RESULT_OK);
                                getIntent().putExtra("changeStatus", changed);
                                recreate();
                            }
                        }
                    }
                }
        ).show();
    }

    private void toggleRingtone() {
        // The new value is the negation of the stored preference, not of the checkbox, so the box
        // is re-synced to the store on every click.
        final boolean defaultRingtone = !PreferenceStore.getInstance().isDefaultRingtone();
        defaultRingtoneCheck.setChecked(defaultRingtone);
        PreferenceStore.getInstance().setDefaultRingtone(defaultRingtone);
    }

    /**
     * Flips the stored flag and the checkbox together, then mirrors the new value to the
     * AppMetrica user profile.
     */
    private void togglePublicNotifications() {
        final boolean showPublicNotifications = !PreferenceStore.getInstance().isShowPublicNotifications();
        publicNotificationsCheck.setChecked(showPublicNotifications);
        PreferenceStore.getInstance().setShowPublicNotifications(showPublicNotifications);
        // Logged-out users change only the local preference; nothing is reported.
        if(UserUtils.isLoggedOut())
            return;
        UserProfile userProfile = UserProfile.newBuilder()
                .apply(Attribute.notificationsEnabled().withValue(showPublicNotifications))
                .build();
        // The profile ID is set before reporting so the notificationsEnabled attribute is attached
        // to this user's profile.
        AppMetrica.setUserProfileID(UserUtils.getUserId());
        AppMetrica.reportUserProfile(userProfile);
    }

    private void initViews() {
        publicNotificationsCheck = findViewById(ViewIds.chkShowPublicNotifications);
        defaultRingtoneCheck = findViewById(ViewIds.chkDefaultRingtone);
        languageText = findViewById(ViewIds.txtLanguage);
        countryText = findViewById(ViewIds.txtCountry);
        defaultRouteCheck = findViewById(ViewIds.check_default_route_status);
        defaultRouteLayout = findViewById(ViewIds.default_route_layout);
        externalButtonDivider = findViewById(ViewIds.external_button_divider);
        backButton = findViewById(ViewIds.btnBack);
        // In right-to-left languages the back arrow is turned 180 degrees so it points the right
        // way.
        if(PreferenceStore.getInstance().isRtlLanguage()) {
            backButton.setRotation(180);
        }
        // The activity-wide font goes on first, then the title gets its own font on top of it.
        ArabicText.applyFontToActivity(this, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(findViewById(ViewIds.txtSettingsTitle), "IRANYekanMobileMedium.ttf");
    }

    private void loadSettings() {
        PreferenceStore preferences = PreferenceStore.getInstance();
        // The default-route row and its divider are always hidden here, but the checkbox state is
        // still loaded from the preference below.
        defaultRouteLayout.setVisibility(View.GONE);
        externalButtonDivider.setVisibility(View.GONE);
        publicNotificationsCheck.setChecked(preferences.isShowPublicNotifications());
        defaultRingtoneCheck.setChecked(preferences.isDefaultRingtone());
        defaultRouteCheck.setChecked(preferences.isCheckUseExternalMemory());
        // The stored enum's ordinal indexes straight into the title array, the same order the
        // dialogs rely on.
        languageText.setText(getResources().getStringArray(ArrayRes.languageTitles)[preferences.getAppLanguage().ordinal()]);
        countryText.setText(getResources().getStringArray(ArrayRes.countryTitles)[preferences.getAppCountry().ordinal()]);
    }

    /**
     * Unchecking always works; checking happens only when FileUtils.findExternalSdCard() finds a
     * card, otherwise the box stays unchecked.
     */
    private void toggleDefaultRoute() {
        if (defaultRouteCheck.isChecked()) {
            defaultRouteCheck.setChecked(false);
        } else if (FileUtils.findExternalSdCard() != null) {
            defaultRouteCheck.setChecked(true);
        }
        // Whatever the checkbox ended up showing is what gets stored.
        PreferenceStore.getInstance().setCheckUseExternalMemory(defaultRouteCheck.isChecked());

        // Cached directories are cleared because the storage choice may have changed where they
        // point.
        PlayerApp.clearCachedDirs();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the ids below are then checked in turn and
        // matched at most once.
        super.onClick(v);
        if (v.getId() == ViewIds.lytChangeLanguage) {
            showLanguageDialog();
        } else if (v.getId() == ViewIds.lytChangeCountry) {
            showCountryDialog();
        } else if (v.getId() == ViewIds.lytShowPublicNotifications) {
            togglePublicNotifications();
        } else if (v.getId() == ViewIds.lytDefaultRingtone) {
            toggleRingtone();
        } else if (v.getId() == ViewIds.default_route_layout) {
            toggleDefaultRoute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_settings);
        // The extra exists only on an intent that this screen rewrote before recreate(); the first
        // launch keeps the default result.
        if((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("changeStatus")){
            changed = getIntent().getExtras().getBoolean("changeStatus");
            setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
        initViews();
        loadSettings();
    }
}
