/*
 * Supplies the colors for a light calendar look by overriding each getter of CalendarThemeBase.
 * Each getter passes a matching light-palette ThemeAttr key to the inherited resolveColor and
 * returns the result. The class keeps no fields, so every call resolves the attribute again rather
 * than reading a cached value. getWeekLabelTextColors is the one getter that builds a structure:
 * it spreads a single resolved color over a seven-entry map.
 */
package app.calendar.theme;

import android.util.SparseIntArray;

import basetheme.CalendarThemeBase;
import resources.ThemeAttr;

/**
 * All palette choices in this class come through ThemeAttr keys with the light prefix, so a color
 * is changed through the attribute a key points to, not here.
 */
public class LightCalendarTheme extends CalendarThemeBase {

    @Override
    public int getMonthLabelTextColor() {
        return resolveColor(ThemeAttr.lightMonthLabelTextColor);
    }

    @Override
    public int getGotoBackgroundColor() {
        return resolveColor(ThemeAttr.lightGotoBackgroundColor);
    }

    @Override
    public int getGotoTextColor() {
        return resolveColor(ThemeAttr.lightGotoTextColor);
    }

    @Override
    public int getGotoDividerColor() {
        return resolveColor(ThemeAttr.lightGotoDividerColor);
    }

    @Override
    public int getElementBackgroundColor() {
        return resolveColor(ThemeAttr.lightElementBackgroundColor);
    }

    /**
     * Unlike the other getters, this returns a fresh SparseIntArray on each call, so a caller may
     * change the map without affecting later calls.
     */
    @Override
    public SparseIntArray getWeekLabelTextColors() {
        // The color is resolved once, before the loop, and the same int is stored under every key.
        int color = resolveColor(ThemeAttr.lightWeekLabelTextColor);
        // The 7 is only an initial capacity hint; the loop below is what fills the entries.
        SparseIntArray colorMap = new SparseIntArray(7);
        // Keys run 1 through 7, not 0 through 6, so looking up key 0 gets SparseIntArray's default
        // of 0 rather than the label color.
        for (int i = 1; i <= 7; i++) {
            colorMap.put(i, color);
        }
        return colorMap;
    }

    @Override
    public int getDayLabelTextColor() {
        return resolveColor(ThemeAttr.lightDayLabelTextColor);
    }

    @Override
    public int getAdjacentMonthDayLabelTextColor() {
        return resolveColor(ThemeAttr.lightAdjacentMonthDayLabelTextColor);
    }

    @Override
    public int getDisabledDayLabelTextColor() {
        return resolveColor(ThemeAttr.lightDisabledDayLabelTextColor);
    }

    /**
     * The picked-day getters come in plain and in-range pairs, one set for backgrounds and one for
     * label text, so a change to one member of a pair usually needs its partner checked as well.
     */
    @Override
    public int getPickedDayBackgroundColor() {
        return resolveColor(ThemeAttr.lightPickedDayBackgroundColor);
    }

    @Override
    public int getPickedDayInRangeBackgroundColor() {
        return resolveColor(ThemeAttr.lightPickedDayInRangeBackgroundColor);
    }

    @Override
    public int getPickedDayLabelTextColor() {
        return resolveColor(ThemeAttr.lightPickedDayLabelTextColor);
    }

    @Override
    public int getPickedDayInRangeLabelTextColor() {
        return resolveColor(ThemeAttr.lightPickedDayInRangeLabelTextColor);
    }

    @Override
    public int getTodayLabelTextColor() {
        return resolveColor(ThemeAttr.lightTodayLabelTextColor);
    }

    @Override
    public int getDividerColor() {
        return resolveColor(ThemeAttr.lightDividerColor);
    }

    @Override
    public int getButtonBarBackgroundColor() {
        return resolveColor(ThemeAttr.lightButtonBarBackgroundColor);
    }

    @Override
    public int getButtonBarPositiveTextColor() {
        return resolveColor(ThemeAttr.lightButtonBarPositiveTextColor);
    }

    @Override
    public int getButtonBarNegativeTextColor() {
        return resolveColor(ThemeAttr.lightButtonBarNegativeTextColor);
    }

    @Override
    public int getButtonBarTodayTextColor() {
        return resolveColor(ThemeAttr.lightButtonBarTodayTextColor);
    }

    /**
     * The selection-bar getters cover three item kinds (range, multiple, single day). The
     * single-day kind has only top and bottom label text colors and no background getter here.
     */
    @Override
    public int getSelectionBarBackgroundColor() {
        return resolveColor(ThemeAttr.lightSelectionBarBackgroundColor);
    }

    @Override
    public int getSelectionBarRangeDaysItemBackgroundColor() {
        return resolveColor(ThemeAttr.lightSelectionBarRangeDaysItemBackgroundColor);
    }

    @Override
    public int getSelectionBarRangeDaysItemTopLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarRangeDaysItemTopLabelTextColor);
    }

    @Override
    public int getSelectionBarRangeDaysItemBottomLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarRangeDaysItemBottomLabelTextColor);
    }

    @Override
    public int getSelectionBarMultipleDaysItemBackgroundColor() {
        return resolveColor(ThemeAttr.lightSelectionBarMultipleDaysItemBackgroundColor);
    }

    @Override
    public int getSelectionBarMultipleDaysItemTopLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarMultipleDaysItemTopLabelTextColor);
    }

    @Override
    public int getSelectionBarMultipleDaysItemBottomLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarMultipleDaysItemBottomLabelTextColor);
    }

    @Override
    public int getSelectionBarSingleDayItemTopLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarSingleDayItemTopLabelTextColor);
    }

    @Override
    public int getSelectionBarSingleDayItemBottomLabelTextColor() {
        return resolveColor(ThemeAttr.lightSelectionBarSingleDayItemBottomLabelTextColor);
    }
}
