/*
 * Stores messages in the notification table and keeps each message body as a separate UTF-8 file
 * named body<id>, so the table's body column is written empty and never read back. Every query and
 * update is narrowed by buildUserFilter to rows of user 0 and the current user. Writes go through
 * save, which looks the row up with getById and then calls update or insertNotification; both post
 * 0 on the EventBus once the body file is handled. The status_read column carries the priority
 * value but is also set to 1 by markRead and filtered on 0 and 2, while status_notify carries the
 * read flag.
 */
package app.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import events.EventBus;

public class NotificationDao extends DbBase {

	/**
	 * Builds the SQL condition for the rows the current user may see, user 0 plus the user's own
	 * id: an id of "7" gives "user_id in (0,7)" and an id of "0" gives just "user_id in (0)".
	 */
	private String buildUserFilter() {
		String s = UserUtils.getUserId();
		return "user_id in (0"+("0".equals(s) ? "" : "," + s)+")";
	}

	/**
	 * Writes one row with an empty body column, then stores the body text, when present, in the
	 * Messages folder as body<id>. user_id comes from getCode, status_read from getPriority and
	 * status_notify from isRead. The database is released before the file is written, and a failed
	 * write is only printed, so the row stays without a body file.
	 */
	private void insertNotification(Message2 notification) {
    DbBase.open();

    ContentValues values = new ContentValues();
    values.put("id"            , Integer.valueOf(notification.getId()));
    values.put("user_id"       , Integer.valueOf(notification.getCode()));
    values.put("is_public"     , Boolean.valueOf(notification.isPublic()));
    values.put("subject"       , notification.getSubject());
    values.put("body"          , "");
    values.put("is_online"     , Boolean.valueOf(notification.isOnline()));
    values.put("display_type"  , Integer.valueOf(notification.getType().getCode()));
    values.put("status_read"   , Integer.valueOf(notification.getPriority()));
    values.put("status_notify" , Boolean.valueOf(notification.isRead()));
    values.put("create_date"   , notification.getCreateDate());
    values.put("big_pic_url"   , notification.getImageUrl());

    DbBase.database.insert("notification", /*nullColumnHack*/null, values);
    DbBase.release();

    if (notification.getBody() != null) {
			File folder = new File(PlayerApp.getStorageRoot(), "Messages");
      if (!folder.exists()) folder.mkdirs();
      File file = new File(folder, "body"+notification.getId());
      try {
      	FileOutputStream fos = new FileOutputStream(file);
				fos.write(notification.getBody().getBytes("utf-8"));
      	fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

    EventBus.getInstance().post(0);
  }

  private Message2 cursorToNotification(Cursor cursor) {
    int iId          = cursor.getColumnIndex("id");
    int iIsPublic    = cursor.getColumnIndex("is_public");
    int iUserId      = cursor.getColumnIndex("user_id");
    int iSubject     = cursor.getColumnIndex("subject");
    int iOnline      = cursor.getColumnIndex("is_online");
    int iDisplayType = cursor.getColumnIndex("display_type");
    int iStatusRead  = cursor.getColumnIndex("status_read");
    int iStatusNtfy  = cursor.getColumnIndex("status_notify");
    int iCreateDate  = cursor.getColumnIndex("create_date");
    int iImageUrl    = cursor.getColumnIndex("big_pic_url");

    // The body file is searched in three places and the first that exists is used: the user dir,
    // the storage root, then the Messages folder under the storage root. If none exists the body
    // stays null.
    int nMsgId = cursor.getInt(iId);
    File file = new File(PlayerApp.getUserDir(), "body"+nMsgId);
    if (!file.exists())
      file = new File(PlayerApp.getStorageRoot(), "body"+nMsgId);
    if (!file.exists()) {
    	File folder = new File(PlayerApp.getStorageRoot(), "Messages");
      file = new File(folder, "body"+nMsgId);
    }

    String sBody = null;
    if (file.exists()) {
      sBody = StringUtils.readFileAsText(file);
    }

    // Boolean columns are read as integers: is_online counts as true for any nonzero value, while
    // is_public is true only when it is exactly 1.
    Message2 notification = new Message2(
      /*id*/ cursor.getInt(iId),
      /*code*/ cursor.getInt(iUserId),
      /*subject*/ cursor.getString(iSubject),
      /*body*/ sBody,
      /*online*/ cursor.getInt(iOnline) != 0,
      /*priority*/ cursor.getInt(iStatusRead),
      /*read*/ cursor.getInt(iStatusNtfy),
      /*create_date*/ cursor.getString(iCreateDate),
      /*image_url*/ cursor.getString(iImageUrl),
      /*public*/ cursor.getInt(iIsPublic) == 1);

    notification.setType(Message2.DisplayType.fromCode(cursor.getInt(iDisplayType)));

    return notification;
  }

  /**
   * Removes the row only when it also matches the user filter, then deletes the body file in the
   * Messages folder even if no row was removed. Returns true when at least one row was deleted.
   */
  public boolean delete(Message2 message) {
    DbBase.open();

    int rows = DbBase.database.delete("notification", buildUserFilter()+" and id= '" + message.getId() + "'", null);

    DbBase.release();

    File folder = new File(PlayerApp.getStorageRoot(), "Messages");
    if (!folder.exists()) folder.mkdirs();
    File file = new File(folder, "body"+message.getId());
    if (file.exists()) {
    	file.delete();
    }

    return rows != 0;
  }

  public Message2 getLatestPublic() {
    DbBase.open();

    String[] projection = {
            "id",
            "is_public",
            "user_id",
            "subject",
            "body",
            "is_online",
            "display_type",
            "status_read",
            "status_notify",
            "create_date",
            "big_pic_url"
    };

    // Only rows with is_public = 1 that are not future-dated. create_date is compared as text, so
    // the stored format must sort the same way as time.
    String selection = buildUserFilter()+" and is_public = 1"+
      " and create_date <= '"+ PlayerApp.timestampFormat.format(new Date())+"'";
    // Ordering newest first with a limit of 1 returns only the latest visible public message, or
    // null when none matches.
    Cursor cursor = database.query("notification",
      projection, selection, /*selectionArgs*/null,
      /*groupBy*/ null, /*having*/ null,
      /*orderBy*/"create_date DESC", /*limit*/"1");
    cursor.moveToFirst();
    Message2 notification = null;
    if (!cursor.isAfterLast()) {
      notification = cursorToNotification(cursor);
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();
    return notification;
  }

  public Message2 getFirstUnnotified(){
    DbBase.open();
    String[] projection = {
            "id",
            "is_public",
            "user_id",
            "subject",
            "body",
            "is_online",
            "display_type",
            "status_read",
            "status_notify",
            "create_date",
            "big_pic_url"
    };
    // Selects rows whose stored read flag is 0; ordering by id with a limit of 1 picks the one
    // with the lowest id.
    String selection = buildUserFilter()+" and status_notify = 0";
    Cursor cursor = database.query("notification",
            projection, selection, /*selectionArgs*/null,
            /*groupBy*/ null, /*having*/ null, /*orderBy*/"id", "1");
    cursor.moveToFirst();
    Message2 notification = null;
    if (!cursor.isAfterLast()) {
      notification = cursorToNotification(cursor);
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();
    return notification;
  }

  /**
   * Keeps only the unnotified rows whose body came back null or empty, so any row with a body file
   * is left out; rows come in no set order.
   */
  public ArrayList<Message2> getUnnotified() {
    DbBase.open();
    ArrayList notifications = new ArrayList();

    String[] projection = {
            "id",
            "is_public",
            "user_id",
            "subject",
            "body",
            "is_online",
            "display_type",
            "status_read",
            "status_notify",
            "create_date",
            "big_pic_url"
    };

    String selection = buildUserFilter()+" and status_notify = 0";
    Cursor cursor = database.query("notification",
      projection, selection, /*selectionArgs*/null,
      /*groupBy*/ null, /*having*/ null, /*orderBy*/null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
    	Message2 notification = cursorToNotification(cursor);
    	if (StringUtils.isNullOrEmpty(notification.getBody()))
      	notifications.add(notification);
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();

    return notifications;
  }

  public Message2 getById(int id) {
    DbBase.open();

    String[] projection = new String[] {
      "id",
      "is_public",
      "user_id",
      "subject",
      "body",
      "is_online",
      "display_type",
      "status_read",
      "status_notify",
      "create_date",
      "big_pic_url"
    };
    // The user filter makes an id belonging to another user yield null rather than that row.
    String selection = "id="+id+" and "+buildUserFilter();

    Cursor cursor = database.query("notification", projection, selection,
      /*selectionArgs*/null, /*groupBy*/ null, /*having*/ null, /*orderBy*/null);
    Message2 notification = null;
    if (cursor.moveToFirst()) {
      notification = cursorToNotification(cursor);
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();
    return notification;
  }

  public ArrayList getPublished() {
    DbBase.open();
    ArrayList notifications = new ArrayList();

    String[] projection = new String[] {
            "id",
            "is_public",
            "user_id",
            "subject",
            "body",
            "is_online",
            "display_type",
            "status_read",
            "status_notify",
            "create_date",
            "big_pic_url"
    };

    // Returns every visible message up to now, newest first; future-dated rows stay out until
    // their create_date passes.
    String selection = buildUserFilter()+" and create_date <= '"+ PlayerApp.timestampFormat.format(new Date())+"'";
    Cursor cursor = database.query("notification", projection, selection,
      /*selectionArgs*/null, /*groupBy*/ null, /*having*/ null,/*orderBy*/"create_date DESC");
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      notifications.add(cursorToNotification(cursor));
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();

    return notifications;
  }

	/**
	 * Collects the ids of visible rows whose status_read is 2, the same set that markRead(0) moves
	 * to 1.
	 */
	public ArrayList<Integer> getPendingIds() {
    ArrayList ids = new ArrayList();

		String sql = "SELECT id FROM notification WHERE "+buildUserFilter()+
			" and status_read=2";
    DbBase.open();
    Cursor cursor = DbBase.database.rawQuery(sql, null);
    // A fresh cursor sits before the first row, so moveToNext alone steps through every result and
    // stops at once on an empty one.
    while (cursor.moveToNext()) {
    	ids.add(cursor.getInt(0));
		}
    cursor.close();
    DbBase.release();

    return ids;
  }

  public ArrayList getUnreadPublished() {
    DbBase.open();
    ArrayList notifications = new ArrayList();

    String[] projection = new String[] {
            "id",
            "is_public",
            "user_id",
            "subject",
            "body",
            "is_online",
            "display_type",
            "status_read",
            "status_notify",
            "create_date",
            "big_pic_url"
    };

    // status_read = 0 selects unread rows, and the date condition keeps future-dated rows out; no
    // order is applied.
    String selection = buildUserFilter()+" and status_read = 0";
    selection += " and create_date <= '" + PlayerApp.timestampFormat.format(new Date()) + "'";
    Cursor cursor = database.query("notification", projection, selection,
      /*selectionArgs*/null, /*groupBy*/ null, /*having*/ null, /*orderBy*/null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      notifications.add(cursorToNotification(cursor));
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();

    DbBase.release();

    return notifications;
  }

  /**
   * Synchronized so two saves on this instance cannot both find no row and both insert. The stored
   * read flag and priority win over the incoming values, so a status_read set by markRead is not
   * reset by a later save.
   */
  public synchronized void save(Message2 notification) {
    Message2 db = getById(notification.getId());
    if (db != null) {
			if (db.isRead())
      	notification.markRead();
      // do not modify current priority
      notification.setPriority(db.getPriority());
    	update(notification);
    } else {
      insertNotification(notification);
    }

    // The last id only moves upward: with a stored value of 10, saving id 7 leaves 10 and saving
    // id 12 stores 12.
    PreferenceStore prefs = PreferenceStore.getInstance();
    if (notification.getId() > prefs.getNotificationLastId()) {
      prefs.setNotificationLastId(notification.getId());
    }
  }

	/**
	 * Sets status_read to 1 on visible rows and returns how many changed. An id of 0 targets every
	 * row with status_read 2, so three pending rows give 3; any other id targets that single row.
	 */
	public int markRead(int id) {
    DbBase.open();

    ContentValues values = new ContentValues();
    values.put("status_read", 1);

		String selection = buildUserFilter()+" and ";
		if (id == 0) selection += "status_read=2";
		else selection += "id="+id;

    int rows = DbBase.database.update("notification", values, selection, null);
    DbBase.release();

    return rows;
	}

	/**
	 * Rewrites every column except body for the visible row with this id, then brings the body
	 * file in the Messages folder in line with the message. Returns the number of rows updated.
	 */
	public int update(Message2 notification) {
    DbBase.open();

    ContentValues values = new ContentValues();
    values.put("id", notification.getId());
    values.put("is_public", Boolean.valueOf(notification.isPublic()));
    values.put("user_id", Integer.valueOf(notification.getCode()));
    values.put("subject", notification.getSubject());
    values.put("is_online", Boolean.valueOf(notification.isOnline()));
    values.put("display_type", Integer.valueOf(notification.getType().getCode()));
    values.put("status_read", notification.getPriority());
    values.put("status_notify", Boolean.valueOf(notification.isRead()));
    values.put("create_date", notification.getCreateDate());
    values.put("big_pic_url", notification.getImageUrl());

    String selection = buildUserFilter()+" and id="+notification.getId();
    int rows = DbBase.database.update("notification", values, selection, null);

    DbBase.release();

    File folder = new File(PlayerApp.getStorageRoot(), "Messages");
    if (!folder.exists()) folder.mkdirs();
    File file = new File(folder, "body" + notification.getId());
    // An existing non-empty file with the same text is kept untouched and the method returns early
    // after posting the event, while a null body deletes the file. An empty file skips the
    // comparison.
    if (file.exists() && file.length() > 0) {
    	String body = StringUtils.readFileAsText(file);
    	if (body != null && body.equals(notification.getBody())) {
    		EventBus.getInstance().post(0);
    		return rows;
    	}
    	if (notification.getBody() == null) file.delete();
    }
    // The new body goes to a .tmp file that is renamed onto body<id> only after the write
    // finishes, so a failed write leaves no partial body<id>; the tmp file is deleted on failure.
    File tmp = new File(folder, "body" + notification.getId() + ".tmp");
    try {
      if (notification.getBody() != null) {
	      FileOutputStream fos = new FileOutputStream(tmp);
				fos.write(notification.getBody().getBytes("utf-8"));
	    	fos.close();
	    	tmp.renameTo(file);
      }
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
		}

    EventBus.getInstance().post(0);
    return rows;
  }

}
