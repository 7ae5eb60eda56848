/*
 * Describes one registered picture, chart or other resource of a DrawingRegistry; the
 * constructor's index argument goes into id, and its id argument goes into relId, the relationship
 * id.
 */
package com.quaviza.openxml;

class MediaItem {// 图片、图表、其他资源.
    final DrawingRegistry owner;
    String uri;
    MediaType type;
    boolean external;
    int id; // 对应于inBlipIndex
    String relId;	// 对外的RelationID

    public String getUri() {
        return uri;
    }

    public MediaItem(DrawingRegistry owner, String path, MediaType type, boolean external, int index,
                     String id) {
        this.owner = owner;
        this.uri = path;
        this.type = type;
        this.external = external;
        this.id = index;
        this.relId = id;
    }
}
