/*
 * Shows a list of publishers, taking its title and request parameters from the intent's extras.
 * The activity is its own ProgressListener, so progress callbacks show or hide the wait bar. Item
 * clicks are received but do nothing.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.ProgressListener;

import ir.faraketab.player.R;

public class ShopPublisherListActivity extends AvaaActivity
  implements AdapterView.OnItemClickListener, ProgressListener
{
  /**
   * Bound in onCreate; showProgress and hideProgress use it, so they must not be called before
   * onCreate has run.
   */
  private ProgressBar progressBar;
  /**
   * Overwritten in onCreate by the "publisher_request_params" extra, which leaves it null when
   * that extra is absent.
   */
  private String publisherRequestParams = "";
  private TextView titleView;

  @Override
  public final void showProgress()
  {
    this.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideProgress()
  {
    this.progressBar.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    // Window features have to be requested before setContentView, so this call must stay ahead of
    // it.
    requestWindowFeature(5);
    setProgressBarIndeterminateVisibility(true);
    setContentView(R.layout.act_shop_publisher_category);

    ListView localListView = (ListView)findViewById(R.id.lstPublishers);
    localListView.setCacheColorHint(0);
    this.progressBar = ((ProgressBar)findViewById(R.id.prgWait));
    this.titleView = ((TextView)findViewById(R.id.txtPublisherListTitle));


    localListView.setOnItemClickListener(this);

    String stringExtra = getIntent().getStringExtra("publisher_list_title");
    this.titleView.setText(stringExtra);
    this.publisherRequestParams = getIntent().getStringExtra("publisher_request_params");

    // Applied last, after the title text and list are in place.
    FontUtils.applyFont(this, "yekan.ttf");
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
