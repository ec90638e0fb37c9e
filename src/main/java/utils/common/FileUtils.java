/*
 * Copies a stream or a file to a path, overwriting the target. copy owns the input stream and
 * always closes it.
 */
package utils.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void copyFile(File source, String targetPath) throws IOException {
        copy(new FileInputStream(source), targetPath);
    }

    /** Writes all of in to the file at targetPath, replacing it, and closes in. */
    public static void copy(InputStream in, String targetPath) throws IOException {
        // The nested finally blocks close out before in, and still close in when opening the
        // target throws.
        try {
            OutputStream out = new FileOutputStream(targetPath);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read may fill less than the whole buffer, so only its n bytes are written.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
