// Stand-in for PdfViewPager (es.voghdev.pdfviewpager): a plain working PDF pager with the members this app calls.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.IOException;

/** Pages through a local PDF file. */
public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context, String pdfPath) throws IOException {
        super(context);
        setAdapter(PDFPagerAdapter.openOrThrow(context, pdfPath));
    }

    protected PDFViewPager(Context context) {
        super(context);
    }
}
