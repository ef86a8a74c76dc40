/*
 * Shows the user's ratings in a list, with an empty-state text for when there are none. Views are
 * bound in onCreate, and the ratings are requested again on every resume.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.net.api.UserApi;
import com.taldedor.player.utils.FontUtils;

import ir.faraketab.player.R;

import java.util.ArrayList;

public class UserRateListActivity extends AvaaActivity
{
  /**
   * Static, so it is shared by every instance of this activity.
   */
  static ArrayList rates = null;
  ListView rateList;
  TextView emptyView;
  ImageView loadingImage;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.act_user_rates);
    this.rateList = ((ListView)findViewById(R.id.lstRates));
    findViewById(R.id.txtActionBar);
    this.emptyView = ((TextView)findViewById(R.id.txtEmpty));
    this.loadingImage = ((ImageView)findViewById(R.id.imgLoading));


    this.rateList.setCacheColorHint(0);
    this.rateList.setEmptyView(this.emptyView);

    FontUtils.applyFont(this, "yekan.ttf");
  }

  @Override
  protected void onPostResume()
  {
    super.onPostResume();
    // Runs on each resume, so the ratings reload whenever the screen returns; both callbacks get
    // this activity.
    UserApi.loadRates(new RatesLoadingListener(this), new RatesReceiver(this));
  }
}
