/*
 * Shows locally stored products as a vertical list. The "special_type" extra chooses the
 * repository query: all, filtered, unshelved, one local category, one content type, or a text
 * search. onCreate only binds views and reads extras, and onResume calls loadProducts, which
 * rebuilds both the product list and the adapter each time. A long press opens a popup that can
 * open, delete, add to a local category, or leave the current category. Categories live in
 * BandRepository(3) as comma-separated id strings. The package-visible products and adapter fields
 * are shared with ItemCallback and RemoveCallback.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CategoryAdapter;
import adapters.ProductAdapter;
import adapters.ProductListener;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.data_access.structure.ContentType;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.widget.ItemActionPopup;
import com.taldedor.player.PreferenceStore;
import dialogs.ConfirmDialog;
import dialogs.CreateShelfDialog;
import dialogs.DeleteProductDialog;
import dialogs.ShelfNameDialog;
import models.BandInfo;
import models.BookItem;
import repositories.BandRepository;
import repositories.ShelfRepository;
import utils.ViewUtils;

import ir.faraketab.player.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends AvaaActivity {
	/**
	 * Search text, first read from the "Filter" extra. The search dialog replaces it and the
	 * negative dialog buttons clear it. The category, type and search queries use it.
	 */
	private String filter;
	private ImageView searchButton;
	private RecyclerView productList;
	List<BookItem> products;
	public ProductAdapter adapter;
	private ImageView backButton;
	/**
	 * Selects the query in loadProducts. The default 5 means a plain text search when the extra is
	 * absent.
	 */
	private int specialType = 5;
	private TextView titleView;
	private String listTitle;
	/**
	 * -1 when the screen is not showing a category, in which case the popup hides its
	 * leave-category item.
	 */
	int categoryId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set Layout
		setContentView(R.layout.act_local_library);

		filter = getIntent().getStringExtra("Filter");

		searchButton = (ImageView) findViewById(R.id.btnShowSearch);
		backButton = (ImageView) findViewById(R.id.btnBack);
		// Mirrors the back arrow so it points the right way in right-to-left layouts.
		if (PreferenceStore.getInstance().isRtlLanguage()) backButton.setRotation(180);

		//Grid View
		productList = (RecyclerView) findViewById(R.id.lstProducts);
		registerForContextMenu(productList);

		ProgressBar progress = (ProgressBar) findViewById(R.id.prgWait);

		specialType = getIntent().getIntExtra("special_type", 5);
		listTitle = getIntent().getStringExtra("list_title");
		categoryId = getIntent().getIntExtra("category_id", -1);

		titleView = (TextView) findViewById(R.id.txtCategoryTitle);
		// The title is set here without a count, and loadProducts later appends the product count.
		titleView.setText(ViewUtils.fixText(listTitle));
		ViewUtils.setFont(titleView, "IRANSansMobile.ttf");

		ViewUtils.applyFont(this, "IRANSansMobile.ttf");
	}

	public void loadProducts() {
		ShelfRepository shelveRepo = new ShelfRepository();

		// The cleared list is only kept when specialType matches no case (for example 4), so the
		// screen shows nothing. Every matched case assigns a new list from the repository.
		if (products == null) products = new ArrayList<BookItem>();
		products.clear();
		switch (specialType) {
			case 1:
				products = shelveRepo.findAll(null);
				break;
			case 2:
				products = shelveRepo.findByFilter(null, null);
				break;
			case 3:
				products = shelveRepo.findUnshelved(null);
				break;
			case 0:
				// Case 0 is the category view, so it also shows the button that deletes the whole
				// category.
				findViewById(R.id.btnRemoveCategory).setVisibility(View.VISIBLE);
				BandRepository categoryRepo = new BandRepository(3);
				BandInfo category = categoryRepo.getBand(categoryId);
				// The category's stored product ids and group ids, plus the current filter, choose
				// which products are shown.
				products = shelveRepo.findInCategory(category.productIds, category.groupIds, filter);
				break;
			case 6:
				products = shelveRepo.searchByType(filter, ContentType.Book);
				break;
			case 7:
				products = shelveRepo.searchByType(filter, ContentType.Music);
				break;
			case 8:
				products = shelveRepo.searchByType(filter, ContentType.Movie);
				break;
			case 5:
				products = shelveRepo.search(filter);
				break;
		}

		// A fresh adapter is built on every load. ItemCallback handles removal, and the anonymous
		// listener handles long presses.
		adapter = new ProductAdapter(this, products, new ItemCallback(this), new ProductListener() {
			@Override
			public boolean onLongClick(View view, final int position) {
				ItemActionPopup popup = new ItemActionPopup(view);
				popup.setLayout(R.layout.qa_lib_actions);
				popup.setOnActionClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each action is matched by its icon id or its label id, and both sets are
						// registered as clickable below. position is the index captured at the
						// long press.
						if (view.getId() == R.id.btnDetails || view.getId() == R.id.txtDetails)
							products.get(position).open(LibraryActivity.this, 5, null);
						else if (view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete) {
							// The delete confirmation and its result are handled by
							// DeleteProductDialog together with the listeners built on this
							// activity. The dismiss listener is attached after show().
							DeleteProductDialog dlgDelete = new DeleteProductDialog(LibraryActivity.this, products.get(position), new DeleteProductListener(LibraryActivity.this));
							dlgDelete.show();
							dlgDelete.setOnDismissListener(new DeleteDismissListener(LibraryActivity.this));
						} else if (view.getId() == R.id.btnJoinToCat || view.getId() == R.id.txtJoinToCat) {
							BookItem item = products.get(position);
							connectObjectToLocalCategory(item, categoryId);

						} else if (view.getId() == R.id.btnLeaveFromCat || view.getId() == R.id.txtLeaveFromCat) {
							// The category is updated in storage first. The reload then rebuilds
							// the list so the item no longer appears in this category view.
							removeProductFromCategory(products.get(position), categoryId);
							loadProducts();
							adapter.notifyDataSetChanged();
						}
					}
				});
				// Only these ids forward clicks to the listener set above.
				popup.setClickableIds(R.id.btnDelete, R.id.btnDetails, R.id.txtDelete, R.id.txtDetails, R.id.btnJoinToCat, R.id.txtJoinToCat, R.id.btnLeaveFromCat, R.id.txtLeaveFromCat);

				popup.hideItem(R.id.qaiShare);
				// Outside a category view there is no category to leave.
				if (categoryId == -1)
					popup.hideItem(R.id.qaiRemoveFromCat);
				// Shows the popup offset 5 pixels to the left of the pressed view.
				popup.show(-5, 0);
				return true;
			}
		});

		// Example: title "Books" with 12 products shows "Books (12)".
		titleView.setText(ViewUtils.fixText(listTitle + " (" + products.size() + ")"));

		productList.setAdapter(adapter);
		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		productList.setHasFixedSize(false);
		productList.setLayoutManager(mLayoutManager);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.btnShop) {
			Intent shopIntent = new Intent(this, BasketActivity.class);
			startActivity(shopIntent);

		} else if (v.getId() == R.id.btnRemoveCategory) {
			ConfirmDialog dlg = new ConfirmDialog(this, getString(R.string.player_lbl_delete_category),
					getString(R.string.delete_category_lable));
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, R.string.public_lbl_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BandRepository repo = new BandRepository(3);
					repo.removeBand(categoryId);

					PlayerApp.showToast(getString(R.string.category_removed));
					Intent returnIntent = new Intent();
					setResult(CategoryActivity.RESULT_OK, returnIntent);
					finish();
				}
			});
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.public_lbl_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dlg.dismiss();
					filter = null;
					loadProducts();
				}
			});
			dlg.setFont("IRANYekanMobileRegular.ttf");
			dlg.show();
		} else if (v == searchButton) {
			final ShelfNameDialog dlgSearch = new ShelfNameDialog(LibraryActivity.this);
			dlgSearch.setTitle(getString(R.string.shop_lbl_downloaded_search));
			// Pre-fills the dialog with the current search so it can be edited.
			if (!StringUtils.isEmpty(filter))
				dlgSearch.setText(filter);
			dlgSearch.setButton(DialogInterface.BUTTON_NEGATIVE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					filter = null;
					loadProducts();
				}
			});
			// A blank entry keeps the previous filter. For example, with filter "sea" and an empty
			// input, the list reloads still filtered by "sea".
			dlgSearch.setButton(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = dlgSearch.getText();
					if (!StringUtils.isEmpty(name))
						filter = name;

					loadProducts();
				}
			});

			dlgSearch.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.library, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mnuAddProduct:
				FileDialog.prepare(this);
				// Opens the file picker with request code 1 after FileDialog.prepare sets it up.
				startActivityForResult(new Intent(this, FileDialog.class), 1);
				break;
			case R.id.mnuComment:
				startActivity(new Intent(this, ContactUsActivity.class));
				break;
			case R.id.mnuSetting:
				startActivity(new Intent(this, PreferencesActivity.class));
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the third entry of R.menu.library, so this depends on the order of items in that
		// menu.
		menu.getItem(2).setVisible(false);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so products added or removed on other screens
		// appear when returning.
		loadProducts();
	}

	/**
	 * Removes the item from both id lists of the category and saves it. Product ids are matched by
	 * item id, but group ids are matched by shelf id.
	 */
	private void removeProductFromCategory(BookItem item, int categoryId) {
		BandRepository categoryRepo = new BandRepository(3);

		BandInfo category = categoryRepo.getBand(categoryId);

		String oldIds = category.productIds;
		String newIds = "";
		// Example: productIds "4,7,9" with item 7 builds ",4,9", and the leading comma is stripped
		// below to give "4,9". Removing the only id leaves "".
		for (String productId : oldIds.split(",")) {
			if (!productId.equals(String.valueOf(item.getId()))) newIds += "," + productId;
		}
		// Each kept id is added with a leading comma, so only the first character needs trimming.
		if (newIds.length() > 0) newIds = newIds.substring(1);
		category.productIds = newIds;

		oldIds = category.groupIds;
		newIds = "";
		for (String shelveId : oldIds.split(",")) {
			if (!shelveId.equals(String.valueOf(item.getShelfId()))) newIds += "," + shelveId;
		}
		if (newIds.length() > 0) newIds = newIds.substring(1);
		category.groupIds = newIds;

		// Both lists are written back in a single update.
		categoryRepo.updateBand(category);
	}

	/**
	 * Connects object with category and saves
	 *
	 * @param item
	 * @param categoryfId
	 */
	private void connectObjectToLocalCategory(final BookItem item, final int categoryfId) {
		BandRepository categoryRepo = new BandRepository(3);
		final ArrayList<BandInfo> items = categoryRepo.getBands();

		// With no local categories there is nothing to pick, so only a toast is shown.
		if (items.size() == 0) {
			PlayerApp.showToast(getString(R.string.player_err_no_category));
		} else {
			final CreateShelfDialog dlgCategory = new CreateShelfDialog(this);
			// Window features must be requested before setContentView, so this comes first.
			dlgCategory.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dlgCategory.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
			dlgCategory.setContentView(R.layout.dlg_local_category_list);

			dlgCategory.setCanceledOnTouchOutside(true);

			TextView title = (TextView) dlgCategory.findViewById(R.id.txtTitle);
			title.setText(getString(R.string.player_lbl_category_products));

			ListView lstCategory = (ListView) dlgCategory.findViewById(R.id.lstCategories);
			ViewUtils.setFont(title, "IRANYekanMobileMedium.ttf");

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dlgCategory.getWindow().setAttributes(params);

			lstCategory.setAdapter(new CategoryAdapter(this, items));
			lstCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String newIDs = "";
					String newGroupIDs = "";
					BandInfo localCategory = items.get(position);
					String oldIDs = localCategory.productIds;
					// Spaces are removed and commas added at both ends so only whole ids match.
					// Example: "17,27" becomes ",17,27,", which does not contain ",7,", so item 7
					// is still added.
					if (("," + oldIDs.replace(" ", "") + ",").contains("," + item.getId() + ",")) {
						dlgCategory.dismiss();
						PlayerApp.showToast(getString(R.string.public_msg_added_to_category_before));
						return;
					}

					// For example, productIds "4,9" with item id 7 becomes "7,4,9". An empty
					// list becomes just "7".
					if (!oldIDs.equals(""))
						newIDs = "," + oldIDs;
					newIDs = String.valueOf(item.getId()) + newIDs;
					localCategory.productIds = newIDs;

					String oldGroupIDs = localCategory.groupIds;
					// Group ids get the same prepend rule, using the item's group id.
					if (!oldGroupIDs.equals(""))
						newGroupIDs = "," + oldGroupIDs;
					newGroupIDs = String.valueOf(item.getGroupId()) + newGroupIDs;
					localCategory.groupIds = newGroupIDs;

					// Saves the changed category. The popup's list on the screen is not reloaded.
					BandRepository categoryRepo = new BandRepository(3);
					categoryRepo.updateBand(localCategory);
					PlayerApp.showToast(getString(R.string.public_msg_added_to_category));
					dlgCategory.dismiss();
				}
			});
			dlgCategory.show();
		}
	}

}
