// Stand-in for PdfViewPager (es.voghdev.pdfviewpager): a plain working PDF pager with the members this app calls.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    /** The last path segment of the URL, which names the downloaded file. */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
