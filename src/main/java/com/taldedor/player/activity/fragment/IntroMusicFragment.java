/*
 * Inflates the music intro layout and gives its views the IRANYekanMobileMedium font; the fragment
 * keeps no state.
 */
package com.taldedor.player.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources.LayoutRes;

import com.taldedor.player.utils.ArabicText;

public class IntroMusicFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment system attaches the returned view itself, so the
        // view is not added twice.
        View view = inflater.inflate(LayoutRes.frg_intro_music, container, false);
        ArabicText.applyFontToView(view, "IRANYekanMobileMedium.ttf");
        return view;
    }
}
