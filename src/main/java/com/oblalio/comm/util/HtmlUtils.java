/*
 * Converts user text to and from a marker form. In that form, underscores, line breaks, square
 * brackets, braces, angle brackets, backslashes, quotes, percent signs, colons and tabs are
 * replaced by fixed words. encodeText and the two decode methods are meant as a pair; decoding
 * also accepts newline and space markers that encodeText never writes. The remaining helpers
 * collapse whitespace, convert full-width characters to half-width, remove one font tag, and strip
 * or detect the separators defined in NewArticleView.
 */
package com.oblalio.comm.util;

import android.text.TextUtils;

import com.oblalio.message.reply.view.NewArticleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtils {
    /**
     * <p>
     * 功能提要：对文本进行编码 <br>
     * 
     * @param text 待编码的文本
     * @return 编码后的结果, 如果text为空的话，则直接返回“”
     */
    public static String encodeText(String text) {

        // Any text that already contains UNDER_LINE is returned as is, not even trimmed.
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (!text.contains("UNDER_LINE")) {
            // 预防重复编码
            text = text.trim();
            // Underscores are replaced first, before any marker containing underscores is written.
            // Otherwise the underscores inside markers such as MIDDLE_LEFT_PAIR would themselves
            // be rewritten. The decoders undo this step first for the same reason.
            text = text.replaceAll("_", "UNDER_LINE");

            // 如果包含一个换行就编码，正则表达式本身就是针对于所有换行形式
            Pattern pattern = Pattern.compile("(\r\n|\r|\n|\n\r)");
            Matcher matcher = pattern.matcher(text);
            // The alternation tries \r\n before \r, so a Windows line break becomes one marker
            // rather than two.
            if (matcher.find()) {
                text = matcher.replaceAll("STR__N__TO__M");
            }

            // replaceAll takes a regular expression, so brackets and braces need a backslash
            // escape to be matched literally.
            text = text.replaceAll("\\[", "MIDDLE_LEFT_PAIR");
            text = text.replaceAll("\\]", "MIDDLE_RIGHT_PAIR");

            text = text.replaceAll("\\}", "BIG_RIGHT_PAIR");
            text = text.replaceAll("\\{", "BIG_LEFT_PAIR");

            text = text.replaceAll("\\>", "AN_GLE_BR_ACKET_RIGHT");// 尖括号
            text = text.replaceAll("\\<", "AN_GLE_BR_ACKET_LEFT");

            // The Java literal "\\\\" is the regex \\, which matches a single backslash.
            text = text.replaceAll("\\\\", "SIN_GLE_SL_ASH");// 斜杠
            

            text = text.replaceAll("\"", "DOU_BLE_QU_OTES_MARK");// 引号
            text = text.replaceAll("'", "SIN_GLE_QU_OTES_MARK");

            // 百分号
            text = text.replaceAll("%", "P__ER__CENT");

            // 冒号
            text = text.replaceAll(":", "CO_L_ON");
            
            // 制表符
            text = text.replaceAll("\t", "TAB_STR");

        }
        return text;
    }

    /**
     * <p>
     * 功能提要：解码 <br>
     * 
     * @return 解码后的文本结果，如果text为空时，直接返回“”
     */
    public static String decodeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Underscores are restored first, then space markers, then line breaks, then the remaining
        // symbols, and tabs last.
        text = text.replaceAll("UNDER_LINE", "_");
        // 特殊符号
        text = replaceSpaceMarkers(text);
        // 多行文本替换后处理
        if (text.contains("___UYT___IUU___")) {
            text = text.replaceAll("___UYT___IUU___", "\n");
        } else if (text.contains("STR__N__TO__M")) {
            text = text.replaceAll("STR__N__TO__M", "\n");
        }
        text = decodeTags(text);
        text = text.replaceAll("TAB_STR", "\t");
        return text;
    }
    
    /**
     * <p>
     * 功能大纲：解码，换行转为&lt;br&gt;<br>
     * 
     * @return 解码后的文本结果，如果text为空时，直接返回“”
     */
    public static String decodeTextToHtml(String text) {
        // Same steps as decodeText, except that line breaks become <br>. The STR__N__TO__M form
        // gets a leading space, " <br>", while the other form does not.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("UNDER_LINE", "_");
        // 特殊符号
        text = replaceSpaceMarkers(text);
        // 多行文本替换后处理
        if (text.contains("___UYT___IUU___")) {
            text = text.replaceAll("___UYT___IUU___", "<br>");
        } else if (text.contains("STR__N__TO__M")) {
            text = text.replaceAll("STR__N__TO__M", " <br>");
        }
        text = decodeTags(text);
        text = text.replaceAll("TAB_STR", "\t");
        return text;
    }

    /**
     * Every run of spaces, tabs or line breaks becomes one space; the ends are not trimmed and a
     * null argument throws.
     */
    public static String collapseWhitespace(String s) {
        return s.replaceAll("\\s+", " ");
    }

    /**
     * <p>
     * 功能提要：解码标签 <br>
     * 
     * @param text
     * @return
     */
    private static String decodeTags(String text) {
        text = text.replaceAll("BIG_RIGHT_PAIR", "}");// 大括号
        text = text.replaceAll("BIG_LEFT_PAIR", "{");

        text = text.replaceAll("MIDDLE_RIGHT_PAIR", "]");// 中括号
        text = text.replaceAll("MIDDLE_LEFT_PAIR", "[");
        text = text.replaceAll("AN_GLE_BR_ACKET_RIGHT", ">");// 尖括号
        text = text.replaceAll("AN_GLE_BR_ACKET_LEFT", "<");

        // In a replacement string a backslash escapes the next character, so "\\\\" inserts one
        // backslash.
        text = text.replaceAll("SIN_GLE_SL_ASH", "\\\\");// 斜杠
        

        text = text.replaceAll("DOU_BLE_QU_OTES_MARK", "\"");// 双引号
        text = text.replaceAll("SIN_GLE_QU_OTES_MARK", "'");

        text = text.replaceAll("P__ER__CENT", "%");// 百分号

        text = text.replaceAll("CO_L_ON", ":");// 冒号

        return text;
    }

    /**
     * <p>
     * 功能提要：将空格占位符还原为空格 <br>
     * 
     * @return
     */
    private static String replaceSpaceMarkers(String text) {
        // As with line breaks, only one space marker form is handled; if both are present,
        // STR__SPACE__TO__O remains.
        if (text.contains("O________O")) {
            text = text.replaceAll("O________O", " ");
        } else if (text.contains("STR__SPACE__TO__O")) {
            text = text.replaceAll("STR__SPACE__TO__O", " ");
        }
        return text;
    }

    /**
     * Works character by character on a copy and returns a new string. A null argument throws.
     */
    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();

        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288)// 全角空格
            {
                c[i] = (char) 32;
                continue;
            }

            // The range 65281 to 65374 covers the full-width printable ASCII forms. Example:
            // full-width 'Ａ', 65313, minus 65248 gives 65, 'A'.
            if (c[i] > 65280 && c[i] < 65375) {
                // 全角字符与对应半角字符相差65248
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /*
     * 去掉<font color='#ff6e53'>XX</font>format
     */
    public static String stripFontTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Only this exact tag, with this colour and single quotes, is removed. Every closing
        // </font> is removed whatever its opening tag was.
        content = content.replaceAll("<font color='#ff6e53'>", "");
        content = content.replaceAll("</font>", "");
        return content;
    }

    /*
     * 去掉分隔符并去除首尾空白
     */
    public static String stripSeparators(String content) {
        
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // The separators are used as regular expressions. stripSeparators also trims the result;
        // removeSeparators does not.
        content = content.replaceAll(NewArticleView.SEP_ITEM_GROUP, "");
        content = content.replaceAll(NewArticleView.SEP_IMAGE_GROUP, "");
        content = content.replaceAll(NewArticleView.SEP_SIZE_GROUP, "");
        return content.trim();
    }
    
    public static String removeSeparators(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        content = content.replaceAll(NewArticleView.SEP_ITEM_GROUP, "");
        content = content.replaceAll(NewArticleView.SEP_IMAGE_GROUP, "");
        content = content.replaceAll(NewArticleView.SEP_SIZE_GROUP, "");
        return content;
    }
    
    /**
     * 查看内容是否包含任一分隔符
     * @param content
     * @return
     */
    public static boolean containsAnySeparator(final String content) {
        // Patterns are compiled on every call, and the checks stop at the first match in item,
        // image, size order. A null content throws.
        Pattern pattern = Pattern.compile(NewArticleView.SEP_ITEM_GROUP);
        Matcher matcher = pattern.matcher(content);
        Pattern pattern3 = Pattern.compile(NewArticleView.SEP_IMAGE_GROUP);
        Matcher matcher3 = pattern3.matcher(content);
        Pattern pattern2 = Pattern.compile(NewArticleView.SEP_SIZE_GROUP);
        Matcher matcher2 = pattern2.matcher(content);
        return matcher.find() || matcher3.find() || matcher2.find();
    }
    
    /**
     * 查看内容是否包含条目分隔符
     * @param content
     * @return
     */
    public static boolean containsItemSeparator(final String content) {
        // Like containsAnySeparator, but only the item separator is checked.
        Pattern pattern = Pattern.compile(NewArticleView.SEP_ITEM_GROUP);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }
}
