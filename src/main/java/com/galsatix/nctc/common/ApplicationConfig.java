package com.galsatix.nctc.common;

/**
 * 配置类
 */
public interface ApplicationConfig {

    /**
     * App Debug开关
     */
    boolean DEVELOP_DEBUG_MODE = true;
    /**
     * 服务器错误是否提示
     */
    boolean IS_SERVER_ERR_TOAST = DEVELOP_DEBUG_MODE;
    /**
     * 默认最大尺寸256
     */
    int DEFAULT_MAX_SIZE = 256;
    /**
     * 存储路径下的文件名字 compress_imgs
     */
    String PATH_CACHE_ZIP_IMGS = "/compress_imgs";
    /**
     * 目录名字
     */
    String FOLDER_NAME = "/compress_imgs";
    /**
     * 上传文件的最大数
     */
    int MAX_UPLOAD_DEFAULT = 3;

}
