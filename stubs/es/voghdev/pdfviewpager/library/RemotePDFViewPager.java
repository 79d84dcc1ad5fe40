// Stand-in for the pdfviewpager library: a ViewPager that first downloads the PDF at a URL into the cache folder.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.b.a_2;
import es.voghdev.pdfviewpager.library.c.b;

public class RemotePDFViewPager extends ViewPager {

    /** Starts downloading url to the cache folder, under its file name; listener hears progress, success and failure. */
    public RemotePDFViewPager(Context context, String url, a_2.a_3 listener) {
        super(context);
        File dest = new File(context.getCacheDir(), b.a(url));
        new a_2(listener).a(url, dest.getAbsolutePath());
    }
}
