/*
 * Renders forum-style bracket markup as a vertical stack of child views. init splits the input at
 * [img]...[/img] pairs into ordered segments, then adds a Picasso-loaded ImageView for each image
 * segment and a TextView for each text segment. Text segments first pass through
 * dealReplaceString, which turns quote and list tags into plain characters and strips bracketed
 * tags. They then pass through dealStyleString, which walks [b], [colorsss and [url= tags left to
 * right and records bold and underline spans as SpanCustom objects. init applies those spans to a
 * SpannableString, and dealBold and dealUrl recurse into dealStyleString when another tag starts
 * before their close tag.
 */
package st.st.com.production.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.ScreenUtil;

public class ThreadSpannableText extends LinearLayout {

    private final String IMAGE_START = "[img]";
    private final String IMAGE_END = "[/img]";

    private final String LIST_START = "[list]";
    private final String LIST_END = "[/list]";
    /**
     * Fields written with escaped brackets are regular expressions passed to String.replaceAll;
     * the others are literal text for contains, indexOf and replace.
     */
    private final String STAR = "\\[[*]\\]";

    private final String QUOTE_START = "\\[quote]";
    private final String QUOTE_END = "\\[/quote]";

    private final String U_START = "\\[[u]\\]";
    private final String U_END = "\\[/u]";

    private final String SIZE_START = "[size=";
    private final String SIZE_END = "\\[/size]";

    private final String COLOR_START_1 = "[color=";
    private final String COLOR_END_1 = "\\[/color]";

    private final String BOLD_START = "[b]";
    private final String BOLD_END = "[/b]";

    private final String URL_START = "[url=";
    private final String URL_END = "[/url]";

    /**
     * dealStyleString matches only this prefix, not the "[color=" form that dealReplaceString
     * strips.
     */
    private final String COLOR_START = "[colorsss";
    private final String COLOR_END = "[/color]";

    /**
     * This two-argument form is the one layout inflation calls; vertical orientation stacks the
     * segments top to bottom in input order.
     */
    public ThreadSpannableText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Splits on [img] tags. For example, "a[img]u[/img]b" yields text "a", image "u" and text "b".
     * Each [img] needs a [/img] after it, because the first close tag is used and substring throws
     * otherwise. The views of an earlier call are removed first, so a recycled row shows only
     * this text; null or empty input leaves the view empty.
     */
    public void init(String string, ColorStateList colorStateList, int textSize) {
        removeAllViews();
        if (!TextUtils.isEmpty(string)) {
            List<StringSpannableCustom> list = new ArrayList<>();
            while (string.contains(IMAGE_START)) {
                int imageStart = string.indexOf(IMAGE_START);
                int imageEnd = string.indexOf(IMAGE_END);
                String image = string.substring(imageStart + IMAGE_START.length(), imageEnd);
                if (imageStart != 0) {
                    // Text before the image becomes its own segment; when the tag is at position
                    // 0, no empty TextView is created.
                    StringSpannableCustom custom = new StringSpannableCustom(new TextView(getContext()), string.substring(0, imageStart));
                    list.add(custom);
                }
                StringSpannableCustom imageCustom = new StringSpannableCustom(new ImageView(getContext()), image);
                list.add(imageCustom);
                // The rest after the close tag is scanned again, so the loop ends once no [img]
                // remains.
                string = string.substring(imageEnd + IMAGE_END.length());
            }
            // Trailing text after the last image, or the whole input when there was no image.
            if (!TextUtils.isEmpty(string)) {
                StringSpannableCustom custom = new StringSpannableCustom(new TextView(getContext()), string);
                list.add(custom);
            }
            for (StringSpannableCustom custom : list) {
                // The view stored in the segment serves only as a type marker; a fresh view is
                // built and added here.
                if (custom.getmType() instanceof ImageView) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_START);
                    // The cast requires the view's context to be an Activity, and the image spans
                    // the full screen width rather than the parent's width.
                    int screenWidth = ScreenUtil.getScreenWidth((Activity) getContext());
                    int imageHeight = DpUtil.dip2px(getContext(), 140.0F);
                    if (isTabletDevice(getContext())) {
                        // Multiplying before dividing keeps integer precision: if DpUtil.dip2px
                        // returns 280, a tablet gets 280 * 17 / 10 = 476 pixels.
                        imageHeight = imageHeight * 17 / 10;
                    }
                    LinearLayout.LayoutParams imageLayoutParams
                            = new LinearLayout.LayoutParams(screenWidth, imageHeight);
                    addView(imageView, imageLayoutParams);
                    Picasso.with(getContext()).load(custom.getmValue()).into(imageView);
                } else {
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(textSize);
                    textView.setTextColor(colorStateList);
                    LayoutParams textLayoutParams
                            = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    String value = custom.getmValue();
                    value = dealReplaceString(value);
                    ArrayList<SpanCustom> datas = dealStyleString(value, null);
                    // With no recorded spans, the cleaned text is shown as is.
                    if (datas.size() == 0) {
                        textView.setText(value);
                    } else {
                        // The displayed text is the compileString of the last recorded span, and
                        // each span's bounds are applied to it exclusively, so a span from 1 to 3
                        // covers characters 1 and 2.
                        String compiledText = datas.get(datas.size() - 1).getCompileString();
                        SpannableString spannable = new SpannableString(compiledText);
                        for (SpanCustom spanCustomItem : datas) {
                            spannable.setSpan(spanCustomItem.getObjectWhat(), spanCustomItem.getStartIndex(), spanCustomItem.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(spannable);
                    }
                    addView(textView, textLayoutParams);
                }
            }
        }
    }

    /**
     * True for the large and xlarge screen size buckets.
     */
    protected final boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Null or empty input is returned unchanged. Quote tags become curly quote marks before the
     * final replaceAll pass, which would otherwise delete them: "[quote]hi[/quote]" gives "“hi”".
     * List tags are removed and each [*] becomes a bullet only when [list] appears:
     * "[list][*]a[*]b[/list]" gives "●a●b".
     */
    private final String dealReplaceString(String valueString) {
        if (!TextUtils.isEmpty(valueString)) {
            valueString = valueString.replaceAll(QUOTE_END,"”").replaceAll(QUOTE_START,"“");
            if (valueString.contains(LIST_START)) {
                valueString = valueString.replace(LIST_START, "").replace(LIST_END, "");
                valueString = valueString.replaceAll(STAR, "●");
            }
            valueString = valueString.replaceAll(SIZE_END, "");
            while (valueString.contains(SIZE_START)) {
                int startIndexSize = valueString.indexOf(SIZE_START);
                // indexOf runs on the suffix, so the result is relative to startIndexSize; it is
                // -1 when no ']' follows and never 0, since the suffix starts with '['.
                int endIndexSize = valueString.substring(startIndexSize).indexOf("]");
                if (endIndexSize > 0) {
                    // Cuts the opening tag through its first ']': "[size=4]Hi" becomes "Hi" after
                    // the close tags are already gone.
                    valueString = valueString.substring(0, startIndexSize) + valueString.substring(startIndexSize + endIndexSize + 1);
                } else {
                    // unclosed tag, left to replaceAll
                    break;
                }
            }
            // Removes every "[u]" and "[/u]".
            valueString = valueString.replaceAll(U_END, "").replaceAll(U_START, "");
            valueString = valueString.replaceAll(COLOR_END_1, "");
            while (valueString.contains(COLOR_START_1)) {
                int startIndexColor = valueString.indexOf(COLOR_START_1);
                int endIndexColor = valueString.substring(startIndexColor).indexOf("]");
                if (endIndexColor > 0) {
                    valueString = valueString.substring(0, startIndexColor) + valueString.substring(startIndexColor + endIndexColor + 1);
                } else {
                    // unclosed tag, left to replaceAll
                    break;
                }
            }
            valueString = replaceAll(valueString);
        }
        return valueString;
    }

    /**
     * Removes each '[' through the next ']' after it, whatever lies between: "a[x]b[y]c" gives
     * "abc", and bracketed text such as "[1]" goes too.
     */
    private String replaceAll(String markup) {
        if (!TextUtils.isEmpty(markup)) {
            while (markup.contains("[")) {
                int startIndex = markup.indexOf("[");
                // Searching from startIndex skips a ']' earlier in the text: "a]b[c]d" gives
                // "a]bd".
                int endIndex = markup.indexOf("]", startIndex);
                if (endIndex < 0) {
                    // unclosed tag: drop everything from it on
                    markup = markup.substring(0, startIndex);
                } else if (startIndex == 0) {
                    markup = markup.substring(endIndex + 1);
                } else {
                    markup = markup.substring(0, startIndex) + markup.substring(endIndex + 1);
                }
            }
            while (markup.contains("[/")) {
                int startIndexYes = markup.indexOf("[/");
                int endIndexYes = markup.indexOf("]1");
                if (startIndexYes == 0) {
                    markup = markup.substring(endIndexYes + 1);
                } else {
                    markup = markup.substring(0, startIndexYes) + markup.substring(endIndexYes + 1);
                }
            }
        }
        return markup;
    }

    /**
     * Each pass takes the first index of each tag prefix (-1 when absent), hands the earliest tag
     * to its handler and continues with the handler's result; a handler must remove its tag or the
     * loop would not end. Spans are appended to list, and a fresh list is created when null is
     * passed. Example: "[url=h]a[/url] [b]c[/b]" is handled by dealUrl first, giving "a [b]c[/b]"
     * with an underline from 0 to 1. dealBold then gives "a c" with bold from 2 to 3.
     */
    private final ArrayList<SpanCustom> dealStyleString(String string, ArrayList<SpanCustom> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(string)) {
            while (string.contains(BOLD_START) || string.contains(COLOR_START) || string.contains(URL_START)) {
                int bolodStart = string.indexOf(BOLD_START);
                int colorStart = string.indexOf(COLOR_START);
                int urlStart = string.indexOf(URL_START);
                Log.i("Spann", "bolodStart=" + bolodStart + ";colorStart=" + colorStart + ";urlStart=" + urlStart);
                // The nested tests below choose the smallest non-negative index among the three.
                if (bolodStart < 0) {
                    if (colorStart < 0) {
                        string = dealUrl(string, list, bolodStart, colorStart, urlStart);
                    } else {
                        if (urlStart < 0) {
                            string = dealColor(string, list, bolodStart, colorStart, urlStart);
                        } else {
                            if (colorStart < urlStart) {
                                string = dealColor(string, list, bolodStart, colorStart, urlStart);
                            } else {
                                string = dealUrl(string, list, bolodStart, colorStart, urlStart);
                            }
                        }
                    }
                } else {
                    if (colorStart < 0) {
                        if (bolodStart < 0) {
                            string = dealUrl(string, list, bolodStart, colorStart, urlStart);
                        } else {
                            if (urlStart < 0) {
                                string = dealBold(string, list, bolodStart, colorStart, urlStart);
                            } else {
                                if (urlStart < bolodStart) {
                                    string = dealUrl(string, list, bolodStart, colorStart, urlStart);
                                } else {
                                    string = dealBold(string, list, bolodStart, colorStart, urlStart);
                                }
                            }
                        }
                    } else {
                        if (urlStart < 0) {
                            if (bolodStart < 0) {
                                string = dealColor(string, list, bolodStart, colorStart, urlStart);
                            } else {
                                if (colorStart < 0) {
                                    string = dealBold(string, list, bolodStart, colorStart, urlStart);
                                } else {
                                    if (bolodStart < colorStart) {
                                        string = dealBold(string, list, bolodStart, colorStart, urlStart);
                                    } else {
                                        string = dealColor(string, list, bolodStart, colorStart, urlStart);
                                    }
                                }
                            }
                        } else {
                            // When all three are present, exactly one is smallest, because the
                            // prefixes differ at their second character and cannot start at the
                            // same index.
                            if (bolodStart < colorStart && bolodStart < urlStart) {
                                string = dealBold(string, list, bolodStart, colorStart, urlStart);
                            } else {
                                if (colorStart < bolodStart && colorStart < urlStart) {
                                    string = dealColor(string, list, bolodStart, colorStart, urlStart);
                                } else {
                                    if (urlStart < bolodStart && urlStart < colorStart) {
                                        string = dealUrl(string, list, bolodStart, colorStart, urlStart);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Called only when [b] is the earliest tag, so colorStart and urlStart are each -1 or greater
     * than bolodStart. The text is split into head, middle (between [b] and the first [/b]) and
     * end. A [/b] must follow the [b], or substring throws.
     */
    private String dealBold(String string, ArrayList<SpanCustom> list, int bolodStart, int colorStart, int urlStart) {
        int bolodEnd = string.indexOf(BOLD_END);
        String head = string.substring(0, bolodStart);
        String middle = string.substring(bolodStart + BOLD_START.length(), string.indexOf(BOLD_END));
        String end = "";
        // end stays empty when [/b] closes the string.
        if ((bolodEnd + BOLD_END.length()) < string.length()) {
            end = string.substring(bolodEnd + BOLD_END.length());
        }
        SpanCustom spanCustom = new SpanCustom();
        spanCustom.setObjectWhat(new StyleSpan(Typeface.BOLD));
        spanCustom.setStartIndex(head.length());
        boolean isHaveInsideTags = false;
        // The bold is nested when another tag starts before [/b]; with both other tags present, it
        // counts as flat only when [/b] comes before both.
        if (colorStart >= 0 || urlStart >= 0) {
            if (colorStart < 0) {
                if (bolodEnd > urlStart) {
                    isHaveInsideTags = true;
                }
            } else if (urlStart < 0) {
                if (bolodEnd > colorStart) {
                    isHaveInsideTags = true;
                }
            } else {
                if (bolodEnd < colorStart && bolodEnd < urlStart) {
                    isHaveInsideTags = false;
                } else {
                    isHaveInsideTags = true;
                }
            }
        } else {
            isHaveInsideTags = false;
        }
        if (!isHaveInsideTags) {
            String allString = head + middle + end;
            spanCustom.setCompileString(allString);
            // head.length() equals bolodStart: "x[b]yz[/b]w" gives "xyzw" with bold from 1 to 3.
            spanCustom.setEndIndex(middle.length() + bolodStart);
            list.add(spanCustom);
            return allString;
        } else {
            // middle is parsed on its own, so its spans are relative to middle and are shifted by
            // head.length(). Example: "[b]a[url=h]b[/url][/b]" parses middle into "ab" with an
            // underline from 1 to 2, and the bold span covers 0 to 2.
            ArrayList<SpanCustom> insideDatas = dealStyleString(middle, null);
            String dealMiddleString = insideDatas.get(insideDatas.size() - 1).getCompileString();
            spanCustom.setEndIndex(dealMiddleString.length() + bolodStart);
            for (SpanCustom spanCustomItem : insideDatas) {
                spanCustomItem.setStartIndex(spanCustomItem.getStartIndex() + head.length());
                spanCustomItem.setEndIndex(spanCustomItem.getEndIndex() + head.length());
            }
            insideDatas.add(spanCustom);
            list.addAll(insideDatas);
            return head + dealMiddleString + end;
        }
    }

    /**
     * Strips the "[colorsss" tag through its first ']' and the first "[/color]", keeping the text
     * between and recording no span. "a[colorsss=red]b[/color]c" gives plain "abc". middle stays
     * empty when the close tag does not come after the opening tag's ']'.
     */
    private String dealColor(String string, ArrayList<SpanCustom> list, int bolodStart, int colorStart, int urlStart) {
        int colorEnd = string.indexOf(COLOR_END);
        int colorStartEnd = string.substring(colorStart).indexOf("]") + colorStart;
        String head = string.substring(0, colorStart);
        String middle = "";
        if (colorStartEnd + 1 < string.indexOf(COLOR_END)) {
            middle = string.substring(colorStartEnd + 1, string.indexOf(COLOR_END));
        }
        String end = "";
        if ((colorEnd + COLOR_END.length()) < string.length()) {
            end = string.substring(colorEnd + COLOR_END.length());
        }
        return head + middle + end;
    }

    /**
     * Called when "[url=" is the earliest tag. The target between "[url=" and ']' is dropped; only
     * the link text is kept, marked with an UnderlineSpan. "go [url=h]here[/url]!" gives "go
     * here!" with an underline from 3 to 7.
     */
    private String dealUrl(String string, ArrayList<SpanCustom> list, int bolodStart, int colorStart, int urlStart) {
        int urlEnd = string.indexOf(URL_END);
        int urlStartEnd = string.substring(urlStart).indexOf("]") + urlStart;
        String head = string.substring(0, urlStart);
        String middle = string.substring(urlStartEnd + 1, string.indexOf(URL_END));
        String end = "";
        if ((urlEnd + URL_END.length()) < string.length()) {
            end = string.substring(urlEnd + URL_END.length());
        }
        SpanCustom spanCustom = new SpanCustom();
        spanCustom.setObjectWhat(new UnderlineSpan());
        spanCustom.setStartIndex(head.length());
        String allString = "";
        // Because the url tag is earliest, any other non-negative index lies after urlStart; this
        // tests whether one starts at or before the first [/url].
        if ((urlEnd >= colorStart && colorStart >= 0) || (urlEnd >= bolodStart && bolodStart >= 0)) {
            ArrayList<SpanCustom> insideDatas = dealStyleString(middle, null);
            String dealMiddleString = insideDatas.get(insideDatas.size() - 1).getCompileString();
            spanCustom.setEndIndex(dealMiddleString.length() + urlStart);
            for (SpanCustom spanCustomItem : insideDatas) {
                spanCustomItem.setStartIndex(spanCustomItem.getStartIndex() + head.length());
                spanCustomItem.setEndIndex(spanCustomItem.getEndIndex() + head.length());
            }
            insideDatas.add(spanCustom);
            list.addAll(insideDatas);
            allString = head + dealMiddleString + end;
        } else {
            allString = head + middle + end;
            spanCustom.setCompileString(allString);
            spanCustom.setEndIndex(middle.length() + urlStart);
            list.add(spanCustom);
        }
        return allString;
    }


    /**
     * One segment produced by init: mType holds a new TextView or ImageView used only by its
     * instanceof test, and mValue is the segment text or the string passed to Picasso.load.
     */
    public class StringSpannableCustom {
        private Object mType;
        private String mValue;

        public StringSpannableCustom(Object type, String value) {
            this.mType = type;
            this.mValue = value;
        }

        public Object getmType() {
            return mType;
        }

        public String getmValue() {
            return mValue;
        }
    }

    /**
     * A span object with its start and end in the text after tag removal, applied with exclusive
     * bounds; compileString is set to the processed text at the time a flat span was recorded.
     */
    public class SpanCustom {
        private int startIndex;
        private int endIndex;
        private Object objectWhat;
        private String compileString;

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public void setObjectWhat(Object objectWhat) {
            this.objectWhat = objectWhat;
        }

        public void setCompileString(String compileString) {
            this.compileString = compileString;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public Object getObjectWhat() {
            return objectWhat;
        }

        public String getCompileString() {
            return compileString;
        }
    }
}
