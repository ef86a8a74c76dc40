/*
 * Takes an incoming URI, decides which screen it points to, forwards it there and then closes
 * itself. The URI string is tried against a fixed series of patterns in order: a list index path,
 * a package file name carrying a product id, an explicit activity path, and then the route table.
 * The first match picks the target and its extras. Only the package file case waits for a product
 * lookup, and it finishes from that lookup's callbacks. If nothing matches, the URI is offered to
 * other installed apps through a chooser; if none can take it or the launch throws, a short toast
 * names the URI.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;
import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;

import api.ApiCallback;
import api.ContentApi;

import app.resources.StringResources;

import util.RouteEntry;

import events.BasketEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class URIHandler extends Activity {

	/**
	 * The route table is tried from top to bottom and the first match wins. The broad host plus
	 * number pattern at the end therefore applies only when no more specific path matched. The
	 * named groups id, gift_id, referrer and utm become intent extras.
	 */
	private static final RouteEntry[] ROUTES = {
			new RouteEntry(
					".*\\/(c(ategory)?|s(ubject)?)\\/(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopListSubjectActivity.class),
			new RouteEntry(
					".*\\/p(erson)?\\/(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopListPersonActivity.class),
			new RouteEntry(
					".*\\/t(ag)?\\/(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopListTagActivity.class),
			new RouteEntry(
					".*\\/(g(roup)?|contentGroup)\\/(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopListGroupActivity.class),
			new RouteEntry(
					".*\\/(c(ontent)?|b(ook)?|product)\\/(view\\/id\\/)?(?<id>\\d+)(\\/(?<referrer>\\d+)|.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopContentDetailActivity.class),
			new RouteEntry(
					".*\\?content_id=(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopContentDetailActivity.class),
			new RouteEntry(".*fara\\.gift\\/(?<gift_id>\\d+)",
					HomeActivity.class),
			new RouteEntry(".*\\/gift\\/(?<gift_id>\\d+)", HomeActivity.class),
			new RouteEntry(
					".*[a-zA-Z0-9][a-zA-Z0-9-]{1,61}[a-zA-Z0-9]\\.[a-zA-Z]{2,}(\\/shop\\/tab)?\\/(?<id>\\d+)(.*u(tm_source)?=(?<utm>\\w+))?.*",
					ShopActivity.class) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		// Without data there is nothing to route, so the activity closes at once.
		if (data == null) {
			finish();
			return;
		}
		String uriStr = data.toString();
		boolean resolved = false;
		// The forwarded intent keeps the incoming action and URI; later steps only add a target
		// class and extras.
		Intent intent = new Intent(getIntent().getAction(), data);
		// The dot after index matches any single character, so the last group holds the rest of
		// the path after it.
		Matcher matcher = Pattern.compile(".*/(c(ontent)?|b(ook)?)/index.(.*)")
				.matcher(uriStr);
		if (matcher.find()) {
			String[] queryParts = matcher.group(matcher.groupCount()).split(
					"/");
			StringBuilder sb = new StringBuilder();
			// Path segments are paired as key=value and joined with &. A tail of sort/new/page/2
			// gives sort=new&page=2, and an odd count such as a/b/c gives a=b&c=.
			for (int i = 0; i < queryParts.length; i += 2) {
				if (i > 0)
					sb.append("&");
				sb.append(queryParts[i] + "=");
				if (i + 1 < queryParts.length)
					sb.append(queryParts[i + 1]);
			}
			intent.putExtra("query", sb.toString());
			if (getIntent().hasExtra("referrer"))
				intent.putExtra("referrer",
						getIntent().getStringExtra("referrer"));
			intent.setClass(URIHandler.this, ShopListActivity.class);
			resolved = true;
		}
		if (!resolved) {
			// Takes the referrer and product id from a name ending in .apk shaped like
			// ..._ref__digits. For x_abc__123.apk, ref is abc and productId is 123.
			matcher = Pattern
					.compile("faraketab.*_(.+)__(\\d+).*\\.apk").matcher(uriStr);
			if (matcher.find()) {
				final String ref = matcher.group(matcher.groupCount() - 1);
				final long productId = Long.parseLong(matcher.group(matcher
						.groupCount()));
				// Held in a final local so the callback can fill in and start the intent after the
				// lookup returns.
				final Intent detailIntent = intent;
				ContentApi.fetchProduct(
						PlayerApp.createProgressHandler(this),
						productId,
						new ApiCallback() {

							@Override
							public void onSuccess(JSONObject jo) {
								// A reply without a data object starts nothing, but the handler
								// still finishes below.
								if (jo != null && jo.has("data")) {
									try {
										JSONObject dataJO = jo
												.getJSONObject("data");
										detailIntent.putExtra("contentId",
												dataJO.getInt("content_id"));
										detailIntent.putExtra("productId", productId);
										detailIntent.putExtra("referrer", ref);
										// Login details from the user_info extra are applied only
										// when no user is logged in. Single quotes are turned into
										// double quotes before the text is parsed as JSON.
										if (UserUtils.isLoggedOut()
												&& getIntent().hasExtra(
														"user_info")) {
											// A malformed user_info is caught here on its own, so
											// the product screen still opens.
											try {
												String ui = getIntent()
														.getStringExtra(
																"user_info");
												if (ui != null) {
													ui = ui.replace("'", "\"");
													JSONObject userJO = new JSONObject(ui);
													UserUtils
															.saveLogin(
																	userJO.getString("user_id"),
																	userJO.getString("username"),
																	userJO.getString("ticket"),
																	userJO.getString("avatar_url"));
													// If first_name is present but last_name or nickname
													// is missing, getString throws and the server
													// username below is not saved.
													if (userJO
															.has("first_name"))
														UserUtils
																.saveNames(
																		userJO.getString("first_name"),
																		userJO.getString("last_name"),
																		userJO.getString("nickname"));
													if (dataJO.has("username"))
														UserUtils
																.saveServerUsername(dataJO
																		.getString("username"));
												}
											} catch (JSONException jex) {
												jex.printStackTrace();
											}
										}
										detailIntent.setClass(URIHandler.this,
												HomeActivity.class);
										detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										// The package file URI is removed, so the started screen
										// receives only the extras.
										detailIntent.setData(null);
										startActivity(detailIntent);
									} catch (JSONException ex) {
										ex.printStackTrace();
										PlayerApp.showShortToast(StringUtils
												.getFormattedString(
														StringResources.player_err_unable_opening,
														uriStr));
									}
								}
								// onCreate returned without finishing, so both callbacks have to
								// close the activity themselves.
								URIHandler.this.finish();
							}

							@Override
							public void onError(int status, String error) {
								PlayerApp.showShortToast(error);
								URIHandler.this.finish();
							}

						});
				// Skips the shared launch and finish at the end of onCreate; the callbacks handle
				// both.
				return;
			}
		}
		if (!resolved) {
			matcher = Pattern.compile(".*/activity/(.*)").matcher(uriStr);
			if (matcher.find()) {
				// Everything after /activity/ is launched as a class name inside this app's
				// package. A name that does not exist makes startActivity throw, which ends in the
				// error toast.
				String className = matcher.group(matcher.groupCount());
				if (className.contains("BasketActivity")) {
					// A stored alternative replaces BasketActivity only once. It is read and then
					// cleared, even when empty, so the next such link uses the default class.
					String basketActivityType = PreferenceStore.getInstance()
							.getBasketActivityAlternative();
					PreferenceStore.getInstance()
							.clearBasketActivityAlternative();
					if (StringUtils.isNotEmpty(basketActivityType))
						className = className.replace("BasketActivity",
								basketActivityType);
				}
				BasketEventBus.getInstance().post(3);
				if (getIntent().hasExtra("referrer"))
					intent.putExtra("referrer",
							getIntent().getStringExtra("referrer"));
				intent.setClassName(this, className);
				// setFlags replaces any flags already on the intent. An existing instance of the
				// target is reused and the activities above it are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resolved = true;
			}
		}
		if (!resolved) {
			for (RouteEntry routeEntry : ROUTES) {
				// For example, the path /book/123/456 matches no category, person, tag or group
				// route, but it does match the content route: id becomes 123, referrer becomes
				// 456, and the target is ShopContentDetailActivity.
				matcher = Pattern.compile(routeEntry.pattern).matcher(uriStr);
				if (matcher.find()) {
					// A group is read only when the pattern declares it; id is checked before
					// gift_id. Both are stored as strings.
					if (routeEntry.pattern.contains("?<id>")
							&& StringUtils.isNotEmpty(matcher.group("id"))) {
						intent.putExtra("id", matcher.group("id"));
					} else if (routeEntry.pattern.contains("?<gift_id>")
							&& StringUtils.isNotEmpty(matcher
									.group("gift_id"))) {
						intent.putExtra("gift_id", matcher.group("gift_id"));
					}
					// The referrer is taken first from a numeric path segment after the id, then
					// from the utm_source or u query value, and otherwise from the incoming
					// referrer extra.
					if (routeEntry.pattern.contains("?<referrer>")
							&& StringUtils.isNotEmpty(matcher.group("referrer"))) {
						intent.putExtra("referrer", matcher.group("referrer"));
					} else if (routeEntry.pattern.contains("?<utm>")
							&& StringUtils.isNotEmpty(matcher.group("utm"))) {
						intent.putExtra("referrer", matcher.group("utm"));
					} else if (getIntent().hasExtra("referrer"))
						intent.putExtra("referrer",
								getIntent().getStringExtra("referrer"));
					intent.setClass(this, (Class) routeEntry.target);
					resolved = true;
					break;
				}
			}
		}
		if (!resolved) {
			// No route matched, so the activities of other installed apps that accept this intent
			// are collected; this app's own activities are skipped.
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(
							intent,
							Build.VERSION.SDK_INT >= 23 ? PackageManager.MATCH_ALL
									: PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo ri : resInfo) {
				String packageName = ri.activityInfo.packageName;
				if (packageName.equals(getPackageName()))
					continue;
				Intent targetedIntent = new Intent(intent);
				targetedIntent.setComponent(new ComponentName(packageName,
						ri.activityInfo.name));
				targetedIntent.setPackage(packageName);
				targetedShareIntents.add(targetedIntent);
			}
			if (!targetedShareIntents.isEmpty()) {
				// The first app becomes the chooser's main intent and the rest are added as
				// initial intents, so each app is listed once.
				intent = Intent.createChooser(targetedShareIntents.get(0),
						"باز کردن با");
				targetedShareIntents.remove(0);
				intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[0]));
				resolved = true;
			}
		}
		try {
			// An unresolved URI goes to the same catch as a failed launch, so both cases show one
			// error toast naming the URI.
			if (!resolved)
				throw new Exception();
			startActivity(intent);
		} catch (Exception e) {
			PlayerApp.showShortToast(StringUtils.getFormattedString(
					StringResources.player_err_unable_opening, uriStr));
		}
		// Closes the handler whether the launch succeeded or failed.
		URIHandler.this.finish();
	}
}
