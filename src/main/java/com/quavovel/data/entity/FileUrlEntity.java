package com.quavovel.data.entity;

/**
 * 铃声文件地址 (get_file_url 的列表元素). 代码不读它的成员, Gson 只把它当目标类型.
 */
public class FileUrlEntity {
}
