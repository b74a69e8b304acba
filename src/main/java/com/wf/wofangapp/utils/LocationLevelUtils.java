/*
 * Maps a distance to a map zoom level through a fixed table of thresholds. returnCurZoom tests the
 * distance against a chain of upper bounds that grow from about 99 to about 86640 and returns the
 * zoom paired with the first bound the distance lies below. Zooms fall from 21 for the shortest
 * distances to about 9.95 for anything past the last bound. No state is kept, so calls can be made
 * in any order and from any thread.
 */
package com.wf.wofangapp.utils;

/**
 * describ: 地图缩放级别计算Util
 */

public class LocationLevelUtils {
    // 按距离查表得到对应的地图缩放级别
    public static float returnCurZoom(float distance) {
        // This starting value is never returned: the chain ends in a plain else, so every path
        // assigns zoom before the return.
        float zoom = 9 ;
        // Comparisons are strict, so a distance equal to a bound moves on to the next band;
        // exactly 98.93076 skips 21.0 and returns 19.7345. Zero and negative distances fall below
        // this first bound and get 21.
        if (distance < 98.93076f) {
            zoom = 21.0f;
        } else if (distance < 101.70005f) {
            zoom = 19.7345f;
        } else if (distance < 104.47371f) {
            zoom = 19.6995f;
        } else if (distance < 106.32285f) {
            zoom = 19.6657f;
        } else if (distance < 109.0965f) {
            zoom = 19.5934f;
        } else if (distance < 111.87016f) {
            zoom = 19.5684f;
        } else if (distance < 116.49666f) {
            zoom = 19.541f;
        } else if (distance < 120.65345f) {
            zoom = 19.4138f;
        } else if (distance < 126.20082f) {
            zoom = 19.3781f;
        } else if (distance < 130.36462f) {
            zoom = 19.3323f;
        } else if (distance < 138.68234f) {
            zoom = 19.2919f;
        } else if (distance < 140.53148f) {
            zoom = 19.2207f;
        } else if (distance < 147.92796f) {
            zoom = 19.1929f;
        } else if (distance < 151.62694f) {
            zoom = 19.1564f;
        } else if (distance < 155.78674f) {
            zoom = 19.1223f;
        } else if (distance < 159.02545f) {
            zoom = 19.0875f;
        } else if (distance < 163.64554f) {
            zoom = 19.0015f;
        } else if (distance < 174.74034f) {
            zoom = 18.9538f;
        } else if (distance < 177.97632f) {
            zoom = 18.9274f;
        } else if (distance < 182.13687f) {
            zoom = 18.895f;
        } else if (distance < 183.52432f) {
            zoom = 18.8811f;
        } else if (distance < 189.5334f) {
           zoom = 18.8408f;
        } else if (distance < 206.17569f) {
            zoom = 18.6291f;
        } else if (distance < 219.1197f) {
            zoom = 18.5891f;
        } else if (distance < 226.51678f) {
            zoom = 18.5787f;
        } else if (distance < 260.7257f) {
            zoom = 18.3774f;
        } else if (distance < 268.26785f) {
           zoom = 18.3051f;
        } else if (distance < 286.1517f) {
            zoom = 18.247099f;
        } else if (distance < 297.70905f) {
            zoom = 18.1866f;
        } else if (distance < 312.04016f) {
            zoom = 18.1206f;
        } else if (distance < 323.5989f) {
            zoom = 18.064499f;
        } else if (distance < 331.4579f) {
            zoom = 17.992899f;
        } else if (distance < 339.77795f) {
            zoom = 17.937698f;
        } else if (distance < 360.12024f) {
            zoom = 17.9114f;
        } else if (distance < 377.2241f) {
            zoom = 17.7766f;
        } else if (distance < 408.66064f) {
            zoom = 17.7286f;
        } else if (distance < 426.69046f) {
            zoom = 17.668598f;
        } else if (distance < 438.24808f) {
            zoom = 17.6001f;
        } else if (distance < 469.6849f) {
            zoom = 17.530499f;
        } else if (distance < 532.09686f) {
            zoom = 17.347698f;
        } else if (distance < 532.09686f) {
            zoom = 17.304798f;
        } else if (distance < 582.9517f) {
            zoom = 17.078499f;
        } else if (distance < 705.4669f) {
            zoom = 16.942299f;
        } else if (distance < 786.3748f) {
            zoom = 16.7871f;
        } else if (distance < 802.09436f) {
            zoom = 16.803398f;
        } else if (distance < 758.1726f) {
            zoom = 16.621498f;
        } else if (distance < 881.1547f) {
            zoom = 16.593998f;
        } else if (distance < 927.3891f) {
            zoom = 16.4544f;
        } else if (distance < 989.80615f) {
            zoom = 16.398499f;
        } else if (distance < 1068.4064f) {
            zoom = 16.290699f;
        } else if (distance < 1109.0936f) {
            zoom = 16.197798f;
        } else if (distance < 1238.0939f) {
            zoom = 16.130999f;
        } else if (distance < 1333.8059f) {
            zoom = 16.024698f;
        } else if (distance < 1366.1725f) {
            zoom = 15.988798f;
        } else if (distance < 1459.1123f) {
            zoom = 15.894698f;
        } else if (distance < 1501.6522f) {
            zoom = 15.853099f;
        } else if (distance < 1573.786f) {
            zoom = 15.785699f;
        } else if (distance < 1638.5223f) {
            zoom = 15.711999f;
        } else if (distance < 1706.0342f) {
            zoom = 15.669199f;
        } else if (distance < 1757.362f) {
            zoom = 15.626199f;
        } else if (distance < 1910.4232f) {
            zoom = 15.456799f;
        } else if (distance < 1990.053f) {
            zoom = 15.436998f;
        } else if (distance < 2003.8346f) {
            zoom = 15.228498f;
        } else if (distance < 2315.0627f) {
            zoom = 15.181898f;
        } else if (distance < 2469.5269f) {
            zoom = 15.136098f;
        } else if (distance < 2560.173f) {
            zoom = 15.083098f;
        } else if (distance < 2641.57f) {
            zoom = 15.038698f;
        } else if (distance < 2731.756f) {
            zoom = 14.990198f;
        } else if (distance < 2993.073f) {
            zoom = 14.857998f;
        } else if (distance < 3020.3613f) {
            zoom = 14.792499f;
        } else if (distance < 3199.3596f) {
            zoom = 14.728298f;
        } else if (distance < 3351.5356f) {
            zoom = 14.695298f;
        } else if (distance < 3434.795f) {
            zoom = 14.6596985f;
        } else if (distance < 3580.9644f) {
            zoom = 14.599798f;
        } else if (distance < 3713.2598f) {
            zoom = 14.547298f;
        } else if (distance < 3761.3682f) {
            zoom = 14.467499f;
        } else if (distance < 3924.6619f) {
            zoom = 14.404498f;
        } else if (distance < 4211.478f) {
            zoom = 14.348898f;
        } else if (distance < 4260.9795f) {
            zoom = 14.306198f;
        } else if (distance < 4487.206f) {
            zoom = 14.274598f;
        } else if (distance < 4625.0757f) {
            zoom = 14.230699f;
        } else if (distance < 4732.875f) {
            zoom = 14.197398f;
        } else if (distance < 4812.9165f) {
            zoom = 14.173298f;
        } else if (distance < 4906.376f) {
            zoom = 14.129998f;
        } else if (distance < 4959.5845f) {
            zoom = 14.111698f;
        } else if (distance < 5802.1904f) {
            zoom = 13.903898f;
        } else if (distance < 5992.3853f) {
            zoom = 13.857198f;
        } else if (distance < 6325.125f) {
            zoom = 13.707499f;
        } else if (distance < 6721.2915f) {
            zoom = 13.691598f;
        } else if (distance < 6947.6187f) {
            zoom = 13.443898f;
        } else if (distance < 7982.176f) {
            zoom = 13.3787985f;
        } else if (distance < 8442.349f) {
            zoom = 13.265799f;
        } else if (distance < 9031.742f) {
            zoom = 13.241698f;
        } else if (distance < 9342.899f) {
            zoom = 13.216998f;
        } else if (distance < 9869.869f) {
            zoom = 13.137898f;
        } else if (distance < 9981.475f) {
            zoom = 13.121698f;
        } else if (distance < 10206.544f) {
            zoom = 13.089598f;
        } else if (distance < 10555.745f) {
            zoom = 13.041098f;
        } else if (distance < 11157.402f) {
            zoom = 12.938998f;
        } else if (distance < 13126.327f) {
            zoom = 12.691098f;
        } else if (distance < 13457.172f) {
            zoom = 12.587698f;
        } else if (distance < 14458.173f) {
            zoom = 12.557199f;
        } else if (distance < 14956.886f) {
            zoom = 12.538798f;
        } else if (distance < 15414.386f) {
            zoom = 12.4953985f;
        } else if (distance < 16668.418f) {
            zoom = 12.328798f;
        } else if (distance < 17771.082f) {
            zoom = 12.290498f;
        } else if (distance < 18847.986f) {
            zoom = 12.205798f;
        } else if (distance < 19135.104f) {
            zoom = 12.183998f;
        } else if (distance < 19607.326f) {
            zoom = 12.001298f;
        } else if (distance < 22778.9f) {
            zoom = 11.932999f;
        } else if (distance < 23507.2f) {
            zoom = 11.816498f;
        } else if (distance < 25729.803f) {
            zoom = 11.703198f;
        } else if (distance < 26721.828f) {
            zoom = 11.658198f;
        } else if (distance < 27695.445f) {
            zoom = 11.325798f;
        } else if (distance < 35546.63f) {
            zoom = 11.215898f;
        } else if (distance < 37494.695f) {
            zoom = 11.161298f;
        } else if (distance < 40346.1f) {
            zoom = 11.110498f;
        } else if (distance < 40994.22f) {
            zoom = 11.087598f;
        } else if (distance < 42689.348f) {
            zoom = 11.029298f;
        } else if (distance < 45843.42f) {
            zoom = 10.884898f;
        } else if (distance < 47203.418f) {
            zoom = 10.846798f;
        } else if (distance < 50678.477f) {
            zoom = 10.782798f;
        } else if (distance < 52620.434f) {
            zoom = 10.677998f;
        } else if (distance < 55517.066f) {
            zoom = 10.651898f;
        } else if (distance < 57547.473f) {
            zoom = 10.600298f;
        } else if (distance < 59558.027f) {
            zoom = 10.550998f;
        } else if (distance < 60270.883f) {
            zoom = 10.533898f;
        } else if (distance < 61775.34f) {
            zoom = 10.498598f;
        } else if (distance < 64879.375f) {
            zoom = 10.342198f;
        } else if (distance < 68888.37f) {
            zoom = 10.2832985f;
        } else if (distance < 72863.55f) {
            zoom = 10.261798f;
        } else if (distance < 86640.195f) {
            zoom = 10.0135975f;
        } else {
            zoom = 9.953798f;
        }
        // The float goes back as is, with no rounding to whole zoom steps.
        return zoom;
    }
}
