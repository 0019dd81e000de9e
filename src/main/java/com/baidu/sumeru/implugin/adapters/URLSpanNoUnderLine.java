/*
 * A clickable span that keeps ClickableSpan's link drawing but removes the underline; subclasses
 * supply onClick.
 */
package com.baidu.sumeru.implugin.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class URLSpanNoUnderLine extends ClickableSpan {
    @Override  
    public void updateDrawState(TextPaint ds) {
    	super.updateDrawState(ds);
    	ds.setUnderlineText(false);
    }

    public URLSpanNoUnderLine() {
    	super();
    }
}
