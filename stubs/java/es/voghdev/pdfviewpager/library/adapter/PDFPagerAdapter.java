// Stand-in for PdfViewPager (es.voghdev.pdfviewpager): a plain working PDF pager with the members this app calls.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * One page per PDF page, each rendered to a bitmap by PdfRenderer when it is shown. A file that cannot be
 * opened (not a PDF, protected, or a platform without a PDF renderer) gives no pages.
 */
public class PDFPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final PdfRenderer mRenderer;

    /** A relative file name is looked up in the cache directory, where the remote pager downloads to. */
    public PDFPagerAdapter(Context context, String fileName) {
        this(context, open(context, fileName));
    }

    private PDFPagerAdapter(Context context, PdfRenderer renderer) {
        mContext = context;
        mRenderer = renderer;
    }

    /** An adapter for the file, or IOException when it cannot be opened. */
    public static PDFPagerAdapter openOrThrow(Context context, String fileName) throws IOException {
        PdfRenderer renderer = open(context, fileName);
        if (renderer == null) throw new IOException("Cannot open PDF " + fileName);
        return new PDFPagerAdapter(context, renderer);
    }

    private static PdfRenderer open(Context context, String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute()) file = new File(context.getCacheDir(), fileName);
        try {
            return new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PdfRenderer.Page page = mRenderer.openPage(position);
        int width = Math.max(container.getWidth(), mContext.getResources().getDisplayMetrics().widthPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        ImageView view = new ImageView(mContext);
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void close() {
        if (mRenderer != null) mRenderer.close();
    }
}
