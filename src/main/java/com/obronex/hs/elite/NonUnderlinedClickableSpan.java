package com.obronex.hs.elite;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable link in a text that keeps the link colour but is not underlined.
 */
public abstract class NonUnderlinedClickableSpan extends ClickableSpan
{
	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
