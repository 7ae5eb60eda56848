package com.quaviza.openxml;

/**
 * ContentTypesPart derives extensions only from typeImage and typeMedia items.
 */
public enum MediaType {
    typeUnknown, // 未知类型或者尚未绑定
    typeImage, // 图形/图片
    typeChart, // 图表
    typeShape, // 形状
    typeTable, // 数据表
    typeHyperlink, // 内部或外部链接
    typeComment, // 批注
    typeMedia, // 音频或视频
    typeGroup, // 对象组
    typeExternalLink,
    typeOleObject, typeActiveX, typeControl, typeControlProps
}
