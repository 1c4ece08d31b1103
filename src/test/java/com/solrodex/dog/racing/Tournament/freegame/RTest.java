/*
 * Builds the app's resources into a package with aapt, dumps the packed resource table, and checks
 * that each public field of the listed R nested classes holds the id aapt gave the resource of the
 * same type and name.
 */
package com.solrodex.dog.racing.Tournament.freegame;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The "\A" delimiter makes the whole stream one token, so next() returns all output; a
        // silent process gives "".
        Scanner output = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String out = output.hasNext() ? output.next() : "";
        // The output becomes the failure message, so a nonzero exit shows aapt's own error text.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    @Test
    public void everyIdIsThePackedResourceOfItsTypeAndName() throws Exception {
        run("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res", "-I",
            "/usr/share/android-framework-res/framework-res.apk", "-F", "target/freegame.ap_");
        Map<String, Integer> packed = new HashMap<>();
        // Group 1 is the hex id and group 2 is "type/name". Dots become underscores to match R
        // field names.
        Matcher spec = Pattern.compile("spec resource 0x(\\w+) [^:]+:(\\w+/[\\w.]+):")
            .matcher(run("aapt", "dump", "resources", "target/freegame.ap_"));
        while (spec.find()) packed.put(spec.group(2).replace('.', '_'), Integer.parseUnsignedInt(spec.group(1), 16));
        for (Class<?> type : new Class<?>[] {R.attr.class, R.drawable.class, R.integer.class, R.string.class, R.style.class})
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "/" + field.getName();
                // A resource missing from the dump gives null, so the test fails rather than
                // throwing.
                assertEquals(name, (Integer) field.getInt(null), packed.get(name));
            }
    }
}
