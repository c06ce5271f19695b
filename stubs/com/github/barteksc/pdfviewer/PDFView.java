// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served here). A renderer
// stand-in: it keeps the file it is given and draws a plain page placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private final Paint paint = new Paint();
    private File file;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (file == null) {
            return;
        }
        float margin = getWidth() / 16f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, paint);
    }

    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Unlike android-pdf-viewer, no PDF is decoded here: load only keeps the file and redraws,
         * and onDraw paints a blank page outline.
         */
        public void load() {
            PDFView.this.file = file;
            invalidate();
        }
    }
}
