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
 * Looks up every view of a book row once, so binding a recycled row repeats no findViewById calls.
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
  public FontTextView audioTypeIcon, printTypeIcon, pdfTypeIcon, videoTypeIcon;
  public ImageView avatarIcon;
  public FontTextView rateStar;
  public TextView rateText;
  
  /**
   * Each cast assumes the view with that id has exactly that type; a wrong type throws
   * ClassCastException here, and an id missing from the layout leaves the field null.
   */
  public BookItemViewHolder(View convertView) {
    super(convertView);
    
    unavailableText = (TextView) convertView.findViewById(ViewIds.txtUnAvailable);
    iconLayout = (LinearLayout) convertView.findViewById(ViewIds.lytIcon);
    coverImage = (ShadowAspectRatioImageView) convertView.findViewById(ViewIds.imgBookCover);
    publisherAvatar = (ImageView) convertView.findViewById(ViewIds.imgPublisherAvatar);
    personAvatar = (CircularImageView)convertView.findViewById(ViewIds.imgPersonAvatar);
    bottomIconLayout = (LinearLayout) convertView.findViewById(ViewIds.linearBottomIcon);
    baseContainer = (LinearLayout)convertView.findViewById(ViewIds.baseContainer);
    publisherAvatarCard = (CardView)convertView.findViewById(ViewIds.lytPublisherAvatar);
    nameText = (TextView)convertView.findViewById(ViewIds.txtName);
    infoText= (TextView)convertView.findViewById(ViewIds.txtInfo);
    personsText = (TextView)convertView.findViewById(ViewIds.txtPersons);
    itemLayout = (LinearLayout) convertView.findViewById(ViewIds.lytItemView);
    loadingImage = (ImageView) convertView.findViewById(ViewIds.imgLoading);

    // These fields are public, unlike the package-private ones above, so code outside this package
    // can set them.
    audioTypeIcon = (FontTextView) convertView.findViewById(ViewIds.iconAudioType);
    printTypeIcon = (FontTextView) convertView.findViewById(ViewIds.iconPrintType);
    pdfTypeIcon = (FontTextView) convertView.findViewById(ViewIds.iconPdfType);
    videoTypeIcon = (FontTextView) convertView.findViewById(ViewIds.iconVideoType);
    avatarIcon = (ImageView) convertView.findViewById(ViewIds.iconFaratar);
    rateStar =(FontTextView)convertView.findViewById(ViewIds.rateStar);
    rateText =(TextView)convertView.findViewById(ViewIds.txtRate);
  }
}
