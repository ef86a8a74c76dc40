package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.resources.DrawableIds;
import app.resources.StyleResources;
import app.ui.binding.AdvancedSearchBinding;

/**
 * Search box of a shop list: the text typed here is searched in the list. Confirm opens the list
 * again (the screen the launch intent names, brought to the front) with the text as "search_text"
 * and the shop tab as "shop_tab"; the list reloads for them.
 */
public class AdvanceSearchDialog extends AppDialog implements View.OnClickListener {
    private final Activity activity;
    private AdvancedSearchBinding binding;
    private Intent launchIntent;
    private String searchText = "";
    private int categoryId;
    private boolean autoLoad;

    public AdvanceSearchDialog(Activity activity) {
        super(activity, StyleResources.dialog);
        this.activity = activity;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    /**
     * May come before or after show; a shown dialog takes the text at once.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText != null ? searchText : "";
        if (binding != null) {
            binding.edtSearch.setText(this.searchText);
            binding.edtSearch.setSelection(this.searchText.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(DrawableIds.shadow_dialog);
        binding = AdvancedSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);

        // The filters of the list have their own form; this box searches by text only.
        binding.lytFilterForm.setVisibility(View.GONE);
        binding.prgWait.setVisibility(View.GONE);
        binding.edtSearch.setText(searchText);
        binding.edtSearch.setSelection(searchText.length());

        binding.btnConfirm.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.imgDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            Intent intent = launchIntent != null ? new Intent(launchIntent) : new Intent(activity, activity.getClass());
            intent.putExtra("search_text", binding.edtSearch.getText().toString().trim());
            intent.putExtra("shop_tab", categoryId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dismiss();
            activity.startActivity(intent);
        } else {
            dismiss();
        }
    }
}
