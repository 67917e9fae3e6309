package app.dictionary;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Makes every word of a text view's text tappable: each word gets a WordClickableSpan that reports
 * it to the listener.
 */
public final class WordSpans {

    /**
     * Replaces the view's text with a spannable copy and turns on link movement, which then
     * handles touches on the text.
     */
    public static void makeClickable(TextView textView, WordClickListener listener) {
        // Copying keeps the spans the text already has, such as bold text from HTML.
        SpannableString text = new SpannableString(textView.getText());
        String plain = text.toString();

        BreakIterator words = BreakIterator.getWordInstance(Locale.US);
        words.setText(plain);
        int start = words.first();
        // Each pass covers one segment from start to end, e.g. "Hi, you" gives "Hi", ",", " " and
        // "you".
        for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
            // Spaces and punctuation are segments of their own; only letters start a word.
            if (Character.isLetter(plain.charAt(start))) {
                // A word that starts with a digit, such as "3rd", gets no span.
                String word = plain.substring(start, end);
                text.setSpan(new WordClickableSpan(word, listener), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
