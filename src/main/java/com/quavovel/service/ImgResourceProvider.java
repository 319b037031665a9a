package com.quavovel.service;

import android.support.v4.content.FileProvider;

/**
 * 图片文件资源提供
 */

public class ImgResourceProvider extends FileProvider {

}
