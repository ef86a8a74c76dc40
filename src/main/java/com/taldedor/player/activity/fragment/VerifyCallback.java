/*
 * Handles each reply to a poll sent by LoginCodeUserSendFragment.startPolling, reading and
 * changing that fragment's state only through its static accessors. A successful or erroring reply
 * sets the cancelled or timedOut flag, and that flag ends the fragment's polling loop. Every reply
 * finishes by clearing the verifying flag, which lets the next poll send another request.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.HomeActivity;
import com.taldedor.player.utils.UserUtils;

import app.resources.StringResources;

import api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCallback implements ApiCallback {
    final LoginCodeUserSendFragment fragment;

    VerifyCallback(LoginCodeUserSendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles a failed login/verification attempt.
     * Stops polling, re-enables the SMS button and shows the error message to the user.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        // Any server error stops polling for good and re-enables the SMS button so the user can
        // send the message again.
        LoginCodeUserSendFragment.setCancelled(fragment, true);
        LoginCodeUserSendFragment.getSmsButtonOf(fragment).setEnabled(true);
        PlayerApp.showLongToast(errMsg);
        LoginCodeUserSendFragment.setVerifying(this.fragment, false);
    }

    /**
     * Handles a successful verification response from the server.
     * Depending on the response state, it updates the UI, shows relevant messages,
     * and saves user credentials if verification was successful.
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // "data" holds JSON as a string; a missing key throws, and the catch only logs it,
            // while verifying is still reset afterwards.
            JSONObject jObjData = new JSONObject(jsonObject.getString("data"));
            Dialog dialog = null;

            // Validation stops polling and shows the server message. Credentials are saved under
            // the fragment's user name, and the activity finishes, only if a ticket is also
            // returned.
            if (jObjData.getBoolean("validated")) {
                // Case: Validation successful
                LoginCodeUserSendFragment.setCancelled(fragment, true);
                LoginCodeUserSendFragment.getSmsButtonOf(fragment).setEnabled(true);
                dialog = PlayerApp.showConfirmDialog(
                        LoginCodeUserSendFragment.getActivityOf(fragment), "", jsonObject.getString("msg"));

                if (jObjData.has("ticket")) {
                    UserUtils.saveLogin(
                            jObjData.getString("user_id"),
                            LoginCodeUserSendFragment.getUserNameOf(fragment),
                            jObjData.getString("ticket"),
                            jObjData.getString("avatar_url")
                    );

                    if (jObjData.has("first_name")) {
                        UserUtils.saveNames(
                                jObjData.getString("first_name"),
                                jObjData.getString("last_name"),
                                jObjData.getString("nickname")
                        );
                    }

                    if (jObjData.has("username")) {
                        UserUtils.saveServerUsername(jObjData.getString("username"));
                    }

                    PlayerApp.showLongToast(jsonObject.getString("msg"));
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }
            } else if (jObjData.getBoolean("expired") || !jObjData.getBoolean("waiting")) {
                // Case: Request expired or not waiting anymore
                LoginCodeUserSendFragment.setTimedOut(fragment, true);
                LoginCodeUserSendFragment.getSmsButtonOf(fragment).setEnabled(true);
            }

            if (dialog != null) {
                // Dismissing the confirmation dialog opens HomeActivity with
                // FLAG_ACTIVITY_CLEAR_TOP.
                dialog.setOnDismissListener(dialogInterface -> {
                    Intent intent = new Intent(LoginCodeUserSendFragment.getActivityOf(this.fragment), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LoginCodeUserSendFragment.getActivityOf(this.fragment).startActivity(intent);
                    dialogInterface.dismiss();
                });
            }

            // While still waiting, shows the remaining seconds from the server, e.g. "label: 42
            // unit", built from two localized strings.
            if (jObjData.getBoolean("waiting")) {
                LoginCodeUserSendFragment.getRemainingViewOf(fragment).setText(
                        fragment.getString(StringResources.profile_lbl_remaining_time)
                                + ": "
                                + jObjData.getString("remaining")
                                + " "
                                + fragment.getString(StringResources.public_lbl_second));
            }
        } catch (JSONException e) {
            PlayerApp.logMessage("LoginCodeUserSendFragment", e.getMessage());
        }

        LoginCodeUserSendFragment.setVerifying(this.fragment, false);
    }
}
