/*
 * Turns a print job into lines of text and hands them to the system PrintManager from the activity
 * currently in front, with a PrintDocumentAdapter that lays out one page and writes it as PDF.
 * Only PrintText items contribute lines; alignment items are skipped. The lines and the returned
 * PrintJob are kept in public fields.
 */
package com.galveza.component.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.AppManager;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.model.Print;
import com.galveza.component.print.api.model.PrintText;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The print service PrintStartUp looks up: a print job (PrintConvertUtil's items) goes to Android's PrintManager
 * from the screen in front, as a one-page document of its text lines (a QR item prints its content).
 */
@Route(path = "/print/printService")
public class SystemPrintService implements IPrintService {

    /** The lines of the job last handed to the PrintManager, and its job (null where no print spooler runs). */
    public List<String> lastLines;
    public PrintJob lastJob;

    /**
     * Nothing to prepare; the router calls init when it creates the provider.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void print(Print print) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // Without a foreground activity there is nothing to start the print dialog from, so the
        // job is dropped without notice.
        if (activity == null || print == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Object item : print.datas) {
            // PrintAlign and any other item types add nothing, and a QR item (type 1) is printed
            // as its plain content.
            if (item instanceof PrintText) {
                // String.valueOf turns null content into the text "null"; each line break starts a
                // new line, so "A\nB" adds two lines.
                for (String line : String.valueOf(((PrintText) item).content).split("\n")) {
                    lines.add(line);
                }
            }
        }
        lastLines = lines;
        // The first line names both the job and the PDF, so "Receipt" gives Receipt.pdf; a job
        // with no lines is called print.
        String jobName = lines.isEmpty() ? "print" : lines.get(0);
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // Empty default attributes leave paper size and other settings to the print dialog.
        lastJob = manager.print(jobName, new LinesAdapter(activity, jobName, lines), new PrintAttributes.Builder().build());
    }

    /** Lays the lines out on one page and writes it as PDF for the spooler. */
    static final class LinesAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String name;
        final List<String> lines;
        /**
         * Stored by onLayout and read by onWrite, so a layout pass has to come before every write.
         */
        private PrintAttributes attributes;

        LinesAdapter(Context context, String name, List<String> lines) {
            this.context = context;
            this.name = name;
            this.lines = lines;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            // A cancelled layout reports the cancellation and keeps the previous attributes.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(name + ".pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(1)
                    .build();
            // Reports changed content only when the attributes differ, so an unchanged layout does
            // not ask for a new write.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            // PrintedPdfDocument takes the page size and margins from the attributes chosen in
            // onLayout.
            PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
            try {
                // Index 0 is the document's single page.
                PdfDocument.Page page = document.startPage(0);
                Canvas canvas = page.getCanvas();
                Paint paint = new Paint();
                paint.setTextSize(12);
                // Text starts 36 points from the top and left edges and each line sits 18 points
                // below the one before it, so the third line's baseline is at y = 72.
                float y = 36;
                for (String line : lines) {
                    canvas.drawText(line, 36, y, paint);
                    y += 18;
                }
                document.finishPage(page);
                document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                // Reports all pages as written whatever range was asked for, since the document
                // has only one.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                // Any failure while drawing or writing reaches the spooler as a failed write with
                // the exception message.
                callback.onWriteFailed(e.getMessage());
            } finally {
                // Closed on success and failure alike.
                document.close();
            }
        }
    }
}
