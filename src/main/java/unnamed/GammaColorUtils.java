package unnamed;

/**
 * 对两个颜色值进行渐变处理，在线性颜色空间中计算插值后再转换回 sRGB。
 *
 * 原理：
 *  先去除 Gamma 得到线性颜色值，再按
 *  C_result = C_start + (C_end - C_start) * fraction （其中所有颜色均为归一化后的值）
 *  计算插值，最后重新应用 Gamma。
 */

public class GammaColorUtils {
    /**
     * 将 sRGB 颜色分量转换为线性值
     * @param value 颜色对应通道分量的值
     * @return 线性分量值
     */
    public static float toLinear(float value) {
        float result;

        // Inputs are expected in 0..1. Up to 0.04045 the sRGB curve is a straight line; above it,
        // the power segment applies.
        if (value <= 0.04045f)
            result = value / 12.92f;
        else
            result = (float) Math.pow((value + 0.055f) / 1.055f, 2.4f);

        return result;
    }

    /**
     * 将线性颜色分量转换回 sRGB 值
     * @param value 线性分量值
     * @return 最终颜色分量的值
     */
    public static float toSrgb(float value) {
        float result;

        // 0.0031308 is the linear value that 0.04045 maps to, so this function undoes toLinear on
        // both segments.
        if (value <= 0.0031308f)
            result = value * 12.92f;
        else
            result = (float) (1.055f * Math.pow(value, (1.f / 2.4f)) - 0.055f);

        return result;
    }

    /**
     * 根据进度 和 两个离散颜色计算插值颜色
     * @param alpha 进度
     * @param startColor 起始颜色
     * @param endColor 结束颜色
     * @return 结果颜色
     */
    public static int interpolateColor(float alpha, int startColor, int endColor) {
        // Equal colors come back unchanged, with no float round trip that could shift a channel by
        // rounding.
        if (startColor == endColor)
            return startColor;

        // 将 ARGB 四个分量分别转为归一化后的值 0 - 1
        float startA = ((startColor >> 24) & 0xff);
        startA /= 255.0f;
        float startR = ((startColor >> 16) & 0xff);
        startR /= 255.0f;
        float startG = ((startColor >> 8) & 0xff);
        startG /= 255.0f;
        float startB = ((startColor) & 0xff);
        startB /= 255.0f;

        float endA = ((endColor >> 24) & 0xff);
        endA /= 255.0f;
        float endR = ((endColor >> 16) & 0xff);
        endR /= 255.0f;
        float endG = ((endColor >> 8) & 0xff);
        endG /= 255.0f;
        float endB = ((endColor) & 0xff);
        endB /= 255.0f;

        // invert the gamma to get the "linear" color
        // 分别计算 R 、G、 B 三分量的插值
        startR = toLinear(startR);
        startG = toLinear(startG);
        startB = toLinear(startB);

        endR = toLinear(endR);
        endG = toLinear(endG);
        endB = toLinear(endB);

        // Mixing happens in linear space. With alpha 0.5 between black and white, linear 0.5
        // becomes sRGB 0.735, which packs to 188 rather than 128.
        float resultR = startR + (endR - startR) * alpha;
        float resultG = startG + (endG - startG) * alpha;
        float resultB = startB + (endB - startB) * alpha;

        // re-apply the gamma
        resultR = toSrgb(resultR);
        resultG = toSrgb(resultG);
        resultB = toSrgb(resultB);

        // 乘 255 还原为 24bit rgb 色深数据
        resultR *= 255.0f;
        resultG *= 255.0f;
        resultB *= 255.0f;

        // 根据进度插值计算 alpha
        float resultA = startA + (endA - startA) * alpha;
        int intA = Math.round(resultA * 255.0f);
        intA <<= 24;
        int intR = Math.round(resultR);
        intR <<= 16;
        int intG = Math.round(resultG);
        intG <<= 8;
        int intB = Math.round(resultB);

        // Channels are packed back as ARGB in the same bit positions they were read from.
        return intA | intR | intG | intB;
    }
}
