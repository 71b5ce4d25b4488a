/*
 * Integer result codes that implementing classes inherit as constants.
 */
package com.bradeno.library.net;

public interface ResultCodes {
    int CODE_SUCCESS = 1;
    int CODE_RELOGIN = 449;
    int CODE_KICKED = 450;
}
