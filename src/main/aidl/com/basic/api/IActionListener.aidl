package com.basic.api;

// Outcome of one service operation (connect, send), reported back across the binder.
interface IActionListener {
    void onSuccess(String result);
    void onFailure(String error);
}
