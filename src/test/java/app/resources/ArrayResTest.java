/*
 * Checks array and animation resources against the code that reads them, under a plain Application
 * so the app's own start-up does not run. Title arrays need one entry per Country and Language
 * constant, mobile codes and country names must pair up with each name a Country constant, media
 * types must begin with a number before a colon, and the font and product state arrays must line
 * up.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;

import org.robolectric.RuntimeEnvironment;

import com.taldedor.player.Country;
import com.taldedor.player.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The arrays hold what the code that reads them expects: a title per Country and per Language
 * ordinal, country names that Country.valueOf knows, "code:name" media types, and a label per font
 * file; the animations load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArrayResTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void titlesFollowTheEnumOrdinals() {
        // Titles are picked by ordinal, so each array needs exactly values().length entries;
        // ordinal 0 picks the first title.
        assertEquals(Country.values().length, res.getStringArray(ArrayRes.countryTitles).length);
        assertEquals(Language.values().length, res.getStringArray(ArrayRes.languageTitles).length);
        // byOrdinal must give back the constant whose ordinal it is passed.
        assertEquals(Language.en, Language.byOrdinal(Language.en.ordinal()));
    }

    @Test
    public void mobileCodesNameCountries() {
        String[] codes = res.getStringArray(ArrayRes.mobileCountryCode);
        String[] countries = res.getStringArray(ArrayRes.mobileCountries);
        // Codes and countries are read as parallel arrays, the same index pairing a code with its
        // country.
        assertEquals(codes.length, countries.length);
        for (String country : countries)
            assertNotNull(Country.valueOf(country));
    }

    @Test
    public void mediaTypesAndFontsParse() {
        for (String item : res.getStringArray(ArrayRes.public_enum_media_types))
            Integer.parseInt(item.split(":")[0]);
        // The two font arrays pair up by index, a label for each font file.
        assertEquals(res.getStringArray(ArrayRes.vFontFamilies).length, res.getStringArray(ArrayRes.lFontFamilies).length);
        assertEquals(4, res.getStringArray(ArrayRes.public_enum_product_states).length);
        // Four product states, each with its own colour.
        assertEquals(4, res.getIntArray(ArrayRes.public_enum_product_states_color).length);
    }

    @Test
    public void animationsLoad() {
        // loadAnimation throws if the resource is missing or cannot be parsed, which fails the
        // test.
        assertNotNull(AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), AnimRes.slide_in_right));
        assertNotNull(AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), AnimRes.invisible_view));
    }
}
