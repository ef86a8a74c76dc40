/*
 * Runs the playback command named in the "perform_notification_button" extra and finishes at once
 * without showing a screen.
 */
package com.taldedor.player.notify;

import android.app.Activity;
import android.os.Bundle;

import com.taldedor.media.playback.AvaaPlayer;
import com.taldedor.media.playback.PlaybackController;

public class NotifyActivityHandler extends Activity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    String str = (String)getIntent().getExtras().get("perform_notification_button");
    if (str != null)
    {
      // Toggles playback according to whether the player is playing right now.
      if (str.equals("play_pause_taldedor"))
      {
        if (AvaaPlayer.getInstance().isPlaying())
          AvaaPlayer.getInstance().pause();
        else
          AvaaPlayer.getInstance().play();
      }
      else if (str.equals("next_sentence"))
      {
        PlaybackController.getInstance().nextSentence();
      }
      else if (str.equals("prev_sentence"))
      {
        PlaybackController.getInstance().previousSentence();
      }
      else if (str.equals("close_taldedor_notification"))
      {
        // Playback stops before the notification is removed.
        AvaaPlayer.getInstance().stop();
        AvaaNotification.cancel();
      }
    }
    // Reached for every command, including a missing or unknown one, so the activity closes
    // straight away.
    finish();
  }
}
