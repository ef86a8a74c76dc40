/*
 * Shows groups of subjects, each group being a list of IdName, as rows in a sized dialog. onCreate
 * sets the content, wires the close button in initViews, then builds the rows in populateSubjects.
 * Each row lists its group's entries from last to first, skipping id 1, with a chevron before
 * every entry except the first one added. Tapping a row opens the subject list screen for the
 * group's last entry and closes the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.activity.ShopListSubjectActivity;
import com.taldedor.player.data_access.structure.IdName;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

import java.util.ArrayList;

public class SubjectListDialog extends AppDialog implements AdapterView.OnItemClickListener {

    /**
     * A raw list whose elements are cast to ArrayList, and whose inner elements are cast to
     * IdName.
     */
    private final ArrayList subjectGroups;

    private LinearLayout subjectsLayout;
    private FontTextView closeButton;
    private LinearLayout dialogLayout;
    private final AvaaActivity activity;
    private TextView titleView;
    private HorizontalScrollView scrollView;

    public SubjectListDialog(AvaaActivity activity, ArrayList subjectGroups) {
        super(activity, StyleResources.dialog);

        this.subjectGroups = subjectGroups;
        this.activity = activity;
    }

    private void initViews() {
        titleView  = findViewById(ViewIds.txtTitle);
        titleView.setText(getContext().getString(StringResources.product_lbl_subjects));
        dialogLayout = findViewById(ViewIds.sbjDialog);

        closeButton = findViewById(ViewIds.imgDismiss);
        closeButton.setOnClickListener(view -> dismiss());

    }

    private void populateSubjects() {
        subjectsLayout = findViewById(ViewIds.lytSubjects);
        subjectsLayout.removeAllViewsInLayout();

        // With no groups, the cleared layout stays empty and the dialog keeps its layout-defined
        // height.
        if (subjectGroups == null || subjectGroups.size() == 0)
            return;

        float px200 = ScreenUtils.dpToPx(activity, 200);
        float px400 = ScreenUtils.dpToPx(activity, 400);

        // For example, 2 groups give a 200dp dialog, and 3 or more give 400dp.
        if (subjectGroups.size() < 3) {
            dialogLayout.getLayoutParams().height = (int) px200 ;
        } else {
            dialogLayout.getLayoutParams().height = (int) px400 ;
        }

        for (Object object : subjectGroups) {
            ArrayList group = (ArrayList) object;
            View rowView = LayoutInflater.from(getContext()).inflate(LayoutRes.row_subject, null);

            // Walks the group backwards, so the last entry is added to the line first.
            for(int i = group.size()-1; i >= 0; i--)
            {
                // Entries with id 1 get no text or icon, and the line gets no listener from them.
                if (((IdName) group.get(i)).id != 1) {
                LinearLayout line = rowView.findViewById(ViewIds.lyt);

                scrollView = findViewById(ViewIds.lytMainSubject);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(ScreenUtils.dpToPx(getContext(), 3), ScreenUtils.dpToPx(getContext(), 5),
                        ScreenUtils.dpToPx(getContext(), 3), ScreenUtils.dpToPx(getContext(), 5));
                TextView subjectText = new TextView(getContext());

                FontTextView leftIcon = new FontTextView(getContext());
                leftIcon.setText(StringResources.fa_chevron_left_solid);
                leftIcon.setGravity(Gravity.CENTER);
                leftIcon.setSolidIcon(true);
                leftIcon.setPadding(0, 1, 0, 0);
                leftIcon.setTextColor(activity.getColorCompat(ColorRes.content_on_bg));
                leftIcon.setTextSize(13.8f);
                // The chevron is turned 180 degrees when the language is not right-to-left, so it
                // points the other way.
                if(!PreferenceStore.getInstance().isRtlLanguage())
                    leftIcon.setRotation(180);


                subjectText.setText(((IdName) group.get(i)).name);
                subjectText.setTextColor(activity.getColorCompat(ColorRes.action_icon));
                subjectText.setTag("rtl");
                subjectText.setLayoutParams(layoutParams);
                subjectText.setCompoundDrawablePadding(10);
                subjectText.setMaxLines(1);
                subjectText.setEllipsize(TextUtils.TruncateAt.END);
                subjectText.setPadding(ScreenUtils.dpToPx(getContext(), 4),ScreenUtils.dpToPx(getContext(), 8),
                        ScreenUtils.dpToPx(getContext(), 4),ScreenUtils.dpToPx(getContext(), 8));
                subjectText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.8f);
                ArabicText.applyFontToView(subjectText, "IRANYekanMobileMedium.ttf");


                // Every entry except the group's last gets a chevron placed before it.
                if(i != group.size()-1) {
                    line.addView(leftIcon);
                }
                line.addView(subjectText);

                line.setBackgroundResource(DrawableIds.ripple_gray);
                // Each pass sets the same listener built from the group's last entry, so the whole
                // line always opens that subject.
                line.setOnClickListener(
                        createSubjectClickListener(
                                ((IdName) group.get(group.size() - 1)).id,
                                ((IdName) group.get(group.size() - 1)).name
                        ));
                }
            }
            subjectsLayout.addView(rowView);
        }
    }

    private View.OnClickListener createSubjectClickListener(
            final int id,
            final String name
    ) {
        // The id travels as a String extra. The referrer is copied only when the hosting
        // activity's intent carries one. The dialog closes after the new activity starts.
        return view -> {
            Intent intent = new Intent(getContext(), ShopListSubjectActivity.class);
            intent.putExtra("content_list_title", name);
            intent.putExtra("id", String.valueOf(id));
            if (activity.getIntent().hasExtra("referrer"))
                intent.putExtra("referrer", activity.getIntent().getStringExtra("referrer"));
            getContext().startActivity(intent);
            dismiss();
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutRes.dlg_subject_list);
        setCanceledOnTouchOutside(true);
        initViews();
        // Must follow initViews, because it sizes the dialogLayout that initViews looks up.
        populateSubjects();
    }

    /**
     * Left empty, since rows respond through their own click listeners.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void show()
    {
        super.show();
        ArabicText.applyDefaultFontToDialog(this);
        // The title font is applied last so it takes precedence over anything the dialog-wide pass
        // sets.
        ArabicText.applyFontToView(titleView, "IRANSansX-Medium.ttf");


    }
}
