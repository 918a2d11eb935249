package com.dornenor.learning.Resources;

import com.dornenor.learning.ZoomImage;

// Shows the PDF or picture at extra "url" (a resource of MathsResources)
public class UrlpdfViewss extends ZoomImage {
    @Override
    protected String sourceUrl() {
        // Null when the intent has no "url" extra.
        return getIntent().getStringExtra("url");
    }
}
