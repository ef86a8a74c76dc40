/*
 * Checks runtime permission state through the application context and runs the request flow:
 * requestPermissions sorts each item into already granted, to ask, or given up, reports the first
 * and last groups to the caller's PermissionCallback, and asks the system for the rest, after an
 * explanatory DetailDialog when it has a name to show. The callback lives in one static field that
 * requestPermissions and showAllFilesAccessDialog overwrite and that requestPermissionList and the
 * notify methods read later, so one of the former must run first. Runtime requests use request
 * code 100; the all-files settings screen is started with 1560.
 */
package com.taldedor.player.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;

import app.dialog.DetailDialog;
import app.resources.DrawableIds;
import app.resources.StringResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for requesting runtime permissions.
 */
public abstract class PermissionUtils
{
    /**
     * Shared by every flow in this class; each new request replaces it, so only the most recent
     * caller is notified.
     */
    public static PermissionCallback callback;

    public interface PermissionCallback
    {
        /**
         * goToSettings is true when requestPermissions gives up asking for these, and false when
         * requestPermissionList reports them.
         */
        void onPermissionsDenied(List<String> denied, boolean goToSettings);
        void onPermissionsGranted(List<String> granted);
    }

    /**
     * Result is parallel to the input: result[i] is true only if permissions[i] is granted; an
     * empty input gives an empty array.
     */
    public static boolean[] checkPermissions(String[] permissions)
    {
        boolean[] result = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            result[i] = ContextCompat.checkSelfPermission(PlayerApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    public static boolean isPermissionGranted(String permission)
    {
        return checkPermissions(new String[] { permission })[0];
    }

    /**
     * Looks the permission up in the list this package requests in its manifest; a failed package
     * lookup is printed and counts as not declared.
     */
    public static boolean isPermissionDeclared(String permission)
    {
        Context ctx = PlayerApp.getAppContext();
        PackageManager pm = ctx.getPackageManager();
        try
        {
            String[] requestedPermissions = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String p : requestedPermissions)
            {
                if (p.equals(permission))
                {
                    return true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static void requestPermissions(Activity activity, List<PermissionItem> permissions, PermissionCallback permissionCallback)
    {
        // Stored before the guard below, so even a call that returns early replaces the shared
        // callback.
        PermissionUtils.callback = permissionCallback;
        List<String> mustRequest = new ArrayList<>();

        if (permissions == null || permissions.isEmpty() || permissionCallback == null)
            return;

        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionsRejected = new ArrayList<>();
        String permissionMessage = "";
        // Each item lands in exactly one of three groups: granted, mustRequest, or
        // listPermissionsRejected.
        for (int i = 0;i< permissions.size();i++) {
            String permission = permissions.get(i).getLabel();
            if (ContextCompat.checkSelfPermission(PlayerApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                // Despite its name, this list collects permissions that are already granted.
                listPermissionsNeeded.add(permission);
            }
            else
            {
                // The "is_first_request_" flag defaults to true, so a permission never asked
                // before is always requested once.
                SharedPreferences preferences = PreferenceStore.getInstance().getPreferences();
                // Mandatory permissions are always requested; others only on first request or when a rationale should be shown
                if (permissions.get(i).isFlag() || preferences.getBoolean("is_first_request_" + permission, true) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                {
                    mustRequest.add(permission);
                    // Snapshot taken so the code can tell whether this permission appended a name;
                    // permissions missing from the switch append nothing.
                    String previousMessage = permissionMessage;

                    switch (permission)
                    {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            permissionMessage += activity.getString(StringResources.content_all_file_access_permission_name);
                            break;
                        case Manifest.permission.RECEIVE_SMS:
                            permissionMessage += activity.getString(StringResources.content_receive_sms_permission_name);
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            permissionMessage += activity.getString(StringResources.content_receive_record_voice_permission_name);
                            break;
                        case Manifest.permission.READ_CONTACTS:
                            permissionMessage += activity.getString(StringResources.content_contact_permission_name);
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            permissionMessage += activity.getString(StringResources.content_phone_state_permission_name);
                            break;
                        case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                            // A fixed literal is appended here instead of a string resource.
                            permissionMessage += "مجوز فایل ها";
                            break;
                        case Manifest.permission.POST_NOTIFICATIONS:
                            permissionMessage += activity.getString(StringResources.content_notification_permission);
                            break;
                    }
                    if (StringUtils.isNotEmpty(previousMessage) && !permissionMessage.equals(previousMessage))
                        permissionMessage = previousMessage + " و\n" + permissionMessage.substring(previousMessage.length());

                    // Mandatory items keep the flag untouched; others are asked again later only
                    // while the system says a rationale should be shown.
                    if (!permissions.get(i).isFlag())
                        preferences.edit().putBoolean("is_first_request_" + permission, false).apply();
                }
                else
                {
                    listPermissionsRejected.add(permission);
                }
            }
        }

        // Fires only when every item was already granted; a partly granted set is not reported
        // here.
        if (listPermissionsNeeded.size() == permissions.size())
        {
            permissionCallback.onPermissionsGranted(listPermissionsNeeded);
        }

        if (!listPermissionsRejected.isEmpty())
        {
            // These are items the code no longer asks for, so goToSettings is true.
            permissionCallback.onPermissionsDenied(listPermissionsRejected, true);
        }

        if (mustRequest.isEmpty())
            return;

        String[] permissionsArray = new String[mustRequest.size()];
        mustRequest.toArray(permissionsArray);

        // The message is empty when no requested permission has a name in the switch; then the
        // system dialog is shown directly.
        if (StringUtils.isNullOrEmpty(permissionMessage))
        {
            ActivityCompat.requestPermissions(activity, permissionsArray, 100);
        }
        else
        {
            // Passing null for isDismissAble makes showPermissionDialog install the click
            // listener, so the system request starts only when the positive button is pressed;
            // dismissing does nothing.
            showPermissionDialog(activity, null, permissionMessage, dialogInterface -> {}, view -> {
                ActivityCompat.requestPermissions(activity, permissionsArray, 100);
            });
        }
    }

    /**
     * Reports all given permissions as denied with goToSettings false; the shared callback must be
     * set first, as it is used without a null check.
     */
    public static void requestPermissionList(String[] permissions)
    {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            listPermissionsNeeded.add(permission);
        }
        callback.onPermissionsDenied(listPermissionsNeeded, false);
    }

    public static void showAllFilesAccessDialog(Activity activity, boolean isDismissAble, PermissionCallback permissionCallback)
    {
        // Stored for later notify calls; this method does not invoke the callback itself.
        callback = permissionCallback;
        String message = "لطفا " + activity.getString(StringResources.content_all_file_access_permission_name) + " را به برنامه بدهید.";
        DetailDialog detailDialog = new DetailDialog(activity);
        detailDialog.hideSecondaryAction();
        detailDialog.setCanceledOnTouchOutside(isDismissAble);
        // A non-dismissable dialog hides its action buttons and shows a confirm label as the close
        // text.
        if(!isDismissAble) {
            detailDialog.hideActions();
            detailDialog.setCloseText(activity.getString(StringResources.public_lbl_confirm));
        }
        detailDialog.setTitle(activity.getString(StringResources.permission_dialog_title));
        detailDialog.setMessage(message);
        detailDialog.setIconResource(DrawableIds.ic_info_about);
        detailDialog.setPositiveListener(view -> {
            Intent intent;
            // First tries the package-specific all-files screen; if building that intent throws,
            // it falls back to the general all-files settings action.
            try
            {
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
            }
            catch (Exception e)
            {
                intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            }
            // Dismissed before leaving so it is not left showing behind the settings screen; the
            // result returns to the activity with code 1560.
            detailDialog.dismiss();
            activity.startActivityForResult(intent, 1560);
        });
        detailDialog.show();
    }

    public static void showPermissionDialog(Activity activity, Boolean isDismissAble, String messagePart, DialogInterface.OnDismissListener onDismiss, View.OnClickListener clickListener)
    {
        // Message is a resource prefix, the caller's permission names, then a resource suffix.
        String message = activity.getString(StringResources.player_lbl_permission_first_part) + messagePart + activity.getString(StringResources.player_lbl_permission_last_part);
        DetailDialog dialog = new DetailDialog(activity);
        dialog.setTitle(activity.getString(StringResources.permission_dialog_title));
        dialog.setIconResource(DrawableIds.ic_info_about);
        dialog.setMessage(message);
        dialog.hideSecondaryAction();
        dialog.setPositiveText(activity.getString(StringResources.public_lbl_confirm));
        // The dismiss listener is set in both branches below.
        dialog.setOnDismissListener(onDismiss);
        // Only an explicit false takes this branch, which hides the actions and never attaches
        // clickListener; null or true runs clickListener, then dismisses the dialog.
        if(isDismissAble!=null && !isDismissAble) {
            dialog.setCloseText(activity.getString(StringResources.public_lbl_confirm));
            dialog.setCanceledOnTouchOutside(false);
            dialog.hideActions();
        } else {
            dialog.setPositiveListener(view -> {
                clickListener.onClick(view);
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    public static void notifyNoPermissionsNeeded()
    {
        // Reports an empty granted list, and only if a callback was stored.
        if (callback != null)
            callback.onPermissionsGranted(Collections.emptyList());
    }

    public static void notifyPermissionsGranted(String[] permissions)
    {
        if (callback != null)
        {
            List<String> permissionList = new ArrayList<>();
            // Copies the array into a list for the callback; nothing happens when no callback is
            // stored.
            Collections.addAll(permissionList, permissions);
            callback.onPermissionsGranted(permissionList);
        }
    }

}
