package com.altano.base.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    /**
     * Directories come before files, then names are compared with case ignored; a path that is
     * neither a directory nor a file falls through to the name comparison.
     */
    public int compare(File lhs, File rhs) {
        if (lhs == rhs)
            return 0;
        // Sort the directories on the top
        else if (lhs.isDirectory() && rhs.isFile())
            return -1;
        // Sort the files below the directories
        else if (lhs.isFile() && rhs.isDirectory())
            return 1;
        // Finally sort them by name alphabetically, ignoring the case
        else
            return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
