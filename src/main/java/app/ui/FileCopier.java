/*
 * Copies a file by path via FileUtils.copy, overwriting target and passing IOException on.
 */
package app.ui;

import java.io.File;
import java.io.IOException;

public class FileCopier {

    public static void copy(String source, String target) throws IOException {
        FileUtils.copy(new File(source), new File(target));
    }
}
