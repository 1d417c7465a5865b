/*
 * Copies one file byte for byte through an 8 KB buffer.
 */
package com.rennoto.dslr.DSLRPart.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the file at sourcePath to destinationPath, replacing what is there.
     */
    public static void copyFile(String sourcePath, String destinationPath) throws IOException {
        InputStream in = new FileInputStream(sourcePath);
        // FileOutputStream truncates an existing file, which is how the destination gets replaced.
        OutputStream out = new FileOutputStream(destinationPath);
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the file and, with a non-empty buffer, never returns 0, so
        // the loop stops only at the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
