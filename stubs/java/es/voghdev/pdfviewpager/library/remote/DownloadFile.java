// Stand-in for PdfViewPager (es.voghdev.pdfviewpager): a plain working PDF pager with the members this app calls.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
