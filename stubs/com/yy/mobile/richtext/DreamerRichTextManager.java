// Stand-in for the host's rich-text manager (com.yy.mobile.richtext.DreamerRichTextManager): puts
// the spans of the asked features on a text. IMAGE goes to the style's image filter (set in
// getFilterMap); CHANNELAIRTICKET and GROUPTICKET become clickable spans that tell the click
// listeners, and shown channel tickets tell the created listeners. Emoticon pictures are the
// host's and are not drawn: EMOTICON leaves the emoticon marks as they are.
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.richtext.media.MediaFilter2;
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

public final class DreamerRichTextManager {
    public enum Feature {
        EMOTICON, IMAGE, CHANNELAIRTICKET, GROUPTICKET
    }

    private static final DreamerRichTextManager INSTANCE = new DreamerRichTextManager();

    private final Map<DreamerRichTextStyle, Map<Feature, MediaFilter2>> filters = new EnumMap<>(DreamerRichTextStyle.class);
    private final Map<Feature, List<RichTextListener.ClickListener>> clickListeners = new EnumMap<>(Feature.class);
    private final Map<Feature, List<RichTextListener.CreatedListener>> createdListeners = new EnumMap<>(Feature.class);

    private DreamerRichTextManager() {
        for (DreamerRichTextStyle style : DreamerRichTextStyle.values()) {
            filters.put(style, new EnumMap<>(Feature.class));
        }
        for (Feature feature : Feature.values()) {
            clickListeners.put(feature, new CopyOnWriteArrayList<>());
            createdListeners.put(feature, new CopyOnWriteArrayList<>());
        }
    }

    public static DreamerRichTextManager getInstance() {
        return INSTANCE;
    }

    /** The style's filters by feature; put a filter in to use it. */
    public Map<Feature, MediaFilter2> getFilterMap(DreamerRichTextStyle style) {
        return filters.get(style);
    }

    public void addClickListener(Feature feature, RichTextListener.ClickListener listener, String tag) {
        if (listener != null && !clickListeners.get(feature).contains(listener)) {
            clickListeners.get(feature).add(listener);
        }
    }

    public void removeClickListener(Feature feature, RichTextListener.ClickListener listener) {
        clickListeners.get(feature).remove(listener);
    }

    public void addCreatedListener(Feature feature, RichTextListener.CreatedListener listener, String tag) {
        if (listener != null && !createdListeners.get(feature).contains(listener)) {
            createdListeners.get(feature).add(listener);
        }
    }

    public void removeCreatedListener(Feature feature, RichTextListener.CreatedListener listener) {
        createdListeners.get(feature).remove(listener);
    }

    /** Puts the features' spans on the text in place, when it takes spans. */
    public void applyRichText(Context context, CharSequence text, List<Feature> features) {
        if (text instanceof Spannable) {
            apply(context, (Spannable) text, features, DreamerRichTextStyle.CHANNEL_CHAT, null);
        }
    }

    public Spannable getSpannableString(Context context, CharSequence text, List<Feature> features) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        apply(context, builder, features, DreamerRichTextStyle.CHANNEL_CHAT, null);
        return builder;
    }

    /** Puts the features' spans of the style on the text in place; source is where the text came from. */
    public void apply(Context context, Spannable text, Iterable<Feature> features, DreamerRichTextStyle style, Object source) {
        for (Feature feature : features) {
            switch (feature) {
                case IMAGE:
                    MediaFilter2 filter = filters.get(style).get(Feature.IMAGE);
                    if (filter != null) {
                        filter.parseSpannable(context, text, 0);
                    }
                    break;
                case CHANNELAIRTICKET:
                    for (RichTextParser.ChannelSpan span : RichTextParser.parseSpans(text)) {
                        setClickable(text, span.start, span.end, feature, span);
                        for (RichTextListener.CreatedListener listener : createdListeners.get(feature)) {
                            listener.onCreated(new RichTextParser.CreatedSpan(span.getSid(), span.getSubSid()));
                        }
                    }
                    break;
                case GROUPTICKET:
                    Matcher matcher = RichTextHelper.GROUP_TICKET.matcher(text);
                    while (matcher.find()) {
                        setClickable(text, matcher.start(), matcher.end(), feature,
                                new RichTextUtils.GroupTicketSpan(Long.parseLong(matcher.group(1)), source));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setClickable(Spannable text, int start, int end, Feature feature, Object span) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                for (RichTextListener.ClickListener listener : clickListeners.get(feature)) {
                    listener.onClick(widget, span);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
