// Stand-in for the NativeUtils library, which no registry serves: written from its one caller
// (Licensing). It copies a native library that the jar holds to a temporary file and loads it.
package cz.adamh.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class NativeUtils {
    private NativeUtils() {
    }

    /**
     * Loads the library at the given absolute resource path (such as "/native/x/libfoo.so").
     *
     * @throws FileNotFoundException when the jar holds no such resource
     * @throws IOException when the library cannot be copied out
     */
    public static void loadLibraryFromJar(String path) throws IOException {
        if (path == null || !path.startsWith("/"))
            throw new IllegalArgumentException("The path has to be absolute: " + path);
        // Unlike the library, which refuses a file name shorter than three characters, this stub
        // takes any name, even an empty one after a trailing slash.
        String name = path.substring(path.lastIndexOf('/') + 1);
        try (InputStream in = NativeUtils.class.getResourceAsStream(path)) {
            if (in == null)
                throw new FileNotFoundException("Native library " + path + " is not in the jar");
            Path dir = Files.createTempDirectory("nativeutils");
            Path file = dir.resolve(name);
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            dir.toFile().deleteOnExit();
            file.toFile().deleteOnExit();
            System.load(file.toAbsolutePath().toString());
        }
    }
}
