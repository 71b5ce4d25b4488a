package com.draleno.stubserver;

/**
 * Stands in for the wallet app's backend: the server side of the key pairs the project made for
 * its stand-in server (the app side is in src/main/resources/environment.properties). Each pair
 * is RSA 2048, keys Base64 (public X.509, private PKCS#8).
 */
final class StubKeys {

    /** Private half of serverPublicKey: opens the AES key in the request header enckey. */
    public static final String ENVELOPE_PRIVATE =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCLRpFf58tRlCkjm4Id+QlHi3oNYc9PrbFwY2DrcsSeS539tkYr"
            + "zn0ikvS1Rcno+xWw9KqLjJ5uSdej9xmOsGJtkaVqr4VAMLVdkNGraalQnNcCfHd5DxfESyOOOdv1q3AEAZwPVzUb30I94FNlk8YA"
            + "jGH2IVPFQPdobqrFvgHvETod+dUh4yxy+v5/QjCIkTIK7pr4e0qRKoErupCh0ndqLSnXW9z+7FEExKLOqX4dO/YA1neYU2dSzGyg"
            + "w66FJ9eQ1um+Y44ijgfQSu9GHj0XWL+hd9XKWHScb5l7mLGwa1mPeJUKHEUyVbLFMDC+irf4kQLmPFCKtPD4t6FdywXFAgMBAAEC"
            + "ggEABMCoXDKYWMtapjn1TcLUtJUKs2zmxBDvUnoFq0slilxJgu6Z6uVD/MgxSWoQZFIEsOuy0fCL66oH50yBJs7kioyGVBAzI36P"
            + "nDOBc1BRKrlk/RMuIk3bF9CGx4ce0L2KpNknabH/xsvbYnamieHdLa6DEKdqLyIGJar/F1PVesJzS1f2vQ4FSyjWUhrV7qT5cxrV"
            + "0mXjMg9+6RDlBA+EDD0MYl/VIeuDkGN9RyYBp4XLWrd5G4oEfy2XJsZ187ZgjejNsqy1dnrW/6Fb7MzYP82WkgZHK5aM7S6GmZe3"
            + "qV280lqWARvj00XWjjr5ost8V8lvImrBG7/2atv1Lv3gSQKBgQC9XPUwYVwRZ3uMDyvxicnmUA+8ISG8s3Oih1JscTDgm8e2649G"
            + "Nb07CfYV9GPsLdst3pzAroO3pYr7+DACaydi1u3pu21Re2fv/ZArLz8ZVtNuOQdzJWKGKkN/0veHdcu8AL4KHcBSYMb/R4O5xoRL"
            + "O2VjWMOekU4tpyxPty+QvQKBgQC8SWkvw9itwrIY952WjTW3Z6mWGJSskVhdX4LYFpXMJ9EULmcmDaZyqXCIQgly69Rd9ZzLDaZP"
            + "1dxCqWk9cb9EkEUdcePyGTPyWS6bBXg3vTg9vAVmcWlUSFOhLLA/BlahHOWIIu85fgaHBaVh+9oKH87btSkH9C9PhYpUYBRtqQKB"
            + "gHZ3OU1TG24n9zrgIvWw5gaX/8AKWjjba3Q6hG4jQhjCXGcrZy7dX80XpkSF6B1RctV3d0lz5CN4BUMtOZvJvZIwNBcNko5vTc7u"
            + "KstZe3g2wX8rXmXC9ahJuIC3UvQD1bmAHWPmyPLAaL4710TZ1NncBsnoNjl1Xhthgm88gx1hAoGBAItZLW77XAalfFe8ErZUhffZ"
            + "0YnTYV0iKKraQCUa+fxhT3zHJvHj0lc0DaPac9HItaBgYY1p6bdWSLBRXyDpaSweNfinzJLlkit/U13Ju4JNGS2fVMPPlauZ58L2"
            + "Ju5OC5kroLiTWkdLfRs6035j/afWiKrUNay8TLNm2sy9WwEZAoGBAJPbDOWCwgJsgD9HjUmvfLKupA9iLknRumrskLdxSMzEMmKs"
            + "uZ50Cx0Tkft59WUySBVGLb+ZgkwoLR+AIfdh5KWAuHSjPVU5efCYj95J7dQ7+n/gFqsnworB3TFHGsDP2I1Mg/qbagMiEjKrQRZF"
            + "c+QG0818oQUJmbwdw1JXOcHM";

    /** Private half of SECRET_M: opens the fields the app encrypts (mobile numbers, names, ID numbers). */
    public static final String SENSITIVE_PRIVATE =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC9XaGwD0XtXis8k8OkvEdRGX0vXthriK5PYuk3Re5wYdYSbFA1"
            + "5gwNE6BAQBpz+x6IA8k5CuqlNmS9vOOm2AdYn/W16K20yO7Evr8vmknm24Mfc7iI7nsjPrakq5HRL1rd/EdAIdBOe3o6bGgEfdZT"
            + "uFNKbUYPlPPBursswQ6hJiTBTTjjpPdOWdbYrRDSQeRDc05I6jrw9ygH5svhi2kWZpYBMYk24lqx+WcQ/8sz0xTcLsAajIYctWfo"
            + "4QrvRI1IeFXBFpcKYRmzKGIhKAX3IuhBlG1qMcDhtlSfHVbGdOE/sOJhLlQGEaqoBX7+A5POeccS6/BVrO9hd5HTGZWvAgMBAAEC"
            + "ggEAHrWEdwzDBk9zK4u6+ogd+KTtjDURW776pZ0gvPn2RPtYv/wYteTsp2I7Zq/+mjhrJxuWEk4W51v+0lZDhNcbud+W9T0ajmrX"
            + "bciRMKMQwQNwLDWUA4DJL1oIPIQmTYokbkNvOpNBOLkFhVv3MmNF0qXdvAAkkHpTXWNu3z8fpDpHsUmXtZWYVUFG5lHtjUeRHTFl"
            + "xr/bnrkW0Fe082+m6PnOMy7ovhU9eBHb1qFSjKG6joe/4f30w0ilukFTr1qghdYd4kgDdBjMbxD7TRyFTUhp552u6LcRZ7RJHz3U"
            + "GzhF46Rbt4PQfJFo7gK9XsfZfJiiS5pk3bhOvpRJ1i8dgQKBgQDuO+qUoCNgegLkvOEiEPqoEGCLHVAGaEvvJH9Vls5gyQnZQmUj"
            + "LL5TDM2yS88sDnHS0NldWNFWYCZaZBzJE7S1aJMvNQqCL4c87X4Kk8rG0TWIBVMTiCq0LVuBAgi1WaKab8n4WBii/LG10Dxwc1+I"
            + "GsYcC4QyM7ydRUvo0KLz/wKBgQDLfMd+zbxpkq/fVIbBx2rsTsLp5jEH9VVvMd46xMxkTPWp1kfrjki/7gbnJi+IjZ+E54hL4Uoa"
            + "OIa+DpGgjXaaS9bNIBcergrkMbw0uD50AB30nM6iePWPMOTHY30vayygIUNUHnxNsPoUREhZXkpvOFLdH/UsEHikzfVPJw2eUQKB"
            + "gQDqybgmJDDZa0YgwpmqpksyiXlsgUYWGoIDvNeVtZvNvTRsn0fnw7gLR4oN1zLle5LoLxaaLeeaFgaWfSX1ceteAiNUmhSyOz8w"
            + "Z+sZZ5CoIxV76at3i3JywmT1HtkQSbe8NsI5dDFLqHlH82MtfDdBfwmSKDNv+pc/9EScvcprZwKBgChji/VPQKZzxxS84kJ0InTk"
            + "7Ssf1XuO5nY7n7Bqf2cpH1mmfn/yrd3qkNQwcB7afV8T1am5/ctWjOgMXDtR2MinZOsyA2TDhsXkWUbdiwfbPhbfSORWvea9/arV"
            + "xHM1ApaGA6cepe2Fwx1isDmMzZllxIy/Wxpz6n5LovUi+0EBAoGBAJNTILlzpcKER/4kjnIDffJSikN9YAW5vJCGpzlu61J9x/Vh"
            + "N9poEK50YeyEtMBl9T6YOjHbK3i1X+B9H7Hh7hNSxq7QrcBWiPIwbs1J/cGCQofeRAuIXGziMmqSQQy7AT06J4KEK/bngWQaID/I"
            + "XzrGcTWMTc96xNtEv5TC6o0q";

    /** Public half of SECRET_N: encrypts the personal fields the app decrypts (realname, mobilenumber). */
    public static final String PERSONAL_PUBLIC =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyPmoBDQdRWATxPZLPZD3UCi0CUleCvR92vxjuRR41E8gfy88XTC8rKQC"
            + "++fNxfoKidRTKzFxenxJO0OkXodssMCR79sRQHK9MnqSqXd2HKeSYv9jt4nJePzscNPidA1C56VcheZ0/0Fp7o0hydAKduAwRRu3"
            + "KlUUwoVA0xiOj/3oskXPB5NWcONMj/u28AoGh+LNKmVwJZMuAbsUsjRIKeEeyuqoJ/NXZcjXlGVk8ULDTc3q4m+HPT3VEOoPd010"
            + "Ro8Vy28Dj8YDV2TPRFnv2FlrtT0H3CaD21FIo74i61nduenHbSw37b7A/wSOaunJ7cnisCyEPDjVvPwIIPlEbQIDAQAB";

    /** The log service's upload password (DebugLogHandlers); the app's copy is the setting logUploadPassword. */
    public static final String LOG_UPLOAD_PASSWORD = "7d2f94c1e05b3a68";

    private StubKeys() {
    }
}
