/*
 * Guards resource ids that the code depends on by number. The first test compiles the hand-written
 * debug R from source into a temporary folder and loads it through an isolated class loader. It
 * then compares every field with the same-named field of the generated R. The second test pins two
 * ids that appear in the code as literals.
 */
package com.draleno.transfarwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

public class PinnedResourceIdsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // debug.R is outside the build for now, so it is compiled here from its source.
    private Class<?> handWrittenDebugR(URLClassLoader loader) throws Exception {
        // The relative path resolves against the working directory, so this test only finds the
        // source when run from the module root.
        String source = new File("src/main/java/com/draleno/android/debug/R.java").getPath();
        int rc = ToolProvider.getSystemJavaCompiler()
                .run(null, null, null, "-d", tmp.getRoot().getPath(), source);
        assertEquals(0, rc);
        return loader.loadClass("com.draleno.android.debug.R");
    }

    @Test
    public void handWrittenDebugRMatchesTheGeneratedR() throws Exception {
        // With a null parent, the loader sees only bootstrap classes and the temporary folder, so
        // the freshly compiled debug R cannot be mixed up with any copy on the test classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, null)) {
            int checked = 0;
            for (Class<?> group : handWrittenDebugR(loader).getDeclaredClasses()) {
                // Each nested group such as id maps to R$group. A group or field missing from the
                // generated R throws here (ClassNotFoundException or NoSuchFieldException) and
                // fails the test.
                Class<?> generated = Class.forName(R.class.getName() + "$" + group.getSimpleName());
                for (Field field : group.getDeclaredFields()) {
                    String name = group.getSimpleName() + "." + field.getName();
                    assertEquals(name, generated.getField(field.getName()).getInt(null), field.getInt(null));
                    checked++;
                }
            }
            // Confirms that at least one field was compared; a debug R with no fields would
            // otherwise pass without checking anything.
            assertTrue(checked > 0);
        }
    }

    @Test
    public void idsUsedAsLiteralsInTheCodeAreStable() {
        assertEquals(2131296958, R.id.rl_bankcard);
        assertEquals(2131296356, R.id.btn_pop_cash);
    }
}
