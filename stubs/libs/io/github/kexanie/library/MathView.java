// Stand-in for MathView (io.github.kexanie.library), not served here.
// A WebView that keeps its text and shows it as HTML (no TeX typesetting).
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String text = "";

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        loadDataWithBaseURL(null, "<html><body>" + this.text + "</body></html>", "text/html", "utf-8", null);
    }
}
