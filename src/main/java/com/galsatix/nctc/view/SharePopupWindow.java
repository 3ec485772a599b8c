package com.galsatix.nctc.view;

/**
 * 分享弹窗：目前只作为字段类型使用，没有成员
 */
public class SharePopupWindow {
}
