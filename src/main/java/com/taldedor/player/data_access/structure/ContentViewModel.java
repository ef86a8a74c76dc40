/*
 * Holds shared state on an AndroidX ViewModel: two activity-result launchers, two Intent-taking
 * filter functions, an Intent consumer, an index and a ContentAddMode. Each is exposed through a
 * plain getter and setter pair. Nothing is set at construction, so every reference reads null and
 * the index reads 0 until its setter runs.
 */
package com.taldedor.player.data_access.structure;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContentViewModel extends ViewModel {

  /**
   * The launchers are only stored here. They must be obtained by the caller and set before
   * getPrimaryContent or getSecondaryContent is used.
   */
  private ActivityResultLauncher<Intent> primaryContent;
  private ActivityResultLauncher<Intent> secondaryContent;
  private Consumer<Intent> state;
  private int index;
  private ContentAddMode mode;
  private Function1<Intent, Unit> primaryFilter;
  private Function1<Intent, Unit> secondaryFilter;

  public int getIndex() {
    return index;
  }

  public ActivityResultLauncher<Intent> getPrimaryContent() {
    return primaryContent;
  }

  public ActivityResultLauncher<Intent> getSecondaryContent() {
    return secondaryContent;
  }

  public Function1<Intent, Unit> getPrimaryFilter() {
    return primaryFilter;
  }

  public Function1<Intent, Unit> getSecondaryFilter() {
    return secondaryFilter;
  }

  public Consumer<Intent> getState() {
    return state;
  }

  public ContentAddMode getMode() {
    return mode;
  }

  public void setIndex(final int i) {
    index = i;
  }

  public void setPrimaryContent(final ActivityResultLauncher<Intent> value) {
    primaryContent = value;
  }

  public void setSecondaryContent(final ActivityResultLauncher<Intent> value) {
    secondaryContent = value;
  }

  public void setPrimaryFilter(final Function1<Intent, Unit> value) {
    primaryFilter = value;
  }

  public void setSecondaryFilter(final Function1<Intent, Unit> value) {
    secondaryFilter = value;
  }

  public void setState(final Consumer<Intent> value) {
    state = value;
  }

  public void setMode(final ContentAddMode value) {
    mode = value;
  }
}
