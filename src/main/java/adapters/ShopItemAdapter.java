/*
 * Shows Person2 entries as list rows with a name and a logo, using ArrayAdapter's row recycling.
 * getView inflates a row only when no convertView is passed, and it stores that row's two
 * looked-up views in a ShopItemHolder set as the view's tag. Later binds read the holder from the
 * tag instead of searching the views again.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.data_access.structure.Person2;
import com.taldedor.player.utils.ArabicText;
import com.bumptech.glide.Glide;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter extends ArrayAdapter {
    private final List items;
    private Activity activity;
    /**
     * Reassigned on every getView call; it only refers to the row being bound during that call.
     */
    private ShopItemHolder currentHolder;

    public ShopItemAdapter(Activity activity, ArrayList items) {
        super(activity, LayoutRes.row_shop_item, items);
        this.activity = activity;
        this.items = items;
    }

    private ShopItemHolder createHolder(View view) {
        ShopItemHolder holder = new ShopItemHolder();
        holder.title = view.findViewById(ViewIds.txtName);
        holder.cover = view.findViewById(ViewIds.imgCover);

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(LayoutRes.row_shop_item, parent, false);

            currentHolder = createHolder(v);

            v.setTag(currentHolder);
        }
        else {
            // A recycled row already carries the holder created when it was first inflated.
            currentHolder = (ShopItemHolder) v.getTag();
        }

        Person2 model = (Person2) items.get(position);

        // Tags the cover with the person's id, so whatever reads the cover later can tell which
        // entry it shows.
        currentHolder.cover.setTag(model.getId());

        currentHolder.title.setText(model.getName());

        // Loads the logo as a bitmap, and the same placeholder is shown while loading and when
        // loading fails.
        Glide.with(getContext())
                .load(model.getLogo())
                .asBitmap()
                .placeholder(DrawableIds.ic_place_holder_white)
                .error(DrawableIds.ic_place_holder_white)
                .into(currentHolder.cover);

        // Applied to the whole row on each bind, recycled rows included.
        ArabicText.applyFontToView(v, "IRANSansX-Regular.ttf");

        return v;
    }

    public static class ShopItemHolder {
        public TextView title;
        public ImageView cover;
    }
}
