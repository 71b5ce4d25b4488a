package com.draleno.android.utils;

/**
 * 数字操作类
 */
public class NumberUtils {

    /**
     *
     *  计算直角三角形斜边长
     * @param sideA 第一条直角边
     * @param sideB 第二条直角边
     * @return 斜边长
     */
    public static double hypot(double sideA, double sideB) {
        // The squares are not scaled, so very large sides can overflow to Infinity where
        // Math.hypot would not.
        return Math.sqrt(sideA * sideA + sideB * sideB);
    }

    /**
     * 计算方差
     * @param values 待计算的数据
     * @return 方差
     */
    public static double variance(double... values) {
        // Empty input has no variance; NaN is returned instead of dividing by zero.
        if (values.length == 0) {
            return Double.NaN;
        }

        double square = 0.0;
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            square += values[i] * values[i];
            sum += values[i];
        }
        double ave = sum / values.length;
        // Population variance (divides by n), expanded from sum((x-ave)^2) = square - 2*ave*sum +
        // n*ave^2. Example: {1,3}: square 10, sum 4, ave 2, (10+8-16)/2 = 1.
        return (square + values.length * ave * ave - 2 * ave * sum) / values.length;
    }

    /**
     * 计算两点之间的距离
     * @param xa A点x坐标
     * @param ya A点y坐标
     * @param xb B点x坐标
     * @param yb B点y坐标
     * @return 两点间距离
     */
    public static double distance(double xa, double ya, double xb, double yb) {
        return hypot(xb - xa, yb - ya);
    }

    /**
     * 计算算术平均数
     * @param values 待平均的数组
     * @return 算术平均数
     */
    public static double mean(double... values) {
        // Empty input yields NaN rather than dividing by zero.
        if (values.length == 0) {
            return Double.NaN;
        }

        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum / values.length;
    }

    /**
     * 最大公因数算法
     * @param a 第一个数
     * @param b 第二个数
     * @return 两者最大公因数
     */
    public static int gcd(int a, int b) {
        // Euclid's algorithm on the absolute values. Example: gcd(12, 18): m 18, n 12, r 6, then
        // 12%6 = 0, result 6.
        int m = Math.abs(Math.max(a, b));
        int n = Math.abs(Math.min(a, b));

        // A zero minimum makes n zero and this throws ArithmeticException, so neither argument may
        // be zero.
        int r = m % n;

        if (r == 0) {
            return n;
        }

        while (r != 0) {
            int temp = n % r;
            n = r;
            r = temp;
        }

        return n;
    }

    /**
     * 最小公倍数算法
     * @param a 第一个数
     * @param b 第二个数
     * @return 两者最小公倍数
     */
    public static int lcm(int a, int b) {
        // a*b is computed in int before dividing, so large inputs overflow; the sign follows a*b.
        return a * b / gcd(a, b);
    }

    /**
     * 将一个字符串解析为布尔值
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的布尔值
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
        try {
            // Only a case-insensitive "true" or "false" is parsed; anything else, null
            // included, gives defaultValue.
            if ("true".equalsIgnoreCase(str)) {
                return true;
            }
            if ("false".equalsIgnoreCase(str)) {
                return false;
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将一个字符串解析为字节
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的字节
     */
    public static byte parseByte(String str, byte defaultValue) {
        try {
            // Null, out-of-range or non-numeric strings all fall back to defaultValue.
            return Byte.parseByte(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将一个字符串解析为32位整型
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的32位整型
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将一个字符串解析为64位整型
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的64位整型
     */
    public static long parseLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将一个字符串解析为单精度浮点数
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的单精度浮点数
     */
    public static float parseFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将一个字符串解析为双精度浮点数
     * @param str 字符串
     * @param defaultValue 错误时的默认值
     * @return 字符串表示的双精度浮点数
     */
    public static double parseDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 四舍五入取整（远离零方向），0与NaN返回0
     */
    public static int round(double value) {
        if (value < 0) {
            // Half away from zero: -2.5 gives -3, 2.5 gives 3; NaN fails both tests and gives 0,
            // and results past the int range clamp.
            return (int)(value - 0.5);
        }
        if (value > 0) {
            return (int)(value + 0.5);
        }
        return 0;
    }

    /**
     * 四舍五入取整（远离零方向），0与NaN返回0
     */
    public static int round(float value) {
        if (value < 0) {
            return (int)(value - 0.5f);
        }
        if (value > 0) {
            return (int)(value + 0.5f);
        }
        return 0;
    }

}
