package com.bradeno.wallet.library.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradeno.library.statusbar.NetworkUtil;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.draleno.android.utils.DeviceUtils;
import com.draleno.android.utils.StaticPrefs;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 界面与请求用的小工具: 余额/姓名/手机号/卡号的遮挡, 金额与日期的显示格式, 手机号校验,
 * 设备信息(设备号、型号、版本、渠道、IP), 以及列表高度的调整.
 */
public class BalanceMasker {

    /** 余额隐藏时显示的文字 */
    public static final String MASK = "****";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // ---------------------------------------------------------------- 遮挡

    /**
     * 遮挡显示: 手机号(7位以上的纯数字)保留前3后4位, 如"138****5678";
     * 其它值(余额等)整体显示为"****".
     */
    public static String mask(String value) {
        if (value != null && value.length() >= 7 && TextUtils.isDigitsOnly(value)) {
            return maskMobile(value);
        }
        return MASK;
    }

    /** 本机的指纹支付密钥, 同 {@link #getDeviceKey(Context)} */
    public static String mask(Context context) {
        return getDeviceKey(context);
    }

    /** 姓名只露最后一个字, 如"张三丰"→"**丰"; null 为 "" */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** 同 {@link #maskName(String)} */
    public static String maskRealName(String name) {
        return maskName(name);
    }

    /** 手机号保留前3后4位, 如"13812345678"→"138****5678"; 不足7位原样返回, null 为 "" */
    public static String maskMobile(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + MASK + phone.substring(phone.length() - 4);
    }

    /** 同 {@link #maskMobile(String)} */
    public static String maskPhone(String phone) {
        return maskMobile(phone);
    }

    /** 同 {@link #maskMobile(String)} */
    public static String maskPhoneNumber(String phone) {
        return maskMobile(phone);
    }

    /** 卡号只显示后几位, 如"**** 1234" */
    public static String maskCardNumber(String cardNumber, int tailLength) {
        return MASK + " " + tail(cardNumber, tailLength);
    }

    /** 卡号尾号, 如"(1234)"; 无卡号时为 "" */
    public static String cardTail(String cardNumber, int tailLength) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        return "(" + tail(cardNumber, tailLength) + ")";
    }

    private static String tail(String s, int length) {
        if (s == null) {
            return "";
        }
        return s.length() <= length ? s : s.substring(s.length() - length);
    }

    // ---------------------------------------------------------------- 格式

    /** 金额保留两位小数, 如"12.5"→"12.50"; 解析不出时为"0.00" */
    public static String formatAmount(String amount) {
        return NumberUtil.formatAmountTwoDecimals(amount);
    }

    /** 同 {@link #formatAmount(String)} */
    public static String formatBalance(String amount) {
        return formatAmount(amount);
    }

    /** 同 {@link #formatAmount(String)} */
    public static String format(String amount) {
        return formatAmount(amount);
    }

    /** 价格, 同 {@link #formatAmount(String)} */
    public static String formatPrice(String price) {
        return formatAmount(price);
    }

    /** 利率数值(不含%), 保留两位小数 */
    public static String formatRate(String rate) {
        return formatAmount(rate);
    }

    /** 收益率数值(不含%), 保留两位小数 */
    public static String formatYield(String yield) {
        return formatAmount(yield);
    }

    /** 三段文字: 首尾用 color, 中间用 highlightColor */
    public static CharSequence buildColoredText(String prefix, String highlight, String suffix, int color, int highlightColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, prefix, color);
        append(sb, highlight, highlightColor);
        append(sb, suffix, color);
        return sb;
    }

    /** 同 {@link #buildColoredText(String, String, String, int, int)} */
    public static CharSequence format(String prefix, String highlight, String suffix, int color, int highlightColor) {
        return buildColoredText(prefix, highlight, suffix, color, highlightColor);
    }

    /** 同 {@link #buildColoredText(String, String, String, int, int)}, 中间为手机号 */
    public static CharSequence formatPhoneHint(String prefix, String phone, String suffix, int color, int highlightColor) {
        return buildColoredText(prefix, phone, suffix, color, highlightColor);
    }

    private static void append(SpannableStringBuilder sb, String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** 服务端时间去掉秒以下部分, 如"2018-05-03 14:25:09.0"→"2018-05-03 14:25:09"; null 为 "" */
    public static String formatDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        return dateTime.length() > 19 ? dateTime.substring(0, 19) : dateTime;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 日期(yyyy-MM-dd)的称呼: "今天"、"昨天", 更早的为星期, 如"周三"; 无法解析时原样返回 */
    public static String formatDayLabel(String date) {
        Date day = parse(date, "yyyy-MM-dd");
        if (day == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        c.setTime(day);
        if (sameDay(c, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(c, today)) {
            return "昨天";
        }
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** first 早于 second 时为 true (yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd); 任一无法解析时为 false */
    public static boolean compareDate(String first, String second) {
        Date a = parseDateTime(first);
        Date b = parseDateTime(second);
        return a != null && b != null && a.before(b);
    }

    private static Date parseDateTime(String text) {
        Date d = parse(text, "yyyy-MM-dd HH:mm:ss");
        return d != null ? d : parse(text, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 取出文字中的数字, 如"每月6日"→"6" */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String randomString(int length) {
        return RandomUtil.randomString(length);
    }

    /**
     * 密码强度: 数字、小写、大写、其它字符中用到的种类, 1种(或更少)为"1", 2种为"2", 3种以上为"3".
     */
    public static String getPasswordLevel(String password) {
        if (password == null) {
            return "1";
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return String.valueOf(Math.max(1, Math.min(kinds, 3)));
    }

    // ---------------------------------------------------------------- 校验

    /** 手机号: 1开头, 第二位3-9, 共11位 */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 1开头的11位数字 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** strict 时按 {@link #isMobileNumber(String)}, 否则按 {@link #isPhoneNumber(String)} */
    public static boolean isValidPhone(String phone, boolean strict) {
        return strict ? isMobileNumber(phone) : isPhoneNumber(phone);
    }

    public static boolean hasCreditCard(List<BankCardInfo> cards) {
        return hasCard(cards, card -> "信用卡".equals(card.getCardtype()));
    }

    public static boolean hasDepositCard(List<BankCardInfo> cards) {
        return hasCard(cards, card -> "储蓄卡".equals(card.getCardtype()));
    }

    /** 是否有快捷支付卡 */
    public static boolean hasQuickPayCard(List<BankCardInfo> cards) {
        return hasCard(cards, card -> "true".equals(card.getIsfastcard()));
    }

    private interface CardTest {
        boolean matches(BankCardInfo card);
    }

    /** 列表中有(非null且)符合条件的卡时为 true */
    private static boolean hasCard(List<BankCardInfo> cards, CardTest test) {
        if (cards != null) {
            for (BankCardInfo card : cards) {
                if (card != null && test.matches(card)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return !NetworkUtil.isAppInBackground(context);
    }

    // ---------------------------------------------------------------- 设备

    /** 设备号: ANDROID_ID, 取不到时用本机保存的 uuid */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }

    /** 本机 uuid: 第一次生成后保存在 StaticPrefs "uuid" 中 */
    public static String getUuid(Context context) {
        String uuid = StaticPrefs.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            StaticPrefs.putString("uuid", uuid);
        }
        return uuid;
    }

    /** 设备令牌, 即本机 uuid */
    public static String getDeviceToken(Context context) {
        return getUuid(context);
    }

    public static String getFullDeviceNumber(Context context) {
        return getDeviceId(context);
    }

    /** 请求中的 usermac, 即设备号 */
    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    /** 按设备区分的键, 即设备号 */
    public static String getUserKey(Context context) {
        return getDeviceId(context);
    }

    /** 本机、本用户的指纹支付密钥: 设备号与 partyId 的摘要 */
    public static String getDeviceKey(Context context) {
        return DigestUtil.hashString(getDeviceId(context) + UserPrefs.getPartyId());
    }

    /** 同 {@link #getDeviceKey(Context)} */
    public static String getFingerprintKey(Activity activity) {
        return getDeviceKey(activity);
    }

    /** 同 {@link #getDeviceKey(Context)} */
    public static String getUserPhone(Context context) {
        return getDeviceKey(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return getDeviceName();
    }

    public static String getMacAddress(Context context) {
        String mac = DeviceUtils.getWifiMacAddress(context);
        return mac == null ? "" : mac;
    }

    public static int getSimCardCount(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? 0 : tm.getPhoneCount();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 渠道: 清单中 meta-data "UMENG_CHANNEL" 的值, 没有时为 "" */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 无渠道
        }
        return "";
    }

    /** 本机 IPv4 地址(第一个非回环地址), 没有时为 "" */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 无网络接口
        }
        return "";
    }

    public static String getSourceIp(Context context) {
        return getIpAddress();
    }

    /** 请求流水号: 不带横线的 uuid */
    public static String getRequestUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- 视图

    /** 账号输入框的过滤: 去掉空白与表情 */
    public static InputFilter accountInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean keep = !Character.isWhitespace(c) && !Character.isSurrogate(c);
                    if (!keep && sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    } else if (keep && sb != null) {
                        sb.append(c);
                    }
                }
                return sb;
            }
        };
    }

    /** 按内容设定 GridView 高度(行数 × 首项高度 + 行距), 使其在滚动容器中完整显示 */
    public static void adjustGridHeight(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int count = adapter.getCount();
        int rows = (count + numColumns - 1) / numColumns;
        int height = 0;
        if (count > 0) {
            height = measuredHeight(adapter.getView(0, null, gridView)) * rows
                    + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        }
        setHeight(gridView, height);
    }

    /** 按各项高度与分隔线设定 ListView 高度, 使其在滚动容器中完整显示 */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            height += measuredHeight(adapter.getView(i, null, listView));
        }
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        setHeight(listView, height);
    }

    /** 不限宽高测量后的高度 */
    private static int measuredHeight(View item) {
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
