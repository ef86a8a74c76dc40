/*
 * Builds image slides for a view pager from a list of ContentImage entries, loading each picture
 * with Glide and opening a full-screen viewer on tap. instantiateItem inflates a slide, adds age
 * and IMDB badges on the main image or a play button on a trailer image, and attaches it to the
 * pager. A slide whose image fails to load removes its entry from the shared images list and
 * refreshes the adapter. Because getItemPosition returns POSITION_NONE, every slide is then
 * rebuilt so the remaining positions line up again.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.activity.ImageViewerActivity;
import com.taldedor.player.data_access.structure.ContentImage;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {
  private String imdbText;
  private String ageText;
  private LayoutInflater inflater;
  private Activity activity;
  /**
   * Shared with the viewer screen through the click intent and shrunk in place whenever an image
   * fails to load, so getCount follows it.
   */
  public ArrayList images;
  /**
   * Reassigned on every instantiateItem call, so it refers to the play button of the most recently
   * built slide, not necessarily the visible one.
   */
  public LinearLayout playButton;
  
  ShopContent contentInfo;
  StartStopControl callback;
  
  public ImageSliderAdapter(Activity activity, ArrayList images, String imdbText, String ageText, ShopContent contentInfo, StartStopControl callback) {
    this.activity = activity;
    this.images = images;
    this.ageText = ageText;
    this.imdbText = imdbText;
    this.contentInfo = contentInfo;
    this.callback = callback;
    
    inflater = LayoutInflater.from(activity);
  }
  
  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }
  
  @Override
	public int getItemPosition(Object object) {
		return POSITION_NONE; // Ensures view is recreated on notifyDataSetChanged() & prevents adapter from caring whether <position> has changed.
	}

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    View slide = inflater.inflate(LayoutRes.frame_image_slider, container, false);
    final ImageView imageView = slide.findViewById(ViewIds.imgArrow);
    final TextView txtIMDB = slide.findViewById(ViewIds.txtImdb);
    final RelativeLayout layAge = slide.findViewById(ViewIds.lytAge);
    final TextView txtRating = slide.findViewById(ViewIds.txtAge);
    final View lytGradiant = slide.findViewById(ViewIds.lytGradiant);
    playButton = slide.findViewById(ViewIds.imgBigPlay);
    // Tapping the picture passes the whole list plus this slide's index to ImageViewerActivity,
    // with the picture as the shared element named postImage for the transition.
    imageView.setOnClickListener(v-> {
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "postImage");
			Intent intent = new Intent(activity, ImageViewerActivity.class);
			intent.putParcelableArrayListExtra("images", images);
      intent.putExtra("currentImage", position);
			activity.startActivity(intent, options.toBundle());
		});

    View slideParent = (View)imageView.getParent();
    switch (((ContentImage) images.get(position)).getType()) {
      case Main:
      	if(StringUtils.isNotEmpty(ageText)){
					layAge.setVisibility(View.VISIBLE);
					txtRating.setText(ageText.toString());
					lytGradiant.setVisibility(View.VISIBLE);
				}
				if(StringUtils.isNotEmpty(imdbText)){
					txtIMDB.setVisibility(View.VISIBLE);
					txtIMDB.setText(imdbText.toString());
					lytGradiant.setVisibility(View.VISIBLE);
				}
        break;
      case Trailer:
        playButton.setVisibility(View.VISIBLE);
        // Marks the slide's parent, under the imgArrow key, as holding a trailer.
        slideParent.setTag(ViewIds.imgArrow, true);
        playButton.setOnClickListener(v-> {
          // The button hides while the trailer link opens and reappears after 10000 ms (10 s), so
          // it cannot be pressed again in that window; an empty second link opens nothing.
          v.setVisibility(View.GONE);
          String url = ((ContentImage) images.get(position)).getSecondLink();
          if(StringUtils.isNotEmpty(url)) {
            UrlHelper.openUrl(activity, url);
          }
          v.postDelayed(()-> v.setVisibility(View.VISIBLE), 10000);
        });
        break;
      default:
        break;
    }
    
    final ContentImage image = (ContentImage) images.get(position);
    Glide.with(activity).load(image.getFirstLink()).asBitmap().placeholder(DrawableIds.ic_place_holder_white).error(DrawableIds.ic_place_holder_white)
        .into(new ImageViewTarget<Bitmap>(imageView) {
      @Override
      protected void setResource(Bitmap resource) {
        imageView.setImageBitmap(resource);
      }
      
      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        
        try
        {
          // Removing the entry and notifying makes the pager rebuild all slides, so later slides
          // move down one position; the catch swallows any exception this throws.
          images.remove(image);
          notifyDataSetChanged();
        }
        catch (Exception error)
        {}
      }
    });
    
    container.addView(slide, 0); 
    ArabicText.applyFontToView(slide, "IRANYekanMobileMedium.ttf");
    return slide;
  }
}
