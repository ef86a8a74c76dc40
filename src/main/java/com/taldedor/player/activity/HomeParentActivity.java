/*
 * Wraps each screen's layout in a drawer with a side menu and routes the menu button, menu key and
 * back key to open or close it before default handling. setContentView inflates the drawer shell,
 * puts the requested layout in its main container and places the menu on the right for
 * right-to-left languages, left otherwise. The drawer handlers only act once that shell exists.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.AccountUtils;

import ir.faraketab.player.R;

public class HomeParentActivity extends AvaaActivity {
    private View menuView;
    private DrawerLayout drawerLayout;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed or absent does it call
        // PlayerApp.beforeExit and then the default back handling.
        boolean callSuper = false;

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(menuView))
                drawerLayout.closeDrawer(menuView);
            else
                callSuper = true;
        } else
            callSuper = true;
        if (callSuper) {
            PlayerApp.beforeExit();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The menu button toggles the drawer, and tapping any view whose id is found inside the
        // drawer closes it; the shared click handling in super runs for every click either way.
        if (drawerLayout != null) {
            if (view.getId() == R.id.btnMenu) {
                if (drawerLayout.isDrawerOpen(menuView))
                    drawerLayout.closeDrawer(menuView);
                else drawerLayout.openDrawer(menuView);
            } else if (drawerLayout.isDrawerOpen(menuView) &&
                    drawerLayout.findViewById(view.getId()) != null)
                drawerLayout.closeDrawer(menuView);
        }
        super.onClick(view);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean callSuper = false;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(menuView))
                    drawerLayout.closeDrawer(menuView);
                else drawerLayout.openDrawer(menuView);
            } else
                callSuper = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(menuView))
                drawerLayout.closeDrawer(menuView);
            else
                callSuper = true;
        } else
            callSuper = true;
        // Returns true, consuming the key, when the drawer was toggled or closed; otherwise the
        // superclass decides.
        return !callSuper || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Checked on every resume, so the logout button hides for guest accounts and reappears
        // after signing in.
        findViewById(R.id.btnLogout).setVisibility(
                AccountUtils.isGuest() ? View.GONE : View.VISIBLE);
    }

    /**
     * Both overrides are empty and skip super, so the framework saves and restores no view state
     * for these screens.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set through here is nested inside the drawer shell, which must provide
        // lytMainContainer and lytMenu.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(
                R.layout.act_home_menu, null);

        if (drawerLayout != null) {
            FrameLayout frameLayout = (FrameLayout) drawerLayout.findViewById(
                    R.id.lytMainContainer);
            menuView = drawerLayout.findViewById(R.id.lytMenu);
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) menuView.
                    getLayoutParams();
            // Placing the menu on the right for right-to-left languages makes it slide in from the
            // reading-start edge.
            params.gravity = PreferenceStore.getInstance().isRtlLanguage() ?
                    Gravity.RIGHT : Gravity.LEFT;
            getLayoutInflater().inflate(layoutResID, frameLayout, true);
            super.setContentView(drawerLayout);
        }
    }
}
