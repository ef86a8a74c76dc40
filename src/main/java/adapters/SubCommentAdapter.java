/*
 * Binds a list of Comment objects to RecyclerView rows. onCreateViewHolder inflates
 * row_sub_comment, the holder resolves its three text views once, and onBindViewHolder delegates
 * to bindItem, which fills the user name, date and HTML body and then sets fonts.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.utils.ArabicText;

import java.util.List;

/**
 * Renders sub comments list
 */
public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.SubCommentViewHolder> {
	private Context context;
	private List comments;

	public SubCommentAdapter(Context context, List comments) {
    this.context = context;
    this.comments = comments;

	}

	@Override
	public SubCommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(LayoutRes.row_sub_comment, viewGroup, false);

    return new SubCommentViewHolder(view);
	}

	public void bindItem(final SubCommentViewHolder holder, int position) {
		final Comment c = (Comment)comments.get(position);
    holder.nameView.setText(c.getUser());
		// Every space in the reformatted date becomes " - ", so two parts separated by one space
		// show as the first part, a dash and the second part.
		holder.timeView.setText(ArabicText.reformatDateString(c.getDate()).replace(" ", " - "));
		// The comment text is parsed as HTML, so its tags are rendered as styling rather than
		// shown literally.
		holder.descriptionView.setText(Html.fromHtml(c.getText()));
		
		// Apply font to UI elements
		ArabicText.applyFontToView(holder.nameView, "IRANSansX-Medium.ttf");
    ArabicText.applyFontToView(holder.timeView, "IRANSansX-Regular.ttf");
    ArabicText.applyFontToView(holder.descriptionView, "IRANSansX-Regular.ttf");
	}
  
  @Override
	public int getItemCount() {
		return comments.size();
	}

	@Override
	public void onBindViewHolder(SubCommentViewHolder viewHolder, int i) {
		bindItem(viewHolder, i);
	}

	public class SubCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameView;
		TextView timeView;
		TextView descriptionView;

		/**
		 * Looks up the three text views once per inflated row, so binding only has to set text.
		 */
		public SubCommentViewHolder(View itemView) {
			super(itemView);

			nameView = itemView.findViewById(ViewIds.txtSubCommentName);
			timeView = itemView.findViewById(ViewIds.txtSubCommentTime);
			descriptionView = itemView.findViewById(ViewIds.txtSubCommentDescription);
		}
	
	  @Override
	  public void onClick(final View view) {
		}
	}
}
