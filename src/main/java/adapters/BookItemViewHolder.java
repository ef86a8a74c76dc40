/*
 * Caches the subviews of one book row so binding code can fill them without repeating id lookups.
 * The constructor resolves every field once from the inflated row view, and the holder then
 * travels with that row as RecyclerView recycles it. The fields are set nowhere else in this
 * class, so their contents come entirely from whoever binds the row.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.taldedor.player.utils.ui.CircularImageView;
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;

import info.androidhive.fontawesome.FontTextView;

/**
 * Holder for a row layout expected to contain every id looked up below; findViewById yields null
 * for any id the layout lacks, and the matching field then stays null.
 */
class BookItemViewHolder extends RecyclerView.ViewHolder {
  TextView unavailableText;
  LinearLayout iconLayout;
  ShadowAspectRatioImageView coverImage;
  ImageView publisherAvatar;
  CircularImageView personAvatar;
  LinearLayout bottomIconLayout;
  LinearLayout baseContainer;
  CardView publisherAvatarCard;
  TextView nameText;
  TextView infoText;
  TextView personsText;
  LinearLayout itemLayout;
  ImageView loadingImage;
  /**
   * The four format icons, the avatar icon and the rating views are public, unlike the fields
   * above, so they can be reached from outside the adapters package.
   */
  public FontTextView audioTypeIcon, printTypeIcon, pdfTypeIcon, videoTypeIcon;
  public ImageView avatarIcon;
  public FontTextView rateStar;
  public TextView rateText;
  
  public BookItemViewHolder(View convertView) {
    super(convertView);
    
    unavailableText = convertView.findViewById(ViewIds.txtUnAvailable);
    iconLayout = convertView.findViewById(ViewIds.lytIcon);
    coverImage = convertView.findViewById(ViewIds.imgBookCover);
    publisherAvatar = convertView.findViewById(ViewIds.imgPublisherAvatar);
    personAvatar = convertView.findViewById(ViewIds.imgPersonAvatar);
    bottomIconLayout = convertView.findViewById(ViewIds.linearBottomIcon);
    baseContainer = convertView.findViewById(ViewIds.baseContainer);
    publisherAvatarCard = convertView.findViewById(ViewIds.lytPublisherAvatar);
    nameText = convertView.findViewById(ViewIds.txtName);
    infoText= convertView.findViewById(ViewIds.txtInfo);
    personsText = convertView.findViewById(ViewIds.txtPersons);
    itemLayout = convertView.findViewById(ViewIds.lytItemView);
    loadingImage = convertView.findViewById(ViewIds.imgLoading);

    audioTypeIcon = convertView.findViewById(ViewIds.iconAudioType);
    printTypeIcon = convertView.findViewById(ViewIds.iconPrintType);
    pdfTypeIcon = convertView.findViewById(ViewIds.iconPdfType);
    videoTypeIcon = convertView.findViewById(ViewIds.iconVideoType);
    avatarIcon = convertView.findViewById(ViewIds.iconFaratar);
    rateStar = convertView.findViewById(ViewIds.rateStar);
    rateText = convertView.findViewById(ViewIds.txtRate);
  }
}
