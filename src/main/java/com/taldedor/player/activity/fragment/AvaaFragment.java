package com.taldedor.player.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base fragment; subclasses override isFullScreen to request full-screen display.
 */
public class AvaaFragment extends Fragment {
    /**
     * Returns true if the fragment should be appear in the fullscreen.
     */
    public boolean isFullScreen() {
        return false;
    }
}
