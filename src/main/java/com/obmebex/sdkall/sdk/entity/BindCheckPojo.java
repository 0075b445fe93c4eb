package com.obmebex.sdkall.sdk.entity;

/**
 * 绑定检测的结果，登录界面为它留了一个字段；目前没有界面读写它的内容。
 */
public class BindCheckPojo {
}
