/*
 * Nests each subclass's screen inside a side drawer that lists shop subject categories, and opens
 * a subject's listing when a category is picked. setContentView inflates the drawer and places the
 * given layout in its main container. onPostCreate then binds the category list, puts the drawer
 * on the side matching text direction, and loads categories. Loading uses the static cache when it
 * is non-empty; otherwise it requests a shop id when none is stored, or fetches the categories for
 * the stored id. Back, menu and category-button presses close or toggle the drawer.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.ApiClient;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.CategoryAdapter;
import com.taldedor.player.data.shop.SubjectInfo;
import com.taldedor.player.net.api.ShopApi;
import com.taldedor.player.utils.ProgressListener;

import ir.faraketab.player.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopParentActivity extends AvaaActivity implements ExpandableListView.OnChildClickListener,
    ExpandableListView.OnGroupClickListener
{
  /**
   * Static, so it is shared by every instance of this activity; loadCategories reuses it only when
   * it holds at least one entry.
   */
  static ArrayList cachedSubjects = null;
  private CategoryAdapter categoryAdapter;
  private ExpandableListView categoryList;
  private RelativeLayout categoriesLayout;
  /**
   * Set by setContentView, which must run before onPostCreate, because onPostCreate looks up the
   * categories panel through this field without a null check.
   */
  private DrawerLayout drawerLayout;

  /**
   * Passes the chosen subject's index and title to ShopListActivity as intent extras.
   */
  private void openSubjectList(SubjectInfo paramSubjectInfo)
  {
    Intent localIntent = new Intent(this, ShopListActivity.class);
    localIntent.putExtra("subject_index", paramSubjectInfo.index);
    localIntent.putExtra("content_list_title", paramSubjectInfo.title);
    startActivity(localIntent);
  }

  /**
   * The error text serves as the list's empty view, so it shows in place of the list when the
   * adapter has no items; both group and child clicks come back to this activity.
   */
  private void showCategories(ArrayList<SubjectInfo> paramArrayList)
  {
    TextView localTextView = (TextView)findViewById(R.id.txtDrawerError);
    this.categoryList.setCacheColorHint(0);
    this.categoryList.setEmptyView(localTextView);

    this.categoryAdapter = new CategoryAdapter(this, paramArrayList, new SubjectSelectListener(this));
    this.categoryList.setAdapter(this.categoryAdapter);
    this.categoryList.setOnChildClickListener(this);
    this.categoryList.setOnGroupClickListener(this);
  }

  /**
   * Cases in order: a non-null, non-empty cache is shown directly; an empty stored shop id starts
   * a shop id request with the full-page loading indicator; otherwise the categories are fetched
   * for the stored id.
   */
  public final void loadCategories()
  {
    if ((cachedSubjects != null) && (cachedSubjects.size() > 0))
      showCategories(cachedSubjects);
    else if (PreferenceStore.getInstance().getShopId().equals(""))
      ShopApi.requestShopId(createLoadingListener(), new ShopIdReceiver(this));
    else
      fetchCategories();
  }

  /**
   * Shows progress on the drawer's own loading image rather than the page one; a JSONException
   * from sendRequest is reported through PlayerApp and still lets the drawer close below.
   */
  public final void fetchCategories()
  {
    ImageView localImageView = (ImageView)findViewById(R.id.imgDrawerPageLoading);
    DrawerLoadingListener localLoadingListener = new DrawerLoadingListener(this, localImageView);
    CategoriesReceiver localReceiver = new CategoriesReceiver(this);
    List<String> localList = new ArrayList<String>();
    localList.add("2");
    // For example, a stored shop id of 7 gives "shop?id=7&subjects=json".
    localList.add("shop?id=" + PreferenceStore.getInstance().getShopId() + "&subjects=json");
        try
        {
            ApiClient.sendRequest(localLoadingListener, localList, localReceiver);
        } catch (JSONException localJSONException)
        {
            localJSONException.getMessage();
            localJSONException.fillInStackTrace();
            PlayerApp.reportError();
        }
        
        // The drawer is looked up again only if it was never set.
        if (this.drawerLayout == null)
          this.drawerLayout = (DrawerLayout)findViewById(R.id.lytDrawer);

          this.drawerLayout.closeDrawer(this.categoriesLayout);

  }

  /**
   * Ties progress to the full-page loading image; loadCategories uses it for the shop id request.
   */
  public final ProgressListener createLoadingListener()
  {
    ImageView localImageView = (ImageView)findViewById(R.id.imgPageLoading);
    return new PageLoadingListener(this, localImageView);
  }

  /**
   * Returns the "search_text" intent extra, or an empty string when the intent has no such extra.
   */
  public final String getSearchText()
  {
    String result = null;
    if (getIntent().hasExtra("search_text"))
    {
      result = getIntent().getStringExtra("search_text");
    }
    else
    	result = "";
    return result;
  }

  @Override
  public void onBackPressed()
  {       
    // If the drawer or list was never set up, back works as usual; otherwise an open drawer is
    // closed and that press goes no further.
    if ((this.drawerLayout != null) && (this.categoryList != null))
    {
      if (this.drawerLayout.isDrawerOpen(this.categoriesLayout))
      {
        this.drawerLayout.closeDrawer(this.categoriesLayout);
      }
      else
      {
        PlayerApp.onNavigateBack();
        super.onBackPressed();
      }
    }
    else
    {
      PlayerApp.onNavigateBack();
      super.onBackPressed();
    }
  }

  @Override
  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    // The group and child positions select the subject through the adapter; returning true marks
    // the click as handled.
    openSubjectList(this.categoryAdapter.getSubject(paramInt1, paramInt2));

    if (this.drawerLayout.isDrawerOpen(this.categoriesLayout))
      this.drawerLayout.closeDrawer(this.categoriesLayout);
    return true;
  }

  @Override
  public void onClick(View paramView)
  {
    // Toggles only once both the drawer and the list exist; every click still reaches the base
    // class.
    if ((paramView.getId() == R.id.btnCategory) && (this.drawerLayout != null) && (this.categoryList != null))
    {
      if (this.drawerLayout.isDrawerOpen(this.categoriesLayout))
        this.drawerLayout.closeDrawer(this.categoriesLayout);
      else
        this.drawerLayout.openDrawer(this.categoriesLayout);
    }
    super.onClick(paramView);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  @Override
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    // A group click opens the group's own subject, and returning true keeps the list from
    // expanding or collapsing that group.
    openSubjectList(this.categoryAdapter.getGroupSubject(paramInt));

    if (this.drawerLayout.isDrawerOpen(this.categoriesLayout))
      this.drawerLayout.closeDrawer(this.categoriesLayout);
    return true;
  }

  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // The menu key toggles the drawer only after showCategories has set an adapter, and the key is
    // consumed whether or not it toggles.
    if (paramInt == KeyEvent.KEYCODE_MENU)
    {
      if ((this.drawerLayout != null) && (this.categoryList != null) && (this.categoryList.getAdapter() != null))
      {
        if (this.drawerLayout.isDrawerOpen(categoriesLayout))
          drawerLayout.closeDrawer(categoriesLayout);
        else
          drawerLayout.openDrawer(categoriesLayout);
      }
      return true;
    }
    return super.onKeyUp(paramInt, paramKeyEvent);
  }

  @Override
  protected void onPostCreate(Bundle paramBundle)
  {
    categoryList = (ExpandableListView)findViewById(R.id.lstCategories);
    // Relies on drawerLayout having been set by setContentView.
    categoriesLayout = (RelativeLayout)drawerLayout.findViewById(R.id.lytCategoriesList);
    // Drawer gravity: 3 = left, 5 = right
    int i;
    if (PreferenceStore.getInstance().isLeftToRight())
      i = 3;
    else
      i = 5;

    ((DrawerLayout.LayoutParams)categoriesLayout.getLayoutParams()).gravity = i;
    // Runs before super.onPostCreate, right after the list and panel are bound.
    loadCategories();

    super.onPostCreate(paramBundle);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void setContentView(int paramInt)
  {
    // Inflated with no parent; the subclass layout is added to its main container and the whole
    // drawer becomes the content view, and nothing is set if inflation yields null.
    this.drawerLayout = ((DrawerLayout)getLayoutInflater().inflate(R.layout.act_shop_menu, null));

    if (this.drawerLayout != null)
    {
      FrameLayout localFrameLayout = (FrameLayout)this.drawerLayout.findViewById(R.id.lytMainContainer);
      getLayoutInflater().inflate(paramInt, localFrameLayout, true);
      super.setContentView(this.drawerLayout);
    }
  }
}
