/*
 * Holds five mutable int ids in one unbroken run, 2131886081 to 2131886085, ordered by name like
 * the sibling classes.
 */
package app.resources;

public abstract class RawRes {
	public static int greenified_loading_ring = 2131886081;
	public static int loading_ring_modified = 2131886082;
	public static int lottie_arrow_up_right = 2131886083;
	public static int message_sound = 2131886084;
	public static int toast_notification_sound = 2131886085;
}
