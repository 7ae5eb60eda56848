/*
 * Defines a fixed catalogue of document-opening result codes as shared constants, each with an
 * integer code, an optional user-facing message and an optional category. The constructors are
 * private, so callers can only use these instances, which they pass around (for example inside
 * DocumentException) and turn into an Android Bundle for reporting. Only code 0 counts as success.
 * Because equals is not overridden, two constants with the same number are distinct objects that
 * compare unequal, such as the two 50001 entries or 700015 and its _ALT twin.
 */
package com.quaviza.context;

import android.os.Bundle;
import android.text.TextUtils;

public class ErrorCode {
   public static final ErrorCode OK = new ErrorCode(0);
   /**
    * A null message behaves exactly like the one-argument form: toBundle writes errcode and any
    * category, but no errmsg.
    */
   public static final ErrorCode ERROR_NEG100 = new ErrorCode(-100, (String)null);
   public static final ErrorCode FILE_FORMAT_ERROR = new ErrorCode(-101, "文件格式错误，无法打开");
   public static final ErrorCode ERROR_NEG1 = new ErrorCode(-1);
   public static final ErrorCode ERROR_100000 = new ErrorCode(100000);
   public static final ErrorCode ERROR_50000 = new ErrorCode(50000);
   public static final ErrorCode ERROR_80000 = new ErrorCode(80000);
   public static final ErrorCode ERROR_80099 = new ErrorCode(80099);
   /**
    * UNEXPECTEDFILE entries without a message still export a category, so ERROR_50014.toBundle()
    * holds errcode 50014 and category UNEXPECTEDFILE but no errmsg.
    */
   public static final ErrorCode ERROR_50014 = new ErrorCode(50014, (String)null, "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_50017 = new ErrorCode(50017, (String)null, "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_80001 = new ErrorCode(80001, (String)null, "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_800016 = new ErrorCode(800016, (String)null, "UNEXPECTEDFILE");
   /**
    * Shares code 50001 with ERROR_50001_CORRUPT; only the message and category tell them apart, so
    * a check on getErrorCode alone cannot distinguish the two.
    */
   public static final ErrorCode ERROR_50001_NON_PPT = new ErrorCode(50001, "非PPT格式文件", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_50002 = new ErrorCode(50002, "暂不支持打开Office95及之前版本的文档");
   public static final ErrorCode ERROR_50003 = new ErrorCode(50003, "文档解密失败");
   public static final ErrorCode ERROR_50011 = new ErrorCode(50011, "文档解析失败");
   public static final ErrorCode ERROR_50012 = new ErrorCode(50012, "文档解析失败");
   public static final ErrorCode ERROR_50013 = new ErrorCode(50013, "文档解析失败");
   public static final ErrorCode ERROR_50015 = new ErrorCode(50015, "文件太大，暂不支持打开");
   public static final ErrorCode ERROR_50016 = new ErrorCode(50016, "文件格式错误，无法打开", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_50001_CORRUPT = new ErrorCode(50001, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_80011 = new ErrorCode(80011, "文件已不存在", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_800012 = new ErrorCode(800012, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_800013 = new ErrorCode(800013, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_800014 = new ErrorCode(800014, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_800017 = new ErrorCode(800017, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_800018 = new ErrorCode(800018);
   public static final ErrorCode ERROR_70000 = new ErrorCode(70000);
   public static final ErrorCode ERROR_70099 = new ErrorCode(70099);
   public static final ErrorCode ERROR_70098 = new ErrorCode(70098);
   public static final ErrorCode ERROR_700016 = new ErrorCode(700016);
   public static final ErrorCode ERROR_70011 = new ErrorCode(70011, "文件已不存在", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_700012 = new ErrorCode(700012, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_700013 = new ErrorCode(700013, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_700014 = new ErrorCode(700014, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_700015 = new ErrorCode(700015, "非Word格式文件", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_700017 = new ErrorCode(700017);
   public static final ErrorCode ERROR_700018 = new ErrorCode(700018);
   public static final ErrorCode ERROR_40000 = new ErrorCode(40000);
   public static final ErrorCode ERROR_40001 = new ErrorCode(40001);
   public static final ErrorCode ERROR_40002 = new ErrorCode(40002);
   public static final ErrorCode ERROR_40003 = new ErrorCode(40003);
   public static final ErrorCode ERROR_40004 = new ErrorCode(40004);
   public static final ErrorCode ERROR_40005 = new ErrorCode(40005);
   public static final ErrorCode ERROR_40006 = new ErrorCode(40006);
   public static final ErrorCode ERROR_70001 = new ErrorCode(70001);
   public static final ErrorCode ERROR_70002 = new ErrorCode(70002);
   public static final ErrorCode ERROR_700015_ALT = new ErrorCode(700015);
   public static final ErrorCode ERROR_90000 = new ErrorCode(90000);
   public static final ErrorCode ERROR_90027 = new ErrorCode(90027);
   public static final ErrorCode ERROR_100002 = new ErrorCode(100002);
   /**
    * This is the same instance as ERROR_90000, not a copy, so an identity comparison treats the
    * two names as one.
    */
   public static final ErrorCode ERROR_90000_ALIAS = ERROR_90000;
   public static final ErrorCode ERROR_90001 = new ErrorCode(90001);
   public static final ErrorCode ERROR_90016 = new ErrorCode(90016);
   public static final ErrorCode ERROR_90011 = new ErrorCode(90011, "文件已不存在", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_90012 = new ErrorCode(90012, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_90013 = new ErrorCode(90013, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_90014 = new ErrorCode(90014, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_90021 = new ErrorCode(90021, "文件打开失败");
   public static final ErrorCode ERROR_90018 = new ErrorCode(90018, "文件或有损坏，无法打开", "UNEXPECTEDFILE");
   public static final ErrorCode ERROR_90019 = new ErrorCode(90019, "文件或有损坏，无法打开");
   public static final ErrorCode ERROR_90002 = new ErrorCode(90002);
   public static final ErrorCode ERROR_90015 = new ErrorCode(90015);
   public static final ErrorCode ERROR_90017 = new ErrorCode(90017);
   public static final ErrorCode ERROR_90032 = new ErrorCode(90032);
   public static final ErrorCode ERROR_100001 = new ErrorCode(100001);
   public static final ErrorCode ERROR_90020 = new ErrorCode(90020);
   public static final ErrorCode ERROR_90022 = new ErrorCode(90022);
   public static final ErrorCode ERROR_90023 = new ErrorCode(90023);
   public static final ErrorCode ERROR_90024 = new ErrorCode(90024);
   public static final ErrorCode ERROR_90025 = new ErrorCode(90025);
   public static final ErrorCode ERROR_90026 = new ErrorCode(90026);
   public static final ErrorCode ERROR_90029 = new ErrorCode(90029);
   public static final ErrorCode ERROR_90030 = new ErrorCode(90030);
   public static final ErrorCode ERROR_90031 = new ErrorCode(90031);
   /**
    * Defaults are code 0 with a null message and category; the one- and two-argument constructors
    * leave the rest at these values.
    */
   private int errorCode = 0;
   private String message = null;
   private String category = null;

   private ErrorCode(int code) {
      this.errorCode = code;
   }

   private ErrorCode(int code, String msg) {
      this.errorCode = code;
      this.message = msg;
   }

   /**
    * The three-argument form is the only way to set a category, and every category used above is
    * UNEXPECTEDFILE.
    */
   private ErrorCode(int code, String msg, String cate) {
      this.errorCode = code;
      this.message = msg;
      this.category = cate;
   }

   /**
    * Returns the raw number; several constants share numbers, so compare instances when the exact
    * entry matters.
    */
   public int getErrorCode() {
      return this.errorCode;
   }

   /**
    * Any nonzero code, negative ones included, is an error: ERROR_NEG1 and ERROR_NEG100 both
    * return true, and among the constants only OK returns false.
    */
   public boolean isError() {
      return 0 != this.errorCode;
   }

   /**
    * Builds a fresh Bundle on each call. The errcode key is always written, while errmsg and
    * category are written only when non-empty. For ERROR_50016 the bundle has all three keys, but
    * ERROR_80000 carries errcode alone, so receivers must treat the string keys as optional.
    */
   public Bundle toBundle() {
      Bundle bundle = new Bundle();
      bundle.putInt("errcode", this.errorCode);
      if (!TextUtils.isEmpty(this.message)) {
         bundle.putString("errmsg", this.message);
      }

      if (!TextUtils.isEmpty(this.category)) {
         bundle.putString("category", this.category);
      }

      return bundle;
   }

   @Override
   public String toString() {
      // A missing message prints as the literal null, e.g. "code:80000 \tmsg:null"; the category
      // is not included.
      return "code:" + this.errorCode + " \tmsg:" + this.message;
   }
}
