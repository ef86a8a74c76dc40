/*
 * Binds Message2 notifications into list rows and reuses each row's NotificationHolder through the
 * row's view tag. A row shows the subject, a date that is reformatted when it contains a dash, an
 * envelope and text style chosen by priority, and an optional picture. The picture comes from the
 * message's cache file when that file exists. Otherwise a placeholder shows while Glide downloads
 * the URL and moves the result into that file. The downloaded image is set only if the row still
 * shows the same URL.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import java.io.File;
import java.util.List;

/**
 * Array adapter to display Notifications
 */
public class NotificationAdapter extends ArrayAdapter {

  private Context context;
  private List notifications;
  /**
   * Built once per adapter and shared by every row that is waiting for a download.
   */
  private VectorDrawableCompat placeholderIcon;

  public NotificationAdapter(Context context, List data) {
    super(context, LayoutRes.row_notification, data);
    this.context = context;
    this.notifications = data;
    this.placeholderIcon = VectorDrawableCompat.create(context.getResources(), DrawableIds.ic_logo, context.getTheme());
  }

  /**
   * Holds a row's child views so findViewById runs only when the row is first inflated.
   */
  static class NotificationHolder {

    TextView subjectView;
    TextView dateTimeView;
    ImageView envelopeView;
    ImageView pictureView;
  }

  @Override
  public View getView(int position, View row, ViewGroup parent) {

    NotificationHolder holder;
    // A new row is inflated against parent without attaching and stores its holder as the row tag.
    // A recycled row gets its holder back from that tag.
    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      row = inflater.inflate(LayoutRes.row_notification, parent, false);

      holder = new NotificationHolder();
      holder.subjectView = row.findViewById(ViewIds.txtSubject);
      holder.dateTimeView = row.findViewById(ViewIds.txtDateTime);
      holder.envelopeView = row.findViewById(ViewIds.imgEnvelope);
      holder.pictureView = row.findViewById(ViewIds.imgPicture);

      row.setTag(holder);
    } else {
      holder = (NotificationHolder) row.getTag();
    }

    final Message2 notification = (Message2) notifications.get(position);

    holder.subjectView.setText(notification.getSubject());
    holder.subjectView.setSelected(true);

    String dateText = notification.getCreateDate();
    // Only dates containing a dash go through reformatDateString. Null or other text is shown
    // unchanged.
    if (dateText != null && dateText.contains("-")) {
      dateText = ArabicText.reformatDateString(dateText);
    }
    holder.dateTimeView.setText(dateText);
    // Priority 0 draws the subject black and bold with a closed envelope icon. Every other
    // priority gets NightDark normal text with an open envelope.
    if (notification.getPriority() == 0) {
      holder.subjectView.setTextColor(context.getResources().getColor(ColorRes.Black));
      holder.subjectView.setTypeface(null, Typeface.BOLD);
      holder.envelopeView.setImageResource(DrawableIds.ic_envelope);
    } else {
      holder.subjectView.setTextColor(context.getResources().getColor(ColorRes.NightDark));
      holder.subjectView.setTypeface(null, Typeface.NORMAL);
      holder.envelopeView.setImageResource(DrawableIds.ic_envelope_open);
    }

    // The picture view is tagged with the URL it currently shows, so a late download can tell
    // whether the row still belongs to its message.
    holder.pictureView.setTag(notification.getImageUrl());
    if (StringUtils.isNotEmpty(notification.getImageUrl())) {
      holder.pictureView.setVisibility(View.VISIBLE);
      // check cache
      final String url = notification.getImageUrl();
      final File imageFile = notification.getImageFile();
      if (imageFile.exists()) {
        // load the cached image file into the view
        holder.pictureView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
      } else {
        // download image and store in cache and set to view
        holder.pictureView.setImageDrawable(placeholderIcon);
        // With no network, no download starts and the placeholder stays until the row is bound
        // again.
        if (UrlHelper.isNetworkAvailable()) {

          final NotificationHolder notificationHolder = holder;
          Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
              showDownloadedFile(resource, glideAnimation);
            }

            public void showDownloadedFile(File resource, GlideAnimation<? super File> glideAnimation) {
              // A null download is ignored and leaves the placeholder in place.
              if (resource == null) {
                return;
              }
              // The file is moved into the cache before the tag check, so a row that was recycled
              // meanwhile still leaves the image cached for the next bind. If the move fails, the
              // downloaded file itself is shown, again only while the tag matches.
              if (FileUtils.moveFile(resource, imageFile)) {
                if (!url.equals(notificationHolder.pictureView.getTag())) {
                  return;
                }
                notificationHolder.pictureView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
              } else if (url.equals(notificationHolder.pictureView.getTag())) {
                notificationHolder.pictureView.setImageBitmap(BitmapFactory.decodeFile(resource.getAbsolutePath()));
              }
            }
          });
        }

      }
    } else {
      holder.pictureView.setVisibility(View.GONE);
    }

    // Odd positions get the colored selector and even ones the white selector, so rows alternate;
    // position 3, for example, is colored.
    if (position % 2 == 1) {
      row.setBackgroundResource(DrawableIds.selector_color_item);
    } else {
      row.setBackgroundResource(DrawableIds.selector_white_item);
    }
    // The font is reapplied on every bind, recycled rows included.
    ArabicText.applyFontToView(row, "IRANYekanMobileRegular.ttf");
    return row;
  }
}
