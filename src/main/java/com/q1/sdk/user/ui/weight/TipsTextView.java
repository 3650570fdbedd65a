/*
 * Text view for tip messages that ignores long presses and builds its text from spans. For the
 * welcome type it wraps the given text between two localized strings and colors it unless it
 * equals the player keyword. Any other type appends the text unchanged. A static helper makes a
 * text view's selection highlight transparent.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class TipsTextView extends TextView {
    // Set by an installed hotfix patch to redirect the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Type value that selects the welcome format in setTipText; every other value falls through to
     * plain text.
     */
    public static final int TYPE_WELCOME = 1;

    public TipsTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 2172,
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        // Returning true consumes every long press, so the view's default long-click behaviour
        // does not run.
        setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    public static void makeHighlightTransparent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2174, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Views that are not TextViews are left unchanged, and the color is resolved against the
        // activity held by the context repository rather than the view's own context.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(ContextCompat.getColor(
                    CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                    R.color.transparent));
        }
    }

    public void setTipText(final Context context, String text, final int type) {
        if (PatchProxy.proxy(new Object[]{context, text, new Integer(type)}, this, changeQuickRedirect, false, 2173,
                new Class[]{Context.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        final SpannableStringBuilder spannable = new SpannableStringBuilder();
        String keyWords = ResUtils.getString(R.string.q1_player);
        // Example: if text equals the q1_player string, the result is start string + text + end
        // string with no color; any other text gets the privacy tip color over its whole length.
        if (type == TYPE_WELCOME) {
            String maskStart = ResUtils.getString(R.string.q1_welcome_start);
            String maskEnd = ResUtils.getString(R.string.q1_welcome_end);
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(text);
            if (!keyWords.equals(text)) {
                span.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(
                                        context, com.q1.sdk.R.color.color_privacy_tip)),
                        0,
                        span.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannable.append(maskStart).append(span).append(maskEnd);
            // Link movement lets clickable spans in the text respond to taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            spannable.append(text);
        }
        // append adds to whatever text the view already holds, so calling this twice shows both
        // messages; clear the text first to replace it.
        append(spannable);
    }
}
