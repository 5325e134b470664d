/*
 * Provides one helper that turns plain text into a SpannableString whose keywords open URLs when
 * tapped.
 */
package com.fenneno.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

public class Util {
    /**
     * テキスト中のキーワードに、それぞれのURLを開くリンクを付けます。
     * ClickableSpanなので、後からLinkifyしても消えません。
     */
    public static SpannableString createSpannableString(final Context context, String text, Map<String, String> links) {
        SpannableString spannableString = new SpannableString(text);
        for (final Map.Entry<String, String> link : links.entrySet()) {
            int start = text.indexOf(link.getKey());
            // Finds every occurrence by resuming at the end of the last match, so matches of one
            // keyword never overlap; "ab" in "ab ab" spans 0–2 and 3–5.
            while (start >= 0) {
                int end = start + link.getKey().length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The final loop variable lets each span keep its own entry; a tap opens
                        // that entry's URL with ACTION_VIEW in whatever app handles it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getValue())));
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(link.getKey(), end);
            }
        }
        return spannableString;
    }
}
