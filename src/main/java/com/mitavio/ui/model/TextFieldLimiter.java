/*
 * Limits how much text a Swing document accepts by shortening each inserted string to the room
 * left under maxLength. In plain mode room is counted in chars; in byte mode a char from 1 to 0x7E
 * counts one and any other char counts two. A maxLength of zero or less turns the limit off.
 */
package com.mitavio.ui.model;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制给定文本框的文本长度的模型，可以支持ascii和unicode2字节长度形式
 * 
 */
public class TextFieldLimiter extends PlainDocument {

   int maxLength = -1;
   private boolean unicodeByteMode;

   /**
    * 构造函数
    * 
    * @param len
    *           长度
    */
   public TextFieldLimiter(int len) {
      this(len, false);
   }

   /**
    * 构造函数
    * 
    * @param len
    * @param unicodeByteMode
    *           是否是2字节模式
    */
   public TextFieldLimiter(int len, boolean unicodeByteMode) {
      maxLength = len;
      this.unicodeByteMode = unicodeByteMode;
   }

   @Override
   public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
      if (unicodeByteMode) {
         // 处理unicode情况
         int oldSize = getUnicodeByteLength(getText(0, getLength()));
         int appendSize = getUnicodeByteLength(text);
         // E.g. max 10, current 8 units, inserting "ab中" counts 4, and 12 exceeds 10, so the text
         // is trimmed to 2 units, giving "ab".
         if (text != null && maxLength > 0 && oldSize + appendSize > maxLength)
            text = trimToUnicodeByteLength(text, maxLength - oldSize);
         super.insertString(offs, text, attributes);
      } else {
         // 处理普通ascii情况
         int oldSize = getLength();
         int appendSize = text.length();
         if (text != null && maxLength > 0 && oldSize + appendSize > maxLength)
            text = text.substring(0, maxLength - getLength());
         super.insertString(offs, text, attributes);
      }
   }

   private static int getUnicodeByteLength(String text) {
      int len = 0;
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         if (c > 0 && c < 0x7F) {
            len++;
         } else {
            len += 2;
         }
      }
      return len;
   }

   private static String trimToUnicodeByteLength(String text, int length) {
      int trimLen = 0;
      int trimIdx = 0;
      if (length > 0) {
         for (trimIdx = 0; trimIdx < text.length(); trimIdx++) {
            char c = text.charAt(trimIdx);
            if (c > 0 && c < 0x7F) {
               trimLen++;
               if (trimLen == length)
                  break;
            } else {
               trimLen += 2;
               // A two-unit char that would overshoot is dropped by stepping the index back, so it
               // is never split; e.g. length 2 and "a中" gives "a".
               if (trimLen > length) {
                  trimLen -= 2;
                  trimIdx--;
                  break;
               }
               if (trimLen == length)
                  break;
            }
         }
         // Reaching the end without a break means the whole text fits, so it is returned as is; a
         // length of zero or less gives the empty string.
         return trimIdx == text.length() ? text : text.substring(0, trimIdx + 1);
      }
      return "";
   }
}
