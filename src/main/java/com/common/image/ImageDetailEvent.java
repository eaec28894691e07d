package com.common.image;

/**
 * 下载保存图片的事件
 */
public class ImageDetailEvent {

}
