/*
 * Checks that findSharedFile returns the canonical path of the least recently modified NAME among
 * folders under ROOT whose names start with PREFIX. It returns null when no folder holds the file
 * or when ROOT is not a directory.
 */
package jrockit.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    /**
     * Creates root/dir/archive.jsa with the given last-modified time in milliseconds.
     */
    private static File share(Path root, String dir, long modified) throws IOException {
        File file = Files.createDirectories(root.resolve(dir)).resolve("archive.jsa").toFile();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    @Test
    void findsTheEarliestModifiedFileUnderPrefixedFolders(@TempDir Path root) throws IOException {
        share(root, "server1", 3_000_000_000_000L);
        File oldest = share(root, "server2", 2_000_000_000_000L);
        share(root, "server3", 2_500_000_000_000L);
        // This file is the oldest, but "other" lacks the "server" prefix, so server2 at
        // 2,000,000,000,000 ms must win.
        share(root, "other", 1_000_000_000_000L);
        String r = root.toString();
        assertEquals(oldest.getCanonicalPath(), FileUtils.findSharedFile(r, "server", "archive.jsa"));
        assertNull(FileUtils.findSharedFile(r, "server", "missing.jsa"));
        // The root here is a regular file, so there are no folders to search.
        assertNull(FileUtils.findSharedFile(oldest.getPath(), "server", "archive.jsa"));
    }
}
