package com.taldedor.player.utils;

import android.content.SharedPreferences;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ReadingState;
import com.taldedor.player.data_access.structure.Subscription;
import com.taldedor.player.receivers.WhatsNewsReceiver;

import api.ContentApi;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.profile.Attribute;
import io.appmetrica.analytics.profile.UserProfile;

import java.util.Calendar;

import events.BasketEventBus;
import events.EventBus;

public abstract class UserUtils
{
    /**
     * Loaded lazily by getPrefs and then reused.
     */
    private static SharedPreferences prefs;
    /**
     * Null until the first count arrives from the server.
     */
    private static Integer notificationCount;
    private static Long pendingId;

    /**
     * Fetches the basket count. The response updates notificationCount and pendingId.
     */
    public static Runnable refreshTask = () -> ContentApi.fetchBasketCount(null, new UserCountCallback());
    /**
     * get link of logo
     * @return logo_link
     */
    public static String getLogoLink() {
        return getPrefs().getString("logo_link", "");
    }
    
    public static String getAvatarUpdateDate() {
        return getPrefs().getString("avatar_update_date", "");
    }

    /**
     * get count of data loaded from server
     * @return notificationCount
     */
    public static Integer getNotificationCount() {
        return notificationCount;
    }

    /**
     * get firebase token
     * @return fire_base_token
     */
    public static String getFireBaseToken()
    {
        return getPrefs().getString("fire_base_token", "");
    }

    public static String getGitEmail()
    {
        return getPrefs().getString("git_email", "");
    }

    public static String getGitNickName()
    {
        return getPrefs().getString("git_nick_name", "");
    }

    public static String getGitPassword()
    {
        return getPrefs().getString("git_password", "");
    }

    public static String getGitRemoteUrl()
    {
        return getPrefs().getString("git_remote_url", "");
    }

    public static String getGitUsername()
    {
        return getPrefs().getString("git_username", "");
    }

    /**
     * get user's name
     * @return first name and last name, else nickname, else server username
     */
    public static String getDisplayName()
    {
        // Precedence is full name, then nickname, then server username. trim drops the space when
        // one part is empty, e.g. "Ali" and "" give "Ali".
        String firstNmae = getPrefs().getString("firstName", "");
        String lastName = getPrefs().getString("lastName", "");
        String nickName = getPrefs().getString("nickName", "");

        if(StringUtils.isNotEmpty(firstNmae) || StringUtils.isNotEmpty(lastName))
            return (firstNmae + " " + lastName).trim();
        else
        if(StringUtils.isNotEmpty(nickName))
            return nickName;
        else
            return getServerUsername();
    }
    public static SharedPreferences getPrefs()
    {
        if(prefs == null)
            prefs = PreferenceStore.getInstance().getPreferences();
        return prefs;
    }

    /**
     * get phone number insert by user
     * @return username
     */
    public static String getServerUsername() {
        return getPrefs().getString("serverUsername", "");
    }

    /**
     * get user ticket
     * @return ticket
     */
    public static String getTicket()
    {
        return getPrefs().getString("ticket", "");
    }

    /**
     * get user_id
     * @return user_id
     */
    public static String getUserId()
    {
        // "0" is also what logout writes, so it stands for no user.
        return getPrefs().getString("userId", "0");
    }

    /**
     * get the logged-in user's id
     * @return user_id, or "" when no user is logged in
     */
    public static String getLoggedInUser()
    {
        return isLoggedOut() ? "" : getUserId();
    }

    /**
     * get email
     * @return email
     */
    public static String getEmail()
    {
        return getPrefs().getString("email", "");
    }

    /**
     * check user is logged out
     * @return true if user is not logged in, else false
     */
    public static boolean isLoggedOut()
    {
        // An absent flag counts as logged out.
        return !getPrefs().getBoolean("loggedIn", false);
    }

    /**
     * update user logo and avatar
     * @param link
     */
    public static void updateLogoAndAvatar(String link)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("logo_link", link);
        editor.putString("avatar_update_date", Calendar.getInstance().getTime().toString());
        // commit writes synchronously before event 2 is posted, so listeners read the new link.
        editor.commit();
        BasketEventBus.getInstance().post(2);
    }

    /**
     * saves git information in preference_store
     * @param gitRemoteUrl remote url
     * @param gitUserName username
     * @param gitPassword password
     * @param gitNickName nickname
     * @param gitEmail email
     */
    public static void saveGitCredentials(String gitRemoteUrl, String gitUserName, String gitPassword, String gitNickName, String gitEmail)
    {
        // Every key written here is reset to "" by logout.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("git_username", gitUserName);
        editor.putString("git_remote_url", gitRemoteUrl);
        editor.putString("git_password", gitPassword);
        editor.putString("git_nick_name", gitNickName);
        editor.putString("git_email", gitEmail);
        editor.apply();
    }

    /**
     * save some user informations in preference_store
     * @param firstName
     * @param lastName
     * @param nickName
     */
    public static void saveNames(String firstName, String lastName, String nickName)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("firstName", firstName);
        editor.putString("lastName", lastName);
        editor.putString("nickName", nickName);
        editor.apply();
    }

    /**
     * replace user phone number from 98 to 0 if number starts with 98
     * @param serverUsername
     */
    public static void saveServerUsername(String serverUsername) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only a leading 98 is replaced, e.g. "989121234567" becomes "09121234567". A null
        // argument throws.
        editor.putString("serverUsername", serverUsername.startsWith("98") ? serverUsername.replaceFirst("98", "0") : serverUsername);
        editor.apply();
    }

    /**
     * save some user information in preference_store
     * @param userId
     * @param email
     * @param ticket
     * @param link
     */
    public static void saveLogin(String userId, String email, String ticket, String link)
    {
        // Keys are applied asynchronously, while the ticket is committed synchronously. Cached
        // search and product data is cleared before event 0 is posted, so listeners reload for the
        // new user.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("userId", userId);
        editor.putString("email", email);
        editor.putString("logo_link", link);
        editor.putBoolean("loggedIn", true);
        editor.putString("avatar_update_date", Calendar.getInstance().getTime().toString());
        editor.apply();

        setTicket(ticket);

        ReadingState.clearInstance();
        Subscription.reset();

        BasketEventBus.getInstance().post(0);

        WhatsNewsReceiver.checkForUpdatesAndNotify(PlayerApp.getAppContext(), true, null);

        // The value is tagged "Email" when it contains "@" and "Mobile" otherwise.
        UserProfile profile = UserProfile.newBuilder()
                .apply(Attribute.customString(email.contains("@") ? "Email" : "Mobile").withValue(email))
                .apply(Attribute.notificationsEnabled().withValue(PreferenceStore.getInstance().isShowPublicNotifications())).build();
        AppMetrica.setUserProfileID(userId);
        AppMetrica.reportUserProfile(profile);
    }

    /**
     * logout user from app
     */
    public static void logout()
    {
        // Resets every key written by saveLogin, saveNames, saveServerUsername and
        // saveGitCredentials to the getters' defaults. fire_base_token is kept. commit finishes
        // before event 1 is posted.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("userId", "0");
        editor.putString("email", "");
        editor.putString("firstName", "");
        editor.putString("lastName", "");
        editor.putString("nickName", "");
        editor.putString("serverUsername", "");
        editor.putBoolean("loggedIn", false);
        editor.putString("ticket", "");
        editor.putString("logo_link", "");
        editor.putString("avatar_update_date", "");
        editor.putString("git_remote_url", "");
        editor.putString("git_username", "");
        editor.putString("git_password", "");
        editor.putString("git_nick_name", "");
        editor.putString("git_email", "");
        editor.commit();

        BasketEventBus.getInstance().post(1);
        WhatsNewsReceiver.checkForUpdates(PlayerApp.getAppContext());

        ReadingState.clearInstance();
        Subscription.reset();
    }
    /**
     * trigger ui thread to get user notification count
     */
    public static void scheduleRefresh()
    {
        // Removing before posting debounces, so several calls within 1000 ms lead to a single
        // fetch.
        PlayerApp.mainHandler.removeCallbacks(refreshTask);
        PlayerApp.mainHandler.postDelayed(refreshTask, 1000);
    }

    /**
     * set the logo_link
     * @param link
     */
    public static void setLogoLink(String link) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("logo_link", link);
        editor.commit();
    }
    
    public static void setAvatarUpdateDate(String date){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("avatar_update_date", date);
        editor.commit();
    }

    /**
     * set notificationCount number that is loaded from server and notify listeners
     * @param cnt
     */
    public static void setNotificationCount(int cnt)
    {
        // Listeners on EventBus get event 1 after the new value is stored.
        notificationCount = cnt;
        EventBus.getInstance().post(1);
    }

    /**
     * save firebase token in preference_store
     * @param token
     */
    public static void setFireBaseToken(String token){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("fire_base_token", token);
        editor.commit();
    }

    /**
     * set pending id
     * @param id
     */
    public static void setPendingId(Long id)
    {
        pendingId = id;
    }

    /**
     * set user ticket and save it in preference_store
     * @param ticket
     */
    public static void setTicket(String ticket)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("ticket", ticket);
        editor.commit();
    }
}
