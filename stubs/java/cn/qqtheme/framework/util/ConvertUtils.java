/*
 * Stand-in for cn.qqtheme.framework.util.ConvertUtils (not served here): AndroidPicker is in no
 * registry reachable from this build. Only toString(InputStream), which the callers use to read
 * assets/city.json.
 */
package cn.qqtheme.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String toString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
