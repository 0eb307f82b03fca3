package jrockit.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * A file utility tool. This class contains some methods
 * to let the VM access some special files or search for
 * special files.
 */
public class FileUtils {
    /**
     * Static utility only; not instantiable.
     */
    private FileUtils() {
    }

    /**
     * Sometimes, you want to locate a file that is shared between
     * different VMs or other processes. This is especially common
     * in application server environments where each server is located
     * in a separate filesystem hierarchy but one may want to assist
     * the scarce memory on entry servers by letting all of the servers
     * share a read-only file such as an archive.
     * <p>
     * To search for these files, supply a directory that will
     * function as a root. Then supply the prefix that the
     * sharing-enabled directories are named with, and the name of the file
     * you wish to find. The algorithm will then find all the files
     * that match, and return the canonical path of the one with the
     * earliest modification time.
     * <p>
     * This particular method assumes that the file to find is located
     * two levels below the root, but that the first level has no restrictions
     * on the file name.
     * <p>
     * If not found, returns null.
     * 
     * @param root
     *            where to start.
     * @param startMatcher
     *            what the first level directory should start with.
     * @param fileToFind
     *            what the second level file should be named.
     */
    public static String findSharedFile(String root, final String startMatcher, final String fileToFind) {
        // Step 1: find the directories that match
        // Step 2: for each matching directory, find the files inside it
        // with a matching name

        // Step 1
        final FilenameFilter finder = new FilenameFilter() {
            // Case-sensitive prefix test on any entry, file or directory. An empty startMatcher
            // matches everything.
            public boolean accept(File dir, String name) {
                if (name.startsWith(startMatcher)) {
                    return true;
                }
                return false;
            }
        };
        File rootDirToSearch = new File(root);
        File[] sharedDirectories = rootDirToSearch.listFiles(finder);
        // listFiles returns null when root is not a directory or cannot be read.
        if (sharedDirectories == null) {
            return null;
        }
        
        //Step 2
        File winner = null;
        long lastModified = 0;
        FilenameFilter fileFinder = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.equals(fileToFind)) {
                    return true;
                }
                return false;
            }
        };
        for (int i = 0; i < sharedDirectories.length; i++) {
            final File next = sharedDirectories[i];
            File[] theFiles = next.listFiles(fileFinder);
            // Non-directory matches from step 1 list as null and are skipped here.
            if (theFiles != null) {
                for (int j = 0; j < theFiles.length; j++) {
                    File candidate = theFiles[j];
                    long candidateModified = candidate.lastModified();
                    // The first match wins unconditionally, and later matches win only if strictly
                    // older. For times 500, 300, 300, the first 300 wins. lastModified is 0 for an
                    // unreadable file, which therefore wins.
                    if (winner == null || candidateModified < lastModified) {
                        winner = candidate;
                        lastModified = candidateModified;
                    }
                }
            }
        }
        try {
            return winner == null ? null : winner.getCanonicalPath();
        } catch (IOException e) {
            // A canonicalization failure is reported as null, the same as not found.
            return null;
        }
    }
}
