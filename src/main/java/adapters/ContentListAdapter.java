/*
 * Renders a mixed list of LayoutItem sections, choosing one ShopItemHolder subclass per section
 * type and letting each holder bind its own item. getItemViewType turns an item's type key into a
 * SectionType ordinal, or into 1000 for an "ads" item whose image is blank. onCreateViewHolder
 * maps that number back to a holder class, so both methods depend on the same enum order.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.data_access.structure.BannerItem;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.SectionFactory;
import com.taldedor.player.widget.BannerListHolder;
import com.taldedor.player.widget.ImageBannerHolder;
import com.taldedor.player.widget.ShopBandListHolder;
import com.taldedor.player.widget.ShopBandPoolHolder;
import com.taldedor.player.widget.ShopBandSingleHolder;
import com.taldedor.player.widget.ShopBandWebViewHolder;
import com.taldedor.player.widget.ShopItemHolder;
import com.taldedor.player.widget.SpacerViewHolder;

import java.util.ArrayList;

public class ContentListAdapter extends RecyclerView.Adapter {

  LayoutInflater inflater;
  Activity activity;
  ArrayList items;

  public ContentListAdapter(Activity activity, ArrayList items) {
    this.activity = activity;
    inflater = activity.getLayoutInflater();
    this.items = items;
  }

  public void bindItem(ShopItemHolder holder, int position) {
    // Every element of items must be a LayoutItem, or this cast throws ClassCastException.
    holder.bind((LayoutItem) items.get(position));
  }

  @Override
  public ShopItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 1000 is tested before the enum lookup, so it never reaches values()[viewType].
    if (viewType == 1000) return new ShopBandWebViewHolder(activity);
    // LIST and GROUP share the pool holder, and any section type not listed here falls back to a
    // spacer.
    switch (SectionFactory.SectionType.values()[viewType]) {
      case Single: return new ShopBandSingleHolder(activity);
      case LIST:
      case GROUP: return new ShopBandPoolHolder(activity);
      case BANNER_LIST: return new BannerListHolder(activity);
      case BANNER: return new ImageBannerHolder(activity);
      case PERSONS: return new ShopBandListHolder(activity);
      default: return new SpacerViewHolder(activity);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    LayoutItem item = (LayoutItem) items.get(position);
    // An "ads" item is cast to BannerItem. Whitespace-only image text counts as blank: "  " trims
    // to "" and yields 1000.
    if ("ads".equals(item.getType()) && ((BannerItem) item).getImage().trim().equals("")) return 1000;
    return SectionFactory.SectionType.fromKey(item.getType()).ordinal();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ShopItemHolder) holder, position);
  }
}
