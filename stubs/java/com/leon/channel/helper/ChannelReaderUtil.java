// Stand-in for the channel reader (com.leon.channel.helper): reads the channel written into the app's own package file.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    private static final String PREFIX = "META-INF/channel_";

    /** The channel is the name of an entry META-INF/channel_<channel> in the package; null when there is none. */
    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) return null;
        try (ZipFile zip = new ZipFile(path)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) return name.substring(PREFIX.length());
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
