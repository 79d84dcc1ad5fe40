// Stand-in for the pdfviewpager library (its file helper, named c.b): file-name helper for downloaded PDFs.
package es.voghdev.pdfviewpager.library.c;

public class b {

    /** The file name at the end of a URL's path (query and fragment left out). */
    public static String a(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
