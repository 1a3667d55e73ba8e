package com.tencent.tauth;

/** SHELL (issue 5 writes it): stand-in for the QQ open SDK's callback. */
public interface IUiListener {
}
