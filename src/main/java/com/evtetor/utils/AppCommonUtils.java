/*
 * Allows download only for a non-null article whose articleType equals "video".
 */
package com.evtetor.utils;

import com.ralletro.flowapp.model.bean.ArticleBean;

public class AppCommonUtils {

    /** 视频文章可以下载 */
    public static boolean allowDownload(ArticleBean articleBean) {
        return articleBean != null && "video".equals(articleBean.articleType);
    }
}
