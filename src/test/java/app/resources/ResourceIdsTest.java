/*
 * Compares the int constants of the holder classes with the ids aapt2 wrote to target/aapt/R.txt.
 * linked turns that file into a map from "type/name" to id; the test walks each holder's static
 * int fields, requires every ViewIds field to be in the map, and requires each field found there
 * to carry the same number.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The holder classes are the code's R: each resource that aapt2 linked must have the holder's number. */
public class ResourceIdsTest {
    private static final Map<Class<?>, String> TYPES = Map.of(ViewIds.class, "id", LayoutRes.class, "layout",
            StringResources.class, "string", ColorRes.class, "color", DrawableIds.class, "drawable",
            StyleResources.class, "style", DimenRes.class, "dimen", IntegerRes.class, "integer",
            MipmapRes.class, "mipmap", RawRes.class, "raw");

    /** "int id title 0x7f0a0663" of target/aapt/R.txt as "id/title" -> 0x7f0a0663 */
    private static Map<String, Integer> linked() throws Exception {
        Map<String, Integer> ids = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("target/aapt/R.txt"))) {
            // The limit of 4 keeps the value whole; "int[] styleable ..." lines fail the "int"
            // check, and "int styleable" lines are skipped because they hold attribute indices,
            // not resource ids.
            String[] p = line.split(" ", 4);
            // Integer.decode reads the 0x prefix, so "0x7f0a0663" becomes that number.
            if (p[0].equals("int") && !p[1].equals("styleable")) ids.put(p[1] + "/" + p[2], Integer.decode(p[3]));
        }
        return ids;
    }

    @Test
    public void everyLinkedResourceHasItsHolderNumber() throws Exception {
        Map<String, Integer> linked = linked();
        int checked = 0;
        for (Map.Entry<Class<?>, String> holder : TYPES.entrySet()) {
            for (Field f : holder.getKey().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                String key = holder.getValue() + "/" + f.getName();
                Integer id = linked.get(key);
                // Only ViewIds must be fully linked; a field of another holder with no linked
                // resource is skipped on the next line.
                if (holder.getKey() == ViewIds.class) assertTrue(key + " is not linked", id != null);
                if (id == null) continue;
                // Both sides are formatted as eight hex digits, so a mismatch reports e.g.
                // 0x7f0a0663 against the field's number.
                assertEquals(key, String.format("0x%08x", f.getInt(null)), String.format("0x%08x", id));
                checked++;
            }
        }
        // The number of fields checked must reach at least the number of fields ViewIds declares.
        assertTrue(checked >= ViewIds.class.getDeclaredFields().length);
    }
}
