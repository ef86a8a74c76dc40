/*
 * Settings screen for reading: it loads values from the PreferenceStore singleton into its
 * controls, writes toggles, brightness and scroll speed to the store as soon as they change, and
 * holds font size and family locally until back is pressed. Every edit sets changed, and
 * onBackPressed uses it to save the held font values and return RESULT_OK, or RESULT_CANCELED when
 * nothing changed. onCreate binds views before loadSettings, since loading fills the bound
 * controls and attaches listeners to them. Brightness is also previewed on this window through its
 * layout attributes as the seek bar moves.
 */
package com.taldedor.player.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.ArabicText;

import app.dialog.ChooseItemsDialog;
import app.resources.ArrayRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

public class PreferencesActivity extends AvaaActivity implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Working font size; zero until loadSettings reads the stored value, and saveSettings skips
     * zero.
     */
    private int fontSize = 0;
    /**
     * Asset file of the family picked in the dialog; empty means none picked, and saveSettings
     * skips it then.
     */
    private String fontFile = "";
    private ImageView backButton;
    private ImageView fontPlusButton;
    private ImageView fontMinusButton;
    private CheckBox nightModeCheck;
    private CheckBox continueReadingCheck;
    private CheckBox glyphRenderingCheck;
    private CheckBox autoBrightnessCheck;
    private TextView fontSizeText;
    private TextView fontFamilyText;
    private TextView fontSizeTitleText;
    private SeekBar brightnessSeek;
    private SeekBar scrollSpeedSeek;
    private LinearLayout speedScrollLayout;
    /**
     * Set by any edit; decides whether back saves and reports RESULT_OK.
     */
    private boolean changed = false;

    /**
     * Checking stores brightness 50 and enables the bar; unchecking stores -1, which
     * onProgressChanged turns into the window's default brightness.
     */
    private void toggleAutoBrightness() {
        boolean newCheckedState = !autoBrightnessCheck.isChecked();
        autoBrightnessCheck.setChecked(newCheckedState);
        brightnessSeek.setEnabled(newCheckedState);
        PreferenceStore.getInstance().setBrightness(newCheckedState ? 50 : -1);
        // setProgress does not notify the listener when the bar already shows 50, so the preview
        // is applied by a direct call in that case; otherwise the listener runs with fromUser
        // false and only updates the window.
        if (brightnessSeek.getProgress() == 50) {
            onProgressChanged(brightnessSeek, 50, false);
        } else {
            brightnessSeek.setProgress(50);
        }
    }

    private void toggleContinueReading() {
        // The new state comes from the store, not the check box, so each toggle brings the box
        // back in line with the store.
        boolean newCheckedState = !PreferenceStore.getInstance().isContinueReading();
        continueReadingCheck.setChecked(newCheckedState);
        PreferenceStore.getInstance().setContinueReading(newCheckedState);
    }

    private void toggleGlyphRendering() {
        boolean newCheckedState = !PreferenceStore.getInstance().isGlyphRendering();
        glyphRenderingCheck.setChecked(newCheckedState);
        PreferenceStore.getInstance().setGlyphRendering(newCheckedState);
    }

    private void toggleNightMode() {
        boolean newCheckedState = !PreferenceStore.getInstance().isNightMode();
        nightModeCheck.setChecked(newCheckedState);
        PreferenceStore.getInstance().setNightMode(newCheckedState);
    }

    private void bindViews() {
        speedScrollLayout = findViewById(ViewIds.lytSpeedScroll);
        fontSizeText = findViewById(ViewIds.txtFontSize);
        fontFamilyText = findViewById(ViewIds.txtFontFamily);
        fontSizeTitleText = findViewById(ViewIds.txtFontSizeTitle);

        fontPlusButton = findViewById(ViewIds.btnFontPlus);
        fontMinusButton = findViewById(ViewIds.btnFontMinus);
        nightModeCheck=findViewById(ViewIds.chkModeNight);
        continueReadingCheck = findViewById(ViewIds.chkContinueReading);
        glyphRenderingCheck = findViewById(ViewIds.chkGlyphRendering);
        autoBrightnessCheck = findViewById(ViewIds.chkAutoBrightness);
        brightnessSeek = findViewById(ViewIds.prgBrightness);
        scrollSpeedSeek = findViewById(ViewIds.prgScrollSpeed);
        backButton=findViewById(ViewIds.btnBack);

        ArabicText.applyFontToActivity(this, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(findViewById(ViewIds.txtReadPreferencesTitle), "IRANYekanMobileMedium.ttf");
    }

    /**
     * Labels and files are parallel arrays: the same position names a family and its asset file.
     */
    private String[] loadFamilyLabels() {
        return PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.lFontFamilies);
    }

    private String[] loadFamilyFiles() {
        return PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.vFontFamilies);
    }

    private void loadSettings() {
        // If the stored family's asset cannot be loaded, the label is blanked and the current
        // typefaces stay.
        try {
            fontFamilyText.setText(PreferenceStore.getInstance().getFontFamilyLabel());
            fontFamilyText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), PreferenceStore.getInstance().getFontFamily()));
            fontSizeTitleText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), PreferenceStore.getInstance().getFontFamily()));
        } catch (Exception e) {
            fontFamilyText.setText("");
        }
        // The size text, both previews and later +/- steps all work from this local copy.
        fontSize = PreferenceStore.getInstance().getFontSize();
        fontSizeText.setText(ArabicText.localizeDigits(String.valueOf(fontSize)));
        fontSizeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        fontFamilyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        nightModeCheck.setChecked(PreferenceStore.getInstance().isNightMode());
        continueReadingCheck.setChecked(PreferenceStore.getInstance().isContinueReading());
        glyphRenderingCheck.setChecked(PreferenceStore.getInstance().isGlyphRendering());
        fontMinusButton.setOnClickListener(this);
        fontPlusButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        brightnessSeek.setMax(100);
        // Attached before the initial setProgress, so a stored brightness that differs from the
        // bar's current value is previewed while loading, with fromUser false so nothing is stored
        // or marked changed.
        brightnessSeek.setOnSeekBarChangeListener(this);
        int brightness = PreferenceStore.getInstance().getBrightness();
        // A negative stored brightness means the system default: the bar shows 50 but is disabled
        // and the box is unchecked.
        if (brightness >= 0) {
            brightnessSeek.setProgress(brightness);
            autoBrightnessCheck.setChecked(true);
        } else {
            brightnessSeek.setProgress(50);
            brightnessSeek.setEnabled(false);
            autoBrightnessCheck.setChecked(false);
        }

        scrollSpeedSeek.setMax(100);
        // The scroll-speed listener is attached after the progress is set, so loading records no
        // change.
        scrollSpeedSeek.setProgress(PreferenceStore.getInstance().getScrollSpeed());
        setupScrollSpeedListener();
    }

    private void saveSettings() {
        // Font values are written only when set and different from the store, so an untouched size
        // or family leaves the store alone.
        if ((fontSize != 0) && (fontSize != PreferenceStore.getInstance().getFontSize())) {
            PreferenceStore.getInstance().setFontSize(fontSize);
        }
        if (!fontFile.equals("") && !fontFile.equals(PreferenceStore.getInstance().getFontFamily())) {
            PreferenceStore.getInstance().setFontFamily(fontFile);
        }
    }

    private void setupScrollSpeedListener() {
        scrollSpeedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored, and the write happens at once, not on back.
                if (fromUser) {
                    PreferenceStore.getInstance().setScrollSpeed(progress);
                    changed = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void decreaseFontSize() {
        // Steps are one unit and stop at 14 going down and 32 going up; e.g. at 14 the minus
        // button changes nothing, though onClick still sets changed.
        if (fontSize > 14) {
            fontSize--;
            fontSizeText.setText(ArabicText.localizeDigits(String.valueOf(fontSize)));
            fontSizeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            fontFamilyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

    private void increaseFontSize() {
        if (fontSize < 32) {
            fontSize++;
            fontSizeText.setText(ArabicText.localizeDigits(String.valueOf(fontSize)));
            fontSizeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            fontFamilyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

    private void showFontFamilyDialog() {
        ChooseItemsDialog dialog = new ChooseItemsDialog(this, StringResources.player_lbl_setting_font_family, ArrayRes.lFontFamilies, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] labels = loadFamilyLabels();
                String[] files = loadFamilyFiles();
                // Picking the file already chosen returns before changed is set; a new pick
                // updates the label and both previews but reaches the store only through
                // saveSettings.
                if ((fontFile != null) && (fontFile.equals(files[position])))
                    return;
                else
                    fontFile = files[position];
                fontFamilyText.setText(ArabicText.shapeText(labels[position]));
                fontFamilyText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), fontFile));
                fontSizeTitleText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), fontFile));
                changed = true;
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // This is the only place saveSettings is called, and the back button reaches it too.
        if (changed) {
            saveSettings();
            setResult(RESULT_OK);
            setupScrollSpeedListener();
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by id and the +/- and back buttons by reference; any other view goes to
        // the base class handler.
        if (v.getId() == ViewIds.lytFontFamily) {
            showFontFamilyDialog();
        } else if (v == fontPlusButton) {
            increaseFontSize();
            changed = true;
        } else if (v == fontMinusButton) {
            decreaseFontSize();
            changed = true;
        } else if (v.getId() == ViewIds.lytNightMode) {
            toggleNightMode();
            changed = true;
        } else if (v.getId() == ViewIds.lytContinueReading) {
            toggleContinueReading();
            changed = true;
        } else if (v.getId() == ViewIds.lytGlyphRendering) {
            toggleGlyphRendering();
            changed = true;
        } else if (v.getId() == ViewIds.lytBrightness) {
            toggleAutoBrightness();
            changed = true;
        } else if (v==backButton) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_preferences);
        // In right-to-left languages the back arrow is turned 180 degrees.
        if (PreferenceStore.getInstance().isRtlLanguage()){
            findViewById(ViewIds.btnBack).setRotation(180);
        }
        bindViews();
        loadSettings();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            PreferenceStore.getInstance().setBrightness(progress);
            changed = true;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The stored value, not the check box, chooses between preview and default; e.g. progress
        // 40 gives 0.4, while progress 2 gives 0.02 and is raised to 0.03 so the preview never
        // goes below that.
        if (PreferenceStore.getInstance().getBrightness() >= 0) {
            float adjustedBrightness = (float) progress / 100;
            if (adjustedBrightness < 0.03) {
                adjustedBrightness = 0.03f;
            }
            lp.screenBrightness = adjustedBrightness;
        } else {
            lp.screenBrightness = -1;
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
