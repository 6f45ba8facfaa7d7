/*
 * Holds fixed emotion tables and turns bracketed emotion text in a CharSequence into inline image
 * spans. The static block fills a list of named image emotions, each pairing a bracketed name with
 * a drawable resource, and a list of emoji strings built from code points. It then registers both
 * lists as tabs in emotionTabs. addEmotionSpans scans text for bracketed tokens and, for each
 * token that isEmotion finds in the tabs, loads the drawable picked by getEmotionRes and covers
 * the token with a bottom-aligned ImageSpan. The lists are public, static ArrayLists, so anything
 * added to them later changes which tokens match.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;
import cn.pelnevik.www.covermedia.data.entity.EmotionTabEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtils {

    //小疯蜂表情
    public final static List imageEmotions = new ArrayList();

    //emoji表情
    public final static List emojiChars = new ArrayList();

    //表情Tab布局
    public final static List<EmotionTabEntity> emotionTabs = new ArrayList<>();

    static {
        //小疯蜂表情
        imageEmotions.add(EmotionEntity.makeImage("[得意]", R.mipmap.emotion_deyi));
        // The order of these calls is the order the entries appear in the first tab. Each
        // bracketed string is the exact token addEmotionSpans must find, brackets included,
        // because matching uses equals.
        imageEmotions.add(EmotionEntity.makeImage("[发怒]", R.mipmap.emotion_fanu));
        imageEmotions.add(EmotionEntity.makeImage("[花痴]", R.mipmap.emotion_huachi));
        imageEmotions.add(EmotionEntity.makeImage("[呕吐]", R.mipmap.emotion_outu));
        imageEmotions.add(EmotionEntity.makeImage("[可怜]", R.mipmap.emotion_kelian));
        imageEmotions.add(EmotionEntity.makeImage("[笑cry]", R.mipmap.emotion_xiaocry));
        imageEmotions.add(EmotionEntity.makeImage("[困]", R.mipmap.emotion_kun));
        imageEmotions.add(EmotionEntity.makeImage("[流汗]", R.mipmap.emotion_liuhan));
        imageEmotions.add(EmotionEntity.makeImage("[卖萌]", R.mipmap.emotion_maimeng));
        imageEmotions.add(EmotionEntity.makeImage("[流泪]", R.mipmap.emotion_liulei));
        imageEmotions.add(EmotionEntity.makeImage("[耍酷]", R.mipmap.emotion_shuaku));
        imageEmotions.add(EmotionEntity.makeImage("[白眼]", R.mipmap.emotion_baiyan));
        imageEmotions.add(EmotionEntity.makeImage("[爱心]", R.mipmap.emotion_aixin));
        imageEmotions.add(EmotionEntity.makeImage("[害羞]", R.mipmap.emotion_haixiu));
        imageEmotions.add(EmotionEntity.makeImage("[大笑]", R.mipmap.emotion_daxiao));
        imageEmotions.add(EmotionEntity.makeImage("[尴尬]", R.mipmap.emotion_ganga));
        imageEmotions.add(EmotionEntity.makeImage("[微笑]", R.mipmap.emotion_weixiao));
        imageEmotions.add(EmotionEntity.makeImage("[生气]", R.mipmap.emotion_shengqi));
        imageEmotions.add(EmotionEntity.makeImage("[坏笑]", R.mipmap.emotion_huaixiao));
        imageEmotions.add(EmotionEntity.makeImage("[鼻血]", R.mipmap.emotion_bixue));

        //emoji表情
        emojiChars.add(new String(Character.toChars(0x1F603)));
        // Character.toChars turns each code point into one or two UTF-16 chars. Code points above
        // 0xFFFF become a surrogate pair, while values such as 0x270A fit in a single char.
        emojiChars.add(new String(Character.toChars(0x1F60D)));
        emojiChars.add(new String(Character.toChars(0x1F612)));
        emojiChars.add(new String(Character.toChars(0x1F633)));
        emojiChars.add(new String(Character.toChars(0x1F601)));
        emojiChars.add(new String(Character.toChars(0x1F618)));
        emojiChars.add(new String(Character.toChars(0x1F609)));
        emojiChars.add(new String(Character.toChars(0x1F620)));
        emojiChars.add(new String(Character.toChars(0x1F61E)));
        emojiChars.add(new String(Character.toChars(0x1F625)));
        emojiChars.add(new String(Character.toChars(0x1F62D)));
        emojiChars.add(new String(Character.toChars(0x1F61D)));
        emojiChars.add(new String(Character.toChars(0x1F621)));
        emojiChars.add(new String(Character.toChars(0x1F623)));
        emojiChars.add(new String(Character.toChars(0x1F614)));
        emojiChars.add(new String(Character.toChars(0x1F604)));
        emojiChars.add(new String(Character.toChars(0x1F637)));
        emojiChars.add(new String(Character.toChars(0x1F61A)));
        emojiChars.add(new String(Character.toChars(0x1F613)));
        emojiChars.add(new String(Character.toChars(0x1F602)));
        emojiChars.add(new String(Character.toChars(0x1F60A)));
        emojiChars.add(new String(Character.toChars(0x1F622)));
        emojiChars.add(new String(Character.toChars(0x1F61C)));
        emojiChars.add(new String(Character.toChars(0x1F628)));
        emojiChars.add(new String(Character.toChars(0x1F630)));
        emojiChars.add(new String(Character.toChars(0x1F632)));
        emojiChars.add(new String(Character.toChars(0x1F60F)));
        emojiChars.add(new String(Character.toChars(0x1F631)));
        emojiChars.add(new String(Character.toChars(0x1F62A)));
        emojiChars.add(new String(Character.toChars(0x1F616)));
        emojiChars.add(new String(Character.toChars(0x1F60C)));
        emojiChars.add(new String(Character.toChars(0x1F47F)));
        emojiChars.add(new String(Character.toChars(0x1F47B)));
        emojiChars.add(new String(Character.toChars(0x1F385)));
        emojiChars.add(new String(Character.toChars(0x1F467)));
        emojiChars.add(new String(Character.toChars(0x1F466)));
        emojiChars.add(new String(Character.toChars(0x1F469)));
        emojiChars.add(new String(Character.toChars(0x1F468)));
        emojiChars.add(new String(Character.toChars(0x1F436)));
        emojiChars.add(new String(Character.toChars(0x1F431)));
        emojiChars.add(new String(Character.toChars(0x1F44D)));
        emojiChars.add(new String(Character.toChars(0x1F44E)));
        emojiChars.add(new String(Character.toChars(0x1F44A)));
        emojiChars.add(new String(Character.toChars(0x270A)));
        emojiChars.add(new String(Character.toChars(0x270C)));
        emojiChars.add(new String(Character.toChars(0x1F4AA)));
        emojiChars.add(new String(Character.toChars(0x1F44F)));
        emojiChars.add(new String(Character.toChars(0x1F448)));
        emojiChars.add(new String(Character.toChars(0x1F446)));
        emojiChars.add(new String(Character.toChars(0x1F449)));
        emojiChars.add(new String(Character.toChars(0x1F447)));
        emojiChars.add(new String(Character.toChars(0x1F44C)));
        emojiChars.add(new String(Character.toChars(0x2764)));
        emojiChars.add(new String(Character.toChars(0x1F494)));
        emojiChars.add(new String(Character.toChars(0x1F64F)));
        emojiChars.add(new String(Character.toChars(0x2600)));
        emojiChars.add(new String(Character.toChars(0x1F319)));
        emojiChars.add(new String(Character.toChars(0x1F31F)));
        emojiChars.add(new String(Character.toChars(0x26A1)));
        emojiChars.add(new String(Character.toChars(0x2601)));
        emojiChars.add(new String(Character.toChars(0x2614)));
        emojiChars.add(new String(Character.toChars(0x1F341)));
        emojiChars.add(new String(Character.toChars(0x1F33B)));
        emojiChars.add(new String(Character.toChars(0x1F343)));
        emojiChars.add(new String(Character.toChars(0x1F457)));
        emojiChars.add(new String(Character.toChars(0x1F380)));
        emojiChars.add(new String(Character.toChars(0x1F444)));
        emojiChars.add(new String(Character.toChars(0x1F339)));
        emojiChars.add(new String(Character.toChars(0x2615)));
        emojiChars.add(new String(Character.toChars(0x1F382)));
        emojiChars.add(new String(Character.toChars(0x1F559)));
        emojiChars.add(new String(Character.toChars(0x1F37A)));
        emojiChars.add(new String(Character.toChars(0x1F50D)));
        emojiChars.add(new String(Character.toChars(0x1F4F1)));
        emojiChars.add(new String(Character.toChars(0x1F3E0)));
        emojiChars.add(new String(Character.toChars(0x1F697)));
        emojiChars.add(new String(Character.toChars(0x1F381)));
        emojiChars.add(new String(Character.toChars(0x26BD)));
        emojiChars.add(new String(Character.toChars(0x1F4A3)));
        emojiChars.add(new String(Character.toChars(0x1F48E)));

        //表情Tab布局
        emotionTabs.add(EmotionTabEntity.makeSelf("小疯蜂", imageEmotions));
        // The emoji tab holds plain Strings, not EmotionEntity. isEmotion and getEmotionRes break
        // at its first element, so no token ever matches from this tab and only the image tab can
        // produce spans.
        emotionTabs.add(EmotionTabEntity.makeSelf("emoji", emojiChars));
    }

    /**
     * 给CharSequence添加表情
     *
     * @param context Context
     * @param text    表情文字
     * @param sz      表情大小
     * @return 添加完表情后的CharSequence
     */
    public final static CharSequence addEmotionSpans(final Context context, final CharSequence text, final float sz) {
        // Null or empty input yields an empty String rather than a Spannable, so the result is
        // never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The pattern matches '[' followed by one or more characters that are not brackets, then
        // ']'. For example, in "hi[微笑]x[[a]" it finds "[微笑]" and "[a]", because the second '['
        // breaks the first candidate. Tokens that are not emotions stay plain text. The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
        Matcher matcher = pattern.matcher(text);
        // The SpannableString holds the same characters as text, so the matcher's start and end
        // offsets line up with it directly.
        SpannableString spannable = new SpannableString(text);
        while (matcher.find()) {
            if (isEmotion(matcher.group())) {
                // This line only runs after isEmotion returned true, and getEmotionRes scans in
                // the same order, so it finds the same first entry and a real resource id rather
                // than the fallback 0.
                Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, getEmotionRes(matcher.group()));
                // The bounds are a square of sz pixels, truncated by the int cast; for example,
                // 20.7f gives 20x20. ImageSpan sizes the space it takes in the line from these
                // bounds.
                drawable.setBounds(0, 0, (int) sz, (int) sz);
                // The span covers exactly the matched token. SPAN_INCLUSIVE_EXCLUSIVE makes text
                // inserted at the token's start join the span, while text inserted at its end
                // stays outside.
                spannable.setSpan(new ImageSpan(drawable) {

                    @Override
                    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                                     int top, int y, int bottom, Paint paint) {
                        // This is the drawable passed to the constructor, with the bounds set
                        // above.
                        Drawable drawable = getDrawable();
                        // save and restore wrap the translate, so later drawing on the same canvas
                        // is not shifted.
                        canvas.save();
                        // The offset puts the drawable's bottom at the line bottom, raised by half
                        // the font descent. For example, bottom 60, drawable bottom 40 and descent
                        // 8 give transY = 60 - 40 - 4 = 16.
                        int transY = bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
                        canvas.translate(x, transY);
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // When no token matched, this still returns a Spannable, carrying the original text with
        // no spans.
        return spannable;
    }

    /**
     * 判断是否为表情文本
     *
     * @param str 被判断的文本
     * @return true为表情，false为非表情
     */
    private final static boolean isEmotion(String str) {
        boolean result = false;
        // Null or empty input gives false without scanning.
        if (TextUtils.isEmpty(str) || emotionTabs == null || emotionTabs.isEmpty()) {
            return result;
        }
        // Tabs are scanned in list order, and each tab's entries from index 0. An entry that is
        // not an EmotionEntity ends that tab's scan at once, so entries after it are never
        // checked.
        for (EmotionTabEntity etEntity : emotionTabs) {
            if (!ListUtils.isListEmpty(etEntity.getDataList())) {
                for (int i = 0; i < etEntity.getDataList().size(); i++) {
                    if (!(etEntity.getDataList().get(i) instanceof EmotionEntity)) {
                        break;
                    }
                    // The comparison is exact over the whole token, brackets included; "[微笑 ]"
                    // does not match "[微笑]".
                    if (str.equals(((EmotionEntity) etEntity.getDataList().get(i)).getValue())) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据表情字符串，返回表情资源
     *
     * @param str 表情文本
     * @return 表情资源
     */
    private final static int getEmotionRes(String str) {
        // 0 is not a valid resource id, so callers must confirm the token with isEmotion first, as
        // addEmotionSpans does.
        int result = 0;
        if (TextUtils.isEmpty(str) || emotionTabs == null || emotionTabs.isEmpty()) {
            return result;
        }
        for (EmotionTabEntity etEntity : emotionTabs) {
            if (!ListUtils.isListEmpty(etEntity.getDataList())) {
                for (int i = 0; i < etEntity.getDataList().size(); i++) {
                    if (!(etEntity.getDataList().get(i) instanceof EmotionEntity)) {
                        break;
                    }
                    if (str.equals(((EmotionEntity) etEntity.getDataList().get(i)).getValue())) {
                        // The first matching entry wins, so a duplicate of this token later in the
                        // same tab or in a later tab is never used.
                        return ((EmotionEntity) etEntity.getDataList().get(i)).getRes();
                    }
                }
            }
        }
        return result;
    }
}
