/*
 * Shows people as avatar-and-name cards in a RecyclerView. onBindViewHolder hands each position to
 * bindItem, which pads the card, wires a tap that opens ShopListPersonActivity for that person,
 * and loads the avatar with Glide. The holder is an inner class because it inflates its row
 * through the adapter's activity.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.activity.ShopListPersonActivity;
import com.taldedor.player.data_access.structure.Person2;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import tracking.EventTracker;

import java.util.ArrayList;

public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.PersonViewHolder> {
	private final Activity activity;
	private final ArrayList items;
  private final boolean reversed;

	public PersonListAdapter(Activity activity, ArrayList items, boolean reversed){
		this.activity = activity;
		this.items = items;
    this.reversed = reversed;
	}

	@Override
	public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new PersonViewHolder();
	}

	@Override
	public void onBindViewHolder(PersonViewHolder viewHolder, int i) {
		bindItem(viewHolder, i);
	}

	public void bindItem(final PersonViewHolder holder, int position){
		final Person2 person = (Person2)items.get(position);
		// Inner gaps are 4dp on each side, and the first and last items get 8dp on their outer
		// side; e.g. position 0 of three items gets start 8 and end 4, and a single item gets 8 on
		// both.
		int sta = 4;
		int end = 4;
		if(position == 0)sta = 8;
		if(position == items.size()-1) end = 8;
		
		// With reversed set, the two values swap sides, so the first item's 8dp lands in its right
		// padding instead of its left.
		if(reversed){
			final int temp = sta;
			sta = end;
			end = temp;
		}
		
		holder.itemView.setPadding(ScreenUtils.dpToPx(activity, sta), 0, ScreenUtils.dpToPx(activity, end), 0);
		holder.itemView.setOnClickListener(v->{
			Intent intent = new Intent(activity, ShopListPersonActivity.class);
			intent.putExtra("content_list_title", person.getName());
			intent.putExtra("id", String.valueOf(person.getId()));
			// The current screen's referrer extra, when present, is passed on to the opened
			// screen.
			if(activity.getIntent().hasExtra("referrer"))
				intent.putExtra("referrer", activity.getIntent().getStringExtra("referrer"));
      EventTracker.getInstance().onNavigate();
      activity.startActivity(intent);
		});
		
		// An id of 0 shows the go_to_shop drawable instead of a logo.
		if(person.getId()==0){
			Glide.with(activity).load(DrawableIds.go_to_shop).asBitmap().into(holder.avatarView);
		}else{
			Glide.with(activity).load(person.getLogo()).asBitmap().placeholder(DrawableIds.ic_place_holder_white).error(DrawableIds.ic_place_holder_white).into(holder.avatarView);
		}
		holder.nameView.setText(person.getName());
		ArabicText.applyDefaultFontToView(holder.itemView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class PersonViewHolder extends RecyclerView.ViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public PersonViewHolder() {
			super(LayoutInflater.from(activity).inflate(LayoutRes.row_publisher_item, null));
			avatarView = itemView.findViewById(ViewIds.imgPublisherAvatar);
			nameView = itemView.findViewById(ViewIds.txtPersonName);
		}
	}
}
